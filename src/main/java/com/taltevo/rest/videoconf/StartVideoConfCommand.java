/*
 * Holds the inputs for starting a conference on one account: the account id, conference name,
 * password, start time and duration. The password is a plain string, returned as is by its getter.
 * Every field stays null until it is set.
 */
package com.taltevo.rest.videoconf;

public class StartVideoConfCommand {

    private Long accountId;
    private String confName;
    private String password;
    private Long startTime;
    /**
     * Duration is an Integer and startTime is a Long, and this class fixes no unit for either.
     */
    private Integer duration;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
