/*
 * Fills a Robolectric MediaStore with three real files from the cache directory and opens the
 * chooser with img_request_num set to 2. It taps all three grid cells and checks that the title
 * counter and a toast show the third pick refused. It then checks that the result intent under
 * "files" holds the two accepted pictures in tap order.
 */
package com.taltevo.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.start.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * The album picker, opened as the editors open it with the number of pictures still allowed:
 * it shows the album's pictures three a row, takes no more than allowed, and answers the chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserActivityTest {

    @Test
    public void choosesNoMoreThanAllowedAndAnswersThem() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Registering the provider under MediaStore's authority sends both the inserts below and
        // the chooser's queries to the same in-memory provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(MediaStoreProvider.class));
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) { // the album's pictures, c the newest
            // The DATA column points at these paths, so the files are really created;
            // createNewFile returns false if one already exists, which fails the test here.
            assertTrue(new File(dir, name).createNewFile());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Allowing 2 of the 3 pictures leaves exactly one tap over the limit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChooserActivity.class).putExtra("img_request_num", 2);
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, intent).setup().get();
        // The grid is taken as the first child of the content frame, so it must be the root of the
        // chooser's layout.
        GridView pictures = (GridView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        // The title reads picked/allowed and starts at 0/2.
        assertEquals("0/2", chooser.getTitle().toString());

        for (int i = 0; i < 3; i++) {
            assertEquals(pictures.getWidth() / 3, pictures.getChildAt(i).getWidth()); // each picture shows, a third of the grid wide
            // Tapping positions 0, 1 and 2 in order picks c and then b, making 1/2 and then 2/2;
            // a, the third tap, is refused with the toast.
            pictures.performItemClick(null, i, i);
        }
        assertEquals("2/2", chooser.getTitle().toString());
        // The toast holds the allowed count, 2.
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());

        // Selecting the item with id 1 is what sets RESULT_OK and the result intent.
        chooser.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        ArrayList<Image> chosen = shadowOf(chooser).getResultIntent().getParcelableArrayListExtra("files");
        assertEquals(2, chosen.size());
        // The answer follows tap order: c from position 0 first, then b.
        assertEquals(new File(dir, "c.jpg").getPath(), chosen.get(0).urlPath);
        assertEquals(new File(dir, "b.jpg").getPath(), chosen.get(1).urlPath);
    }
}
