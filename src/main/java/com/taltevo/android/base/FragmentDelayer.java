package com.taltevo.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in a pager for a fragment that is costly to make: the real fragment, named by class, is
 * made with the given arguments only when this one is first shown to the user.
 */
public class FragmentDelayer extends Fragment {

    private static final String KEY_FRAGMENT_NAME = "fragment-name";
    private static final String KEY_ARGUMENTS = "arguments";
    private static final String KEY_CONTAINER_ID = "container-id";

    private FrameLayout mContainer;
    private int mContainerId;
    private boolean mCreated;

    public static FragmentDelayer newInstance(String fragmentName, Bundle arguments) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_NAME, fragmentName);
        bundle.putBundle(KEY_ARGUMENTS, arguments);
        FragmentDelayer delayer = new FragmentDelayer();
        delayer.setArguments(bundle);
        return delayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        if (mContainerId == 0 && savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID);
        }
        if (mContainerId == 0) {
            mContainerId = View.generateViewId();
        }
        mContainer.setId(mContainerId);
        mCreated = getChildFragmentManager().findFragmentByTag(KEY_FRAGMENT_NAME) != null;
        return mContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            createFragment();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContainer != null) {
            createFragment();
        }
    }

    private void createFragment() {
        if (mCreated) {
            return;
        }
        mCreated = true;
        Bundle bundle = getArguments();
        Fragment fragment = Fragment.instantiate(getContext(), bundle.getString(KEY_FRAGMENT_NAME),
                bundle.getBundle(KEY_ARGUMENTS));
        getChildFragmentManager().beginTransaction()
                .replace(mContainer.getId(), fragment, KEY_FRAGMENT_NAME).commitAllowingStateLoss();
    }
}
