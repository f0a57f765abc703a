/*
 * Presents a pickable list of groups, a first entry for the current entity context followed by the
 * cached active private groups, and returns the picked one to whoever launched it.
 * actionActivityForResult starts it through FragmentLaunch with a request code, onCreateView wires
 * the list view to the adapter, and onViewCreated fills mNCList. A tap opens a confirmation
 * dialog, and confirming hands back a one-element ShareContact list as the activity result and
 * finishes the host activity.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.contacts.groups.adapter.NCListAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.dialog.ShareToContactsActivity;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;

import java.io.Serializable;
import java.util.ArrayList;

public class SharePrivateGroupListFragment extends BaseFragment implements Serializable {

    NCListAdapter mAdater;
    private ListView mListview;
    /**
     * Backing rows for the adapter; loadData clears and refills this same list object and then
     * notifies the adapter, so the field is never reassigned.
     */
    private ArrayList<GroupDTO> mNCList = new ArrayList<GroupDTO>();

    public SharePrivateGroupListFragment() {
    }

    public static void actionActivityForResult(Fragment fragment, int requestCode) {
        // No arguments bundle is passed; the result set in confirmShare comes back to the launcher
        // under requestCode.
        FragmentLaunch.launchForResult(fragment, SharePrivateGroupListFragment.class.getName(),
                null, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params declared on the root of fragment_nc_list are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_nc_list, null);
        setTitle(R.string.contacts_choose_group);
        mListview = (ListView) view.findViewById(R.id.list_nc);
        mAdater = new NCListAdapter(getActivity(), mNCList);
        mListview.setFastScrollEnabled(true);
        mListview.setAdapter(mAdater);
        mListview.setOnItemClickListener(mOnItemSelectedListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has created mAdater, which loadData needs in order to notify the
        // list.
        this.loadData();
    }

    private void loadData() {
        // Clearing first keeps a recreated view from showing duplicated rows.
        mNCList.clear();

        // Row 0 is always this synthetic group named from the entity context and carrying the
        // default group id, with the private groups after it, so a cache holding three private
        // groups yields four rows.
        GroupDTO ncDTO = new GroupDTO();
        ncDTO.setName(EntityHelper.getEntityContextDisplay());
        ncDTO.setId(SceneHelper.getDefaultGroupId());
        mNCList.add(ncDTO);
         mNCList.addAll(GroupCacheSupport.getActiveGroup(getActivity(), GroupPrivacy.PRIVATE));
        mAdater.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mOnItemSelectedListener = new OnMildItemClickListener() {

        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight to the adapter item, so tapping row 0 picks the synthetic
            // default-group entry.
            final GroupDTO info = mAdater.getItem(position);
            // The negative button has no listener, so cancelling only closes the dialog and the
            // list stays open for another pick.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.contacts_send_to)
                    .setMessage(info.getName())
                    .setNegativeButton(R.string.button_cancel, null).setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmShare(info);
                        }
                    }).show();
        }
    };

    final void confirmShare(GroupDTO group) {

        ShareToContactsActivity.ShareContact shareContact = new ShareToContactsActivity.ShareContact();
        shareContact.id = group.getId();
        // The type is always 2 here, whichever row was picked, including the synthetic first row.
        shareContact.type = 2;

        ArrayList<ShareToContactsActivity.ShareContact> list = new ArrayList<>();
        list.add(shareContact);
        Intent intent = new Intent();
        // The receiver must read the list under the ShareToContactsActivity class name as the
        // extra key.
        intent
                .putExtra(ShareToContactsActivity.class.getName(), list);
        // The result is set before finish so the launcher receives RESULT_OK together with the
        // list.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

}
