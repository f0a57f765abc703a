/*
 * Request attaching video details to an activityId: a roomId, a vid and a state byte.
 */
package com.taltevo.rest.activity;

public class SetActivityVideoInfoCommand {

    private Long activityId;
    private String roomId;
    private String vid;
    private Byte state;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * state is a raw Byte, with no range check in this class.
     */
    public void setState(Byte state) {
        this.state = state;
    }
}
