/*
 * Runs two users against the server and a `PushGateway` wired to it. The first user logs on, makes
 * a private group, sends messages and logs off. The second user logs on through `LogonActivity`,
 * and his `SessionFragment` list is polled until the fetched messages show. Order matters: the
 * gateway's url is the server's access point before any logon. The second logon waits until the
 * first user's app has closed its push connection and left the gateway.
 */
package com.taltevo.android.message;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.message.session.SessionFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.PushGateway;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.rest.user.LogonOffRequest;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.group.CreateRestResponse;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.GroupPrivacy;


import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;
import server.Store;

/**
 * Messages sent to a user and to a group chat of his while he is away reach him: when he logs on,
 * the push gateway tells his app of them, the app fetches them, and the messages list shows the
 * chat, with both its messages, and the group's.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceivingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Shared by both tests and stopped after the server in `tearDown`.
     */
    private PushGateway gateway;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // `tellsOf(server)` links the gateway to this server, so messages sent there become push
        // notices.
        gateway = new PushGateway().start().tellsOf(server);
        // The server gives this url to the app as its access point, so the app's push connection
        // reaches this gateway.
        server.accessPoint = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        gateway.stop();
    }

    /**
     * Opens a chat by type and id as the caller gives them; the tests pass 5 with a user's id and
     * 2 with a group's id.
     */
    private static ConversationActivity chat(Activity from, int type, long id) {
        ConversationActivity.actionConversation(from, type, id);
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Sending is asynchronous, so callers wait on `server.messaging.sent()` rather than on this
     * call.
     */
    private static void say(ConversationActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_conversation_input_content)).setText(text);
        chat.findViewById(R.id.btn_conversation_input_send).performClick();
    }

    @Test
    public void messagesToAUserAndHisGroupReachHimWhenHeLogsOn() throws Exception {
        Store.User lin = server.store().addUser("13900000001", "secret");
        StandInSession.logOn(server, "13800138000");
        long me = LocalPreferences.getUid(app);
        CreateGroupCommand group = new CreateGroupCommand(); // his group chat, as 我的群聊's 新建 makes it
        group.setName("Runners");
        group.setPrivateFlag(GroupPrivacy.PRIVATE.getCode());
        CreateRequest create = new CreateRequest(app, group);
        StandInSession.send(create);
        // The response is read right after `send`, so `send` is relied on to finish the request
        // first.
        long runners = ((CreateRestResponse) create.getRestResponse()).getResponse().getId();
        await(() -> GroupCacheSupport.getByGroupId(app, runners) != null);
        // Added on the server directly, so the group message also goes to the second user.
        server.club.addMember(runners, lin.id); // Lin took up his invitation
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationActivity toLin = chat(profile, 5, lin.id);
        say(toLin, "Hi runner");
        say(toLin, "Run at seven");
        say(chat(profile, 2, runners), "Club run Sunday"); // the group's chat, as its row in 我的群聊 opens it
        // All three messages must reach the server before the log-off, or the second user would
        // not find them.
        await(() -> server.messaging.sent().size() == 3);

        // he logs off, as the settings' exit does, and once his app's connection has closed (it tells the push
        // service so), Lin logs on
        AtomicBoolean closed = new AtomicBoolean();
        // Listens for the push service's broadcast; `compareAndSet(false, …)` latches true on the
        // first app-inactive action, so later broadcasts cannot reset it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.compareAndSet(false, intent.getSerializableExtra(PushServer.ACTION_TYPE) == PushServer.ActionType.appInactive);
            }
        }, new IntentFilter(PushServer.BROADCAST_ACTION));
        // Logs off on both sides: the request tells the server, and `offLine` updates the app's
        // preferences.
        StandInSession.send(new LogonOffRequest(app));
        LocalPreferences.offLine(app);
        // Waits both for the app's notice and for the gateway to drop the first user.
        await(() -> closed.get() && !gateway.isRegistered(me));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) logon.findViewById(R.id.et_password)).setText("secret");
        logon.findViewById(R.id.btn_sign_in).performClick();

        // The messages list is opened after the logon click; the poll below waits for the fetched
        // messages to fill it.
        FragmentLaunch.launch(profile, SessionFragment.class);
        FragmentLaunch sessions = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView rows = sessions.findViewById(R.id.fragment_main_note_listview);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock goes on
            return rows.getAdapter().getCount() == 4; // the spacer header, the two chats, the spacer footer
        });
        // The two chats come in no fixed order, so the user chat's row is found by its last
        // message. The group's row is then `3 - chatRow`: chat at 2 puts the group at 1, and chat
        // at 1 puts it at 2.
        int chatRow = ((MessageSnapshot) rows.getItemAtPosition(1)).content.endsWith(":Run at seven") ? 1 : 2;
        MessageSnapshot fromMe = (MessageSnapshot) rows.getItemAtPosition(chatRow);
        assertEquals("13800138000:Run at seven", fromMe.content); // he set no nickname: named by his phone number
        assertEquals("13800138000", fromMe.title);
        // Both messages to the second user are unread, hence 2.
        assertEquals(2, fromMe.unreadCount);
        MessageSnapshot club = (MessageSnapshot) rows.getItemAtPosition(3 - chatRow);
        assertTrue(club.content, club.content.endsWith(":Club run Sunday"));

        // Opens the user chat's row, and the conversation built from its intent must show both
        // messages.
        rows.performItemClick(rows.getAdapter().getView(chatRow, null, rows), chatRow, chatRow);
        ConversationActivity opened = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(sessions).getNextStartedActivity()).setup().get();
        awaitShown(opened.getWindow().getDecorView(), "Hi runner");
        awaitShown(opened.getWindow().getDecorView(), "Run at seven");
    }

    /**
     * Lin answers from his own phone the message that a user who signed up in the running app sent
     * him: the answer stands in the chat that holds that message, one chat in his messages list.
     */
    @Test
    public void anAnswerStandsInTheChatItAnswers() throws Exception {
        Store.User lin = server.store().addUser("13900000001", "secret");
        StandInSession.logOn(server, "13800138000");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationActivity.actionConversation(profile, 5, lin.id);
        // The controller is kept so the chat's lifecycle can be driven to destroy below.
        ActivityController<ConversationActivity> toLin = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        say(toLin.get(), "Hi runner");
        // The message must be on the server before the second user answers it.
        await(() -> server.messaging.sent().size() == 1);
        awaitShown(toLin.get().getWindow().getDecorView(), "13900000001"); // Lin set no nickname: named by his phone number
        toLin.pause().stop().destroy(); // he leaves the chat: it stands in his messages list
        // The second user's token comes from the server directly, so he answers without a second
        // app.
        String token = StandInSession.tokenOf(server, "13900000001", "secret");
        // Sends his reply through the server's HTTP endpoint, addressed as a user channel to the
        // logged-on user's uid; `%5B` and `%5D` are URL-encoded brackets.
        StandInSession.call(server, "/user/sendMessage?appId=1&bodyType=TEXT&body=See+you&token=" + token
                + "&channels%5B0%5D.channelType=user&channels%5B0%5D.channelToken=" + LocalPreferences.getUid(app));

        FragmentLaunch.launch(profile, SessionFragment.class);
        FragmentLaunch sessions = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView rows = sessions.findViewById(R.id.fragment_main_note_listview);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock goes on
            // Skips the header at 0 and the footer at the last index, and stops once some chat's
            // content ends with the reply.
            for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) {
                if (((MessageSnapshot) rows.getItemAtPosition(i)).content.endsWith(":See you")) {
                    return true;
                }
            }
            return false;
        });
        // Only one chat row: the reply joined the chat that holds the first message rather than
        // making a new one.
        assertEquals(3, rows.getAdapter().getCount()); // the spacer header, the chat, the spacer footer
        MessageSnapshot chat = (MessageSnapshot) rows.getItemAtPosition(1);
        // The chat's content is the failure message, and the title must be the second user's
        // number.
        assertEquals(chat.content, "13900000001", chat.title);
    }

}
