/*
 * Shows a list of clubs (groups) in a RecyclerView, with an optional search header at position 0
 * and a loading-more footer always in the last position, and lets the user join clubs straight
 * from each row. The data list is indexed separately from adapter positions, so setStyle decides
 * whether positions are shifted by one for the header. Tapping a row's join button either opens
 * the detail screen, opens the verification screen, or sends a join request. The adapter receives
 * that request's REST callbacks itself, marks the group active, refreshes the row and posts events
 * so other club screens update.
 */
package com.taltevo.android.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.group.AllClubActivity;
import com.taltevo.android.group.ClubActivity;
import com.taltevo.android.group.ClubDetailActivity;
import com.taltevo.android.group.JoinActivity;
import com.taltevo.android.group.SearchClubActivity;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.ClubLaunchpadShowEvent;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.group.RequestToJoinRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupJoinPolicy;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RestCallback {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    private Activity mActivity;
    /**
     * Holds the caller's list by reference after construction, so changes the caller makes to it
     * appear on the next notify call.
     */
    List<GroupDTO> mGroupDTOs = new ArrayList<>();
    /**
     * Starts true, so the footer's progress bar stays hidden until setStopLoadingMore(false) is
     * called.
     */
    private boolean isStopLoadingMore = true;

    public final int STYLE_NO_SEARCH = 0;
    public final int STYLE_WITH_SEARCH = 1;
    /**
     * Defaults to 0 (STYLE_NO_SEARCH) until setStyle is called; getItemCount, getItemViewType,
     * onBindViewHolder and onRestComplete all read it, so call setStyle before the list is first
     * laid out.
     */
    private int mStyle;
    public AllClubAdapter(Activity activity,Context context, List<GroupDTO> groupDTOs) {
        mActivity = activity;
        mContext = context;
        mGroupDTOs = groupDTOs;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_frame, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_all_club, parent, false);
                return new ViewHolder(itemView);
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_more, parent, false);
                return new FooterViewHolder(footerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows read data; the footer just shows or hides its progress bar, and the
        // header needs no binding.
        if (holder instanceof ViewHolder) {
            int index = position;
            // the search header takes position 0
            if (mStyle == STYLE_WITH_SEARCH) {
                index = index - 1;
            }
            // Example with search and 3 groups: position 1 reads index 0, position 3 reads index
            // 2.
            GroupDTO groupDTO = mGroupDTOs.get(index);

            ((ViewHolder) holder).mContainer.setTag(index);
            ((ViewHolder) holder).mJoin.setTag(index);

            RequestManager.applyPortrait(((ViewHolder) holder).mLogo, groupDTO.getAvatarUrl());

            if (!TextUtils.isEmpty(groupDTO.getName())) {
                ((ViewHolder) holder).mName.setText(Html.fromHtml(groupDTO.getName().trim()));
            } else {
                ((ViewHolder) holder).mName.setText("");
            }
            ;

            // A joined club gets a grey, disabled button; otherwise the button is themed and
            // enabled so it can start a join.
            if (ClubHelper.isJoined(groupDTO)) {
                ((ViewHolder) holder).mJoin.setBackgroundResource(R.drawable.btn_hollow_circle_grey);
                ((ViewHolder) holder).mJoin.setText("√  已加入");
                ((ViewHolder) holder).mJoin.setEnabled(false);
            } else {
                ((ViewHolder) holder).mJoin.setBackgroundResource(R.drawable.btn_hollow_circle_theme);
                ((ViewHolder) holder).mJoin.setText("+  加入");
                ((ViewHolder) holder).mJoin.setEnabled(true);
            }

            // A null member count hides the count label entirely (GONE), so it takes no space.
            if (groupDTO.getMemberCount() != null) {
                ((ViewHolder) holder).mCount.setText("已加入" + groupDTO.getMemberCount() + "人");
                ((ViewHolder) holder).mCount.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mCount.setVisibility(View.GONE);
            }

            // The join-policy icon only appears for clubs whose policy code equals NEED_APPROVE.
            if (groupDTO.getJoinPolicy() == GroupJoinPolicy.NEED_APPROVE.getCode()) {
                ((ViewHolder) holder).mImgJoinPolicy.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mImgJoinPolicy.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE hides the last row's divider but keeps its space.
            if (index == mGroupDTOs.size() - 1) {
                ((ViewHolder) holder).mDivider.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) holder).mDivider.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setVisibility(isStopLoadingMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mStyle == STYLE_WITH_SEARCH) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }
        // Example without search and 3 groups: getItemCount is 4, so position 3 is the footer and
        // positions 0 to 2 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setStopLoadingMore(boolean isStopLoadingMore) {
        this.isStopLoadingMore = isStopLoadingMore;
        // A full refresh is needed so the footer is rebound with the new visibility.
        notifyDataSetChanged();
    }

    public boolean isStopLoadingMore() {
        return isStopLoadingMore;
    }


    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, and a second for the search header when
        // searching is on.
        if(mStyle == STYLE_NO_SEARCH){
            return mGroupDTOs.size() + 1;
        } else {
            return mGroupDTOs.size() + 2;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLayoutSearch;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mLayoutSearch = (LinearLayout) itemView.findViewById(R.id.layout_search);
            mLayoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchClubActivity.actionActivity(mContext, 1, null);
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_more);
        }

        public void setVisibility(int visibility) {
            progressBar.setVisibility(visibility);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainer;
        NetworkImageView mLogo;
        TextView mName;
        TextView mCount;
        ImageView mImgJoinPolicy;
        TextView mJoin;
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
            mLogo = (NetworkImageView) itemView.findViewById(R.id.logo);
            mName = (TextView) itemView.findViewById(R.id.name);
            mCount = (TextView) itemView.findViewById(R.id.count);
            mImgJoinPolicy = (ImageView) itemView.findViewById(R.id.img_join_policy);
            mJoin = (TextView) itemView.findViewById(R.id.join);
            mDivider = itemView.findViewById(R.id.divider);

            mContainer.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // The tag holds the data index set in onBindViewHolder, not the adapter
                    // position.
                    int index = (int) v.getTag();
                    GroupDTO groupDTO = mGroupDTOs.get(index);
                    ClubDetailActivity.actionActivity(mContext, groupDTO.getId());
                }
            });

            mJoin.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    int index = (int) v.getTag();
                    GroupDTO groupDTO = mGroupDTOs.get(index);
                    // Joined clubs open their detail page; clubs needing verification open the
                    // join form; any other club is joined directly with an empty request text.
                    if (ClubHelper.isJoined(groupDTO)) {
                        ClubDetailActivity.actionActivity(mContext, groupDTO.getId());
                    } else {
                        if (ClubHelper.isNeedVerify(groupDTO)) {
                            JoinActivity.actionActivity(v.getContext(), groupDTO.getId());
                        } else {
                            requestToJoin(v.getContext(), groupDTO.getId(), "", index);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a join request and registers this adapter as its callback, so the outcome arrives in
     * onRestComplete or onRestError.
     */
    final void requestToJoin(Context context, Long groupId, String requestText, int index) {
        RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
        cmd.setGroupId(groupId);
        cmd.setRequestText(requestText);
        RequestToJoinRequest request = new RequestToJoinRequest(context, cmd);
        // The request id carries the data index, which is how onRestComplete finds the group
        // again; the list must keep the same order until the response arrives.
        request.setId(index);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        int index = request.getId();
        GroupDTO groupDTO = mGroupDTOs.get(index);
        // Only groups that join without verification are switched to ACTIVE locally.
        if (!ClubHelper.isNeedVerify(groupDTO)) {
            groupDTO.setMemberStatus(GroupMemberStatus.ACTIVE.getCode());

            // Converts the data index back to an adapter position, adding one when the search
            // header occupies position 0.
            notifyItemChanged(mStyle == STYLE_WITH_SEARCH ? index + 1 : index);

            // When the global club count shows no joined clubs yet, the first join either opens
            // the club screen or posts a launchpad event, depending on ClubConstant.enterType.
            if (ClubConstant.MY_CLUB_COUNT > 0) {
                //有已加入的club
            } else {
                //还没有加入任何一个club
                if(ClubConstant.enterType == 1){
                    ClubActivity.actionActivity(mContext);
                    // The list screen is closed only when it is an AllClubActivity, so the newly
                    // opened club screen replaces it.
                    if(mActivity instanceof AllClubActivity){
                        mActivity.finish();
                    }
                } else {
                    EventBus.getDefault().post(new ClubLaunchpadShowEvent(1));
                }
            }
            // Posted after every direct join so screens showing the user's own clubs can reload.
            EventBus.getDefault().post(new RefreshMyClubEvent(false));
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String msg) {
        // Errors change nothing, so the row keeps its enabled join button and the user can try
        // again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

}
