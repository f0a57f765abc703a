package com.taltevo.android.plugin.accesscontrol;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import server.StandInServer;

/**
 * A door's wifi set from the phone's network: the password reaches the server's stand-in for that
 * door, its sealed settings go to the lock, and the lock's answer tells the user it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The phone is on the Park-5G wifi network. */
    private static void joinParkWifi() {
        // Enables wifi, sets a WifiInfo with the SSID, and reports an active, connected wifi
        // network, so the screen sees the phone as online over wifi.
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("Park-5G");
        shadowOf(wifi).setConnectionInfo(network);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void thePhonesNetworkIsSharedWithTheDoor() throws Exception {
        joinParkWifi();
        // The returned id is passed as door_id, so the password is filed under this door.
        long door = server.aclink.addDoor("00:11:22:33:44:55", "East door");

        WifiSettingActivity setting = Robolectric.buildActivity(WifiSettingActivity.class, new Intent()
                .putExtra("key_device_address", "00:11:22:33:44:55")
                .putExtra("device_name", "East door")
                .putExtra("door_id", door)).setup().get();
        assertEquals("Park-5G", ((TextView) setting.findViewById(R.id.tv_wifiname)).getText().toString());
        ((EditText) setting.findViewById(R.id.et_passwd)).setText("s3cret");
        // curCmd is static and outlives earlier tests, so it is reset first; reaching 11 then can
        // only come from this click.
        AccessConstants.curCmd = 0;
        setting.findViewById(R.id.btn_confirm).performClick();
        await(() -> AccessConstants.curCmd == 11);
        assertEquals("s3cret", server.aclink.doors().get(0).get("wifiPwd"));

        // A lock reply to command 11 with error code 0 gives the success toast, whose text sits in
        // the toast layout's toast_text view.
        setting.cmdReadResult(0, 0, (byte) 11, (byte) 0, null);
        assertEquals("设置成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    public void aRefusedSettingClosesTheProgress() throws Exception {
        joinParkWifi();

        WifiSettingActivity setting = Robolectric.buildActivity(WifiSettingActivity.class, new Intent()
                .putExtra("key_device_address", "00:11:22:33:44:55")
                .putExtra("device_name", "East door")
                .putExtra("door_id", 404L)).setup().get();
        ((EditText) setting.findViewById(R.id.et_passwd)).setText("s3cret");
        setting.findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // This toast's view is a bare TextView showing the server's message, unlike the success
        // toast's layout.
        assertEquals("no such door", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
