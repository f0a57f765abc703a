/*
 * Links one user id to a list of KeyItem entries. The list is null until setKeyItems runs, and it
 * is then stored and returned by reference, not copied.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import java.util.ArrayList;

public class UserKey {
    private long userId;
    private ArrayList<KeyItem> keyItems;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ArrayList<KeyItem> getKeyItems() {
        return keyItems;
    }

    public void setKeyItems(ArrayList<KeyItem> keyItems) {
        this.keyItems = keyItems;
    }
}
