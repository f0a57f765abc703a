/*
 * Holds a fixed table that pairs each launchpad action code, read from ActionType when the enum is
 * initialised, with the ActionBase subclass that handles it. Callers pass an incoming code to
 * fromCode, which scans the table and returns the matching entry or UNSUPPORT.
 * DispachingController then takes the handler class from getClazz and builds it by reflection with
 * (Activity, byte, String) or the five-argument form. Building the handler is what runs the
 * action. Entries hold no changing state, so lookups can be repeated in any order.
 */
package com.taltevo.android.dispatcher;

import com.taltevo.android.dispatcher.actions.ActionAccessControl;
import com.taltevo.android.dispatcher.actions.ActionActivityTab;
import com.taltevo.android.dispatcher.actions.ActionBulletinManage;
import com.taltevo.android.dispatcher.actions.ActionConnectWifi;
import com.taltevo.android.dispatcher.actions.ActionResourceReservation;
import com.taltevo.android.dispatcher.actions.ActionOfficialActivities;
import com.taltevo.android.dispatcher.actions.ActionMyAttendaceApprovals;
import com.taltevo.android.dispatcher.actions.ActionNewsFlash;
import com.taltevo.android.dispatcher.actions.ActionActivities;
import com.taltevo.android.dispatcher.actions.ActionAllButton;
import com.taltevo.android.dispatcher.actions.ActionBase;
import com.taltevo.android.dispatcher.actions.ActionBizDetail;
import com.taltevo.android.dispatcher.actions.ActionCheckInActivity;
import com.taltevo.android.dispatcher.actions.ActionCommunicationHall;
import com.taltevo.android.dispatcher.actions.ActionCommunityEnterprise;
import com.taltevo.android.dispatcher.actions.ActionConfOrder;
import com.taltevo.android.dispatcher.actions.ActionConversation;
import com.taltevo.android.dispatcher.actions.ActionDownload;
import com.taltevo.android.dispatcher.actions.ActionEleScreen;
import com.taltevo.android.dispatcher.actions.ActionEnterpriseContact;
import com.taltevo.android.dispatcher.actions.ActionEnterpriseSettle;
import com.taltevo.android.dispatcher.actions.ActionFamilyDetail;
import com.taltevo.android.dispatcher.actions.ActionFlowTasks;
import com.taltevo.android.dispatcher.actions.ActionForum;
import com.taltevo.android.dispatcher.actions.ActionGroupDetail;
import com.taltevo.android.dispatcher.actions.ActionGroups;
import com.taltevo.android.dispatcher.actions.ActionHackerStudio;
import com.taltevo.android.dispatcher.actions.ActionHotLine;
import com.taltevo.android.dispatcher.actions.ActionLaunchApp;
import com.taltevo.android.dispatcher.actions.ActionListGroups;
import com.taltevo.android.dispatcher.actions.ActionMoreButton;
import com.taltevo.android.dispatcher.actions.ActionMsgTo;
import com.taltevo.android.dispatcher.actions.ActionNavigation;
import com.taltevo.android.dispatcher.actions.ActionNeedAuth;
import com.taltevo.android.dispatcher.actions.ActionNewsfeed;
import com.taltevo.android.dispatcher.actions.ActionNone;
import com.taltevo.android.dispatcher.actions.ActionOfficialUrl;
import com.taltevo.android.dispatcher.actions.ActionOfflineWebApp;
import com.taltevo.android.dispatcher.actions.ActionParking;
import com.taltevo.android.dispatcher.actions.ActionPay;
import com.taltevo.android.dispatcher.actions.ActionPhoneCall;
import com.taltevo.android.dispatcher.actions.ActionPostDetail;
import com.taltevo.android.dispatcher.actions.ActionPostInCategory;
import com.taltevo.android.dispatcher.actions.ActionPostList;
import com.taltevo.android.dispatcher.actions.ActionPostNew;
import com.taltevo.android.dispatcher.actions.ActionPropertyDetail;
import com.taltevo.android.dispatcher.actions.ActionPropertyRepair;
import com.taltevo.android.dispatcher.actions.ActionPunch;
import com.taltevo.android.dispatcher.actions.ActionQr;
import com.taltevo.android.dispatcher.actions.ActionRouter;
import com.taltevo.android.dispatcher.actions.ActionServiceAlliance;
import com.taltevo.android.dispatcher.actions.ActionServiceReservation;
import com.taltevo.android.dispatcher.actions.ActionTaskManage;
import com.taltevo.android.dispatcher.actions.ActionUnlock;
import com.taltevo.android.dispatcher.actions.ActionUnsupport;
import com.taltevo.android.dispatcher.actions.ActionUrl;
import com.taltevo.android.dispatcher.actions.ActionVehicleRelease;
import com.taltevo.android.dispatcher.actions.ActionVehicleReleaseTask;
import com.taltevo.android.dispatcher.actions.ActionVideoConf;
import com.taltevo.android.dispatcher.actions.ActionVipParking;
import com.taltevo.android.dispatcher.actions.ActionWifiAccessControl;
import com.taltevo.rest.launchpad.ActionType;

