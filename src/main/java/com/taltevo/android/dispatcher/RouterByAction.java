/*
 * Maps route paths to screens, services and system intents. Each public static method carries a
 * @Router annotation that names a path and the string, long, int and byte parameters it expects,
 * and it receives those parameters packed into a Bundle. A handler reads the Bundle and sometimes
 * checks a local cache (entity, group or user) or the stored uid to choose a target. It then
 * starts an activity, a fragment host, a service or a system intent through the given Context.
 * Handlers share no state, and several paths are bound to empty methods that do nothing when
 * opened.
 */
package com.taltevo.android.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoFragment;
import com.taltevo.android.group.fragment.PublicGroupListFragment;
import com.taltevo.android.group.services.JoinGroupByQRCodeService;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.activity.fragment.OfficialActivitesFragment;
import com.taltevo.android.modual.activity.services.CheckInActivityService;
import com.taltevo.android.modual.address.fragment.AllAddressFragment;
import com.taltevo.android.modual.business.fragment.BusinessCategoryFragment;
import com.taltevo.android.plugin.accesscontrol.AccesscontrolActivity;
import com.taltevo.android.plugin.accesscontrol.model.AccessCapability;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.android.vendor.main.fragment.ActivitiesFragment;
import com.taltevo.android.vendor.main.fragment.ActivitiesScrollableTabFragment;
import com.taltevo.android.vendor.main.fragment.LaunchpadFragment;
import com.taltevo.android.vendor.modual.resourcereservation.activity.ResourceCustomPageActivity;
import com.taltevo.android.vendor.modual.resourcereservation.activity.ResourceDefaultPageFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceCategoryListFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceGridFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceIconTabFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceListFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceTabFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.ActivityActionData;
import com.taltevo.rest.common.RentalActionData;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.user.MessageChannelType;
import com.taltevo.rest.user.UserCurrentEntityType;
import com.taltevo.rest.visibility.VisibleRegionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, and every handler is static and is reached through the path in its annotation.
 * The path string, not the method name, is what callers depend on, so renaming a method is
 * harmless but changing a path breaks every link that uses it.
 */
public class RouterByAction {

    /**
     * Accepts the path and does nothing, so opening it has no visible effect.
     */
    @Router(value = "action/none")
    public static void actionNone(Context context, Bundle bundle) {
    }

    @Router(value = "action/un-support")
    public static void actionUnsupport(Context context, Bundle bundle) {
        // Shows the short "unsupported" toast from the string resources and ignores the bundle.
        ToastManager.showToastShort(context, context.getString(com.taltevo.android.R.string.unsupprt));
    }

    @Router(value = "launcher/app-store/more",
            stringParams = {"itemLocation", "itemGroup", "displayName"})
    public static void actionMoreButton(Context context, Bundle bundle) {
        // Passes the whole Bundle on, so itemLocation, itemGroup and displayName reach the
        // category screen under the same keys.
        BusinessCategoryFragment.actionActivity(context, bundle);
    }

    @Router(value = "launcher/navigation",
            stringParams = {"title", "layoutName", "itemLocation"})
    public static void actionNavigation(Context context, Bundle bundle) {
        // Bundle.getString gives null for a missing key, and such nulls are passed on unchanged to
        // the launchpad screen.
        LaunchpadFragment.actionActivity(context, bundle.getString("title"), bundle.getString("layoutName"), bundle.getString("itemLocation"));
    }

    @Router(value = "user/d",
            longParams = "userId"
    )
    public static void actionUserDetail(Context context, Bundle bundle) {
        // Bundle.getLong gives 0 when userId is absent, and the check below treats 0 as "no user"
        // and opens nothing.
        long userId = bundle.getLong("userId");
        if (0 == userId) {
            return;
        }
        // Comparing with the logged-in uid sends users to their own profile editor instead of the
        // read-only info page. For example, userId 42 with stored uid 42 opens the editor, and
        // userId 42 with stored uid 7 opens UserInfoActivity for 42.
        if (userId == LocalPreferences.getUid(context)) {
            MyProfileEditorActivity.actionActivity(context);
        } else {
            UserInfoActivity.actionActivity(context, userId);
        }
    }

