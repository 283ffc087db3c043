/*
 * Declares an empty public class in the database package, with no members.
 */
package com.gartetor.bookstore.db;

public class AppSettings {
}
