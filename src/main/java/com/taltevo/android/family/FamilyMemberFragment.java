/*
 * Lists the members of one family and lets the user open a member's details or remove other
 * members. initData reads the family id, attaches an adapter over mArrayList and requests the
 * member list; the response is reordered so the current user comes first, then copied into
 * mArrayList. A long press on another member asks for confirmation, remembers the pressed position
 * in deleteIndex and sends a revoke request; on success that index is removed from mArrayList. A
 * footer button opens a conversation for the family, and REST state changes show or hide the
 * progress indicator.
 */
package com.taltevo.android.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.groups.adapter.FamilyMemberAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.family.ListOwningFamilyMembersRequest;
import com.taltevo.android.rest.family.RevokeMemberRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListOwningFamilyMembersRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.FamilyMemberDTO;
import com.taltevo.rest.family.ListOwningFamilyMembersCommand;
import com.taltevo.rest.family.RevokeMemberCommand;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RestCallback {
    public final static String KEY_FAMILY_ID = "key_family_id";

    private FamilyMemberAdapter mAdapter;
    private ListView mListView;
    /**
     * Backing list handed to the adapter; it is only changed in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<FamilyMemberDTO> mArrayList;

    private long familyId;
    /**
     * Position of the member awaiting revocation. It is set when the dialog is confirmed and used
     * when the revoke response arrives.
     */
    private int deleteIndex = 0;

    private static final int REST_LIST_FAMILY_MEMBERS = 1;
    private static final int REST_REVOKE_MEMBER = 2;

    public static void actionActivity(Context context, long familyId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", FamilyMemberFragment.class.getName());
        intent.putExtra(KEY_FAMILY_ID, familyId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(Res.string(getContext(), "left_family_member"));
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Res.layout(getContext(), "fragment_family_members"), container, false);
        mListView = (ListView) v.findViewById(Res.id(getContext(), "contacts_family_member_list"));
        // The footer is added as not selectable, and with no header views the list positions line
        // up with indices in mArrayList, which onItemLongClick and the revoke handler rely on.
        View footer = inflater.inflate(Res.layout(getContext(), "list_footer_family_member"), null, false);
        Button btn = (Button) footer.findViewById(Res.id(getContext(), "btn_leave_note"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // familyId is read when the button is pressed, so it holds the value set in
                // initData.
                ConversationActivity.actionConversation(getActivity(), 2, familyId);
            }
        });
        mListView.addFooterView(footer, null, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Falls back to the entity context id when no family id argument was passed.
        familyId = getArguments().getLong(KEY_FAMILY_ID, EntityHelper.getEntityContextId());
        mArrayList = new ArrayList<FamilyMemberDTO>();
        mAdapter = new FamilyMemberAdapter(getActivity(), mArrayList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        listMembers();
    }

    private void listMembers() {
        ListOwningFamilyMembersCommand cmd = new ListOwningFamilyMembersCommand();
        cmd.setId(familyId);
        ListOwningFamilyMembersRequest request = new ListOwningFamilyMembersRequest(getActivity(), cmd);
        request.setId(REST_LIST_FAMILY_MEMBERS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void revokeMember(long userId) {
        RevokeMemberCommand cmd = new RevokeMemberCommand();
        cmd.setId(familyId);
        cmd.setMemberUid(userId);
        RevokeMemberRequest request = new RevokeMemberRequest(getActivity(), cmd);
        request.setId(REST_REVOKE_MEMBER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Moves the current user's entry to the top of the list
    private void makeMeFirst(List<FamilyMemberDTO> array) {
        long uid = LocalPreferences.getUid(getActivity());
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getMemberUid().longValue() == uid) {
                FamilyMemberDTO member = array.remove(i);
                array.add(0, member);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only member rows reach here, since the footer was added as not selectable.
        FamilyMemberDTO dto = (FamilyMemberDTO) mListView.getItemAtPosition(position);
        FamilyMemberInfoFragment.actionActivity(getActivity(), dto.getMemberUid());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        final FamilyMemberDTO member = (FamilyMemberDTO) mListView.getItemAtPosition(position);
        // Long presses on the user's own entry show no dialog, so the user cannot revoke
        // themselves here; the press is still consumed by returning true.
        if (member.getMemberUid().longValue() != LocalPreferences.getUid(getActivity())) {
            new ConfirmDialog(getActivity(), Res.string(getContext(), "button_delete"), Res.string(getContext(), "dialog_delete_member_introduce"), new ConfirmDialog.OnConfirmClickedListener() {

                @Override
                public void onCancelClicked() {
                }

                @Override
                public void onConfirmClicked() {
                    // The position is stored only on confirm, so a cancelled dialog leaves
                    // deleteIndex as it was.
                    deleteIndex = position;
                    revokeMember(member.getMemberUid());
                }
            }).show();
        }
        return true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request,
                                  RestResponseBase response) {
        switch (request.getId()) {
            case REST_LIST_FAMILY_MEMBERS:
                // Clears before adding so a reload replaces the list instead of appending to it.
                mArrayList.clear();
                ListOwningFamilyMembersRestResponse listResponse = (ListOwningFamilyMembersRestResponse) response;
                List<FamilyMemberDTO> members = listResponse.getResponse();
                makeMeFirst(members);
                mArrayList.addAll(members);
                mAdapter.notifyDataSetChanged();
                break;
            case REST_REVOKE_MEMBER:
                // Removes by the stored position rather than by uid, which relies on the list not
                // having changed since the long press.
                mArrayList.remove(deleteIndex);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode,
                               String errDesc) {
        // Every error is reported as handled, and nothing is shown or changed in the list.
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request,
                                   RestRequestBase.RestState restState) {
        // RUNNING shows the progress indicator; QUIT and DONE both hide it.
        switch (restState) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
            default:
                break;
        }
    }
}
