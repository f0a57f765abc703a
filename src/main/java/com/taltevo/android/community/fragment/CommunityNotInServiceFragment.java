/*
 * Shows a fixed "not in service" screen for the community section. When the view is built, it
 * hides the host activity's support action bar if there is one, then inflates the fragment's
 * layout.
 */
package com.taltevo.android.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CommunityNotInServiceFragment extends BaseFragment {
    private static transient boolean[] $jacocoData;

    public CommunityNotInServiceFragment() {
        $jacocoInit()[0] = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is an AppCompatActivity. The null check lets hosts without a
        // support action bar skip the hide call.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            $jacocoInit()[1] = true;
        } else {
            $jacocoInit()[2] = true;
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            $jacocoInit()[3] = true;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_community_not_in_service, container, false);
        $jacocoInit()[4] = true;
        return view;
    }

    /**
     * Fetches this class's JaCoCo probe array from the agent on first use and caches it in the
     * static field, so later calls return the same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-7242151076158135313L,
                "com/taltevo/android/community/fragment/CommunityNotInServiceFragment", 5);
        $jacocoData = probes;
        return probes;
    }
}
