/*
 * Detects the soft keyboard by how much of the screen lies below the window's visible frame. The
 * last height seen is kept in a static shared by all callers, so a panel can be sized like the
 * keyboard even while the keyboard is hidden.
 */
package com.taltevo.android.sdk.widget.expression;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for the input bars that switch between the keyboard and the expression or
 * record panels.
 */
public class SmileyUtils {

    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 250;
    private static int sKeyboardHeight;

    public static void showKeyBoard(Context context, View view) {
        // The view needs focus for the keyboard to attach to it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The height the keyboard covers now: the screen below the window's visible frame. */
    private static int coveredHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        return decor.getRootView().getHeight() - frame.bottom;
    }

    /** The keyboard counts as shown when it covers more than a fifth of the screen. */
    public static boolean isKeyBoardShow(Activity activity) {
        int covered = coveredHeight(activity);
        // For example, a 2000 px root with the visible frame ending at 1200 is covered by 800,
        // which is more than 400. The keyboard counts as shown and 800 is stored.
        boolean shown = covered > activity.getWindow().getDecorView().getRootView().getHeight() / 5;
        if (shown) {
            sKeyboardHeight = covered;
        }
        return shown;
    }

    /**
     * The keyboard's height: measured now if it is shown, else the last height seen, else a
     * default, so panels that replace the keyboard take its place.
     */
    public static int getKeyboardHeight(Activity activity) {
        // Called for its side effect of updating the stored height.
        isKeyBoardShow(activity);
        if (sKeyboardHeight > 0) {
            return sKeyboardHeight;
        }
        // 250 dp rounded to pixels, for example 750 at density 3.
        return (int) (DEFAULT_KEYBOARD_HEIGHT_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
