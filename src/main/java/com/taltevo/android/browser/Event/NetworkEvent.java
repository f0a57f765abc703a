package com.taltevo.android.browser.Event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltevo.android.support.json.JSONObject;

/**
 * The "network" event: whether the device is online, and over which kind of network.
 */
public class NetworkEvent extends BaseEvent {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyEventListener();
        }
    };

    public NetworkEvent(String name, Context context) {
        super(name, context);
    }

    @Override
    public JSONObject createJson() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("connected", connected);
        json.put("type", !connected ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
        return json;
    }

    @Override
    public void onStartListen() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStopListen() {
        context.unregisterReceiver(receiver);
    }
}
