/*
 * Holds the text an emoji cell inserts. DELETE and BLANK are separate instances, and other code
 * compares them by identity, not by text.
 */
package com.taltevo.android.sdk.widget.expression.emoji;

/**
 * One emoji of the expression panel, kept as the text it inserts.
 */
public class Emojicon {

    /** The panel's delete key: it inserts nothing. */
    public static final Emojicon DELETE = new Emojicon("");
    /** An empty cell that pads the last page. */
    public static final Emojicon BLANK = new Emojicon("");

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        // Character.toChars yields two chars for code points above U+FFFF, so the string may hold
        // a surrogate pair.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
