/*
 * Opens the viewer in edit mode on three pictures showing index 1, selects the item with id 1, and
 * checks that the result lists the other two in their original order. The Config swaps in the
 * plain Application, so the app's own application class is not created for this test.
 */
package com.taltevo.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taltevo.android.gallery.module.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

/**
 * In edit mode the viewer answers the pictures left after one is taken out (the workflow form
 * rebuilds its attachments from that answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerActivityTest {

    @Test
    public void editModeAnswersThePicturesLeft() {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image("/sdcard/a.jpg"));
        images.add(new Image("/sdcard/b.jpg"));
        images.add(new Image("/sdcard/c.jpg"));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("images", images);
        // Index 1 is b, the middle picture, and it is the one taken out: a, b, c becomes a, c.
        intent.putExtra("index", 1);
        intent.putExtra("mode", ImageViewerActivity.MODE_EDIT);
        // Setting the class name gives the intent an explicit component for the viewer.
        intent.setClassName("com.taltevo.park.xmtec", ImageViewerActivity.class.getName());

        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Called directly, because no real menu is inflated in this test.
        activity.onOptionsItemSelected(new RoboMenuItem(1));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Image> left = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("images");
        assertEquals(2, left.size());
        // The pictures left keep their original order, a before c.
        assertEquals("/sdcard/a.jpg", left.get(0).urlPath);
        assertEquals("/sdcard/c.jpg", left.get(1).urlPath);
    }
}
