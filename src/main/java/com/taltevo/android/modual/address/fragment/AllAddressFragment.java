/*
 * Shows the user's scenes from SceneCache as a plain list of names, with a button that opens the
 * community chooser to add another. onCreateView builds the ArrayAdapter over mAddresses, and
 * onResume, which runs after it, refills that same list and notifies the adapter, so the list is
 * current each time the screen comes back, including after returning from the chooser.
 */
package com.taltevo.android.modual.address.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.SceneCache;
import com.taltevo.android.modual.address.CommunityChooseActivity;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.ui.user.SceneDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部地址：列出用户所在的家庭与公司（场景缓存），可去选择园区、以邮箱加入其中的公司来添加新地址。
 */
public class AllAddressFragment extends BaseFragment {

    /**
     * Backing list of mAdapter; it is changed in place and never replaced, or the adapter would
     * keep showing the old one.
     */
    private final List<String> mAddresses = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    public static void actionActivity(Context context) {
        FragmentLaunch.launch(context, AllAddressFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_address, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_all_address);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mAddresses);
        listView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityChooseActivity.actionActivity(getActivity(), CommunityChooseActivity.TYPE_NORMAL, CommunityType.COMMERCIAL.getCode());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAddresses.clear();
        List<SceneDTO> scenes = SceneCache.getAll(getActivity());
        if (scenes != null) {
            for (SceneDTO scene : scenes) {
                // The alias wins over the name; a scene with neither is left out, and a null cache
                // result leaves the list empty.
                String name = Utils.isNullString(scene.getAliasName()) ? scene.getName() : scene.getAliasName();
                if (!Utils.isNullString(name)) {
                    mAddresses.add(name);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
