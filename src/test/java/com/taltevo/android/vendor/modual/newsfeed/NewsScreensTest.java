/*
 * Opens the news feed and news flash screens through Router links and checks them against news
 * published on a StandInServer. Each screen is built from the intent a link starts, waits until
 * the server's rows are listed, and a row click starts the detail screen for that news. The detail
 * test then likes and comments, and the server records the comment against the token returned when
 * the news was published. Header and footer views are subtracted when rows are counted, and a
 * footer click must open nothing.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.modual.newsflash.NewsFlashListActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The park's news, as the launch pad's links open them: the news feed and the news flash list a
 * category's news from the server, newest first, and a row opens the news, where the user likes
 * it and comments on it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138015");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Counts only data rows; for example, a list of 1 header, 2 news and 1 footer gives 4 - 1
        // - 1 = 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Routes the link from a bare activity and builds the screen it started; a link that starts
     * nothing leaves a null intent and the build fails.
     */
    private <T extends Activity> T open(Class<T> screen, String link) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(home, link);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newsFeedOpensANewsThatIsLikedAndCommented() throws Exception {
        // Two news items go to category 9 and one to 8; the feed link asks for 9, so only two rows
        // are expected.
        server.news.publish(9, "Park opens", "Office", "http://127.0.0.1:1/a.html");
        String newest = server.news.publish(9, "Gym closed", "Office", "http://127.0.0.1:1/b.html");
        server.news.publish(8, "Other park", "Office", "http://127.0.0.1:1/c.html");
        NewsListActivity feed = open(NewsListActivity.class, "zl://park-service/news-feed?categoryId=9&displayName=News");
        ListView list = feed.findViewById(R.id.list_shots);
        await(() -> rows(list) == 2);
        // The first row after the headers is clicked; it must be the later of the two category 9
        // items, since the list is newest first.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detailIntent = shadowOf(feed).getNextStartedActivity();

        NewsInDetailActivity detail = Robolectric.buildActivity(NewsInDetailActivity.class, detailIntent).setup().get();
        await(() -> text(detail, R.id.tv_title).equals("Gym closed"));
        assertEquals("Office", text(detail, R.id.tv_display_name));
        // The browse count reads 1 after this single open of the detail screen.
        assertEquals("1", text(detail, R.id.tv_browse));

        detail.findViewById(R.id.tv_like).performClick();
        // The like count and selected state change only after the server answers, hence the wait.
        await(() -> text(detail, R.id.tv_like).equals("1"));
        assertTrue(detail.findViewById(R.id.tv_like).isSelected());

        // Tapping the comment count brings up the input field that is focused and filled next.
        detail.findViewById(R.id.tv_comment).performClick();
        EditText words = detail.findViewById(R.id.et_comment);
        shadowOf(detail).setCurrentFocus(words);
        words.setText("Pity");
        // The send action on the keyboard submits the text; the shown comment count becomes 1 once
        // the server has recorded it.
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> text(detail, R.id.tv_comment).equals("1"));
        assertEquals(Collections.singletonList("Pity"), server.news.commentsOf(newest));
    }

    @Test
    public void theFeedsFooterOpensNoNews() throws Exception {
        server.news.publish(9, "Park opens", "Office", "http://127.0.0.1:1/a.html");
        NewsListActivity feed = open(NewsListActivity.class, "zl://park-service/news-feed?categoryId=9&displayName=News");
        ListView list = feed.findViewById(R.id.list_shots);
        await(() -> rows(list) == 1);
        // The last position is the feed's footer, so the click must start no activity.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void newsFlashOpensTheNewsOfItsRow() throws Exception {
        String only = server.news.publish(9, "Gym closed", "Office", "http://127.0.0.1:1/b.html");
        server.news.publish(8, "Other park", "Office", "http://127.0.0.1:1/c.html");
        // The news flash list uses the same category filter, so only the category 9 item is
        // listed.
        NewsFlashListActivity flash = open(NewsFlashListActivity.class, "zl://park-service/newsflash?categoryId=9&displayName=Flash");
        ListView list = flash.findViewById(R.id.list_shots);
        await(() -> rows(list) == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        NewsInDetailActivity detail = Robolectric.buildActivity(NewsInDetailActivity.class,
                shadowOf(flash).getNextStartedActivity()).setup().get();
        await(() -> text(detail, R.id.tv_title).equals("Gym closed"));
        // The detail intent carries the token publish returned, which ties the screen to that
        // news.
        assertEquals(only, detail.getIntent().getStringExtra("key_news_token"));
    }
}
