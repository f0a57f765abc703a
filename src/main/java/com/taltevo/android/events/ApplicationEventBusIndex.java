/*
 * Builds a fixed lookup table that lets EventBus find subscriber methods without scanning classes
 * by reflection. The static initializer creates the map, then files one SimpleSubscriberInfo per
 * subscriber class through putIndex, and getSubscriberInfo only reads from it. Each entry pairs a
 * class with the method names, event types and optional thread modes that EventBus should wire up
 * for it. The map is written only during class initialization, so every later read sees the
 * complete table. Each step also sets a JaCoCo coverage probe flag, which does not change the
 * lookups.
 */
package com.taltevo.android.events;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.contacts.fragment.ContactsChooseForNewSessionFragment;
import com.taltevo.android.contacts.fragment.ContactsMultiChooseFragment;
import com.taltevo.android.events.activity.CloseActivityEvent;
import com.taltevo.android.events.activity.HideActivityBtnEvent;
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.events.group.NewBroadcastEvent;
import com.taltevo.android.events.launchpad.LaunchpadUpdateEvent;
import com.taltevo.android.events.live.SyncLiveState2RemoteEvent;
import com.taltevo.android.events.reservation.RecordUpdateEvent;
import com.taltevo.android.events.user.AuthChangedEvent;
import com.taltevo.android.events.user.LogonEvent;
import com.taltevo.android.events.webview.JsCallbackEvent;
import com.taltevo.android.events.webview.PageFinishedEvent;
import com.taltevo.android.events.webview.ReceivedErrorEvent;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.forum.fragment.ForumFragment;
import com.taltevo.android.forum.fragment.PostShotsFragment;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.group.AllClubActivity;
import com.taltevo.android.group.BroadcastActivity;
import com.taltevo.android.group.ClubActivity;
import com.taltevo.android.group.ClubDetailActivity;
import com.taltevo.android.group.ClubSettingActivity;
import com.taltevo.android.group.MyClubActivity;
import com.taltevo.android.group.event.ClubLaunchpadShowEvent;
import com.taltevo.android.group.event.RefreshAllClubEvent;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.modual.activity.event.ActivityDetailInputEvent;
import com.taltevo.android.modual.activity.event.UpdateActivityDetailFloatingActionButtonEvent;
import com.taltevo.android.modual.activity.event.UpdateCommentCountEvent;
import com.taltevo.android.modual.activity.fragment.EvaluateFragment;
import com.taltevo.android.modual.activity.fragment.OfficialActivitesFragment;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.modual.launchpad.view.LaunchPadBaseView;
import com.taltevo.android.modual.launchpad.view.PostListView;
import com.taltevo.android.user.account.DataInitialFragment;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.vendor.main.AppGuidanceActivity;
import com.taltevo.android.vendor.main.fragment.ActivitiesFragment;
import com.taltevo.android.vendor.main.fragment.AllClubFragment;
import com.taltevo.android.vendor.main.fragment.ClubFragment;
import com.taltevo.android.vendor.main.fragment.ClubTabFragment;
import com.taltevo.android.vendor.main.fragment.IndexOfContactFragment;
import com.taltevo.android.vendor.main.fragment.InfoFlowFragment;
import com.taltevo.android.vendor.modual.enterprisesettled.ShowingsRecordActivity;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRecordsEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRentsListEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.fragment.ListForRentsFragment;
import com.taltevo.android.vendor.modual.park.ApplyCardActivity;
import com.taltevo.android.vendor.modual.park.event.GetBrandEvent;
import com.taltevo.android.vendor.modual.park.event.SelectCategoryEvent;
import com.taltevo.android.vendor.modual.park.fragment.SubCategoryFragment;
import com.taltevo.android.vendor.modual.propertyrepairflow.ChooseContactsActivity;
import com.taltevo.android.vendor.modual.propertyrepairflow.NewtaskActivity;
import com.taltevo.android.vendor.modual.propertyrepairflow.event.RefreshEvent;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.EventAddressData;
import com.taltevo.android.vendor.modual.resourcereservation.fragment.OrderRecordFragment;
import com.taltevo.android.vendor.modual.workflow.FireButtonActivity;
import com.taltevo.android.vendor.modual.workflow.NextSectionHandllerActivity;
import com.taltevo.android.vendor.modual.workflow.model.ChoosenStaffData;
import com.taltevo.android.vendor.modual.workflow.model.EventSelectionData;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Index mapping each subscriber class to its EventBus subscriber methods.
 */
