/*
 * Shows short, screen-centered toasts whose view is a plain TextView with white text on a dark
 * background; the two overloads differ only in taking a string resource or literal text.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastManager {

	public static void show(Context context,int resid) {
		
		TextView tv = new TextView(context);
		tv.setText(resid);
		tv.setTextColor(context.getResources().getColor(android.R.color.white));
		// Size 14 is in sp, while the padding of 20 below is in raw pixels.
		tv.setTextSize(14);
		tv.setPadding(20, 20, 20, 20);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
		
		// Each call creates a new Toast, so rapid calls queue up and show one after another.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void show(Context context,CharSequence text) {
		
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(android.R.color.white));
		tv.setTextSize(14);
		tv.setPadding(20, 20, 20, 20);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
		
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}
