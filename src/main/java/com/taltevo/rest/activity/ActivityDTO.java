/*
 * Read-only snapshot of one activity as returned to clients: identity, counts, flags, pricing,
 * timing, media and location, all exposed through getters only. It is nested in
 * ActivityListResponse, listed in ListActivitiesReponse and returned by CheckinRestResponse.
 */
package com.taltevo.rest.activity;

import java.math.BigDecimal;

public class ActivityDTO {

    private Long activityId;
    private Long postId;
    /**
     * enrollUserCount and checkinUserCount are boxed Integers, so either may be null when absent,
     * and unboxing one then throws.
     */
    private Integer enrollUserCount;
    private Integer checkinUserCount;
    /**
     * The Byte status and flag fields below are raw codes. chargeFlag can be matched with
     * ActivityChargeFlag.fromCode, which returns null for unknown codes.
     */
    private Byte userActivityStatus;
    private Byte processStatus;
    private Byte checkinFlag;
    private Byte confirmFlag;
    private Byte userPayFlag;
    private Byte chargeFlag;
    /**
     * BigDecimal keeps the price exact; compare prices with compareTo rather than equals, because
     * equals also checks scale (1.0 is not equal to 1.00).
     */
    private BigDecimal chargePrice;
    private Integer maxQuantity;
    /**
     * signupEndTime is a String while systemTime is a Long; this DTO does no conversion between
     * them.
     */
    private String signupEndTime;
    private Long systemTime;
    private String achievementType;
    private String achievementRichtextUrl;
    private String achievement;
    private String subject;
    private String videoUrl;
    /**
     * videoState can be decoded with VideoState.fromCode, which yields null for codes outside 0 to
     * 3.
     */
    private Byte videoState;
    private Long forumId;
    private String posterUrl;
    private String startTime;
    private String guest;
    private String location;
    private String tag;
    private Byte isVideoSupport;
    /**
     * latitude and longitude are boxed Doubles and may be null when no position is set.
     */
    private Double latitude;
    private Double longitude;

    public Long getActivityId() {
        return activityId;
    }

    public Long getPostId() {
        return postId;
    }

    public Integer getEnrollUserCount() {
        return enrollUserCount;
    }

    public Integer getCheckinUserCount() {
        return checkinUserCount;
    }

    public Byte getUserActivityStatus() {
        return userActivityStatus;
    }

    public Byte getProcessStatus() {
        return processStatus;
    }

    public Byte getCheckinFlag() {
        return checkinFlag;
    }

    public Byte getConfirmFlag() {
        return confirmFlag;
    }

    public Byte getUserPayFlag() {
        return userPayFlag;
    }

    public Byte getChargeFlag() {
        return chargeFlag;
    }

    public BigDecimal getChargePrice() {
        return chargePrice;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public String getSignupEndTime() {
        return signupEndTime;
    }

    public Long getSystemTime() {
        return systemTime;
    }

    public String getAchievementType() {
        return achievementType;
    }

    public String getAchievementRichtextUrl() {
        return achievementRichtextUrl;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getSubject() {
        return subject;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Byte getVideoState() {
        return videoState;
    }

    public Long getForumId() {
        return forumId;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getGuest() {
        return guest;
    }

    public String getLocation() {
        return location;
    }

    public String getTag() {
        return tag;
    }

    public Byte getIsVideoSupport() {
        return isVideoSupport;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
