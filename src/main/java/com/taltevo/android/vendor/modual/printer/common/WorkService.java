/*
 * Runs a background WorkThread for the life of the service and fans its messages out to every
 * registered Handler. onCreate builds the WorkThread with an MHandler, and that handler passes
 * each message it receives to notifyHandlers. The static targetsHandler list is shared through
 * addHandler, delHandler and notifyHandlers, and workThread is public and static, so it is null
 * before onCreate runs and again after onDestroy.
 */
package com.taltevo.android.vendor.modual.printer.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class WorkService extends Service {
    private static transient boolean[] $jacocoData = null;
    /**
     * Starts with room for 5 handlers and grows as needed; duplicates are kept out by addHandler.
     */
    private static List<Handler> targetsHandler;
    public static WorkThread workThread = null;
    private static Handler mHandler = null;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[27] = true;
        targetsHandler = new ArrayList<>(5);
        $jacocoInit[28] = true;
    }

    public WorkService() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Returning null means clients cannot bind; they use the static methods instead.
     */
    public IBinder onBind(Intent intent) {
        $jacocoInit()[1] = true;
        return null;
    }

    public void onCreate() {
        boolean[] $jacocoInit = $jacocoInit();
        mHandler = new MHandler(this);
        $jacocoInit[2] = true;
        // The thread gets mHandler, so the messages it posts reach MHandler.handleMessage.
        workThread = new WorkThread(mHandler);
        $jacocoInit[3] = true;
        workThread.start();
        $jacocoInit[4] = true;
        Log.v("DrawerService", "onCreate");
        $jacocoInit[5] = true;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean[] $jacocoInit = $jacocoInit();
        Log.v("DrawerService", "onStartCommand");
        $jacocoInit[6] = true;
        Message message = Message.obtain();
        // Every start request, including repeats, sends a copy of this message to each registered
        // handler.
        message.what = 100300;
        $jacocoInit[7] = true;
        notifyHandlers(message);
        $jacocoInit[8] = true;
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        boolean[] $jacocoInit = $jacocoInit();
        // The three links are closed before the thread is told to quit; this relies on onCreate
        // having set workThread, since a null value would fail here.
        workThread.disconnectBt();
        $jacocoInit[9] = true;
        workThread.disconnectNet();
        $jacocoInit[10] = true;
        workThread.disconnectUsb();
        $jacocoInit[11] = true;
        workThread.quit();
        workThread = null;
        $jacocoInit[12] = true;
        Log.v("DrawerService", "onDestroy");
        $jacocoInit[13] = true;
    }

    /**
     * Adding a handler that is already listed does nothing, so it is notified only once per
     * message.
     */
    public static void addHandler(Handler handler) {
        boolean[] $jacocoInit = $jacocoInit();
        if (targetsHandler.contains(handler)) {
            $jacocoInit[14] = true;
        } else {
            $jacocoInit[15] = true;
            targetsHandler.add(handler);
            $jacocoInit[16] = true;
        }
        $jacocoInit[17] = true;
    }

    public static void delHandler(Handler handler) {
        boolean[] $jacocoInit = $jacocoInit();
        if (!targetsHandler.contains(handler)) {
            $jacocoInit[18] = true;
        } else {
            $jacocoInit[19] = true;
            targetsHandler.remove(handler);
            $jacocoInit[20] = true;
        }
        $jacocoInit[21] = true;
    }

    /**
     * Each target gets its own copy from Message.obtain(message), because one Message object can
     * be queued only once; the caller's message is never sent itself.
     */
    public static void notifyHandlers(Message message) {
        boolean[] $jacocoInit = $jacocoInit();
        int i = 0;
        $jacocoInit[22] = true;
        while (i < targetsHandler.size()) {
            $jacocoInit[23] = true;
            Message copy = Message.obtain(message);
            $jacocoInit[24] = true;
            targetsHandler.get(i).sendMessage(copy);
            i++;
            $jacocoInit[25] = true;
        }
        $jacocoInit[26] = true;
    }

    static class MHandler extends Handler {
        private static transient boolean[] $jacocoData = null;
        /**
         * Held only as a weak reference, so this handler does not keep the service from being
         * collected.
         */
        WeakReference<WorkService> mService;

        MHandler(WorkService workService) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.mService = new WeakReference<>(workService);
            $jacocoInit[1] = true;
        }

        /**
         * Messages from the work thread arrive here and are passed unchanged to notifyHandlers,
         * which sends copies on.
         */
        public void handleMessage(Message message) {
            boolean[] $jacocoInit = $jacocoInit();
            WorkService.notifyHandlers(message);
            $jacocoInit[2] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(-6062261576616739474L, "com/taltevo/android/vendor/modual/printer/common/WorkService$MHandler", 3);
            $jacocoData = probes;
            return probes;
        }
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(5174550176634259247L, "com/taltevo/android/vendor/modual/printer/common/WorkService", 29);
        $jacocoData = probes;
        return probes;
    }
}
