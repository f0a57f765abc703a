/*
 * Builds each activity that the package manager lists for the app with a bare intent, takes it
 * through setup and drains the main looper. It then prints SCREEN OK, or SCREEN FAIL with the
 * first lines of the innermost cause's trace. A crash is only counted and reported, never failing
 * the test, and a final line gives the count.
 */
package com.taltevo.android.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Opens every screen that the manifest declares, with no extras, and prints those that crash. */
@RunWith(RobolectricTestRunner.class)
public class ScreensOpen {

    @Test
    public void open() throws Exception {
        // -Dscreens limits the run to class names with that prefix; the empty default matches
        // every name.
        String only = System.getProperty("screens", "");
        ActivityInfo[] infos = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int failed = 0;
        for (ActivityInfo info : infos) {
            if (!info.name.startsWith(only)) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
                // Runs the work posted during setup, so a crash in a posted callback counts
                // against this screen.
                ShadowLooper.idleMainLooper();
                System.out.println("SCREEN OK " + info.name);
            } catch (Throwable t) {
                failed++;
                Throwable root = t;
                // Follows the cause chain to its end, so the printed trace is the innermost
                // exception rather than its wrappers.
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                StringWriter w = new StringWriter();
                root.printStackTrace(new PrintWriter(w));
                String[] lines = w.toString().split("\n");
                StringBuilder b = new StringBuilder();
                // At most eight lines: the exception line and the first frames under it.
                for (int i = 0; i < Math.min(lines.length, 8); i++) {
                    b.append("\n    ").append(lines[i].trim());
                }
                System.out.println("SCREEN FAIL " + info.name + b);
            }
        }
        // The total counts every declared screen, including those that the prefix skipped.
        System.out.println("SCREENS FAILED " + failed + " of " + infos.length);
    }
}
