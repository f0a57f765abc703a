/*
 * Describes one request made against a group: who asked (uid, name, avatar, avatar URL, comment),
 * which group, the operation type and status, who handled it and with what message, and when it
 * was created and processed. It is the element type of ListAdminOpRequestCommandResponse.requests.
 * Every field has a getter and a setter that pass values through unchanged, so no field is derived
 * from another.
 */
package com.taltevo.rest.group;

import java.sql.Timestamp;

public class GroupOpRequestDTO {

    private Long id;
    private Long groupId;
    private String groupName;
    private Long requestorUid;
    private String requestorName;
    /**
     * requestorAvatar and requestorAvatarUrl are independent fields, like the avatar and avatarUrl
     * pair in GroupDTO.
     */
    private String requestorAvatar;
    private String requestorAvatarUrl;
    private String requestorComment;
    /**
     * A Byte whose allowed values this class does not restrict.
     */
    private Byte operationType;
    /**
     * Decodable with GroupOpRequestStatus.fromCode: 0 NONE, 1 REQUESTING, 2 ACCEPTED, 3 REJECTED;
     * any other code gives null.
     */
    private Byte status;
    /**
     * Stored independently of requestorUid; nothing here ties the two together or compares them.
     */
    private Long operatorUid;
    private String processMessage;
    /**
     * createTime and processTime are separate Timestamps set one by one; any ordering between them
     * is up to the code that fills them.
     */
    private Timestamp createTime;
    private Timestamp processTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getRequestorUid() {
        return requestorUid;
    }

    public void setRequestorUid(Long requestorUid) {
        this.requestorUid = requestorUid;
    }

    public String getRequestorName() {
        return requestorName;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    public String getRequestorAvatar() {
        return requestorAvatar;
    }

    public void setRequestorAvatar(String requestorAvatar) {
        this.requestorAvatar = requestorAvatar;
    }

    public String getRequestorAvatarUrl() {
        return requestorAvatarUrl;
    }

    public void setRequestorAvatarUrl(String requestorAvatarUrl) {
        this.requestorAvatarUrl = requestorAvatarUrl;
    }

    public String getRequestorComment() {
        return requestorComment;
    }

    public void setRequestorComment(String requestorComment) {
        this.requestorComment = requestorComment;
    }

    public Byte getOperationType() {
        return operationType;
    }

    public void setOperationType(Byte operationType) {
        this.operationType = operationType;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getOperatorUid() {
        return operatorUid;
    }

    public void setOperatorUid(Long operatorUid) {
        this.operatorUid = operatorUid;
    }

    public String getProcessMessage() {
        return processMessage;
    }

    public void setProcessMessage(String processMessage) {
        this.processMessage = processMessage;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getProcessTime() {
        return processTime;
    }

    public void setProcessTime(Timestamp processTime) {
        this.processTime = processTime;
    }
}