    @Router(value = "family/d",
            longParams = {"familyId", "inviterId"}
    )
    public static void actionFamilyDetails(Context context, Bundle bundle) {
        // A missing familyId reads as 0 and is rejected below with the invalid-id toast.
        Long familyId = bundle.getLong("familyId");
        if (familyId == null || familyId == 0) {
            ToastManager.showToastShort(context, R.string.toast_family_detail_invalid_id);
            return;
        }

        Entity entity = null;
        // Only families already in the local entity cache, looked up under the FAMILY entity type
        // code, lead to a conversation. On a cache miss the user gets a fixed toast instead.
        entity = EntityCache.get(context, UserCurrentEntityType.FAMILY.getCode(), familyId);
        if (null != entity) {
            try {
                // The cached entity stores its DTO as JSON, and parsing it recovers the membership
                // status that picks the conversation code.
                FamilyDTO familyDTO = GsonHelper.fromJson(entity.getEntityJson(), FamilyDTO.class);
                if (null == familyDTO) {
                    ConversationActivity.actionConversation(context, 6, familyId.longValue());
                } else if (null == familyDTO.getId()) {
                    ConversationActivity.actionConversation(context, 6, familyId.longValue());
                } else if (null == familyDTO.getMembershipStatus()) {
                    ConversationActivity.actionConversation(context, 6, familyId.longValue());
                } else if (familyDTO.getMembershipStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()) {
                    ConversationActivity.actionConversation(context, 2, familyId.longValue());
                } else {
                    ConversationActivity.actionConversation(context, 6, familyId.longValue());
                }
            } catch (Exception e) {
                // A parse or launch failure is printed and swallowed, so nothing opens and no
                // toast is shown.
                e.printStackTrace();
            }
        } else {
            ToastManager.showToastShort(context, "您还没有加入该家庭");
        }
    }

    @Router(value = "group/d",
            byteParams = {"privateFlag"},
            longParams = {"groupId", "inviterId"}
    )
    public static void actionGroupDetails(Context context, Bundle bundle) {

        // Absent byte and long parameters read as 0 here, so groupId and inviterId are 0 when the
        // link omits them.
        Byte privateFlag = bundle.getByte("privateFlag");
        Long groupId = bundle.getLong("groupId");
        Long inviterId = bundle.getLong("inviterId");

        // Only a privateFlag equal to the PRIVATE code takes the early branch. Every other value
        // falls through to the cache-based info page choice.
        if (privateFlag == null) {

        } else if (privateFlag.byteValue() == GroupPrivacy.PRIVATE.getCode()) {
            // A private group link starts the join-by-QR-code service with the group and inviter
            // ids and returns, without opening any info page.
            JoinGroupByQRCodeService.startService(context, groupId, inviterId);
            return;
        }
        // For a non-private group the cached group decides which info page opens. With no cache
        // entry or no creator uid, the public view is used.
        GroupDTO groupDTO = GroupCacheSupport.getByGroupId(context, groupId);
        if (groupDTO == null) {
            PublicGroupInfoFragment.action(context, groupId);
        } else if (groupDTO.getCreatorUid() == null) {
            PublicGroupInfoFragment.action(context, groupId);
        } else if (groupDTO.getCreatorUid() == LocalPreferences.getUid(context)) {
            PublicGroupInfoForCreatorFragment.actionActivity(context, groupId);
        } else {
            PublicGroupInfoFragment.action(context, groupId);
        }
    }

    @Router(value = "action/download",
            stringParams = {"androidUrl", "iosUrl"}
    )
    public static void actionDownloadApp(Context context, Bundle bundle) {
        // Reads only androidUrl; iosUrl is declared for the path but never read. ACTION_VIEW hands
        // the URL to whichever installed app handles its scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString("androidUrl")));
        context.startActivity(intent);
    }

    @Router(value = "activity/check-in",
            longParams = {"forumId", "topicId", "activityId"}
    )
    public static void actionActivityCheckIn(Context context, Bundle bundle) {
        // Passes the three ids straight to the check-in service, and any that are missing read as
        // 0.
        CheckInActivityService.startService(context, bundle.getLong("forumId"), bundle.getLong("topicId"), bundle.getLong("activityId"));
    }

