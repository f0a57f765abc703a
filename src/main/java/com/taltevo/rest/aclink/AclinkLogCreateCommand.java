/*
 * Request carrying a whole list of AclinkLogItem records, set in one call and not read by this
 * class.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class AclinkLogCreateCommand {

    private List<AclinkLogItem> items;

    public void setItems(List<AclinkLogItem> items) {
        this.items = items;
    }
}
