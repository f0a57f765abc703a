/*
 * Resolves a printer code or Printer value to a PrintStrategy class, builds that class
 * reflectively with the activity and content, and calls its print. When no class is mapped or the
 * instance cannot be built, the user sees a short unsupported-printer toast and nothing is
 * printed.
 */
package com.taltevo.android.modual.printer.print;

import android.app.Activity;

import com.taltevo.android.R;
import com.taltevo.android.browser.app.zlprinter.print.PrintStrategy;
import com.taltevo.android.browser.app.zlprinter.print.Printer;
import com.taltevo.android.manager.ToastManager;

public class ZLPrinterController {

    public ZLPrinterController() {
    }

    public static void print(Activity activity, int type, String content) {
        print(activity, Printer.fromCode(type), content);
    }

    public static void print(Activity activity, Printer printer, String content) {
        PrintStrategy printStrategy;
        Class<? extends PrintStrategy> clazz = printer.getClazz();
        if (clazz == null) {
            printStrategy = null;
        } else {
            try {
                // The strategy class needs a public constructor taking (Activity, String); any
                // exception here, including a missing constructor, ends in the unsupported toast.
                printStrategy = clazz.getConstructor(Activity.class, String.class).newInstance(activity, content);
            } catch (Exception e) {
                e.printStackTrace();
                printStrategy = null;
            }
        }
        if (printStrategy == null) {
            ToastManager.showToastShort(activity, R.string.zlprinter_unsupport);
        } else {
            printStrategy.print();
        }
    }
}
