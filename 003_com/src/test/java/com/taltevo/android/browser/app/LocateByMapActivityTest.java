package com.taltevo.android.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.sdk.widget.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a place for an activity, as its editor opens the map with the user's city: the place
 * picked (its address confirmed, or typed, in the dialog) goes back to the editor with the city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateByMapActivityTest {

    @Test
    public void confirmedAddressGoesBackWithTheCity() {
        LocateByMapActivity map = Robolectric.buildActivity(LocateByMapActivity.class,
                LocateByMapActivity.buildIntent(RuntimeEnvironment.getApplication(), "Xiamen", "Software Park")).setup().get();
        ListView places = map.findViewById(Res.id(map, "list_addr"));
        places.performItemClick(null, 0, 0); // the place located or found

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Res.id(map, "et_content"))).setText("Building 3, Software Park");
        dialog.findViewById(Res.id(map, "tv_ok")).performClick();

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Address place = (Address) shadowOf(map).getResultIntent().getSerializableExtra(LocateByMapActivity.KEY_POI_INFO);
        assertEquals("Xiamen", place.getCityName());
        assertEquals("Building 3, Software Park", place.getAddress());
    }
}
