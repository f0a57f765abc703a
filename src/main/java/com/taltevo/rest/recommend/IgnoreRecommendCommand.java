/*
 * Wraps a list of IgnoreRecommandItem entries; the setter keeps the caller's list without copying
 * it.
 */
package com.taltevo.rest.recommend;

import java.util.List;

public class IgnoreRecommendCommand {

    private List<IgnoreRecommandItem> recommendItems;

    public void setRecommendItems(List<IgnoreRecommandItem> recommendItems) {
        this.recommendItems = recommendItems;
    }
}
