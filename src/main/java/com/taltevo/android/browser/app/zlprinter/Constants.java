/*
 * Shared constants for the printer code; ACTION_GP_PRINT_SERVICE is the intent action that
 * ZLPrinterManager.bindService binds with.
 */
package com.taltevo.android.browser.app.zlprinter;

public interface Constants {

    int DEFAULT_PRINTER_ID = 0;

    int QUERY_PRINTER_STATUS_TIMEOUT = 500;

    int TSC_LINE_HIGH = 30;

    int PAGE_LAST_LINE_POSITION_Y = 600;

    String DIVIDER_LABEL = "----------------------------";

    String DIVIDER_RECEIPT = "--------------------------------";

    String ACTION_GP_PRINT_SERVICE = "com.gprinter.aidl.GpPrintService";

}
