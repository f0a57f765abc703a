/*
 * Static helpers for a resource-reservation schedule: they turn site-rule DTOs into schedule
 * cells, build time-slot labels, compare and test the adjacency of rules, and style price text.
 * generateScheduleEvent combines getStatus, which sets the cell state, with
 * geRentalSiteRuleDisplay, which sets the cell text and calls isAuth to decide whether prices are
 * shown. There is no instance state. The only shared field is the static HH:mm formatter used by
 * both generateHourArray overloads. The remaining helpers copy bill attachments and post a refresh
 * event on the default EventBus.
 */
package com.taltevo.android.vendor.modual.resourcereservation;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.events.reservation.RecordUpdateEvent;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.rentalv2.AmorpmFlag;
import com.taltevo.rest.rentalv2.AttachmentDTO;
import com.taltevo.rest.rentalv2.BillAttachmentDTO;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.RentalSiteRulesDTO;
import com.taltevo.rest.rentalv2.RentalType;
import com.taltevo.rest.rentalv2.SiteRuleStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;

public class RentalUtils {
    private static final String TAG = RentalUtils.class.getSimpleName();
    /**
     * SimpleDateFormat uses the device's default time zone, so labels show local wall-clock time
     * in 24-hour form.
     */
    private static final SimpleDateFormat FORMAT_HHMM = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Only OPEN gives IDLE, and only CLOSE with exclusiveFlag 1 gives CONFLICT. Every other
     * combination, including a null status or a null flag, falls back to DISABLE.
     */
    public static ScheduleEvent.Status getStatus(Activity activity, Byte status, Byte exclusiveFlag) {
        ScheduleEvent.Status statusEnum = ScheduleEvent.Status.DISABLE;
        if (status == null || exclusiveFlag == null) {
            statusEnum = ScheduleEvent.Status.DISABLE;
        } else if (status == SiteRuleStatus.OPEN.getCode()) {
            statusEnum = ScheduleEvent.Status.IDLE;
        } else if (status == SiteRuleStatus.CLOSE.getCode()) {
            if (exclusiveFlag == 1) {
                statusEnum = ScheduleEvent.Status.CONFLICT;
            } else {
                statusEnum = ScheduleEvent.Status.DISABLE;
            }
        } else {
            statusEnum = ScheduleEvent.Status.DISABLE;
        }
        return statusEnum;
    }

    /**
     * The rule must be non-null because getId is called on it directly. The cell carries the rule
     * id, the state, the display text and the whole rule serialized as JSON.
     */
    public static ScheduleEvent generateScheduleEvent(Activity activity, RentalSiteRulesDTO rentalSiteRulesDTO) {
        return new ScheduleEvent(rentalSiteRulesDTO.getId(),
                RentalUtils.getStatus(activity, rentalSiteRulesDTO.getStatus(), rentalSiteRulesDTO.getExclusiveFlag()),
                RentalUtils.geRentalSiteRuleDisplay(activity, rentalSiteRulesDTO), GsonHelper.toJson(rentalSiteRulesDTO));
    }

    /**
     * A null flag gives an empty string. AM, PM and NIGHT map to the Chinese words for morning,
     * afternoon and evening, and any other flag leaves the string empty.
     */
    public static String generateAmPmDescription(Byte amorpm) {
        String amPm = "";
        if (amorpm == null) {
            amPm = "";
        } else {
            AmorpmFlag amorpmFlag = AmorpmFlag.fromCode(amorpm);
            switch (amorpmFlag) {
                case AM:
                    amPm = "上午";
                    break;
                case PM:
                    amPm = "下午";
                    break;
                case NIGHT:
                    amPm = "晚上";
                    break;
            }
        }
        return amPm;
    }

