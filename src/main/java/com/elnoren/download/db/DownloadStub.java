/*
 * Empty public class with no fields or methods.
 */
package com.elnoren.download.db;

public class DownloadStub {
}
