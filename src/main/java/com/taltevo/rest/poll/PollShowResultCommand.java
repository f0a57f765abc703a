/*
 * Names the poll whose results are asked for, by its Long id.
 */
package com.taltevo.rest.poll;

public class PollShowResultCommand {

    private Long pollId;

    public void setPollId(Long pollId) {
        this.pollId = pollId;
    }
}
