/*
 * Holds the data for one tab: a numeric id, a position, a display name, icon URLs for the normal
 * and selected looks, and an untyped extras object. ZLTabLayout reads only the name and the two
 * icon URLs when it builds tab views; id, position and extras are not read there.
 */
package com.taltevo.android.sdk.widget.zltablayout;

public class TabItem {
    private int id;
    private int position;
    private String name;
    private String normalIconUrl;
    private String selectedIconUrl;
    /**
     * Untyped, so callers must cast it back to whatever they stored.
     */
    private Object extras;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
