/*
 * Drives LocateByMapActivity under Robolectric through three ways of picking a place: an address
 * confirmed from the list, a point tapped at the map's middle, and the phone's located position.
 * Each test builds the activity with a city and a second string from buildIntent. It clicks row 0
 * of the address list, presses the ok view of the dialog that opens, and reads the Address stored
 * under KEY_POI_INFO in the result intent. The last two tests install Places as the Geocoder
 * shadow, so every point resolves to one fixed address. They wait until that text is shown before
 * clicking a row.
 */
package com.taltevo.android.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.sdk.map.MyMapView;
import com.taltevo.android.sdk.widget.Res;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a place for an activity, as its editor opens the map with the user's city: the place
 * picked (its address confirmed, or typed, in the dialog) goes back to the editor with the city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateByMapActivityTest {

    @Test
    public void confirmedAddressGoesBackWithTheCity() {
        // setup() runs create, start and resume, so the list and map views exist before
        // findViewById is called.
        LocateByMapActivity map = Robolectric.buildActivity(LocateByMapActivity.class,
                LocateByMapActivity.buildIntent(RuntimeEnvironment.getApplication(), "Xiamen", "Software Park")).setup().get();
        ListView places = map.findViewById(Res.id(map, "list_addr"));
        // Position 0 is the first row; no row view is passed, and the id is 0.
        places.performItemClick(null, 0, 0); // the place located or found

        // The latest dialog is the one the row click opened, since no other dialog is shown in
        // this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Res.id(map, "et_content"))).setText("Building 3, Software Park");
        dialog.findViewById(Res.id(map, "tv_ok")).performClick();

        // Confirming the dialog both finishes the activity and sets RESULT_OK, so both are
        // checked.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Address place = (Address) shadowOf(map).getResultIntent().getSerializableExtra(LocateByMapActivity.KEY_POI_INFO);
        // The city comes from the intent's first argument, not from the picked row.
        assertEquals("Xiamen", place.getCityName());
        assertEquals("Building 3, Software Park", place.getAddress());
    }

    /** The platform geocoder's answer for any point: Robolectric's keeps one per Geocoder made. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Reporting the geocoder as present lets code that checks isPresent go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            android.location.Address found = new android.location.Address(Locale.CHINA);
            found.setLocality("Xiamen");
            found.setAddressLine(0, "8 Guanri Road, Siming");
            return Collections.singletonList(found);
        }
    }

    @Test
    @Config(shadows = Places.class)
    public void pointTappedOnTheMapGoesBack() throws Exception {
        LocateByMapActivity map = Robolectric.buildActivity(LocateByMapActivity.class,
                LocateByMapActivity.buildIntent(RuntimeEnvironment.getApplication(), "Xiamen", "Software Park")).setup().get();
        MapView view = ((MyMapView) map.findViewById(Res.id(map, "map_view"))).getMapView();
        // The target is read before the tap, so the result's coordinates can be compared with it
        // to within 1e-9.
        LatLng point = view.getMap().getMapStatus().target; // the map's middle, tapped below
        // The ACTION_UP event uses down time and event time 0, no meta state, and x and y at half
        // the view's width and height, which is the map's middle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // The address row must hold the geocoder's answer before it is clicked, so the test waits
        // for that text to appear in the window.
        StandInSession.awaitShown(map.getWindow().getDecorView(), "8 Guanri Road, Siming");

        ((ListView) map.findViewById(Res.id(map, "list_addr"))).performItemClick(null, 0, 0); // the point's address
        // No text is typed this time, so the row's own address is what goes back.
        ShadowDialog.getLatestDialog().findViewById(Res.id(map, "tv_ok")).performClick();
        Address place = (Address) shadowOf(map).getResultIntent().getSerializableExtra(LocateByMapActivity.KEY_POI_INFO);
        assertEquals("8 Guanri Road, Siming", place.getAddress());
        // Places sets no coordinates, so the latitude and longitude can only come from the tapped
        // point.
        assertEquals(point.latitude, place.getLatitude(), 1e-9);
        assertEquals(point.longitude, place.getLongitude(), 1e-9);
    }

    /** The place the phone is located at, shown on top before any search, goes back with its point. */
    @Test
    @Config(shadows = Places.class)
    public void locatedPlaceGoesBack() throws Exception {
        // The position is set before the activity is built, so its first location is 24.49,
        // 118.18.
        StandInSession.standAt(24.49, 118.18);
        LocateByMapActivity map = Robolectric.buildActivity(LocateByMapActivity.class,
                LocateByMapActivity.buildIntent(RuntimeEnvironment.getApplication(), "Xiamen", "Software Park")).setup().get();
        StandInSession.awaitShown(map.getWindow().getDecorView(), "8 Guanri Road, Siming");

        ((ListView) map.findViewById(Res.id(map, "list_addr"))).performItemClick(null, 0, 0); // the located place
        ShadowDialog.getLatestDialog().findViewById(Res.id(map, "tv_ok")).performClick();
        Address place = (Address) shadowOf(map).getResultIntent().getSerializableExtra(LocateByMapActivity.KEY_POI_INFO);
        assertEquals("8 Guanri Road, Siming", place.getAddress());
        // The located point, not the geocoder, supplies the coordinates, which must match the
        // values given to standAt.
        assertEquals(24.49, place.getLatitude(), 1e-9);
        assertEquals(118.18, place.getLongitude(), 1e-9);
    }
}
