/*
 * Abstract base for utility classes; only subclasses can call its constructor.
 */
package com.elnoren.core.util;

public abstract class BaseUtil {

	protected BaseUtil() {
	}
}
