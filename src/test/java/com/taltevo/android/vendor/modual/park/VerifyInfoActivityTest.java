/*
 * Opens VerifyInfoActivity with a card request's JSON in the data extra and checks, by tapping
 * image slots, which attachment each slot was given. Attachments fill slots by informationType in
 * list order, so two type 1 entries go to the first and second ID slots even with a type 3 entry
 * between them. Each tap is judged by getNextStartedActivity, which removes the intent it returns,
 * so a null after a tap proves that tap started nothing.
 */
package com.taltevo.android.vendor.modual.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.sdk.widget.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The papers of a card request, opened from its approval as the request's JSON: each kind of
 * paper fills its own slots in order, a filled slot opens its image, an empty one does nothing,
 * and completing closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyInfoActivityTest {

    @Test
    public void eachPaperOpensFromItsSlot() {
        // The back of the ID is listed last, after the vehicle paper, yet it must land in the
        // second ID slot. No attachment here fills the img_dl slots.
        String request = "{\"plateNumber\":\"B12345\",\"attachments\":["
                + "{\"informationType\":1,\"contentUrl\":\"http://img/id-front\"},"
                + "{\"informationType\":3,\"contentUrl\":\"http://img/vehicle\"},"
                + "{\"informationType\":1,\"contentUrl\":\"http://img/id-back\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyInfoActivity.class).putExtra("data", request);
        VerifyInfoActivity screen = Robolectric.buildActivity(VerifyInfoActivity.class, intent).setup().get();

        // The second ID slot opens the viewer with the later type 1 URL as its first image.
        screen.findViewById(Res.id(screen, "img_id_second")).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Image image = viewer.<Image>getParcelableArrayListExtra(ImageViewerActivity.KEY_IMAGES).get(0);
        assertEquals("http://img/id-back", image.urlPath);
        // The single type 3 attachment fills the first img_vl slot.
        screen.findViewById(Res.id(screen, "img_vl_first")).performClick();
        assertEquals("http://img/vehicle", shadowOf(screen).getNextStartedActivity()
                .<Image>getParcelableArrayListExtra(ImageViewerActivity.KEY_IMAGES).get(0).urlPath);
        // img_dl_first has no attachment, so tapping it must start nothing.
        screen.findViewById(Res.id(screen, "img_dl_first")).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(Res.id(screen, "btn_complete")).performClick();
        assertTrue(screen.isFinishing());
    }
}
