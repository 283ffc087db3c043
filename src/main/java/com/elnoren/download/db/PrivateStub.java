/*
 * Package-private empty class with no fields or methods.
 */
package com.elnoren.download.db;

class PrivateStub {
}
