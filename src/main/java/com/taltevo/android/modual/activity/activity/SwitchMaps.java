/*
 * Builds lookup tables that map enum ordinals to small case numbers, filled once in the static
 * initializer; any entry that is not assigned stays 0.
 */
package com.taltevo.android.modual.activity.activity;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.VideoSupportType;

/**
 * Maps enum ordinals to case numbers for the switch statements in AddActivityActivity.
 */
class SwitchMaps {
	/**
	 * Both arrays are sized to their enum's value count, so every ordinal is a valid index.
	 */
	static final int[] VIDEO_SUPPORT_TYPE = new int[VideoSupportType.values().length];
	static final int[] REST_STATE = new int[RestRequestBase.RestState.values().length];
	
	static {
		// Each assignment has its own try block, so a constant missing at run time throws
		// NoSuchFieldError only for that slot, which stays 0 while the other slots are still
		// filled.
		try {
			VIDEO_SUPPORT_TYPE[VideoSupportType.NO_SUPPORT.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			VIDEO_SUPPORT_TYPE[VideoSupportType.VIDEO_ONLY.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			VIDEO_SUPPORT_TYPE[VideoSupportType.VIDEO_BOTH.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			REST_STATE[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			REST_STATE[RestRequestBase.RestState.DONE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			REST_STATE[RestRequestBase.RestState.QUIT.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
