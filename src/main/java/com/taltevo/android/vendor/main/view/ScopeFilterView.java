/*
 * Holds a two-label header row, the topic filters cached for the current scene token, and the
 * selected index into them. Filters are read from the cache at once and again after a filter
 * request succeeds; every read resets the selection to the default and tells the listener. A
 * filter is picked through a single-choice dialog, which is kept so destroy can dismiss it. The
 * labels show the community name and a numbered filter name.
 */
package com.taltevo.android.vendor.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.cache.TopicQueryFilterCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.forum.GetTopicQueryFiltersRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.forum.TopicFilterDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the info flow: the current community (its scope; a tap scrolls the list to the top)
 * and the topic filter (a tap picks another of the scene's cached filters).
 */
public class ScopeFilterView {

    public interface OnFilterChanged {
        void onScrollTop();

        /**
         * The filters were (re)read from the cache; this one is selected.
         */
        void onCachedLoader(TopicFilterDTO currentItem);

        void onFilterChanged(TopicFilterDTO filterDTO);
    }

    private Activity mActivity;
    private OnFilterChanged mListener;
    private LinearLayout mView;
    private TextView mTvScope;
    private TextView mTvFilter;
    private List<TopicFilterDTO> mFilters = new ArrayList<>();
    /**
     * -1 means no filter is selected, which holds only while the list is empty.
     */
    private int mCurrentIndex = -1;
    private AlertDialog mDialog;

    public ScopeFilterView(Activity activity, OnFilterChanged listener) {
        mActivity = activity;
        mListener = listener;
        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mTvScope = newLabel();
        mTvFilter = newLabel();
        mTvScope.setOnClickListener(new ScopeFilterViewScopeClickListener(this));
        mTvFilter.setOnClickListener(new ScopeFilterViewFilterClickListener(this));
    }

    private TextView newLabel() {
        TextView tv = new TextView(mActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        mView.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public LinearLayout getView() {
        return mView;
    }

    /**
     * Selects among the scene's cached filters, then among those the server sends.
     */
    public void init() {
        // Reading the cache before the request lets the header show filters at once; on success,
        // load reads the cache again rather than the response.
        load();
        GetTopicQueryFiltersRequest request = new GetTopicQueryFiltersRequest(mActivity, SceneHelper.getToken());
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                load();
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
            }
        });
        RestRequestManager.addRequest(request.call(), mActivity);
    }

    /**
     * Reads the scene's filters and selects the default one (the first when none is default).
     */
    private void load() {
        mFilters = TopicQueryFilterCache.get(mActivity, SceneHelper.getToken());
        // Default flags null, 0, 1 select index 2; flags that are all null or 0 keep index 0; an
        // empty list gives -1.
        mCurrentIndex = mFilters.isEmpty() ? -1 : 0;
        for (int i = 0; i < mFilters.size(); i++) {
            Byte flag = mFilters.get(i).getDefaultFlag();
            if (flag != null && flag > 0) {
                mCurrentIndex = i;
                break;
            }
        }
        // A reload replaces any filter the user picked with the default one.
        update();
        if (mCurrentIndex >= 0 && mListener != null) {
            mListener.onCachedLoader(mFilters.get(mCurrentIndex));
        }
    }

    public void reset() {
        destroy();
        // Closes any open picker first, since its choices index the list that init is about to
        // reread; then reads and requests again.
        init();
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    void handleScopeClick() {
        if (mListener != null) {
            mListener.onScrollTop();
        }
    }

    void handleFilterClick() {
        // With no filters the tap does nothing.
        if (mFilters.isEmpty()) {
            return;
        }
        String[] names = new String[mFilters.size()];
        for (int i = 0; i < names.length; i++) {
            // Filters are listed by position, not by their own data: entry i reads the
            // info_flow_filter string formatted with i + 1.
            names[i] = filterName(i);
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(names, mCurrentIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialog = null;
                        // Tapping the filter already selected only closes the dialog, without
                        // telling the listener.
                        if (which != mCurrentIndex) {
                            mCurrentIndex = which;
                            update();
                            if (mListener != null) {
                                mListener.onFilterChanged(mFilters.get(which));
                            }
                        }
                    }
                }).show();
    }

    private String filterName(int index) {
        return mActivity.getString(Res.string(mActivity, "info_flow_filter"), index + 1);
    }

    private void update() {
        mTvScope.setText(EntityHelper.getCurrentCommunityName());
        // The community name is re-read on every update, so a changed community shows after the
        // next load or pick.
        mTvFilter.setText(mCurrentIndex >= 0 ? filterName(mCurrentIndex) : "");
    }
}
