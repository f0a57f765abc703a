/*
 * Shows the cached details of an enterprise or organization and lets the user leave it from the
 * options menu. actionActivity packs the id and entity type into a Bundle and starts this fragment
 * through FragmentLaunch. onViewCreated reads the same keys back from the host activity's intent
 * extras, then updateUI loads the cached Entity, parses its JSON by type, fills the text views and
 * sets memberStatus. memberStatus decides both the menu title and what a menu tap does. A finished
 * leave request removes the cached entity, notifies an EnterpriseInfoActivity host and closes the
 * activity.
 */
package com.taltevo.android.enterprise.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.enterprise.EnterpriseInfoActivity;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.contact.LeaveEnterpriseRequest;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.AddressDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.enterprise.LeaveEnterpriseCommand;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.List;

public class EnterpriseDetailFragment2 extends BaseFragment implements RestCallback {

    /**
     * Request ids tag each leave call so onRestComplete can tell which action finished; both
     * values currently lead to the same outcome.
     */
    private static final int REST_ID_REVERIFY = 1;
    private static final int REST_ID_QUIT = 2;
    private static final String KEY_ENTERPRISE_ID = "key_enterprise_id";
    private static final String KEY_ENTITY_TYPE = "key_entity_type";

    private View layoutCommunity;
    private View dividerCommunity;
    private TextView tvStatus;
    private TextView tvCommunity;
    private TextView tvName;
    private TextView tvAddr;

    /**
     * Stays null until updateUI parses a DTO with a status code, and stays null if that code maps
     * to nothing; onCreateOptionsMenu and onOptionsItemMildSelected do nothing status-specific
     * while it is null.
     */
    private GroupMemberStatus memberStatus;
    private long enterpriseId;
    private String entityType;

    /**
     * The keys written here must match the ones parseArguments reads, or the fragment falls back
     * to its defaults.
     */
    public static void actionActivity(Context context, long enterpriseId, String entityType){
        Bundle args = new Bundle();
        args.putLong(KEY_ENTERPRISE_ID, enterpriseId);
        args.putString(KEY_ENTITY_TYPE, entityType);
        FragmentLaunch.launch(context, EnterpriseDetailFragment2.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_detail, container, false);
        setTitle(R.string.title_enterprise_info);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before updateUI runs, because updateUI writes into them.
        layoutCommunity = findViewById(R.id.layout_community);
        dividerCommunity = findViewById(R.id.divider_1);
        tvStatus = (TextView)findViewById(R.id.tv_status);
        tvCommunity = (TextView)findViewById(R.id.tv_community);
        tvName = (TextView)findViewById(R.id.tv_company);
        tvAddr = (TextView)findViewById(R.id.tv_addr);

        // Order matters: updateUI looks up the cache with enterpriseId and entityType, so the
        // arguments must be parsed first.
        parseArguments();
        updateUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu item is added only when the status is known, so a missing or unparsable cache
        // entry leaves the menu empty.
        if(memberStatus != null) {
            inflater.inflate(R.menu.menu_enterprise_certify, menu);
            MenuItem item = menu.findItem(R.id.menu_option_enterprise_certify);
            // Every non-active state shows the certify title and ACTIVE shows exit; the handler
            // below mirrors this split.
            switch (memberStatus) {
                case NULL:
                    item.setTitle(R.string.menu_enterprise_certify);
                    break;
                case WAITING_FOR_APPROVAL:
                    item.setTitle(R.string.menu_enterprise_certify);
                    break;
                case WAITING_FOR_ACCEPTANCE:
                    item.setTitle(R.string.menu_enterprise_certify);
                    break;
                case ACTIVE:
                    item.setTitle(R.string.menu_enterprise_exit);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // The click is consumed (returns true) even when memberStatus is null, in which case
        // nothing is sent.
        if(item.getItemId() == R.id.menu_option_enterprise_certify){
            if(memberStatus != null) {
                switch (memberStatus) {
                    // Non-active states send the leave request immediately, tagged
                    // REST_ID_REVERIFY; only an ACTIVE member is asked to confirm first.
                    case NULL:
                        leave(REST_ID_REVERIFY);
                        break;
                    case WAITING_FOR_APPROVAL:
                        leave(REST_ID_REVERIFY);
                        break;
                    case WAITING_FOR_ACCEPTANCE:
                        leave(REST_ID_REVERIFY);
                        break;
                    case ACTIVE:
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(getActivity().getString(R.string.dialog_title_hint))
                                .setMessage(getActivity().getString(R.string.dialog_enterprise_exit_confirm))
                                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button sends the request; the negative
                                        // listener is empty, so cancelling just closes the dialog.
                                        leave(REST_ID_QUIT);
                                    }
                                })
                                .create();
                        dialog.show();

                        break;
                }
            }
            return true;
        }

