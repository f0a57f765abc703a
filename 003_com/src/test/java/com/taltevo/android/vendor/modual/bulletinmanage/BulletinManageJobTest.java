package com.taltevo.android.vendor.modual.bulletinmanage;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import server.StandInServer;
import server.Store;

/**
 * Bulletin management, opened from the launch pad: a manager sees his community's bulletin, opens
 * it, and, holding the privilege to publish, starts a new bulletin from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinManageJobTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The options menu as the window builds it, with the hosted fragment's items. */
    private static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void aManagerSeesHisCommunitysBulletinAndStartsANewOne() throws Exception {
        server = StandInSession.start();
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park", (byte) 1);
        StandInSession.logOn(server, "13800000071");
        server.orgAdmin.manage("13800000071", park.id);
        server.orgAdmin.grant("13800000071", 10100L, 10155L); // the bulletin module's publish privilege
        long bulletin = server.orgAdmin.addTopic(park.id, PostCategory.BULLETIN.getContentCategoryId(), "Water cut", "Tuesday 9 to 12");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DispachingController.forward(home, ActionType.NOTICE_MANAGERMENT.getCode(), "");
        FragmentLaunch manage = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = manage.findViewById(R.id.listview);
        await(() -> list.getItemAtPosition(1) instanceof Post);
        Post post = (Post) list.getItemAtPosition(1);
        assertEquals("Water cut", post.getPostDTO().getSubject());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        Intent detail = shadowOf(manage).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bulletin, detail.getLongExtra("POST_ID", 0));

        await(() -> optionsMenu(manage).findItem(R.id.menu_new) != null);
        shadowOf(manage).clickMenuItem(R.id.menu_new);
        Intent editor = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(PostEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(PostCategory.BULLETIN.getContentCategoryId(), editor.getLongExtra("contentCategory", 0));
    }
}
