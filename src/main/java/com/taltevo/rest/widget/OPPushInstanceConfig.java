/*
 * Configures an OPPush widget instance with an item group name, a news size, an entity count and a
 * subject height. All four are nullable values set without checks. A missing value therefore
 * arrives as null, and any default must be applied by the code that reads it.
 */
package com.taltevo.rest.widget;

public class OPPushInstanceConfig {

    private String itemGroup;
    private Integer newsSize;
    private Integer entityCount;
    private Integer subjectHeight;

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public Integer getNewsSize() {
        return newsSize;
    }

    public void setNewsSize(Integer newsSize) {
        this.newsSize = newsSize;
    }

    public Integer getEntityCount() {
        return entityCount;
    }

    public void setEntityCount(Integer entityCount) {
        this.entityCount = entityCount;
    }

    public Integer getSubjectHeight() {
        return subjectHeight;
    }

    public void setSubjectHeight(Integer subjectHeight) {
        this.subjectHeight = subjectHeight;
    }
}
