package com.taltevo.android.vendor.modual.resourcereservation;

/**
 * Told when the chosen count of one rental item changes.
 */
public interface OnChangeListener {
    /**
     * @param price           the price added to the total (negative when one was taken off)
     * @param id              the item's position in the list
     * @param selectionAmount the item's chosen count now
     */
    void onChange(double price, Integer id, int selectionAmount);
}
