/*
 * Status codes that JsContext writes under the STATUS key of results it returns to script
 * callbacks.
 */
package com.taltevo.android.browser;

public interface JsCallbackStatus {

	public static String STATUS = "sutats";

	/**
	 * 脚本出错
	 */
	public static int FAIL = -1;
	/**
	 * 脚本执行最后都会调用
	 */
	public static int COMPLETE = -2;
	/**
	 * 取消脚本执行
	 */
	public static int CANCEL = -3;
	/**
	 * 脚本执行成功
	 */
	public static int SUCCESS = 0;

}
