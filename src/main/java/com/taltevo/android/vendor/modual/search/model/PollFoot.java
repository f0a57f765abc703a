/*
 * A getter-only holder filled from JSON by field name, so its field names must match the keys; the
 * time stays text.
 */
package com.taltevo.android.vendor.modual.search.model;

/**
 * Footnote of a poll search result (parsed from SearchResultDto's footnote json).
 */
public class PollFoot {
    private String creatorNickName;
    private String createTime;

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
