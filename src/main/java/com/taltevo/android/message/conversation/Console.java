/*
 * Builds everything a conversation screen needs from one ConversationConfig: the CSM state, the
 * Conversation, the MessagePackageProvider and an AssistInfoLoader for names and avatars. The
 * constructor then queues a pool job that asks the loader to fetch name and avatar data for the
 * session's participants, depending on the session type. When the loader reports stored changes,
 * onAssistInfoListener refreshes the action bar title and tells the data-loaded listener. The CSM
 * state decides the options menu, where the member item navigates and whether input is allowed.
 * destroy tears down the provider, the pending job and the loader, in that order.
 */
package com.taltevo.android.message.conversation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseMemberFragment;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.family.FamilyMemberFragment;
import com.taltevo.android.group.fragment.PrivateGroupMemberManagerFragment;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.user.UserInfo;

public class Console {
    private static final String TAG = Console.class.getName();

    private Activity activity;
    private ConversationConfig config;
    private MessageSessionType sessionType;
    private CSM csm;
    private Conversation conversation;
    private MessagePackageProvider messagePackageProvider;
    private AssistInfoLoader assistInfoLoader;
    /**
     * Handle to the job queued in the constructor; destroy reads it to cancel the refresh if it
     * has not finished.
     */
    private Future future;

