/*
 * Keeps a cached connected flag that callers read cheaply through isConnected(). The constructor
 * seeds the flag, resume() refreshes it and registers one connectivity-change receiver, and the
 * receiver updates it on each change. The static helpers answer Wi-Fi and local IPv4 questions on
 * demand without touching the cache.
 */
package com.taltevo.android.volley.vendor.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 跟踪网络连接状态：resume 后监听网络变化广播。
 */
public class NetStateHelper {

	private static final String TAG = NetStateHelper.class.getSimpleName();

	/**
	 * Uses the application context when one is available, so the registered receiver does not keep
	 * an Activity alive.
	 */
	private final Context mContext;
	/**
	 * Volatile because the receiver writes it on the main thread while request code may read it
	 * from other threads.
	 */
	private volatile boolean mConnected;
	private BroadcastReceiver mReceiver;

	public NetStateHelper(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mConnected = isConnected(mContext);
	}

	public synchronized void resume() {
		// Refreshed on every resume, since changes that happened while no receiver existed were
		// never seen.
		mConnected = isConnected(mContext);
		// The receiver is registered only once; later resumes just refresh the flag.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mConnected = isConnected(context);
				Logger.d(TAG, "connected: " + mConnected);
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isConnected() {
		return mConnected;
	}

	/**
	 * False when the connectivity service is missing or there is no active network.
	 */
	private static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// True only when the active network is connected and is Wi-Fi; mobile data alone gives
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 本机第一个非回环的 IPv4 地址，没有时为空串。 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Logger.w(TAG, e.toString());
		}
		return "";
	}
}