    @Router(value = "message/open-session",
            longParams = {"dstChannelId", "srcChannelId", "senderUid"},
            stringParams = {"dstChannel", "srcChannel"}
    )
    public static void actionOpenSession(Context context, Bundle bundle) {

        String dstChannel = bundle.getString("dstChannel");
        String srcChannel = bundle.getString("srcChannel");
        Long dstChannelId = bundle.getLong("dstChannelId");
        Long srcChannelId = bundle.getLong("srcChannelId");
        Long senderUid = bundle.getLong("senderUid");
        // Both channel strings are converted to types here. Only the source type takes part in the
        // branch below; the destination type is used after it.
        ChannelType dstType = ChannelType.fromCode(dstChannel);
        ChannelType srcType = ChannelType.fromCode(srcChannel);
        // The combined path is taken when a source channel type resolves and the source channel id
        // is non-zero. It then opens the conversation with source and destination together and
        // returns. Otherwise control falls through to the handling that uses only the destination.
        if (null == srcType) {

        } else if (null == srcChannelId || 0 == srcChannelId) {

        } else {
            ConversationActivity.actionActivity(context, srcChannel, srcChannelId.longValue(), dstChannel, dstChannelId.longValue(), senderUid.longValue());
            return;
        }

        // Group destinations open with no source channel (null, 0). User destinations use the
        // sender uid as a USER source channel. Any other destination type opens nothing.
        if (dstType == ChannelType.GROUP) {
            ConversationActivity.actionActivity(context, dstChannel, dstChannelId, null, 0, senderUid);
        } else if (dstType == ChannelType.USER) {
            ConversationActivity.actionActivity(context, ChannelType.USER.getCode(), senderUid, dstChannel, dstChannelId, senderUid);
        }
    }

    @Router(value = "message/send",
            longParams = "dstChannelId",
            stringParams = "dstChannel"
    )
    public static void actionSendMessage(Context context, Bundle bundle) {
        String dstChannelType = bundle.getString("dstChannel");
        Long dstChannelId = bundle.getLong("dstChannelId");
        // The local user and the destination channel become the two participants, and
        // MessageSession works out its session type from this list.
        long uid = LocalPreferences.getUid(context);

        MessageSessionManager messageSessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
        List<MessageChannel> participants = new ArrayList<>();
        MessageChannel mc = new MessageChannel(MessageChannelType.USER.getCode(), String.valueOf(uid));
        MessageChannel dstc = new MessageChannel(dstChannelType, String.valueOf(dstChannelId));
        participants.add(dstc);
        participants.add(mc);
        MessageSession session = new MessageSession();
        session.setParticipants(participants);
        // The freshly built session is used only to get the type, and each matched case replaces
        // it with the manager's session for that type. The context and plain user-to-user cases
        // use the same lookup by destination id. For an unmatched type the temporary session is
        // kept.
        switch (session.getSessionType()) {
            case GROUP_SESSION:
                session = messageSessionManager.getGroupSession(dstChannelId);
                break;
            case U2G_SESSION:
                session = messageSessionManager.getUserToGroupSession(uid, dstChannelId);
                break;
            case U2U_CONTEXT_SESSION:
                session = messageSessionManager.getUserToUserSession(dstChannelId);
                break;
            case U2U_SESSION:
                session = messageSessionManager.getUserToUserSession(dstChannelId);
                break;
            default:
                break;
        }
        // The config is serialized to a JSON string and travels in the key_config extra of an
        // explicit intent, not as a parcelable object.
        ConversationConfig config = new ConversationConfig();
        config.back2main = false;
        config.messageSession = session;

        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("key_config", ConversationConfig.toJson(config));
        context.startActivity(intent);
    }


    /**
     * The region type passed on is always COMMUNITY. forumId and both category ids read as 0 when
     * absent.
     */
    @Router(value = "post/list-by-category",
            stringParams = {"entityTag", "displayName"},
            longParams = {"forumId", "contentCategory", "actionCategory", "organizationId", "communityId", "embeddedAppId", "excludeCategories"}
    )
    public static void actionPostByCategory(Context context, Bundle bundle) {
        // The community id always comes from the current entity context, not from the communityId
        // parameter.
        PostShotsInCategoryFragment.actionActivity(context, bundle.getString("entityTag"),
                bundle.getLong("forumId"),
                VisibleRegionType.COMMUNITY.getCode(),
                EntityHelper.getCurrentCommunityId(),
                bundle.getLong("contentCategory"),
                bundle.getLong("actionCategory"),
                bundle.getString("displayName"));
    }