    /**
     * CSM analysis runs on the calling thread, while the network refreshes run on the thread pool.
     */
    public Console(Activity activity, ConversationConfig config) {
        this.activity = activity;
        this.config = config;
        // Read once and cached; updateUserInfo switches on this value, and a null type means no
        // refresh at all.
        this.sessionType = config.messageSession.getSessionType();
        // The result may be null or carry a null state, so gotoDetails, createMenu and
        // inputSupport each check both before using it.
        this.csm = CSM.analysis(activity, config);
        this.conversation = new com.taltevo.android.message.conversation.Conversation(activity, config);
        this.messagePackageProvider = new MessagePackageProvider(activity, config, conversation);
        this.assistInfoLoader = new AssistInfoLoader(activity, this.config.messageSession.getSessionIdentifier());
        // The listener is attached before the job is submitted, so the first response from any
        // queued request already finds it.
        this.assistInfoLoader.setListener(this.onAssistInfoListener);

        // The job is submitted last, after every field it reads (sessionType, config,
        // conversation, assistInfoLoader) has been assigned.
        future = TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                updateUserInfo();
                return null;
            }
        });
    }

    /**
     * Called from REST callbacks. The title is overwritten only when the config did not fix one.
     */
    private AssistInfoLoader.OnAssistInfoListener onAssistInfoListener = new AssistInfoLoader.OnAssistInfoListener() {

        @Override
        public void onChanged() {
            // A non-null config.title means the caller fixed the title, so loaded names must not
            // replace it.
            if (config.title == null) {
                activity.getActionBar().setTitle(conversation.getTitle());
            }

            // The data-loaded listener is optional; without one, only the title reacts to the
            // change.
            if (messagePackageProvider.getOnDataLoadedListener() != null) {
                messagePackageProvider.getOnDataLoadedListener().onAssistInfoChanged();
            }
        }
    };

    /**
     * Runs on a pool thread. Each refresh only queues a request and returns.
     */
    private void updateUserInfo() {
        if (sessionType == null) {
            return;
        }

        switch (sessionType) {
            case U2U_SESSION:
            case U2U_CONTEXT_SESSION:
                // Stores the current user's cached profile first, so their own name and avatar
                // resolve before any network reply.
                addUserInfo2AssistInfoProvider();
                // Own uid is used to skip the current user's channel; for example, with
                // participant tokens 7 and 12 and uid 7, only user 12 is requested.
                long uid = LocalPreferences.getUid(activity);
                for (MessageChannel mc : config.messageSession.getParticipants()) {
                    // Long.valueOf returns a boxed Long, and == against a long unboxes it, so this
                    // compares the numeric values rather than object identity.
                    if (Long.valueOf(mc.getChannelToken()) == uid) {
                        continue;
                    }
                    Long targetId = Long.valueOf(mc.getChannelToken());
                    assistInfoLoader.refreshUserInfo(targetId, null);
                }
                break;
            case GROUP_SESSION:
                // In a group session the first participant's token is taken as the group id;
                // get(0) throws on an empty participant list.
                Long groupID = Long.valueOf(config.messageSession.getParticipants()
                        .get(0).getChannelToken());
                assistInfoLoader.refreshGroupInfo(groupID);
                // The current user is refreshed explicitly; collectUserID may not include them.
                assistInfoLoader.refreshUserInfo(LocalPreferences.getUid(activity), groupID);
                // The loader ignores null ids, so a null entry from collectUserID sends no
                // request.
                for (Long userID : conversation.collectUserID()) {
                    assistInfoLoader.refreshUserInfo(userID, groupID);
                }
                break;
            case G2G_SESSION:
                // A G2G session needs at least two participants; index 0 and index 1 are the two
                // groups.
                Long groupID1 = Long.valueOf(config.messageSession.getParticipants()
                        .get(0).getChannelToken());
                Long groupID2 = Long.valueOf(config.messageSession.getParticipants()
                        .get(1).getChannelToken());

                assistInfoLoader.refreshGroupInfo(groupID1);
                assistInfoLoader.refreshGroupInfo(groupID2);

                assistInfoLoader.refreshUserInfo(LocalPreferences.getUid(activity), groupID1);
                assistInfoLoader.refreshUserInfo(LocalPreferences.getUid(activity), groupID2);

                // Each user is looked up in both groups, so with n users this issues 2n member
                // requests.
                for (Long userID : conversation.collectUserID()) {
                    assistInfoLoader.refreshUserInfo(userID, groupID1);
                    assistInfoLoader.refreshUserInfo(userID, groupID2);
                }
                break;
            default:
                break;
        }
    }

    public MessagePackageProvider getMessagePackageProvider() {
        return messagePackageProvider;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Cancels the pending job before destroying the loader, so no new requests are queued after
     * the cancel.
     */
    public void destroy() {
        // The message provider is destroyed first, independently of the refresh job and the
        // loader.
        messagePackageProvider.destroy();

        // cancel is only called while the job is still pending or running; a finished job is left
        // alone.
        if (!future.isDone()) {
            future.cancel();
        }

        assistInfoLoader.destroy();
    }

    private void addUserInfo2AssistInfoProvider() {
        // When no profile is cached, nothing is stored here, and the network refreshes that follow
        // still run.
        UserInfo userInfo = UserCacheSupport.get(activity);
        if (userInfo == null) {
            return;
        }

        AssistInfoProvider assistInfoProvider = TaltevoApp.getUserMessageApp().getAssistInfoProvider();

        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = config.messageSession.getSessionIdentifier();

        assistInfo.tagKey = "user/name/" + userInfo.getId();
        // As his profile names him: a user who set no nickname goes by his account name.
        assistInfo.tagValue = Utils.isNullString(userInfo.getNickName()) ? userInfo.getAccountName() : userInfo.getNickName();
        // The saveInfo result is ignored here, so these writes never trigger onChanged or a title
        // update on their own.
        assistInfoProvider.saveInfo(assistInfo);

        assistInfo.tagKey = "user/avatar/" + userInfo.getId();
        assistInfo.tagValue = userInfo.getAvatarUrl();
        assistInfoProvider.saveInfo(assistInfo);
    }

    private void gotoDetails() {
        if (csm == null || csm.state == null) {
            return;
        }

        // Each handled state opens a different details screen using csm.targetId; any other state
        // leaves the menu item with no effect.
        switch (csm.state) {
            case USER_TO_USER:
                UserInfoFragment.actionActivity(activity, csm.targetId);
                break;
            case USER_IN_FAMILY:
                // For USER_IN_FAMILY the screen depends on the build's platform code: resident
                // opens the family member view for the target, enterprise opens the member list
                // with no id, and other platforms do nothing.
                switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
                    case RESIDENT:
                        FamilyMemberFragment.actionActivity(activity, csm.targetId);
                        break;
                    case ENTERPRISE:
                        EnterpriseMemberFragment.actionActivity(activity);
                        break;
                    default:
                        break;
                }
                break;
            case USER_IN_GROUP_PRIVATE:
                PrivateGroupMemberManagerFragment.actionActivity(activity, csm.targetId);
                break;
            default:
                break;
        }
    }

    public void createMenu(MenuInflater menuInflater, Menu menu) {
        if (csm == null || csm.state == null) {
            return;
        }

        // All three handled states inflate the same menu and differ only in item 0's icon, a
        // single-member icon for one-to-one and a group-member icon otherwise; other states add no
        // menu items.
        switch (csm.state) {
            case USER_TO_USER:
                menuInflater.inflate(Res.menu(TaltevoApp.getContext(), "menu_nc_conversation"), menu);
                menu.getItem(0).setIcon(TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "ic_single_member")));
                break;
            case USER_IN_FAMILY:
                menuInflater.inflate(Res.menu(TaltevoApp.getContext(), "menu_nc_conversation"), menu);
                menu.getItem(0).setIcon(TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "ic_group_member")));
                break;
            case USER_IN_GROUP_PRIVATE:
                menuInflater.inflate(Res.menu(TaltevoApp.getContext(), "menu_nc_conversation"), menu);
                menu.getItem(0).setIcon(TaltevoApp.getContext().getResources().getDrawable(Res.drawable(TaltevoApp.getContext(), "ic_group_member")));
                break;
            default:
                break;
        }
    }

    public void onMenuSelected(MenuItem item) {
        // The member item id is looked up by resource name at runtime, so it must match the id
        // used in the inflated menu resource.
        if (item.getItemId() == Res.id(TaltevoApp.getContext(), "menu_conversation_member")) {
            gotoDetails();
        }
    }

    /**
     * Returns false when the state could not be determined.
     */
    public boolean inputSupport() {
        if (csm != null && csm.state != null) {
            // The answer is delegated entirely to the state enum, which maps each state to whether
            // typing is allowed.
            return csm.state.isInputSupport();
        }
        return false;
    }
}
