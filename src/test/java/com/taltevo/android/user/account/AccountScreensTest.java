/*
 * Drives the account screens under Robolectric against a StandInServer that each test starts and
 * then stops. StaticUtils.setServerBase points every request at that server. signUp and await are
 * public statics because the profile and home tests reuse them to reach a logged-on app. signUp
 * fills the form with the verification code the server's store recorded, and await idles the main
 * looper until an answer has been handled. The logoff test opens SettingsFragment inside
 * FragmentLaunch, confirms the exit dialog and checks that the session is gone both locally and on
 * the server.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.LauncherActivity;
import com.taltevo.android.vendor.main.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Log off from the settings screen, as a user does it, against the server's stand-in (sign-up and
 * logon are AccountJobTest's); the sign-up here is the other account tests' way to a logged-on app.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Used by the private signUp overload, so every test in this class registers the same number.
     */
    private static final String PHONE = "13800138001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server base must be set before any screen is built, or the app's requests would not
        // reach this server's url.
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
    }

    @After
    public void tearDown() {
        // Runs after every test, even when an assertion failed part way through.
        server.stop();
    }

    /** Idles the main looper until the condition holds (the answer is in), or fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds returns at once.
        // While it is false, the deadline is checked on each pass, so a missing answer fails after
        // about 10000 ms of 10 ms sleeps.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            // Runs the tasks queued on the main looper; the callbacks that make the condition true
            // are queued there, so without this they would never run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void type(Activity activity, String field, String text) {
        ((EditText) activity.findViewById(Res.id(activity, field))).setText(text);
    }

    /**
     * Res.id resolves the button by its resource name, so these names must match the layout's id
     * names.
     */
    private static void click(Activity activity, String button) {
        activity.findViewById(Res.id(activity, button)).performClick();
    }

    private Intent signUp(String password) throws Exception {
        return signUp(server, PHONE, password);
    }

    /** Signs the phone up through SignUpActivity (the app is then logged on); returns the screen it opened. */
    public static Intent signUp(StandInServer server, String phone, String password) throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, "et_phone", phone);
        // Clearing earlier toasts lets the wait below see only the toast raised by this code
        // request.
        ShadowToast.reset();
        click(signUp, "btn_vcode_triggle");
        // Waits both for the store to record the code and for the screen to show a toast, so the
        // answer has reached the screen before the code is typed.
        await(() -> server.store().codeSentTo(phone) != null && ShadowToast.getLatestToast() != null);
        type(signUp, "et_vcode", server.store().codeSentTo(phone));
        type(signUp, "et_password", password);
        click(signUp, "btn_sign_up");
        // The screen finishing itself is the sign that the sign-up succeeded and the app is logged
        // on.
        await(signUp::isFinishing);
        Intent next = shadowOf(signUp).getNextStartedActivity();
        // The next started activity is read first and then cleared from the application, so a
        // caller's later getNextStartedActivity does not pick it up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    @Test
    public void logoffFromSettingsEndsTheSessionAndReturnsToLauncher() throws Exception {
        signUp("secret");
        // The token is kept before logoff so that the server's store can be asked afterwards
        // whether that same token still has a user.
        String token = LocalPreferences.getToken(app);
        // FragmentLaunch hosts the fragment whose class name comes in the "fragment-name" extra.
        Intent intent = new Intent(app, FragmentLaunch.class).putExtra("fragment-name", SettingsFragment.class.getName());
        Activity settings = Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();

        click(settings, "tv_exit");
        // The exit tap opens a dialog whose item_layout holds the choices; its first child is
        // clicked as the confirming entry.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(Res.id(app, "item_layout"));
        items.getChildAt(0).performClick();
        // The logoff has been handled once the server's store no longer maps the token to a user.
        await(() -> server.store().sessionUser(token) == null);

        assertFalse(LocalPreferences.isLoggedIn(app));
        assertTrue(settings.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
