package com.taltevo.android.volley.vendor.tools;

/**
 * 网络库的提示，与 sdk.widget.ToastManager 是同一个：show(Context, int) 和 show(Context, CharSequence)。
 */
public class ToastManager extends com.taltevo.android.sdk.widget.ToastManager {
}
