/*
 * Each test starts the StandInServer through StandInSession, adds a commercial community for the
 * build's namespace, logs a user on and picks that community. It then calls
 * DispachingController.forward with an action code and JSON data, as the launch pad would.
 * Whatever forward started is read from the shadow of the calling activity. Where a screen must
 * show server data, that screen is built from the intent and the test waits for the text with
 * StandInSession.awaitShown. The server is stopped after every test.
 */
package com.taltevo.android.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.hotlines.HotlinesActivity;
import com.taltevo.android.plugin.accesscontrol.AccesscontrolActivity;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.modual.enterprisesettled.EnterprisesettledActivity;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * The launch pad's items, forwarded from the home as a tap forwards them: a plain screen opens, an
 * item's data reaches its screen (also where its handler is built by the other dispatcher: the door,
 * the hot lines), and a service of a user in no company is refused with the
 * certification prompt; the remote door item opens its door through the server; the activities by
 * tags, official activities and More items show what the server holds (a business category of
 * More, its shops), and the activity item the activity of its post. (The route
 * through ActionDispatcherActivity: ActionDispatcherActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPadActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by setUp and the tests: the park's id and default forum id are what the items and
     * posts refer to.
     */
    private StandInServer server;
    private Store.Community park;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        // This account is later looked up in the store by the same number, to check who opened a
        // door.
        StandInSession.logOn(server, "13800000092");
        StandInSession.pickCommunity(park.id);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the given string.
     * contentEquals compares against the CharSequence as it stands, and a view that neither
     * matches nor is a group ends its branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void itemsOpenTheirScreensAndAServiceAsksForACompany() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the intents the home started during its own setup, so each later
        // getNextStartedActivity returns only what forward has just started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home opened by itself
        }

        // Empty data is enough for an item that only opens a screen.
        DispachingController.forward(main, ActionType.ENTER_PARK.getCode(), "");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterprisesettledActivity.class.getName(), next.getComponent().getClassName());
        // Building the started screen checks that it comes up from the intent as it was forwarded.
        Robolectric.buildActivity(EnterprisesettledActivity.class, next).setup();

        DispachingController.forward(main, ActionType.POST_DETAILS.getCode(), "{\"forumId\":7,\"topicId\":42}");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        // The data's forumId and topicId arrive as the long extras FORUM_ID and POST_ID; 0 is the
        // default, so a missing extra would fail the check.
        assertEquals(7L, next.getLongExtra("FORUM_ID", 0));
        assertEquals(42L, next.getLongExtra("POST_ID", 0));

        DispachingController.forward(main, ActionType.PUNCH.getCode(), "");
        // The logged-on user belongs to no company, so this service item starts nothing and shows
        // the certification dialog; its text is searched for anywhere in the dialog's decor view.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shows(prompt.getWindow().getDecorView(), main.getString(Res.string(main, "access_need_verify"))));

        // handlers that take a name and a verify flag are handed on to the other dispatcher
        DispachingController.forward(main, ActionType.ACLINK.getCode(), "{\"isSupportQR\":1,\"isSupportSmart\":0}");
        // The access-control data passes its QR and smart flags as 1 and 0; only the screen it
        // opens is checked.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccesscontrolActivity.class.getName(), next.getComponent().getClassName());
        // The hot-line item needs no data.
        DispachingController.forward(main, ActionType.SERVICE_HOT_LINE.getCode(), "");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotlinesActivity.class.getName(), next.getComponent().getClassName());
        DispachingController.forward(main, ActionType.ACTIVITY_DETAIL.getCode(), "{\"forumId\":7,\"topicId\":43}");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        // This screen takes the topic under the extra key topicId, unlike the post detail's
        // POST_ID.
        assertEquals(43L, next.getLongExtra("topicId", 0));
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Res.id(app, "toast_text"))).getText().toString();
    }

    /** The item's door opens by its hardware id and says so; an item with no data says that. */
    @Test
    public void theRemoteDoorItemOpensItsDoor() throws Exception {
        // The door is registered under the same hardware id that the item's data names, so the
        // open request can find it.
        server.aclink.addDoor("A1:B2:C3", "Gate");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Counting toasts first lets the wait below end on a new toast rather than an old one,
        // since the open completes only after the server answers.
        int shown = ShadowToast.shownToastCount();
        DispachingController.forward(main, ActionType.ACLINK_REMOTE_OPEN.getCode(), "{\"hardwareId\":\"A1:B2:C3\"}");
        StandInSession.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("开门指令发送成功", toast());
        // The store records who opened the door, and it must be the logged-on user's id.
        assertEquals(server.store().user("13800000092").id, server.aclink.doors().get(0).get("openedBy"));

        DispachingController.forward(main, ActionType.ACLINK_REMOTE_OPEN.getCode(), "");
        // This toast is read straight after forward without waiting, so for empty data it has to
        // be shown synchronously.
        assertEquals("数据为空", toast());
    }

    /** The screen that the item of the action opens, once it shows the text. */
    private static FragmentLaunch itemShows(byte actionType, String actionData, String text) throws Exception {
        // A bare Activity serves as the home, so the only intent pending on it is the one forward
        // produces.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DispachingController.forward(home, actionType, actionData);
        // Every item passed to itemShows must open FragmentLaunch; the helper builds that screen
        // from the intent and returns once the text appears.
        FragmentLaunch screen = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        StandInSession.awaitShown(screen.getWindow().getDecorView(), text);
        return screen;
    }

    @Test
    public void theActivitiesByTagsItemShowsTheCategoriesAndTheFirstOnesActivities() throws Exception {
        server.activity.addCategory(TaltevoApp.getBuildConfigs().namespaceId, "Sports");
        server.activity.addCategory(TaltevoApp.getBuildConfigs().namespaceId, "Music");
        // Only Sports has an activity placed in it, so the second wait shows that the first
        // category's activities are loaded after the categories themselves.
        server.activity.place(server.activity.addActivity(7L, "Team hike", "North gate", "2026-12-20 09:00:00"), 3L, "Sports");
        FragmentLaunch tags = itemShows(ActionType.ACTIVITY.getCode(), "{\"scope\":1}", "Sports");
        StandInSession.awaitShown(tags.getWindow().getDecorView(), "Team hike");
    }

    /** Posts an official activity "Park run" at the Gate in the park's forum, as a user does; returns the post's id. */
    private long postActivity() throws Exception {
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(park.defaultForumId);
        cmd.setSubject("Park run");
        cmd.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
        // The officialFlag of 1 in the embedded JSON marks the activity as official, which the
        // official item's list is expected to show.
        cmd.setEmbeddedJson("{\"subject\":\"Park run\",\"location\":\"Gate\",\"startTime\":\"2026-12-20 09:00:00\",\"officialFlag\":1}");
        // The post is sent through the app's own request, as a user's post would be.
        StandInSession.send(new NewTopicRequest(app, cmd));
        // The post is read back as the store's first post; the tests that call this add no other
        // post beforehand.
        return (Long) server.store().posts().get(0).get("id");
    }

    @Test
    public void theOfficialItemListsTheOfficialActivities() throws Exception {
        postActivity();
        itemShows(ActionType.OFFICIAL_ACTIVITY.getCode(), "{}", "Park run");
    }

    /** The activity item names the post that carries the activity: its details show. */
    @Test
    public void theActivityItemShowsTheActivityOfItsPost() throws Exception {
        long topicId = postActivity();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DispachingController.forward(home, ActionType.ACTIVITY_DETAIL.getCode(),
                "{\"forumId\":" + park.defaultForumId + ",\"topicId\":" + topicId + "}");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        StandInSession.awaitShown(detail.getWindow().getDecorView(), "Gate");
        // The wait is on Gate because the location only arrives with the loaded activity; the
        // subject is then checked without waiting.
        assertTrue(shows(detail.getWindow().getDecorView(), "Park run"));
    }

    @Test
    public void theMoreItemListsTheBusinessCategoriesAndACategoryItsShops() throws Exception {
        // The business is added to the category that addBusinessCategory returns, so opening that
        // category lists it.
        server.business.addBusiness(server.category.addBusinessCategory("Food", "Restaurants near the park"),
                "Bakery", "Bread every morning", "http://127.0.0.1:9/bakery");
        FragmentLaunch more = itemShows(ActionType.MORE_BUTTON.getCode(),
                "{\"itemLocation\":\"/home\",\"itemGroup\":\"Default\"}", "Food");
        ((GridView) more.findViewById(Res.id(more, "gridView"))).performItemClick(null, 0, 0);
        // Tapping grid position 0, the only category, starts a second FragmentLaunch, built from
        // the intent the More screen started.
        View shops = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(more).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        StandInSession.awaitShown(shops, "Bakery");
    }
}
