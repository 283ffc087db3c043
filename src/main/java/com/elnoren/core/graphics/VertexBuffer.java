/*
 * Holds one GL 1.1 vertex buffer object and one index buffer object, uploading staged byte data
 * with static-draw usage. `create` generates both buffer ids. `upload` requires both data buffers,
 * copies them to the GPU, drops the references and clears bit 0x1 of `state`. The `GL10` passed in
 * is cast to `GL11`, so a context without GL 1.1 support fails with a `ClassCastException`.
 */
package com.elnoren.core.graphics;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class VertexBuffer extends GlResource {

	private int vertexBufferId;
	private int indexBufferId;
	private ByteBuffer vertexData;
	private ByteBuffer indexData;
	private int state;

	protected void create(GL10 gl) {
		GL11 gl11 = (GL11)gl;
		int[] buffers = new int[2];
		gl11.glGenBuffers(2, buffers, 0);
		// `glGenBuffers` fills the array in order, so the first id is for vertices and the second
		// for indices.
		vertexBufferId = buffers[0];
		indexBufferId = buffers[1];
	}
	
	protected void upload(GL10 gl) {
		if (vertexData == null || indexData == null) {
			throw new IllegalStateException(getClass().getSimpleName() + "#setVertexBuff() and " + getClass().getSimpleName() + "#setVertexIndexBuff() should be called.");
		}
		
		uploadBuffers(gl, vertexData, indexData);
		
		// Dropping the references lets the staged data be collected; a later `upload` without new
		// data throws above.
		vertexData = null;
		indexData = null;
		state &= ~0x1;
	}
	
	protected void uploadBuffers(GL10 gl,ByteBuffer vertexData, ByteBuffer indexData) {
		GL11 gl11 = (GL11)gl;
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
		// Rewinds to 0 so `glBufferData` reads from the start, and the whole capacity is sent
		// rather than only the remaining bytes.
		this.vertexData.position(0);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, this.vertexData.capacity(), this.vertexData, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		this.indexData.position(0);
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, this.indexData.capacity(), this.indexData, GL11.GL_STATIC_DRAW);
	}
	
	/**
	 * getter
	 * */
	public boolean isLoading() {
		return (state & 0x1) == 0x1;
	}

}
