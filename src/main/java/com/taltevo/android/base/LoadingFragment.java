/*
 * Fragment that shows the fragment_loading layout, looked up by name through Res. The view is
 * inflated without attaching it to the container, which the fragment manager adds.
 */
package com.taltevo.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.sdk.widget.Res;

public class LoadingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_loading"), container,false);
    }
}
