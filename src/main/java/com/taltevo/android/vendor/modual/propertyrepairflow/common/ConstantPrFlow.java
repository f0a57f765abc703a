/*
 * Static, mutable fields hold the choices that the screens of the repair flow share: the chosen
 * task, community and owner ids, the "instead" flow flags and the new addresses. Until a screen
 * sets them, the fields hold 0, false or null.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.common;

import java.util.List;

public class ConstantPrFlow {

    public static List<String> permissionsList;
    public static long chooseTaskId=0;
    public static long chooseCommunityId=0;
    public static long chooseOwerId=0;
    public static boolean isInstead=false;
    public static long insteadOwnId;
    public static boolean isInsteading=false;

    public static String chooseOwnerType;
    public static String newInsteadAddress;
    public static String newInsteadAddressExtra;
    public static String newUserAddress;
    public static String newUserAddressExtra;
    /** The person a task is made for in the "instead" flow, as ChooseContactsActivity took them. */
    public static String insteadName;
    public static String insteadPhone;
    public static long insteadAddressId;
}