    @Router(value = "action/dial",
            stringParams = {"number"})
    public static void actionPhoneCall(Context context, Bundle bundle) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        String number = bundle.getString("number");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    @Router(value = "action/launch-intent",
            stringParams = {"pkg", "download"})
    public static void actionLaunchIntent(Context context, Bundle bundle) {
        String pkg = bundle.getString("pkg");
        String download = bundle.getString("download");
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. In that case a non-empty download URL is opened instead, and with
        // neither available nothing happens.
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        if (intent == null) {
            if (TextUtils.isEmpty(download)) {

            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Router(value = "video-conference/main",
            stringParams = {"displayName"}
    )
    public static void actionVideoConference(Context context, Bundle bundle) {
        String url = new Route.Builder(context)
                .path("zl://internal/video-conference")
                .withParam("namespace", 999999)
                .withParam("currentCommunityId", EntityHelper.getCurrentCommunityId())
                .withParam("entityContextId", EntityHelper.getEntityContextId())
                .withParam("entityContextDisplay", EntityHelper.getEntityContextDisplay())
                .withParam("displayName", bundle.getString("displayName"))
                .withParam("userAlias", UserCacheSupport.get(context).getNickName())
                .build().url;
        // Only notFound reacts, by showing a fixed toast. The before and after hooks and any error
        // are ignored, so a failed open is silent.
        com.taltevo.android.router.Router.open(context, url, new RouterCallback() {
            @Override
            public void beforeOpen(Context context, Uri uri) {
            }

            @Override
            public void afterOpen(Context context, Uri uri) {
            }

            @Override
            public void notFound(Context context, Uri uri) {
                ToastManager.showToastShort(context, "未找到相关页面");
            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {

            }
        });
    }

    @Router(value = "yellow-page/main",
            longParams = {"type", "parentId"},
            stringParams = {"displayType", "displayName"})
    public static void actionYellowPage(Context context, Bundle bundle) {
        long type = bundle.getLong("type");
        long parentId = bundle.getLong("parentId");
        String displayType = bundle.getString("displayType");
        String displayName = bundle.getString("displayName");
        // displayType chooses among five service alliance layouts, all given the same name, type
        // and parent id. A non-empty value that matches none of the cases opens nothing.
        if(!TextUtils.isEmpty(displayType)) {
            switch (displayType) {
                case "grid":
                    ServiceAllianceGridFragment.actionActivity(context, displayName, type, parentId);
                    break;
                case "tab":
                    ServiceAllianceTabFragment.actionActivity(context, displayName, type, parentId);
                    break;
                case "list":
                    ServiceAllianceListFragment.actionActivity(context, displayName, type, parentId);
                    break;
                case "typelist":
                    ServiceAllianceCategoryListFragment.actionActivity(context, displayName, type, parentId);
                    break;
                case "icontab":
                    ServiceAllianceIconTabFragment.actionActivity(context, displayName, type, parentId);
                    break;
            }
        }else {
            //没有displayType时默认使用grid
            ServiceAllianceGridFragment.actionActivity(context, displayName, type, parentId);
        }
    }

    @Router(value = "group/list",
            intParams = {"privateFlag"}
    )
    public static void actionGroups(Context context, Bundle bundle) {
        // A missing privateFlag reads as 0 and so opens the public list. A value of 1 opens the
        // private list with argument 1, and any other value does nothing.
        int privateFlag = bundle.getInt("privateFlag");
        if (privateFlag == 1) {
            PrivateGroupListFragment.actionActivity(context, 1);
        } else if (privateFlag == 0) {
            PublicGroupListFragment.actionActivity(context);
        }
    }

    /**
     * The path is registered, but the body is empty, so opening it has no effect.
     */
    @Router(value = "group/list-all-public",
            stringParams = {"displayName"}
    )
    public static void actionListPublicGroups(Context context, Bundle bundle) {
    }

    @Router(value = "access-control/main",
            intParams = {"isSupportSmart", "isSupportQR"},
            stringParams = {"displayName", "doorId", "hardwareId"}
    )
    public static void actionAccessControl(Context context, Bundle bundle) {

        // Missing capability flags read as 0. The user gets the unsupported toast only when both
        // QR and smart support are 0; for example QR 1 and smart 0 proceeds.
        AccessCapability accessCapability = new AccessCapability();
        accessCapability.setIsSupportQR(bundle.getInt("isSupportQR"));
        accessCapability.setIsSupportSmart(bundle.getInt("isSupportSmart"));

        if (null != accessCapability) {
            if (accessCapability.getIsSupportQR() == 0
                    && accessCapability.getIsSupportSmart() == 0) {
                ToastManager.showToastShort(context, context.getString(R.string.unsupprt));
            } else {
                // The capability is stored as JSON before the access control screen is started.
                // doorId and hardwareId are declared for the path but not passed on.
                CacheDoorKey.cacheAccessCapapility(context, GsonHelper.toJson(accessCapability));
                AccesscontrolActivity.actionActivity(context, bundle.getString("displayName"), 2, 0);
            }
        } else {
            ToastManager.showToastShort(context, context.getString(R.string.unsupprt));
        }
    }

    @Router(value = "activity/list-nearby",
            intParams = {"scope"},
            longParams = {"categoryId"},
            stringParams = {"displayName"}
    )
    public static void actionActivities(Context context, Bundle bundle) {
        String displayName = bundle.getString("displayName");
        // scope and categoryId read as 0 when absent and are passed to the nearby-activities
        // screen as they are.
        int scope = bundle.getInt("scope");
        long categoryId = bundle.getLong("categoryId");
        ActivitiesFragment.actionActivity(context, displayName, scope, categoryId);
    }

    /**
     * The path is registered, but the body is empty, so realm and entry are never read.
     */
    @Router(value = "browser/nar",
            stringParams = {"realm", "entry"}
    )
    public static void actionOfflineWebApp(Context context, Bundle bundle) {
    }

    @Router(value = "resource-reservation/list",
            longParams = "resourceTypeId",
            stringParams = "displayName",
            byteParams = {"pageType", "communityFilterFlag", "payMode"}
    )
    public static void actionResourceReservation(Context context, Bundle bundle) {
        // pageType picks the screen: 0 opens the default resource page and 1 opens the custom
        // page. Any other value opens nothing, although the action data is still built.
        byte pageType = bundle.getByte("pageType");
        String displayName = bundle.getString("displayName");
        RentalActionData actionData = new RentalActionData();
        actionData.setResourceTypeId(bundle.getLong("resourceTypeId"));
        actionData.setPageType(bundle.getByte("pageType"));
        // Passes an explicit default of 0 for payMode, which is also what getByte returns for a
        // missing key.
        actionData.setPayMode(bundle.getByte("payMode", (byte) 0));
        actionData.setCommunityFilterFlag(bundle.getByte("communityFilterFlag"));
        if (pageType == 0) {
            ResourceDefaultPageFragment.actionActivity(context, displayName, actionData);
        } else if (pageType == 1) {
            ResourceCustomPageActivity.actionActivity(context, displayName, actionData);
        }
    }


    @Router(value = "activity/list-official",
            longParams = {"categoryId"},
            stringParams = {"displayName"}
    )
    public static void actionOfficialActivity(Context context, Bundle bundle) {
        // A missing categoryId reads as 0 and is boxed before being passed to the official
        // activities screen.
        Long categoryId = bundle.getLong("categoryId");
        String displayName = bundle.getString("displayName");
        OfficialActivitesFragment.actionActivity(context, displayName, categoryId);
    }

    @Router(value = "access/auth")
    public static void actionNeedAuth(Context context, Bundle bundle) {
        // Opens the address list screen with no parameters from the bundle.
        AllAddressFragment.actionActivity(context);
    }

    /**
     * The path is registered, but the body is empty, so opening it does nothing.
     */
    @Router(value = "park-service/vehicle-release")
    public static void actionVehicleRelease(Context context, Bundle bundle) {
    }


    @Router(value = "activity/list-by-tags",
            longParams = {"categoryId"},
            byteParams = {"scope", "publishPrivilege", "livePrivilege", "listStyle", "style"})
    public static void actionActivityByTags(Context context, Bundle bundle) {
        // Each byte flag and categoryId read as 0 when absent. The collected data goes to the tab
        // screen as a single JSON string, not as separate extras.
        ActivityActionData actionData = new ActivityActionData();
        actionData.setScope(bundle.getByte("scope"));
        actionData.setPublishPrivilege(bundle.getByte("publishPrivilege"));
        actionData.setLivePrivilege(bundle.getByte("livePrivilege"));
        actionData.setListStyle(bundle.getByte("listStyle"));
        actionData.setStyle(bundle.getByte("style"));
        actionData.setCategoryId(bundle.getLong("categoryId"));
        String displayName = bundle.getString("displayName");
        ActivitiesScrollableTabFragment.actionActivity(context, displayName, GsonHelper.toJson(actionData));
    }


    /**
     * The path is registered, but the body is empty, so hardwareId and displayName are never read.
     */
    @Router(value = "access-control/remote",
            stringParams = {"hardwareId", "displayName"})
    public static void actionAccessRemote(Context context, Bundle bundle) {
    }


}
