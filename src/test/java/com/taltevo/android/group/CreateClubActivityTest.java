package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.category.CategoryChoosenFragment;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Creating a club from "my clubs": the avatar picked is uploaded, the name and description typed
 * in their editors and the category chosen make the club, whose creator the user is, and it shows
 * in his clubs. Done with no avatar picked only asks for one; keys moved past the last category
 * choose that category; the categories of a parent without children list none.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateClubActivityTest {

    /**
     * A new server is made in each setUp, so it is not shared between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // Logs on before any activity is built, so each screen in a test runs as this one account.
        StandInSession.logOn(server, "13800138007");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so a server from one test is not left running into
        // the next.
        server.stop();
    }

    /** Opens the editor that the row starts, types the text into the field and returns its result. */
    private static void edit(CreateClubActivity create, int row, int field, String text) {
        // The row's click starts the editor for a result. The intent read back here both builds
        // the editor and is passed back with its result, pairing the two.
        create.findViewById(row).performClick();
        Intent intent = shadowOf(create).getNextStartedActivityForResult().intent;
        // setup carries the editor through create, start and resume, so its field and options menu
        // exist before they are used.
        FragmentLaunch editor = Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();
        ((EditText) editor.findViewById(field)).setText(text);
        // Fails the test at this point if the done item is not handled, rather than later when no
        // result arrives.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_action_done));
        // Nothing returns the editor's result to create on its own in a Robolectric test, so it is
        // delivered by hand.
        shadowOf(create).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void doneWithoutAnAvatarAsksForOne() {
        // Built with no intent and with nothing picked, so the done click meets the screen with no
        // avatar.
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        create.findViewById(R.id.btn_done).performClick();
        // The toast uses its own layout, so its text is read from the toast_text view instead of
        // from a plain toast message.
        assertEquals(create.getString(R.string.toast_set_group_avatar),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // The server holds no club for the user, so the done click sent nothing.
        assertTrue(server.club.clubsOf(server.store().user("13800138007")).isEmpty());
    }

    @Test
    public void keysPastTheLastCategoryPickTheLast() throws Exception {
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        // Opens the category chooser for a result, and the started intent then builds that
        // chooser.
        create.findViewById(R.id.layout_category).performClick();
        FragmentLaunch categories = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(create).getNextStartedActivityForResult().intent).setup().get();
        ListView list = categories.findViewById(R.id.list_categories);
        // Waits until a category row is drawn, so the keys move through a filled list and not an
        // empty one.
        StandInSession.awaitShown(categories.getWindow().getDecorView(), "运动");
        // D-pad keys only move the selection of a view that holds focus.
        list.requestFocus();
        // Five downs are meant to run past the last row. The selection stays on the last category,
        // and ENTER then chooses it.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            // Each key goes in as a down and then an up, the way a real key press arrives.
            categories.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            categories.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Choosing a category finishes the chooser, and that is what hands its result back.
        assertTrue(categories.isFinishing());
        assertEquals("运动", shadowOf(categories).getResultIntent().getStringExtra(CategoryChoosenFragment.KEY_CATEGORY_NAME));
    }

    @Test
    public void aParentWithoutChildrenListsNone() throws Exception {
        // A one-element array gives the lambda something it can set while the variable itself
        // stays effectively final.
        boolean[] asked = new boolean[1];
        server.on("/category/listChildren", call -> { // the server answers no list for a parent without children
            asked[0] = true;
            return null;
        });
        // Builds the chooser directly in its children mode from CategoryChoosenFragment's own
        // intent builder, without going through the create screen.
        FragmentLaunch categories = Robolectric.buildActivity(FragmentLaunch.class, CategoryChoosenFragment.buildIntent(
                RuntimeEnvironment.getApplication(), CategoryChoosenFragment.ACTION_TYPE_CHILDREN, 5L, 0L, true)).setup().get();
        // Waits only until the handler has been reached. The null answer is still being handled at
        // this point.
        await(() -> asked[0]);
        // Runs the main looper about fifty times, twenty milliseconds apart, so the null answer's
        // handling has time to reach the list before its count is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, ((ListView) categories.findViewById(R.id.list_categories)).getAdapter().getCount()); // "all" and the footer
    }

    @Test
    public void clubMadeWithItsAvatarShowsInMyClubs() throws Exception {
        // Storage permissions are granted before any screen is built, so the avatar steps start
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The create screen is opened from mine exactly as the app opens it. mine stays alive, so
        // its list can be checked after the club is made.
        MyClubActivity mine = Robolectric.buildActivity(MyClubActivity.class).setup().get();
        CreateClubActivity.actionActivity(mine);
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();


        create.findViewById(R.id.layout_avatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_layout)).getChildAt(0).performClick();
        // The picker's intent names, in its "path" extra, the file where the picked image is
        // expected.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(picker.getStringExtra("path"))) {
            // Writes a 40 by 40 PNG at that path, as a picked image would leave there.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is empty, so the image reaches the screen only through the file at the
        // path named in the picker's intent.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent());
        create.findViewById(R.id.layout_avatar).performClick(); // another pick, given up, keeps the avatar
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_layout)).getChildAt(0).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        edit(create, R.id.layout_name, R.id.et_name, "Runners");
        edit(create, R.id.layout_desc, R.id.et_desc, "Morning runs");
        create.findViewById(R.id.layout_category).performClick();
        Intent category = shadowOf(create).getNextStartedActivityForResult().intent;
        FragmentLaunch categories = Robolectric.buildActivity(FragmentLaunch.class, category).setup().get();
        ListView list = categories.findViewById(R.id.list_categories);
        await(() -> list.getAdapter().getCount() == 4); // the platform's three, and the list's footer
        // Picks row 0. With three categories and a footer, that is the first category.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(create).receiveResult(category, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        // Row 0 shows as this name on the create screen once the chooser's result has been handed
        // back.
        assertEquals("读书", ((TextView) create.findViewById(R.id.tv_category)).getText().toString());

        create.findViewById(R.id.btn_done).performClick();
        // Done now opens a confirming AlertDialog rather than a toast, because an avatar is set.
        // The club is made only after its positive button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(create::isFinishing);
        RecyclerView clubs = mine.findViewById(R.id.recycler_view);
        await(() -> clubs.getAdapter().getItemCount() == 2);
        // get(0) is the club just made, since this test makes no other club for the user.
        Map<?, ?> club = (Map<?, ?>) server.club.clubsOf(server.store().user("13800138007")).get(0);
        assertEquals(4L, club.get("memberRole"));
        assertEquals("Runners", club.get("name"));
        assertEquals("Morning runs", club.get("description"));
        assertEquals("读书", club.get("categoryName"));
        // The avatar field names a file that the server's content store holds, so the picked image
        // was uploaded along with the club.
        assertNotNull(server.content.file((String) club.get("avatar")));
    }
}
