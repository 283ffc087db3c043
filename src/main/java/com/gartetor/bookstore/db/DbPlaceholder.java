/*
 * Declares an empty package-private class with no members.
 */
package com.gartetor.bookstore.db;

class DbPlaceholder {
}
