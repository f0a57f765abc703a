/*
 * The base class for the reservation screen's request handler. Subclasses supply call, which gets
 * each built framework Request, and the requestComplete and requestError hooks. Each public method
 * fills a rentalv2 command, wraps it in a request, tags it with one of the id constants and passes
 * it to send. send makes this handler the callback. Results return through the RestCallback
 * methods, and subclasses tell responses apart by request id.
 */
package com.taltevo.android.vendor.modual.resourcereservation;

import android.app.Activity;

import com.taltevo.android.vendor.modual.resourcereservation.rest.AddRentalBillRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindAutoAssignRentalSiteDayStatusRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindAutoAssignRentalSiteMonthStatusRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindRentalSiteMonthStatusRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindRentalSiteWeekStatusRequest;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.AddRentalBillCommand;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteDayStatusCommand;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteMonthStatusCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteMonthStatusCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommand;
import com.taltevo.rest.rentalv2.RentalBillRuleDTO;
import com.taltevo.rest.rentalv2.RentalType;

import java.util.List;

/**
 * Sends the requests of the reservation screen. Request ids: 1007 week status, 1009 auto-assign
 * day status, 1010 month status, 1011 bill creation, 1012 auto-assign month status.
 */
public abstract class ResourceReserveHandler implements RestCallback {
    public static final int REST_WEEK_STATUS = 1007;
    public static final int REST_AUTO_ASSIGN_DAY_STATUS = 1009;
    public static final int REST_MONTH_STATUS = 1010;
    public static final int REST_ADD_RENTAL_BILL = 1011;
    public static final int REST_AUTO_ASSIGN_MONTH_STATUS = 1012;

    /**
     * The Activity passed into every request constructor.
     */
    protected final Activity context;

    public ResourceReserveHandler(Activity context) {
        this.context = context;
    }

    /**
     * Gets the object returned by request.call(); the subclass decides how to run it.
     */
    public abstract void call(Request request);

    public abstract void requestComplete(RestRequestBase request, RestResponseBase response);

    public abstract void requestError(RestRequestBase request, int errCode, String errDesc);

    /**
     * Loads the status the schedule of this kind of site shows around the given day: by hour a week
     * (one site) or a day (auto-assigned site numbers), by half day or three periods a month, by
     * day a month.
     */
    public void loadSiteDataFromRemote(byte autoAssign, byte rentalType, long rentalSiteId, long time) {
        boolean byPeriod = rentalType == RentalType.HALFDAY.getCode() || rentalType == RentalType.THREETIMEADAY.getCode();
        RestRequestBase request;
        // Zero means a single site; any other value is treated as auto-assigned.
        if (autoAssign == 0) {
            // With a single site, hourly rental uses week status (1007); every other type uses
            // month status (1010).
            if (rentalType == RentalType.HOUR.getCode()) {
                FindRentalSiteWeekStatusCommand cmd = new FindRentalSiteWeekStatusCommand();
                cmd.setRentalSiteId(rentalSiteId);
                cmd.setRuleDate(time);
                request = new FindRentalSiteWeekStatusRequest(context, cmd);
                request.setId(REST_WEEK_STATUS);
            } else {
                FindRentalSiteMonthStatusCommand cmd = new FindRentalSiteMonthStatusCommand();
                cmd.setRentalSiteId(rentalSiteId);
                cmd.setRuleDate(time);
                request = new FindRentalSiteMonthStatusRequest(context, cmd);
                request.setId(REST_MONTH_STATUS);
            }
        } else if (byPeriod || rentalType != RentalType.HOUR.getCode()) {
            FindAutoAssignRentalSiteMonthStatusCommand cmd = new FindAutoAssignRentalSiteMonthStatusCommand();
            cmd.setRentalSiteId(rentalSiteId);
            cmd.setRuleDate(time);
            request = new FindAutoAssignRentalSiteMonthStatusRequest(context, cmd);
            request.setId(REST_AUTO_ASSIGN_MONTH_STATUS);
        } else {
            // This branch is reached only by hourly rental on auto-assigned sites (1009).
            FindAutoAssignRentalSiteDayStatusCommand cmd = new FindAutoAssignRentalSiteDayStatusCommand();
            cmd.setRentalSiteId(rentalSiteId);
            cmd.setRuleDate(time);
            request = new FindAutoAssignRentalSiteDayStatusRequest(context, cmd);
            request.setId(REST_AUTO_ASSIGN_DAY_STATUS);
        }
        send(request);
    }

    /**
     * The site id and rules go into the command as given, without null checks, and are sent with
     * id 1011.
     */
    public void addRentalBill(Long rentalSiteId, List<RentalBillRuleDTO> rules) {
        AddRentalBillCommand cmd = new AddRentalBillCommand();
        cmd.setRentalSiteId(rentalSiteId);
        cmd.setRules(rules);
        AddRentalBillRequest request = new AddRentalBillRequest(context, cmd);
        request.setId(REST_ADD_RENTAL_BILL);
        send(request);
    }

    private void send(RestRequestBase request) {
        // The callback is set before the request runs, so its result comes back to this handler.
        request.setRestCallback(this);
        call(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Every success is passed to requestComplete; request.getId distinguishes the five request
        // kinds.
        requestComplete(request, response);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors go to requestError with the code and text unchanged.
        requestError(request, errCode, errDesc);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
