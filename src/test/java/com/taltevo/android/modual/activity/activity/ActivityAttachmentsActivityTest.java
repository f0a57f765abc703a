package com.taltevo.android.modual.activity.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.modual.StandInSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * An activity's attachments, as the link on its details opens them: the list comes from the server, a file's row
 * offers it for download with its size, and the download stores the file and is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAttachmentsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138012");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void attachmentIsListedDownloadedAndCounted() throws Exception {
        long activityId = server.activity.addActivity(5L, "Team hike", "North gate", "2026-12-20 09:00:00");
        // A single non-zero byte lets the byte comparison below tell the stored copy from an
        // untouched buffer of the same length.
        byte[] agenda = new byte[2048];
        agenda[7] = 42;
        long attachmentId = server.activity.addAttachment(activityId, "agenda.pdf", agenda);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activityId", activityId);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        // The attachments link is clicked only after the details have their dto loaded.
        await(() -> ActivityDetailActivity.getActivityDto(detail) != null);
        detail.findViewById(R.id.tv_attachments).performClick();
        // Peeking leaves the intent in place, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ActivityAttachmentsActivity list = Robolectric.buildActivity(ActivityAttachmentsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Two items for one attachment; position 0 must also have a bound view holder, which
        // exists only once the list has laid out its rows, before it can be clicked.
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityAttachmentInfoActivity info = Robolectric.buildActivity(ActivityAttachmentInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("agenda.pdf", ((TextView) info.findViewById(R.id.tv_attachment_name)).getText().toString());
        Button button = info.findViewById(R.id.btn_view);
        // 2048 bytes must show as 2K in the download label.
        assertEquals(info.getString(R.string.download_with_file_size, "2K"), button.getText().toString());
        button.performClick();
        await(() -> button.getText().toString().equals(info.getString(R.string.open_with_other_apps)));
        assertArrayEquals(agenda, Files.readAllBytes(new File(FileManager.getFilesDir(info), "agenda.pdf").toPath()));
        await(() -> server.activity.downloads(attachmentId) == 1);
    }
}
