/*
 * Maps raw location error numbers to a small set of error codes.
 */
package com.taltevo.android.browser;

public class JsLocateErrorCode {

	public static int UNKNOWN = 0;
	public static int NETWORK_ERROR = 1;
	public static int KEY_ERROR = 2;// 鉴权失败
	public static int PARAMS_ERROR = 3;
	public static int PERMISSION_ERROR = 4;
	public static int DATA_PARSE_ERROR = 5;

	public static int generateErrorCode(int errorCode) {
		int code = UNKNOWN;
		if (errorCode >= 501 && errorCode <= 700) {
			code = KEY_ERROR;
		}
		// The switch cases are all below 501, so they never override the range check. For example,
		// 62 gives NETWORK_ERROR, 600 gives KEY_ERROR and 100 gives UNKNOWN.
		switch (errorCode) {
		case 62:
		case 63:
			code = NETWORK_ERROR;
			break;
		case 162:
			code = DATA_PARSE_ERROR;
			break;
		case 167:
			code = PERMISSION_ERROR;
			break;
		}
		return code;
	}
}
