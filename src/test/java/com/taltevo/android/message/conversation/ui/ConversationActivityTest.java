/*
 * Tests the conversation screen against a server with a logged-on user. It reads the app's message
 * store through `CacheProvider` and the server's sent messages. A user chat's message is stored,
 * marked sent and cleared from the input. A chat for an unknown session toasts and finishes during
 * create. In a group chat the sender is shown by his name.
 */
package com.taltevo.android.message.conversation.ui;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.conversation.data.LocalMessageStatus;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateGroupCommand;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * A chat with another user: the text typed is stored in the chat's messages, reaches the server
 * from the user, and its stored row is marked sent once the server took it. In a group's chat
 * each message shows its sender by his name in the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // The same number is looked up again in `groupChatNamesItsSender` and is the name expected
        // there.
        StandInSession.logOn(server, "13800138003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The state of the chat's one stored message with the text, -1 when there is none. */
    private static int stored(Activity activity, String text) {
        // The text is matched as a substring of the stored json with `LIKE`.
        try (Cursor cursor = activity.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[] {"state"}, "json like ?", new String[] {"%" + text + "%"}, null)) {
            // Returns -1 both for no match and for more than one match, so a duplicated row also
            // keeps the wait going.
            return cursor.moveToFirst() && cursor.getCount() == 1 ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void textSentIsStoredAndReachesTheServer() throws Exception {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 5 with id 7 opens a chat with user 7, who need not exist in the server's store.
        ConversationActivity.actionConversation(profile, 5, 7L);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(Res.id(chat, "et_conversation_input_content"))).setText("See you at six");
        chat.findViewById(Res.id(chat, "btn_conversation_input_send")).performClick();

        // Polls until the single stored row's state is `sended`; any other state or row count
        // keeps it waiting.
        await(() -> stored(chat, "See you at six") == LocalMessageStatus.sended);
        Map<String, String> sent = server.messaging.sent().get(0);
        assertTrue(sent.get("body"), sent.get("body").contains("See you at six"));
        // The input box is empty once the message has gone.
        assertEquals("", ((EditText) chat.findViewById(Res.id(chat, "et_conversation_input_content"))).getText().toString());
    }

    /** A chat opened from a messages row whose session the app no longer holds says so and closes. */
    @Test
    public void chatOfAGoneSessionSaysSoAndCloses() {
        Activity sessions = Robolectric.buildActivity(Activity.class).setup().get();
        // The session identifier is one the app holds no entry for.
        ConversationActivity.actionActivity(sessions, "no-such-session", false);
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(sessions).getNextStartedActivity()).create();
        assertTrue(chat.get().isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(chat.get(), "toast_text"));
        assertEquals(chat.get().getString(Res.string(chat.get(), "conversation_invalid")), toast.getText().toString());
        // Destroyed so the finished activity is not left alive.
        chat.destroy();
    }

    @Test
    public void groupChatNamesItsSender() throws Exception {
        Activity groups = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName("Lunch group");
        cmd.setPrivateFlag((byte) 1);
        // Made through the app's own request so the group reaches both the server and the cache,
        // as `GroupFragmentsTest.create` does.
        RestRequestManager.addRequest(new CreateRequest(groups, cmd).call(), groups);
        Store.User user = server.store().user("13800138003");
        await(() -> !server.club.clubsOf(user).isEmpty());
        // The user's first club is this new one; its "id" is read as a `Long`.
        long group = (Long) ((Map<?, ?>) server.club.clubsOf(user).get(0)).get("id");
        await(() -> GroupCacheSupport.getByGroupId(groups, group) != null); // among his groups, as the group list keeps them
        // Type 2 with the group's id opens the group's chat.
        ConversationActivity.actionConversation(groups, 2, group);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(Res.id(chat, "et_conversation_input_content"))).setText("Hello group");
        chat.findViewById(Res.id(chat, "btn_conversation_input_send")).performClick();
        StandInSession.awaitShown(chat.getWindow().getDecorView(), "13800138003"); // his name as the group's member, not his id
    }
}
