/*
 * Checks that NetHelper reads the active network from the ConnectivityManager. Once resumed, it
 * tells its listeners about a change only when the connected state actually flips.
 */
package com.taltevo.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app's network watch: after resume its listeners hear each change of the connected state
 * (once per change), as the screens and the push client rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetHelperTest {

    @Test
    public void listenersHearEachChange() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is made active before NetHelper is built, so the first state it
        // reads is connected wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        NetHelper netHelper = new NetHelper(app);
        final List<Boolean> heard = new ArrayList<>();
        NetHelper.NetStateListener listener = new NetHelper.NetStateListener() {
            @Override
            public void onStateChange(boolean isConnected) {
                heard.add(isConnected);
            }
        };
        netHelper.addListener(listener);
        netHelper.resume();
        assertTrue(netHelper.isConnected());
        assertEquals("wifi", netHelper.getCurrentNetworkType());

        shadowOf(cm).setActiveNetworkInfo(null);
        // The same change is broadcast twice; idling the main looper then delivers both to
        // NetHelper's receiver.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(netHelper.isConnected());
        assertEquals("none", netHelper.getCurrentNetworkType());
        // One entry only: the second broadcast repeats the disconnected state and the connected
        // state at resume is not reported, so an unchanged state is not passed on to listeners.
        assertEquals(1, heard.size());
        assertFalse(heard.get(0));
    }
}
