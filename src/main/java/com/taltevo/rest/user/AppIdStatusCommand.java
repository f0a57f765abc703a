/*
 * Carries a batch of app ids in one list, which stays null when unset.
 */
package com.taltevo.rest.user;

import java.util.List;

public class AppIdStatusCommand {

    private List<Long> appIds;

    public List<Long> getAppIds() {
        return appIds;
    }

    public void setAppIds(List<Long> appIds) {
        this.appIds = appIds;
    }
}
