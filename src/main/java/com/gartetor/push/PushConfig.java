/*
 * Global push switches: whether push is enabled, and the main activity class name.
 */
package com.gartetor.push;

public class PushConfig {
	public static boolean pushEnabled = true;
	
	/**
	 * 当前程序的主界面类名，有消息推送时直接在上次界面后面弹出对应消息推送框，
	 * 用户点击消息框取消后，程序退回上一次界面。
	 * 非主界面有推送消息时，先启动主界面，再弹出对应的消息提示框。
	 */
	public static String mainActivityName = "";
}
