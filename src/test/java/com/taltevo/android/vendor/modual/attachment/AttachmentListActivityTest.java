/*
 * Checks the attachment screens against a local test server. Business type 1 on the
 * "attachment/detail" route opens AttachmentListActivity, which lists only the owner's files with
 * a formatted size. A row opens AttachmentInfoActivity, whose button downloads the file into
 * FileManager's files directory and then changes its label. Business type 0 on the same route is
 * instead sent to ActivityAttachmentsActivity with the owner id as activityId.
 */
package com.taltevo.android.vendor.modual.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.activity.ActivityAttachmentsActivity;
import com.taltevo.android.router.Router;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/**
 * An owner's attachments, as the "attachment/detail" route opens them: the owner's files are
 * listed with their size, a row opens the file's screen, whose download stores the file; for an
 * activity (business type 0) the route opens the activity's attachments instead; a file's screen
 * opened without a file offers a plain download.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOwnersFilesAreListedAndOneOpensForDownload() throws Exception {
        // 2048 bytes is what the size labels turn into "2.0KB" on the row and "2K" on the button.
        // One non-zero byte keeps the later byte-for-byte comparison from passing on a zero-filled
        // file.
        byte[] rules = new byte[2048];
        rules[7] = 42;
        server.attachment.addAttachment(5L, "rules.pdf", rules);
        // A file under owner 6 must not appear in owner 5's list, so the list holds exactly one
        // row.
        server.attachment.addAttachment(6L, "other.pdf", new byte[10]);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.open(home, "zl://attachment/detail?ownerId=5&businessType=1"));
        Intent open = shadowOf(home).getNextStartedActivity();
        AttachmentListActivity list = Robolectric.buildActivity(AttachmentListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Builds and binds row 0 by hand, so its views can be read without laying out the
        // RecyclerView.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("rules.pdf", ((TextView) row.itemView.findViewById(R.id.tv_attachment_name)).getText().toString());
        assertEquals("2.0KB", ((TextView) row.itemView.findViewById(R.id.tv_attachment_size)).getText().toString());

        row.itemView.performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        AttachmentInfoActivity file = Robolectric.buildActivity(AttachmentInfoActivity.class, info).setup().get();
        assertEquals("rules.pdf", ((TextView) file.findViewById(R.id.tv_attachment_name)).getText().toString());
        Button button = file.findViewById(R.id.btn_view);
        assertEquals(file.getString(R.string.download_with_file_size, "2K"), button.getText().toString());
        // the device's storage is mounted: the tap downloads the file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button.performClick();
        // The button's label switches to the open-with-other-apps text once the download has
        // finished, so that label marks completion.
        await(() -> button.getText().toString().equals(file.getString(R.string.open_with_other_apps)));
        // The stored file is named after the attachment and must equal the bytes the server held.
        assertArrayEquals(rules, Files.readAllBytes(new File(FileManager.getFilesDir(file), "rules.pdf").toPath()));

        // With business type 0, the owner id 8 becomes the activityId extra of the activity
        // attachments screen.
        assertTrue(Router.open(home, "zl://attachment/detail?ownerId=8&businessType=0"));
        Intent activity = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAttachmentsActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals(8L, activity.getLongExtra("activityId", 0));
    }

    @Test
    public void aFileScreenOpenedWithoutAFileOffersAPlainDownload() {
        // Built with no intent extras, so there is no file size and the button falls back to the
        // plain download text.
        AttachmentInfoActivity file = Robolectric.buildActivity(AttachmentInfoActivity.class).setup().get();
        assertEquals(file.getString(R.string.download), ((Button) file.findViewById(R.id.btn_view)).getText().toString());
    }
}
