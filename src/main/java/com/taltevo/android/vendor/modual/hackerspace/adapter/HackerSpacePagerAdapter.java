/*
 * Parses a JSON action payload once in the constructor and builds three tab fragments up front,
 * keyed by positions 0 to 2, so the pager only looks them up afterwards. Tab titles come from a
 * string-array resource and are read by the same position, so that array needs at least as many
 * entries as there are fragments.
 */
package com.taltevo.android.vendor.modual.hackerspace.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.dispatcher.actions.ActionHackerStudio;
import com.taltevo.android.forum.fragment.ForumFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.communicationhall.CommunicationHallFragment;
import com.taltevo.android.vendor.modual.hackerspace.HackerSettledInfoFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class HackerSpacePagerAdapter extends FragmentPagerAdapter {
    
    private final String[] titles;
    private final SparseArray<Fragment> fragments;
    private ActionHackerStudio.HackerStudioActionData actionData;
    
    public HackerSpacePagerAdapter(FragmentManager fm, String json) {
        super(fm);
        
        fragments = new SparseArray<>();
        
        Context context = TaltevoApp.getContext();
        titles = context.getResources().getStringArray(Res.array(context, "gethackerspace_tabs_items"));
        
        actionData = GsonHelper.fromJson(json, ActionHackerStudio.HackerStudioActionData.class);
        
        fragments.append(0, HackerSettledInfoFragment.newInstance(actionData.type));
        fragments.append(1, ForumFragment.newInstance(actionData.forumId));
        // The settled-info tab gets the type and the forum tab gets the forum id. The
        // communication tab gets the whole payload serialized back to JSON.
        fragments.append(2, CommunicationHallFragment.newInstance(GsonHelper.toJson(actionData)));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always three, because the constructor appends exactly three entries. getPageTitle
        // assumes titles covers each of them.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
