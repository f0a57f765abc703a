/*
 * Holds a titled group of Item entries as a plain mutable bean; both fields start null, and the
 * list is stored and returned by reference.
 */
package com.taltevo.android.sdk.widget.dialog.model;

import java.util.ArrayList;

public class Column {

    private String title;

    private ArrayList<Item> items;

    public Column(){

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
