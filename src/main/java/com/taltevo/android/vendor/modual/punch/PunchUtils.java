/*
 * Static helpers for attendance screens: they turn punch, approval and request-status codes into
 * Chinese labels, format one day's punch times, build the cancel-request confirmation text used by
 * PunchHandler, and test whether a position lies inside a polygon of addresses. No method keeps
 * state, so calls can come in any order.
 */
package com.taltevo.android.vendor.modual.punch;

import android.content.Context;

import com.taltevo.android.R;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.ExceptionRequestType;
import com.taltevo.rest.techpark.punch.ApprovalStatus;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.rest.techpark.punch.PunchStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PunchUtils {

    //判断是否为正常打卡
    public static boolean isPunchNormal(Byte punchStatus){
        boolean result = false;
        // A null status is checked first and gives false.
        if (punchStatus == null) {
        }else if (punchStatus == PunchStatus.NORMAL.getCode()) {
            result = true;
        }
        return result;
    }

    //获取打卡状态
    public static String getPunchStatus(Byte punchStatus){
        // A code matching no branch returns an empty string, not null; codes 10 to 13 are compared
        // as literal numbers rather than through PunchStatus.
        String statusStr = "";
        if (punchStatus == PunchStatus.NORMAL.getCode()) {
            statusStr = "正常";
        }else if (punchStatus == PunchStatus.BELATE.getCode()) {
            statusStr = "迟到";
        }else if (punchStatus == PunchStatus.LEAVEEARLY.getCode()) {
            statusStr = "早退";
        }else if (punchStatus == PunchStatus.UNPUNCH.getCode()) {
            statusStr = "缺勤";
        }else if (punchStatus== PunchStatus.BLANDLE.getCode()) {
            statusStr = "迟到且早退";
        }else if (punchStatus == PunchStatus.ABSENCE.getCode()) {
            statusStr = "事假";
        }else if (punchStatus == PunchStatus.SICK.getCode()) {
            statusStr = "病假";
        }else if (punchStatus == PunchStatus.EXCHANGE.getCode()){
            statusStr = "调休";
        }else if (punchStatus == PunchStatus.OUTWORK.getCode()) {
            statusStr = "公出";
        }else if (punchStatus == PunchStatus.OVERTIME.getCode()) {
            statusStr = "加班";
        }else if(punchStatus == 10){
            statusStr = "半天事假";
        }else if(punchStatus == 11){
            statusStr = "半天病假";
        }else if(punchStatus == 12){
            statusStr = "半天调休";
        }else if(punchStatus == 13){
            statusStr = "半天公出";
        }else if(punchStatus == PunchStatus.FORGOT.getCode()){
            statusStr = "忘打卡";
        }
        return statusStr;
    }


    /**
     * 获取审批状态
     */
    public static String getPunchApprovalStatus(Byte status){
        // Any code not listed returns an empty string.
        String statusStr = "";
        if (status == ApprovalStatus.NORMAL.getCode()) {
            statusStr = "正常";
        }else if (status == ApprovalStatus.BELATE.getCode()) {
            statusStr = "迟到";
        }else if (status == ApprovalStatus.LEAVEEARLY.getCode()) {
            statusStr = "早退";
        }else if (status == ApprovalStatus.UNPUNCH.getCode()) {
            statusStr = "缺勤";
        }else if (status == ApprovalStatus.BLANDLE.getCode()) {
            statusStr = "迟到且早退";
        }else if (status == ApprovalStatus.ABSENCE.getCode()) {
            statusStr = "事假";
        }else if (status == ApprovalStatus.SICK.getCode()) {
            statusStr = "病假";
        }else if (status == ApprovalStatus.EXCHANGE.getCode()){
            statusStr = "调休";
        }else if (status == ApprovalStatus.OUTWORK.getCode()) {
            statusStr = "公出";
        }else if (status == ApprovalStatus.OVERTIME.getCode()) {
            statusStr = "加班";
        }else if (status == ApprovalStatus.HALFSICK.getCode()){
            statusStr = "半天事假";
        }else if(status == ApprovalStatus.HALFABSENCE.getCode()){
            statusStr = "半天病假";
        }else if(status == ApprovalStatus.HALFEXCHANGE.getCode()){
            statusStr = "半天调休";
        }else if(status == ApprovalStatus.HALFOUTWORK.getCode()){
            statusStr = "半天公出";
        }
        return statusStr;
    }

    /**
     * 审批状态（待审批、通过、驳回）
     */
    public static String getApprovalStatus(Byte status){
        String statusStr = "";
        // Null and codes other than waiting, agreement and rejection give an empty string.
        if (status == null) {
        }else if (status == com.taltevo.rest.approval.ApprovalStatus.WAITING_FOR_APPROVING.getCode()){
            statusStr = "待审批";
        }else if (status == com.taltevo.rest.approval.ApprovalStatus.AGREEMENT.getCode()){
            statusStr = "通过";
        }else if (status == com.taltevo.rest.approval.ApprovalStatus.REJECTION.getCode()){
            statusStr = "驳回";
        }
        return statusStr;
    }

    /**
     * 格式化打卡记录
     */
    public static String formatPunchRecord(Context context, PunchLogsDay logsDay, ExceptionRequestType exceptionRequestType){
        // The kk pattern prints hours 01 to 24, so midnight appears as 24:00; times are shown in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm", Locale.CHINA);
        Long arriveTime = logsDay.getArriveTime();
        Long leaveTime = logsDay.getLeaveTime();
        // MORNING swaps in the noon leave time and AFTERNOON the afternoon arrive time; other
        // request types keep the full-day arrive and leave times.
        switch (exceptionRequestType){
            case MORNING: {
                leaveTime = logsDay.getNoonLeaveTime();
                break;
            }
            case AFTERNOON: {
                arriveTime = logsDay.getAfternoonArriveTime();
                break;
            }
        }
        Calendar calendar = Calendar.getInstance();

        StringBuffer buffer = new StringBuffer();
        // Both null and 0 count as no punch.
        if (arriveTime != null && arriveTime != 0) {
            calendar.setTimeInMillis(arriveTime);
            buffer.append(sdf.format(calendar.getTime()));
        }

        // The slash is added only when both times exist: arrive 09:05 and leave 18:30 give
        // 09:05/18:30, while a leave time alone gives 18:30.
        if (buffer.length() != 0 && leaveTime != null && leaveTime != 0) {
            buffer.append("/");
        }

        if (leaveTime != null && leaveTime != 0) {
            calendar.setTimeInMillis(leaveTime);
            buffer.append(sdf.format(calendar.getTime()));
        }

        // With neither time, the localized none string is returned instead of an empty text.
        if (buffer.length() == 0) {
            buffer.append(context.getString(R.string.none));
        }

        return buffer.toString();
    }

    /**
     * Pads to two digits: 5 gives 05, 12 stays 12.
     */
    public static String formatTime(int i) {
        String retStr = null;
        if (i > 9)
            retStr = i + "";
        else
            retStr = "0" + i;
        return retStr;
    }

    public static String getCancelApplyMessageByApprovalType(Context context, Byte approvalType) {
        String message;
        // A null or unrecognised approval type fills the placeholder with an empty string;
        // OVERTIME names overwork and every other known type names leave.
        if (approvalType == null) {
            message = context.getString(R.string.punch_dialog_cancel_apply, "");
        }else {
            ApprovalType type = ApprovalType.fromCode(approvalType);
            if (type == null) {
                message = context.getString(R.string.punch_dialog_cancel_apply, "");
            }else {
                switch (type) {
                    case OVERTIME:
                        message = context.getString(R.string.punch_dialog_cancel_apply, context.getString(R.string.punch_asking_for_overwork));
                        break;
                    default:
                        message = context.getString(R.string.punch_dialog_cancel_apply, context.getString(R.string.punch_asking_for_leaves));
                        break;
                }
            }
        }
        return message;
    }

    // 射线法判断坐标点是否在多边形区域内
    public static boolean isInside(Double longitude, Double latitude, List<Address> coordinates) {
        // Without a position the point counts as outside.
        if (longitude == null || latitude == null) {
            return false;
        }

        boolean inside = false;
        int i;
        // j trails i by one vertex and starts at the last one, so the closing edge from the last
        // vertex back to the first is also tested; an empty list skips the loop and gives false.
        int j = coordinates.size()-1;
        for (i=0; i<coordinates.size(); i++) {
            // condition1 holds when the edge straddles the point's longitude, condition2 when the
            // point's latitude lies below the edge at that longitude; each such crossing flips
            // inside, so an odd count means inside.
            boolean condition1 = (coordinates.get(i).getLongitude()>longitude) != (coordinates.get(j).getLongitude()>longitude);
            boolean condition2 = latitude < (coordinates.get(j).getLatitude()-coordinates.get(i).getLatitude())
                    * (longitude-coordinates.get(i).getLongitude()) / (coordinates.get(j).getLongitude()-coordinates.get(i).getLongitude())
                    + coordinates.get(i).getLatitude();

            if (condition1 && condition2) {
                // For the square (0,0),(2,0),(2,2),(0,2) as longitude/latitude and point (1,1),
                // the edge (0,0)-(2,0) straddles but fails 1 < 0, while the edge (2,2)-(0,2)
                // passes 1 < 2, so inside flips once and the result is true.
                inside =! inside;
            }
            j = i;
        }

        return inside;
    }
}
