/*
 * Owns a fixed number of GL texture names and uploads batches of bitmaps into a contiguous range
 * of them. The order is: `create` generates the names, `setBitmaps` stages a batch and sets
 * `LOADING`, then `load` uploads on the GL thread, recycles the bitmaps and clears the staged
 * state. Only one batch can be staged at a time, and a second `setBitmaps` before upload throws.
 */
package com.elnoren.core.graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureLoader extends GlResource {

	private int[] textureNames;
	/**
	 * Bit flags: 0x1 is `LOADING`, and while bit 0x2 is set uploaded bitmaps are not recycled.
	 */
	private int state = 0;
	private Bitmap[] bitmaps;
	private TextureConfigurator configurator;
	private int count = 0;
	/**
	 * First texture slot the staged batch fills.
	 */
	private int offset = 0;

	public TextureLoader(int size) {
		this.count = size;
	}

	@Override
	protected void create(GL10 gl) {
		textureNames = new int[count];
		gl.glGenTextures(count, textureNames, 0);
	}

	public void setBitmaps(int startIndex, Bitmap[] bitmaps,TextureConfigurator configurator2) {
		if ((state & LOADING) == LOADING) {
			throw new IllegalStateException("Wait for the other texture loading.");
		}
		this.bitmaps = bitmaps;
		this.offset = startIndex;
		this.configurator = configurator2;
		state |= LOADING;
	}
	@Override
	protected void upload(GL10 gl) {
		uploadBitmaps(gl, bitmaps);
		
		if ((state & 0x2) == 0) {
			// `GLUtils.texImage2D` has already handed the pixels to GL, so the bitmaps are
			// recycled and callers must not reuse them.
			for (Bitmap bitmap : bitmaps) {
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();					
				}
			}
		}
		
		// Clearing the staged fields and the `LOADING` bit lets the next `setBitmaps` call
		// proceed.
		bitmaps = null;
		offset = 0;
		configurator = null;
		state &= ~LOADING;
		
	}

	protected void uploadBitmaps(GL10 gl, Bitmap[] bitmaps) {
		final int start = offset;
		final int end = offset + bitmaps.length;
		if (start > count) {
			throw new ArrayIndexOutOfBoundsException("textures start+length (" + start + ") larger than size(" + count + ").");
		}
		
	
		
		// Slot `i` pairs with `bitmaps[i - start]`. With start 2 and three bitmaps, slots 2, 3 and
		// 4 take bitmaps 0, 1 and 2; null entries leave their slot untouched.
		for (int i = start; i < end; i++) {
			
			if(bitmaps[i - start]==null){
				continue;
			}
			
			// Binding comes first because the parameters and image below apply to whatever texture
			// is bound to `GL_TEXTURE_2D`.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureName(i));
			applyTextureParams(i - start, gl);
			
			
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[i - start], 0);
		}
	}

	protected void applyTextureParams(int index, GL10 gl) {
		
		
		if(configurator!=null){
			configurator.configure(index, gl);
		}else{
			// Default settings: linear filtering without mipmaps, with edges clamped on both axes.
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		}
		
	}

	/**
	 * getter
	 * */
	public boolean isLoading() {
		return (state & LOADING) == LOADING;
	}

	public int getTextureName(int index) {
		
		// `textureNames` is filled only by `create`.
		if(textureNames == null){			
			throw new IllegalStateException("Call GLTextureLoader#getTextureName after GLTextureLoader#onCreate.");
		}
		
		return textureNames[index];
	
	}
	static final int LOADING = 0x1;
}
