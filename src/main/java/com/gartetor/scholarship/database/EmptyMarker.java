/*
 * Public class with no members, declaring no state or behavior.
 */
package com.gartetor.scholarship.database;

public class EmptyMarker {

}
