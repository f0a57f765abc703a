/*
 * Checks the entry screens without a server. Whether LauncherActivity forwards to
 * AppGuidanceActivity depends on the pref_key_first_time_open preference. Both the guide and the
 * launcher open SignUpActivity and LogonActivity from their sign-up and sign-in buttons. Only the
 * started intents are checked; the target screens are never built.
 */
package com.taltevo.android.vendor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.account.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the guide (first open) and the launcher (later opens) lead to sign-up and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void appStartsAndFirstOpenShowsTheGuide() {
        // Confirms that Robolectric built the application as TaltevoApp, which the screens below
        // rely on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TaltevoApp);
        // No preference has been saved in a fresh test, so the launcher treats this as the first
        // open.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(AppGuidanceActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideOptionsOpenSignUpAndLogon() {
        AppGuidanceActivity guide = Robolectric.buildActivity(AppGuidanceActivity.class).setup().get();
        assertOpens(guide, "btn_sign_up", SignUpActivity.class);
        assertOpens(guide, "btn_sign_in", LogonActivity.class);
    }

    @Test
    public void launcherButtonsOpenSignUpAndLogon() {
        // Saving false marks the app as opened before, so the launcher shows its own buttons
        // instead of the guide.
        LocalPreferences.saveBoolean(RuntimeEnvironment.getApplication(), "pref_key_first_time_open", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertOpens(launcher, "btn_sign_up", SignUpActivity.class);
        assertOpens(launcher, "btn_sign_in", LogonActivity.class);
    }

    private static void assertOpens(Activity activity, String button, Class<?> screen) {
        // Each check consumes the next started intent, so the second button's assertion sees only
        // the screen that button opened.
        activity.findViewById(Res.id(activity, button)).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
