/*
 * Drives bulletin management end to end under Robolectric against a StandInServer. The server is
 * first seeded with a community, a manager who holds a privilege, and one bulletin topic. The
 * launch pad action then opens the management screen, and the test opens the listed bulletin's
 * detail and follows the menu's new item into the editor. It picks the community as scope through
 * a separate picker screen, submits, and hands the editor's result back by hand so the list
 * reloads with the new post first. The server is started inside the test and stopped in tearDown.
 */
package com.taltevo.android.vendor.modual.bulletinmanage;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Collections;

import server.StandInServer;
import server.Store;

/**
 * Bulletin management, opened from the launch pad: a manager sees his community's bulletin, opens
 * it, and, holding the privilege to publish, writes a new bulletin from the menu, picks his
 * community as its scope and posts it; it is listed first.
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
        // onCreatePanelMenu lets the activity and its hosted fragment add their items, and
        // onPreparePanel then runs the prepare pass that can show or hide them, so both calls are
        // needed before findItem reflects what a user would see.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void aManagerSeesHisCommunitysBulletinAndPostsANewOne() throws Exception {
        server = StandInSession.start();
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park", (byte) 1);
        StandInSession.logOn(server, "13800000071");
        // Both the manage and grant calls are keyed by the phone number just passed to logOn, so
        // logOn must come first.
        server.orgAdmin.manage("13800000071", park.id);
        server.orgAdmin.grant("13800000071", 10100L, 10155L); // the bulletin module's publish privilege
        // his community and company, as the address screen sets them
        StandInSession.pickCommunity(park.id);
        // The entity's JSON carries the community's id, name and defaultForumId; the last
        // assertion compares the new post's forum id with that same defaultForumId.
        Entity company = new Entity(3L, "Acme", null, null, 2, "{\"id\":3,\"name\":\"Acme\",\"contactStatus\":3,\"communityId\":"
                + park.id + ",\"communityName\":\"Park\",\"defaultForumId\":" + park.defaultForumId + "}");
        // The entity is cached under type 2, the same type given to its constructor, before it is
        // made the current context.
        EntityCache.updateAll(RuntimeEnvironment.getApplication(), 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        // The returned topic id is what the POST_ID extra must carry when the listed bulletin is
        // opened.
        long bulletin = server.orgAdmin.addTopic(park.id, PostCategory.BULLETIN.getContentCategoryId(), "Water cut", "Tuesday 9 to 12");

        // A bare Activity only serves as the starting point for forward; the intent it starts is
        // what the next line builds into the management screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DispachingController.forward(home, ActionType.NOTICE_MANAGERMENT.getCode(), "");
        FragmentLaunch manage = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = manage.findViewById(R.id.listview);
        // The bulletin is looked for at position 1, not 0, so position 0 of this list is not a
        // post; await polls until the server's reply has filled that row.
        await(() -> list.getItemAtPosition(1) instanceof Post);
        Post post = (Post) list.getItemAtPosition(1);
        assertEquals("Water cut", post.getPostDTO().getSubject());
        // The adapter builds a real row view for position 1, and the list supplies that row's id,
        // so the click carries what a tap would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        Intent detail = shadowOf(manage).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bulletin, detail.getLongExtra("POST_ID", 0));

        // The test waits for the new item rather than assuming it exists; optionsMenu rebuilds the
        // menu on every poll, so each check sees the current prepare pass.
        await(() -> optionsMenu(manage).findItem(R.id.menu_new) != null);
        shadowOf(manage).clickMenuItem(R.id.menu_new);
        // The editor is started for a result, and its request intent is kept because receiveResult
        // at the end must be given that same intent to match the request.
        Intent editor = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(PostEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor learns which category it writes in from the contentCategory extra, which must
        // be the bulletin's category id.
        assertEquals(PostCategory.BULLETIN.getContentCategoryId(), editor.getLongExtra("contentCategory", 0));

        PostEditorActivity write = Robolectric.buildActivity(PostEditorActivity.class, editor).setup().get();
        // The editor's fields are children of layout_container, each with its own et_edit_text;
        // child 0 takes the subject checked later and child 2 the body, so these indexes follow
        // the editor's field order.
        ViewGroup fields = write.findViewById(R.id.layout_container);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_edit_text)).setText("Lift check");
        ((EditText) fields.getChildAt(2).findViewById(R.id.et_edit_text)).setText("Thursday morning");
        TextView scope = write.findViewById(R.id.editer_sub_menu_content);
        // Clicking the scope row starts the picker for a result, and the picker is then built from
        // that intent as its own FragmentLaunch.
        write.findViewById(R.id.editer_sub_menu_layout).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        FragmentLaunch picker = Robolectric.buildActivity(FragmentLaunch.class, pick).setup().get();
        picker.findViewById(R.id.layout_scope_main).performClick(); // his community
        // Choosing the scope must finish the picker at once, with its result already set.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the editor here; only after that does the scope text show
        // the community's name.
        shadowOf(write).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Park", scope.getText().toString());
        shadowOf(write).clickMenuItem(R.id.menu_action_submit);
        await(write::isFinishing);
        // RESULT_OK with no data is delivered under the editor's request intent, which makes the
        // management list reload; the wait below then expects the new post at position 1, ahead of
        // the older bulletin.
        shadowOf(manage).receiveResult(editor, Activity.RESULT_OK, null);
        await(() -> list.getItemAtPosition(1) instanceof Post && "Lift check".equals(((Post) list.getItemAtPosition(1)).getPostDTO().getSubject()));
        // The new post's forum id must equal the community's default forum, the same id put into
        // the company's JSON above.
        assertEquals(park.defaultForumId, ((Post) list.getItemAtPosition(1)).getPostDTO().getForumId().longValue());
    }
}
