/*
 * Request describing an activity to create or edit, filled in through setters only: schedule,
 * subject and description, location with coordinates, category, organizer and several byte flags.
 */
package com.taltevo.rest.activity;

public class ActivityPostCommand {

    private String startTime;
    private String endTime;
    private String tag;
    /**
     * checkinFlag, confirmFlag and officialFlag are raw byte codes, with no range check in this
     * class.
     */
    private Byte checkinFlag;
    private Byte confirmFlag;
    private Long creatorFamilyId;
    /**
     * changeVersion is a boxed Integer, so leaving it unset keeps null rather than zero.
     */
    private Integer changeVersion;
    private String subject;
    private String description;
    private String location;
    /**
     * latitude and longitude are independent boxed Doubles; setting one without the other leaves
     * the other null.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Times are plain Strings here; this class does no parsing and no ordering check between
     * startTime, endTime and signupEndTime.
     */
    private String signupEndTime;
    /**
     * isVideoSupport takes a raw byte code; VideoSupportType and ActivityVideoSupportType both
     * offer getCode to produce one.
     */
    private Byte isVideoSupport;
    private Byte officialFlag;
    private Long categoryId;
    private String organizer;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCheckinFlag(Byte checkinFlag) {
        this.checkinFlag = checkinFlag;
    }

    public void setConfirmFlag(Byte confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setCreatorFamilyId(Long creatorFamilyId) {
        this.creatorFamilyId = creatorFamilyId;
    }

    public void setChangeVersion(Integer changeVersion) {
        this.changeVersion = changeVersion;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSignupEndTime(String signupEndTime) {
        this.signupEndTime = signupEndTime;
    }

    public void setIsVideoSupport(Byte isVideoSupport) {
        this.isVideoSupport = isVideoSupport;
    }

    public void setOfficialFlag(Byte officialFlag) {
        this.officialFlag = officialFlag;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }
}