    /**
     * Splits the open-to-close span into back-to-back slots of hourStep hours. For example, 08:00
     * to 10:00 with a step of 0.5 gives "08:00~08:30", "08:30~09:00", "09:00~09:30" and
     * "09:30~10:00". Any null argument gives an empty array.
     */
    public static String[] generateHourArray(Long openTime, Long closeTime, Double hourStep) {
        if (openTime == null
                || closeTime == null
                || hourStep == null) {
            return new String[]{};
        }

        List<String> textList = new ArrayList<>();
        // The step is cut to whole minutes, so 0.33 hours becomes 19 minutes. The loop moves start
        // forward by this step each pass, so it ends only when the step is positive.
        int step = (int) (hourStep*60);

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(openTime);
        // end is cloned from start, so moving end never moves start.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, step);

        while (start.getTimeInMillis() < closeTime) {
            // A final slot that would run past closing time is dropped rather than shortened. With
            // 08:00 to 10:00 and a step of 1.5, only "08:00~09:30" is produced.
            if (end.getTimeInMillis() > closeTime) {
                break;
            }
            textList.add(FORMAT_HHMM.format(start.getTimeInMillis()) + "~" + FORMAT_HHMM.format(end.getTimeInMillis()));
            // The next slot begins exactly where the previous one ended, so the slots have no
            // gaps.
            start.setTimeInMillis(end.getTimeInMillis());
            end.add(Calendar.MINUTE, step);
        }

        String[] text = new String[textList.size()];
        textList.toArray(text);

        return text;
    }

    /**
     * Builds one label from each pair of neighbouring timestamps, so n timestamps give n-1 labels
     * and a single timestamp gives an empty array. For example, 08:00, 09:00 and 10:30 give
     * "08:00~09:00" and "09:00~10:30".
     */
    public static String[] generateHourArray(List<Long> params) {
        if(CollectionUtils.isEmpty(params)){
            return new String[]{};
        }
        List<String> textList = new ArrayList<>();
        List<String> formatedList = new ArrayList<>();
        for (Long time : params) {
            formatedList.add(FORMAT_HHMM.format(time));
        }
        for (int i = 0, length = formatedList.size() - 1; i < length; i++) {
            textList.add(formatedList.get(i) + "~" + formatedList.get(i + 1));
        }
        String[] resource = new String[textList.size()];
        textList.toArray(resource);
        return resource;
    }

    /**
     * Only a rental type of 1 selects the list without a night period; every other value selects
     * the list that includes night. The method reads resources through the application context.
     */
    public static String[] generateSeparateDayPath(byte rentalType) {
        String[] content;
        switch (rentalType) {
            case 1: {
                //不含晚上时段
                content = TaltevoApp.getContext().getResources().getStringArray(R.array.day_without_night);
                break;
            }

            default: {
                //含晚上时段
                content = TaltevoApp.getContext().getResources().getStringArray(R.array.day_with_night);
                break;
            }
        }
        return content;
    }

    /**
     * True when a begins at or after the moment b ends, so two slots that touch count as ordered.
     */
    public static boolean isHourTimeBigger(RentalSiteRulesDTO a, RentalSiteRulesDTO b) {
        if (a == null || b == null) {
            return false;
        }
        return a.getBeginTime() >= b.getEndTime();

    }

    /**
     * True only when a's rule date is strictly later than b's. Equal dates, a null date or a null
     * rule give false.
     */
    public static boolean isDayBigger(RentalSiteRulesDTO a, RentalSiteRulesDTO b) {
        if (a == null || b == null) {
            return false;
        }
        Long dateA = a.getRuleDate();
        Long dateB = b.getRuleDate();
        boolean stateA;
        if (dateA == null) {
            stateA = false;
        } else if (dateB == null) {
            stateA = false;
        } else {
            stateA = dateA > dateB;
        }
        return stateA;
    }

    /**
     * Whole days from b to a, truncated toward zero: a date 36 hours later gives 1, and one 36
     * hours earlier gives -1. The divisor is 86,400,000 ms, which fits in an int. A null rule
     * gives 0, the same result as the same day.
     */
    public static int getDayDistance(RentalSiteRulesDTO a, RentalSiteRulesDTO b){
        if(a == null || b == null){
            return 0;
        }else{
            return (int)((a.getRuleDate() - b.getRuleDate())/ (24*60*60*1000));
        }
    }

    /**
     * Orders rules by date first and then, on the same date, by the numeric half-day code. Any
     * null date or null code gives false.
     */
    public static boolean isHalfDayTimeBigger(RentalSiteRulesDTO a, RentalSiteRulesDTO b) {
        if (a == null || b == null) {
            return false;
        }

        if (a.getRuleDate() == null) {
            return false;
        } else if (b.getRuleDate() == null) {
            return false;
        } else if (a.getRuleDate() > b.getRuleDate()) {
            return true;
        } else if (a.getRuleDate().longValue() != b.getRuleDate().longValue()) {
            return false;
        } else {
            if (a.getAmorpm() == null) {
                return false;
            } else if (b.getAmorpm() == null) {
                return false;
            } else {
                return a.getAmorpm() > b.getAmorpm();
            }
        }
    }

