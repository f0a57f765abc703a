/*
 * Carries one nullable Long historyId through a plain getter and setter.
 */
package com.taltevo.rest.family;

public class DeleteHistoryByIdCommand {

    private Long historyId;

    public Long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(Long historyId) {
        this.historyId = historyId;
    }
}
