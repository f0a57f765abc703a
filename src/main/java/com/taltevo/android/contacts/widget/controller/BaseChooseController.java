/*
 * Tracks which contacts are selected, keyed by the string form of each contact id. It also holds a
 * separate list of id strings marked as attached, and a self-checkable flag that the class only
 * stores and returns.
 */
package com.taltevo.android.contacts.widget.controller;

import com.taltevo.android.contacts.widget.module.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseChooseController {

    protected boolean mSelfCheckable;
    /**
     * Checking the same id twice replaces the earlier Contact instead of adding a second entry.
     */
    protected Map<String, Contact> mChoosenList;
    protected ArrayList<String> mAttachList;

    public BaseChooseController() {
        mSelfCheckable = true;
        mChoosenList = new HashMap<>();
        mAttachList = new ArrayList<>();
    }

    public boolean check(Contact contact) {

        // A null contact or one with a null id is skipped without any error.
        if (checkoutContactValid(contact))
            mChoosenList.put(String.valueOf(contact.getId()), contact);

        return true;
    }

    public void unCheck(Contact contact) {
        if (checkoutContactValid(contact)) {
            mChoosenList.remove(String.valueOf(contact.getId()));
        }
    }

    public boolean isChecked(Contact contact) {
        if (checkoutContactValid(contact)) {
            return mChoosenList.containsKey(String.valueOf(contact.getId()));
        } else {
            return false;
        }
    }

    /**
     * Returns the live map, so changes made by callers alter the selection directly.
     */
    public Map<String, Contact> getChoosenList() {
        return mChoosenList;
    }

    private boolean checkoutContactValid(Contact contact) {
        if (contact == null) return false;
        else if (contact.getId() == null) return false;
        else return true;
    }

    /**
     * A null list is accepted; isAttached then returns false for every contact.
     */
    public void setAttachList(ArrayList<String> attachList) {
        this.mAttachList = attachList;
    }

    public boolean isAttached(Contact contact) {

        if (mAttachList == null) return false;
        else if (mAttachList.contains(contact.getId().toString())) {
            return true;
        } else return false;
    }

    public boolean isSelfCheckable() {
        return mSelfCheckable;
    }

    public void setSelfCheckable(boolean selfCheckable) {
        this.mSelfCheckable = selfCheckable;
    }

}
