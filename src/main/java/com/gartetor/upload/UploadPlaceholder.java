/*
 * Empty package-private class with no fields or methods.
 */
package com.gartetor.upload;

class UploadPlaceholder {
}
