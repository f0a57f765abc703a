package com.taltevo.android.group.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupAdminRequestCacheSupport;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.sdk.widget.dialog.ShareToContactsActivity;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupOpRequestDTO;
import com.taltevo.rest.group.GroupOpRequestStatus;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The user's groups: a public group is found by a search of its name and opens, for its creator,
 * on his management screen, which shows it, shows its QR code and deletes it; a private group chosen to share to is
 * handed back to the contacts chooser. Joining a public group that needs approval leaves the user waiting for it.
 * The administrator requests of one group, opened for that group, list the requests kept for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentsTest {

    private StandInServer server;
    /**
     * A plain activity that stands in for the screen every launch starts from, and the source of
     * the intents the tests read back.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138041");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A group the user makes through the app's request, which also keeps it in the group cache. */
    private long create(String name, byte privateFlag) throws Exception {
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName(name);
        cmd.setDescription("Morning runs");
        cmd.setPrivateFlag(privateFlag);
        RestRequestManager.addRequest(new CreateRequest(home, cmd).call(), home);
        // The server is checked first, since the new group's id is read from the server's records.
        await(() -> !server.club.clubsOf(server.store().user("13800138041")).isEmpty());
        // get(0) is the group just made, since no test calls create more than once.
        long id = (Long) ((java.util.Map<?, ?>) server.club.clubsOf(server.store().user("13800138041")).get(0)).get("id");
        // Returns only once the group cache also holds the group, because the screens opened next
        // look the group up there.
        await(() -> GroupCacheSupport.getByGroupId(home, id) != null);
        return id;
    }

    @Test
    public void searchedGroupOpensOnItsCreatorsScreen() throws Exception {
        // Flag 0 makes the group public, which the search screen lists.
        long id = create("Runners", (byte) 0);
        AddGroupFragment.actionActivity(home);
        FragmentLaunch add = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.txt_search)).setText("Run");
        ListView rows = add.findViewById(android.R.id.list);
        await(() -> rows.getAdapter().getCount() > 1); // the group and the loading footer
        assertEquals("Runners", ((GroupDTO) rows.getItemAtPosition(0)).getName());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        Intent info = shadowOf(add).getNextStartedActivity();
        // The next screen is FragmentLaunch hosting the creator's info fragment, named in the
        // "fragment-name" extra, with the group's id in "key_pnc_id".
        assertEquals(PublicGroupInfoForCreatorFragment.class.getName(), info.getStringExtra("fragment-name"));
        assertEquals(id, info.getLongExtra("key_pnc_id", 0));
        // Opening a result also closes the search screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void creatorSeesHisGroupAndDeletesIt() throws Exception {
        long id = create("Runners", (byte) 0);
        PublicGroupInfoForCreatorFragment.actionActivity(home, id);
        FragmentLaunch info = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView count = info.findViewById(R.id.tv_subscribed_count);
        // The count of 1 is the creator alone, and waiting for it means the group's details have
        // loaded.
        await(() -> "1".equals(count.getText().toString()));
        assertEquals("Runners", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Morning runs", ((TextView) info.findViewById(R.id.tv_desc)).getText().toString());

        info.findViewById(R.id.btn_delete).performClick();
        // Delete asks first, and only the dialog's confirm button removes the group.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_confirm).performClick();
        await(info::isFinishing);
        // The server no longer has the club, so the delete reached it.
        assertNull(server.club.club(id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the code's logo is the launcher icon, decoded as a bitmap
    public void creatorShowsHisGroupsQRCode() throws Exception {
        long id = create("Runners", (byte) 0);
        PublicGroupInfoForCreatorFragment.actionActivity(home, id);
        FragmentLaunch info = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the name, so the group's details have loaded before the QR row is clicked.
        await(() -> "Runners".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        info.findViewById(R.id.layout_qr).performClick();

        Intent preview = shadowOf(info).getNextStartedActivity();
        assertEquals(QRCodePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The action data is JSON holding the group's id, the privateFlag of 0 given to create,
        // and the logged-on user's uid as the inviter.
        assertEquals("{\"groupId\":" + id + ",\"privateFlag\":0,\"inviterId\":" + LocalPreferences.getUid(info) + "}",
                preview.getStringExtra(QRCodePreviewActivity.KEY_ACTION_DATA));
        QRCodePreviewActivity code = Robolectric.buildActivity(QRCodePreviewActivity.class, preview).setup().get();
        ImageView image = code.findViewById(R.id.qrcode_image);
        await(() -> image.getDrawable() != null); // the code the server made for the group's action
    }

    @Test
    public void joiningAGroupThatNeedsApprovalLeavesHimWaiting() throws Exception {
        long id = server.club.addClub("Runners", "Morning runs", 1); // needs approval
        PublicGroupInfoFragment.action(home, id);
        FragmentLaunch info = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the cache to hold the club, since it was put on the server directly and not
        // made through the app.
        await(() -> GroupCacheSupport.getByGroupId(home, id) != null);
        info.findViewById(R.id.btn_subscribe).performClick();
        await(info::isFinishing);
        // The same status is set both on the server and in the local cache, so the join updated
        // each of them.
        assertEquals(Byte.valueOf((byte) 1), server.club.memberStatus(id, server.store().user("13800138041").id));
        assertEquals(Byte.valueOf((byte) 1), GroupCacheSupport.getByGroupId(home, id).getMemberStatus());
    }

    @Test
    public void requestsOfOneGroupListThoseKeptForIt() throws Exception {
        GroupOpRequestDTO request = new GroupOpRequestDTO();
        request.setId(7L);
        request.setGroupId(42L);
        request.setRequestorName("Ann");
        request.setOperationType((byte) 1);
        request.setStatus(GroupOpRequestStatus.REQUESTING.getCode());
        // Only the local cache is filled. The screen below is expected to list it from there,
        // without asking the server.
        GroupAdminRequestCacheSupport.updateAll(home, Collections.singletonList(request));
        // Opened for group 42, the id given to the cached request.
        GroupManagerAppliesFragment.actionActivityForOneGroup(home, 42L);
        FragmentLaunch applies = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = applies.findViewById(R.id.notice_apply_list);
        // The list's adapter wraps the request adapter with header or footer views, so only the
        // wrapped adapter's count counts requests.
        assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void privateGroupChosenToShareToIsHandedBack() throws Exception {
        // Flag 1 makes the group private, so it appears in the private-group share list.
        long id = create("Family", (byte) 1);
        // as the contacts chooser's menu item opens it (the chooser itself needs a current scene)
        FragmentLaunch.launchForResult(home, SharePrivateGroupListFragment.class.getName(), null, 3);
        FragmentLaunch share = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = share.findViewById(R.id.list_nc);
        assertEquals(2, rows.getAdapter().getCount()); // the scene's own group, then the user's
        assertEquals("Family", ((GroupDTO) rows.getItemAtPosition(1)).getName());
        // Row 1 is the user's group, after the scene's own group at row 0.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(share::isFinishing);
        // The pick comes back as RESULT_OK with the chosen contacts list, stored as a Serializable
        // extra under the chooser's class name.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        @SuppressWarnings("unchecked")
        List<ShareToContactsActivity.ShareContact> chosen = (List<ShareToContactsActivity.ShareContact>)
                shadowOf(share).getResultIntent().getSerializableExtra(ShareToContactsActivity.class.getName());
        // The first chosen contact carries the group's id.
        assertEquals(id, chosen.get(0).id);
        assertEquals(2, chosen.get(0).type);
    }
}
