/*
 * Seeds communities in the StandInServer's store, opens the community search the way the address
 * list does, types into its field and waits for the results ListView. The adapter's count includes
 * footer views, so each expected count is the number of results plus getFooterViewsCount(). One
 * test follows a pick to the mail-join screen and then reopens the search to read its history. The
 * other drives the scroll listener by hand to ask for a page the store cannot fill.
 */
package com.taltevo.android.modual.address;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.address.fragment.AllAddressFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.rest.community.CommunityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;

/**
 * Adding an address: the address list's 添加地址 opens the search for a business community; only
 * those whose name holds the words typed are listed, the one picked opens joining one of its
 * companies by mail, and it stands in the history the next time the search opens; the results
 * found stay listed when the list, dragged to its end, finds no more.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChooseActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Three hops: a bare Activity starts the address list through
     * AllAddressFragment.actionActivity, FragmentLaunch hosts that list, and its add button starts
     * the search. Each screen is built from the Intent the one before it recorded.
     */
    private static CommunityChooseActivity open() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        AllAddressFragment.actionActivity(me);
        Activity addresses = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(me).getNextStartedActivity()).setup().get();
        addresses.findViewById(R.id.btn_add_address).performClick();
        return Robolectric.buildActivity(CommunityChooseActivity.class, shadowOf(addresses).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void searchedCommunityOpensJoiningItsCompanyAndIsRemembered() throws Exception {
        // All three names hold "sun" regardless of case, but only the two commercial ones are
        // awaited below, so the residential one is not counted.
        server.store().addCommunity(1, "Sunny Garden", CommunityType.RESIDENTIAL.getCode());
        Store.Community park = server.store().addCommunity(1, "Sunrise Park", CommunityType.COMMERCIAL.getCode());
        server.store().addCommunity(1, "Sun Tower", CommunityType.COMMERCIAL.getCode());

        CommunityChooseActivity choose = open();
        ((EditText) choose.findViewById(R.id.search_src_text)).setText("sun");
        ListView results = choose.findViewById(R.id.list_search_result);
        await(() -> results.getAdapter().getCount() == 2 + results.getFooterViewsCount());
        ((EditText) choose.findViewById(R.id.search_src_text)).setText("sunrise");
        // Narrowing to sunrise leaves one result, Sunrise Park, which row 0 then picks.
        await(() -> results.getAdapter().getCount() == 1 + results.getFooterViewsCount());
        assertTrue(results.isShown());
        results.performItemClick(null, 0, 0);

        Intent join = shadowOf(choose).getNextStartedActivity();
        assertEquals(JoinEnterpriseByMailActivity.class.getName(), join.getComponent().getClassName());
        // The id the store gave park is the id the join screen receives.
        assertEquals(park.id, join.getLongExtra("community_id", 0));
        assertEquals("Sunrise Park", join.getStringExtra("community_name"));
        assertTrue(choose.isFinishing());

        // A new search screen lists the picked community as its only history entry, even though
        // the first screen has finished.
        GridView history = open().findViewById(R.id.gridview_communities_history);
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void resultsStayWhenTheNextPageHasNone() throws Exception {
        // Twenty matches, all awaited on the first load, put the footer at position 20.
        for (int i = 1; i <= 20; i++) {
            server.store().addCommunity(1, "Sun Tower " + i, CommunityType.COMMERCIAL.getCode());
        }
        CommunityChooseActivity choose = open();
        ((EditText) choose.findViewById(R.id.search_src_text)).setText("sun");
        ListView results = choose.findViewById(R.id.list_search_result);
        await(() -> results.getAdapter().getCount() == 20 + results.getFooterViewsCount());
        // The footer's View is taken from the adapter so its visibility and spinner can be
        // watched.
        View footer = results.getAdapter().getView(20, null, results);

        // the user drags the list to its end: the next page, empty, ends the list
        AbsListView.OnScrollListener scroll = shadowOf(results).getOnScrollListener();
        // A touch scroll, then onScroll with first 0, visible 21 and total 21, puts the last item
        // in view, as a drag to the end does.
        scroll.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(results, 0, 21, 21);
        // The list has ended once the footer stays visible with progressBar gone, and the count
        // check after it shows no row was dropped.
        await(() -> footer.getVisibility() == View.VISIBLE
                && footer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(results.isShown());
        assertEquals(20 + results.getFooterViewsCount(), results.getAdapter().getCount());
    }
}
