/*
 * Couples a UserInfo with a checked flag, both read and written through plain accessors; a new
 * instance starts unchecked with a null UserInfo.
 */
package com.taltevo.android.vendor.modual.workflow.model;

import com.taltevo.rest.user.UserInfo;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class UserInfoCheck {
    private static transient boolean[] $jacocoData;

    private boolean isCkeck;
    private UserInfo userInfo;

    public UserInfoCheck() {
        $jacocoInit()[0] = true;
    }

    public boolean isCkeck() {
        $jacocoInit()[1] = true;
        return isCkeck;
    }

    public void setCkeck(boolean ckeck) {
        $jacocoInit()[2] = true;
        isCkeck = ckeck;
    }

    public UserInfo getUserInfo() {
        $jacocoInit()[3] = true;
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        $jacocoInit()[4] = true;
        this.userInfo = userInfo;
    }

    /**
     * Caches the five-slot probe array from JaCoCo's Offline runtime on the first call. Slots 0 to
     * 4 match the constructor and the four accessors in declaration order.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(3960215001157748482L, "com/taltevo/android/vendor/modual/workflow/model/UserInfoCheck", 5);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
