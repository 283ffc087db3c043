/*
 * Declares an empty class visible only inside com.gartetor.cache.
 */
package com.gartetor.cache;

class PlaceholderModelThree {
}
