/*
 * Registers one main-looper handler in WorkService's static handler list, starts the service, and
 * reads the messages that arrive in order: the start notice, then the connect result. Each message
 * is copied with Message.obtain because the looper recycles the original after handleMessage
 * returns. At the end the handler is removed and the service destroyed, since the handler list and
 * workThread are static and would otherwise carry into other tests.
 */
package com.taltevo.android.vendor.modual.printer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The printer's WorkService with the Bluetooth stand-in as its printer: a start tells every
 * registered handler once, a connect through its work thread reports its result to them, and the
 * service's end takes the work thread away.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkServiceTest {

    @Test
    public void startAndConnectReachTheRegisteredHandlers() throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        WorkService.addHandler(handler);
        // The second add is a duplicate; the single start message asserted below shows it is
        // counted once.
        WorkService.addHandler(handler);
        ServiceController<WorkService> service = Robolectric.buildService(WorkService.class).create().startCommand(0, 1);
        // Messages are posted to the main looper, so it is idled to deliver them before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(100300, got.get(0).what);

        // connectBt works on the service's own thread, so the test polls: it idles the looper to
        // deliver results, sleeps briefly, and fails after 10 seconds.
        WorkService.workThread.connectBt("00:11:22:33:44:55");
        long end = System.currentTimeMillis() + 10000;
        while (got.size() < 2) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(100005, got.get(1).what);
        assertEquals(1, got.get(1).arg1);
        assertTrue(WorkService.workThread.isConnected());

        WorkService.delHandler(handler);
        service.destroy();
        // Destroying the service clears the static workThread.
        assertNull(WorkService.workThread);
    }
}
