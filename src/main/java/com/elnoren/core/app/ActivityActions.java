/*
 * Two mutable action strings, null until some code assigns them.
 */
package com.elnoren.core.app;

/**
 * 界面启动、停止时广播的action.
 */
public class ActivityActions {

	public static String startAction;
	public static String stopAction;
}
