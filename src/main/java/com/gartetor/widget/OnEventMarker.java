package com.gartetor.widget;

/** 标记接口，没有方法 */
public interface OnEventMarker {
}
