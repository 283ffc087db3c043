/*
 * A library id paired with its binding count.
 */
package com.elnoren.document;

/**
 * 书绑定的一个图书馆: 馆id与绑定数.
 */
public class ULibInfo {

	public int id;
	public int bindnum;
}
