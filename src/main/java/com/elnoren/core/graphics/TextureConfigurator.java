/*
 * Sets GL parameters on the currently bound texture, given that texture's position within the
 * uploaded batch.
 */
package com.elnoren.core.graphics;

import javax.microedition.khronos.opengles.GL10;

public interface TextureConfigurator {

	public void configure(int index,GL10 gl);
}
