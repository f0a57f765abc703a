/*
 * Turns each Access into a freshly built strategy for that one check. The first failure ends the
 * run, so later checks never show a prompt.
 */
package com.taltevo.android.access;

import android.app.Activity;

import com.taltevo.android.Platform;
import com.taltevo.android.access.strategyImpl.AuthAccessStrategy;
import com.taltevo.android.access.strategyImpl.CommunityEntryAccessStrategy;
import com.taltevo.android.access.strategyImpl.EnterpriseCommunityForumAccessStrategy;
import com.taltevo.android.access.strategyImpl.EnterpriseCommunityServiceAccessStrategy;
import com.taltevo.android.access.strategyImpl.ResidentCommunityForumAccessStrategy;
import com.taltevo.android.access.strategyImpl.ResidentCommunityServiceAccessStrategy;
import com.taltevo.android.app.TaltevoApp;

/**
 * Runs the checks of the given accesses in order and stops at the first that fails, so the user
 * sees at most one prompt. Community and forum checks follow the build's platform.
 */
public class AccessController {

    /**
     * An empty argument list checks nothing and returns true. Each check here gets a null
     * redundancy.
     */
    public static boolean verify(Activity context, Access... accesses) {
        for (Access access : accesses) {
            if (!verify(context, access, null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * redundancy reaches the strategy unchanged, for example the forum id for FORUM.
     */
    public static boolean verify(Activity context, Access access, String redundancy) {
        // The platform is read on every call, not cached.
        boolean enterprise = TaltevoApp.getPlatform() == Platform.ENTERPRISE;
        switch (access) {
            case AUTH:
                // AUTH goes through IAccessStrategy.accessStrategy; the other checks use verify.
                return new AuthAccessStrategy(context, redundancy).accessStrategy();
            case ENTRY:
                // ENTRY uses the same strategy on both platforms.
                return new CommunityEntryAccessStrategy(context, redundancy).verify();
            case SERVICE:
                return enterprise
                        ? new EnterpriseCommunityServiceAccessStrategy(context, redundancy).verify()
                        : new ResidentCommunityServiceAccessStrategy(context, redundancy).verify();
            case FORUM:
                return enterprise
                        ? new EnterpriseCommunityForumAccessStrategy(context, redundancy).verify()
                        : new ResidentCommunityForumAccessStrategy(context, redundancy).verify();
            // Any access without a case here is refused.
            default:
                return false;
        }
    }
}