    /**
     * Tests whether two half-day rules sit next to each other in either order.
     */
    public static boolean isHalfDayTimeContinue(RentalType rentalType, RentalSiteRulesDTO a, RentalSiteRulesDTO b) {
        if (a == null || b == null) {
            return false;
        }

        if (a.getAmorpm() == null || b.getAmorpm() == null) {
            return false;
        } else if (a.getRuleDate() == null) {
            return false;
        } else if (b.getRuleDate() == null) {
            return false;
        } else if (a.getRuleDate().longValue() == b.getRuleDate().longValue()) {
            return Math.abs(a.getAmorpm() - b.getAmorpm()) == 1;
        } else {
            // Across dates, only a one-day gap in either direction can be adjacent, and the
            // previous day's last period must meet the next day's AM.
            int distance = (int) ((a.getRuleDate() - b.getRuleDate()) / (24 * 60 * 60 * 1000));
            if (distance == 1) {
                switch (rentalType) {
                    // With three periods a day, the last period is NIGHT; for any other rental
                    // type it is PM.
                    case THREETIMEADAY: {
                        return a.getAmorpm() == AmorpmFlag.AM.getCode() && b.getAmorpm() == AmorpmFlag.NIGHT.getCode();
                    }
                    default: {
                        return a.getAmorpm() == AmorpmFlag.AM.getCode() && b.getAmorpm() == AmorpmFlag.PM.getCode();
                    }
                }
            } else if (distance == -1) {
                switch (rentalType) {
                    case THREETIMEADAY: {
                        return a.getAmorpm() == AmorpmFlag.NIGHT.getCode() && b.getAmorpm() == AmorpmFlag.AM.getCode();
                    }
                    default: {
                        return a.getAmorpm() == AmorpmFlag.PM.getCode() && b.getAmorpm() == AmorpmFlag.AM.getCode();
                    }
                }
            } else {
                return false;
            }

        }
    }

