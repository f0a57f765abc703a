package com.taltevo.android.message.session;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.StandInSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The messages list, opened from the Me tab's alert item: a chat the user wrote in shows with its
 * last message, and a tap on it opens the chat again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {

    /**
     * Assigned inside the test itself rather than in a setup method, and stopped in tearDown after
     * each run.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatWrittenInShowsInTheListAndOpensAgain() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138043");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // actionConversation only starts an intent from the plain host; the test takes that intent
        // back as the next started activity and builds the real screen from it.
        ConversationActivity.actionConversation(me, 5, 7L);
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(me).getNextStartedActivity()).setup();
        ((EditText) chat.get().findViewById(R.id.et_conversation_input_content)).setText("See you at six");
        chat.get().findViewById(R.id.btn_conversation_input_send).performClick();
        await(() -> server.messaging.sent().size() == 1);
        chat.pause().stop(); // leaving the chat makes its entry in the list

        FragmentLaunch.launch(me, SessionFragment.class);
        FragmentLaunch sessions = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ListView rows = sessions.findViewById(R.id.fragment_main_note_listview);
        // A count of 3 is two spacers plus one chat, so position 1 is the only session row.
        await(() -> rows.getAdapter().getCount() == 3); // the spacer header, the chat, the spacer footer
        MessageSnapshot entry = (MessageSnapshot) rows.getItemAtPosition(1);
        assertTrue(entry.content, entry.content.endsWith(":See you at six")); // after its sender
        // performItemClick needs a row view, so one is built from the adapter for position 1, with
        // 1 passed as both position and id.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent reopened = shadowOf(sessions).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), reopened.getComponent().getClassName());
    }
}