public class ApplicationEventBusIndex implements SubscriberInfoIndex {
    /**
     * Coverage probe flags, filled on first use by $jacocoInit; each index marks one reached point
     * in this class.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Keyed by subscriber class, with one entry per class. HashMap.put would replace an earlier
     * entry for the same class, so listing a class twice keeps only the last one.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    /**
     * Every method, constructor and the static block calls this first, so the probe array exists
     * before any flag is set.
     */
    private static final boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        // The lazy null check gives the static block a working array even though it runs before
        // any other member.
        if (probes == null) {
            // Asks for 43 flags, enough for indices 0 to 42: 0 for the constructor, 1 for
            // putIndex, 2 and 3 for the two outcomes of getSubscriberInfo, and 4 to 42 for the
            // steps of the static block.
            probes = Offline.getProbes(-4983592629603236041L, "com/taltevo/android/events/ApplicationEventBusIndex", 43);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Holds no per-instance state, so every instance answers from the same static table.
     */
    public ApplicationEventBusIndex() {
        $jacocoInit()[0] = true;
    }

    static {
        // The probes must be fetched before any other step, because each following line sets one
        // of them.
        boolean[] $jacocoInit = $jacocoInit();
        // Must run before the first putIndex call, since putIndex writes into this map and would
        // throw a NullPointerException on an unassigned field.
        SUBSCRIBER_INDEX = new HashMap();
        $jacocoInit[4] = true;
        // The true flag lets EventBus also check subscriber info for superclasses. EventBus finds
        // each method by its name and event type, so renaming a subscriber method or changing its
        // parameter type means updating the string or class here.
        putIndex(new SimpleSubscriberInfo(AppGuidanceActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogonEvent", LogonEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[5] = true;
        putIndex(new SimpleSubscriberInfo(SubCategoryFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSelectCategoryEvent", SelectCategoryEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[6] = true;
        putIndex(new SimpleSubscriberInfo(AllClubFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshAllClubEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[7] = true;
        // BaseFragmentActivity gets its own entry. Its subclasses that are indexed rely on the
        // superclass check to also pick up onAuthStatusChangedEvent.
        putIndex(new SimpleSubscriberInfo(BaseFragmentActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onAuthStatusChangedEvent", AuthChangedEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[8] = true;
        // The event type is the Map interface rather than a dedicated event class. With EventBus's
        // usual event inheritance, any posted Map implementation reaches this method, as it does
        // the two other contact fragments listed with the same signature.
        putIndex(new SimpleSubscriberInfo(IndexOfContactFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onListContactMapEvent", Map.class, ThreadMode.MAIN)}));
        $jacocoInit[9] = true;
        putIndex(new SimpleSubscriberInfo(ClubFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshMyClubEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[10] = true;
        putIndex(new SimpleSubscriberInfo(ContactsMultiChooseFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onListContactMapEvent", Map.class, ThreadMode.MAIN)}));
        $jacocoInit[11] = true;
        putIndex(new SimpleSubscriberInfo(ForumFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[12] = true;
        putIndex(new SimpleSubscriberInfo(LogonActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogonEvent", LogonEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[13] = true;
        // No ThreadMode is given, so EventBus uses its default POSTING mode and calls the method
        // on whatever thread posted the event. This differs from ClubFragment, whose handler for
        // the same event type is listed with MAIN.
        putIndex(new SimpleSubscriberInfo(ClubActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshMyClubEvent.class)}));
        $jacocoInit[14] = true;
        putIndex(new SimpleSubscriberInfo(ForumActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[15] = true;
        // Four methods in one entry, two of them named onEvent. They stay distinct because
        // EventBus matches on the name together with the parameter type, RefreshMyClubEvent versus
        // RefreshAllClubEvent.
        putIndex(new SimpleSubscriberInfo(ClubDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewBroadcastEvent", NewBroadcastEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", RefreshMyClubEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", RefreshAllClubEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[16] = true;
        putIndex(new SimpleSubscriberInfo(PostShotsInCategoryFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[17] = true;
        putIndex(new SimpleSubscriberInfo(AddActivityActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onAddressEvent", Address.class, ThreadMode.MAIN)}));
        $jacocoInit[18] = true;
        // Views can be subscribers too. An entry here only describes the methods, and a view
        // receives events only while it is registered with the bus.
        putIndex(new SimpleSubscriberInfo(LaunchPadBaseView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLaunchpadUpdateEvent", LaunchpadUpdateEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[19] = true;
        putIndex(new SimpleSubscriberInfo(AllClubActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshAllClubEvent.class)}));
        $jacocoInit[20] = true;
        putIndex(new SimpleSubscriberInfo(PostListView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[21] = true;
        // One class may listen to several unrelated event types. Here EventAddressData is a plain
        // data object posted as an event, and ChooseContactsActivity also subscribes to it.
        putIndex(new SimpleSubscriberInfo(NewtaskActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventData", EventAddressData.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[22] = true;
        // Like the other entries without a ThreadMode (ClubActivity, AllClubActivity,
        // NextSectionHandllerActivity, MyClubActivity and the last method of
        // ActivityDetailActivity), this handler runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(FireButtonActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", EventSelectionData.class)}));
        $jacocoInit[23] = true;
        // These three handlers receive web view events on the main thread, where a fragment may
        // update its views.
        putIndex(new SimpleSubscriberInfo(WebViewFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPageFinished", PageFinishedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onReceivedError", ReceivedErrorEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onJsCallbackEvent", JsCallbackEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[24] = true;
        putIndex(new SimpleSubscriberInfo(ClubTabFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", ClubLaunchpadShowEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[25] = true;
        putIndex(new SimpleSubscriberInfo(InfoFlowFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[26] = true;
        putIndex(new SimpleSubscriberInfo(OrderRecordFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRecordUpdateEvent", RecordUpdateEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[27] = true;
        putIndex(new SimpleSubscriberInfo(ListForRentsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshRentsListEvent", RefreshRentsListEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[28] = true;
        // AuthChangedEvent has two subscribers with different method names, this one and
        // BaseFragmentActivity's onAuthStatusChangedEvent. Each subscriber class needs its own
        // entry, even for a shared event type.
        putIndex(new SimpleSubscriberInfo(DataInitialFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogonByTokenSuccess", AuthChangedEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[29] = true;
        putIndex(new SimpleSubscriberInfo(ShowingsRecordActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshRecordsEvent", RefreshRecordsEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[30] = true;
        putIndex(new SimpleSubscriberInfo(ChooseContactsActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventData", EventAddressData.class, ThreadMode.MAIN)}));
        $jacocoInit[31] = true;
        // Five methods for one activity. The first four use MAIN and the last has no ThreadMode,
        // so UpdateCommentCountEvent is delivered on the posting thread.
        putIndex(new SimpleSubscriberInfo(ActivityDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLiveSuccessEvent", SyncLiveState2RemoteEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPageCloseEvent", CloseActivityEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onHideBtnEvent", HideActivityBtnEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateActivityDetailFloatingActionButtonEvent", UpdateActivityDetailFloatingActionButtonEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", UpdateCommentCountEvent.class)}));
        $jacocoInit[32] = true;
        putIndex(new SimpleSubscriberInfo(ActivitiesFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[33] = true;
        putIndex(new SimpleSubscriberInfo(ApplyCardActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGetBrandEvent", GetBrandEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[34] = true;
        // Third subscriber to raw Map events, matching IndexOfContactFragment and
        // ContactsMultiChooseFragment.
        putIndex(new SimpleSubscriberInfo(ContactsChooseForNewSessionFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onListContactMapEvent", Map.class, ThreadMode.MAIN)}));
        $jacocoInit[35] = true;
        putIndex(new SimpleSubscriberInfo(OfficialActivitesFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[36] = true;
        putIndex(new SimpleSubscriberInfo(PostShotsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewPostEvent", NewPostEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[37] = true;
        putIndex(new SimpleSubscriberInfo(ClubSettingActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshMyClubEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[38] = true;
        // The event parameter is a model class, ChoosenStaffData, and its handler runs on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(NextSectionHandllerActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", ChoosenStaffData.class)}));
        $jacocoInit[39] = true;
        putIndex(new SimpleSubscriberInfo(BroadcastActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNewBroadcastEvent", NewBroadcastEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[40] = true;
        // Same event type and method name as ClubActivity, with no ThreadMode, so it runs on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(MyClubActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEvent", RefreshMyClubEvent.class)}));
        $jacocoInit[41] = true;
        // Last of 38 entries, set through probes 5 to 42. Adding an entry adds one more step and
        // probe to this block.
        putIndex(new SimpleSubscriberInfo(EvaluateFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onActivityDetailInputEvent", ActivityDetailInputEvent.class, ThreadMode.MAIN)}));
        $jacocoInit[42] = true;
    }

    /**
     * Only the static block calls this. It keys the entry by the class held in the info object, so
     * the key always matches the class the info describes.
     */
    private static void putIndex(SubscriberInfo info) {
        boolean[] $jacocoInit = $jacocoInit();
        // Any later call with the same subscriber class would silently overwrite the earlier
        // entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
        $jacocoInit[1] = true;
    }

    /**
     * EventBus calls this with each class it inspects while registering a subscriber, and may also
     * call it for superclasses when the entry allows it.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> c) {
        boolean[] $jacocoInit = $jacocoInit();
        // This is a read-only lookup on a map that is fully built during class initialization, so
        // concurrent calls see the same complete table.
        SubscriberInfo subscriberInfo = SUBSCRIBER_INDEX.get(c);
        // A hit returns the prebuilt info directly. For example, BroadcastActivity.class yields
        // the entry with its single onNewBroadcastEvent method.
        if (subscriberInfo != null) {
            $jacocoInit[2] = true;
            return subscriberInfo;
        }
        // A class with no entry, such as one not listed above, returns null. EventBus then finds
        // that class's subscriber methods by reflection.
        $jacocoInit[3] = true;
        return null;
    }
}
