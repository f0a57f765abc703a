/*
 * Base64-encodes and decodes strings with URL-safe, unwrapped, unpadded flags, and offers checks
 * on scanned QR text.
 */
package com.taltevo.android.support.qrcode;

import com.taltevo.android.tools.WhiteListUtils;

import java.io.IOException;

public class QRCodeUtils {

	private static final String TAG = QRCodeUtils.class.getSimpleName();
	private static final int BASE64_FLAGS = android.util.Base64.NO_WRAP
			| android.util.Base64.URL_SAFE
			| android.util.Base64.NO_PADDING;

	public static String stringToBase64(String value) {

		// getBytes and new String both use the platform default charset.
		return Base64.encodeToString(value.getBytes(), BASE64_FLAGS);

	}

	public static String base64ToString(String value) {
		return new String(Base64.decode(value, BASE64_FLAGS));
	}

	//是否为内部二维码
	public static boolean isInteriorQR(String qrCodeMsg) {
		return WhiteListUtils.isOfficial(qrCodeMsg);
	}

	//无非URL时判断
	public static boolean isBase64String(String msg) throws IOException {
		// Returns true when every byte is a letter, digit, '-', '_', '+' or '/'. Because sPadding
		// starts false, the trailing loop counts nothing and endp stays 0, so an '=' anywhere
		// makes the result false. An empty string returns true.
		byte[] bytes = msg.getBytes();
		boolean sPadding = false;
		boolean sWebSafe = true;
		int endp = 0;
		int endi = 0;


		for (int i = bytes.length - 1; i >= bytes.length - 2; i--) {
			if (sPadding && bytes[i] == '=') {
				endi++;
			}
		}
		endp = endi;

		byte[] b = msg.toString().getBytes();
		for (int i = 0; i < b.length - endp; i++) {
			char c = (char) b[i];
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (sWebSafe && (c == '-' || c == '_')) || c == '+' || c == '/')) {
				return false;
			}
		}
		return true;
	}
}
