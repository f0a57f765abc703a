/*
 * Pairs a launchpad DTO with the display settings a grid cell uses. The label is taken from the
 * DTO, and the rest start at defaults: one span, the CENTER_CROP scale code and deletable.
 */
package com.taltevo.android.modual.launchpad.modual;

import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.launchpad.ScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用格子的数据：服务器下发的 LaunchPadItemDTO 与格子显示用的 NavItem。
 */
public class LaunchpadItem {

    public LaunchPadItemDTO launchPadItemDTO;
    public NavItem navItem;

    public LaunchpadItem(LaunchPadItemDTO launchPadItemDTO) {
        this.launchPadItemDTO = launchPadItemDTO;
        this.navItem = new NavItem();
        // A null DTO still yields an item, with a null label.
        if (launchPadItemDTO != null) {
            navItem.desc = launchPadItemDTO.getItemLabel();
        }
    }

    /**
     * Skips null entries and returns an empty list for a null input, never null. For example, [a,
     * null, b] gives two items.
     */
    public static List<LaunchpadItem> wrap(List<LaunchPadItemDTO> dtos) {
        List<LaunchpadItem> items = new ArrayList<LaunchpadItem>();
        if (dtos != null) {
            for (LaunchPadItemDTO dto : dtos) {
                if (dto != null) {
                    items.add(new LaunchpadItem(dto));
                }
            }
        }
        return items;
    }

    public static class NavItem {
        public String desc;
        public int spans = 1;
        public byte iconScaleType = ScaleType.CENTER_CROP.getCode();
        public boolean deletable = true;
    }
}
