/*
 * Checks SendBroadcastActivity against a StandInServer with a freshly logged-on user, who is made
 * a member of a seeded club before the screen opens. open starts the screen from a blank host
 * Activity, so the club id travels in a real Intent. It is called a second time after sending, so
 * that screen loads the remaining count from the server again.
 */
package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A club member's broadcast: the screen shows how many broadcasts are left today, a broadcast
 * without a title is not sent, and one with title and content reaches the club and uses one up.
 */
@RunWith(RobolectricTestRunner.class)
public class SendBroadcastActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new host and screen, so the count shown reflects the server at that
     * moment.
     */
    private static SendBroadcastActivity open(long club) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SendBroadcastActivity.actionActivity(page, club);
        return Robolectric.buildActivity(SendBroadcastActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void broadcastReachesTheClubAndUsesOneUp() throws Exception {
        long club = server.club.addClub("Runners", "Morning runs", null);
        // The user has to belong to the club before the screen asks the server for his allowance.
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        SendBroadcastActivity send = open(club);
        TextView tips = send.findViewById(R.id.tv_tips);
        // The tip carries the remaining count and is matched on the digit alone: 3 before any
        // broadcast.
        await(() -> tips.getText().toString().contains("3"));

        TextInputLayout title = send.findViewById(R.id.text_input_layout_title);
        TextInputLayout content = send.findViewById(R.id.text_input_layout_content);
        content.getEditText().setText("Meet at the east gate");
        // Without a title, sending puts an error on the title layout, and the server stays without
        // broadcasts.
        shadowOf(send).clickMenuItem(R.id.menu_forum_send);
        assertEquals("请输入广播标题", String.valueOf(title.getError()));
        assertEquals(0, server.club.broadcasts(club).size());

        title.getEditText().setText("Sunday run");
        // With a title the item is handled, and the screen closes once the broadcast is stored.
        assertTrue(shadowOf(send).clickMenuItem(R.id.menu_forum_send));
        await(send::isFinishing);
        Map<String, Object> broadcast = server.club.broadcasts(club).get(0);
        assertEquals("Sunday run", broadcast.get("title"));
        assertEquals("Meet at the east gate", broadcast.get("content"));

        TextView next = open(club).findViewById(R.id.tv_tips);
        // A new screen now shows one fewer: 3 before, and 2 after one broadcast.
        await(() -> next.getText().toString().contains("2"));
    }
}
