/*
 * Opens the app store through the router link that a launch pad's all entry uses, then checks
 * listing, launching and hiding. Two items seeded in one category give one category block in the
 * recycler view, holding a two-cell grid. Clicking the first cell starts the web view. The manage
 * menu item then switches the store into manage mode, shown by the complete item turning visible.
 * Clicking Parking's tick must make the server stop showing Parking to this user while Wifi stays
 * shown.
 */
package com.taltevo.android.modual.business.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import server.StandInServer;

/**
 * The app store of a launch pad, as its "all" link opens it: the items come by category from the
 * server, and in manage mode unticking an item hides it from the user's launch pad.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagementActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void untickedItemIsHiddenFromTheUsersLaunchPad() throws Exception {
        // Only Parking carries action data with a url; Wifi has none. The web view launch below
        // therefore depends on Parking being cell 0.
        server.store().addLaunchPadItem(0, null, "/home", "Bizs", "Parking", (byte) 13, "{\"url\":\"http://127.0.0.1:9/parking.html\"}");
        server.store().addLaunchPadItem(0, null, "/home", "Bizs", "Wifi", (byte) 0, null);
        server.launchpad.categorize("Parking", "Services");
        server.launchpad.categorize("Wifi", "Services");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The displayName in the query becomes the store's title, which the next assertion checks.
        Router.open(home, "zl://launcher/app-store?itemLocation=/home&itemGroup=Bizs&displayName=All");
        AppManagementActivity store = Robolectric.buildActivity(AppManagementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("All", store.getTitle().toString());
        RecyclerView blocks = store.findViewById(R.id.recycler_view);
        // A view holder exists only after layout, so the wait needs it to be non-null as well as
        // the adapter count to be one.
        await(() -> blocks.getAdapter().getItemCount() == 1 && blocks.findViewHolderForAdapterPosition(0) != null);
        GridView grid = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's adapter already holds both items before its child views exist, so the child
        // count is awaited separately.
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.layout_container).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // The RoboMenu is passed through onPrepareOptionsMenu so that the manage and complete
        // items can be found and selected by id.
        Menu menu = new RoboMenu(store);
        store.onPrepareOptionsMenu(menu);
        store.onOptionsItemSelected(menu.findItem(R.id.menu_manage));
        assertTrue(menu.findItem(R.id.menu_complete).isVisible());
        // Idling the main looper lets the grid redraw in manage mode before its first child is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        View parking = grid.getChildAt(0);
        assertEquals("Parking", ((TextView) parking.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, parking.findViewById(R.id.img_addable).getVisibility());
        parking.findViewById(R.id.img_addable).performClick();
        // Whether an item is shown is checked per user on the server, so the lookup is keyed by
        // the uid stored for this session.
        long uid = LocalPreferences.getUid(store);
        await(() -> !server.launchpad.shownTo(uid, "Parking"));
        assertTrue(server.launchpad.shownTo(uid, "Wifi"));
    }
}
