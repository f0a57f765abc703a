/*
 * Holds two lists for a sectioned list, string section values and integer positions. The getters
 * return the live lists and the setters store the given lists themselves, so callers share them
 * rather than copies.
 */
package com.taltevo.android.contacts.neighbors.model;

import java.util.ArrayList;

public class NeighborUsersSectionData {
    private ArrayList<String> sectionValues = new ArrayList<String>();
    private ArrayList<Integer> sectionPosition = new ArrayList<>();
    public ArrayList<String> getSectionValues() {
        return sectionValues;
    }

    public void setSectionValues(ArrayList<String> sectionValues) {
        this.sectionValues = sectionValues;
    }

    public ArrayList<Integer> getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(ArrayList<Integer> sectionPosition) {
        this.sectionPosition = sectionPosition;
    }


}
