/*
 * Drives the launcher into the developer options and saves a server override through that screen's
 * own views. It then checks the override in three places: the request base, a URL built for a
 * path, and the shared preference that keeps it for the next start. The first-open preference is
 * set to false beforehand, so the launcher starts with that flag already cleared.
 */
package com.taltevo.android.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltevo.android.R;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.LauncherActivity;
import com.taltevo.android.volley.vendor.tools.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The developer options, opened by the sixth tap on the launcher's logo, and their server override: the address saved there is what the requests use from
 * then on, and is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsActivityTest {

    @Test
    public void savedServerIsUsedByRequestsAndKept() {
        // opened as the launcher opens it: the sixth tap on its logo, once the explosion ends
        LocalPreferences.saveBoolean(RuntimeEnvironment.getApplication(), "pref_key_first_time_open", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int i = 0; i < 6; i++) {
            launcher.findViewById(R.id.img_logo).performClick();
        }
        // Three seconds of looper time pass so that what the launcher runs after the taps has
        // finished before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DeveloperOptionsActivity.class.getName(), opened.getComponent().getClassName());
        DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class, opened).setup().get();
        // The screen's views are reached by position rather than id: child 1 of the root layout is
        // the server field and child 2 the control that saves it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) options.findViewById(android.R.id.content)).getChildAt(0);
        EditText server = (EditText) layout.getChildAt(1);
        // Before any edit, the field shows the server base currently in use.
        assertEquals(StaticUtils.getServerBase(), server.getText().toString());

        // The value is typed with spaces at both ends, and the assertions below expect it saved
        // with them trimmed.
        server.setText(" http://127.0.0.1:8089/evh ");
        layout.getChildAt(2).performClick();

        assertTrue(options.isFinishing());
        assertEquals("http://127.0.0.1:8089/evh", Preferences.getServerBase());
        // A path given to getUrl is appended directly to the saved base.
        assertEquals("http://127.0.0.1:8089/evh/user/logon", StaticUtils.getUrl("/user/logon"));
        // The same value is stored under key_developer_server_base, which is what keeps it across
        // starts.
        assertEquals("http://127.0.0.1:8089/evh", SharedPreferenceManager.getString(RuntimeEnvironment.getApplication(),
                "key_developer_server_base", null));
    }
}
