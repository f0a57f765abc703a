/*
 * Registers Places as Geocoder's shadow for the whole class, so every Geocoder the map screen
 * makes answers with Places.answer. standAt sets the device's fix, and the form's location field
 * starts LocateAddressActivity. The test waits until the geocoder's first place shows its feature
 * name. One test confirms that place from the menu and reads it back on the form. The other opens
 * the search and picks a place from the list it shows.
 */
package com.taltevo.android.modual.address;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.standAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.sdk.map.PoiMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The place of a new activity, picked on the map its form opens: the device's fix is located and
 * named by the geocoder, shown on the screen, and once confirmed it is the form's place; or a place
 * searched for by name is picked from the list found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateAddressActivityTest.Places.class)
public class LocateAddressActivityTest {

    /**
     * The platform geocoder's answer for every Geocoder the screen makes: Robolectric's
     * ShadowGeocoder keeps its answer per instance, and the screen's map helper makes a new one
     * for each lookup.
     */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static so that every Geocoder instance shares one answer. Each test sets it before any
         * screen is built, because the value stays from one test to the next.
         */
        static List<android.location.Address> answer = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
            return answer;
        }
    }

    @Test
    public void locatedPlaceConfirmedIsTheFormsPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fix matches the place's own latitude 24.48 and longitude 118.09.
        standAt(24.48, 118.09);
        android.location.Address place = new android.location.Address(Locale.CHINA);
        place.setLocality("Xiamen");
        place.setFeatureName("Software Park");
        place.setAddressLine(0, "2 Wanghai Road, Siming");
        place.setLatitude(24.48);
        place.setLongitude(118.09);
        Places.answer = Collections.singletonList(place);

        AddActivityActivity form = Robolectric.buildActivity(AddActivityActivity.class).setup().get();
        form.findViewById(R.id.tv_location).performClick();
        LocateAddressActivity map = Robolectric.buildActivity(LocateAddressActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        TextView name = map.findViewById(R.id.tv_address_info_name);
        await(() -> name.getText().toString().equals("Software Park"));
        assertEquals("2 Wanghai Road, Siming", ((TextView) map.findViewById(R.id.tv_address_info_detail)).getText().toString());

        // No receiveResult is called, yet the form's field holds the feature name once the map
        // finishes.
        shadowOf(map).clickMenuItem(R.id.menu_locate_address_ok);
        assertTrue(map.isFinishing());
        assertEquals("Software Park", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void aPlaceSearchedForIsPickedFromTheList() throws Exception {
        standAt(24.48, 118.09);
        List<android.location.Address> places = new ArrayList<>();
        // Eleven places, Park 0 to Park 10, all at the fix.
        for (int i = 0; i < 11; i++) {
            android.location.Address place = new android.location.Address(Locale.CHINA);
            place.setLocality("Xiamen");
            place.setFeatureName("Park " + i);
            place.setAddressLine(0, i + " Wanghai Road");
            place.setLatitude(24.48);
            place.setLongitude(118.09);
            places.add(place);
        }
        Places.answer = places;

        AddActivityActivity form = Robolectric.buildActivity(AddActivityActivity.class).setup().get();
        form.findViewById(R.id.tv_location).performClick();
        LocateAddressActivity map = Robolectric.buildActivity(LocateAddressActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        TextView name = map.findViewById(R.id.tv_address_info_name);
        // The fix is named by the first entry of the answer, Park 0.
        await(() -> name.getText().toString().equals("Park 0"));
        // Tapping relative_onblur brings up the search field typed into next.
        map.findViewById(R.id.relative_onblur).performClick();
        ((EditText) map.findViewById(R.id.search_src_text)).setText("Park");
        ListView list = map.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 2); // the place found and the loading footer
        // the footer row, touched, leaves the list as it is
        list.performItemClick(null, 1, 1);
        // After the footer row is touched, the list is still shown.
        assertEquals(View.VISIBLE, list.getVisibility());
        // The name is read from the PoiMsg at position 0, so the check does not depend on which
        // place is listed.
        String found = ((PoiMsg) list.getAdapter().getItem(0)).getName();
        list.performItemClick(null, 0, 0);
        // Picking that row hides the list and puts the place's name in the info panel.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(found, name.getText().toString());
    }
}
