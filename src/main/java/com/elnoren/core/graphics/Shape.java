/*
 * A GL10 drawable. onCreate creates the vertex buffer and texture loader, notifies the listener
 * and sets MASK_CREATED. draw, unless a MASK_DRAWABLE bit is set, finishes any pending loads and
 * advances the attached Animation2 while MASK_RUNNING is set. It then applies translation, scale,
 * rotation and position to the current matrix before calling the onDraw hook for subclasses. start
 * and stop toggle MASK_RUNNING and forward to the animation, and the static helpers build
 * native-order direct float buffers for GL.
 */
package com.elnoren.core.graphics;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class Shape {
	
	Vector3 position = new Vector3(0, 0, 0);
	
	private TextureLoader textureLoader;
	private Animation2 animation;

	
	
	protected void onResize(GL10 gl, int width, int height) {
		
	}
	
	public final void resize(GL10 gl,int width,int height) {
		onResize(gl, width, height);
		if (listener != null) {
			listener.onShapeResized(this, width, height);
		}
	}
		
	protected void onCreate(GL10 gl) {
		
		if (vertexBuffer != null) {
			vertexBuffer.create(gl);
		}
		if (textureLoader != null) {
			textureLoader.create(gl);
		}
		
		if (listener != null) {
			listener.onShapeCreated(this);
		}
		
		this.gl = gl;
		flags |= MASK_CREATED;
	}
	
	protected void onDraw(GL10 gl) {
		
	}
	
	public final void draw(GL10 gl) {
		
		// While either bit is set, nothing happens here: no loading, no animation step and no
		// matrix change.
		if ((flags & MASK_DRAWABLE) == 0) {
			
			if (vertexBuffer != null && vertexBuffer.isLoading()) {
				vertexBuffer.load(gl);
			}
			
			if (textureLoader != null && textureLoader.isLoading()) {
				textureLoader.load(gl);
			}
			
			if (listener != null) {
				listener.onShapeDrawn(this);
			}
			
			if (isRunning()) {
				
				final long currentTime = AnimationUtils.currentAnimationTimeMillis();
				
				// update returns false once the animation has finished, so the running bit is
				// cleared and onAnimationEnd runs once.
				if (!animation.update(currentTime, this)) {
					flags &= ~MASK_RUNNING;
					onAnimationEnd();
				}
			}
			
			// GL multiplies each call onto the current matrix, so the position offset applied last
			// lands in the rotated and scaled frame.
			if ((flags & MASK_SKIP_TRANSLATE) == 0) {
				gl.glTranslatef(translateX, translateY, translateZ);
			}
			if ((flags & MASK_SKIP_SCALE) == 0) {
				gl.glScalef(scaleX, scaleY, scaleZ);
			}
			if ((flags & MASK_SKIP_ROTATE) == 0) {
				gl.glRotatef(rotateX, 1.0f, 0.0f, 0.0f);
				gl.glRotatef(rotateY, 0.0f, 1.0f, 0.0f);
				gl.glRotatef(rotateZ, 0.0f, 0.0f, 1.0f);
			}
			
			gl.glTranslatef(position.x, position.y, position.z);
			
			onDraw(gl);
		}
	}
	
	private static ByteBuffer allocateBytes(int count) {
		ByteBuffer bb = ByteBuffer.allocateDirect(count * (Short.SIZE / Byte.SIZE));
		// Native byte order is what GL expects for client-side vertex arrays.
		return bb.order(ByteOrder.nativeOrder());
	}
	
	public static FloatBuffer allocateFloatBuffer(int count) {
		
		ByteBuffer bb = allocateBytes(count * (Float.SIZE / Byte.SIZE));
		
		return bb.asFloatBuffer();
	}
	
	public static FloatBuffer toFloatBuffer(float[] array) {
		FloatBuffer floatBuffer = allocateFloatBuffer(array.length);
		floatBuffer.put(array);
		// put advanced the position, so it is rewound to let GL read from the first element.
		floatBuffer.position(0);
		return floatBuffer;
	}
	
	
	public void setAnimation(Animation2 animation) {
		this.animation = animation;
	}
	
	public void start() {
		final Animation2 animation = this.animation;
		if (animation != null) {
			// Restarting a running animation first sends the end callback for the previous run.
			if (isRunning()) {
				animation.finish();
			}
			animation.start(this);
			
			// The running bit makes draw step the animation on every frame.
			flags |= MASK_RUNNING;
			onStart();
		}
	}
	
	public void stop() {
		if(animation!=null){
			// finish reports the end only if the animation had already sent its start callback.
			animation.finish();
		}
		flags &= ~MASK_RUNNING;
	}
	
	public boolean isRunning() {
		return (flags & MASK_RUNNING) == MASK_RUNNING;
	}
	
	protected void onStart() {
		
	}

	protected void onAnimationEnd() {
	
	};
	
	/**
	 * setter
	 * */
	public void setTranslation(float dx, float dy, float dz) {
		translateX = dx;
		translateY = dy;
		translateZ = dz;
	}

	public void loadTextures(int startIndex, Bitmap[] bitmaps, TextureConfigurator configurator) {
		
		if (textureLoader == null) {
			
			throw new IllegalStateException("textureLoader is null , sets the textureLoader with GLShape.setTextureLoader");
			
		}
		
		textureLoader.setBitmaps(startIndex, bitmaps, configurator);
	}
	
	public void loadTextures(Bitmap[] bitmaps) {
		loadTextures(0, bitmaps, null);
	}
	
	public void onSizeChanged(int w,int h) {
	
	}
	
	
	static final int MASK_CREATED = 0x2;
	// any of these bits suppresses drawing
	final static int MASK_DRAWABLE = 0x100 | 0x200;	
	private static final int MASK_RUNNING = 0x1;
	static final int MASK_SKIP_TRANSLATE = 0x10;	
	static final int MASK_SKIP_SCALE = 0x20;
	static final int MASK_SKIP_ROTATE = 0x40;	
	private ShapeListener listener;
	private GL10 gl;
		
	public void setTextureLoader(TextureLoader textureLoader) {
		
		// onCreate creates the loader's GL resources, so a loader set after creation would never
		// be created.
		if ((flags & MASK_CREATED) == MASK_CREATED) {
			throw new IllegalStateException("setTextureLoader MUST be called before GLShape#onCreate.");
		}
		
		this.textureLoader = textureLoader;
	}
	
	public final int getTextureName(int index) {
		// Throws NullPointerException if no texture loader has been set.
		return textureLoader.getTextureName(index);
	}
	
	private VertexBuffer vertexBuffer;

	public float translateX = 0.0f;
		
	public float translateY = 0.0f;

	public float translateZ= 0.0f;

	public float rotateX = 0.0f;

	public float rotateY= 0.0f;
	
	public float rotateZ = 0.0f;
	
	public float scaleX = 1.0f;
	
	public float scaleY = 1.0f;
	
	public float scaleZ = 1.0f;
	
	/**
	 * A bit set: running 0x1, created 0x2, skip translate, scale or rotate 0x10 to 0x40, and the
	 * 0x100 and 0x200 bits of MASK_DRAWABLE.
	 */
	int flags = 0;
	
	
	
}
