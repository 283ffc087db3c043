/*
 * Declares a package-private class that has no fields, constructors or methods.
 */
package com.gartetor.imageloader;

class Placeholder {
}
