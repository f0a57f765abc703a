/*
 * Plain Serializable holder of a group's id, name and community type, so it can travel in an
 * Intent or a Bundle. select is a list-state flag that the holder's users set and read; nothing
 * here sets it.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import java.io.Serializable;

/** A group (community or door group) that a lock can be put in, as the grouping list shows it. */
public class AccessCategory implements Serializable {
    private long id;
    private String name;
    private byte communityType;
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(byte communityType) {
        this.communityType = communityType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
