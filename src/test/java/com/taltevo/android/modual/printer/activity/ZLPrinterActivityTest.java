/*
 * Drives ZLPrinterActivity through a printer pick and a port-open broadcast, with no server.
 * Bluetooth is switched on through the Robolectric shadow, and the screen is launched from the
 * intent that actionActivity starts. The device list's answer is fed back with receiveResult, and
 * a connect status broadcast is delivered by idling the main looper. Between steps,
 * PortParamDataBase is read back to check what the screen stored for port 0.
 */
package com.taltevo.android.modual.printer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gprinter.save.PortParamDataBase;
import com.taltevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The printer screen as an order's print strategy opens it: no printer set yet, a printer picked
 * from the Bluetooth list is shown and kept for port 0, and once the service reports the port
 * open the print button shows and the open state is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLPrinterActivityTest {

    /**
     * Reads a view's text as a String; the cast fails if the id does not name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPrinterIsShownKeptAndPrintableOnceOpen() {
        // Set before launch, so the screen finds Bluetooth already on when it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // Printer id 0 with an empty JSON order; that id is the port later read back as "0".
        ZLPrinterActivity.actionActivity(order, 0, "{}");
        Intent intent = shadowOf(order).getNextStartedActivity();
        ZLPrinterActivity printer = Robolectric.buildActivity(ZLPrinterActivity.class, intent).setup().get();
        assertEquals(printer.getString(R.string.zlprinter_bluetooth_not_pair), text(printer, R.id.tv_bluetooth_status));
        assertEquals(printer.getString(R.string.zlprinter_unsetting), text(printer, R.id.tv_bluetooth_address));
        // With no printer set, the connect button starts disabled.
        assertFalse(printer.findViewById(R.id.btn_connect).isEnabled());

        printer.findViewById(R.id.btn_scan).performClick();
        Intent pick = shadowOf(printer).getNextStartedActivity();
        assertEquals(BluetoothDeviceList.class.getName(), pick.getComponent().getClassName());
        // Feeds the device list's answer straight back as if the user had picked a device;
        // port.type 4 is passed exactly as given.
        shadowOf(printer).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("bluetooth.addr", "00:11:22:33:44:55").putExtra("port.type", 4));
        assertEquals("00:11:22:33:44:55", text(printer, R.id.tv_bluetooth_address));
        // The status line is the zlprinter_status template filled with the paired string and the
        // disconnect string.
        assertEquals(String.format(printer.getString(R.string.zlprinter_status), printer.getString(R.string.zlprinter_bluetooth_paired),
                printer.getString(R.string.zlprinter_disconnect)), text(printer, R.id.tv_bluetooth_status));
        // A new PortParamDataBase reads what the screen stored, which shows the address is saved
        // and not only displayed.
        assertEquals("00:11:22:33:44:55", new PortParamDataBase(printer).queryPortParamDataBase("0").getBluetoothAddr());
        assertEquals(View.GONE, printer.findViewById(R.id.btn_print).getVisibility());

        // The broadcast names printer 0, the id the screen was opened with; idling the main looper
        // delivers it to the screen's receiver.
        printer.sendBroadcast(new Intent("action.connect.status").putExtra("connect.status", 5).putExtra("printer.id", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, printer.findViewById(R.id.btn_print).getVisibility());
        // Once the port is open, the connect button's label switches to the cut string.
        assertEquals(printer.getString(R.string.zlprinter_cut), text(printer, R.id.btn_connect));
        // The open state is also kept in the port's stored record, not only shown on screen.
        assertEquals(true, new PortParamDataBase(printer).queryPortParamDataBase("0").getPortOpenState());
    }
}
