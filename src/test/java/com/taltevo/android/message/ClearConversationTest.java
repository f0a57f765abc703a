/*
 * Works directly on the `CacheProvider` content provider, with no server. Helpers insert raw
 * message rows and conversation-list snapshots keyed by a session identifier. The tests then call
 * `clearConversation` or `updateSnapshots` and read back each session separately. The identifiers
 * have the "U:a-U:b" form that `MessageSessionTest` derives.
 */
package com.taltevo.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.data.MessageSnapshotBuilder;
import com.taltevo.android.message.conversation.data.MessageSnapshotType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat's detail screen clears its records through the app's message app: the chat's messages go,
 * other chats keep theirs, and its entry in the conversation list stays, emptied. The detail
 * screens find that entry by session and write it back without touching the others.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearConversationTest {

    private static final String CHAT = "U:3-U:7";
    /**
     * Shares user 3 with `CHAT`, so the checks show that clearing and writing are keyed on the
     * whole identifier.
     */
    private static final String OTHER = "U:3-U:8";

    private final Context context = RuntimeEnvironment.getApplication();

    private void addMessage(String session) {
        ContentValues values = new ContentValues();
        values.put("session_identifier", session);
        // The body is irrelevant here; messages are only counted per session.
        values.put("json", "{}");
        context.getContentResolver().insert(CacheProvider.CacheUri.CONVERSATION_MESSAGE, values);
    }

    private void addEntry(String session) {
        MessageSnapshot snapshot = new MessageSnapshot();
        snapshot.type = MessageSnapshotType.MESSAGE_SESSION;
        snapshot.key = session;
        snapshot.content = "hello";
        // A non-empty content and an unread count of 2 make the clearing visible as "" and 0
        // afterwards.
        snapshot.unreadCount = 2;
        context.getContentResolver().insert(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, MessageSnapshotBuilder.toContentValues(snapshot));
    }

    private int messages(String session) {
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                new String[]{"_id"}, "session_identifier=?", new String[]{session}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void clearingAChatDropsItsMessagesAndEmptiesItsListEntry() {
        addMessage(CHAT);
        addMessage(CHAT);
        addMessage(OTHER);
        addEntry(CHAT);
        addEntry(OTHER);

        // The single call must both delete the messages and empty the list entry; the entry itself
        // is not removed.
        TaltevoApp.getUserMessageApp().clearConversation(CHAT);

        assertEquals(0, messages(CHAT));
        assertEquals(1, messages(OTHER));
        MessageSnapshot cleared = ConversationUtils.getMessageSnapshots(context, CHAT);
        assertEquals("", cleared.content);
        assertEquals(0, cleared.unreadCount);
        assertEquals("hello", ConversationUtils.getMessageSnapshots(context, OTHER).content);
        // A session with no entry reads as `null`, not as an empty snapshot.
        assertNull(ConversationUtils.getMessageSnapshots(context, "U:3-U:9"));
    }

    @Test
    public void anEntryIsWrittenBackAloneAndKeepsItsPlace() {
        addEntry(CHAT);
        addEntry(OTHER);
        MessageSnapshot entry = ConversationUtils.getMessageSnapshots(context, CHAT);
        // Only the read copy is changed; `updateSnapshots` writes it back, matched to its stored
        // row by its key.
        entry.weight = 5;
        entry.content = "muted";

        ConversationUtils.updateSnapshots(context, entry);

        MessageSnapshot read = ConversationUtils.getMessageSnapshots(context, CHAT);
        assertEquals(5, read.weight);
        assertEquals("muted", read.content);
        assertEquals(CHAT, read.key);
        assertEquals("hello", ConversationUtils.getMessageSnapshots(context, OTHER).content);
        // `OTHER` keeps weight 0, the value an entry inserted without one reads back, showing the
        // write touched no other row.
        assertEquals(0, ConversationUtils.getMessageSnapshots(context, OTHER).weight);
    }
}
