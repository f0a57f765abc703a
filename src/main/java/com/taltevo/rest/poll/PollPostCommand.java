/*
 * Request to create a poll: start and stop times, an Integer multi-choice flag, a Byte anonymity
 * flag, and the list of items. The times are plain Strings, so their format is not checked here,
 * and itemList is typed as ArrayList rather than List, so callers must pass that concrete class.
 */
package com.taltevo.rest.poll;

import java.util.ArrayList;

public class PollPostCommand {

    private String startTime;
    private String stopTime;
    private Integer multiChoiceFlag;
    private Byte anonymousFlag;
    private ArrayList<PollItemDTO> itemList;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setMultiChoiceFlag(Integer multiChoiceFlag) {
        this.multiChoiceFlag = multiChoiceFlag;
    }

    public void setAnonymousFlag(Byte anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public void setItemList(ArrayList<PollItemDTO> itemList) {
        this.itemList = itemList;
    }
}
