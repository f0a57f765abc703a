/*
 * Carries what starting a conference returns: a meeting number, a host id and a token. All three
 * are strings that stay null until a setter fills them.
 */
package com.taltevo.rest.videoconf;

public class StartVideoConfResponse {

    private String meetingNo;
    private String confHostId;
    private String token;

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getConfHostId() {
        return confHostId;
    }

    public void setConfHostId(String confHostId) {
        this.confHostId = confHostId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
