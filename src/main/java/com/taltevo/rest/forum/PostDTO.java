/*
 * Describes one post, for topics and replies alike, as a plain bean with a getter and setter per
 * field. Beside its own content and subject it carries copies of related data: the forum's name,
 * the creator's nickname, avatar and tags, counters, and flags for the viewing user such as like
 * and favorite. Every field is a boxed type, so any of them can be null. That makes absence
 * distinguishable from zero and puts the null checks on readers.
 */
package com.taltevo.rest.forum;

import java.sql.Timestamp;
import java.util.List;

public class PostDTO {

    private Long id;
    /**
     * The id of another post, held as a Long so it can be null when no parent is set.
     */
    private Long parentPostId;
    private Long forumId;
    private String forumName;
    private Long communityId;
    private Long creatorUid;
    private String creatorNickName;
    private String creatorAvatar;
    private String creatorAvatarUrl;
    /**
     * A Byte rather than a boolean, so null, 0 and other values remain distinct. This class gives
     * the values no meaning.
     */
    private Byte creatorAdminFlag;
    /**
     * creatorTag and targetTag are free strings. PostEntityTag.fromCode resolves only USER and
     * returns null for anything else.
     */
    private String creatorTag;
    private String targetTag;
    private Long contentCategory;
    private Long actionCategory;
    /**
     * The visible region is described by two fields that belong together: a type byte and an id.
     * Either may be null.
     */
    private Byte visibleRegionType;
    private Long visibleRegionId;
    /**
     * Boxed Doubles let a post without a position leave both coordinates null rather than 0.0,
     * which would read as a real point.
     */
    private Double longitude;
    private Double latitude;
    private String subject;
    private String content;
    /**
     * Embedded content is spread over an app id, an item id and a raw JSON string. Nothing here
     * parses or checks the JSON.
     */
    private Long embeddedAppId;
    private Long embeddedId;
    private String embeddedJson;
    /**
     * Despite the is- prefix this is a Byte, so the accessors are getIsForwarded and
     * setIsForwarded rather than a boolean isForwarded().
     */
    private Byte isForwarded;
    /**
     * The counters are boxed Longs, so null can differ from zero. Code adding to or comparing them
     * must check for null first, or unboxing throws.
     */
    private Long childCount;
    private Long forwardCount;
    private Long likeCount;
    private Long dislikeCount;
    /**
     * PostLikeFlag.fromCode maps 0 to NONE and 1 to LIKE. Other bytes and null give null.
     */
    private Byte likeFlag;
    private String shareUrl;
    private Long viewCount;
    /**
     * Both times use java.sql.Timestamp, which carries nanoseconds beyond the milliseconds of
     * java.util.Date.
     */
    private Timestamp updateTime;
    private Timestamp createTime;
    /**
     * The setter keeps the list reference passed in and the getter returns that same list, so
     * edits made through either side are shared.
     */
    private List<AttachmentDTO> attachments;
    /**
     * PostAssignedFlag.fromCode recognises only 1, as ASSIGNED, and returns null for every other
     * value.
     */
    private Byte assignedFlag;
    private Byte favoriteFlag;
    private Long floorNumber;
    /**
     * contentUrl and privateFlag have getters but no setters in this class.
     */
    private String contentUrl;
    private Byte privateFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentPostId() {
        return parentPostId;
    }

    public void setParentPostId(Long parentPostId) {
        this.parentPostId = parentPostId;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Long getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(Long creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public void setCreatorNickName(String creatorNickName) {
        this.creatorNickName = creatorNickName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl) {
        this.creatorAvatarUrl = creatorAvatarUrl;
    }

    public Byte getCreatorAdminFlag() {
        return creatorAdminFlag;
    }

    public void setCreatorAdminFlag(Byte creatorAdminFlag) {
        this.creatorAdminFlag = creatorAdminFlag;
    }

    public String getCreatorTag() {
        return creatorTag;
    }

    public void setCreatorTag(String creatorTag) {
        this.creatorTag = creatorTag;
    }

    public String getTargetTag() {
        return targetTag;
    }

    public void setTargetTag(String targetTag) {
        this.targetTag = targetTag;
    }

    public Long getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(Long contentCategory) {
        this.contentCategory = contentCategory;
    }

    public Long getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(Long actionCategory) {
        this.actionCategory = actionCategory;
    }

    public Byte getVisibleRegionType() {
        return visibleRegionType;
    }

    public void setVisibleRegionType(Byte visibleRegionType) {
        this.visibleRegionType = visibleRegionType;
    }

    public Long getVisibleRegionId() {
        return visibleRegionId;
    }

    public void setVisibleRegionId(Long visibleRegionId) {
        this.visibleRegionId = visibleRegionId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getEmbeddedAppId() {
        return embeddedAppId;
    }

    public void setEmbeddedAppId(Long embeddedAppId) {
        this.embeddedAppId = embeddedAppId;
    }

    public Long getEmbeddedId() {
        return embeddedId;
    }

    public void setEmbeddedId(Long embeddedId) {
        this.embeddedId = embeddedId;
    }

    public String getEmbeddedJson() {
        return embeddedJson;
    }

    public void setEmbeddedJson(String embeddedJson) {
        this.embeddedJson = embeddedJson;
    }

    public Byte getIsForwarded() {
        return isForwarded;
    }

    public void setIsForwarded(Byte isForwarded) {
        this.isForwarded = isForwarded;
    }

    public Long getChildCount() {
        return childCount;
    }

    public void setChildCount(Long childCount) {
        this.childCount = childCount;
    }

    public Long getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(Long forwardCount) {
        this.forwardCount = forwardCount;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(Long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public Byte getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(Byte likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public List<AttachmentDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentDTO> attachments) {
        this.attachments = attachments;
    }

    public Byte getAssignedFlag() {
        return assignedFlag;
    }

    public void setAssignedFlag(Byte assignedFlag) {
        this.assignedFlag = assignedFlag;
    }

    public Byte getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(Byte favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public Long getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(Long floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Byte getPrivateFlag() {
        return privateFlag;
    }
}
