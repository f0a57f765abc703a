/*
 * Carries the inputs for reserving a video conference: an id, a subject, a description, a host
 * key, an enterprise id, and a start and end time with a time zone string. Every field is a
 * nullable wrapper or string. Setters store values as given with no checks, so a field left out of
 * the request stays null.
 */
package com.taltevo.rest.videoconf;

public class ReserveVideoConfCommand {

    private Long id;
    private String subject;
    private String timeZone;
    /**
     * Start and end are raw Long values held next to a separate zone string, and nothing here
     * relates them. Any ordering or unit rule belongs to the code that reads the command.
     */
    private Long startTime;
    private Long endTime;
    private String description;
    private String hostKey;
    private Long enterpriseId;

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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
