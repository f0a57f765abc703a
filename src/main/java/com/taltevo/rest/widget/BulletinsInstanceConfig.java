/*
 * Holds the row count for a bulletins widget instance; it is null until set.
 */
package com.taltevo.rest.widget;

public class BulletinsInstanceConfig {

    private Integer rowCount;

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }
}
