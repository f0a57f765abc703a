/*
 * Shows an empty-state screen with an optional hint and a certification action. The hint comes
 * from the KEY_HINT argument and replaces the layout's text only when it is non-empty; tapping
 * tv_certification opens the certificate application screen and finishes the current activity.
 */
package com.taltevo.android.enterprise.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

public class EnterpriseEmptyFragment extends BaseFragment implements View.OnClickListener {

    public static final String KEY_HINT = "key_hint";

    /**
     * Passes the extras as the new fragment's arguments, which onCreateView reads for KEY_HINT.
     */
    public EnterpriseEmptyFragment newInstance(Bundle extras) {
        EnterpriseEmptyFragment fragment = new EnterpriseEmptyFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_empty"), container, false);
        view.findViewById(Res.id(getActivity(), "tv_certification")).setOnClickListener(this);
        TextView tvHint = (TextView) view.findViewById(Res.id(getActivity(), "tv_hint"));
        // Arguments must be set before the view is created; without them getArguments returns null
        // and this call throws.
        String hint = getArguments().getString(KEY_HINT);
        if (!Utils.isNullString(hint)) {
            tvHint.setText(hint);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int tvCertification = Res.id(getActivity(), "tv_certification");
        if (v.getId() == tvCertification) {
            EnterpriseCertificateApplicationActivity.actionActivity(getActivity());
            // Finishing after starting the application screen removes this empty screen from the
            // back stack.
            getActivity().finish();
        }
    }

}
