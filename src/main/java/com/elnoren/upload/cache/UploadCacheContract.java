/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.elnoren.upload.cache;

public class UploadCacheContract {
}
