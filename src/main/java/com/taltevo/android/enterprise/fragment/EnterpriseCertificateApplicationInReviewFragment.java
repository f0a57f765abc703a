/*
 * Displays the fixed layout fragment_eca_in_review; it holds no state, sets no listeners and sends
 * no requests, so what appears comes entirely from that layout.
 */
package com.taltevo.android.enterprise.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.sdk.widget.Res;

public class EnterpriseCertificateApplicationInReviewFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_eca_in_review"), container, false);
    }
}
