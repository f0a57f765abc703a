/*
 * Four states of a load: LOADING, FAILED, INVALID and SUCCESS.
 */
package com.taltevo.android.tools;

public enum LoadingStatus {
	LOADING, FAILED, INVALID, SUCCESS
}
