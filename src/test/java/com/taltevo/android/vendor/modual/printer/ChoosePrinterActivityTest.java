/*
 * Tests ChoosePrinterActivity as PrinterController starts it. chooserFor gives Robolectric's
 * Bluetooth adapter one bonded device and lets PrinterController.init start both WorkService and
 * the chooser from a plain host activity. It then builds each of them from the intents that host
 * recorded. The controllers are kept in fields so tearDown can destroy them. The static
 * PrinterController instance and the connected address are reset there too, because they outlive
 * each test. Both tests tap the list and wait for the chooser to finish.
 */
package com.taltevo.android.vendor.modual.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.printer.common.PrinterConstvar;
import com.taltevo.android.vendor.modual.printer.common.WorkService;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * A web page's order printed on a paired printer: with Bluetooth on, the printer chooser lists the
 * phone's paired printers, and the one tapped is connected and prints the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePrinterActivityTest {

    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Kept so tearDown can destroy the service; it stays null if chooserFor never ran.
     */
    private ServiceController<WorkService> service;
    private ActivityController<ChoosePrinterActivity> chooser;

    /** The chooser's end takes its handler off the work service, which outlives it. */
    @After
    public void tearDown() {
        // The null checks cover a test that failed before chooserFor set these fields.
        if (chooser != null) {
            chooser.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // These statics outlive the test; clearing them keeps one test's controller and address
        // from leaking into the next.
        PrinterController.instance = null;
        PrinterConstvar.connectedBtAddress = null;
    }

    /** A web page's order to print, with Bluetooth on and one paired printer: the chooser opened. */
    private ChoosePrinterActivity chooserFor(String order) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is enabled so the chooser takes the Bluetooth-on path.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(MAC);
        shadowOf(printer).setName("DP-230");
        // Exactly one bonded device, so the list is expected to have one row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // init gets the host page and the order JSON. It starts WorkService and the chooser
        // through the page, and Robolectric records both starts instead of running them.
        PrinterController.getInstance().init(page, order);
        // The service is created and started from its recorded intent before the chooser is built,
        // so its work thread exists when a printer is tapped.
        service = Robolectric.buildService(WorkService.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);
        chooser = Robolectric.buildActivity(ChoosePrinterActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        return chooser.get();
    }

    @Test
    public void pairedPrinterTappedIsConnectedAndPrints() throws Exception {
        ChoosePrinterActivity choose = chooserFor("{\"shopName\":\"Corner Shop\",\"orderNo\":\"A001\","
                + "\"orderContent\":[{\"name\":\"Lunch\",\"items\":[{\"content\":\"Rice\",\"amount\":\"1\",\"money\":\"12\"}]}]}");

        ListView printers = (ListView) choose.findViewById(R.id.listView);
        assertEquals(1, printers.getAdapter().getCount());
        // A ListView creates its child rows only after measure and layout; without them
        // getChildAt(0) would be null.
        printers.measure(0, 0);
        printers.layout(0, 0, 480, 800);
        assertEquals("DP-230", ((TextView) printers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        printers.performItemClick(printers.getChildAt(0), 0, 0);
        StandInSession.await(choose::isFinishing);
        // The tapped device's address is stored as the connected one, and the work thread reports
        // a connection.
        assertEquals(MAC, PrinterConstvar.connectedBtAddress);
        assertTrue(WorkService.workThread.isConnected());
    }

    @Test
    public void orderWithASectionWithoutItemsIsPrinted() throws Exception {
        // The Notes section has no items array; the test passes only if printing still completes
        // and the chooser finishes.
        ChoosePrinterActivity choose = chooserFor("{\"shopName\":\"Corner Shop\",\"orderNo\":\"A002\","
                + "\"orderContent\":[{\"name\":\"Notes\"}],\"note\":\"No onions\"}");
        ListView printers = (ListView) choose.findViewById(R.id.listView);
        // No layout pass is done here, so no child view exists; the click is given a null view and
        // position 0.
        printers.performItemClick(null, 0, 0);
        StandInSession.await(choose::isFinishing);
    }
}
