package com.gartetor.cloud.cache;

/**
 * 占位类。
 *
 */
public class CacheStub {
}
