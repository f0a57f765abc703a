/*
 * Drives the share sheets under Robolectric. Each test shows a ShareDialog or PostShareDialog over
 * a bare activity, clicks a grid item by its position, then builds whatever activity the click
 * started from the recorded intent. It then checks what that activity broadcasts, starts or
 * finishes. The positions (0, 2, 3 and 4) follow the sheets' grid order, so reordering a sheet's
 * items changes which channel each test reaches. Started intents are read from Robolectric's
 * shadows, which record them instead of launching anything.
 */
package com.taltevo.android.sdk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sharing a web page from its share sheet, as the web page's JS bridge opens it: to WeChat, which
 * the stand-in SDK answers not shared, so the page is told it was cancelled; to contacts, which opens
 * the contact picker in share mode; and a forum post from its share sheet to another app, which
 * gets the post's subject and link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity. The
     * sheets are shown over it, and the intents they start are recorded on its shadow.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    /** Picks the sheet's item at position, and opens the share screen it starts. */
    private Activity pick(int position) {
        // Builds the same web-page sheet that anotherAppOpensOnceForAWebPage builds. The 7 is the
        // id that the page's answer carries back under KEY_ID.
        ShareDialog sheet = new ShareDialog(page, 7, "", "Park news", "Open day", "http://park/news", "", true);
        sheet.show();
        GridView grid = sheet.findViewById(R.id.share_grid);
        // Clicks the grid child at the same index as its adapter position and passes the position
        // as the item id too. This holds only while every item is laid out without scrolling.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The click must have started ShareActivity itself. getNextStartedActivity also removes
        // the intent from the shadow's queue, so it is read only once.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // setup creates, starts and resumes ShareActivity with that intent. Whatever it does on
        // launch (broadcast, start another screen, finish) has already happened when this returns.
        return Robolectric.buildActivity(ShareActivity.class, share).setup().get();
    }

    @Test
    public void wechatAnswersNotSharedToThePage() {
        // Collects every local broadcast with the share-result action; exactly one is expected.
        List<Intent> results = new ArrayList<>();
        // Registered before pick runs, because ShareActivity answers during its own setup inside
        // pick.
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.taltevo.park.xmtec.localaction.wx_share"));

        Activity share = pick(0);

        assertEquals(1, results.size());
        // The default 0 of getIntExtra means a missing id extra reads as 0 and fails against 7.
        assertEquals(7, results.get(0).getIntExtra(ShareActivity.KEY_ID, 0));
        assertEquals("wechatMessage", results.get(0).getStringExtra(ShareActivity.KEY_CHANNEL));
        assertEquals(ShareActivity.STATUS_CODE_CANCEL, results.get(0).getIntExtra(ShareActivity.KEY_STATUS, 0));
        // ShareActivity closes itself once it has answered the page.
        assertTrue(share.isFinishing());
    }

    @Test
    public void postGoesToAnotherAppWithItsSubjectAndLink() {
        // The post as the sheet receives it: a JSON object whose postDTO holds subject, content
        // and shareUrl.
        String post = "{\"postDTO\":{\"subject\":\"Lost keys\",\"content\":\"At the gate\","
                + "\"shareUrl\":\"http://park/post/9\"}}";
        PostShareDialog sheet = new PostShareDialog(page, post);
        sheet.show();
        GridView grid = sheet.findViewById(R.id.share_grid);
        // On the post sheet, position 4 is the item that leads to ACTION_SEND.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent share = shadowOf(page).getNextStartedActivity();
        Activity postShare = Robolectric.buildActivity(PostShareActivity.class, share).setup().get();

        // PostShareActivity starts the send for a result, so the intent is read from the
        // for-result queue.
        Intent send = shadowOf(postShare).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Lost keys http://park/post/9", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherAppOpensOnceForAWebPage() {
        ShareDialog sheet = new ShareDialog(page, 7, "", "Park news", "Open day", "http://park/news", "", true);
        sheet.show();
        GridView grid = sheet.findViewById(R.id.share_grid);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        // Keeps the controller so the test can pause and resume the screen the way returning from
        // the other app would.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        Activity share = controller.get();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // Pause, result, then resume, as coming back from the other app. The resume must not start
        // the send a second time, which the null check below tests.
        controller.pause();
        shadowOf(share).receiveResult(send, Activity.RESULT_OK, null);
        controller.resume();
        assertNull(shadowOf(share).getNextStartedActivity());
        // Once the result arrives, the screen closes instead of staying over the page.
        assertTrue(share.isFinishing());
    }

    @Test
    public void contactsOpensThePickerInShareMode() {
        // On the web-page sheet, position 2 leads to contacts.
        Activity share = pick(2);
        ShadowActivity.IntentForResult toContacts = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(ShareToContactsActivity.class.getName(), toContacts.intent.getComponent().getClassName());
        // ShareToContactsActivity starts the contact multi-chooser for a result as soon as it is
        // set up.
        Activity contacts = Robolectric.buildActivity(ShareToContactsActivity.class, toContacts.intent).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(contacts).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(ContactsMultiChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // key_type carries the chooser's mode as the SHARE code; the default of -1 makes a missing
        // extra fail.
        assertEquals(ContactsMultiChooseActivity.Type.SHARE.getCode(), chooser.intent.getIntExtra("key_type", -1));

        // Cancelling the chooser also closes the share-to-contacts screen, so nothing is shared.
        shadowOf(contacts).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(contacts.isFinishing());
    }
}
