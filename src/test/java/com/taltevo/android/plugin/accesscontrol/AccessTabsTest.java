/*
 * Checks the access control screen's tabs when the cached capability supports both smart and QR
 * access. The first tab is labelled for QR and shows the QR fragment. After the second tab is
 * tapped, it is labelled for smart access and shows that fragment.
 */
package com.taltevo.android.plugin.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With both kinds of door access, each tab is labelled for the page that it shows. */
@RunWith(RobolectricTestRunner.class)
public class AccessTabsTest {

    @Test
    public void eachTabIsLabelledForItsPage() {
        // The capability is cached before the screen is built, so the screen finds both kinds of
        // access when it starts.
        CacheDoorKey.cacheAccessCapapility(RuntimeEnvironment.getApplication(), "{\"isSupportSmart\":1,\"isSupportQR\":1}");
        AccesscontrolActivity activity = Robolectric.buildActivity(AccesscontrolActivity.class).setup().get();
        // Idling runs the fragment transactions queued during setup, so isVisible reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ac_tab_qr), ((TextView) activity.findViewById(R.id.first_tab_textview)).getText().toString());
        assertTrue(activity.qrAccessFragment.isVisible());

        activity.findViewById(R.id.second_tab).performClick();
        // The tab click's fragment switch is posted too, so the looper is idled again before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ac_tab_smart), ((TextView) activity.findViewById(R.id.second_tab_textview)).getText().toString());
        assertTrue(activity.intelligenceAccessFragment.isVisible());
    }
}
