/*
 * Drives the service address list the way a calling page would: a plain activity starts it for a
 * result, and the list is built from that started intent. Two addresses are added through the add
 * dialog, the first row is deleted by long press, and a tap on the row that remains must return it
 * as the result. The add helper fills the dialog's fields by position, so it depends on the form
 * order of name, phone and address. A second list instance reads the rows back from the server.
 */
package com.taltevo.android.modual.address4service;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/**
 * The service addresses a web page asks the user to confirm: he adds one, it is listed from the
 * server, and the one he taps goes back to the page; one he deletes leaves the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, stopped in tearDown, so rows saved by one test never reach
        // the next.
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000041");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the add button, takes the newest dialog and fills its form's first three children as
     * name, phone and address, then confirms. The save completes later, so callers must await the
     * row count.
     */
    private static void add(Activity list, String name, String phone, String address) {
        list.findViewById(R.id.btn_add_service_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(phone);
        ((EditText) form.getChildAt(2)).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addedAddressIsListedAndReturned() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting for a result records the intent in the page's shadow. Building the list from
        // that same intent lets the list's own result code and intent be checked below.
        page.startActivityForResult(ServiceInfoListActivity.buildIntent(page), 3);
        Activity list = Robolectric.buildActivity(ServiceInfoListActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = list.findViewById(R.id.list_service_info);

        add(list, "Lin", "13800000042", "Gate 2, Block A");
        await(() -> rows.getAdapter().getCount() == 1);
        add(list, "Wu", "13800000043", "Block C");
        await(() -> rows.getAdapter().getCount() == 2);

        // The result assertions below expect Wu at position 0, so this long press at position 0
        // must remove Lin, the first address added.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getAdapter().getCount() == 1);
        // A second list built without the page's intent loads its rows afresh, so a count of one
        // here shows the delete reached the server and not just the first list's adapter.
        Activity again = Robolectric.buildActivity(ServiceInfoListActivity.class).setup().get();
        ListView listed = again.findViewById(R.id.list_service_info);
        await(() -> listed.getAdapter().getCount() == 1);

        // A null view still reaches the item click listener, which sets the result on the list
        // activity.
        rows.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("Wu", shadowOf(list).getResultIntent().getStringExtra("key_service_name"));
        assertEquals("13800000043", shadowOf(list).getResultIntent().getStringExtra("key_service_cellphone"));
        assertEquals("Block C", shadowOf(list).getResultIntent().getStringExtra("service_address"));
    }
}
