package com.taltevo.utils;

import android.net.Uri;

import com.taltevo.rest.common.AccessControlActionData;
import com.taltevo.rest.common.ActivityActionData;
import com.taltevo.rest.common.ActivityDetailActionData;
import com.taltevo.rest.common.ApplaunchAppActionData;
import com.taltevo.rest.common.BizDetailActionData;
import com.taltevo.rest.common.CheckInActivityActionData;
import com.taltevo.rest.common.DownAppActionData;
import com.taltevo.rest.common.ExchangeHallActionData;
import com.taltevo.rest.common.FamilyDetailActionData;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.common.HackerStudioActionData;
import com.taltevo.rest.common.MoreActionData;
import com.taltevo.rest.common.NavigationActionData;
import com.taltevo.rest.common.NewsActionData;
import com.taltevo.rest.common.OfficialActionData;
import com.taltevo.rest.common.OfficialActivityActionData;
import com.taltevo.rest.common.OfflineWebAppActionData;
import com.taltevo.rest.common.OpenMsgSessionActionData;
import com.taltevo.rest.common.PhoneCallActionData;
import com.taltevo.rest.common.PostByCategoryActionData;
import com.taltevo.rest.common.PostDetailActionData;
import com.taltevo.rest.common.PostNewActionData;
import com.taltevo.rest.common.RentalActionData;
import com.taltevo.rest.common.RouterActionData;
import com.taltevo.rest.common.SendMsgActionData;
import com.taltevo.rest.common.ServiceAllianceActionData2;
import com.taltevo.rest.common.SettleActionData;
import com.taltevo.rest.common.ThirdPartActionData;
import com.taltevo.rest.common.UserGroupActionData;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.util.GsonJacksonDateAdapter;
import com.taltevo.util.GsonJacksonTimestampAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stateless helper. Every member is static except Route, and a new Route is built inside each case
 * that needs a query.
 */
public class Action2Router {

    /**
     * Uses an empty display name. Routes that carry displayName then get "displayName=" with an
     * empty value, not the text "null".
     */
    public static String action(byte actionTypeCode, String actionData) {
        return action(actionTypeCode, actionData, "");
    }

    /**
     * displayName is passed on unchanged. A null here reaches the routes that add it with the
     * two-argument withParam, and they get the text "displayName=null".
     */
    public static String action(byte actionTypeCode, String actionData, String displayName) {
        String action = mapping(actionTypeCode, actionData, displayName);
        if (null == action) {
            action = "zl://404";
        }
        return action;
    }

    /**
     * A new Gson instance is built on every call. The two adapters let Date and Timestamp fields
     * in the payload be read in the server's format. This returns null for a null or empty json
     * string, which the cases below treat as "no payload".
     */
    private static <T> T fromJson(String json, java.lang.Class<T> clazz) {
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(java.util.Date.class, new GsonJacksonDateAdapter())
            .registerTypeAdapter(java.sql.Timestamp.class, new GsonJacksonTimestampAdapter())
            .create();
        // Gson.fromJson throws JsonSyntaxException for malformed text. Nothing in this class
        // catches it, so it goes out through action to the caller.
        return gson.fromJson(json, clazz);
    }
    
