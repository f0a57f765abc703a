/*
 * Runs the creator's side of a club against a StandInServer started for each test. Clubs are made
 * through the app's own CreateRequest, so the id comes back from the server's list and not from
 * seeding. page signs the creator in, creates the club and opens its page; open adds the settings
 * screen on top. Both store the club id and the page in fields that the tests read later. Every
 * change travels asynchronously, so results are checked on the server's stored club map after
 * polling with await.
 */
package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateGroupCommand;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A club seen by its creator: its members listed under their roles and found by name; its settings, opened from the
 * club's page, where asking for approval to join reaches the club (and stays when the description is then written), dissolving it ends it (and
 * closes the page), and handing it to a member picked from the members makes him its creator; he
 * broadcasts and posts from its page, which then shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSettingActivityTest {

    private StandInServer server;
    /**
     * Id of the club that page() created; it is set before any test reads server.club.club(club).
     */
    private long club;
    /**
     * The club page that open() starts the settings from, kept so a test can wait for it to close
     * after the club is dissolved.
     */
    private ClubDetailActivity page;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() throws Exception {
        // the club page's own lists may still be on their way: they land before the server goes
        long end = System.currentTimeMillis() + 500;
        // The deadline is fixed before polling, so this always waits about half a second, whatever
        // the app is doing.
        await(() -> System.currentTimeMillis() > end);
        server.stop();
    }

    /** Signs the creator up, has him create a club (with the member, if any) and opens its page. */
    private ClubDetailActivity page(String creator, Long member) throws Exception {
        // The club id is taken from the first entry in the creator's list, so each test needs a
        // creator who is new to this server. The member is added on the server before the page
        // opens, and the page returns only once the club's name shows.
        StandInSession.logOn(server, creator);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName("Runners");
        cmd.setPrivateFlag((byte) 0);
        // The request is sent through RestRequestManager with the blank Activity as its context,
        // the way a screen would send it.
        RestRequestManager.addRequest(new CreateRequest(page, cmd).call(), page);
        long uid = LocalPreferences.getUid(page);
        // Creation is asynchronous, so the creator's club list is polled until the club appears.
        await(() -> !server.club.clubsOf(server.store().user(creator)).isEmpty());
        // clubsOf gives maps, and their id entry is read as a Long.
        club = (Long) ((Map<?, ?>) server.club.clubsOf(server.store().user(creator)).get(0)).get("id");
        if (member != null) {
            server.club.addMember(club, member);
        }
        ClubDetailActivity.actionActivity(page, club);
        ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> "Runners".equals(name.getText().toString()));
        // The page must run as the same logged-on user who created the club.
        assertEquals(uid, LocalPreferences.getUid(detail));
        return detail;
    }

    /** The club's settings, opened from its page. */
    private ClubSettingActivity open(String creator, Long member) throws Exception {
        page = page(creator, member);
        // Settings are reached only through the page's menu item; the Intent it starts carries the
        // club to ClubSettingActivity.
        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_settings));
        return Robolectric.buildActivity(ClubSettingActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Makes the row at position afresh through the adapter, with no view to reuse, and reads the
     * text of the view with that id inside it.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void membersShowUnderTheirRoles() throws Exception {
        long member = server.store().addUser("13800138014", "secret").id;
        ClubDetailActivity detail = page("13800138015", member);
        detail.findViewById(R.id.layout_member).performClick();
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = members.findViewById(R.id.pinned_section_list_view);
        // Exactly six rows means both people have loaded; the asserts below fix rows 1 and 3 as
        // role headers and row 4 as the added member.
        await(() -> list.getAdapter().getCount() == 6);
        assertEquals("创建者", text(list, 1, R.id.tv_section_name));
        assertEquals("成员", text(list, 3, R.id.tv_section_name));
        assertEquals("13800138014", text(list, 4, R.id.name));

        // The search entry is inside row 0 of the list, so it is reached through a freshly made
        // view of that row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_search).performClick();
        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        EditText words = search.findViewById(R.id.search_src_text);
        // Part of the member's number, sent with the search editor action, must match that one
        // member and nobody else.
        words.setText("8014");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("13800138014", ((TextView) AllClubActivityTest.row(found, 0).findViewById(R.id.name)).getText().toString());
    }

    /**
     * Shared by the dissolve and transfer tests: it waits until the confirmation AlertDialog is
     * shown, then accepts it.
     */
    private static void confirm() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void approvalAskedForReachesTheClubAndDissolvingEndsIt() throws Exception {
        ClubSettingActivity settings = open("13800138010", null);
        ((SwitchCompat) settings.findViewById(R.id.switch_compat)).setChecked(true);
        // Turning the switch on must reach the server as joinPolicy 1; this is polled because the
        // save is asynchronous.
        await(() -> Integer.valueOf(1).equals(server.club.club(club).get("joinPolicy")));
        settings.findViewById(R.id.layout_desc).performClick(); // a description written after keeps the approval
        // The description editor's result is fed back by hand under the "result" extra.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "Morning runs"));
        await(() -> "Morning runs".equals(server.club.club(club).get("description")));
        // joinPolicy is read again after the description is saved, so saving one setting must
        // leave the other as it was.
        assertEquals(1, server.club.club(club).get("joinPolicy"));

        settings.findViewById(R.id.btn_dissolution).performClick();
        confirm();
        await(settings::isFinishing);
        // Once dissolved, the club is gone from the server and club() returns null.
        assertNull(server.club.club(club));
        await(page::isFinishing); // the page under the settings closes with its club
    }

    @Test
    public void creatorBroadcastsAndPostsAndHisPageShowsBoth() throws Exception {
        // The flag is static, so it stays set for any later test in the same process.
        ClubConstant.adminBroadcastFlag = true; // the namespace lets administrators broadcast, as the clubs tab reads it
        ClubDetailActivity detail = page("13800138016", null);
        detail.findViewById(R.id.broadcast_container).performClick();
        BroadcastActivity broadcasts = Robolectric.buildActivity(BroadcastActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The options menu is built by hand on a RoboMenu, so the send item can be checked to
        // exist before it is selected.
        Menu menu = new RoboMenu(broadcasts);
        broadcasts.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_action_send_broadcast));
        broadcasts.onOptionsItemSelected(menu.findItem(R.id.menu_action_send_broadcast));
        SendBroadcastActivity send = Robolectric.buildActivity(SendBroadcastActivity.class,
                shadowOf(broadcasts).getNextStartedActivity()).setup().get();
        ((TextInputLayout) send.findViewById(R.id.text_input_layout_title)).getEditText().setText("Sunday run");
        ((TextInputLayout) send.findViewById(R.id.text_input_layout_content)).getEditText().setText("Meet at seven");
        assertTrue(shadowOf(send).clickMenuItem(R.id.menu_forum_send));
        // The broadcast's content must turn up on the club page that is still open under the
        // broadcast screens.
        StandInSession.awaitShown(detail.getWindow().getDecorView(), "Meet at seven");

        View empty = detail.findViewById(R.id.layout_empty); // 这里还没有内容
        // Before any post, the page shows its empty view.
        assertEquals(View.VISIBLE, empty.getVisibility());
        detail.findViewById(R.id.fab_topic).performClick();
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit_text)).setText("Club run Sunday");
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_action_submit));
        // After the post is submitted, the page must load it and hide the empty view.
        await(() -> empty.getVisibility() == View.GONE);
    }

    @Test
    public void clubHandedToAMemberMakesHimItsCreator() throws Exception {
        long member = server.store().addUser("13800138011", "secret").id;
        // The member is added before the page opens, so he is already among the members the
        // transfer picker lists.
        ClubSettingActivity settings = open("13800138012", member);

        settings.findViewById(R.id.transfer_authority_container).performClick();
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = members.findViewById(R.id.pinned_section_list_view);
        // More than three rows means the member has loaded; row 2 is then him, and clicking it
        // picks him, once confirmed, as the new creator.
        await(() -> list.getAdapter().getCount() > 3);
        assertEquals("13800138011", text(list, 2, R.id.name));
        list.getAdapter().getView(2, null, list).performClick();
        confirm();
        await(members::isFinishing);
        // creatorUid now holds the member's id, and the settings screen has closed along with the
        // picker.
        assertEquals(member, server.club.club(club).get("creatorUid"));
        assertTrue(settings.isFinishing());
    }
}
