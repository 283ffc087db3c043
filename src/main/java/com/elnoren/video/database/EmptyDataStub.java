/*
 * Declares an empty public class with no fields or methods.
 */
package com.elnoren.video.database;

public class EmptyDataStub {
}
