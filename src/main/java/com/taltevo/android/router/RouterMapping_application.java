/*
 * Builds the application module's routing table by calling Router.map once per route key, in a
 * fixed order, from the static map() method. Each key is bound either to an activity class or to
 * an anonymous MethodInvoker whose invoke hands the caller's Context and Bundle to one static
 * entry point. Each key is also paired with an ExtraTypes that lists which extra names should be
 * typed as int, long, boolean or byte, and every ExtraTypes is given the same null transfer map.
 * The only state is the static coverage-probe arrays, one for the outer class and one for each
 * invoker class. Each array is created on first use by its own $jacocoInit and then reused, and
 * each completed step marks its own slot. map() must run before Router is asked to open any of
 * these keys.
 */
package com.taltevo.android.router;

import android.content.Context;
import android.os.Bundle;

import com.taltevo.android.ads.AdsPreloadService;
import com.taltevo.android.ads.PosterAdsActivity;
import com.taltevo.android.ads.VideoAdsActivity;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseMemberApplyHandleFragment;
import com.taltevo.android.dispatcher.RouterByAction;
import com.taltevo.android.family.FamilyMemberApplyHandleFragment;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.group.fragment.GroupManagerApplyHandleFragment;
import com.taltevo.android.group.fragment.GroupMemberApplyHandleFragment;
import com.taltevo.android.group.fragment.GroupMemberApplyHandleFragment2;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.activity.activity.ActivityAttachmentsActivity;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.modual.business.activity.AppManagementActivity;
import com.taltevo.android.modual.business.fragment.BusinessCategoryFragment;
import com.taltevo.android.modual.hotlines.HotlinesActivity;
import com.taltevo.android.modual.report.ReportActivity;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.plugin.wifi.WifiConnectActivity;
import com.taltevo.android.support.qrcode.CaptureActivity;
import com.taltevo.android.vendor.main.fragment.IndexOfContactFragment;
import com.taltevo.android.vendor.modual.approval.activity.ApprovalActivity;
import com.taltevo.android.vendor.modual.associationindex.fragment.AssociationIndexFragment;
import com.taltevo.android.vendor.modual.attachment.AttachmentListActivity;
import com.taltevo.android.vendor.modual.attendanceapproval.MyAttendanceApprovalActivity;
import com.taltevo.android.vendor.modual.bulletinmanage.fragment.BulletinManageFragment;
import com.taltevo.android.vendor.modual.communicationhall.CommunicationHallActivity;
import com.taltevo.android.vendor.modual.communityenterprise.CommunityEnterprisesActivity;
import com.taltevo.android.vendor.modual.enterprisesettled.EnterpriseSettledBaseActivity;
import com.taltevo.android.vendor.modual.hackerspace.HackerSpaceActivity;
import com.taltevo.android.vendor.modual.newsfeed.NewsListActivity;
import com.taltevo.android.vendor.modual.newsflash.NewsFlashListActivity;
import com.taltevo.android.vendor.modual.park.ParkActivity;
import com.taltevo.android.vendor.modual.propertyrepairflow.NewtaskActivity;
import com.taltevo.android.vendor.modual.punch.PunchActivity;
import com.taltevo.android.vendor.modual.search.SearchActivity;
import com.taltevo.android.vendor.modual.vehiclerelease.VehicleReleaseActivity;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.vendor.modual.workflow.MyTaskActivity;

import java.util.Map;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Registers every route of the application module with Router in one pass, and holds no state of
 * its own apart from the JaCoCo probe array. Each route key is bound to one of two kinds of
 * target. The first is an activity class, passed as the second argument with a null invoker. The
 * second is a MethodInvoker, passed as the third argument with a null class, which forwards the
 * caller's Context and Bundle to a static entry point. Every Router.map call also carries an
 * ExtraTypes object that says which named extras should be read as int, long, boolean or byte
 * instead of being left as strings.
 */
