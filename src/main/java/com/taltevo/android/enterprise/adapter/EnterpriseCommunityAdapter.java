/*
 * Fills the two lines of each TwoLineAdapter row for community search results: the first line
 * shows the community's name and the line below shows the name of its city, both read as they
 * stand from the CommunityDoc.
 */
package com.taltevo.android.enterprise.adapter;

import android.content.Context;

import com.taltevo.rest.community.CommunityDoc;

import java.util.List;

/**
 * Search results of communities (name, and its city below).
 */
public class EnterpriseCommunityAdapter extends TwoLineAdapter<CommunityDoc> {

    public EnterpriseCommunityAdapter(Context context, List<CommunityDoc> list) {
        super(context, list);
    }

    @Override
    protected CharSequence title(CommunityDoc item) {
        return item.getName();
    }

    @Override
    protected CharSequence subtitle(CommunityDoc item) {
        return item.getCityName();
    }
}
