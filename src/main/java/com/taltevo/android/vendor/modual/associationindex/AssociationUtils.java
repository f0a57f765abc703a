/*
 * Converts launchpad items from the server into TabItem objects for a tab layout. Tabs keep the
 * list order, and a tab with no selected icon reuses its normal icon; a null or empty input gives
 * an empty list.
 */
package com.taltevo.android.vendor.modual.associationindex;

import com.taltevo.android.sdk.widget.zltablayout.TabItem;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.ArrayList;
import java.util.List;

public class AssociationUtils {

    public static List<TabItem> wrap(List<LaunchPadItemDTO> response){
        List<TabItem> tabs = new ArrayList<>();
        if(response == null){

        }else if(response.size()>0){
            // Positions count from 0 in list order, so the third item gets position 2.
            int index = 0;
            for(LaunchPadItemDTO item : response){
                TabItem tab = new TabItem();
                // The id is narrowed with intValue, so a null id throws here.
                tab.setId(item.getId().intValue());
                tab.setPosition(index++);
                tab.setName(item.getItemLabel());
                tab.setNormalIconUrl(item.getIconUrl());
                // A missing selected icon falls back to the normal icon, so the tab still shows an
                // icon when selected.
                if(Utils.isNullString(item.getSelectedIconUrl())){
                    tab.setSelectedIconUrl(item.getIconUrl());
                }else {
                    tab.setSelectedIconUrl(item.getSelectedIconUrl());
                }
                tabs.add(tab);
            }
        }
        return tabs;
    }

}
