/*
 * Hosts a PostShotsInCategoryFragment in a FrameLayout created in code, set up from action-data
 * JSON in the arguments. The container's generated id is saved and reused. After recreation, the
 * restored child fragment finds a view with the same id, so the first child is added only when
 * there is no saved state. resetFilter replaces the child with a fresh one on every call and does
 * nothing before the view exists.
 */
package com.taltevo.android.vendor.modual.communicationhall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.dispatcher.actions.ActionHackerStudio;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.PostEntityTag;
import com.taltevo.rest.visibility.VisibleRegionType;

/**
 * The communication hall: the posts of the hall's forum in the current community, of the hall's
 * category or of the category picked with resetFilter.
 */
public class CommunicationHallFragment extends Fragment {
    private static final String KEY_ACTION_DATA = "actionData";
    private static final String KEY_CONTAINER_ID = "containerId";

    /**
     * This is null when the arguments carry no JSON. The forum and starting category then come
     * from nowhere.
     */
    private ActionHackerStudio.HackerStudioActionData mActionData;
    private FrameLayout mContainer;
    /** The screen's own title (its label), shown while no category is picked. */
    private CharSequence mTitle;

    public static CommunicationHallFragment newInstance(String actionData) {
        CommunicationHallFragment fragment = new CommunicationHallFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACTION_DATA, actionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String json = getArguments() == null ? null : getArguments().getString(KEY_ACTION_DATA);
        mActionData = json == null ? null : GsonHelper.fromJson(json, ActionHackerStudio.HackerStudioActionData.class);
        mContainer = new FrameLayout(getActivity());
        // The saved id is reused when present, so a restored child fragment lands in this same
        // container.
        mContainer.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId());
        return mContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is captured from the activity when the view is created. Later calls fall back
        // to it when no category name is given.
        mTitle = getActivity().getTitle();
        if (savedInstanceState == null) {
            // The first child shows the action data's category, or every category when there is
            // none. It uses the screen title as its name.
            resetFilter(null, mActionData == null ? null : mActionData.categoryId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is only saved once the view has been created.
        if (mContainer != null) {
            outState.putInt(KEY_CONTAINER_ID, mContainer.getId());
        }
    }

    /**
     * Shows the hall's posts of the given category (null or 0: of every category) under the given
     * name (null or empty: the screen's own title).
     */
    public void resetFilter(String categoryName, Long categoryId) {
        if (mContainer == null) {
            return;
        }
        Bundle args = new Bundle();
        // The entity tag is always USER.
        args.putString(PostShotsInCategoryFragment.KEY_ENTITY_TAG, PostEntityTag.USER.getCode());
        // A forum id of 0 leaves the key out entirely.
        if (mActionData != null && mActionData.forumId != 0) {
            args.putLong(PostShotsInCategoryFragment.KEY_FORUM_ID, mActionData.forumId);
        }
        args.putByte(PostShotsInCategoryFragment.KEY_REGION_TYPE, VisibleRegionType.COMMUNITY.getCode());
        // Posts are always limited to the current community.
        args.putLong(PostShotsInCategoryFragment.KEY_REGION_ID, EntityHelper.getCurrentCommunityId());
        // A null category leaves the key out, so the child gets no category filter.
        if (categoryId != null) {
            args.putLong(PostShotsInCategoryFragment.KEY_ACTION_CATEGORY, categoryId);
        }
        args.putString(PostShotsInCategoryFragment.KEY_CATEGORY_NAME,
                categoryName == null || categoryName.isEmpty() ? String.valueOf(mTitle) : categoryName);
        // This is allowed to commit after state is saved. A swap made then may be lost if the
        // activity is recreated.
        getChildFragmentManager().beginTransaction()
                .replace(mContainer.getId(), PostShotsInCategoryFragment.newInstance(args))
                .commitAllowingStateLoss();
    }
}
