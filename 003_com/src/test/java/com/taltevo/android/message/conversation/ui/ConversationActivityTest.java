package com.taltevo.android.message.conversation.ui;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.conversation.data.LocalMessageStatus;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * A chat with another user: the text typed is stored in the chat's messages, reaches the server
 * from the user, and its stored row is marked sent once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The state of the chat's one stored message with the text, -1 when there is none. */
    private static int stored(Activity activity, String text) {
        try (Cursor cursor = activity.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[] {"state"}, "json like ?", new String[] {"%" + text + "%"}, null)) {
            return cursor.moveToFirst() && cursor.getCount() == 1 ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void textSentIsStoredAndReachesTheServer() throws Exception {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationActivity.actionConversation(profile, 5, 7L);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(Res.id(chat, "et_conversation_input_content"))).setText("See you at six");
        chat.findViewById(Res.id(chat, "btn_conversation_input_send")).performClick();

        await(() -> stored(chat, "See you at six") == LocalMessageStatus.sended);
        Map<String, String> sent = server.messaging.sent().get(0);
        assertTrue(sent.get("body"), sent.get("body").contains("See you at six"));
        assertEquals("", ((EditText) chat.findViewById(Res.id(chat, "et_conversation_input_content"))).getText().toString());
    }
}
