/*
 * Describes one reserved conference by its id, subject, description and host key, its start
 * instant with a time zone name, and a duration.
 */
package com.taltevo.rest.videoconf;

import java.sql.Timestamp;

public class ConfReservationsDTO {

    private Long id;
    private String subject;
    /**
     * The zone is a separate string, while startTime is a java.sql.Timestamp marking a fixed
     * instant, so the type itself does not link the two.
     */
    private String timeZone;
    private Timestamp startTime;
    /**
     * Boxed Integer whose unit this type does not state.
     */
    private Integer duration;
    private String confHostKey;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Timestamp is mutable and the getter returns the stored object, so a caller that changes it
     * also changes this DTO.
     */
    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getConfHostKey() {
        return confHostKey;
    }

    public void setConfHostKey(String confHostKey) {
        this.confHostKey = confHostKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