/**
 * Maps each launchpad action code to the ActionBase subclass that handles it. Codes must stay
 * unique, because lookup returns the first match in declaration order.
 */
public enum ActionMapping {

    /**
     * Each code comes from ActionType.getCode() while the enum is initialised, so the byte values
     * are set there and not here. Declaration order matters only if two ActionType codes are
     * equal, because fromCode then returns the earlier entry.
     */
    NONE(ActionType.NONE.getCode(), ActionNone.class),
    THIRD_PART_URL(ActionType.THIRDPART_URL.getCode(), ActionUrl.class),
    OFFICIAL_URL(ActionType.OFFICIAL_URL.getCode(), ActionOfficialUrl.class),
    NAVIGATION(ActionType.NAVIGATION.getCode(), ActionNavigation.class),
    DOWNLOAD(ActionType.DOWNLOAD_APP.getCode(), ActionDownload.class),
    POST_DETAIL(ActionType.POST_DETAILS.getCode(), ActionPostDetail.class),
    BIZ_DETAIL(ActionType.BIZ_DETAILS.getCode(), ActionBizDetail.class),
    CONVERSATION(ActionType.OPEN_MSG_SESSION.getCode(), ActionConversation.class),
    MSG_TO(ActionType.SEND_MSG.getCode(), ActionMsgTo.class),
    PHONE_CALL(ActionType.PHONE_CALL.getCode(), ActionPhoneCall.class),
    QR(ActionType.QRCODE_SCAN.getCode(), ActionQr.class),
    POST_IN_CATEGORY(ActionType.POST_BY_CATEGORY.getCode(), ActionPostInCategory.class),
    ACTIVITY_CHECK_IN(ActionType.CHECKIN_ACTIVITY.getCode(), ActionCheckInActivity.class),
    POST_NEW(ActionType.POST_NEW.getCode(), ActionPostNew.class),
    LAUNCH_APP(ActionType.LAUNCH_APP.getCode(), ActionLaunchApp.class),
    GROUP_DETAIL(ActionType.GROUP_DETAILS.getCode(), ActionGroupDetail.class),
    PROPERTY_DETAIL(ActionType.PM_DETAILS.getCode(), ActionPropertyDetail.class),
    FAMILY_DETAIL(ActionType.FAMILY_DETAILS.getCode(), ActionFamilyDetail.class),
    MORE_BUTTON(ActionType.MORE_BUTTON.getCode(), ActionMoreButton.class),
    PAY(ActionType.PAY.getCode(), ActionPay.class),
    UNLOCK(ActionType.OPEN_DOOR.getCode(), ActionUnlock.class),
    PUNCH(ActionType.PUNCH.getCode(), ActionPunch.class),
    CONF_ORDER(ActionType.MEETINGROOM.getCode(), ActionConfOrder.class),
    VIP_PARKING(ActionType.VIPPARKING.getCode(), ActionVipParking.class),
    ELE_SCREEN(ActionType.ELECSCREEN.getCode(), ActionEleScreen.class),
    VIDEO_CONF(ActionType.VIDEO_MEETING.getCode(), ActionVideoConf.class),
    ENTERPRISE_SETTLE(ActionType.ENTER_PARK.getCode(), ActionEnterpriseSettle.class),
    COMMUNICATION_HALL(ActionType.EXCHANGE_HALL.getCode(), ActionCommunicationHall.class),
    PARKING(ActionType.PARKING_RECHARGE.getCode(), ActionParking.class),
    HACKER_STUDIO(ActionType.MAKERZONE.getCode(), ActionHackerStudio.class),
    SERVICE_ALLIANCE(ActionType.SERVICEALLIANCE.getCode(), ActionServiceAlliance.class),
    /**
     * ActionGroups runs only with non-null data and after AccessController.verify passes for
     * SERVICE. It then picks the private or public group list from privateFlag.
     */
    GROUPS(ActionType.USER_GROUPS.getCode(), ActionGroups.class),
    COMMUNITY_ENTERPRISE(ActionType.PARKENTERPRISE.getCode(), ActionCommunityEnterprise.class),
    LIST_GROUPS(ActionType.LIST_GROUPS.getCode(), ActionListGroups.class),
    SERVICE_ORDER(ActionType.SERVICE_ORDER.getCode(), ActionServiceReservation.class),
    /**
     * ActionForum parses the JSON data for forumId and opens that forum. A JSON object without
     * forumId opens forum 0, its field default.
     */
    TOPIC_BY_FORUM(ActionType.TOPIC_BY_FORUM.getCode(), ActionForum.class),
    ORG_TASK_MANAGEMENT(ActionType.ORG_TASK_MANAGERMENT.getCode(), ActionTaskManage.class),
    ACCESS_CONTROL(ActionType.ACLINK.getCode(), ActionAccessControl.class),
    /**
     * This entry and ACTIVITY_DETAIL below both use ActionActivities, so one handler class can
     * serve two codes. The handler receives actionType through ActionBase and can tell the two
     * cases apart by it.
     */
    ACTIVITIES(ActionType.NEARBY_ACTIVITIES.getCode(), ActionActivities.class),
    ACTIVITY_DETAIL(ActionType.ACTIVITY_DETAIL.getCode(), ActionActivities.class),
    OFFLINE_WEBAPP(ActionType.OFFLINE_WEBAPP.getCode(), ActionOfflineWebApp.class),
    HOT_LINE(ActionType.SERVICE_HOT_LINE.getCode(), ActionHotLine.class),
    ENTERPRISE_CONTACT(ActionType.CONTACTS.getCode(), ActionEnterpriseContact.class),
    NEWSFEED(ActionType.NEWS.getCode(), ActionNewsfeed.class),
    PROPERTY_REPAIR(ActionType.PM_TASK.getCode(), ActionPropertyRepair.class),
    NEED_AUTH(ActionType.AUTH.getCode(), ActionNeedAuth.class),
    ALL_BUTTON(ActionType.ALL_BUTTON.getCode(), ActionAllButton.class),
    FLOW_TASKS(ActionType.FLOW_TASKS.getCode(), ActionFlowTasks.class),
    ROUTER(ActionType.ROUTER.getCode(), ActionRouter.class),
    POST_LIST(ActionType.POST_LIST.getCode(), ActionPostList.class),
    ACTIVITY_TAB(ActionType.ACTIVITY.getCode(), ActionActivityTab.class),
    BULLETIN_MANAGE(ActionType.NOTICE_MANAGERMENT.getCode(), ActionBulletinManage.class),
    CONNECT_WIFI(ActionType.WIFI.getCode(), ActionConnectWifi.class),
    RESOURCE_RESERVATION(ActionType.RENTAL.getCode(), ActionResourceReservation.class),
    OFFICIAL_ACTIVITIES(ActionType.OFFICIAL_ACTIVITY.getCode(), ActionOfficialActivities.class),
    MY_ATTENDANCE_APPROVALS(ActionType.MY_APPROVAL.getCode(), ActionMyAttendaceApprovals.class),
    NEWS_FLASH(ActionType.NEWS_FLASH.getCode(), ActionNewsFlash.class),
    VEHICLE_RELEASE(ActionType.PARKING_CLEARANCE.getCode(), ActionVehicleRelease.class),
    VEHICLE_RELEASE_TASK(ActionType.PARKING_CLEARANCE_TASK.getCode(), ActionVehicleReleaseTask.class),
    WIFI_ACCESS_CONTROL(ActionType.ACLINK_REMOTE_OPEN.getCode(), ActionWifiAccessControl.class),
    /**
     * Fallback for codes with no entry. Its code of -1 also matches a real incoming -1, which then
     * resolves to this entry directly.
     */
    UNSUPPORT((byte)-1, ActionUnsupport.class);

