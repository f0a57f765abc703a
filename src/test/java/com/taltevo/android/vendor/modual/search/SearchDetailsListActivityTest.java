package com.taltevo.android.vendor.modual.search;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;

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
     * Reads a row's title by asking the adapter for a fresh view with nothing to recycle, so it
     * works whether or not the list has laid out its rows.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void resultsOfTheKindSearchAgainAndOpenTheTopic() throws Exception {
        // "Parking" matches one topic of kind topic and one of kind notice, so a single row shows
        // that the other kind is filtered out.
        server.search.addTopic(1L, "topic", "Topics", "Parking rules", "Where visitors may park");
        server.search.addTopic(1L, "topic", "Topics", "Gym hours", "Open from six");
        server.search.addTopic(2L, "notice", "Notices", "Parking fee", "Ten a day");
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        SearchDetailsListActivity.actionActivity(results, "Parking", "topic", "");
        SearchDetailsListActivity more = Robolectric.buildActivity(SearchDetailsListActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        ListView list = more.findViewById(R.id.lv_result);
        // getCount includes footer views, so they are taken off before comparing.
        await(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("Parking rules", title(list, 0));

        EditText field = more.findViewById(R.id.search_src_text);
        field.setText("Gym");
        shadowOf(more).setCurrentFocus(field); // the field being typed in holds the focus
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search replaces the rows, so the wait holds until the only row is the gym topic
        // rather than the parking one.
        await(() -> list.getCount() - list.getFooterViewsCount() == 1 && title(list, 0).equals("Gym hours"));

        // Row 0 must open the topic detail with the forum id 1 that both topics were added with.
        list.performItemClick(null, 0, 0);
        Intent topic = shadowOf(more).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1L, topic.getLongExtra("FORUM_ID", 0));
    }
}