    /**
     * 显示在预约列表里的状态名称
     * @param rentalSiteRulesDTO item
     * @return 当预约规则是开放状态时返回价格（未认证时返回空串），其余状态返回对应的状态文字
     */
    public static String geRentalSiteRuleDisplay(Activity activity, RentalSiteRulesDTO rentalSiteRulesDTO) {
        // " - " is the fallback text for a null status and for any status or flag value not
        // handled below.
        Byte status = rentalSiteRulesDTO.getStatus();
        Byte exclusiveFlag = rentalSiteRulesDTO.getExclusiveFlag();
        String name = " - ";
        if (status == null) {
            name = " - ";
        } else {
            SiteRuleStatus ruleStatus = SiteRuleStatus.fromCode(status);
            switch (ruleStatus) {
                case OPEN:
                    String statusDisplay = TaltevoApp.getContext().getString(R.string.resource_reservation_status_available);
                    // Users who fail isAuth see an empty string, so no price is shown to them.
                    if (!isAuth(activity)) {
                        name = "";
                    } else if (rentalSiteRulesDTO.getOriginalPrice() == null) {
                        // With no original price, a null or numerically zero price shows the free
                        // label; any other price shows "¥" followed by the price.
                        if (rentalSiteRulesDTO.getPrice() == null) {
                            name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_free);
                        } else if (rentalSiteRulesDTO.getPrice().doubleValue() == 0) {
                            name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_free);
                        } else {
                            name = "¥" + rentalSiteRulesDTO.getPrice().toString();
                        }
                    } else {
                        // With an original price, the original and current prices are joined by an
                        // underscore, and the current part is the free label when the price is
                        // null or prints as "0".
                        if(rentalSiteRulesDTO.getPrice() == null){
                            name = "¥" + rentalSiteRulesDTO.getOriginalPrice().toString() + "_" + TaltevoApp.getContext().getString(R.string.resource_reservation_status_free);
                        }else if(rentalSiteRulesDTO.getPrice().toString().equals("0")){
                            name = "¥" + rentalSiteRulesDTO.getOriginalPrice().toString() + "_" + TaltevoApp.getContext().getString(R.string.resource_reservation_status_free);
                        }else {
                            name = "¥" + rentalSiteRulesDTO.getOriginalPrice().toString() + "_¥" + rentalSiteRulesDTO.getPrice().toString();
                        }
                    }
                    break;
                case CLOSE:
                    // A null or 0 exclusive flag shows the fully-reserved text and a flag of 1
                    // shows the reserved text. Any other flag keeps " - ".
                    if (exclusiveFlag == null) {
                        name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_all_reserved);
                    } else {
                        if (exclusiveFlag == 0) {
                            name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_all_reserved);
                        } else if (exclusiveFlag == 1) {
                            name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_reserved);
                        }
                    }
                    break;
                // EARLY and LATE share the unavailable text.
                case EARLY:
                case LATE:
                    name = TaltevoApp.getContext().getString(R.string.resource_reservation_status_unavailable);
                    break;
            }
        }
        return name;
    }

    /**
     * Enlarges the amount in each "~"-separated price to 20 dp. For example, "￥100/h~￥200/h" keeps
     * "￥", "/h" and "~" at normal size and enlarges "100" and "200". Null or empty input gives an
     * empty builder.
     */
    public static SpannableStringBuilder getSpannableRentalSitePrice(String price){
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        if(Utils.isNullString(price)){
            return priceBuilder;
        }
        // 正则表达式
        Pattern pattern = Pattern.compile("￥(.*?)(/[^~]*)");
        Matcher matcher;
        String[] group;
        if(price.contains("~")) {
            group = price.split("~");
        }else{
            group = new String[]{price};
        }

        int start;
        for(int i = 0, length = group.length; i < length; i++){
            matcher = pattern.matcher(group[i]);

            // priceBuilder 不为空时，需补上分隔符
            if(priceBuilder.length() != 0){
                priceBuilder.append("~");
            }

            if(matcher.find()) {
                priceBuilder.append("￥");
                start = priceBuilder.length();
                priceBuilder.append(matcher.group(1));
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the span from spreading onto the unit text
                // appended next at its end.
                priceBuilder.setSpan(new AbsoluteSizeSpan(20, true), start, priceBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceBuilder.append(matcher.group(2));
            } else {
                // A part with no match is enlarged as a whole.
                start = priceBuilder.length();
                priceBuilder.append(group[i]);
                priceBuilder.setSpan(new AbsoluteSizeSpan(20, true), start, start+group[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return priceBuilder;
    }

    /**
     * A null bill or a null attachment list gives null, not an empty list. Otherwise the
     * attachments are copied in order, keeping only the type and the content.
     */
    public static List<AttachmentDTO> getRentalAttachments(RentalBillDTO rentalBill){
        if(rentalBill == null || rentalBill.getBillAttachments() == null){
            return null;
        }
        List<AttachmentDTO> attachmentDTOS = new ArrayList<>();
        for(BillAttachmentDTO billAttachmentDTO : rentalBill.getBillAttachments()){
            AttachmentDTO attachmentDTO = new AttachmentDTO();
            attachmentDTO.setAttachmentType(billAttachmentDTO.getAttachmentType());
            attachmentDTO.setContent(billAttachmentDTO.getContent());
            attachmentDTOS.add(attachmentDTO);
        }
        return attachmentDTOS;
    }

    /**
     * Every subscriber registered on the default EventBus for RecordUpdateEvent receives this
     * post.
     */
    public static void notifyToRefreshOrderList(){
        EventBus.getDefault().post(new RecordUpdateEvent());
    }

    /**
     * Returns true only when a member status exists, the activity passes the Access.AUTH check,
     * and the status code equals ACTIVE. A missing status is logged at debug level and counts as
     * not authenticated.
     */
    public static boolean isAuth(Activity activity){
        boolean check = false;
        GroupMemberStatus groupMemberStatus = EntityHelper.getGroupMemberStatus();
        if(groupMemberStatus == null){
            check = false;
            ELog.d(TAG, "group member status is empty");
        }else{
            if(AccessController.verify(activity, Access.AUTH)){
                if(groupMemberStatus.getCode() == GroupMemberStatus.ACTIVE.getCode()){
                    check = true;
                }else{
                    check = false;
                }
            }else{
                check = false;
            }
        }
        return check;
    }
}
