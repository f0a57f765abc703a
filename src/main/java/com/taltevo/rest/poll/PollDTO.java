/*
 * Poll summary: a count, the caller's voter status, the poll id, and flags for multiple choice,
 * anonymity and processing status. multiChoiceFlag is an Integer while the other flags are Byte,
 * so compare each with values of its own type.
 */
package com.taltevo.rest.poll;

public class PollDTO {

    private Integer pollCount;
    private Byte pollVoterStatus;
    private Long pollId;
    private Integer multiChoiceFlag;
    private Byte anonymousFlag;
    private Byte processStatus;

    public Integer getPollCount() {
        return pollCount;
    }

    public Byte getPollVoterStatus() {
        return pollVoterStatus;
    }

    public Long getPollId() {
        return pollId;
    }

    public Integer getMultiChoiceFlag() {
        return multiChoiceFlag;
    }

    public Byte getAnonymousFlag() {
        return anonymousFlag;
    }

    public Byte getProcessStatus() {
        return processStatus;
    }
}
