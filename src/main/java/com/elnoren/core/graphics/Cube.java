/*
 * Draws a box centered on the origin as six separate four-vertex fans, one vertex buffer per face.
 * `setSize` rebuilds all six buffers, and `onDraw` walks the `Face` values, binding the buffer at
 * each face's index. Because of that lookup, the row order of the vertices table must match the
 * `Face` indices. Subclasses override `drawFace` to change how each face is drawn.
 */
package com.elnoren.core.graphics;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cube extends Shape {

    private FloatBuffer[] faceBuffers;

    public Cube(float w, float h, float d) {
        setSize(w, h, d);
    }

    public void setSize(float w, float h, float d) {
        // `w`, `h` and `d` are half-extents, since every coordinate is ±w, ±h or ±d. For example,
        // `Cube(1, 1, 1)` spans -1 to 1 on each axis.
        float[][] vertices = new float[][]{
            {w, h, -d, -w, h, -d, -w, h, d, w, h, d},
            {w, -h, d, -w, -h, d, -w, -h, -d, w, -h, -d},
            {w, h, d, -w, h, d, -w, -h, d, w, -h, d},
            {w, -h, -d, -w, -h, -d, -w, h, -d, w, h, -d},
            {-w, h, d, -w, h, -d, -w, -h, -d, -w, -h, d},
            {w, h, -d, w, h, d, w, -h, d, w, -h, -d},
        };
        faceBuffers = new FloatBuffer[6];
        for (int i = 0; i < faceBuffers.length; i++) {
            faceBuffers[i] = toFloatBuffer(vertices[i]);
        }
    }

    protected void onDraw(GL10 gl) {
        super.onDraw(gl);

        // Stays null only if `setSize` never ran, and the constructor always calls it.
        if (faceBuffers != null) {
            for (Face face : Face.values()) {
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, faceBuffers[face.index]);
                
                drawFace(gl, face);

                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            }
        }
    }
    
    protected void drawFace(GL10 gl, Face face) {
    	// Four vertices as a triangle fan give two triangles sharing the face's first corner.
    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }
}
