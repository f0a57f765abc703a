package com.taltevo.android.modual.bill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.modual.bill.adapter.PropertyBillItemAdapter;
import com.taltevo.android.modual.bill.modual.PmBillItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The property bill screen: the bill's items, one row each.
 */
public class PropertyBillFragment extends BaseFragment {

    private final List<PmBillItem> mItems = new ArrayList<>();
    private PropertyBillItemAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new PropertyBillItemAdapter(getActivity(), mItems);
        listView.setAdapter(mAdapter);
        return listView;
    }
}
