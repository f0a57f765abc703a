/*
 * Shows either the user's own posts and activities or the ones they favorited, chosen by the type
 * argument, as two tabs that host child fragments. onViewCreated reads the type and sets the
 * title. On a fresh start it then checks the posts tab, which fires onCheckedChanged and loads the
 * first child. Each tab change builds a new child with the matching action type and replaces the
 * container's content.
 */
package com.taltevo.android.modual.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.fragment.PostShotsFragment;

/**
 * The user's posts or favorites, as two tabs: forum posts and activities.
 */
public class PostAndActivityOfMineFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String KEY_TYPE = "type";
    // type
    public static final int TYPE_POST_OF_MINE = 1;
    public static final int TYPE_FAVORITE_OF_MINE = 2;

    /**
     * Stays at posts when there are no arguments or the bundle has no type.
     */
    private int mType = TYPE_POST_OF_MINE;

    public static void actionActivity(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        // The type travels in the arguments bundle and is read back in onViewCreated.
        FragmentLaunch.launch(context, PostAndActivityOfMineFragment.class.getName(), bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_and_activity_of_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TYPE, TYPE_POST_OF_MINE);
        }
        // Any type other than TYPE_FAVORITE_OF_MINE gets the posts title.
        getActivity().setTitle(mType == TYPE_FAVORITE_OF_MINE
                ? R.string.home_row_layout_favorite_of_mine : R.string.home_row_layout_post_of_mine);
        RadioGroup tabs = (RadioGroup) view.findViewById(R.id.rg_of_mine_tabs);
        tabs.setOnCheckedChangeListener(this);
        // After a restore the checked tab and the child fragment are restored along with the
        // state. Checking again would replace the child needlessly.
        if (savedInstanceState == null) {
            tabs.check(R.id.rb_of_mine_posts);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Bundle args = new Bundle();
        Fragment fragment;
        if (checkedId == R.id.rb_of_mine_activities) {
            // For example, type 2 with the activities tab gives ACTION_TYPE_FAVORITE, and any
            // other type gives ACTION_TYPE_MINE.
            args.putInt(MyActivitiesFragment.KEY_ACTION_TYPE, mType == TYPE_FAVORITE_OF_MINE
                    ? MyActivitiesFragment.ACTION_TYPE_FAVORITE : MyActivitiesFragment.ACTION_TYPE_MINE);
            fragment = new MyActivitiesFragment();
            fragment.setArguments(args);
        } else {
            args.putInt(PostShotsFragment.KEY_ACTION_TYPE, mType == TYPE_FAVORITE_OF_MINE
                    ? PostShotsFragment.ACTION_TYPE_FAVORITE : PostShotsFragment.ACTIOIN_TYPE_MINE);
            fragment = PostShotsFragment.newInstance(args);
        }
        // replace leaves only one child showing. Nothing goes on the back stack, so Back leaves
        // the screen instead of switching tabs.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_of_mine_container, fragment).commit();
    }
}
