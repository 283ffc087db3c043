/*
 * Package-private class with no members, visible only inside this package.
 */
package com.gartetor.scholarship.database;

class EmptyStub {

}
