/*
 * Shows a full-size empty-state screen with an optional message. newInstance stores the message in
 * the arguments bundle, and onCreateView supplies a bare FrameLayout root. onViewCreated then
 * reads the message back, attaches a UiSceneView to that root and switches it to the EMPTY scene.
 * The lifecycle calls onCreateView before onViewCreated, so mRoot is already set when attachTo
 * uses it.
 */
package com.taltevo.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class UnSupportFragment extends BaseFragment {
    private static transient boolean[] $jacocoData;
    /**
     * Bundle key shared by newInstance and parseArguments; both must use it for the message to
     * round-trip.
     */
    private static final String KEY_UNSUPPORT_MSG = "unsupport_msg";
    private FrameLayout mRoot;
    private UiSceneView mUiSceneView;
    private String mUnSupportMsg;

    public UnSupportFragment() {
        $jacocoInit()[0] = true;
    }

    /**
     * A null message is stored as is and is later handled like an empty one.
     */
    public static UnSupportFragment newInstance(String message) {
        boolean[] $jacocoInit = $jacocoInit();
        UnSupportFragment unSupportFragment = new UnSupportFragment();
        $jacocoInit[1] = true;
        Bundle bundle = new Bundle();
        $jacocoInit[2] = true;
        bundle.putString(KEY_UNSUPPORT_MSG, message);
        $jacocoInit[3] = true;
        unSupportFragment.setArguments(bundle);
        $jacocoInit[4] = true;
        return unSupportFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mRoot = new FrameLayout(getActivity());
        $jacocoInit[5] = true;
        // MATCH_PARENT on both axes, so the empty state fills the container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        $jacocoInit[6] = true;
        this.mRoot.setLayoutParams(layoutParams);
        FrameLayout frameLayout = this.mRoot;
        $jacocoInit[7] = true;
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onViewCreated(view, bundle);
        $jacocoInit[8] = true;
        parseArguments();
        $jacocoInit[9] = true;
        this.mUiSceneView = new UiSceneView(getActivity(), null);
        $jacocoInit[10] = true;
        this.mUiSceneView.attachTo(this.mRoot);
        $jacocoInit[11] = true;
        // When Utils.isNullString rejects the message, setEmptyMsg is skipped, so the view keeps
        // whatever empty text it already has.
        if (Utils.isNullString(this.mUnSupportMsg)) {
            $jacocoInit[12] = true;
        } else {
            $jacocoInit[13] = true;
            this.mUiSceneView.setEmptyMsg(this.mUnSupportMsg);
            $jacocoInit[14] = true;
        }
        // The EMPTY scene is shown whether or not a message was set.
        this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        $jacocoInit[15] = true;
    }

    private void parseArguments() {
        boolean[] $jacocoInit = $jacocoInit();
        // getArguments() is null unless arguments were set, so the fragment must be created
        // through newInstance; if the key is missing, the message is null.
        this.mUnSupportMsg = getArguments().getString(KEY_UNSUPPORT_MSG);
        $jacocoInit[16] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(1721702536946279518L, "com/taltevo/android/base/UnSupportFragment", 17);
        $jacocoData = probes;
        return probes;
    }
}
