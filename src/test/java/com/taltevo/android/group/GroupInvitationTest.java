package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.group.fragment.GroupMemberInviteFragment;
import com.taltevo.android.message.session.SessionFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.PushGateway;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.GroupPrivacy;

import java.net.URLEncoder;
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
 * A colleague invites the user to his group chat: the invitation stands in the user's messages
 * list, and agreeing to it there makes him a member of the group. The user, inviting a colleague
 * into one of his own group chats, names that colleague as the invitee.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInvitationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private PushGateway gateway;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // The gateway is started before it is told of the server and before its url is read, since
        // that url is what the next line stores.
        gateway = new PushGateway().start().tellsOf(server);
        // Set after both are started, and before any test logs on or opens a screen.
        server.accessPoint = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        // Both are stopped after every test, failed or not.
        server.stop();
        gateway.stop();
    }


    @Test
    public void anInvitationAgreedToInTheMessagesListMakesHimAMember() throws Exception {
        server.store().addUser("13900000001", "secret");
        StandInSession.logOn(server, "13800138000");
        // the colleague, on his phone, makes a group chat and invites him, as 我的群聊's 新建 does
        String token = StandInSession.tokenOf(server, "13900000001", "secret");
        // The new group's id is read from the response object of the JSON the call returns.
        long group = JsonParser.parseString(StandInSession.call(server, "/group/create?name=Lunch&privateFlag=1&token=" + token))
                .getAsJsonObject().getAsJsonObject("response").get("id").getAsLong();
        // userIds%5B0%5D is the URL-encoded form of userIds[0], the one-element list that names
        // the logged-on user as the invitee.
        StandInSession.call(server, "/group/inviteToJoin?groupId=" + group + "&userIds%5B0%5D=" + LocalPreferences.getUid(app) + "&token=" + token);

        // A bare activity serves only as the starting point for the messages screen.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentLaunch.launch(profile, SessionFragment.class);
        FragmentLaunch sessions = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock goes on
            // The invitation's text is looked for anywhere in the window, and the looper is
            // advanced before each look.
            return StandInSession.find(sessions.getWindow().getDecorView(), "13900000001 invites you to join Lunch") != null;
        });
        ((View) StandInSession.find(sessions.getWindow().getDecorView(), "13900000001 invites you to join Lunch").getParent())
                .performClick();
        FragmentLaunch invitation = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(sessions).getNextStartedActivity())
                .setup().get();
        invitation.findViewById(R.id.notice_apply_btn_agree).performClick();
        // The token is URL-encoded because it is put into a query string.
        String mine = URLEncoder.encode(LocalPreferences.getToken(app), "UTF-8");
        // The name is matched with its quotes, so only a JSON string value equal to Lunch counts,
        // not a longer name that merely contains it.
        await(() -> groupsOf(mine).contains("\"Lunch\""));
    }

    @Test
    public void aGroupChosenToInviteIntoNamesTheInvitee() throws Exception {
        Store.User colleague = server.store().addUser("13900000001", "secret");
        StandInSession.logOn(server, "13800138000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName("Lunch");
        cmd.setPrivateFlag((byte) 1);
        // The group is made through the app's own request, so the local group cache holds it as a
        // private group.
        RestRequestManager.addRequest(new CreateRequest(home, cmd).call(), home);
        await(() -> !GroupCacheSupport.getActiveGroup(app, GroupPrivacy.PRIVATE).isEmpty());
        // get(0) is the group just made, since no other private group is made in this test.
        long group = GroupCacheSupport.getActiveGroup(app, GroupPrivacy.PRIVATE).get(0).getId();

        // Opens the invite screen for the colleague, and its list offers the user's groups to
        // invite him into.
        GroupMemberInviteFragment.actionActivity(home, colleague.id);
        FragmentLaunch invite = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = invite.findViewById(R.id.list);
        // Row 0 is the user's only group, so clicking it sends the invitation.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The screen finishes once the invitation is done.
        await(invite::isFinishing);
        assertEquals(Byte.valueOf((byte) 2), server.club.memberStatus(group, colleague.id)); // waits to accept
    }

    /**
     * Calls the server as the owner of the token and returns the raw response body.
     */
    private String groupsOf(String token) {
        try {
            return StandInSession.call(server, "/group/listUserRelatedGroups?token=" + token);
        } catch (Exception e) {
            // The checked exception is wrapped so that this method can be called inside the lambda
            // given to await.
            throw new IllegalStateException(e);
        }
    }
}
