/*
 * Result for one activity: its ActivityDTO, a checkinQRUrl, a creatorFlag, a list of
 * ActivityMemberDTO roster entries and a nextAnchor. Every field is read-only from outside.
 */
package com.taltevo.rest.activity;

import java.util.List;

public class ActivityListResponse {

    private ActivityDTO activity;
    private String checkinQRUrl;
    private Long nextAnchor;
    private Integer creatorFlag;
    private List<ActivityMemberDTO> roster;

    public ActivityDTO getActivity() {
        return activity;
    }

    public String getCheckinQRUrl() {
        return checkinQRUrl;
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

    public Integer getCreatorFlag() {
        return creatorFlag;
    }

    public List<ActivityMemberDTO> getRoster() {
        return roster;
    }
}
