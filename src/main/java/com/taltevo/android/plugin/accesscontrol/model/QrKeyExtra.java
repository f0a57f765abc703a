/*
 * A mutable record with the same keys, authLevel and linglingId names as DoorAccessQRKey, plus a
 * storey list and one storey value. Fields carrying the ItemType annotation name a class alongside
 * their generic list type.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import com.taltevo.discover.ItemType;

import java.util.List;

public class QrKeyExtra {
    @ItemType(String.class)
    private List<String> keys;
    @ItemType(Long.class)
    private List<Integer> storeyAuthList;
    /**
     * Neither field is checked against storeyAuthList, and an unset value reads as 0.
     */
    private int authStorey;
    private int authLevel;
    private String linglingId;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<Integer> getStoreyAuthList() {
        return storeyAuthList;
    }

    public void setStoreyAuthList(List<Integer> storeyAuthList) {
        this.storeyAuthList = storeyAuthList;
    }

    public int getAuthStorey() {
        return authStorey;
    }

    public void setAuthStorey(int authStorey) {
        this.authStorey = authStorey;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public String getLinglingId() {
        return linglingId;
    }

    public void setLinglingId(String linglingId) {
        this.linglingId = linglingId;
    }
}
