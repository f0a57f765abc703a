/*
 * Action payload for an activity entry: scope, publish privilege, live privilege, list style and
 * style, each a byte code, plus a category id. All are nullable wrappers with plain accessors, so
 * an omitted value stays null.
 */
package com.taltevo.rest.common;

public class ActivityActionData {

    private Byte scope;
    private Byte publishPrivilege;
    private Byte livePrivilege;
    /**
     * listStyle and style are separate codes, and setting one leaves the other untouched.
     */
    private Byte listStyle;
    private Byte style;
    private Long categoryId;

    public Byte getScope() {
        return scope;
    }

    public void setScope(Byte scope) {
        this.scope = scope;
    }

    public Byte getPublishPrivilege() {
        return publishPrivilege;
    }

    public void setPublishPrivilege(Byte publishPrivilege) {
        this.publishPrivilege = publishPrivilege;
    }

    public Byte getLivePrivilege() {
        return livePrivilege;
    }

    public void setLivePrivilege(Byte livePrivilege) {
        this.livePrivilege = livePrivilege;
    }

    public Byte getListStyle() {
        return listStyle;
    }

    public void setListStyle(Byte listStyle) {
        this.listStyle = listStyle;
    }

    public Byte getStyle() {
        return style;
    }

    public void setStyle(Byte style) {
        this.style = style;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
