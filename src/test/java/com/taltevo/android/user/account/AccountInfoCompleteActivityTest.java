/*
 * Checks that the done menu on the account info screen refuses to finish without an avatar, even
 * when a nickname is typed, and says so in a toast.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Completing the account's info: done asks for an avatar first, before nickname and gender, and
 * stays on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoCompleteActivityTest {

    @Test
    public void doneWithoutAvatarAsksForOne() {
        Activity activity = Robolectric.buildActivity(AccountInfoCompleteActivity.class).setup().get();
        ((TextView) activity.findViewById(Res.id(activity, "et_alias"))).setText("Lin");

        // Gender is left unset too, so the avatar hint shows the avatar is checked before it.
        shadowOf(activity).clickMenuItem(Res.id(activity, "menu_action_done"));

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(activity, "toast_text"));
        assertEquals(activity.getString(Res.string(activity, "avatar_hint")), toast.getText().toString());
        // The screen stays open for the user to pick an avatar.
        assertFalse(activity.isFinishing());
    }
}
