/*
 * Base for GL-side objects. `create` allocates GL names and `upload` sends data. `load` runs only
 * `upload` and then marks the resource loaded, so `create` must run first.
 */
package com.elnoren.core.graphics;

import javax.microedition.khronos.opengles.GL10;

abstract class GlResource {
    private boolean loaded;

    void load(GL10 gl) {
        upload(gl);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected abstract void create(GL10 gl);
   
    protected abstract void upload(GL10 gl);
}
