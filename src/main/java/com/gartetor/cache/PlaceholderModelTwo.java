/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartetor.cache;

public class PlaceholderModelTwo {

}
