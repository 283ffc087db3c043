/*
 * Empty public class with no fields or methods.
 */
package com.gartetor.upload;

public class UploadStub {
}
