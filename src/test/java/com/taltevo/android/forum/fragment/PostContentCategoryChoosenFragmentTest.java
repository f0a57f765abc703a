package com.taltevo.android.forum.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.modual.StandInSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The general post editor's category row opens the category chooser; the category picked there
 * shows in the row and the post sent carries its embedded app.
 */
@RunWith(RobolectricTestRunner.class)
public class PostContentCategoryChoosenFragmentTest {

    /**
     * Started by the test itself and read by tearDown, so each run gets and stops its own server.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Walks the tree depth first, parent before children, and collects every view of kind whose id
     * matches; an id of 0 matches any view of that kind. Results come in layout order, so for a
     * form holding rows A then B the list is [A, B], and get(size - 1) picks B.
     */
    private static <T extends View> void find(View view, Class<T> kind, int id, List<T> found) {
        if (kind.isInstance(view) && (id == 0 || view.getId() == id)) {
            found.add(kind.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), kind, id, found);
            }
        }
    }

    @Test
    public void categoryPickedShowsInTheEditorAndGoesWithThePost() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138042");
        // A bare activity launches the editor, because actionActivity needs a context to start
        // from; the intent it starts is then read off its shadow.
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorActivity.actionActivity(forum, PostCategory.GENERAL, 9001L, 0);
        // Robolectric only records started intents, so the recorded one is built here into a real
        // editor.
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        View form = editor.findViewById(R.id.layout_container);
        List<View> subMenus = new ArrayList<>();
        find(form, View.class, R.id.editer_sub_menu_layout, subMenus);
        subMenus.get(subMenus.size() - 1).performClick(); // the category row, the form's last

        // The intent is kept because receiveResult later matches on it to route the chooser's
        // answer back to this request.
        Intent choose = shadowOf(editor).getNextStartedActivityForResult().intent;
        FragmentLaunch chooser = Robolectric.buildActivity(FragmentLaunch.class, choose).setup().get();
        ListView rows = chooser.findViewById(R.id.list_filter);
        // Checking position 1 before the click makes a reordered list fail here, not in the later
        // label or post checks.
        assertEquals(PostCategory.USED_AND_RENTAL, rows.getItemAtPosition(1));
        // performItemClick needs a row view, so the adapter builds a fresh one for position 1;
        // position and id are both 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // Finishing right on the click shows that the pick alone ends the chooser with its result.
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's result code and intent to the editor as the system would on
        // return.
        shadowOf(editor).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        List<TextView> contents = new ArrayList<>();
        find(form, TextView.class, R.id.editer_sub_menu_content, contents);
        // The last content TextView sits in the last sub-menu row, the one clicked above.
        assertEquals(PostCategory.USED_AND_RENTAL.getCategory(), contents.get(contents.size() - 1).getText().toString());

        List<EditText> fields = new ArrayList<>();
        // An id of 0 gathers every EditText in tree order; only the first two get text.
        find(form, EditText.class, 0, fields);
        fields.get(0).setText("Bike for sale");
        fields.get(1).setText("Hardly used");
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_action_submit));
        // Submission is asynchronous, so the test polls until the editor finishes before reading
        // the server's store.
        await(editor::isFinishing);
        // A fresh server per run means the post sent here is the only one stored, at index 0.
        assertEquals(PostCategory.USED_AND_RENTAL.getEmbedAppId(), server.store().posts().get(0).get("embeddedAppId"));
    }
}
