package com.taltevo.rest.messaging;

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
}
