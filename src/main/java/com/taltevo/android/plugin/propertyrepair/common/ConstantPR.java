/*
 * Static fields with no lifecycle of their own: each screen writes what it picked and later
 * screens read it. The values stay until they are overwritten or the process ends.
 */
package com.taltevo.android.plugin.propertyrepair.common;

import java.util.List;

/**
 * What the property repair screens share while one runs: the chosen community, the task open in
 * the details screen with its owner, and the user's privilege codes in that community.
 */
public class ConstantPR {

    public static long chooseCommunityId;
    public static long chooseTaskId;
    public static long chooseOwerId;
    public static String chooseOwnerType;
    public static List<String> permissionsList;
}
