/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.gartetor.school.database;

class DbUtil {
}
