/*
 * Checks joining a private group from a scanned code. Each test builds the group-details action
 * intent, lets `ActionDispatcherActivity` handle it and takes the service it starts. It runs that
 * service's command by hand, then checks the server's membership, the started activity, the group
 * cache and toasts. Whether the inviter is a member of the group decides whether the join works.
 */
package com.taltevo.android.group.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * A private group's QR code, scanned, opens the group action (as QRCodeJobTest shows), which
 * starts the join service: the user joins the group through the member who handed the code on,
 * its conversation opens and the group is cached with him a member. A code handed on by someone
 * outside the group fails to join.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupByQRCodeServiceTest {

    /**
     * The requests, the group cache and the started-activity records all use this one application,
     * so later checks read its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138031");
        // Cleared so that the failure test's latest toast can only come from its own join.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the group action of the scanned code and runs the join service it starts. */
    private void scanned(long group, long inviter) {
        // The data has the shape of a group's QR code payload, here with `privateFlag` 1 for a
        // private group.
        Intent action = ActionDispatcherActivity.getIntent(app, ActionType.GROUP_DETAILS.getCode(),
                "{\"groupId\":" + group + ",\"privateFlag\":1,\"inviterId\":" + inviter + "}");
        ActionDispatcherActivity dispatcher = Robolectric.buildActivity(ActionDispatcherActivity.class, action).setup().get();
        Intent service = shadowOf(dispatcher).getNextStartedService();
        // Skips the `PushServer` starts the app makes on launch; the loop expects a join service
        // to follow, and with none queued the next lookup is `null` and the test fails there.
        while (service.getComponent().getClassName().equals(PushServer.class.getName())) {
            service = shadowOf(dispatcher).getNextStartedService(); // the app's start
        }
        assertEquals(JoinGroupByQRCodeService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is created and
        // `startCommand` is called here with flags 0 and start id 1.
        Robolectric.buildService(JoinGroupByQRCodeService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void scannedPrivateGroupIsJoinedAndItsConversationOpens() throws Exception {
        long inviter = server.store().addUser("13800138032", "secret").id;
        long group = server.club.addClub("Hikers", "Weekend hikes", 1);
        // Only the inviter's membership separates this case from the stranger's, where the join
        // fails.
        server.club.addMember(group, inviter);
        scanned(group, inviter);
        // The group appearing in the cache marks the join as finished, so the checks below do not
        // race it.
        StandInSession.await(() -> GroupCacheSupport.getByGroupId(app, group) != null);
        assertEquals(Byte.valueOf(GroupMemberStatus.ACTIVE.getCode()), server.club.memberStatus(group, LocalPreferences.getUid(app)));
        // The conversation is started through the application, so its shadow, not the
        // dispatcher's, records it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        GroupDTO cached = GroupCacheSupport.getByGroupId(app, group);
        assertEquals("Hikers", cached.getName());
        assertEquals(Byte.valueOf(GroupMemberStatus.ACTIVE.getCode()), cached.getMemberStatus());
    }

    @Test
    public void codeOfSomeoneOutsideTheGroupFailsToJoin() throws Exception {
        long stranger = server.store().addUser("13800138033", "secret").id;
        long group = server.club.addClub("Hikers", "Weekend hikes", 1);
        scanned(group, stranger);
        // The failure is reported asynchronously, so the test waits for the toast before reading
        // its text.
        StandInSession.await(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(app, "toast_text"));
        assertEquals(app.getString(Res.string(app, "ng_join_fail")), toast.getText().toString());
        // `null` means the server holds no membership record at all for the user.
        assertNull(server.club.memberStatus(group, LocalPreferences.getUid(app)));
        // `peek` leaves the queue as it is; `null` means no conversation was opened.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
