/*
 * Serializable value object for one request alert, tied to a message session and a server-side
 * object, carrying the body, its meta object and a read flag. genereateKey derives a key from
 * session id, object id and meta object type, so the same triple always gives the same key.
 * AlertController reads the scene and the key to decide which screen opens the alert.
 */
package com.taltevo.android.message;

import com.taltevo.rest.messaging.MetaObjectType;
import com.taltevo.rest.messaging.QuestionMetaObject;

import java.io.Serializable;

public class Alert implements Serializable {
    
    /**
     * Identifier that AlertController.dealAlert passes to the screen handling the alert;
     * genereateKey is the helper that derives such a value.
     */
    private long key;
    private AlertController.Sence sence;
    private String sessionId;

    private long objectId;
    private long storeSequence;
    private String body;
    private String metaAppId;

    private QuestionMetaObject metaObject;
    private MetaObjectType metaObjectType;

    private long createTime;

    /**
     * Public and also exposed through isRead and setIsRead, so direct field access and the
     * accessors share one flag.
     */
    public boolean isRead;
    
    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public AlertController.Sence getSence() {
        return sence;
    }

    public void setSence(AlertController.Sence sence) {
        this.sence = sence;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getStoreSequence() {
        return storeSequence;
    }

    public void setStoreSequence(long storeSequence) {
        this.storeSequence = storeSequence;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMetaAppId() {
        return metaAppId;
    }

    public void setMetaAppId(String metaAppId) {
        this.metaAppId = metaAppId;
    }

    public QuestionMetaObject getMetaObject() {
        return metaObject;
    }

    public void setMetaObject(QuestionMetaObject metaObject) {
        this.metaObject = metaObject;
    }

    public MetaObjectType getMetaObjectType() {
        return metaObjectType;
    }

    public void setMetaObjectType(MetaObjectType metaObjectType) {
        this.metaObjectType = metaObjectType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public static long genereateKey(String sessionId, long objectId, String metaObjectType) {
        // Joins the three parts with slashes, e.g. session "s1", object 42 and type "t" give
        // "s1/42/t"; String.format renders a null session id as "null".
        String str = String.format("%s/%s/%s", sessionId, objectId, metaObjectType);
        // String.hashCode gives a 32-bit int that is widened to long, so every key stays within
        // int range and may be negative.
        return str.hashCode();
    }
}
