/*
 * Vote request: a poll id and the chosen item ids, held in a concrete ArrayList of Long that is
 * stored without copying.
 */
package com.taltevo.rest.poll;

import java.util.ArrayList;

public class PollVoteCommand {

    private Long pollId;
    private ArrayList<Long> itemIds;

    public void setPollId(Long pollId) {
        this.pollId = pollId;
    }

    public void setItemIds(ArrayList<Long> itemIds) {
        this.itemIds = itemIds;
    }
}
