/*
 * Draws a flat quad centered on the origin from a 2D vertex buffer, as one four-vertex triangle
 * fan.
 */
package com.elnoren.core.graphics;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Rectangle extends Shape {

    /**
     * Null until `setSize` runs, and the no-argument constructor leaves it unset.
     */
    private FloatBuffer vertices;

    public Rectangle() {
    }

    public Rectangle(float w, float h) {
        setSize(w, h);
    }

    public void setSize(float w, float h) {
        // `w` and `h` are half-extents. The corners run counter-clockwise from (w, h), which keeps
        // the quad front-facing under the CCW front face and back-face culling set in
        // `ShapeRenderer`.
        vertices = toFloatBuffer(new float[]{
                w, h, -w, h, -w, -h, w, -h
        });
    }

    @Override
    protected void onDraw(GL10 gl) {
        super.onDraw(gl);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);

        drawQuad(gl);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
    
    protected void drawQuad(GL10 gl) {
    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }
}
