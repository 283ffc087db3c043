/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.video.database;

class EmptyStub {
}
