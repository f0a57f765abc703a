/*
 * Turns a flow case's module id into a constant with fromCode; the two factories then turn that
 * constant into the detail view and the workflow button listener. Both factories return null for a
 * null constant, so an id with no constant gets neither a view nor a listener, not the default
 * view.
 */
package com.taltevo.android.vendor.modual.workflow.independent;

import android.content.Context;
import android.os.Bundle;

import com.taltevo.android.vendor.modual.workflow.independent.listener.BaseOnWorkflowButtonListener;
import com.taltevo.android.vendor.modual.workflow.independent.listener.OnApplyProgressDetailsTopWorkflowButtonListener;
import com.taltevo.android.vendor.modual.workflow.independent.listener.OnPropertyRepairWorkflowButtonListener;
import com.taltevo.android.vendor.modual.workflow.independent.listener.OnReservationWorkflowButtonListener;
import com.taltevo.android.vendor.modual.workflow.independent.view.ApplyProgressDetailsTopView;
import com.taltevo.android.vendor.modual.workflow.independent.view.BaseCaseInfoView;
import com.taltevo.android.vendor.modual.workflow.independent.view.DefaultCaseInfoView;
import com.taltevo.rest.flow.FlowConstants;
import com.taltevo.rest.parking.ParkingFlowConstant;

/**
 * Which case info view and which workflow button listener a flow case detail uses, by the case's
 * module id: parking card requests get their own top view, property repair and resource
 * reservation their own button handling, and every other module the default view.
 */
public enum CaseInfoViewMapping {
    /**
     * Matches only module id -1, so fromCode returns null, not DEFAULT, for an unknown id.
     */
    DEFAULT(-1L),
    PARKING_RECHARGE(ParkingFlowConstant.PARKING_RECHARGE_MODULE),
    PM_TASK(FlowConstants.PM_TASK_MODULE),
    RESERVATION(40400L);

    private final long code;

    CaseInfoViewMapping(long code) {
        this.code = code;
    }

    /** The mapping of a module id, or null for a module that has none. */
    public static CaseInfoViewMapping fromCode(long code) {
        // Linear scan over the constants; the first equal code wins.
        for (CaseInfoViewMapping m : values()) {
            if (m.code == code) return m;
        }
        return null;
    }

    /**
     * Null gives null, PARKING_RECHARGE gives ApplyProgressDetailsTopView, and every other
     * constant, DEFAULT, PM_TASK and RESERVATION included, gives DefaultCaseInfoView with the same
     * bundle.
     */
    public static BaseCaseInfoView newInstanceView(CaseInfoViewMapping mapping, Context context, Bundle bundle) {
        if (mapping == null) return null;
        if (mapping == PARKING_RECHARGE) return new ApplyProgressDetailsTopView(context, bundle);
        return new DefaultCaseInfoView(context, bundle);
    }

    /**
     * DEFAULT, like null, yields no listener; each other constant gets a new listener instance on
     * every call.
     */
    public static BaseOnWorkflowButtonListener newIntanceListener(CaseInfoViewMapping mapping) {
        if (mapping == null) return null;
        switch (mapping) {
            case PARKING_RECHARGE:
                return new OnApplyProgressDetailsTopWorkflowButtonListener();
            case PM_TASK:
                return new OnPropertyRepairWorkflowButtonListener();
            case RESERVATION:
                return new OnReservationWorkflowButtonListener();
            default:
                return null;
        }
    }
}
