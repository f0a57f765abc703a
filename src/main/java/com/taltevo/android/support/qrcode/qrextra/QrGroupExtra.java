/*
 * Plain holder pairing a public long uid with an int pvt.
 */
package com.taltevo.android.support.qrcode.qrextra;

public class QrGroupExtra {
	public long uid;
	public int pvt;
}
