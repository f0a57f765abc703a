package com.taltevo.android.vendor.modual.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.tools.StaticUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Search against the server's stand-in: the search screen shows the kinds of content there are,
 * a keyword sent from its field opens the results, and these hold only the topics with the keyword;
 * a result opens its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The app's server base is set to this server's url; the second test replaces it after
        // this runs.
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKeywordFindsTheTopicsThatHoldIt() throws Exception {
        // "park" is in the first topic's body and, ignoring case, in its subject, but nowhere in
        // the second topic, so exactly one result is expected.
        server.search.addTopic(1L, "topic", "Topics", "Parking rules", "Where visitors may park");
        server.search.addTopic(1L, "topic", "Topics", "Gym hours", "Open from six");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View types = search.findViewById(R.id.recycler_view);
        // The kind list becomes visible only once loaded, so the search field is used after that.
        await(() -> types.getVisibility() == View.VISIBLE);

        EditText field = (EditText) search.findViewById(R.id.search_src_text);
        field.setText("park");
        shadowOf(search).setCurrentFocus(field); // the field being typed in holds the focus
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action starts the results screen at once, so the intent is taken without a
        // wait.
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchCategoryListActivity.class.getName(), results.getComponent().getClassName());

        SearchCategoryListActivity list = Robolectric.buildActivity(SearchCategoryListActivity.class, results).setup().get();
        // mData is read straight from the activity; it stays empty until the results have loaded.
        await(() -> !list.mData.isEmpty());
        assertEquals(1, list.mData.size());
        assertEquals("Parking rules", list.mData.get(0).getSubject());

        ((ListView) list.findViewById(R.id.lv_result)).performItemClick(null, 0, 0); // the result opens its topic
        PostDetailActivity topic = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail's title fills in after loading, so the wait compares it with the topic's
        // subject.
        await(() -> "Parking rules".contentEquals(((TextView) topic.findViewById(R.id.tv_post_title)).getText()));
    }

    @Test
    public void aSearchTheServerDoesNotAnswerShowsTheFailedPage() throws Exception {
        StaticUtils.setServerBase("http://127.0.0.1:1"); // no server there
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        SearchCategoryListActivity.actionActivity(search, "park");
        SearchCategoryListActivity list = Robolectric.buildActivity(SearchCategoryListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        StandInSession.awaitShown(list.getWindow().getDecorView(), "数据加载失败"); // the search's failed page
    }
}
