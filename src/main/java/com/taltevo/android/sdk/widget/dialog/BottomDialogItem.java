/*
 * One BottomDialog button: an id for the caller, its text as a string resource id or a literal
 * string, and a style that defaults to STYLE_WHITE. The string constructors store textId 0, and
 * BottomDialog uses text whenever it is non-null.
 */
package com.taltevo.android.sdk.widget.dialog;

public class BottomDialogItem {
    public int id;
    public int textId;
    public ItemStyle style;
    public String text;
    public BottomDialogItem(int id, int textId) {
        this(id, textId, ItemStyle.STYLE_WHITE);
    }

    public BottomDialogItem(int id, int textId, ItemStyle style) {
        this.id = id;
        this.textId = textId;
        this.style = style;
    }
    public BottomDialogItem(int id, String text) {
        this(id, text, ItemStyle.STYLE_WHITE);
    }

    public BottomDialogItem(int id, String text, ItemStyle style) {
        this(id, 0, style);
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public enum ItemStyle {
        STYLE_GREY,
        STYLE_RED,
        STYLE_WHITE,
        STYLE_NORMAL
    }
}
