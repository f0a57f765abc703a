/*
 * Routes clicks from the reservation fragment's count stepper and next-step button, and reads and
 * writes the fragment's shared fields directly. The two stepper buttons first re-read the count
 * text box into the selected count, then check the bounds, then pass the new count to updateCount
 * along with the current site rules. The next-step button copies the selected map's values into
 * selectedItems. It then parses each tagged schedule event's rules to find the earliest and latest
 * times and hands these to the confirm handler. Each branch does nothing while input is disabled.
 */
package com.taltevo.android.vendor.modual.resourcereservation.fragment;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.rentalv2.RentalSiteRulesDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ResourceReserveFragmentClickListener extends MildClickListener {
    /**
     * Owning fragment; all state this listener reads or changes lives on it.
     */
    final ResourceReserveFragment fragment;

    ResourceReserveFragmentClickListener(final ResourceReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMildClick(View v) {
        switch (v.getId()) {
            case R.id.iv_count_decrease:
                if (!fragment.isInputEnabled()) {
                    return;
                }
                if (fragment.getCountInput().getText() == null) {
                    return;
                }
                // Syncs the count from the text box first, so typed edits are used; a blank box
                // counts as 0, e.g. "" gives 0 and the decrease then stops.
                fragment.setSelectedCount(Long.parseLong(Utils.isNullString(fragment.getCountInput().getText().toString()) ? "0" : fragment.getCountInput().getText().toString()));
                // Stops at zero so the count never goes negative.
                if (fragment.getSelectedCount() == 0) {
                    return;
                }
                fragment.updateCount(fragment.rentalSiteRules, fragment.decrementSelectedCount());
                break;
            case R.id.iv_count_increase:
                if (!fragment.isInputEnabled()) {
                    return;
                }
                if (fragment.getCountInput().getText() == null) {
                    return;
                }
                fragment.setSelectedCount(Long.parseLong(Utils.isNullString(fragment.getCountInput().getText().toString()) ? "0" : fragment.getCountInput().getText().toString()));
                // Caps the count at getMaxCount(); e.g. with a max of 5 and the text "5", nothing
                // changes.
                if (fragment.getSelectedCount() >= fragment.getMaxCount()) {
                    return;
                }
                fragment.updateCount(fragment.rentalSiteRules, fragment.incrementSelectedCount());
                break;
            case R.id.btn_next_step:
                if (!fragment.isInputEnabled()) {
                    return;
                }
                // selectedCount here is the last value the stepper stored, not a fresh read of the
                // text box.
                if (fragment.getSelectedCount() == 0) {
                    ToastManager.showToastShort(fragment.getContext(), R.string.resource_reservation_blank_select_count);
                    return;
                }
                // Cleared first so repeated clicks don't add the selection twice.
                fragment.selectedItems.clear();
                Iterator iterator = fragment.selectedMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry next = (Map.Entry) iterator.next();
                    fragment.selectedItems.add(next.getValue());
                }
                List<Long> timeList = new ArrayList<>();
                // Each tagged event's JSON is parsed into rules and events with a blank tag are
                // skipped, so the field ends up holding the rules of the last tagged event.
                for (ScheduleEvent scheduleEvent : fragment.scheduleEvents) {
                    if (Utils.isNullString(scheduleEvent.jsonTag)) {
                        continue;
                    }

                    fragment.rentalSiteRules = GsonHelper.fromJson(scheduleEvent.jsonTag, RentalSiteRulesDTO.class);
                    if (fragment.rentalSiteRules.getBeginTime() != null) {
                        timeList.add(fragment.rentalSiteRules.getBeginTime());
                    }
                    if (fragment.rentalSiteRules.getEndTime() != null) {
                        timeList.add(fragment.rentalSiteRules.getEndTime());
                    }
                }
                // Sorting begin and end times together gives the overall span; e.g. events 9–10
                // and 8–11 give [8, 9, 10, 11], so begin is 8 and end is 11.
                Collections.sort(timeList);
                Long beginTime = null;
                Long endTime = null;
                // With no times collected, both stay null and are passed on as null.
                if (timeList.size() > 0) {
                    beginTime = timeList.get(0);
                    endTime = timeList.get(timeList.size() - 1);
                }
                fragment.getConfirmHandler().confirm(fragment.rentalSite.getRentalSiteId(), beginTime, endTime, fragment.selectedItems);
                break;
        }
    }
}
