/*
 * Builds a header view that previews up to two cached recommended users, with a "more" link and an
 * "ignore all" action. The constructor inflates the header, hides it, fills it from the cache
 * through update, and then asks the handler to fetch recommendations through load. update reads
 * the cache afresh on each call. It shows the header only when the cache holds at least one item
 * and the build platform is RESIDENT, and it shows the "more" link with the item count only from
 * three items up. Each preview row opens the user's profile when tapped. Its greeting opens a
 * HiDialog that ends by asking the handler to ignore that user.
 */
package com.taltevo.android.modual.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.RecommendCache;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.recommend.RecommendHandler;
import com.taltevo.android.modual.recommend.RecommendInfo;
import com.taltevo.android.modual.recommend.RecommendItem;
import com.taltevo.android.modual.recommend.fragment.RecommendUserListFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.HiDialog;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.rest.recommend.RecommendUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserRecommandsView implements View.OnClickListener {
    private static final String TAG = UserRecommandsView.class.getName();
    /**
     * The greeting text is resolved once from the application context when the class initialises.
     */
    private static final String sHi = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "recommends_user_hi"));

    private View mView;
    private RelativeLayout layout;
    private LinearLayout layoutContainer;
    private TextView tvNoInterest;
    private TextView tvTitleHint;
    private TextView tvMore;

    private Activity mContext;
    private BottomDialog mBottomDialog;

    private RecommendHandler mHandler;

    /**
     * The list is replaced by whatever the cache returns on each update, possibly null.
     */
    private List<RecommendItem> items = new ArrayList<RecommendItem>();

    public UserRecommandsView(Activity activity, RecommendHandler handler) {
        this.mContext = activity;
        this.mHandler = handler;

        LayoutInflater inflater = LayoutInflater.from(activity);
        mView = inflater.inflate(Res.layout(mContext, "list_header_recommands"), null);

        this.layout = (RelativeLayout) mView.findViewById(Res.id(mContext, "layout"));
        this.layoutContainer = (LinearLayout) mView.findViewById(Res.id(mContext, "layout_container"));
        this.tvNoInterest = (TextView) mView.findViewById(Res.id(mContext, "tv_no_interest"));
        this.tvTitleHint = (TextView) mView.findViewById(Res.id(mContext, "tv_title_hint"));
        this.tvMore = (TextView) mView.findViewById(Res.id(mContext, "tv_more"));

        tvTitleHint.setText(activity.getString(Res.string(mContext, "recommends_user_hint")));
        tvNoInterest.setText(activity.getString(Res.string(mContext, "recommends_ignore_all_users")));

        tvNoInterest.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        // The header starts hidden so nothing shows before update decides from the cache contents.
        visible(false);
        update();
        load();
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved on every click and compared with the clicked view's id, because
        // this one listener serves both the ignore-all and more views.
        int mTvNoInterest = Res.id(TaltevoApp.getContext(), "tv_no_interest");
        int mTvMore = Res.id(TaltevoApp.getContext(), "tv_more");

        if (v.getId() == mTvNoInterest) {
            ignoreAll();
        } else if (v.getId() == mTvMore) {
            RecommendUserListFragment.actionActivity(mContext);
        }
    }

    public void load() {
        mHandler.getRecommendUsers();
    }

    public void update() {
        // The old rows are dropped first so that repeated updates never stack duplicate rows in
        // the container.
        items.clear();
        layoutContainer.removeAllViews();

        items = RecommendCache.getByType(mContext, 1);
        // The null check covers a cache lookup that returns nothing.
        if (items != null && items.size() > 0) {
            addItem(items.get(0));

            if (items.size() > 1) {
                addItem(items.get(1));
            }

            // For example, 5 cached items show two rows and a "more" link formatted with 5, while
            // 2 items show both rows and hide the link.
            if (items.size() < 3) {
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setText(String.format(mContext.getString(Res.string(mContext, "recommends_user_num_hint")), items.size()));
            }

            visible(true);
        } else {
            visible(false);
        }

        // This platform check runs last, so on any platform other than RESIDENT the header stays
        // hidden even when items exist.
        if (Platform.fromCode(TaltevoApp.getBuildConfigs().platform) != Platform.RESIDENT) {
            visible(false);
        }
    }

    private void addItem(RecommendItem item) {
        new Item(mContext, item);
        View view = new Item(mContext, item).view;
        // The row carries its RecommendItem in the view tag.
        view.setTag(item);
        layoutContainer.addView(view);

    }

    /**
     * Builds a fresh preview row for one item without recycling; the divider is hidden because the
     * rows are stacked inside the header container.
     */
    class Item {
        public View view;
        private CircleImageView imgAvatar;
        private TextView tvName, tvStatus, tvDesc;

        public Item(Context context, final RecommendItem item) {
            this.view = View.inflate(context, Res.layout(mContext, "list_item_recommand"), null);
            this.view.findViewById(Res.id(mContext, "divider")).setVisibility(View.GONE);

            imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
            tvName = (TextView) view.findViewById(Res.id(mContext, "tv_name"));
            tvStatus = (TextView) view.findViewById(Res.id(mContext, "tv_status"));
            tvDesc = (TextView) view.findViewById(Res.id(mContext, "tv_desc"));

            final RecommendUserInfo userInfo = item.userInfo;
            tvName.setText(RecommendInfo.packHeader(userInfo));
            tvStatus.setText(sHi);
            tvDesc.setText(RecommendInfo.packContent(userInfo));
            tvDesc.setVisibility(View.VISIBLE);

            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HiDialog(mContext, new HiDialog.Item(userInfo.getAvatarUrl(), RecommendInfo.packHeader(userInfo), RecommendInfo.packContent(userInfo), userInfo.getId()), new HiDialog.OnHiDialogListener() {
                        @Override
                        public void onEditDone() {
                            // Ignoring here goes only to the handler; the visible rows stay until
                            // update is called again.
                            mHandler.ignoreUser(RecommendItem.wrap(userInfo));
                        }
                    }).show();
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the profile of this row's user by id.
                    UserInfoFragment.actionActivity(mContext, item.userInfo.getId());
                }
            });

            RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext, "default_avatar_person"), userInfo.getAvatarUrl());
        }
    }

    /**
     * Toggles the inner layout, not mView itself, so the header view stays attached while its
     * content collapses.
     */
    private void visible(boolean value) {
        if (value) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);

        }
    }

    private void ignoreAll() {
        // The dialog is built once and reused, but its listener is attached again on every call.
        if (mBottomDialog == null) {
            ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
            items.add(new BottomDialogItem(0, Res.string(mContext, "button_confirm"), BottomDialogItem.ItemStyle.STYLE_RED));
            items.add(new BottomDialogItem(1, Res.string(mContext, "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));

            mBottomDialog = new BottomDialog(mContext, items);
            mBottomDialog.setMessage(Res.string(mContext, "recommends_users_ignore_all_hint"));
        }

        mBottomDialog.setOnBottomDialogClickListener(new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                if (item.id == 0) {
                    mHandler.ignoreAllUsers();

                    // Confirming hides the header immediately, without waiting for the handler's
                    // request to finish.
                    visible(false);
                }
            }
        });

        mBottomDialog.show();
    }

}
