/*
 * Caches the two text views of a region list row so RegionSectionListAdapter can fill header and
 * region rows without repeated view lookups.
 */
package com.taltevo.android.modual.region.adapter;

import android.view.View;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

class Holder {
    TextView tvDisplayName;
    TextView tvCityName;

    public Holder(View view) {
        tvDisplayName = (TextView)view.findViewById(Res.id(TaltevoApp.getContext(), "tv_pnc_display_name"));
        tvCityName = (TextView) view.findViewById(android.R.id.text1);
    }
}
