/*
 * A shape that forwards each lifecycle call to its children after handling its own: create,
 * resize, draw, start and size change. Each GL call to a child is wrapped in a matrix push and
 * pop, so transforms one child applies stay out of its siblings. `start` and `onSizeChanged` are
 * plain forwards. `drawChild` is the per-index hook subclasses override to transform or skip a
 * child.
 */
package com.elnoren.core.graphics;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ShapeGroup extends Shape {

	/**
	 * The capacity of 12 is only an initial size; the list grows as children are added.
	 */
	final ArrayList<Shape> children = new ArrayList<Shape>(12);
	
	@Override
	protected void onResize(GL10 gl, int width, int height) {
		super.onResize(gl, width, height);
		
		for (Shape shape : children) {
			gl.glPushMatrix();
			shape.resize(gl, width, height);
			gl.glPopMatrix();
		}
	}
	
	@Override
	protected void onCreate(GL10 gl) {
		super.onCreate(gl);
		
		for (Shape shape : children) {
			gl.glPushMatrix();
			shape.onCreate(gl);
			gl.glPopMatrix();
		}
	}
	
	@Override
	protected void onDraw(GL10 gl) {
		super.onDraw(gl);
		
		// Drawing goes through `getChildCount` and `getChild`, so a subclass overriding them
		// changes what is drawn.
		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			gl.glPushMatrix();
			drawChild(gl, i, getChild(i));
			gl.glPopMatrix();
		}
	}
	
	protected void drawChild(GL10 gl, int index, Shape shape) {
		shape.draw(gl);
	}
	
	@Override
	public void start() {
		super.start();
		
		for (Shape shape : children) {
			shape.start();
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		
		for (Shape shape : children) {
			shape.onSizeChanged(w, h);
		}
	}

	public void addChild(Shape shape) {
		children.add(shape);
	}
	
	public Shape getChild(int index) {
		return children.get(index);
	}
	
	public int getChildCount() {
		return children.size();
	}

}
