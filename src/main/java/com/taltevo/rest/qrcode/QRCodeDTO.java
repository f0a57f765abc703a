/*
 * Full record of a code: the four creation fields, its qrid and url, a logo URL, a status byte,
 * and creation and expiry timestamps. Every field is a mutable bean property with a getter and
 * setter and no checks, so any value, including null, is stored exactly as given.
 */
package com.taltevo.rest.qrcode;

import java.sql.Timestamp;

public class QRCodeDTO {

    private String actionData;
    private Byte actionType;
    private Timestamp createTime;
    private String description;
    private Timestamp expireTime;
    /**
     * logoUri and logoUrl are separate fields; setting one never updates the other.
     */
    private String logoUri;
    private String logoUrl;
    private String qrid;
    /**
     * Raw Byte; QRCodeStatus.fromCode maps 0 to INACTIVE and 1 to ACTIVE, and returns null for any
     * other code or for null.
     */
    private Byte status;
    private String url;

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public Byte getActionType() {
        return actionType;
    }

    public void setActionType(Byte actionType) {
        this.actionType = actionType;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Timestamp getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Timestamp expireTime) {
        this.expireTime = expireTime;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getQrid() {
        return qrid;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
