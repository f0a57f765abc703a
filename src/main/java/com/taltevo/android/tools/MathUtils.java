/*
 * Maps a uid to an index into Constant.BACKGROUNDS by remainder, e.g. uid 23 with 10 entries gives
 * 3.
 */
package com.taltevo.android.tools;

import com.taltevo.android.app.Constant;

public class MathUtils {

	public static int getRandomBgColor(long uid) {
		return (int) (uid % Constant.BACKGROUNDS.length);
	}
}
