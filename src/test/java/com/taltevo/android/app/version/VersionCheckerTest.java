/*
 * Checks the settings screen's update check against the session's server, with a user logged on.
 * The first click finds no newer release and must show the no-upgrade toast. The test then
 * publishes a forced release one major version up and clicks again. Accepting the dialog must open
 * the apk url and finish both settings screens. The two screens are built before any click, so the
 * check for every screen closing covers one the user is not on.
 */
package com.taltevo.android.app.version;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.fragment.SettingsFragment;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The settings' update check: an app that is up to date is told so; a forced release is offered,
 * its download opens, and every screen of the app closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138051");
        // The wait below looks for any toast, so earlier toasts must be cleared or the check's
        // answer could not be told apart.
        ShadowToast.reset(); // the sign-up's
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a separate FragmentLaunch hosting SettingsFragment; the test uses two to
     * see that all screens close.
     */
    private static Activity settings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLaunch.class)
                .putExtra("fragment-name", SettingsFragment.class.getName());
        return Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();
    }

    @Test
    public void forcedReleaseIsDownloadedAndTheAppCloses() throws Exception {
        Activity other = settings();
        RequestManager.applyPortrait(new NetworkImageView(other), null); // the pictures shown before start the image queue
        Activity settings = settings();
        settings.findViewById(R.id.layout_check_update).performClick();
        // The check answers over the network asynchronously, so the test polls until a toast
        // appears.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.version_upgrade_noneed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        // One major above the app's own, so it is newer: if getMajor() is 3, this publishes 4.0.0,
        // and the expected download ends in /releases/4.0.0.apk.
        server.version.publish(StaticUtils.getMajor() + 1, 0, 0, true);
        settings.findViewById(R.id.layout_check_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog button, which starts the download view and closes the
        // screens.
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/releases/" + (StaticUtils.getMajor() + 1) + ".0.0.apk", download.getDataString());
        assertTrue(settings.isFinishing());
        // The screen that was not clicked also finishing shows that the forced release closes
        // every open screen, not just the current one.
        assertTrue(other.isFinishing());
    }
}
