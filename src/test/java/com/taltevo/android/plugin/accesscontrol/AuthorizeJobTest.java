/*
 * Drives the door authorization flow against a StandInServer that starts with one seeded key. keys
 * opens MykeyActivity and waits for its rows, and authorizeFromKeys taps a row's authorize view
 * and a menu item to start AuthorizeActivity. started waits for a given screen among the intents
 * an activity starts for result. Every later screen is built from an intent caught this way, and
 * results are passed back by hand with receiveResult. The first test gives, lists and cancels an
 * app key; the second checks the validation toasts and an SMS key to a second door.
 */
package com.taltevo.android.plugin.accesscontrol;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.DateTimePickerDialog;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * A key's holder authorizes someone to his door from the keys screen, through the stand-in's
 * AclinkApi: the result screen tells him, his authorization record lists it, and its details take
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeJobTest {

    /**
     * Started before each test and stopped after it; it holds the keys and the authorization
     * records.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000001");
        // Every test starts with this key; the second test adds another one after it.
        server.aclink.addKey("North gate", "North entrance, Park");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The keys screen, once it lists the given number of keys. */
    private static MykeyActivity keys(int count) throws Exception {
        MykeyActivity keys = Robolectric.buildActivity(MykeyActivity.class).setup().get();
        ListView list = (ListView) keys.findViewById(R.id.listView);
        // Rows are counted as ListView children, which exist only once the keys arrive and are
        // laid out.
        await(() -> list.getChildCount() >= count);
        return keys;
    }

    /** Opens the authorize screen from a key's row, with the menu item at index (0 SMS, 1 app). */
    private static AuthorizeActivity authorizeFromKeys(MykeyActivity keys, int row, int item) throws Exception {
        ListView list = (ListView) keys.findViewById(R.id.listView);
        // The click goes to the row's authorize view, not to the row itself, and opens a menu
        // dialog.
        list.getChildAt(row).findViewById(R.id.linear_authorized).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((LinearLayout) menu.findViewById(R.id.item_layout)).getChildAt(item).performClick();
        return Robolectric.buildActivity(AuthorizeActivity.class, started(keys, AuthorizeActivity.class).intent).setup().get();
    }

    /** Waits till from has started a screen of the given class; screens started before it are passed over. */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand back the last intent it took.
        ShadowActivity.IntentForResult[] next = {null};
        // Each poll removes the next started intent from the queue, so intents for other screens
        // are dropped; the loop ends only on an intent for the wanted class.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anAppKeyTillTomorrowIsGivenListedAndTakenBack() throws Exception {
        // Row 0 with menu item 1 starts the app key flow for the only key.
        AuthorizeActivity authorize = authorizeFromKeys(keys(1), 0, 1);
        type(authorize, R.id.et_phone, "13800000002");
        type(authorize, R.id.et_organization, "Acme");
        authorize.findViewById(R.id.endtimeLinear).performClick();
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Sets the end time to this moment tomorrow through the dialog's date callback, then
        // confirms the dialog.
        picker.onDateSet(null, tomorrow);
        picker.findViewById(R.id.dialog_date_time_picker_btn_confirm).performClick();
        authorize.findViewById(R.id.btn_confirm).performClick();

        ShadowActivity.IntentForResult shown = started(authorize, AuthorizeresultActivity.class);
        Map<String, Object> auth = server.aclink.auths().get(0);
        assertEquals("13800000002", auth.get("phone"));
        assertEquals("Acme", auth.get("organization"));
        // The valid window must exceed 86,000,000 ms, a little under one day of 86,400,000 ms, so
        // tomorrow's end time is kept with only small loss.
        assertTrue((Long) auth.get("validEndMs") - (Long) auth.get("validFromMs") > 86000000L);
        Activity result = Robolectric.buildActivity(AuthorizeresultActivity.class, shown.intent).setup().get();
        assertEquals("授权成功", ((TextView) result.findViewById(R.id.tv_authorizeResult)).getText().toString());
        result.findViewById(R.id.btn_back).performClick();
        // The result screen's result code is passed back by hand, and that finishes the authorize
        // screen.
        shadowOf(authorize).receiveResult(shown.intent, shadowOf(result).getResultCode(), null);
        assertTrue(authorize.isFinishing());

        // A new keys screen opens the authorization record through its menu item.
        MykeyActivity keys = Robolectric.buildActivity(MykeyActivity.class).setup().get();
        shadowOf(keys).clickMenuItem(R.id.action_record);
        Activity record = Robolectric.buildActivity(AuthorizerecordActivity.class, started(keys, AuthorizerecordActivity.class).intent).setup().get();
        ListView list = (ListView) record.findViewById(R.id.listView);
        // Waits until the record list has more than one child before reading row 0.
        await(() -> list.getChildCount() > 1);
        // The key name row shows the door name after a fixed prefix.
        assertEquals("授权门禁：North gate", ((TextView) list.getChildAt(0).findViewById(R.id.tv_keyname)).getText().toString());
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult open = started(record, AuthorizedetailsActivity.class);
        Activity details = Robolectric.buildActivity(AuthorizedetailsActivity.class, open.intent).setup().get();
        assertEquals("13800000002", ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("该门禁位于North entrance, Park", ((TextView) details.findViewById(R.id.tv_doorlocation)).getText().toString());
        // Cancel sends the revoke request, and the details screen finishes once the request
        // succeeds.
        details.findViewById(R.id.btn_cancel).performClick();
        await(details::isFinishing);
        // After the cancel, the server record's status is byte 0.
        assertEquals((byte) 0, server.aclink.auths().get(0).get("status"));
        assertEquals("取消授权成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        // After the details result is passed back, waits until row 0 of the record list shows the
        // cancelled status text.
        shadowOf(record).receiveResult(open.intent, shadowOf(details).getResultCode(), null);
        await(() -> list.getChildCount() > 1 && "已取消".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void aVisitorsKeyToAnotherDoorGoesBySmsAndNeedsHisNameAsAnAppKeyNeedsAWindow() throws Exception {
        // The second key makes row 1 the South gate.
        server.aclink.addKey("South gate", "South entrance, Park");
        MykeyActivity keys = keys(2);
        // An app key with no end time picked is refused with a toast.
        Activity noWindow = authorizeFromKeys(keys, 0, 1);
        type(noWindow, R.id.et_phone, "13800000003");
        noWindow.findViewById(R.id.btn_confirm).performClick();
        assertEquals("结束时间须大于开始时间", ShadowToast.getTextOfLatestToast());

        // Row 1 with menu item 0 starts the SMS flow for the second door.
        AuthorizeActivity authorize = authorizeFromKeys(keys, 1, 0);
        // A second screen built from the same intent tries the SMS flow without a name, leaving
        // authorize untouched for the named attempt.
        Activity unnamed = Robolectric.buildActivity(AuthorizeActivity.class, authorize.getIntent()).setup().get();
        type(unnamed, R.id.et_phone, "13800000003");
        unnamed.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(authorize, R.id.et_phone, "13800000003");
        type(authorize, R.id.et_name, "Han Mei");
        // With a name typed the request goes through. The earlier attempts sent nothing, so the
        // first server record carries this nickname and the second door's name.
        authorize.findViewById(R.id.btn_confirm).performClick();
        Intent shown = started(authorize, AuthorizeresultActivity.class).intent;
        assertEquals("Han Mei", server.aclink.auths().get(0).get("nickname"));
        assertEquals("South gate", server.aclink.auths().get(0).get("doorName"));
        Activity result = Robolectric.buildActivity(AuthorizeresultActivity.class, shown).setup().get();
        // The result screen shows a message for the SMS case, checked here as exact text.
        assertEquals("已通过短信将将二维码钥匙发送至对方手机", ((TextView) result.findViewById(R.id.tv_msg)).getText().toString());
    }
}
