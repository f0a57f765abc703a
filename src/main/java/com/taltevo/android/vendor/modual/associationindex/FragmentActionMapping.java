/*
 * Pairs each launch-pad action type code with the FragmentActionBase subclass that builds its tab
 * page. Only the six action types listed here have a page. fromCode is the lookup from a code back
 * to its pair.
 */
package com.taltevo.android.vendor.modual.associationindex;

import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionActivitiesTab;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionBase;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionClub;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionInfoFlow;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionLaunchPad;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionResourceReservation;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionServiceAlliance;
import com.taltevo.rest.launchpad.ActionType;

/**
 * Which FragmentAction class builds the page of an action type shown as a tab.
 */
public enum FragmentActionMapping {
    LAUNCH_PAD(ActionType.NAVIGATION.getCode(), FragmentActionLaunchPad.class),
    SERVICE_ALLIANCE(ActionType.SERVICEALLIANCE.getCode(), FragmentActionServiceAlliance.class),
    CLUB(ActionType.LIST_GROUPS.getCode(), FragmentActionClub.class),
    RESOURCE_RESERVATION(ActionType.RENTAL.getCode(), FragmentActionResourceReservation.class),
    ACTIVITIES(ActionType.ACTIVITY.getCode(), FragmentActionActivitiesTab.class),
    INFO_FLOW(ActionType.POST_LIST.getCode(), FragmentActionInfoFlow.class);

    /**
     * This is the byte code of the ActionType. fromCode returns the first constant with a matching
     * code, so codes must stay distinct for a lookup to be exact.
     */
    private final byte code;
    /**
     * This is a class, not an instance. Whoever reads it has to create the page itself.
     */
    private final Class<? extends FragmentActionBase> clazz;

    FragmentActionMapping(byte code, Class<? extends FragmentActionBase> clazz) {
        this.code = code;
        this.clazz = clazz;
    }

    public byte getCode() {
        return code;
    }

    public Class<? extends FragmentActionBase> getClazz() {
        return clazz;
    }

    /** The mapping of an action type, or null when no tab page is known for it. */
    public static FragmentActionMapping fromCode(byte code) {
        // The constants are scanned in declaration order, and values() hands back a fresh array on
        // each call. An unknown code falls through to null, and the caller must check for that.
        for (FragmentActionMapping mapping : values()) {
            if (mapping.code == code) {
                return mapping;
            }
        }
        return null;
    }
}
