/*
 * A shelf category, identified only by its uuid string.
 */
package com.elnoren.document;

/**
 * 书架上的一个分类.
 */
public class Classify {

	public String uuid;
}
