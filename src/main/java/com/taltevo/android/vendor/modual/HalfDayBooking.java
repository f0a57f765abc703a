/*
 * Builds and sends the rental requests behind half-day site booking, and turns the returned
 * half-day rules into row strings. askHalfDays asks for a site's rule statuses for the current
 * day. The caller's callback receives that answer, shows it through rows, and passes the picked
 * rule to book. Both requests are sent through the activity's executeRequest and carry the
 * caller's id. One callback can therefore take both answers and tell them apart by id.
 */
package com.taltevo.android.vendor.modual;

import android.content.Context;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.techpark.rental.AddRentalBillRequest;
import com.taltevo.android.rest.techpark.rental.FindRentalSitesStatusRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.rest.rentalv2.RentalBillRuleDTO;
import com.taltevo.rest.rentalv2.SiteRuleStatus;
import com.taltevo.rest.techpark.rental.AddRentalBillCommand;
import com.taltevo.rest.techpark.rental.AmorpmFlag;
import com.taltevo.rest.techpark.rental.FindRentalSitesStatusCommand;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * How the VIP parking, meeting room and electronic screen lists book a site: they ask for its
 * half-days of today, list them as rows, and book an open one as a bill.
 */
public final class HalfDayBooking {

    /**
     * Every call to rows shares this one formatter. A SimpleDateFormat keeps working state while
     * it formats, so rows should not run on two threads at once.
     */
    private static final SimpleDateFormat YYYYMMDD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private HalfDayBooking() {
    }

    /** Asks for the site's half-days of today; the answer comes to the callback under the id. */
    public static void askHalfDays(BaseFragmentActivity activity, RestCallback callback, int id, Long siteId) {
        FindRentalSitesStatusCommand cmd = new FindRentalSitesStatusCommand();
        cmd.setRentalSiteId(siteId);
        // The rule date is the current instant in milliseconds, so the day asked for is today as
        // the device clock reads at the moment of the call.
        cmd.setRuleDate(System.currentTimeMillis());
        FindRentalSitesStatusRequest request = new FindRentalSitesStatusRequest(activity, cmd);
        request.setRestCallback(callback);
        request.setId(id);
        activity.executeRequest(request.call());
    }

    /** Books the half-day as a bill of the site, its answer to the callback under the id; only an open half-day is booked. */
    public static void book(BaseFragmentActivity activity, RestCallback callback, int id, Long siteId, RentalSiteRulesDTO rule) {
        // Any status other than OPEN returns at once. No request is sent, and the callback hears
        // nothing under this id.
        if (SiteRuleStatus.fromCode(rule.getStatus()) != SiteRuleStatus.OPEN) {
            return;
        }
        RentalBillRuleDTO billRule = new RentalBillRuleDTO();
        billRule.setRuleId(rule.getId());
        // One unit of the picked rule is booked, and the bill holds only this single rule.
        billRule.setRentalCount(1.0);
        AddRentalBillCommand cmd = new AddRentalBillCommand();
        cmd.setRentalSiteId(siteId);
        cmd.setRules(Collections.singletonList(billRule));
        AddRentalBillRequest request = new AddRentalBillRequest(activity, cmd);
        request.setRestCallback(callback);
        request.setId(id);
        activity.executeRequest(request.call());
    }

    /** Each half-day as its row reads: its date, morning or afternoon, and unavailable where it is not open. */
    public static List<String> rows(Context context, List<RentalSiteRulesDTO> rules) {
        List<String> rows = new ArrayList<>();
        for (RentalSiteRulesDTO rule : rules) {
            // The row starts with the rule date as year-month-day and a space, then the string
            // resource named "AM" or "PM". "AM" is chosen only when amorpm is non-null and equals
            // the AM flag's code, so a null amorpm reads as afternoon. The null check comes first
            // because the comparison unboxes the value.
            String text = YYYYMMDD_FORMAT.format(rule.getRuleDate()) + " "
                    + context.getString(Res.string(context, rule.getAmorpm() != null && rule.getAmorpm() == AmorpmFlag.AM.getCode() ? "AM" : "PM"));
            if (SiteRuleStatus.fromCode(rule.getStatus()) != SiteRuleStatus.OPEN) {
                // Four spaces separate the unavailable label from the half-day. Open rules get no
                // suffix.
                text += "    " + context.getString(Res.string(context, "resource_reservation_status_unavailable"));
            }
            rows.add(text);
        }
        return rows;
    }
}