    private static String mapping(byte actionTypeCode, String actionData, String displayName) {
        // Starts as null so that a case which breaks without assigning a route ends up on the 404
        // fallback in action.
        String path = null;
        // Each case below picks a base route and, where it has one, a payload class. The cases
        // share no data except the path variable and the two arguments.
        switch (ActionType.fromCode(actionTypeCode)) {
            case NONE:
                path = "zl://action/none"; // 无实际动作
                break;
            case MORE_BUTTON:
                path = "zl://launcher/app-store/more";
                // Uses the same payload type and parameters as ALL_BUTTON; only the base path
                // differs.
                MoreActionData moreActionData = fromJson(actionData, MoreActionData.class);
                // A missing payload keeps the bare base route with no query, and the caller's
                // displayName is not added either. The payload-reading cases below follow the same
                // pattern.
                if (null == moreActionData) {
                    break;
                }

                path = new Route(path)
                    .withParam("itemLocation", moreActionData.getItemLocation())
                    .withParam("itemGroup", moreActionData.getItemGroup())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case NAVIGATION:
                path = "zl://launcher/navigation";
                NavigationActionData navigationActionData = fromJson(actionData, NavigationActionData.class);
                if (null == navigationActionData) {
                    break;
                }

                // NAVIGATION forwards four payload fields and leaves out the caller's displayName.
                path = new Route(path)
                    .withParam("title", navigationActionData.getTitle())
                    .withParam("layoutName", navigationActionData.getLayoutName())
                    .withParam("itemLocation", navigationActionData.getItemLocation())
                    .withParam("entityTag", navigationActionData.getEntityTag())
                    .build();
                break;
            case FAMILY_DETAILS:
                path = "zl://family/d";
                FamilyDetailActionData familyActionData = fromJson(actionData, FamilyDetailActionData.class);
                if (null == familyActionData) {
                    break;
                }

                // Both ids are always written. A null inviterId appears as "inviterId=null"
                // because the two-argument withParam is used.
                path = new Route(path)
                    .withParam("familyId", familyActionData.getFamilyId())
                    .withParam("inviterId", familyActionData.getInviterId())
                    .build();
                break;
            case GROUP_DETAILS:
                path = "zl://group/d";
                GroupDetailActionData groupActionData = fromJson(actionData, GroupDetailActionData.class);
                if (null == groupActionData) {
                    break;
                }

                // privateFlag is copied as given. The same key is also the only parameter of the
                // USER_GROUPS route.
                path = new Route(path)
                    .withParam("groupId", groupActionData.getGroupId())
                    .withParam("inviterId", groupActionData.getInviterId())
                    .withParam("privateFlag", groupActionData.getPrivateFlag())
                    .build();
                break;
            case WIN_COUPON:
                break;
            case USE_COUPON:
                break;
            case BIZ_DETAILS:
                // BIZ_DETAILS, OFFICIAL_URL and THIRDPART_URL all open the in-app browser. The
                // target url is encoded as a single query value.
                path = "zl://browser/i";
                BizDetailActionData bizDetailActionData = fromJson(actionData, BizDetailActionData.class);
                if (null == bizDetailActionData) {
                    break;
                }

                // Uri.encode turns "&", "?" and "=" inside the target url into percent escapes.
                // The url's own query therefore stays inside this one value and does not break up
                // the route's query.
                path = new Route(path)
                    .withParam("url", bizDetailActionData.getUrl())
                    .build();
                break;
            case DOWNLOAD_APP:
                path = "zl://action/download";
                DownAppActionData downAppActionData = fromJson(actionData, DownAppActionData.class);
                if (null == downAppActionData) {
                    break;
                }

                // The Android and iOS urls are both forwarded on every call. Neither is chosen or
                // checked here.
                path = new Route(path)
                    .withParam("androidUrl", downAppActionData.getAndroidUrl())
                    .withParam("iosUrl", downAppActionData.getIosUrl())
                    .build();
                break;
            case POST_DETAILS:
                path = "zl://post/d";
                PostDetailActionData postActionData = fromJson(actionData, PostDetailActionData.class);
                if (null == postActionData) {
                    break;
                }
                
                // Same two parameters as ACTIVITY_DETAIL, but it goes to the post detail route.
                path = new Route(path)
                    .withParam("forumId", postActionData.getForumId())
                    .withParam("topicId", postActionData.getTopicId())
                    .build();
                break;
            case CHECKIN_ACTIVITY:
                path = "zl://activity/check-in";
                CheckInActivityActionData checkInActivityActionData = fromJson(actionData, CheckInActivityActionData.class);
                if (null == checkInActivityActionData) {
                    break;
                }
                
                // Extends the POST_DETAILS parameters with activityId.
                path = new Route(path)
                    .withParam("forumId", checkInActivityActionData.getForumId())
                    .withParam("topicId", checkInActivityActionData.getTopicId())
                    .withParam("activityId", checkInActivityActionData.getActivityId())
                    .build();
                break;
            case OPEN_MSG_SESSION:
                path = "zl://message/open-session";
                OpenMsgSessionActionData openMsgSessionActionData = fromJson(actionData, OpenMsgSessionActionData.class);
                if (null == openMsgSessionActionData) {
                    break;
                }
                
                // All five channel and sender fields are forwarded, including null ones as the
                // text "null".
                path = new Route(path)
                    .withParam("dstChannel", openMsgSessionActionData.getDstChannel())
                    .withParam("dstChannelId", openMsgSessionActionData.getDstChannelId())
                    .withParam("srcChannel", openMsgSessionActionData.getSrcChannel())
                    .withParam("srcChannelId", openMsgSessionActionData.getSrcChannelId())
                    .withParam("senderUid", openMsgSessionActionData.getSenderUid())
                    .build();
                break;
            case SEND_MSG:
                path = "zl://message/send";
                SendMsgActionData sendMsgActionData = fromJson(actionData, SendMsgActionData.class);
                if (null == sendMsgActionData) {
                    break;
                }
                
                // Only the destination pair is forwarded. The source and sender fields used by
                // OPEN_MSG_SESSION are not part of this payload.
                path = new Route(path)
                    .withParam("dstChannel", sendMsgActionData.getDstChannel())
                    .withParam("dstChannelId", sendMsgActionData.getDstChannelId())
                    .build();
                break;
            case OFFICIAL_URL:
                path = "zl://browser/i";
                OfficialActionData officialActionData = fromJson(actionData, OfficialActionData.class);
                if (null == officialActionData) {
                    break;
                }

                path = new Route(path)
                    .withParam("url", officialActionData.getUrl())
                    .build();
                break;
            case THIRDPART_URL:
                path = "zl://browser/i";
                ThirdPartActionData thirdPartActionData = fromJson(actionData, ThirdPartActionData.class);
                if (null == thirdPartActionData) {
                    break;
                }
                
                path = new Route(path)
                    .withParam("url", thirdPartActionData.getUrl())
                    .build();
                break;
            case POST_BY_CATEGORY:
                path = "zl://post/list-by-category";
                PostByCategoryActionData postByCategoryActionData = fromJson(actionData, PostByCategoryActionData.class);
                if (null == postByCategoryActionData) {
                    break;
                }
                
                // displayName here comes from the payload, not from the caller's argument, which
                // this case ignores.
                path = new Route(path)
                    .withParam("forumId", postByCategoryActionData.getForumId())
                    .withParam("entityTag", postByCategoryActionData.getEntityTag())
                    .withParam("displayName", postByCategoryActionData.getDisplayName())
                    .withParam("contentCategory", postByCategoryActionData.getContentCategory())
                    .withParam("actionCategory", postByCategoryActionData.getActionCategory())
                    .withParam("organizationId", postByCategoryActionData.getOrganizationId())
                    .withParam("communityId", postByCategoryActionData.getCommunityId())
                    .withParam("embeddedAppId", postByCategoryActionData.getEmbeddedAppId())
                    .withParam("excludeCategories", postByCategoryActionData.getExcludeCategories())
                    .build();
                break;
            case QRCODE_SCAN:
                // The scan route takes no parameters, and actionData is never parsed.
                path = "zl://native/scan";
                break;
            case PHONE_CALL:
                path = "zl://action/dial";
                PhoneCallActionData phoneCallActionData = fromJson(actionData, PhoneCallActionData.class);
                if (null == phoneCallActionData || null == phoneCallActionData.getCallPhones() || 0 == phoneCallActionData.getCallPhones().size()) {
                    break;
                }

                path = new Route(path)
                    .withParam("number", phoneCallActionData.getCallPhones().get(0))
                    .build();
                break;
            case LAUNCH_APP:
                path = "zl://action/launch-intent";
                ApplaunchAppActionData applaunchAppActionData = fromJson(actionData, ApplaunchAppActionData.class);
                if (null == applaunchAppActionData) {
                    break;
                }
                
                path = new Route(path)
                    .withParam("pkg", applaunchAppActionData.getPkg())
                    .withParam("download", applaunchAppActionData.getDownload())
                    .build();
                break;
            case POST_NEW:
                path = "zl://post/new";
                PostNewActionData postNewActionData = fromJson(actionData, PostNewActionData.class);
                if (null == postNewActionData) {
                    break;
                }
                
                // Like POST_BY_CATEGORY, displayName is taken from the payload and the method
                // argument is unused.
                path = new Route(path)
                    .withParam("forumId", postNewActionData.getForumId())
                    .withParam("actionCategory", postNewActionData.getActionCategory())
                    .withParam("contentCategory", postNewActionData.getContentCategory())
                    .withParam("entityTag", postNewActionData.getEntityTag())
                    .withParam("displayName", postNewActionData.getDisplayName())
                    .withParam("creatorEntityTag", postNewActionData.getCreatorEntityTag())
                    .withParam("targetEntityTag", postNewActionData.getTargetEntityTag())
                    .withParam("visibleRegionType", postNewActionData.getVisibleRegionType())
                    .withParam("visibleRegionId", postNewActionData.getVisibleRegionId())
                    .withParam("embedAppId", postNewActionData.getEmbedAppId())
                    .build();
                break;
            case PM_DETAILS:
                path = null;
                break;
            case OPEN_DOOR:
                path = null;
                break;
            case PAY:
                path = null;
                break;
            case PUNCH:
                // This route and the similar ones below read no payload. They carry only the
                // caller's displayName, so actionData is ignored.
                path = "zl://attendance/punch";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case MEETINGROOM:
                path = null;
                break;
            case VIPPARKING:
                path = null;
                break;
            case ELECSCREEN:
                path = null;
                break;
            case VIDEO_MEETING:
                path = "zl://video-conference/main";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case ENTER_PARK:
                path = "zl://park-service/settle";
                // Unlike PUNCH, this case does read a payload, so a missing payload returns the
                // bare route without displayName.
                SettleActionData settleActionData = fromJson(actionData, SettleActionData.class);
                if (null == settleActionData) {
                    break;
                }
                
                path = new Route(path)
                    .withParam("rentType", settleActionData.getRentType(), "1")
                    .withParam("displayName", displayName)
                    .build();
                break;
            case EXCHANGE_HALL:
                path = "zl://park-service/exchange-hall";
                ExchangeHallActionData exchangeHallActionData = fromJson(actionData, ExchangeHallActionData.class);
                if (null == exchangeHallActionData) {
                    break;
                }
                
                // tag and categoryId come from the payload, and displayName comes from the caller.
                path = new Route(path)
                    .withParam("tag", exchangeHallActionData.getTag())
                    .withParam("categoryId", exchangeHallActionData.getCategoryId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case PARKING_RECHARGE:
                path = "zl://park-service/parking-recharge";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case TOPIC_BY_FORUM:
                path = null;
                break;
            case MAKERZONE:
                path = "zl://park-service/maker-zone";
                HackerStudioActionData hackerStudioActionData = fromJson(actionData, HackerStudioActionData.class);
                if (null == hackerStudioActionData) {
                    break;
                }
                
                // Five payload fields plus the caller's displayName. A null field is written as
                // the text "null", not left out.
                path = new Route(path)
                    .withParam("type", hackerStudioActionData.getType())
                    .withParam("forumId", hackerStudioActionData.getForumId())
                    .withParam("categoryId", hackerStudioActionData.getCategoryId())
                    .withParam("tag", hackerStudioActionData.getTag())
                    .withParam("parentId", hackerStudioActionData.getParentId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case SERVICEALLIANCE:
                path = "zl://yellow-page/main";
                ServiceAllianceActionData2 serviceAllianceActionData2 = fromJson(actionData, ServiceAllianceActionData2.class);
                if (null == serviceAllianceActionData2) {
                    break;
                }
                
                // This payload is read through public fields, not getters, unlike the other
                // payload types.
                path = new Route(path)
                    .withParam("type", serviceAllianceActionData2.type)
                    .withParam("parentId", serviceAllianceActionData2.parentId)
                    .withParam("displayType", serviceAllianceActionData2.displayType)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case PARKENTERPRISE:
                path = "zl://park-service/enterprises";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case USER_GROUPS:
                path = "zl://group/list";
                UserGroupActionData userGroupActionData = fromJson(actionData, UserGroupActionData.class);
                if (null == userGroupActionData) {
                    break;
                }
                
                // USER_GROUPS forwards only privateFlag and no displayName.
                path = new Route(path)
                    .withParam("privateFlag", userGroupActionData.getPrivateFlag())
                    .build();
                break;
            case LIST_GROUPS:
                path = "zl://group/list-all-public";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case SERVICE_ORDER:
                path = null;
                break;
            case ORG_TASK_MANAGERMENT:
                path = null;
                break;
            case ACLINK:
                path = "zl://access-control/main";
                // Both ACLINK and ACLINK_REMOTE_OPEN parse AccessControlActionData. The remote
                // route passes on only hardwareId.
                AccessControlActionData accessCapability = fromJson(actionData, AccessControlActionData.class);
                if (null == accessCapability) {
                    break;
                }
                
                // The two capability flags, the door id, the hardware id and displayName are
                // forwarded. ACLINK_REMOTE_OPEN uses the same payload class with a shorter
                // parameter list.
                path = new Route(path)
                    .withParam("isSupportSmart", accessCapability.getIsSupportSmart())
                    .withParam("isSupportQR", accessCapability.getIsSupportQR())
                    .withParam("doorId", accessCapability.getDoorId())
                    .withParam("hardwareId", accessCapability.getHardwareId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case NEARBY_ACTIVITIES:
                path = "zl://activity/list-nearby";
                ActivityActionData acticityCapabilitySccope = fromJson(actionData, ActivityActionData.class);
                if (null == acticityCapabilitySccope) {
                    break;
                }
                
                // NEARBY_ACTIVITIES forwards only scope and categoryId. ACTIVITY reads the same
                // class and adds the privilege and style fields.
                path = new Route(path)
                    .withParam("scope", acticityCapabilitySccope.getScope())
                    .withParam("categoryId", acticityCapabilitySccope.getCategoryId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case NEARBY_PUBLIC_CYCLE:
                path = null;
                break;
            case NOTICE_MANAGERMENT:
                path = "zl://bulletin/own-by-org";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case OFFLINE_WEBAPP:
                path = "zl://browser/nar";
                // The payload's entry url is sent under the shorter key "entry".
                OfflineWebAppActionData offlinePackageActionData = fromJson(actionData, OfflineWebAppActionData.class);
                if (null == offlinePackageActionData) {
                    break;
                }
                
                // realm is forwarded under its own name.
                path = new Route(path)
                    .withParam("realm", offlinePackageActionData.getRealm())
                    .withParam("entry", offlinePackageActionData.getEntryUrl())
                    .build();
                break;
            case SERVICE_HOT_LINE:
                path = "zl://park-service/hot-line";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case CONTACTS:
                // The contacts route is fixed. It carries no displayName, and actionData is not
                // parsed.
                path = "zl://enterprise/contact";
                break;
            case WIFI:
                path = "zl://park-service/wifi";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case NEWS:
                path = "zl://park-service/news-feed";
                NewsActionData newsActionData = fromJson(actionData, NewsActionData.class);
                if (null == newsActionData) {
                    break;
                }
                
                // Both payload fields and the caller's displayName are forwarded.
                path = new Route(path)
                    .withParam("categoryId", newsActionData.getCategoryId())
                    .withParam("timeWidgetStyle", newsActionData.getTimeWidgetStyle())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case RENTAL:
                path = "zl://resource-reservation/list";
                RentalActionData rentalActionData = fromJson(actionData, RentalActionData.class);
                if (null == rentalActionData) {
                    break;
                }
                
                // Four rental fields plus displayName. Each one is written even when null.
                path = new Route(path)
                    .withParam("resourceTypeId", rentalActionData.getResourceTypeId())
                    .withParam("pageType", rentalActionData.getPageType())
                    .withParam("communityFilterFlag", rentalActionData.getCommunityFilterFlag())
                    .withParam("payMode", rentalActionData.getPayMode())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case OFFICIAL_ACTIVITY:
                path = "zl://activity/list-official";
                OfficialActivityActionData officialActivityActionData = fromJson(actionData, OfficialActivityActionData.class);
                if (null == officialActivityActionData) {
                    break;
                }
                
                // Only categoryId is forwarded, with no displayName.
                path = new Route(path)
                    .withParam("categoryId", officialActivityActionData.getCategoryId())
                    .build();
                break;
            case PM_TASK:
                path = null;
                break;
            case AUTH:
                // AUTH, MY_APPROVAL and FLOW_TASKS return fixed routes without a query and ignore
                // both actionData and displayName.
                path = "zl://access/auth";
                break;
            case ALL_BUTTON:
                path = "zl://launcher/app-store";
                MoreActionData allButtonActionData = fromJson(actionData, MoreActionData.class);
                if (null == allButtonActionData) {
                    break;
                }
                
                // Identical to MORE_BUTTON apart from the base path, so a change to one parameter
                // list usually applies to both.
                path = new Route(path)
                    .withParam("itemLocation", allButtonActionData.getItemLocation())
                    .withParam("itemGroup", allButtonActionData.getItemGroup())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case MY_APPROVAL:
                path = "zl://attendance/approval";
                break;
            case NEWS_FLASH:
                path = "zl://park-service/newsflash";
                // NEWS_FLASH reuses NewsActionData but forwards only categoryId, not
                // timeWidgetStyle.
                NewsActionData newsFlashActionData = fromJson(actionData, NewsActionData.class);
                if (null == newsFlashActionData) {
                    break;
                }
                
                // timeWidgetStyle, which NEWS forwards from the same payload class, is not copied
                // here.
                path = new Route(path)
                    .withParam("categoryId", newsFlashActionData.getCategoryId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case FLOW_TASKS:
                path = "zl://workflow/tasks";
                break;
            case PARKING_CLEARANCE:
                path = "zl://park-service/vehicle-release";
                path = new Route(path)
                    .withParam("displayName", displayName)
                    .build();
                break;
            case PARKING_CLEARANCE_TASK:
                path = null;
                break;
            case CREATE_PMTASK:
                path = null;
                break;
            case ROUTER:
                RouterActionData routerActionData = fromJson(actionData, RouterActionData.class);
                // The payload url is returned as it is, without Route, so it is not encoded and
                // gets no displayName. Only a missing payload or a null url leads to 404.
                path = null == routerActionData ? null : routerActionData.getUrl();
                break;
            case ACTIVITY:
                path = "zl://activity/list-by-tags";
                // Shares ActivityActionData with NEARBY_ACTIVITIES but forwards more fields. It
                // does not pass displayName.
                ActivityActionData data = fromJson(actionData, ActivityActionData.class);
                if (null == data) {
                    break;
                }
                
                // Six payload fields. No displayName is added, even though the caller may pass
                // one.
                path = new Route(path)
                    .withParam("scope", data.getScope())
                    .withParam("publishPrivilege", data.getPublishPrivilege())
                    .withParam("livePrivilege", data.getLivePrivilege())
                    .withParam("listStyle", data.getListStyle())
                    .withParam("style", data.getStyle())
                    .withParam("categoryId", data.getCategoryId())
                    .build();
                break;
            case POST_LIST:
                path = null;
                break;
            case ACLINK_REMOTE_OPEN:
                path = "zl://access-control/remote";
                AccessControlActionData accessControlData = fromJson(actionData, AccessControlActionData.class);
                if (null == accessControlData) {
                    break;
                }

                // Only hardwareId and displayName are forwarded. The capability flags and doorId
                // are parsed but not used here.
                path = new Route(path)
                    .withParam("hardwareId", accessControlData.getHardwareId())
                    .withParam("displayName", displayName)
                    .build();
                break;
            case ACTIVITY_DETAIL:
                path = "zl://activity/d";
                ActivityDetailActionData activityDetail = fromJson(actionData, ActivityDetailActionData.class);
                if (null == activityDetail) {
                    break;
                }
                
                // Same parameters as POST_DETAILS, sent to the activity detail route.
                path = new Route(path)
                    .withParam("forumId", activityDetail.getForumId())
                    .withParam("topicId", activityDetail.getTopicId())
                    .build();
                break;
            default:
                path = null;
                break;
        }

        // The result is either a route string or null. Turning null into the 404 route is left to
        // action.
        return path;
    }

    /**
     * Small query builder. Each withParam adds "&key=value" with the value percent-encoded, and
     * build swaps the leading "&" for "?". Calling build more than once gives the same string,
     * since params is never cleared.
     */
    public static class Route {
        /**
         * Base route, stored unchanged and never encoded.
         */
        private String path;
        /**
         * Holds the pairs added so far, each beginning with "&". It is empty until the first
         * withParam call.
         */
        private StringBuilder params;

        public Route(String path) {
            this.path = path;
            this.params = new StringBuilder();
        }

        /**
         * Always appends the pair, even when value is null. String.valueOf turns null into the
         * text "null", so a missing field reaches the target as key=null rather than being left
         * out. Callers that need a fallback use the three-argument overload.
         */
        public Route withParam(String key, Object value) {
            // Even the first pair begins with "&". build relies on that when it swaps the first
            // "&" for "?". Keys are not encoded, so they must already be valid query text.
            this.params.append("&")
                .append(key)
                .append("=")
                .append(Uri.encode(String.valueOf(value)));
            return this;
        }

        /**
         * Writes the pair only if value or defaultVlue is non-null. A null value is replaced by
         * the default. Example: withParam("rentType", null, "1") appends "&rentType=1", while
         * withParam("rentType", null, null) appends nothing.
         */
        public Route withParam(String key, Object value, Object defaultVlue) {
            if (null != value || null != defaultVlue) {
                this.params.append("&")
                    .append(key)
                    .append("=")
                    .append(null == value ? Uri.encode(String.valueOf(defaultVlue)) : Uri.encode
                        (String.valueOf(value)));
            }
            return this;
        }

        public String build() {
            return (null != this.params && 0 != this.params.length()) ? this.path + this.params.toString().replaceFirst("&", "?") : this.path;
        }
    }
}
