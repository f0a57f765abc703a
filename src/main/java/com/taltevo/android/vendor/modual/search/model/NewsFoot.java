/*
 * A getter-only holder filled from JSON by field name. Renaming a field breaks parsing, and the
 * creation time is kept as unparsed text.
 */
package com.taltevo.android.vendor.modual.search.model;

/**
 * Footnote of a news search result (parsed from SearchResultDto's footnote json).
 */
public class NewsFoot {
    private String author;
    private String sourceDesc;
    private String createTime;

    public String getAuthor() {
        return author;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getCreateTime() {
        return createTime;
    }
}
