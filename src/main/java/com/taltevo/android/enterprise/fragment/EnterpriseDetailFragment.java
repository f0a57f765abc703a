/*
 * Shows the enterprise of the current entity context, with its name, addresses and membership
 * status, and lets the user act on that membership from the options menu. The enterprise is parsed
 * from the entity's JSON once views exist, and both the menu item's title and its action follow
 * EntityHelper's group member status. For inactive or waiting status the item sends a leave
 * request tagged REST_ID_REVERIFY; for active status it asks for confirmation, then sends one
 * tagged REST_ID_QUIT. On success the member cache is cleared, an EnterpriseInfoActivity host is
 * notified, and the request id decides whether the application form opens before this screen
 * finishes.
 */
package com.taltevo.android.enterprise.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.enterprise.EnterpriseInfoActivity;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.rest.contact.LeaveEnterpriseRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.AddressDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.enterprise.LeaveEnterpriseCommand;
import com.taltevo.rest.group.GroupMemberStatus;

import java.util.List;

/**
 * <p>企业详情</p>
 */
public class EnterpriseDetailFragment extends BaseFragment implements RestCallback {

    /**
     * Ids set on the leave request so onRestComplete can tell a re-application from a plain exit;
     * both send the same command.
     */
    private static final int REST_ID_REVERIFY = 1;
    private static final int REST_ID_QUIT = 2;

    private TextView tvStatus;
    private TextView tvName;
    private TextView tvAddr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_detail"), container, false);
        // The title is set while the view is inflated, before any enterprise data is read.
        setTitle(Res.string(getActivity(), "title_enterprise_info"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStatus = (TextView) findViewById(Res.id(getActivity(), "tv_status"));
        tvName = (TextView) findViewById(Res.id(getActivity(), "tv_company"));
        tvAddr = (TextView) findViewById(Res.id(getActivity(), "tv_addr"));
        // Runs after the three text views are bound because it writes to them; it may also finish
        // the activity.
        updateUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated only when a status is known, so with null status no item appears; a
        // status outside the four listed keeps the title given by the menu resource.
        GroupMemberStatus memberStatus = EntityHelper.getGroupMemberStatus();
        if (memberStatus != null) {
            inflater.inflate(Res.menu(getActivity(), "menu_enterprise_certify"), menu);
            MenuItem menuItem = menu.findItem(Res.id(getActivity(), "menu_option_enterprise_certify"));
            switch (memberStatus) {
                case INACTIVE:
                case WAITING_FOR_ACCEPTANCE:
                case WAITING_FOR_APPROVAL:
                    menuItem.setTitle(Res.string(getActivity(), "menu_enterprise_certify"));
                    break;
                case ACTIVE:
                    menuItem.setTitle(Res.string(getActivity(), "menu_enterprise_exit"));
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the certify item counts as handled even when the status is null and
        // nothing is sent.
        boolean handled = true;
        if (item.getItemId() == Res.id(getActivity(), "menu_option_enterprise_certify")) {
            GroupMemberStatus memberStatus = EntityHelper.getGroupMemberStatus();
            if (memberStatus != null) {
                switch (memberStatus) {
                    case INACTIVE:
                    case WAITING_FOR_ACCEPTANCE:
                    case WAITING_FOR_APPROVAL:
                        // Re-verifying first leaves the enterprise with no confirmation;
                        // onRestComplete then opens the application form.
                        leave(REST_ID_REVERIFY);
                        break;
                    case ACTIVE:
                        new ConfirmDialog(getActivity(), getActivity().getString(Res.string(getActivity(), "dialog_title_hint")), getActivity().getString(Res.string(getActivity(), "dialog_enterprise_exit_confirm")), new ConfirmDialog.OnConfirmClickedListener() {
                            @Override
                            public void onCancelClicked() {

                            }

                            @Override
                            public void onConfirmClicked() {
                                // Runs only from the dialog's confirm button; cancelling sends
                                // nothing.
                                leave(REST_ID_QUIT);
                            }
                        }).show();
                        break;
                }
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void leave(int id) {
        LeaveEnterpriseCommand cmd = new LeaveEnterpriseCommand();
        // The enterprise id comes from the entity context id, not from the parsed EnterpriseDTO.
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        LeaveEnterpriseRequest request = new LeaveEnterpriseRequest(getActivity(), cmd);
        // This id is what onRestComplete switches on to pick the follow-up navigation.
        request.setId(id);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void updateUI() {
        Entity entity = EntityHelper.getEntityContext();
        // With no entity context the views keep their layout defaults.
        if (entity != null) {
            EnterpriseDTO enterprise = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);
            tvName.setText(enterprise.getName());
            tvAddr.setText(getAddress(enterprise.getAddress()));

            // A null or INACTIVE status finishes the host activity at once; both waiting states
            // share one label, and any code not matched shows the abnormal label.
            Byte state = enterprise.getContactStatus();
            if (null == state || state == GroupMemberStatus.INACTIVE.getCode()) {
                getActivity().finish();
            } else if (state == GroupMemberStatus.WAITING_FOR_ACCEPTANCE.getCode()
                    || state == GroupMemberStatus.WAITING_FOR_APPROVAL.getCode()) {
                tvStatus.setText(Res.string(getActivity(), "enterprise_status_waiting"));
            } else if (state == GroupMemberStatus.ACTIVE.getCode()) {
                tvStatus.setText(Res.string(getActivity(), "enterprise_status_passed"));
            } else {
                tvStatus.setText(Res.string(getActivity(), "enterprise_status_abnormal"));
            }
        }
    }

    /**
     * Joins each non-null address with a newline; for example [A, B] gives A then B on two lines,
     * and a null or empty list gives an empty string. The newline test uses the index, so for [A,
     * null] the result is A followed by a trailing newline.
     */
    private String getAddress(List<AddressDTO> addressDTOList) {
        String str;
        if (null == addressDTOList || addressDTOList.size() == 0) {
            str = "";
        } else {
            StringBuilder address = new StringBuilder();
            for (int i = 0; i < addressDTOList.size(); i++) {
                if (null != addressDTOList.get(i) && null != addressDTOList.get(i).getAddress()) {
                    address.append(addressDTOList.get(i).getAddress());
                    if (i < addressDTOList.size() - 1) {
                        address.append("\n");
                    }
                }
            }
            str = address.toString();
        }
        return str;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // 清除企业成员缓存
        EntityCache.delete(getContext(), EntityType.MEMBER.getCode(), EntityHelper.getEntityContextId());
        // The cache is cleared and the host notified for both request ids, before either branch
        // finishes the activity.
        if (getActivity() instanceof EnterpriseInfoActivity) {
            ((EnterpriseInfoActivity) getActivity()).onEnterpriseContactsStatusChanged();
        }
        switch (request.getId()) {
            case REST_ID_REVERIFY:
                // Opens the application form, then closes this screen so the user lands on the new
                // form.
                EnterpriseCertificateApplicationActivity.actionActivity(getActivity());
                getActivity().finish();
                break;
            case REST_ID_QUIT:
                getActivity().finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress; QUIT and DONE both hide it, so the indicator clears however the
        // leave request ends.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
        }
    }

}
