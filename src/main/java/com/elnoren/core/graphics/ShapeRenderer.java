/*
 * Adapts `GLSurfaceView`'s renderer callbacks to one root `Shape`. Surface creation sets fixed GL
 * state and then creates the shape. A surface change sets the viewport and projection and then
 * resizes the shape. Each frame clears, draws and checks the GL error flag. The three callbacks
 * are final, so subclasses customize through `initGl`, `clearFrame` and `setupViewport`; with a
 * null shape, frames are only cleared.
 */
package com.elnoren.core.graphics;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShapeRenderer implements GLSurfaceView.Renderer {

	Shape shape;
    
	protected void initGl(GL10 gl,EGLConfig config) {
		gl.glFrontFace(GL10.GL_CCW);
    	gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // Back faces are culled and fronts wind counter-clockwise, so shapes must order visible
        // vertices CCW.
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}
	
	protected void clearFrame(GL10 gl) {
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    	// Resets the modelview matrix so each frame's transforms start from identity.
    	gl.glLoadIdentity();
	}
	
    protected void setupViewport(GL10 gl,int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The aspect ratio is passed as 1.0 whatever the width and height. The near plane is at
        // 0.01 and the far plane at 100.
        GLU.gluPerspective(gl, 45.0f, 1.0f, 0.01f, 100.0f);
        // Leaves the modelview matrix current, which `clearFrame` and the shapes' transforms rely
        // on.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
    
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initGl(gl, config);
		if (shape != null) {
			shape.onCreate(gl);
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		setupViewport(gl, width, height);
		if (shape != null) {
			shape.resize(gl, width, height);
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		clearFrame(gl);
		
		if (shape != null) {
			shape.draw(gl);
		}
		
		// Any error flag left after drawing throws, carrying the numeric code and GLU's text for
		// it.
		int error = gl.glGetError();
		
		if (error != GL10.GL_NO_ERROR) {
			throw new RuntimeException("Opengl got a error("+error+") "+GLU.gluErrorString(error)+".");
		}
	}
	
	/**
	 * setter
	 * */
	public void setShape(Shape shape) {
		this.shape = shape;
	}
	
}
