package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.group.GroupMemberStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The clubs of the community: an open club is joined from its row at once, one that needs
 * approval opens the request form whose reason leaves the user waiting; a search lists only the
 * clubs whose name holds the words typed.
 */
@RunWith(RobolectricTestRunner.class)
public class AllClubActivityTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;
    /**
     * The ids returned by addClub, used to ask the server for the user's status in each club.
     */
    private long runners;
    private long chess;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138008");
        runners = server.club.addClub("Runners", "Morning runs", null);
        chess = server.club.addClub("Chess", "Weekly games", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view of a row of the list, once the list holds it, laid out as a frame would. */
    static View row(RecyclerView list, int position) throws Exception {
        // Polls until the holder exists, since the adapter fills only after the server answers;
        // laidOut runs once more for the returned view because every call lays the list out again.
        await(() -> laidOut(list, position) != null);
        return laidOut(list, position);
    }

    private static View laidOut(RecyclerView list, int position) {
        // Robolectric runs no layout pass of its own, so the list is measured and laid out at 480
        // by 800 on every call; without this no view holders exist and the lookup below always
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The holder is null while the position is not yet in the adapter or falls outside the
        // laid-out area.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void openClubIsJoinedAtOnceAndAnotherAsked() throws Exception {
        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        await(() -> laidOut(list, 1) != null && laidOut(list, 1).findViewById(R.id.name) != null); // the footer until the clubs come
        // Position 1 is Runners, because position 0 is the header holding the search entry that
        // the second test taps.
        TextView joinRunners = row(list, 1).findViewById(R.id.join);
        assertEquals("Runners", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        joinRunners.performClick();
        // Byte.valueOf(...).equals gives false rather than throwing while the server's status is
        // still absent or different.
        await(() -> Byte.valueOf(GroupMemberStatus.ACTIVE.getCode()).equals(
                server.club.memberStatus(runners, LocalPreferences.getUid(all))));
        // The label changes only after the join's answer rebinds the row, so each poll lays the
        // list out afresh.
        await(() -> ((TextView) laidOut(list, 1).findViewById(R.id.join)).getText().toString().contains("已加入"));

        // Drains every recorded start, so the next getNextStartedActivity returns only what the
        // Chess tap starts.
        while (shadowOf(all).getNextStartedActivity() != null) {
            // the club screen that a first club opens: not this job
        }
        // Chess is at position 2, after the header and Runners.
        row(list, 2).findViewById(R.id.join).performClick();
        Intent ask = shadowOf(all).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), ask.getComponent().getClassName());
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, ask).setup().get();
        ((TextInputLayout) join.findViewById(R.id.text_input_layout)).getEditText().setText("I play twice a week");
        // clickMenuItem returns true when the activity handled the submit item.
        assertTrue(shadowOf(join).clickMenuItem(R.id.menu_action_submit));
        // A showing dialog marks the point after the request was answered, so the status can be
        // read.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Byte.valueOf(GroupMemberStatus.WAITING_FOR_APPROVAL.getCode()),
                server.club.memberStatus(chess, LocalPreferences.getUid(all)));
    }

    @Test
    public void searchListsTheClubsNamedByTheWords() throws Exception {
        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        // Row 0 is the header; its search layout starts SearchClubActivity.
        row(all.findViewById(R.id.recycler_view), 0).findViewById(R.id.layout_search).performClick();
        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        EditText words = search.findViewById(R.id.search_src_text);
        words.setText("Che");
        // Sends the words as the keyboard's search key would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The count includes one item beyond the clubs, the footer, so more than 1 means at least
        // one club arrived; the assert below then makes it exactly one club.
        await(() -> found.getAdapter().getItemCount() > 1);
        assertEquals("Chess", ((TextView) row(found, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(1, found.getAdapter().getItemCount() - 1);

        words.setText("Run"); // a second search lists its own clubs only
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits on the name rather than the count, because the count is 2 both before and after
        // the second search.
        await(() -> laidOut(found, 0) != null && laidOut(found, 0).findViewById(R.id.name) != null
                && "Runners".equals(((TextView) laidOut(found, 0).findViewById(R.id.name)).getText().toString()));
        assertEquals(1, found.getAdapter().getItemCount() - 1);
    }
}
