/*
 * Declares a package-private class with no fields or methods.
 */
package com.elnoren.upload.cache;

class EmptyCacheHolder {
}