        return super.onOptionsItemMildSelected(item);
    }

    private void parseArguments() {
        // Reads the host activity's intent rather than the fragment's own arguments. If the extras
        // are null, enterpriseId stays 0 and entityType stays null. If a key is absent, the
        // current entity context id and the ENTERPRISE code are used instead.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            enterpriseId = extras.getLong(KEY_ENTERPRISE_ID, EntityHelper.getEntityContextId());
            entityType = extras.getString(KEY_ENTITY_TYPE, UserCurrentEntityType.ENTERPRISE.getCode());
        }
    }

    /**
     * The same request serves both actions; only the id differs, and this fragment receives its
     * progress, result and error callbacks.
     */
    private void leave(int id) {
        LeaveEnterpriseCommand command = new LeaveEnterpriseCommand();
        command.setEnterpriseId(enterpriseId);
        LeaveEnterpriseRequest request = new LeaveEnterpriseRequest(getActivity(), command, entityType);
        request.setEnterpriseGroupId(getGroupId());
        request.setId(id);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * A group id is found only for ORGANIZATION entities whose cached JSON parses. Example: an
     * ENTERPRISE type, an absent cache entry or empty JSON all return null, which is passed to the
     * request as is.
     */
    private Long getGroupId() {
        Long groupId = null;
        Entity entity = EntityCache.get(getActivity(), entityType, enterpriseId);
        if(entity != null) {
            String entityJson = entity.getEntityJson();
            if(!Utils.isNullString(entityJson)) {
                UserCurrentEntityType userCurrentEntityType = UserCurrentEntityType.fromCode(entityType);
                if (userCurrentEntityType == UserCurrentEntityType.ORGANIZATION) {
                    OrganizationDTO organizationDTO = GsonHelper.fromJson(entityJson, OrganizationDTO.class);
                    if(null != organizationDTO) {
                        groupId = organizationDTO.getGroupId();
                    }
                }
            }
        }
        return groupId;
    }

    private void updateUI() {

        // Reads the same cache entry that onRestComplete later deletes.
        Entity entity = EntityCache.get(getActivity(), entityType, enterpriseId);
        if(entity != null) {
            String entityJson = entity.getEntityJson();
            if(!Utils.isNullString(entityJson)) {

                String communityName = "";
                String name = "";
                String address = "";

                UserCurrentEntityType userCurrentEntityType = UserCurrentEntityType.fromCode(entityType);
                // Each branch pulls the same three fields from a different DTO. A DTO that fails
                // to parse, or any other entity type, returns early: the views keep their layout
                // text and memberStatus keeps its previous value.
                switch (userCurrentEntityType) {
                    case ENTERPRISE:
                        EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entityJson, EnterpriseDTO.class);
                        if (null == enterpriseDTO) {
                            return;
                        }
                        communityName = enterpriseDTO.getCommunityName();
                        name = enterpriseDTO.getName();
                        // Enterprise addresses come as a list and are joined into lines, while
                        // organizations already hold a single string.
                        address = getAddress(enterpriseDTO.getAddress());
                        memberStatus = GroupMemberStatus.fromCode(enterpriseDTO.getContactStatus());

                        break;

                    case ORGANIZATION:
                        OrganizationDTO organizationDTO = GsonHelper.fromJson(entityJson, OrganizationDTO.class);
                        if (null == organizationDTO) {
                            return;
                        }
                        communityName = organizationDTO.getCommunityName();
                        name = organizationDTO.getName();
                        address = organizationDTO.getAddress();
                        memberStatus = GroupMemberStatus.fromCode(organizationDTO.getMemberStatus());
                        break;
                    default:
                        return;
                }

                tvCommunity.setText(communityName);
                tvName.setText(name);
                tvAddr.setText(address);

                // Both waiting states share one label; any other status, or no status, shows the
                // abnormal label.
                if(memberStatus != null) {
                    switch (memberStatus) {
                        case WAITING_FOR_APPROVAL:
                            tvStatus.setText(R.string.enterprise_status_waiting);
                            break;
                        case WAITING_FOR_ACCEPTANCE:
                            tvStatus.setText(R.string.enterprise_status_waiting);
                            break;
                        case ACTIVE:
                            tvStatus.setText(R.string.enterprise_status_passed);
                            break;
                        default:
                            tvStatus.setText(R.string.enterprise_status_abnormal);
                            break;
                    }
                } else {
                    tvStatus.setText(R.string.enterprise_status_abnormal);
                }
            }
        }
    }

    /**
     * Null entries and entries without an address are skipped. A newline is added after an entry
     * unless it is last by index. Example: ["A", null, "B"] gives "A" plus a newline, then skips
     * index 1, then "B" with no newline, so the result is "A\nB". An empty or null list returns
     * "".
     */
    private String getAddress(List<AddressDTO> addressDTOs){
        String addr = "";
        if(addressDTOs == null || addressDTOs.size() == 0){
            return addr;
        }
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<addressDTOs.size(); i++){
            if(addressDTOs.get(i) != null && addressDTOs.get(i).getAddress() != null) {
                builder.append(addressDTOs.get(i).getAddress());
                if(i<addressDTOs.size()-1){
                    builder.append("\n");
                }
            }
        }
        addr = builder.toString();
        return addr;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cached entity is deleted so no view shows the membership as it was before leaving.
        EntityCache.delete(getContext(), entityType, enterpriseId);

        // Only an EnterpriseInfoActivity host is told that the contact status changed; other hosts
        // are just finished.
        if (getActivity() instanceof EnterpriseInfoActivity) {
            ((EnterpriseInfoActivity)getActivity()).onEnterpriseContactsStatusChanged();
        }

        // Both request ids close the activity after a completed leave request; an id not listed
        // here would leave it open.
        switch (request.getId()) {
            case REST_ID_REVERIFY:
                getActivity().finish();
                break;
            case REST_ID_QUIT:
                getActivity().finish();
                break;
        }

        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // DONE and FAIL both hide the progress indicator, so it is dismissed whether the request
        // succeeds or fails.
        switch (state) {
            case START:
                showProgress();
                break;
            case DONE:
                hideProgress();
                break;
            case FAIL:
                hideProgress();
                break;
        }
    }

    /**
     * No error handling happens in this fragment: no message is shown, and the activity stays
     * open.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }
}
