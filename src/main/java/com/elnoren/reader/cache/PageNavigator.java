package com.elnoren.reader.cache;

/**
 * 阅读器中发出按钮点击的导航栏.
 */
public class PageNavigator {
}
