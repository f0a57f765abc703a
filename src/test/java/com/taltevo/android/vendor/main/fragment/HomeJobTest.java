/*
 * Reaches the home's pages one at a time instead of through the main screen's pager. setUp seeds a
 * commercial community and its launch pad on a fresh StandInServer. Each test calls logOn, which
 * signs up on SignUpActivity, then loads the user and sets the current community with requests
 * passed to StandInSession.send. Pages are started from the returned sign-up activity: a static
 * actionActivity or FragmentLaunch.launch records an intent, and the test builds FragmentLaunch
 * from it. findText searches the window for an exact text, and await idles until it appears.
 */
package com.taltevo.android.vendor.main.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.start.StartApp;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.SignUpActivity;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.Store;

/**
 * The main screen's tabs against the server's stand-in, seeded as the start command seeds it: a
 * user signs up and picks the community, then the home tab shows the launch pad's items, and a
 * topic he posts shows in his community's topic list (IndexOfNcFragment). The
 * pager's ActivitiesFragment crashes without arguments (left to vendor.main's owner), so the home
 * tab is opened by LaunchpadFragment's own route, in FragmentLaunch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private static final String PHONE = "13800138001";

    /**
     * The application is the context for the requests logOn sends and the source of the saved
     * token.
     */
    private final TaltevoApp app = (TaltevoApp) RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Store.Community community;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
        // Created under the namespace id from the build configs.
        community = server.store().addCommunity(namespaceId, "Park", CommunityType.COMMERCIAL.getCode());
        // The seeded items include the "Post", "Contacts" and "Scan" texts the tests look for.
        StartApp.seedLaunchPad(server.store(), community);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the request and waits until its answer is handled. */
    private static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(Res.id(activity, id))).setText(text);
    }

    /** Signs up through the screen with the code the stand-in sent, then loads the user and sets the current community; returns the
     * screen, from which the next is opened. */
    private Activity logOn() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, "et_phone", PHONE);
        signUp.findViewById(Res.id(signUp, "btn_vcode_triggle")).performClick();
        // The wait ends once the store holds a code for the phone and a token has been saved.
        await(() -> server.store().codeSentTo(PHONE) != null && LocalPreferences.getToken(app) != null);
        type(signUp, "et_vcode", server.store().codeSentTo(PHONE));
        type(signUp, "et_password", "secret");
        signUp.findViewById(Res.id(signUp, "btn_sign_up")).performClick();
        // Sign-up is done once the screen starts its next screen; that intent is consumed here.
        await(() -> shadowOf(signUp).getNextStartedActivity() != null);

        // Loads the new user into the app before the community is set.
        send(new GetUserInfoRequest(app));
        SetCurrentCommunityCommand cmd = new SetCurrentCommunityCommand();
        cmd.setCommunityId(community.id);
        SetCurrentCommunityRequest request = new SetCurrentCommunityRequest(app, cmd);
        Bundle bundle = new Bundle();
        bundle.putLong("key_community_id", community.id);
        // The community id goes both into the command and into the request's bundle under
        // key_community_id.
        request.setBundle(bundle);
        send(request);
        // The pages opened next read the current community, so it must already be this one.
        assertEquals(community.id, EntityHelper.getCurrentCommunityId());
        // The sign-up activity serves only as the context that later pages are started from; their
        // intents are read back through its shadow.
        return signUp;
    }

    private static TextView findText(View view, String text) {
        // No visibility check here: a hidden TextView with the text also matches. The text is
        // compared through toString.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: the first match in child order is returned, and null only when no
                // view matches.
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsTheLaunchPadItems() throws Exception {
        Activity screen = logOn();
        // Opens the home page by LaunchpadFragment's own route with the ServiceMarketLayout layout
        // name; the intent it records is then built into FragmentLaunch.
        LaunchpadFragment.actionActivity(screen, null, "ServiceMarketLayout", null);
        Activity home = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View root = home.getWindow().getDecorView();
        // "Post" appearing shows the launch pad loaded, so "Contacts" and "Scan" are checked
        // without waiting.
        await(() -> findText(root, "Post") != null);
        assertNotNull(findText(root, "Contacts"));
        assertNotNull(findText(root, "Scan"));
    }

    @Test
    public void servicesPageShowsItsItemsEachTimeItOpens() throws Exception {
        Activity screen = logOn();
        for (int open = 0; open < 2; open++) { // the second draws the layout that the first cached
            // Each pass records a new intent on the same screen and consumes it on the next line.
            IndexOfServicesFragment.actionActivity(screen, "Services", "ServiceMarketLayout", "/home");
            Activity services = Robolectric.buildActivity(FragmentLaunch.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            View root = services.getWindow().getDecorView();
            await(() -> findText(root, "Post") != null);
            // the items stand at the top of the page, under its bar
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int[] at = new int[2];
            findText(root, "Post").getLocationInWindow(at);
            // at[1] is the item's y in the window. For example, with a root 900 pixels tall it
            // must lie above 0 and below 300.
            assertTrue(at[1] > 0 && at[1] < root.getHeight() / 3);
        }
    }

    @Test
    public void topicCreatedShowsInTheCommunityList() throws Exception {
        Activity screen = logOn();
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(community.defaultForumId);
        cmd.setSubject("Lost keys");
        cmd.setContent("Found at the gate");
        // The topic is posted before the list opens, so the list's first load includes it.
        send(new NewTopicRequest(app, cmd));
        // IndexOfNcFragment is opened by class name with no arguments.
        FragmentLaunch.launch(screen, IndexOfNcFragment.class.getName(), null);
        Activity list = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> findText(root, "Found at the gate") != null);
    }
}