    /**
     * Compared by value in fromCode against the caller's unboxed Byte, so two different Byte
     * objects with the same value match the same entry.
     */
    private byte code;
    /**
     * Must name a class with a public constructor that DispachingController can find by
     * reflection. It uses (Activity, byte, String) or, failing that, the five-argument form.
     * Creating the instance runs the action at once.
     */
    private Class<? extends ActionBase> clazz;
    /**
     * Each field is assigned only here. No setter exists, so an entry's code and handler class
     * stay fixed once the enum is initialised.
     */
    private ActionMapping(byte code, Class<? extends ActionBase> clazz) {
        this.code = code;
        this.clazz = clazz;
    }

    /**
     * Linear scan over all values, which is cheap for this small fixed enum.
     */
    public static ActionMapping fromCode(Byte cmdCode) {
        // A non-null code always gets an entry: a known handler or UNSUPPORT.
        if (cmdCode != null) {
            // values() returns a new copy of the array on each call and is walked in declaration
            // order, with UNSUPPORT last. For example, an unknown code such as 120, if no
            // ActionType code equals it, walks all entries without a match and then falls to the
            // UNSUPPORT return below.
            for (ActionMapping value : ActionMapping.values()) {
                // Both sides are primitive bytes, so a code from ActionType and the caller's code
                // match on equal numeric value. For example, both being -1 matches UNSUPPORT
                // unless an earlier entry also has -1.
                if (value.getCode() == cmdCode.byteValue())
                    return value;
            }
            // Any non-null code that matches no entry maps to UNSUPPORT instead of null.
            return UNSUPPORT;
        }
        // Only a null code yields null, so callers that pass a boxed null must check the result.
        return null;
    }

    /** No entry asks for an organisation and privilege check before it runs. */
    public boolean isNeedVerify() {
        // No constant in this enum has a body that overrides this method, so it returns false for
        // all 61 entries.
        return false;
    }

    /**
     * Equals the ActionType code given at declaration for every entry except UNSUPPORT, whose code
     * is the literal -1.
     */
    public byte getCode() {
        return code;
    }

    /**
     * Each constant passes a class literal, so this never returns null for any entry in this enum.
     * DispachingController's null check on the result therefore never sends these entries straight
     * to ActionUnsupport.
     */
    public Class<? extends ActionBase> getClazz() {
        return clazz;
    }

    /**
     * Number of entries, UNSUPPORT included.
     */
    public static int getSize(){
        // Comes to 61: sixty mapped codes plus UNSUPPORT. Each call builds a new values() array
        // only to read its length.
        return ActionMapping.values().length;
    }
}
