/*
 * Returns signature material: a signature string with the app key, id and name it belongs to, plus
 * a random number and a timestamp.
 */
package com.taltevo.rest.user;

public class GetSignatureCommandResponse {

    private String appKey;
    private Long id;
    private String name;
    /**
     * The Integer random value and the String timestamp are returned as given; this class neither
     * generates nor checks them, and timeStamp is text, not a numeric time.
     */
    private Integer randomNum;
    private String signature;
    private String timeStamp;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(Integer randomNum) {
        this.randomNum = randomNum;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
