/*
 * Base for a print job: it holds the Activity and raw content string that each subclass's print()
 * turns into printer commands.
 */
package com.taltevo.android.browser.app.zlprinter.print;

import android.app.Activity;

public abstract class PrintStrategy {

    public Activity context;
    public String content;

    public PrintStrategy(Activity context, String printContent) {
        this.context = context;
        this.content = printContent;
    }

    public abstract void print();
}
