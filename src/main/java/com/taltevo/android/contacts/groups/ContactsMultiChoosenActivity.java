/*
 * Lets the user pick enterprise or phone contacts, then either creates a private group and invites
 * them or invites them into the group whose id was passed in. The list fragments add to the shared
 * chosen list and call addView or subViewByModel; removing an avatar on the pick bar drops it and
 * tells each ContainerListener. onConfirm collects distinct user ids and starts the matching
 * request. The request callbacks drive progress, toasts and the chain from create to invite, and
 * the activity finishes only after an invite succeeds.
 */
package com.taltevo.android.contacts.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseContactMultiChoosenFragment;
import com.taltevo.android.contacts.phonecontacts.PhoneContactsMultiChoosenFragment;
import com.taltevo.android.contacts.widget.view.PickResultBarView;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.rest.group.InviteToJoinRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.CreateRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.group.InviteToJoinGroupCommand;
import com.taltevo.rest.user.ContactDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts (enterprise contacts, or phone contacts from there) and on confirm either creates
 * a private group with them or invites them into an existing group. The chosen contacts are kept
 * here and shared by reference with the list fragments.
 */
public class ContactsMultiChoosenActivity extends BaseFragmentActivity implements RestCallback,
        PickResultBarView.OnPickBarListener {

    public static final int ACTION_CREATE_GROUP = 1;
    public static final int ACTION_ADD_MEMBER = 2;

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ACTION = "action";
    private static final String KEY_ATTACH_MEMBER_IDS = "attachMemberIds";

    /**
     * Request ids let the shared callbacks tell a create response from an invite response.
     */
    private static final int REQUEST_ID_CREATE = 1;
    private static final int REQUEST_ID_INVITE = 2;

    /**
     * Told when the chosen list changes from here (an avatar removed from the pick bar), so the
     * lists can redraw their check boxes.
     */
    public interface ContainerListener {
        void onContainerItemClick(Object model);
    }

    /**
     * Created with the activity; onBackPressed checks whether it is showing and swaps back to the
     * enterprise list.
     */
    public Fragment fragmentPhoneContacts = new PhoneContactsMultiChoosenFragment();

    private long mGroupId;
    private int mAction;
    /**
     * Chosen contacts, filled by the fragments through getAddedMemberList and read on confirm,
     * where only ContactDTO and EnterpriseContactDTO entries yield a user id.
     */
    private ArrayList<Object> mAddedMemberList = new ArrayList<>();
    private ArrayList<String> mAttachMemberIdList = new ArrayList<>();
    private List<ContainerListener> mContainerListeners = new ArrayList<>();
    private PickResultBarView mPickResultBarView;
    // The objects shown on the pick bar, which are its keys.
    private ArrayList<Object> mPickedKeys = new ArrayList<>();

    public static void actionActivity(Context context, long groupId, int action) {
        actionActivity(context, groupId, action, null);
    }

    /**
     * attachMemberIds may be null; the activity's id list then stays empty.
     */
    public static void actionActivity(Context context, long groupId, int action, ArrayList<String> attachMemberIds) {
        Intent intent = new Intent(context, ContactsMultiChoosenActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_ACTION, action);
        intent.putStringArrayListExtra(KEY_ATTACH_MEMBER_IDS, attachMemberIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_contacts_multi_choosen"));
        mGroupId = getIntent().getLongExtra(KEY_GROUP_ID, 0L);
        // A missing action extra means create; a missing group id reads as 0, which only matters
        // for ACTION_ADD_MEMBER.
        mAction = getIntent().getIntExtra(KEY_ACTION, ACTION_CREATE_GROUP);
        ArrayList<String> attachIds = getIntent().getStringArrayListExtra(KEY_ATTACH_MEMBER_IDS);
        if (attachIds != null) {
            mAttachMemberIdList.addAll(attachIds);
        }

        mPickResultBarView = new PickResultBarView(this);
        mPickResultBarView.setOnPickBarListener(this);
        ((ViewGroup) findViewById(Res.id(this, "layout_pick_bar"))).addView(mPickResultBarView.getView());

        // The enterprise list is the first screen, tagged by class name so onBackPressed can find
        // it again.
        getSupportFragmentManager().beginTransaction()
                .add(Res.id(this, "container"), new EnterpriseContactMultiChoosenFragment(),
                        EnterpriseContactMultiChoosenFragment.class.getName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // From the phone contacts the back key returns to the enterprise contacts.
        Fragment enterprise = getSupportFragmentManager().findFragmentByTag(EnterpriseContactMultiChoosenFragment.class.getName());
        if (fragmentPhoneContacts.isAdded() && fragmentPhoneContacts.isVisible() && enterprise != null) {
            getSupportFragmentManager().beginTransaction().hide(fragmentPhoneContacts).show(enterprise)
                    .commitAllowingStateLoss();
            return;
        }
        super.onBackPressed();
    }

    public ArrayList<Object> getAddedMemberList() {
        return mAddedMemberList;
    }

    public ArrayList<String> getAttachMemberIdList() {
        return mAttachMemberIdList;
    }

    public void addContactContainerListener(ContainerListener listener) {
        if (!mContainerListeners.contains(listener)) {
            mContainerListeners.add(listener);
        }
    }

    public void removeContactsContainerListener(ContainerListener listener) {
        mContainerListeners.remove(listener);
    }

    /**
     * Shows a contact just chosen in a list on the pick bar.
     */
    public void addView(Object model) {
        String avatar = null;
        // Only ContactDTO and EnterpriseContactDTO give an avatar url; every element falls back to
        // the person default.
        if (model instanceof ContactDTO) {
            avatar = ((ContactDTO) model).getContactAvatar();
        } else if (model instanceof EnterpriseContactDTO) {
            avatar = ((EnterpriseContactDTO) model).getAvatar();
        }
        int defaultAvatar = Res.drawable(this, "default_avatar_person");
        // Recorded before adding so subViewByModel can later find this exact object as the bar
        // key.
        mPickedKeys.add(model);
        mPickResultBarView.addElement(model, avatar, Res.color(this, "bg_transparent"), defaultAvatar);
    }

    /**
     * Takes a contact unchosen in a list off the pick bar. The bar's key is the chosen object, so
     * an enterprise contact is looked up by user id (the list makes a new object for each row).
     */
    public void subViewByModel(Object model) {
        // E.g. the bar holds object A for user 42 and the list passes a new object B for user 42:
        // the loop swaps B for A, so A's element goes. An entry with no user id never matches, and
        // other types are removed as given.
        if (model instanceof EnterpriseContactDTO) {
            for (Object key : mPickedKeys) {
                if (key instanceof EnterpriseContactDTO && getUserId(key) != null
                        && getUserId(key).equals(getUserId(model))) {
                    model = key;
                    break;
                }
            }
        }
        mPickedKeys.remove(model);
        mPickResultBarView.delElement(model);
    }

    @Override
    public void onDelElement(Object key) {
        // Both the key record and the chosen list drop the key before listeners run, so they see
        // the list without it.
        mPickedKeys.remove(key);
        mAddedMemberList.remove(key);
        // A copy is iterated so a listener may register or unregister during its callback.
        for (ContainerListener listener : new ArrayList<>(mContainerListeners)) {
            listener.onContainerItemClick(key);
        }
    }

    @Override
    public void onConfirm() {
        // Distinct user ids in pick order; e.g. a ContactDTO with id 7, an enterprise contact with
        // user 7 and one with user 9 give [7, 9]. Entries without an id are left out.
        List<Long> userIds = new ArrayList<>();
        for (Object model : mAddedMemberList) {
            Long userId = getUserId(model);
            if (userId != null && !userIds.contains(userId)) {
                userIds.add(userId);
            }
        }
        // Nothing is sent when no chosen entry has an id.
        if (userIds.isEmpty()) {
            return;
        }
        // After a group is created this runs again in ACTION_ADD_MEMBER mode with the new id.
        if (mAction == ACTION_ADD_MEMBER) {
            inviteToJoin(mGroupId, userIds);
        } else {
            createGroup();
        }
    }

    /**
     * A ContactDTO is identified by its contact id, an enterprise contact by its user id; any
     * other object gives null.
     */
    private static Long getUserId(Object model) {
        if (model instanceof ContactDTO) {
            return ((ContactDTO) model).getContactId();
        } else if (model instanceof EnterpriseContactDTO) {
            return ((EnterpriseContactDTO) model).getUserId();
        }
        return null;
    }

    private static String getName(Object model) {
        if (model instanceof ContactDTO) {
            return ((ContactDTO) model).getContactName();
        } else if (model instanceof EnterpriseContactDTO) {
            return ((EnterpriseContactDTO) model).getName();
        }
        return null;
    }

    /**
     * A private group named after its first chosen members; they are invited once it exists.
     */
    private void createGroup() {
        // Names from the first three members that have one, joined with the ideographic comma: A,
        // B, C and D give "A、B、C". Members without a name are passed over and take no slot.
        List<String> names = new ArrayList<>();
        for (Object model : mAddedMemberList) {
            String name = getName(model);
            if (!TextUtils.isEmpty(name) && names.size() < 3) {
                names.add(name);
            }
        }
        // The chosen ids are not part of this command; they go out in the invite that follows a
        // successful create.
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName(TextUtils.join("、", names));
        cmd.setPrivateFlag(GroupPrivacy.PRIVATE.getCode());
        cmd.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
        CreateRequest request = new CreateRequest(this, cmd);
        request.setId(REQUEST_ID_CREATE);
        request.setRestCallback(this);
        // The response comes back through onRestComplete with REQUEST_ID_CREATE.
        executeRequest(request.call());
    }

    private void inviteToJoin(long groupId, List<Long> userIds) {
        InviteToJoinGroupCommand cmd = new InviteToJoinGroupCommand();
        cmd.setGroupId(groupId);
        // Every invite carries the same ng_invite_join text.
        cmd.setInvitationText(getString(Res.string(this, "ng_invite_join")));
        cmd.setUserIds(userIds);
        InviteToJoinRequest request = new InviteToJoinRequest(this, cmd);
        request.setId(REQUEST_ID_INVITE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A create response switches this activity to add-member mode for the new group and reruns
        // onConfirm, which rebuilds the ids and sends the invite; the success toast follows. If
        // the response holds no group id, nothing more happens and the activity stays open.
        if (request.getId() == REQUEST_ID_CREATE) {
            GroupDTO group = ((CreateRestResponse) response).getResponse();
            if (group != null && group.getId() != null) {
                mGroupId = group.getId();
                mAction = ACTION_ADD_MEMBER;
                // The creator is in the group already; the chosen contacts are invited next.
                onConfirm();
                ToastManager.toast(this, Res.string(this, "ng_create_success"));
            }
            return true;
        }
        // Any other request id is the invite: it ends the activity with RESULT_OK.
        ToastManager.toast(this, Res.string(this, "toast_invite_success"));
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Only a failed invite is handled here with a toast; a failed create returns false.
        if (request.getId() == REQUEST_ID_INVITE) {
            ToastManager.toast(this, Res.string(this, "toast_group_invite_fail"));
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress shows while a request runs and hides when it is done or quits; other states
        // leave it as it is.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
            default:
                break;
        }
    }
}
