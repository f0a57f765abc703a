/*
 * Page shapes for the emoji grid as {columns, rows}: 7 by 3 holds 21 cells, and 8 by 3 holds 24.
 */
package com.taltevo.android.sdk.widget.expression;

public class ExpressionConstant {

    /** Columns and rows of one emoji page; the last cell of each page is the delete key. */
    public static final int[] EXPRESSION_COLUMNS_ROWS_DEFAULT = {7, 3};
    public static final int[] EXPRESSION_COLUMNS_ROWS_OTHERS = {8, 3};
}
