/*
 * Each wrapper holds one SiteItemDTO, and compareTo orders by defaultOrder ascending with null
 * orders after all numbered items. toSiteItemsComparable wraps the items, drops null entries and
 * sorts; toSiteItemDTOs unwraps in the same order. Together they sort a DTO list.
 */
package com.taltevo.android.vendor.modual.resourcereservation;

import com.taltevo.rest.rentalv2.SiteItemDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps a rental item so a list of them sorts by the item's default order (items without one go
 * last, in their given order).
 */
public class SiteItemComparable implements Comparable<SiteItemComparable> {
    private final SiteItemDTO siteItemDTO;

    public SiteItemComparable(SiteItemDTO siteItemDTO) {
        this.siteItemDTO = siteItemDTO;
    }

    public SiteItemDTO getSiteItemDTO() {
        return siteItemDTO;
    }

    @Override
    public int compareTo(SiteItemComparable other) {
        Integer a = siteItemDTO.getDefaultOrder();
        Integer b = other.siteItemDTO.getDefaultOrder();
        if (a == null) {
            // Two null orders compare equal, and Collections.sort is stable, so such items keep
            // their input order; for example, orders [3, null, 1] sort to [1, 3, null].
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareTo(b);
    }

    /** The items wrapped and sorted; a null list gives an empty one. */
    public static List<SiteItemComparable> toSiteItemsComparable(List<SiteItemDTO> siteItemDTOs) {
        List<SiteItemComparable> list = new ArrayList<>();
        if (siteItemDTOs != null) {
            for (SiteItemDTO dto : siteItemDTOs) {
                // Null entries are skipped, so the result can be shorter than the input.
                if (dto != null) {
                    list.add(new SiteItemComparable(dto));
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Unlike toSiteItemsComparable, a null list here throws NullPointerException in the loop.
     */
    public static List<SiteItemDTO> toSiteItemDTOs(List<SiteItemComparable> comparables) {
        List<SiteItemDTO> list = new ArrayList<>();
        for (SiteItemComparable comparable : comparables) {
            list.add(comparable.siteItemDTO);
        }
        return list;
    }
}
