/*
 * Maps integer codes to PrintStrategy classes, which ZLPrinterController creates by reflection
 * after fromCode finds the constant.
 */
package com.taltevo.android.browser.app.zlprinter.print;

import com.taltevo.android.browser.app.zlprinter.print.StrategyImpl.OrderLabelPrintStrategy;

public enum Printer {

    /**
     * Its class is null, so the controller reports it as unsupported, just as it does an unknown
     * code.
     */
    UNSUPPORT(0, null),
    ORDER_LABEL(1, OrderLabelPrintStrategy.class);

    private int code;
    private Class<? extends PrintStrategy> strategy;

    Printer(int code, Class<? extends PrintStrategy> strategy) {
        this.code = code;
        this.strategy = strategy;
    }


    /**
     * Scans every constant in order and returns null, not UNSUPPORT, when no code matches.
     */
    public static Printer fromCode(int code) {
        Printer[] values = values();
        for (Printer printer: values) {
            if (printer.code == code) {
                return printer;
            }
        }
        return null;
    }

    public Class<? extends PrintStrategy> getClazz() {
        return strategy;
    }
}
