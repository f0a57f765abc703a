/*
 * Request filtering activities by tag, with community_id and range, plus a paging anchor; anchor
 * is the only field with a getter.
 */
package com.taltevo.rest.activity;

public class ListActivitiesByTagCommand {

    private Long anchor;
    private Long community_id;
    private Integer range;
    private String tag;

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
    }

    public void setRange(Integer range) {
        this.range = range;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
