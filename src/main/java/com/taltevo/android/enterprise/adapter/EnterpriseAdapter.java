/*
 * Fills the two lines of each TwoLineAdapter row for enterprise search results: the first line
 * shows the enterprise's name and the line below shows the name of its community, both read as
 * they stand from the EnterpriseDTO.
 */
package com.taltevo.android.enterprise.adapter;

import android.content.Context;

import com.taltevo.rest.enterprise.EnterpriseDTO;

import java.util.List;

/**
 * Search results of enterprises (name, and its community below).
 */
public class EnterpriseAdapter extends TwoLineAdapter<EnterpriseDTO> {

    public EnterpriseAdapter(Context context, List<EnterpriseDTO> list) {
        super(context, list);
    }

    @Override
    protected CharSequence title(EnterpriseDTO item) {
        return item.getName();
    }

    @Override
    protected CharSequence subtitle(EnterpriseDTO item) {
        return item.getCommunityName();
    }
}
