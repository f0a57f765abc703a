/*
 * Resolves a printer code or Printer constant to a PrintStrategy and runs its print(). If no
 * strategy can be built, it shows the "zlprinter_unsupport" string resource as a short toast.
 */
package com.taltevo.android.browser.app.zlprinter.print;

import android.app.Activity;

import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;

import java.lang.reflect.Constructor;

public class ZLPrinterController {

    public static void print(Activity context, int printerCode, String content) {
        Printer printer = Printer.fromCode(printerCode);
        print(context, printer, content);
    }

    public static void print(Activity context, Printer printer, String content) {
        PrintStrategy strategy = null;
        Class<? extends PrintStrategy> clazz = printer == null ? null : printer.getClazz();
        if (clazz != null) {
            try {
                // Needs a public (Activity, String) constructor. Any reflection failure prints its
                // stack trace and leaves strategy null, which ends in the same toast as an unknown
                // code.
                Constructor<? extends PrintStrategy> constructor = clazz.getConstructor(Activity.class, String.class);
                strategy = constructor.newInstance(context, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (strategy == null) {
            ToastManager.showToastShort(context,
                    Res.string(context, "zlprinter_unsupport"));
        } else {
            strategy.print();
        }
    }
}
