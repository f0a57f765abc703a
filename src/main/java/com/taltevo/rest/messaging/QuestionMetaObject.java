/*
 * Read-only holder for a question's resource id and its requestor's uid, nickname and avatar url.
 * It has no setters or constructor, so its fields can only be filled by reflection.
 */
package com.taltevo.rest.messaging;

import com.google.gson.Gson;

public class QuestionMetaObject {

    private Long resourceId;
    private Long requestorUid;
    private String requestorNickName;
    private String requestorAvatarUrl;

    public Long getResourceId() {
        return resourceId;
    }

    public Long getRequestorUid() {
        return requestorUid;
    }

    public String getRequestorNickName() {
        return requestorNickName;
    }

    public String getRequestorAvatarUrl() {
        return requestorAvatarUrl;
    }

    /** Its json, as the alert cache stores it (AlertCacheSupport.toContentValues) and reads it back. */
    @Override
    public String toString() {
        // A new Gson is built on each call and reads the four fields by reflection. Under Gson's
        // default settings, null fields are left out of the json.
        return new Gson().toJson(this);
    }
}
