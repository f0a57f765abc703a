/*
 * These tests check SearchDetailsListActivity, which shows search results of a single kind. Each
 * test seeds topics on a fresh server and opens the screen through its own launcher, the way a
 * results screen would. It then polls with await until the ListView settles. One test checks that
 * only the kind's match is listed, that a new keyword typed in the screen's field replaces the
 * results, and that tapping a row opens PostDetailActivity. The other test checks that a later
 * search loads its second page when scrolled to the end.
 */
package com.taltevo.android.vendor.modual.search;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * All the results of one kind, as a result list's "more" opens them: only that kind's contents
 * with the keyword are listed, a new keyword typed there searches again, and a row opens its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailsListActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so topics seeded by one test never reach another.
     */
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
     * Binds the row through the adapter with no recycled view, so it can read rows that are not on
     * screen, such as row 15.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    private static SearchDetailsListActivity open(String keyword) {
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        SearchDetailsListActivity.actionActivity(results, keyword, "topic", "");
        // getNextStartedActivity takes the intent that actionActivity recorded on the host, so the
        // screen is built with exactly the extras its launcher set.
        return Robolectric.buildActivity(SearchDetailsListActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
    }

    private static void search(SearchDetailsListActivity more, String keyword) {
        EditText field = more.findViewById(R.id.search_src_text);
        field.setText(keyword);
        shadowOf(more).setCurrentFocus(field); // the field being typed in holds the focus
        // Sends the keyboard's search action through the field's editor-action listener, the path
        // a real search key takes.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void resultsOfTheKindSearchAgainAndOpenTheTopic() throws Exception {
        server.search.addTopic(1L, "topic", "Topics", "Parking rules", "Where visitors may park");
        server.search.addTopic(1L, "topic", "Topics", "Gym hours", "Open from six");
        // This notice also contains "Parking" but is of kind "notice", so a count of one shows
        // that only "topic" entries are listed.
        server.search.addTopic(2L, "notice", "Notices", "Parking fee", "Ten a day");
        SearchDetailsListActivity more = open("Parking");
        ListView list = more.findViewById(R.id.lv_result);
        // Footers are subtracted because getCount includes any footer view the list adds.
        await(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("Parking rules", title(list, 0));

        search(more, "Gym");
        // The count alone is not enough, because the old "Parking rules" row also gives a count of
        // one until the new reply arrives.
        await(() -> list.getCount() - list.getFooterViewsCount() == 1 && title(list, 0).equals("Gym hours"));

        list.performItemClick(null, 0, 0);
        Intent topic = shadowOf(more).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The 1L is the id given first to addTopic for "Gym hours".
        assertEquals(1L, topic.getLongExtra("FORUM_ID", 0));
    }

    @Test
    public void aNewSearchPagesOnAfterAnEarlierOneListedAll() throws Exception {
        server.search.addTopic(1L, "topic", "Topics", "Parking rules", "Where visitors may park");
        // i runs from 0 to 15 inclusive, which adds 16 topics: a first page of 15 and a second
        // page holding "Gym 15".
        for (int i = 0; i <= 15; i++) { // a page of 15 and one more
            server.search.addTopic(1L, "topic", "Topics", "Gym " + i, "Open from six");
        }
        SearchDetailsListActivity more = open("Parking");
        ListView list = more.findViewById(R.id.lv_result);
        await(() -> list.getCount() - list.getFooterViewsCount() == 1);

        search(more, "Gym");
        await(() -> list.getCount() - list.getFooterViewsCount() == 15);
        // Each push is followed by idling the main looper so the scroll and the load it triggers
        // can run; 20 pushes at most keeps the loop bounded.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) { // to the list's end
            StartApp.pushUp(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> list.getCount() - list.getFooterViewsCount() == 16);
        assertEquals("Gym 15", title(list, 15));
    }
}
