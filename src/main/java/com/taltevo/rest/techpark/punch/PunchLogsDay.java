/*
 * Read-only summary of one day's attendance. It holds an overall punch and approval status,
 * separate morning and afternoon statuses, an exception status, and four times of the day. It also
 * carries the raw punch list and any exception requests for that day.
 */
package com.taltevo.rest.techpark.punch;

import java.util.List;

public class PunchLogsDay {

    private String punchDay;
    /**
     * Byte count of punches per day; PunchTimesPerDay defines the codes 2 and 4.
     */
    private Byte punchTimesPerDay;
    private Byte punchStatus;
    /**
     * All status fields are raw Bytes; nothing here converts them to the PunchStatus,
     * ApprovalStatus or ExceptionStatus enums.
     */
    private Byte approvalStatus;
    private Byte morningPunchStatus;
    private Byte morningApprovalStatus;
    private Byte afternoonPunchStatus;
    private Byte afternoonApprovalStatus;
    private Byte exceptionStatus;
    /**
     * The four times are nullable Longs, so a time never punched reads as null rather than 0. The
     * noon pair lies between arriveTime and leaveTime.
     */
    private Long arriveTime;
    private Long noonLeaveTime;
    private Long afternoonArriveTime;
    private Long leaveTime;
    /**
     * Both lists are returned as stored, without copying, and may be null.
     */
    private List<PunchLogDTO> punchLogs;
    private List<PunchExceptionDTO> punchExceptionDTOs;

    public String getPunchDay() {
        return punchDay;
    }

    public Byte getPunchTimesPerDay() {
        return punchTimesPerDay;
    }

    public Byte getPunchStatus() {
        return punchStatus;
    }

    public Byte getApprovalStatus() {
        return approvalStatus;
    }

    public Byte getMorningPunchStatus() {
        return morningPunchStatus;
    }

    public Byte getMorningApprovalStatus() {
        return morningApprovalStatus;
    }

    public Byte getAfternoonPunchStatus() {
        return afternoonPunchStatus;
    }

    public Byte getAfternoonApprovalStatus() {
        return afternoonApprovalStatus;
    }

    public Byte getExceptionStatus() {
        return exceptionStatus;
    }

    public Long getArriveTime() {
        return arriveTime;
    }

    public Long getNoonLeaveTime() {
        return noonLeaveTime;
    }

    public Long getAfternoonArriveTime() {
        return afternoonArriveTime;
    }

    public Long getLeaveTime() {
        return leaveTime;
    }

    public List<PunchLogDTO> getPunchLogs() {
        return punchLogs;
    }

    public List<PunchExceptionDTO> getPunchExceptionDTOs() {
        return punchExceptionDTOs;
    }
}
