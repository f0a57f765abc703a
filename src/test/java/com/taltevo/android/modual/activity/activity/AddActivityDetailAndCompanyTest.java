/*
 * Walks the club's new-activity form through its detail screen and its company screen, and checks
 * what the detail screen hands back as attachments. There is no real activity stack, so each
 * screen is built from the Intent the screen before it recorded. Its result reaches the caller
 * through receiveResult with that same Intent. Attachments come back as a JSON array string under
 * "attaches", and each entry carries a contentUri.
 */
package com.taltevo.android.modual.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.module.Image;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The new-activity form of a club: the details typed on their own screen come back to the form
 * (empty details are refused), with a photo taken by the camera through the file provider, and a
 * company added by name is chosen on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AddActivityDetailAndCompanyTest {

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAndANewCompanyReachTheForm() {
        // The plain Activity only gives actionActivity a context to start the form from, and the
        // form is built from the Intent that call recorded.
        Activity club = Robolectric.buildActivity(Activity.class).setup().get();
        AddActivityActivity.actionActivity(club, 5L);
        AddActivityActivity form = Robolectric.buildActivity(AddActivityActivity.class,
                shadowOf(club).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.tv_detail).performClick();
        Intent detailIntent = shadowOf(form).getNextStartedActivity();
        AddActivityDetailActivity detail = Robolectric.buildActivity(AddActivityDetailActivity.class, detailIntent)
                .setup().get();
        // While the field is empty, the complete item only shows a toast and the screen stays
        // open.
        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertEquals("活动详情不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(detail.isFinishing());
        ((android.support.design.widget.TextInputLayout) detail.findViewById(R.id.text_input_layout)).getEditText().setText("Bring water");
        // Once text is entered, the same item finishes the screen with a result.
        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertTrue(detail.isFinishing());
        // The detail screen's result code and Intent are replayed to the form as if it had
        // returned, and the form then shows the text on tv_detail.
        shadowOf(form).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Bring water", text(form, R.id.tv_detail));

        // The company field opens an AlertDialog, and its positive button leads on to the
        // add-company screen.
        form.findViewById(R.id.tv_company).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any queued work first, so the company screen's start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent companyIntent = shadowOf(form).getNextStartedActivity();
        ActivityAddCompanyActivity company = Robolectric.buildActivity(ActivityAddCompanyActivity.class, companyIntent)
                .setup().get();
        // Confirm starts disabled while the name field is empty.
        assertFalse(company.findViewById(R.id.confirm_tv).isEnabled());
        ((EditText) company.findViewById(R.id.add_company_edit_text)).setText("Acme Ltd");
        company.findViewById(R.id.confirm_tv).performClick();
        assertTrue(company.isFinishing());
        shadowOf(form).receiveResult(companyIntent, shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
        assertEquals("Acme Ltd", text(form, R.id.tv_company));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAttached() throws Exception {
        // Built with no Intent, the detail screen is exercised on its own.
        AddActivityDetailActivity detail = Robolectric.buildActivity(AddActivityDetailActivity.class).setup().get();
        detail.findViewById(R.id.img_action).performClick();
        // The picture dialog's choices are found by their text, the picture_camera string, under
        // the dialog's decor view.
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> camera = new ArrayList<>();
        dialog.findViewsWithText(camera, detail.getString(R.string.picture_camera), View.FIND_VIEWS_WITH_TEXT);
        camera.get(0).performClick();

        // the camera is handed the file provider's link to the file that is then attached
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The Uri handed to the camera is kept so it can be queried through the content resolver
        // afterwards.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK comes with a null Intent, so the screen attaches the file it named itself
        // rather than anything returned.
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertTrue(detail.isFinishing());
        // Here the attached contentUri is a file path, since it is opened with FileOutputStream.
        String attached = new JSONArray(shadowOf(detail).getResultIntent().getStringExtra("attaches"))
                .getJSONObject(0).getString("contentUri");
        // No camera app ran, so the test creates the folders and writes three bytes itself.
        new File(attached).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(attached)) {
            out.write(new byte[] {1, 2, 3});
        }
        // A SIZE of 3 from the camera's Uri shows that it and the returned path name the same
        // file.
        try (Cursor photo = detail.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(photo.moveToFirst());
            assertEquals(3, photo.getLong(photo.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Of two album pictures attached, the one the user deletes from the grid is not handed back. */
    @Test
    public void aDeletedPictureIsNotAttached() throws Exception {
        // The same screen, built alone, this time with the album choice.
        AddActivityDetailActivity detail = Robolectric.buildActivity(AddActivityDetailActivity.class).setup().get();
        detail.findViewById(R.id.img_action).performClick();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> album = new ArrayList<>();
        dialog.findViewsWithText(album, detail.getString(R.string.picture_album), View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivityForResult().intent;
        ArrayList<Image> picked = new ArrayList<>(); // as the album's chooser answers
        picked.add(new Image("red.png", "/sdcard/DCIM/red.png"));
        picked.add(new Image("green.png", "/sdcard/DCIM/green.png"));
        // The chooser answers with an ArrayList of Image under ImageChooserActivity.KEY_FILES.
        shadowOf(detail).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ImageChooserActivity.KEY_FILES, picked));
        ViewGroup grid = detail.findViewById(R.id.img_keeper);
        assertEquals(3, grid.getChildCount()); // the two pictures and the add cell
        // Deleting child 0 removes red.png, so the array has length 1 and holds only green.png's
        // path.
        grid.getChildAt(0).findViewById(R.id.del).performClick();

        shadowOf(detail).clickMenuItem(R.id.menu_complete);
        assertTrue(detail.isFinishing());
        JSONArray attached = new JSONArray(shadowOf(detail).getResultIntent().getStringExtra("attaches"));
        assertEquals(1, attached.length());
        assertEquals("/sdcard/DCIM/green.png", attached.getJSONObject(0).getString("contentUri"));
    }
}
