/*
 * Callbacks for a shape's creation, its resize to a new pixel size, and each draw.
 */
package com.elnoren.core.graphics;

public interface ShapeListener {

     void onShapeCreated(Shape shape);

     void onShapeResized(Shape shape,int width,int height);

     void onShapeDrawn(Shape shape);
     
}
