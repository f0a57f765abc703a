/*
 * Pairs a FamilyDTO with a checked flag so family entries can carry a selection state; the static
 * wrap methods build fresh unchecked wrappers from one DTO or from a list of them.
 */
package com.taltevo.android.family;

import com.taltevo.rest.family.FamilyDTO;

import java.util.ArrayList;
import java.util.List;

public class Family {
    private FamilyDTO familyDTO;
    private boolean isChecked;

    public FamilyDTO getFamilyDTO() {
        return familyDTO;
    }

    public void setFamilyDTO(FamilyDTO familyDTO) {
        this.familyDTO = familyDTO;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public static Family wrap(FamilyDTO familyDTO) {
        Family family = new Family();
        family.familyDTO = familyDTO;
        family.isChecked = false;
        return family;
    }

    /**
     * A null or empty input list yields null rather than an empty list, so callers must null-check
     * the result; otherwise each DTO is wrapped, unchecked, in the input order.
     */
    public static List<Family> wrap(List<FamilyDTO> familyDTOs) {
        if(familyDTOs == null || familyDTOs.size() == 0 ) {
            return null;
        }
        List<Family> families = new ArrayList<>();
        for(FamilyDTO familyDTO : familyDTOs) {
            families.add(wrap(familyDTO));
        }
        return families;
    }

}