public final class RouterMapping_application {
    /**
     * JaCoCo offline coverage probes for this class, filled in lazily by $jacocoInit(). The
     * transient modifier keeps the array out of any serialized form.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Must run before any of these routes is resolved, because a route key only exists in Router
     * once its map call has run. The calls run strictly in order, so where a key appears twice,
     * the registration that is kept depends on how Router handles a repeated key.
     * "launcher/app-store/more" is registered first with RouterByAction.actionMoreButton and again
     * further down with BusinessCategoryFragment.actionActivity.
     */
    public static final void map() {
        // Taking the class probe array first makes $jacocoInit() create it on the first call. Slot
        // 0 belongs to the constructor, so map() writes slots 1 through 261 in order, one after
        // each completed statement.
        boolean[] $jacocoInit = $jacocoInit();
        // This map stays null, and every ExtraTypes in this method is given it through
        // setTransfer. So no route here declares any renaming of its extras.
        Map<String, String> map = null;
        // Each probe is set only after its statement finishes. If a Router.map call or an
        // ExtraTypes setter throws, every later slot stays false, so the first false slot points
        // at the step that failed.
        $jacocoInit[1] = true;
        // A separate ExtraTypes is built for almost every route. The exceptions are the ads
        // poster, ads video and parking pairs, where two keys share one instance, so a change to
        // that instance affects both keys.
        ExtraTypes extraTypes = new ExtraTypes();
        // setTransfer is called before any typed setter and before the object reaches Router.map,
        // so each ExtraTypes is fully configured by the time it is registered.
        $jacocoInit[2] = true;
        extraTypes.setTransfer(map);
        // extraTypes gets only the null transfer and no typed setter, so "internal/ads/preload"
        // lists no typed extra names.
        $jacocoInit[3] = true;
        // This route has no screen. The invoker hands the raw bundle to AdsPreloadService.preload.
        Router.map("internal/ads/preload", null, new MethodInvoker() {
            // Each anonymous invoker is a separate class with its own static fields, so its probes
            // live in its own array and not in the outer class's $jacocoData.
            private static transient boolean[] $jacocoData;

            {
                // The instance initializer runs when map() creates this invoker, so slot 0 of this
                // class records construction and slot 1 records that invoke completed at least
                // once.
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            // Router calls this with the caller's Context and Bundle. Because invoke is void, any
            // value that AdsPreloadService.preload returns is dropped here.
            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // The bundle is passed on unchanged. This invoker neither reads nor checks it, so
                // whatever the caller supplied, including null, reaches preload as is.
                AdsPreloadService.preload(context, bundle);
                // Slot 1 is set only after preload returns normally. If preload throws, the
                // exception propagates out of invoke and the slot stays false.
                $jacocoInit[1] = true;
            }

            // Loads this inner class's coverage probes once and caches them. The class is
            // anonymous class $1, and the array has 2 slots: slot 0 for the initializer and slot 1
            // for invoke.
            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(1655897499320770552L, "com/taltevo/android/router/RouterMapping_application$1", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes);
        // The preload route is now registered. Everything that follows builds the typed extras for
        // the two poster keys.
        $jacocoInit[4] = true;
        ExtraTypes extraTypes2 = new ExtraTypes();
        $jacocoInit[5] = true;
        // setTransfer gets the same null map as every other ExtraTypes here, so the poster routes,
        // like all the rest, declare no renaming of extras.
        extraTypes2.setTransfer(map);
        $jacocoInit[6] = true;
        // Each setter takes a String array made by splitting a comma list. A single name such as
        // "timeout" gives a one-element array, and "a,b" gives {"a","b"}. The names must match the
        // query keys exactly, with no spaces, because split(",") does not trim them.
        extraTypes2.setIntExtra("timeout".split(","));
        // "timeout" is the only int name on the poster routes. A one-element array results because
        // the string contains no comma.
        $jacocoInit[7] = true;
        extraTypes2.setBooleanExtra("supportSkip".split(","));
        // "supportSkip" is listed as the route's boolean. The three typed names sit in three
        // different setters, so none of them overlaps another.
        $jacocoInit[8] = true;
        // "action" is declared as a byte extra, so its value has to fit the byte type.
        extraTypes2.setByteExtra("action".split(","));
        $jacocoInit[9] = true;
        // The poster route and its "/default" variant share extraTypes2 and open the same
        // activity, so their typed extras are always identical.
        Router.map("internal/ads/poster", PosterAdsActivity.class, null, extraTypes2);
        $jacocoInit[10] = true;
        // The "/default" key is a different string from "internal/ads/poster", so it needs its own
        // Router.map call. Removing this line leaves only the plain poster key registered by this
        // method.
        Router.map("internal/ads/poster/default", PosterAdsActivity.class, null, extraTypes2);
        $jacocoInit[11] = true;
        // These are the same three typed extras as the poster routes, but in a separate instance,
        // so the video routes can be changed on their own.
        ExtraTypes extraTypes3 = new ExtraTypes();
        // A new object is built for the video pair, so adding a typed name to extraTypes2 later
        // does not change the video routes, and the reverse is also true.
        $jacocoInit[12] = true;
        extraTypes3.setTransfer(map);
        $jacocoInit[13] = true;
        // The setters run in the same order as for extraTypes2: int "timeout", boolean
        // "supportSkip", byte "action". Keeping the two lists identical keeps poster and video
        // links accepting the same typed extras.
        extraTypes3.setIntExtra("timeout".split(","));
        $jacocoInit[14] = true;
        extraTypes3.setBooleanExtra("supportSkip".split(","));
        $jacocoInit[15] = true;
        extraTypes3.setByteExtra("action".split(","));
        $jacocoInit[16] = true;
        // The video route and its "/default" variant share extraTypes3 and open the same activity.
        Router.map("internal/ads/video", VideoAdsActivity.class, null, extraTypes3);
        $jacocoInit[17] = true;
        // As with the poster pair, the "/default" variant is a separate key and needs its own
        // call. It shares extraTypes3 with the plain video key.
        Router.map("internal/ads/video/default", VideoAdsActivity.class, null, extraTypes3);
        $jacocoInit[18] = true;
        // From here on every route gets a fresh ExtraTypes except the two parking keys, so typed
        // names added to one route do not appear on another.
        ExtraTypes extraTypes4 = new ExtraTypes();
        $jacocoInit[19] = true;
        extraTypes4.setTransfer(map);
        $jacocoInit[20] = true;
        // Generic entry point that opens FragmentLaunch with no typed extras, so all of its extras
        // stay strings.
        Router.map("internal/activity/fragmentlaunch", FragmentLaunch.class, null, extraTypes4);
        // FragmentLaunch is passed as a class with a null invoker, so for this key Router itself
        // opens the activity rather than calling a static method.
        $jacocoInit[21] = true;
        ExtraTypes extraTypes5 = new ExtraTypes();
        $jacocoInit[22] = true;
        extraTypes5.setTransfer(map);
        $jacocoInit[23] = true;
        // "browser/i" and "browser/e" share UrlHandler. The first calls redirect and the second
        // calls open.
        Router.map("browser/i", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // The whole bundle goes to UrlHandler.redirect, and extraTypes5 lists no typed
                // names. Any URL or option for this route is read by UrlHandler from the bundle as
                // supplied.
                UrlHandler.redirect(context, bundle);
                $jacocoInit[1] = true;
            }

            // This is the same lazy probe loader as in the first invoker, but for class $2. Each
            // anonymous class caches and reuses only its own array.
            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-7945420406478793913L, "com/taltevo/android/router/RouterMapping_application$2", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes5);
        // "browser/i" is registered. Its sibling "browser/e" below gets its own ExtraTypes even
        // though both declare no typed names.
        $jacocoInit[24] = true;
        ExtraTypes extraTypes6 = new ExtraTypes();
        $jacocoInit[25] = true;
        extraTypes6.setTransfer(map);
        $jacocoInit[26] = true;
        Router.map("browser/e", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // Same Context and Bundle as "browser/i", but UrlHandler.open is called instead of
                // redirect. The route key alone decides which of the two runs.
                UrlHandler.open(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-975989220298265737L, "com/taltevo/android/router/RouterMapping_application$3", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes6);
        $jacocoInit[27] = true;
        ExtraTypes extraTypes7 = new ExtraTypes();
        $jacocoInit[28] = true;
        extraTypes7.setTransfer(map);
        $jacocoInit[29] = true;
        // The route is handled by a static actionActivity on a Fragment class, not by an Activity.
        // That static method starts whatever hosts the fragment.
        Router.map("enterprise/member-apply", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // No fragment instance is created here. The static actionActivity gets the raw
                // Context and Bundle and decides on its own how to show the fragment.
                EnterpriseMemberApplyHandleFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(838695178485018781L, "com/taltevo/android/router/RouterMapping_application$4", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes7);
        // From here a run of keys is handled by static methods on RouterByAction. Each of them
        // takes the same Context and Bundle signature.
        $jacocoInit[30] = true;
        ExtraTypes extraTypes8 = new ExtraTypes();
        $jacocoInit[31] = true;
        extraTypes8.setTransfer(map);
        $jacocoInit[32] = true;
        // "action/none" and "action/un-support" still need registering even though they are
        // fallback actions. Without an entry, Router would not find these keys at all.
        Router.map("action/none", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // extraTypes8 carries only the null transfer, so actionNone receives every extra
                // of this route without any typed conversion declared here.
                RouterByAction.actionNone(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(1618029480343062404L, "com/taltevo/android/router/RouterMapping_application$5", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes8);
        $jacocoInit[33] = true;
        ExtraTypes extraTypes9 = new ExtraTypes();
        $jacocoInit[34] = true;
        extraTypes9.setTransfer(map);
        $jacocoInit[35] = true;
        Router.map("action/un-support", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // Like "action/none", this key has an empty ExtraTypes and just hands Context and
                // Bundle to a RouterByAction method, here actionUnsupport.
                RouterByAction.actionUnsupport(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(5636993667402855827L, "com/taltevo/android/router/RouterMapping_application$6", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes9);
        $jacocoInit[36] = true;
        ExtraTypes extraTypes10 = new ExtraTypes();
        $jacocoInit[37] = true;
        extraTypes10.setTransfer(map);
        $jacocoInit[38] = true;
        Router.map("launcher/app-store/more", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // This handler is the one bound by the first of the two "launcher/app-store/more"
                // registrations. Whether it ever runs depends on Router keeping the earlier
                // binding for a repeated key.
                RouterByAction.actionMoreButton(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(6263353468957146635L, "com/taltevo/android/router/RouterMapping_application$7", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes10);
        $jacocoInit[39] = true;
        ExtraTypes extraTypes11 = new ExtraTypes();
        $jacocoInit[40] = true;
        extraTypes11.setTransfer(map);
        $jacocoInit[41] = true;
        Router.map("launcher/navigation", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionNavigation receives the bundle with no typed extras declared for
                // "launcher/navigation".
                RouterByAction.actionNavigation(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-9136939467579775068L, "com/taltevo/android/router/RouterMapping_application$8", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes11);
        $jacocoInit[42] = true;
        ExtraTypes extraTypes12 = new ExtraTypes();
        $jacocoInit[43] = true;
        extraTypes12.setTransfer(map);
        $jacocoInit[44] = true;
        // Only userId is typed, as a long. Any other extras on this route stay strings.
        extraTypes12.setLongExtra("userId".split(","));
        $jacocoInit[45] = true;
        Router.map("user/d", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionUserDetail gets the bundle directly. This invoker adds nothing to it and
                // reads nothing from it.
                RouterByAction.actionUserDetail(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(2138670166952797421L, "com/taltevo/android/router/RouterMapping_application$9", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes12);
        $jacocoInit[46] = true;
        ExtraTypes extraTypes13 = new ExtraTypes();
        $jacocoInit[47] = true;
        extraTypes13.setTransfer(map);
        $jacocoInit[48] = true;
        // Two long extras are declared: familyId and inviterId.
        extraTypes13.setLongExtra("familyId,inviterId".split(","));
        $jacocoInit[49] = true;
        Router.map("family/d", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // familyId and inviterId are the two names listed as longs, so actionFamilyDetails
                // is the consumer of both.
                RouterByAction.actionFamilyDetails(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-2923700122374889121L, "com/taltevo/android/router/RouterMapping_application$10", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes13);
        $jacocoInit[50] = true;
        ExtraTypes extraTypes14 = new ExtraTypes();
        $jacocoInit[51] = true;
        extraTypes14.setTransfer(map);
        $jacocoInit[52] = true;
        // Here privateFlag is declared as a byte. The "group/list" route declares the same name as
        // an int, so the two routes are not interchangeable for this extra.
        extraTypes14.setLongExtra("groupId,inviterId".split(","));
        $jacocoInit[53] = true;
        extraTypes14.setByteExtra("privateFlag".split(","));
        $jacocoInit[54] = true;
        Router.map("group/d", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionGroupDetails handles "group/d", the route whose ExtraTypes lists two longs
                // and one byte.
                RouterByAction.actionGroupDetails(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-351021378501049024L, "com/taltevo/android/router/RouterMapping_application$11", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes14);
        $jacocoInit[55] = true;
        ExtraTypes extraTypes15 = new ExtraTypes();
        $jacocoInit[56] = true;
        extraTypes15.setTransfer(map);
        $jacocoInit[57] = true;
        Router.map("action/download", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // extraTypes15 declares no typed names, so actionDownloadApp reads whatever the
                // caller placed in the bundle.
                RouterByAction.actionDownloadApp(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(8292281125988187204L, "com/taltevo/android/router/RouterMapping_application$12", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes15);
        $jacocoInit[58] = true;
        ExtraTypes extraTypes16 = new ExtraTypes();
        $jacocoInit[59] = true;
        extraTypes16.setTransfer(map);
        $jacocoInit[60] = true;
        // The same three long ids are declared for "activity/d" further down, which keeps check-in
        // and detail links compatible with each other.
        extraTypes16.setLongExtra("forumId,topicId,activityId".split(","));
        $jacocoInit[61] = true;
        Router.map("activity/check-in", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionActivityCheckIn receives forumId, topicId and activityId marked as longs,
                // the same three names that "activity/d" lists.
                RouterByAction.actionActivityCheckIn(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-7275395214556977454L, "com/taltevo/android/router/RouterMapping_application$13", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes16);
        $jacocoInit[62] = true;
        ExtraTypes extraTypes17 = new ExtraTypes();
        $jacocoInit[63] = true;
        extraTypes17.setTransfer(map);
        $jacocoInit[64] = true;
        // Three long extras are declared: the destination channel, the source channel and the
        // sender's uid. "message/send" below only types dstChannelId.
        extraTypes17.setLongExtra("dstChannelId,srcChannelId,senderUid".split(","));
        $jacocoInit[65] = true;
        Router.map("message/open-session", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionOpenSession is the target of the one route that lists dstChannelId,
                // srcChannelId and senderUid together.
                RouterByAction.actionOpenSession(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-8639112221221326952L, "com/taltevo/android/router/RouterMapping_application$14", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes17);
        $jacocoInit[66] = true;
        ExtraTypes extraTypes18 = new ExtraTypes();
        $jacocoInit[67] = true;
        extraTypes18.setTransfer(map);
        $jacocoInit[68] = true;
        // Only dstChannelId is listed for "message/send". srcChannelId and senderUid, which are
        // longs on "message/open-session", are not typed on this route.
        extraTypes18.setLongExtra("dstChannelId".split(","));
        $jacocoInit[69] = true;
        Router.map("message/send", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionSendMessage gets the same Context and Bundle pair as every other
                // RouterByAction target in this method.
                RouterByAction.actionSendMessage(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-1492134882057547299L, "com/taltevo/android/router/RouterMapping_application$15", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes18);
        $jacocoInit[70] = true;
        ExtraTypes extraTypes19 = new ExtraTypes();
        $jacocoInit[71] = true;
        extraTypes19.setTransfer(map);
        $jacocoInit[72] = true;
        // excludeCategories is declared as a long, so it can only carry a single number, not a
        // list.
        extraTypes19.setLongExtra("forumId,contentCategory,actionCategory,organizationId,communityId,embeddedAppId,excludeCategories".split(","));
        $jacocoInit[73] = true;
        // This route has seven long names, the longest typed list in the method. They are all
        // given in one comma string, so the order of names does not affect the result.
        Router.map("post/list-by-category", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionPostByCategory receives the bundle. Of these seven long names, only
                // forumId, contentCategory and actionCategory are also listed as longs on
                // "post/new".
                RouterByAction.actionPostByCategory(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(7271412666865905254L, "com/taltevo/android/router/RouterMapping_application$16", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes19);
        $jacocoInit[74] = true;
        ExtraTypes extraTypes20 = new ExtraTypes();
        $jacocoInit[75] = true;
        extraTypes20.setTransfer(map);
        $jacocoInit[76] = true;
        Router.map("action/dial", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // extraTypes20 lists no typed names, so nothing in the "action/dial" bundle is
                // marked for conversion to a number by this route.
                RouterByAction.actionPhoneCall(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(2739027731918009928L, "com/taltevo/android/router/RouterMapping_application$17", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes20);
        $jacocoInit[77] = true;
        ExtraTypes extraTypes21 = new ExtraTypes();
        $jacocoInit[78] = true;
        extraTypes21.setTransfer(map);
        $jacocoInit[79] = true;
        Router.map("action/launch-intent", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionLaunchIntent receives the bundle with no typed extras declared for this
                // route.
                RouterByAction.actionLaunchIntent(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-3331860250682862712L, "com/taltevo/android/router/RouterMapping_application$18", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes21);
        $jacocoInit[80] = true;
        ExtraTypes extraTypes22 = new ExtraTypes();
        $jacocoInit[81] = true;
        extraTypes22.setTransfer(map);
        $jacocoInit[82] = true;
        Router.map("video-conference/main", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // "video-conference/main" declares no typed extras. The bundle goes straight to
                // actionVideoConference.
                RouterByAction.actionVideoConference(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-4559346643845723204L, "com/taltevo/android/router/RouterMapping_application$19", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes22);
        $jacocoInit[83] = true;
        ExtraTypes extraTypes23 = new ExtraTypes();
        $jacocoInit[84] = true;
        extraTypes23.setTransfer(map);
        $jacocoInit[85] = true;
        // "type" is declared here as a long. Other routes type their own "type" extras as int or
        // byte.
        extraTypes23.setLongExtra("type,parentId".split(","));
        $jacocoInit[86] = true;
        // parentId is typed as a long here as well as on "park-service/maker-zone". "type" is a
        // long here but a byte on maker-zone.
        Router.map("yellow-page/main", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionYellowPage receives type and parentId marked as longs.
                RouterByAction.actionYellowPage(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(7536938290087564378L, "com/taltevo/android/router/RouterMapping_application$20", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes23);
        $jacocoInit[87] = true;
        ExtraTypes extraTypes24 = new ExtraTypes();
        $jacocoInit[88] = true;
        extraTypes24.setTransfer(map);
        $jacocoInit[89] = true;
        // privateFlag is declared as an int on this route but as a byte on "group/d".
        extraTypes24.setIntExtra("privateFlag".split(","));
        $jacocoInit[90] = true;
        Router.map("group/list", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionGroups handles the group list. Its ExtraTypes lists only privateFlag, as
                // an int.
                RouterByAction.actionGroups(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-2122045312208578849L, "com/taltevo/android/router/RouterMapping_application$21", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes24);
        $jacocoInit[91] = true;
        ExtraTypes extraTypes25 = new ExtraTypes();
        $jacocoInit[92] = true;
        extraTypes25.setTransfer(map);
        $jacocoInit[93] = true;
        Router.map("group/list-all-public", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // "group/list-all-public" has no typed names, in contrast to "group/list" just
                // above.
                RouterByAction.actionListPublicGroups(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(2739473753020071629L, "com/taltevo/android/router/RouterMapping_application$22", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes25);
        $jacocoInit[94] = true;
        ExtraTypes extraTypes26 = new ExtraTypes();
        $jacocoInit[95] = true;
        extraTypes26.setTransfer(map);
        $jacocoInit[96] = true;
        // Both flags are declared as ints and not booleans, so values are expected to be numeric.
        extraTypes26.setIntExtra("isSupportSmart,isSupportQR".split(","));
        $jacocoInit[97] = true;
        Router.map("access-control/main", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionAccessControl receives isSupportSmart and isSupportQR, both listed as
                // ints.
                RouterByAction.actionAccessControl(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(414826156427048596L, "com/taltevo/android/router/RouterMapping_application$23", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes26);
        $jacocoInit[98] = true;
        ExtraTypes extraTypes27 = new ExtraTypes();
        $jacocoInit[99] = true;
        extraTypes27.setTransfer(map);
        $jacocoInit[100] = true;
        // "scope" is an int on this route. "activity/list-by-tags" declares scope as a byte.
        extraTypes27.setIntExtra("scope".split(","));
        $jacocoInit[101] = true;
        // Every route in this method that lists categoryId lists it as a long: list-nearby,
        // list-official, list-by-tags, exchange-hall, maker-zone, news-feed and newsflash. The
        // same id can therefore be passed to any of them unchanged.
        extraTypes27.setLongExtra("categoryId".split(","));
        $jacocoInit[102] = true;
        Router.map("activity/list-nearby", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionActivities is reached through "activity/list-nearby", with scope as an int
                // and categoryId as a long.
                RouterByAction.actionActivities(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-4291587276514456925L, "com/taltevo/android/router/RouterMapping_application$24", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes27);
        $jacocoInit[103] = true;
        ExtraTypes extraTypes28 = new ExtraTypes();
        $jacocoInit[104] = true;
        extraTypes28.setTransfer(map);
        $jacocoInit[105] = true;
        Router.map("browser/nar", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // "browser/nar" goes through RouterByAction.actionOfflineWebApp and not through
                // UrlHandler like the other browser keys, and it declares no typed extras.
                RouterByAction.actionOfflineWebApp(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(3297490104075496831L, "com/taltevo/android/router/RouterMapping_application$25", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes28);
        $jacocoInit[106] = true;
        ExtraTypes extraTypes29 = new ExtraTypes();
        $jacocoInit[107] = true;
        extraTypes29.setTransfer(map);
        $jacocoInit[108] = true;
        // resourceTypeId is the only long here. The three byte names follow on the next setter.
        extraTypes29.setLongExtra("resourceTypeId".split(","));
        $jacocoInit[109] = true;
        // Three byte extras are declared on one route: pageType, communityFilterFlag and payMode.
        extraTypes29.setByteExtra("pageType,communityFilterFlag,payMode".split(","));
        $jacocoInit[110] = true;
        Router.map("resource-reservation/list", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionResourceReservation receives one long and three byte extras.
                RouterByAction.actionResourceReservation(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-2479758706734868286L, "com/taltevo/android/router/RouterMapping_application$26", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes29);
        $jacocoInit[111] = true;
        ExtraTypes extraTypes30 = new ExtraTypes();
        $jacocoInit[112] = true;
        extraTypes30.setTransfer(map);
        $jacocoInit[113] = true;
        // Only categoryId is typed for "activity/list-official", unlike "activity/list-nearby",
        // which also types scope.
        extraTypes30.setLongExtra("categoryId".split(","));
        $jacocoInit[114] = true;
        Router.map("activity/list-official", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionOfficialActivity gets the bundle with categoryId marked as a long.
                RouterByAction.actionOfficialActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-4807584708953515905L, "com/taltevo/android/router/RouterMapping_application$27", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes30);
        $jacocoInit[115] = true;
        ExtraTypes extraTypes31 = new ExtraTypes();
        $jacocoInit[116] = true;
        extraTypes31.setTransfer(map);
        $jacocoInit[117] = true;
        Router.map("access/auth", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // "access/auth" has an empty ExtraTypes, and the bundle goes to actionNeedAuth as
                // supplied.
                RouterByAction.actionNeedAuth(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(101178596441055752L, "com/taltevo/android/router/RouterMapping_application$28", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes31);
        $jacocoInit[118] = true;
        ExtraTypes extraTypes32 = new ExtraTypes();
        $jacocoInit[119] = true;
        extraTypes32.setTransfer(map);
        $jacocoInit[120] = true;
        Router.map("park-service/vehicle-release", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // This key reaches vehicle release through RouterByAction.actionVehicleRelease.
                // The separate "vehiclerelease/create" key further down names
                // VehicleReleaseActivity directly instead.
                RouterByAction.actionVehicleRelease(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-5206355213569332983L, "com/taltevo/android/router/RouterMapping_application$29", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes32);
        $jacocoInit[121] = true;
        ExtraTypes extraTypes33 = new ExtraTypes();
        $jacocoInit[122] = true;
        extraTypes33.setTransfer(map);
        $jacocoInit[123] = true;
        // categoryId is a long here, and scope is listed as a byte on the next setter. On
        // "activity/list-nearby", scope is an int instead.
        extraTypes33.setLongExtra("categoryId".split(","));
        $jacocoInit[124] = true;
        // Five byte extras are declared: scope, publishPrivilege, livePrivilege, listStyle and
        // style. Every value must fit the byte type.
        extraTypes33.setByteExtra("scope,publishPrivilege,livePrivilege,listStyle,style".split(","));
        $jacocoInit[125] = true;
        Router.map("activity/list-by-tags", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // actionActivityByTags receives one long and five byte extras, the largest set of
                // byte names in this method.
                RouterByAction.actionActivityByTags(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(5043018798820978572L, "com/taltevo/android/router/RouterMapping_application$30", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes33);
        $jacocoInit[126] = true;
        ExtraTypes extraTypes34 = new ExtraTypes();
        $jacocoInit[127] = true;
        extraTypes34.setTransfer(map);
        $jacocoInit[128] = true;
        Router.map("access-control/remote", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // "access-control/remote" lists no typed names, unlike "access-control/main",
                // which types two ints.
                RouterByAction.actionAccessRemote(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-3827341881939145105L, "com/taltevo/android/router/RouterMapping_application$31", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes34);
        $jacocoInit[129] = true;
        ExtraTypes extraTypes35 = new ExtraTypes();
        $jacocoInit[130] = true;
        extraTypes35.setTransfer(map);
        $jacocoInit[131] = true;
        Router.map("family/member-apply", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // As with the enterprise member route, a static actionActivity on a fragment class
                // is called, and no fragment instance is built here.
                FamilyMemberApplyHandleFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(6972115562403558398L, "com/taltevo/android/router/RouterMapping_application$32", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes35);
        $jacocoInit[132] = true;
        ExtraTypes extraTypes36 = new ExtraTypes();
        $jacocoInit[133] = true;
        extraTypes36.setTransfer(map);
        $jacocoInit[134] = true;
        // forumId and topicId are the same names, typed as longs, that "activity/d" and
        // "activity/check-in" list among their three.
        extraTypes36.setLongExtra("forumId,topicId".split(","));
        $jacocoInit[135] = true;
        // This is a direct activity route. forumId and topicId are the only typed extras.
        Router.map("post/d", PostDetailActivity.class, null, extraTypes36);
        $jacocoInit[136] = true;
        ExtraTypes extraTypes37 = new ExtraTypes();
        $jacocoInit[137] = true;
        extraTypes37.setTransfer(map);
        $jacocoInit[138] = true;
        // This route lists embedAppId, whereas "post/list-by-category" lists embeddedAppId. Each
        // route types only the exact spelling it lists.
        extraTypes37.setLongExtra("forumId,actionCategory,contentCategory,visibleRegionId,embedAppId".split(","));
        $jacocoInit[139] = true;
        // visibleRegionType is a byte, while visibleRegionId is declared with the long extras
        // above.
        extraTypes37.setByteExtra("visibleRegionType".split(","));
        $jacocoInit[140] = true;
        // PostEditorActivity is named directly, so Router opens it with five long extras and one
        // byte extra declared.
        Router.map("post/new", PostEditorActivity.class, null, extraTypes37);
        $jacocoInit[141] = true;
        ExtraTypes extraTypes38 = new ExtraTypes();
        $jacocoInit[142] = true;
        extraTypes38.setTransfer(map);
        $jacocoInit[143] = true;
        Router.map("group/manager-apply", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // GroupManagerApplyHandleFragment.actionActivity receives the bundle with no typed
                // extras declared for "group/manager-apply".
                GroupManagerApplyHandleFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-5314484602196378665L, "com/taltevo/android/router/RouterMapping_application$33", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes38);
        $jacocoInit[144] = true;
        ExtraTypes extraTypes39 = new ExtraTypes();
        $jacocoInit[145] = true;
        extraTypes39.setTransfer(map);
        $jacocoInit[146] = true;
        // "group/invite-apply" goes to GroupMemberApplyHandleFragment, while "group/member-apply"
        // goes to GroupMemberApplyHandleFragment2. These are two different handlers.
        Router.map("group/invite-apply", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // This is the handler for "group/invite-apply". Its ExtraTypes, like that of
                // "group/member-apply", lists no typed names.
                GroupMemberApplyHandleFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-3606939014687389850L, "com/taltevo/android/router/RouterMapping_application$34", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes39);
        $jacocoInit[147] = true;
        ExtraTypes extraTypes40 = new ExtraTypes();
        $jacocoInit[148] = true;
        extraTypes40.setTransfer(map);
        $jacocoInit[149] = true;
        Router.map("group/member-apply", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // GroupMemberApplyHandleFragment2 is called for "group/member-apply". Swapping it
                // with the class used for "group/invite-apply" would change which handler each key
                // reaches.
                GroupMemberApplyHandleFragment2.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-7973648653303214128L, "com/taltevo/android/router/RouterMapping_application$35", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes40);
        $jacocoInit[150] = true;
        ExtraTypes extraTypes41 = new ExtraTypes();
        $jacocoInit[151] = true;
        extraTypes41.setTransfer(map);
        $jacocoInit[152] = true;
        // intentFlag is declared as an int extra.
        extraTypes41.setIntExtra("type,intentFlag".split(","));
        $jacocoInit[153] = true;
        // id is the single long on "conversation/open". Its "type" is listed as an int, unlike the
        // long "type" on "yellow-page/main".
        extraTypes41.setLongExtra("id".split(","));
        $jacocoInit[154] = true;
        // back2main is the only boolean extra on this route.
        extraTypes41.setBooleanExtra("back2main".split(","));
        $jacocoInit[155] = true;
        Router.map("conversation/open", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // ConversationActivity.conversation is a static method on an activity class, so
                // this key goes through an invoker even though an activity handles it.
                ConversationActivity.conversation(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-925138522903341015L, "com/taltevo/android/router/RouterMapping_application$36", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes41);
        $jacocoInit[156] = true;
        ExtraTypes extraTypes42 = new ExtraTypes();
        $jacocoInit[157] = true;
        extraTypes42.setTransfer(map);
        $jacocoInit[158] = true;
        extraTypes42.setLongExtra("activityId".split(","));
        $jacocoInit[159] = true;
        Router.map("activity/attachment", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // ActivityAttachmentsActivity.actionActivity receives the whole bundle. activityId
                // is the one name typed as a long for it.
                ActivityAttachmentsActivity.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-3017438356832196427L, "com/taltevo/android/router/RouterMapping_application$37", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes42);
        $jacocoInit[160] = true;
        ExtraTypes extraTypes43 = new ExtraTypes();
        $jacocoInit[161] = true;
        extraTypes43.setTransfer(map);
        $jacocoInit[162] = true;
        extraTypes43.setLongExtra("forumId,topicId,activityId".split(","));
        $jacocoInit[163] = true;
        // Unlike the neighbouring activity routes, this one names ActivityDetailActivity as a
        // class, so Router opens the activity itself rather than calling a static entry point.
        Router.map("activity/d", ActivityDetailActivity.class, null, extraTypes43);
        $jacocoInit[164] = true;
        ExtraTypes extraTypes44 = new ExtraTypes();
        $jacocoInit[165] = true;
        extraTypes44.setTransfer(map);
        $jacocoInit[166] = true;
        extraTypes44.setLongExtra("activityId".split(","));
        $jacocoInit[167] = true;
        Router.map("activity/enroll-detail", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // This is the only invoker that reads the bundle itself, so the bundle must not be
                // null here. Bundle.getLong returns 0L when activityId is absent or stored as
                // another type: a long 42 yields 42, but the string "42" yields 0, and
                // actionActivity is then called with 0.
                ActivityDetailFragment.actionActivity(context, bundle.getLong("activityId"));
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-517792515824243418L, "com/taltevo/android/router/RouterMapping_application$38", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes44);
        // "activity/enroll-detail" is registered. Its only typed name, activityId, is the one the
        // invoker above reads.
        $jacocoInit[168] = true;
        ExtraTypes extraTypes45 = new ExtraTypes();
        $jacocoInit[169] = true;
        extraTypes45.setTransfer(map);
        $jacocoInit[170] = true;
        // AppManagementActivity is named directly for "launcher/app-store". The "/more" key that
        // follows is a separate string with its own handlers.
        Router.map("launcher/app-store", AppManagementActivity.class, null, extraTypes45);
        $jacocoInit[171] = true;
        ExtraTypes extraTypes46 = new ExtraTypes();
        $jacocoInit[172] = true;
        extraTypes46.setTransfer(map);
        $jacocoInit[173] = true;
        // This key was already registered above with RouterByAction.actionMoreButton. Which
        // invoker takes effect depends on how Router treats a repeated key. Do not remove either
        // registration without checking that behaviour.
        Router.map("launcher/app-store/more", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // BusinessCategoryFragment.actionActivity is bound by the second of the two
                // registrations of "launcher/app-store/more". extraTypes46 lists no typed names,
                // as did extraTypes10 for the first.
                BusinessCategoryFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-5038046105411150750L, "com/taltevo/android/router/RouterMapping_application$39", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes46);
        $jacocoInit[174] = true;
        ExtraTypes extraTypes47 = new ExtraTypes();
        $jacocoInit[175] = true;
        extraTypes47.setTransfer(map);
        $jacocoInit[176] = true;
        // HotlinesActivity opens with no typed extras declared.
        Router.map("park-service/hot-line", HotlinesActivity.class, null, extraTypes47);
        $jacocoInit[177] = true;
        ExtraTypes extraTypes48 = new ExtraTypes();
        $jacocoInit[178] = true;
        extraTypes48.setTransfer(map);
        $jacocoInit[179] = true;
        // The extra names on this route use snake_case ("target_id", "feedback_type",
        // "target_type"). Links to this route must use the same spelling.
        extraTypes48.setLongExtra("target_id".split(","));
        $jacocoInit[180] = true;
        // feedback_type and target_type are both listed as bytes, and the long target_id uses the
        // same underscore style.
        extraTypes48.setByteExtra("feedback_type,target_type".split(","));
        $jacocoInit[181] = true;
        Router.map("report/detail", ReportActivity.class, null, extraTypes48);
        $jacocoInit[182] = true;
        ExtraTypes extraTypes49 = new ExtraTypes();
        $jacocoInit[183] = true;
        extraTypes49.setTransfer(map);
        $jacocoInit[184] = true;
        // randomNum is declared as an int and timestamp as a long.
        extraTypes49.setIntExtra("randomNum".split(","));
        $jacocoInit[185] = true;
        extraTypes49.setLongExtra("timestamp".split(","));
        $jacocoInit[186] = true;
        // ZLPayActivity opens with randomNum typed as an int and timestamp as a long. No other
        // names are listed for "payment/choose".
        Router.map("payment/choose", ZLPayActivity.class, null, extraTypes49);
        $jacocoInit[187] = true;
        ExtraTypes extraTypes50 = new ExtraTypes();
        $jacocoInit[188] = true;
        extraTypes50.setTransfer(map);
        $jacocoInit[189] = true;
        // WifiConnectActivity opens for "park-service/wifi" with an empty ExtraTypes.
        Router.map("park-service/wifi", WifiConnectActivity.class, null, extraTypes50);
        $jacocoInit[190] = true;
        ExtraTypes extraTypes51 = new ExtraTypes();
        $jacocoInit[191] = true;
        extraTypes51.setTransfer(map);
        $jacocoInit[192] = true;
        // CaptureActivity opens for "native/scan" with no typed extras declared.
        Router.map("native/scan", CaptureActivity.class, null, extraTypes51);
        $jacocoInit[193] = true;
        ExtraTypes extraTypes52 = new ExtraTypes();
        $jacocoInit[194] = true;
        extraTypes52.setTransfer(map);
        $jacocoInit[195] = true;
        Router.map("enterprise/contact", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // IndexOfContactFragment is reached through its static actionActivity.
                // "enterprise/contact" lists no typed names.
                IndexOfContactFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-778231013111856947L, "com/taltevo/android/router/RouterMapping_application$40", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes52);
        $jacocoInit[196] = true;
        ExtraTypes extraTypes53 = new ExtraTypes();
        $jacocoInit[197] = true;
        extraTypes53.setTransfer(map);
        $jacocoInit[198] = true;
        // approvalId and sourceId are both listed as longs for "approval/create".
        extraTypes53.setLongExtra("approvalId,sourceId".split(","));
        $jacocoInit[199] = true;
        // ApprovalActivity is named directly, so Router opens it with the two long extras declared
        // above.
        Router.map("approval/create", ApprovalActivity.class, null, extraTypes53);
        $jacocoInit[200] = true;
        ExtraTypes extraTypes54 = new ExtraTypes();
        $jacocoInit[201] = true;
        extraTypes54.setTransfer(map);
        $jacocoInit[202] = true;
        // versionCode is declared as a long.
        extraTypes54.setLongExtra("versionCode".split(","));
        $jacocoInit[203] = true;
        Router.map("association/main", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // AssociationIndexFragment.actionActivity receives the bundle with versionCode
                // marked as a long.
                AssociationIndexFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-8029250685966059828L, "com/taltevo/android/router/RouterMapping_application$41", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes54);
        $jacocoInit[204] = true;
        ExtraTypes extraTypes55 = new ExtraTypes();
        $jacocoInit[205] = true;
        extraTypes55.setTransfer(map);
        $jacocoInit[206] = true;
        // businessType is declared as a long, not a byte.
        extraTypes55.setLongExtra("ownerId,businessType".split(","));
        $jacocoInit[207] = true;
        Router.map("attachment/detail", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // AttachmentListActivity.actionActivity receives ownerId and businessType, both
                // listed as longs.
                AttachmentListActivity.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(-1037877958863004554L, "com/taltevo/android/router/RouterMapping_application$42", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes55);
        $jacocoInit[208] = true;
        ExtraTypes extraTypes56 = new ExtraTypes();
        $jacocoInit[209] = true;
        extraTypes56.setTransfer(map);
        $jacocoInit[210] = true;
        // MyAttendanceApprovalActivity opens for "attendance/approval" with no typed extras
        // declared.
        Router.map("attendance/approval", MyAttendanceApprovalActivity.class, null, extraTypes56);
        $jacocoInit[211] = true;
        ExtraTypes extraTypes57 = new ExtraTypes();
        $jacocoInit[212] = true;
        extraTypes57.setTransfer(map);
        $jacocoInit[213] = true;
        Router.map("bulletin/own-by-org", null, new MethodInvoker() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void invoke(Context context, Bundle bundle) {
                boolean[] $jacocoInit = $jacocoInit();
                // BulletinManageFragment.actionActivity is called with the raw bundle.
                // "bulletin/own-by-org" declares no typed names.
                BulletinManageFragment.actionActivity(context, bundle);
                $jacocoInit[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = Offline.getProbes(585056400083194436L, "com/taltevo/android/router/RouterMapping_application$43", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        }, extraTypes57);
        $jacocoInit[214] = true;
        ExtraTypes extraTypes58 = new ExtraTypes();
        $jacocoInit[215] = true;
        extraTypes58.setTransfer(map);
        $jacocoInit[216] = true;
        extraTypes58.setLongExtra("categoryId".split(","));
        $jacocoInit[217] = true;
        // CommunicationHallActivity opens with categoryId typed as a long, the same as the other
        // category-based park-service lists.
        Router.map("park-service/exchange-hall", CommunicationHallActivity.class, null, extraTypes58);
        $jacocoInit[218] = true;
        ExtraTypes extraTypes59 = new ExtraTypes();
        $jacocoInit[219] = true;
        extraTypes59.setTransfer(map);
        $jacocoInit[220] = true;
        // CommunityEnterprisesActivity and, on the next route, EnterpriseSettledBaseActivity each
        // get their own empty ExtraTypes.
        Router.map("park-service/enterprises", CommunityEnterprisesActivity.class, null, extraTypes59);
        $jacocoInit[221] = true;
        ExtraTypes extraTypes60 = new ExtraTypes();
        $jacocoInit[222] = true;
        extraTypes60.setTransfer(map);
        $jacocoInit[223] = true;
        Router.map("park-service/settle", EnterpriseSettledBaseActivity.class, null, extraTypes60);
        $jacocoInit[224] = true;
        ExtraTypes extraTypes61 = new ExtraTypes();
        $jacocoInit[225] = true;
        extraTypes61.setTransfer(map);
        $jacocoInit[226] = true;
        // Three long extras are declared: forumId, categoryId and parentId. "type" is a byte.
        extraTypes61.setLongExtra("forumId,categoryId,parentId".split(","));
        $jacocoInit[227] = true;
        // "type" is a byte on this route but a long on "yellow-page/main", so the same value may
        // fit one and not the other. For example, 300 fits a long but not a byte.
        extraTypes61.setByteExtra("type".split(","));
        $jacocoInit[228] = true;
        // HackerSpaceActivity opens with three long extras and one byte extra declared.
        Router.map("park-service/maker-zone", HackerSpaceActivity.class, null, extraTypes61);
        $jacocoInit[229] = true;
        ExtraTypes extraTypes62 = new ExtraTypes();
        $jacocoInit[230] = true;
        extraTypes62.setTransfer(map);
        $jacocoInit[231] = true;
        extraTypes62.setLongExtra("categoryId".split(","));
        $jacocoInit[232] = true;
        // NewsListActivity and NewsFlashListActivity each list only categoryId, as a long, in
        // separate ExtraTypes objects.
        Router.map("park-service/news-feed", NewsListActivity.class, null, extraTypes62);
        $jacocoInit[233] = true;
        ExtraTypes extraTypes63 = new ExtraTypes();
        $jacocoInit[234] = true;
        extraTypes63.setTransfer(map);
        $jacocoInit[235] = true;
        extraTypes63.setLongExtra("categoryId".split(","));
        $jacocoInit[236] = true;
        Router.map("park-service/newsflash", NewsFlashListActivity.class, null, extraTypes63);
        $jacocoInit[237] = true;
        ExtraTypes extraTypes64 = new ExtraTypes();
        $jacocoInit[238] = true;
        extraTypes64.setTransfer(map);
        $jacocoInit[239] = true;
        // "parking/query" and "park-service/parking-recharge" share extraTypes64 and both open
        // ParkActivity.
        Router.map("parking/query", ParkActivity.class, null, extraTypes64);
        $jacocoInit[240] = true;
        // Because extraTypes64 is shared and lists no typed names, adding a typed name to it would
        // apply to both parking keys at once.
        Router.map("park-service/parking-recharge", ParkActivity.class, null, extraTypes64);
        $jacocoInit[241] = true;
        ExtraTypes extraTypes65 = new ExtraTypes();
        $jacocoInit[242] = true;
        extraTypes65.setTransfer(map);
        $jacocoInit[243] = true;
        extraTypes65.setLongExtra("taskCategoryId".split(","));
        $jacocoInit[244] = true;
        // NewtaskActivity opens for "propertyrepair/create" with taskCategoryId as its only long
        // extra.
        Router.map("propertyrepair/create", NewtaskActivity.class, null, extraTypes65);
        $jacocoInit[245] = true;
        ExtraTypes extraTypes66 = new ExtraTypes();
        $jacocoInit[246] = true;
        extraTypes66.setTransfer(map);
        $jacocoInit[247] = true;
        // PunchActivity, SearchActivity and VehicleReleaseActivity, in the next three routes, each
        // get an empty ExtraTypes of their own.
        Router.map("attendance/punch", PunchActivity.class, null, extraTypes66);
        $jacocoInit[248] = true;
        ExtraTypes extraTypes67 = new ExtraTypes();
        $jacocoInit[249] = true;
        extraTypes67.setTransfer(map);
        $jacocoInit[250] = true;
        Router.map("search/main", SearchActivity.class, null, extraTypes67);
        $jacocoInit[251] = true;
        ExtraTypes extraTypes68 = new ExtraTypes();
        $jacocoInit[252] = true;
        extraTypes68.setTransfer(map);
        $jacocoInit[253] = true;
        Router.map("vehiclerelease/create", VehicleReleaseActivity.class, null, extraTypes68);
        $jacocoInit[254] = true;
        ExtraTypes extraTypes69 = new ExtraTypes();
        $jacocoInit[255] = true;
        extraTypes69.setTransfer(map);
        $jacocoInit[256] = true;
        // Two long extras are declared: flowCaseId and moduleId.
        extraTypes69.setLongExtra("flowCaseId,moduleId".split(","));
        $jacocoInit[257] = true;
        // FlowCaseDetailActivity opens with flowCaseId and moduleId typed as longs.
        // "workflow/tasks" below lists none.
        Router.map("workflow/detail", FlowCaseDetailActivity.class, null, extraTypes69);
        $jacocoInit[258] = true;
        ExtraTypes extraTypes70 = new ExtraTypes();
        $jacocoInit[259] = true;
        extraTypes70.setTransfer(map);
        $jacocoInit[260] = true;
        // This is the last registration. Once slot 261 is set, map() returns, every key above has
        // been handed to Router, and any repeated key is left to Router's own handling.
        Router.map("workflow/tasks", MyTaskActivity.class, null, extraTypes70);
        $jacocoInit[261] = true;
    }

    /**
     * The constructor only records a coverage probe. All the work of this class is done by the
     * static map().
     */
    public RouterMapping_application() {
        boolean[] $jacocoInit = $jacocoInit();
        // Slot 0 of the class array is used only here. map() starts from slot 1, so constructing
        // an instance and calling map() record separate probes.
        $jacocoInit[0] = true;
    }

    /**
     * Loads the class-level probe array once and caches it. The array has 262 slots: slot 0 for
     * the constructor and slots 1 to 261 for the steps of map(). If steps are added to or removed
     * from map(), this count must match the highest index used.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cachedProbes = $jacocoData;
        // After the first call, every call returns the same cached array, so probes set by the
        // constructor and by map() all accumulate in one array.
        if (cachedProbes != null) {
            probes = cachedProbes;
        } else {
            // The long first argument and the class name, given in internal slash form, are passed
            // to Offline.getProbes, which returns the array that later calls reuse.
            probes = Offline.getProbes(3720471047102430103L, "com/taltevo/android/router/RouterMapping_application", 262);
            $jacocoData = probes;
        }
        return probes;
    }
}
