/*
 * Tests launch pad widgets against a server whose store is filled with layouts and items before
 * each screen opens. Most tests launch LaunchpadFragment through an intent, build FragmentLaunch
 * from it, wait until the views show the stored data, then click and check the started intent. The
 * news tests instead build one widget directly on a bare FragmentActivity through a small request
 * handler, once with the server up and once after it stops. Two recursive helpers walk the view
 * tree: one finds a view bound to a launch pad item, and the other counts the views with an id.
 */
package com.taltevo.android.modual.launchpad;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.launchpad.view.LaunchPadBaseView;
import com.taltevo.android.modual.launchpad.view.NewsFlash;
import com.taltevo.android.modual.launchpad.view.Newsfeed;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.vendor.main.fragment.LaunchpadFragment;
import com.taltevo.android.vendor.modual.hackerspace.HackerSpaceActivity;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * A launch pad whose layout has a phone widget and a coupons widget: the phone of its group's
 * call item shows and a tap dials it; a coupon of its group runs its item's action. A posts widget
 * opens on its "all" filter and lists its forum's posts; a tap opens one. A widget at the bottom
 * shows once after the layout is published again. A news widget lists the news of its configured
 * category, from the phone's cache when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPadWidgetsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138018");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search that returns the first view in the subtree, itself included, whose tag is
     * a LaunchPadItemDTO, or null. Tests use it both as a sign that item data is bound and as the
     * item view to tap.
     */
    private static View tagged(View view) {
        if (view.getTag() instanceof LaunchPadItemDTO) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before any
        // cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts the views with the given id in the whole subtree, the view itself included; a count
     * above one means a widget was added twice.
     */
    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** The list of a news widget of the given kind, configured for category 9, on a new screen. */
    private static ListView newsWidget(Class<? extends LaunchPadBaseView> kind, int listId) throws Exception {
        // Each call builds a new screen, so the offline widget cannot reuse the online widget's
        // views or adapter.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The handler only forwards each request to RestRequestManager on this screen; the other
        // callbacks do nothing, and onError returns false.
        RequestHandler requests = new RequestHandler(screen) {
            @Override public void call(Request request) { RestRequestManager.addRequest(request, screen); }
            @Override public void cancel(Request request) {}
            @Override public void onComplete(RestRequestBase request, RestResponseBase response) {}
            @Override public boolean onError(RestRequestBase request, int errorCode, String description) { return false; }
            @Override public void progressShow() {}
            @Override public void progressHide() {}
            @Override public void requestForResult(OnRequestForResultListener listener, Intent intent, int requestCode) {}
        };
        // Built through its (FragmentActivity, Handler, RequestHandler) constructor by reflection,
        // so one helper serves both news kinds; a kind without that constructor makes
        // getConstructor throw.
        LaunchPadBaseView widget = kind.getConstructor(FragmentActivity.class, Handler.class, RequestHandler.class)
                .newInstance(screen, new Handler(), requests);
        widget.bindData(GsonHelper.fromJson("{\"widget\":\"News\",\"instanceConfig\":{\"categoryId\":9}}",
                LaunchPadLayoutGroupDTO.class), "/home");
        // The caller passes the list id because the two kinds hold their lists under different
        // ids.
        return widget.getView().findViewById(listId);
    }

    @Test
    public void phoneDialsAndCouponRunsItsAction() throws Exception {
        // Layouts and items are stored under the app's own build namespace.
        int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
        // Two groups, each naming its items by itemGroup. The items added below join these groups
        // by the matching group name and the "/home" path given to the store.
        server.store().addLaunchPadLayout(namespaceId, "WidgetsLayout", "{\"layoutName\":\"WidgetsLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"CallPhones\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Phones\"}},{\"widget\":\"Coupons\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Coupons\"}}]}");
        server.store().addLaunchPadItem(namespaceId, null, "/home", "Phones", "Service desk",
                ActionType.PHONE_CALL.getCode(), "{\"callPhones\":[\"05921234567\"]}");
        server.store().addLaunchPadItem(namespaceId, null, "/home", "Coupons", "Maker zone",
                ActionType.MAKERZONE.getCode(), "{\"forumId\":5}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchpadFragment.actionActivity(screen, null, "WidgetsLayout", null);
        Activity home = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        View root = home.getWindow().getDecorView();
        // Waits for three things: the phone view exists, its text holds the number, and an
        // item-tagged view exists. Only then are both widgets bound and ready to be clicked.
        await(() -> home.findViewById(R.id.tv_phone) != null
                && ((TextView) home.findViewById(R.id.tv_phone)).getText().toString().contains("05921234567")
                && tagged(root) != null);

        ((View) home.findViewById(R.id.tv_phone).getParent()).performClick();
        // Clicking the phone text's parent must start a DIAL intent whose tel: URI is the number
        // from the item's callPhones.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05921234567", dial.getDataString());

        // The tagged item is the coupon; its click must open HackerSpaceActivity and pass the
        // item's action data unchanged under key_action_data.
        tagged(root).performClick();
        Intent maker = shadowOf(home).getNextStartedActivity();
        assertEquals(HackerSpaceActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("{\"forumId\":5}", maker.getStringExtra("key_action_data"));
    }

    @Test
    public void postsWidgetListsItsForumsPostsUnderAll() throws Exception {
        int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
        // One Posts group. Its item's action data names forum 7, the forum the post below is
        // created in.
        server.store().addLaunchPadLayout(namespaceId, "PostsLayout", "{\"layoutName\":\"PostsLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"Posts\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Posts\"}}]}");
        server.store().addLaunchPadItem(namespaceId, null, "/home", "Posts", "Notices",
                ActionType.POST_BY_CATEGORY.getCode(), "{\"forumId\":7,\"contentCategory\":1003,\"displayName\":\"Notices\"}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NewTopicCommand topic = new NewTopicCommand();
        topic.setForumId(7L);
        topic.setSubject("Lift out of order");
        // The post is created through the app's own request path before the launch pad opens, and
        // the test waits until the store holds it, so the widget's first load already sees it.
        RestRequestManager.addRequest(new NewTopicRequest(screen, topic).call(), screen);
        await(() -> server.store().posts().size() == 1);

        LaunchpadFragment.actionActivity(screen, null, "PostsLayout", null);
        Activity home = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        // Waits until the posts list exists and has rows; each row's item is a Post.
        await(() -> home.findViewById(R.id.list_shots) != null
                && ((ListView) home.findViewById(R.id.list_shots)).getCount() > 0);
        ListView posts = home.findViewById(R.id.list_shots);
        assertEquals("Lift out of order", ((Post) posts.getItemAtPosition(0)).getPostDTO().getSubject());
        // A click on row 0 with a null view and an id of 0 must open the detail screen for that
        // row's post.
        posts.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // POST_ID must equal the id the store gave the post.
        assertEquals(server.store().posts().get(0).get("id"), detail.getLongExtra("POST_ID", 0));
    }

    @Test
    public void bottomWidgetShowsOnceWhenTheLayoutIsUpdated() throws Exception {
        int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
        // The phones group asks for the bottom position; the same JSON is used in both versions of
        // the layout.
        String phones = "{\"widget\":\"CallPhones\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Phones\",\"position\":\"bottom\"}}";
        server.store().addLaunchPadLayout(namespaceId, "BottomLayout", "{\"layoutName\":\"BottomLayout\","
                + "\"displayName\":\"Home\",\"groups\":[" + phones + "]}");
        server.store().addLaunchPadItem(namespaceId, null, "/home", "Phones", "Service desk",
                ActionType.PHONE_CALL.getCode(), "{\"callPhones\":[\"05921234567\"]}");
        // The Coupons item is stored although the first layout has no Coupons group, so the
        // coupons widget of the layout published later has an item to bind.
        server.store().addLaunchPadItem(namespaceId, null, "/home", "Coupons", "Maker zone",
                ActionType.MAKERZONE.getCode(), "{\"forumId\":5}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchpadFragment.actionActivity(screen, null, "BottomLayout", null);
        FragmentLaunch home = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        View root = home.getWindow().getDecorView();
        // Under the first layout exactly one phone view shows.
        await(() -> count(root, R.id.tv_phone) == 1);

        // the layout is published again with a coupons widget above; the app, back in the
        // foreground, shows the new layout with the phone widget once at the bottom
        server.store().addLaunchPadLayout(namespaceId, "BottomLayout", "{\"layoutName\":\"BottomLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"Coupons\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Coupons\"}}," + phones + "]}");
        // Calls onBackgroundToForeground on each LaunchpadFragment that the activity holds, which
        // starts the reload described above.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LaunchpadFragment) {
                ((LaunchpadFragment) fragment).onBackgroundToForeground();
            }
        }
        // A tagged view appears only once the coupons widget is bound, so it marks the new layout
        // as shown. After that a phone-view count of one means the bottom widget was not added a
        // second time.
        await(() -> tagged(root) != null);
        assertEquals(1, count(root, R.id.tv_phone));
    }

    /** A news widget lists category 9's one news from the server, then from the cache once the server is down. */
    private void listsItsCategorysNewsAlsoWhenTheServerIsDown(Class<? extends LaunchPadBaseView> kind, int listId) throws Exception {
        // One news item in category 9 and one in category 8. A count of one therefore shows the
        // widget lists only its configured category.
        server.news.publish(9, "Gym closed", "Office", "http://127.0.0.1:1/b.html");
        server.news.publish(8, "Other park", "Office", "http://127.0.0.1:1/c.html");
        ListView online = newsWidget(kind, listId);
        await(() -> online.getAdapter().getCount() == 1);

        // With the server stopped, the second widget can get its one item only from what the first
        // load cached.
        server.stop();
        ListView offline = newsWidget(kind, listId);
        await(() -> offline.getAdapter().getCount() == 1);
    }

    @Test
    public void newsfeedListsItsCategorysCachedNewsWhenTheServerIsDown() throws Exception {
        // Newsfeed keeps its list under list_shots.
        listsItsCategorysNewsAlsoWhenTheServerIsDown(Newsfeed.class, R.id.list_shots);
    }

    @Test
    public void newsFlashListsItsCategorysCachedNewsWhenTheServerIsDown() throws Exception {
        // NewsFlash keeps its list under list.
        listsItsCategorysNewsAlsoWhenTheServerIsDown(NewsFlash.class, R.id.list);
    }
}
