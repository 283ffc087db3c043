/*
 * Static helpers that draw a `View` into a bitmap and round a size up to a power of two.
 */
package com.elnoren.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public abstract class ViewUtils {

     public static Bitmap captureView(View v, int width, int height, int destWidth, int destHeight) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // ORs each size with the `EXACTLY` mode to form measure specs, forcing the view to
            // width by height. The bitmap itself is destWidth by destHeight.
            v.measure(width | View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY | height);
            v.layout(0, 0, width, height);
            v.draw(canvas);
        } catch (OutOfMemoryError e) {
            // Running out of memory while allocating or drawing returns null instead of
            // propagating the error.
            bitmap = null;
        }
        return bitmap;
    }

    public static int nextPowerOfTwo(int v) {
        // Rounds up through the base-2 logarithm: 100 gives about 6.64, which rounds up to 7 and
        // returns 128.
        return (int) Math.pow(2, Math.ceil(Math.log(v) / Math.log(2)));
    }
}
