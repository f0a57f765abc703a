/*
 * Checks that the settings screen's voice and system-emoji rows toggle their checkboxes and
 * persist the new values in shared preferences. It also checks that its exit row shows no dialog
 * when nobody is logged in. Each test builds a fresh FragmentLaunch host through open().
 */
package com.taltevo.android.vendor.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.sdk.widget.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen: a row flips its switch and keeps the new value; exit asks nothing of a
 * logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Hosts SettingsFragment inside FragmentLaunch by naming its class in the "fragment-name"
     * extra. setup() drives create, start and resume, so the fragment's views can be found as soon
     * as this returns.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLaunch.class)
                .putExtra("fragment-name", SettingsFragment.class.getName());
        return Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();
    }

    @Test
    public void rowsFlipAndKeepTheirSwitch() {
        Activity settings = open();
        CheckBox voice = settings.findViewById(Res.id(settings, "checkbox_voice"));
        CheckBox emoji = settings.findViewById(Res.id(settings, "checkbox_emoji"));
        // The voice row's starting state comes from stored preferences, so it is read first and
        // only its inversion is asserted. The emoji row is asserted as checked after one tap,
        // which expects it to start unchecked, as the false default on the preference read
        // implies.
        boolean voiceWas = voice.isChecked();

        settings.findViewById(Res.id(settings, "layout_voice")).performClick();
        settings.findViewById(Res.id(settings, "layout_emoji")).performClick();

        assertEquals(!voiceWas, voice.isChecked());
        assertEquals(!voiceWas, SharedPreferenceManager.getNotificationVoice(settings));
        assertEquals(true, emoji.isChecked());
        assertEquals(true, SharedPreferenceManager.getBoolean(settings, "use_system_emoji", false));
        // A second, freshly built screen must show the flipped voice value. This proves the value
        // is read back from storage and not only held by the first screen's checkbox.
        assertEquals(!voiceWas, ((CheckBox) open().findViewById(Res.id(settings, "checkbox_voice"))).isChecked());
    }

    @Test
    public void exitOffersNothingWhenLoggedOut() {
        Activity settings = open();
        settings.findViewById(Res.id(settings, "tv_exit")).performClick();
        // No login is set up here, so the exit tap must show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
