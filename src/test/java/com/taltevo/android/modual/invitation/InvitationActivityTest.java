/*
 * Checks two invitation screens against a server started and logged on before each test, with a
 * contacts provider registered in setUp that answers the contact pick. The first test drives
 * InvitationActivity from its contact pick to its SMS send by handing results back through
 * Robolectric, then checks the message's number and code. The second test replaces the server's
 * recipient list and reads what InvitedRecordActivity shows.
 */
package com.taltevo.android.modual.invitation;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Inviting a friend by SMS, as the invitation dialog's first item opens it: the contact picked
 * gets a message with the user's own invitation code from the server. The record of those invited
 * lists each, also one whose channel the server does not name.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    /** The phone's contacts: one contact with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of lookup, chosen by URI: a URI under the Phone content URI gets one
         * NUMBER row, and any other URI gets one contact row with id "21" and a display name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor;
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The number is "13900139000" only when the selection ends in "=21", so the
                // expected smsto target depends on the activity asking for phones by the picked
                // contact's id; any other selection yields "none".
                cursor.addRow(new Object[] {selection.endsWith("=21") ? "13900139000" : "none"});
            } else {
                cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
                cursor.addRow(new Object[] {"21", "Li Si"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138002");
        // Registers Contacts under the contacts authority, so every ContactsContract query made
        // during the test is answered by the query method above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsToThePickedContactCarriesTheUsersCode() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // action only starts an intent from home; the activity under test is then built from that
        // started intent, so it gets the extras action put in it.
        InvitationActivity.action(home, 0);
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Setting up the activity starts a contact pick at once. The test answers it with contact
        // 21's URI as if the user had chosen that contact.
        Intent pick = shadowOf(invitation).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(invitation).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "21")));

        Intent[] sms = new Intent[1];
        // The SMS intent starts only after an asynchronous step, so await polls for it; the
        // one-slot array lets the lambda store the intent, since a lambda can capture only
        // effectively final locals.
        await(() -> (sms[0] = shadowOf(invitation).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        assertEquals("smsto:13900139000", sms[0].getDataString());
        // The expected code is the server's code for the logged-on uid. The body must begin with
        // app_invite_code formatted with it and a space; any text after that is not checked.
        String code = server.invitation.codeOf(LocalPreferences.getUid(invitation));
        assertTrue(sms[0].getStringExtra("sms_body").startsWith(invitation.getString(R.string.app_invite_code, code) + " "));

        // Reporting the SMS as sent must finish the invitation screen.
        shadowOf(invitation).receiveResult(sms[0], Activity.RESULT_OK, null);
        assertTrue(invitation.isFinishing());
    }

    @Test
    public void recipientOfAChannelNotNamedIsListed() throws Exception {
        // The second recipient has no inviteType at all, yet it must still be listed, and the
        // first must still show its type.
        server.on("/user/listRecipient", call -> Map.of("recipientList", List.of( // by SMS, and by a channel not named
                Map.of("inviteName", "Li Si", "identifier", "13900139000", "inviteType", 1),
                Map.of("inviteName", "Wang Wu", "identifier", "13900139001"))));
        InvitedRecordActivity record = Robolectric.buildActivity(InvitedRecordActivity.class).setup().get();
        View shown = record.getWindow().getDecorView();
        StandInSession.awaitShown(shown, "Wang Wu");
        // Awaiting "Wang Wu" first ensures the list is bound before searching for the SMS label of
        // the first recipient, whose inviteType is 1.
        assertNotNull(StandInSession.find(shown, record.getString(R.string.invite_type_sms)));
    }
}
