/*
 * Action payload that names a forum, a topic and an activity by id, and whose toString renders the
 * object as JSON through Gson.
 */
package com.taltevo.rest.common;

import com.google.gson.Gson;

public class CheckInActivityActionData {

    private Long forumId;
    private Long topicId;
    private Long activityId;

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    /** The JSON form, as the server and the QR codes carry it. */
    @Override
    public String toString() {
        // Builds a new Gson on each call; by default Gson leaves out null fields, so unset ids are
        // missing from the output.
        return new Gson().toJson(this);
    }
}
