/*
 * Picks one recommendation by its source id, a source type byte and a suggest type byte, each set
 * through its own setter.
 */
package com.taltevo.rest.recommend;

public class IgnoreRecommandItem {

    private Long sourceId;
    private Byte sourceType;
    private Byte suggestType;

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(Byte sourceType) {
        this.sourceType = sourceType;
    }

    public void setSuggestType(Byte suggestType) {
        this.suggestType = suggestType;
    }
}
