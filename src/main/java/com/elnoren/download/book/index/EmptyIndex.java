/*
 * Declares a package-private class with no members.
 */
package com.elnoren.download.book.index;

class EmptyIndex {
}
