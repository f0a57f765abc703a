/*
 * Shows toasts centred on screen with a shared custom layout. The public methods differ only in
 * duration and in whether the message is a string resource id or literal text, and all of them
 * lead into the two private show methods. show and toast are aliases for the short variants.
 */
package com.taltevo.android.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.sdk.widget.Res;

public class ToastManager {
	
	/**
	 * Inflates a custom layout so every toast shares one look, centred on screen. The layout must
	 * contain a view with the id "toast_text".
	 */
	private static final void show(Context context, int resid, int duration) {
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout params are not applied; a new view is
		// built for every toast.
		View layout = inflate.inflate(Res.layout(context, "toast"), null);
		TextView textView = (TextView) layout
				.findViewById(Res.id(context, "toast_text"));
		// Because this is an int, setText treats it as a string resource id, not as literal text.
		textView.setText(resid);
		// A new Toast is made on each call; earlier ones are not kept or cancelled here.
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Text overload: the text is shown as given, so showToastLong(context, "12") displays 12,
	 * while showToastLong(context, 12) looks up resource id 12; the overload is picked by the
	 * argument's static type.
	 */
	private static final void show(Context context, CharSequence text, int duration) {
		LayoutInflater inflate = LayoutInflater.from(context);
		View layout = inflate.inflate(Res.layout(context, "toast"), null);
		TextView textView = (TextView) layout
				.findViewById(Res.id(context, "toast_text"));
		textView.setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void show(Context context, int resId) {
		showToastShort(context, resId);
	}

	public static void show(Context context, String text) {
		showToastShort(context, text);
	}

	public static void showToastShort(Context context, int strResource) {
		show(context, strResource, Toast.LENGTH_SHORT);
	}

	public static void showToastShort(Context context, String strResource) {
		show(context, strResource, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, int strResource) {
		show(context, strResource, Toast.LENGTH_LONG);
	}

	public static void showToastLong(Context context, String strResource) {
		show(context, strResource, Toast.LENGTH_LONG);
	}
	
	public static void toast(Context context, int resId) {
		showToastShort(context, resId);
	}
	
    public static void toast(Context context, String str) {
    	showToastShort(context, str);
	}
}
