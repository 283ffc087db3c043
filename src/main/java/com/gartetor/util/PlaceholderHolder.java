/*
 * Declares an empty package-private class, visible only inside com.gartetor.util.
 */
package com.gartetor.util;

class PlaceholderHolder {
}
