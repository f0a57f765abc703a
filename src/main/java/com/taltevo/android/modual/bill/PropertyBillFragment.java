/*
 * Shows property bills as a plain ListView built in code, with rows drawn by
 * PropertyBillItemAdapter from mItems. onCreateView sends the request once, using the id of the
 * current entity context as the family id. The reply replaces mItems and refreshes the adapter.
 * The fragment and the adapter share mItems, so every change to it must be followed by
 * notifyDataSetChanged.
 */
package com.taltevo.android.modual.bill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.bill.adapter.PropertyBillItemAdapter;
import com.taltevo.android.modual.bill.modual.PmBillItem;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.organization.pm.ListFamilyBillsAndPaysByFamilyIdRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.pm.ListFamilyBillsAndPaysByFamilyIdCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * The property bill screen: the bills and pays of the address the user is in (his family, or his
 * company on the enterprise platform), one row each, as the property payment entries of
 * RestConfigs fetch them. With no address chosen the list stays empty.
 */
public class PropertyBillFragment extends BaseFragment implements RestCallback {

    private final List<PmBillItem> mItems = new ArrayList<>();
    private PropertyBillItemAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new PropertyBillItemAdapter(getActivity(), mItems);
        listView.setAdapter(mAdapter);
        // With no entity context no request is sent, and the list stays empty.
        Entity member = EntityHelper.getEntityContext();
        if (member != null) {
            ListFamilyBillsAndPaysByFamilyIdCommand cmd = new ListFamilyBillsAndPaysByFamilyIdCommand();
            cmd.setFamilyId(member.getId());
            RestConfigs.executeCommand(getActivity(), cmd, this);
        }
        return listView;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The request id is not checked, so every completed reply is read as the bill list. This
        // fragment sends only one kind of request.
        List<PmBillItem> items = ((ListFamilyBillsAndPaysByFamilyIdRestResponse) response).getResponse();
        // Cleared first so a repeated reply replaces the rows rather than appending to them. A
        // null list leaves the screen empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
