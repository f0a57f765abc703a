/*
 * Binds a list of club records to a RecyclerView, with an optional search row at the top. The
 * style value sets both the row count and whether position 0 is the header, and binding subtracts
 * one from the position in that mode so rows line up with list indexes. Each club row shows the
 * avatar, name, a lock icon, the member count, role badges and a pending-approval label; tapping a
 * row opens the club detail screen, and tapping the search row opens club search.
 */
package com.taltevo.android.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.group.ClubDetailActivity;
import com.taltevo.android.group.SearchClubActivity;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.ApprovalStatus;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupJoinPolicy;

import java.util.ArrayList;
import java.util.List;

public class MyClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context mContext;
    List<GroupDTO> mGroupDTOs;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * mStyle starts at 0, which equals STYLE_NO_SEARCH, so the header row appears only after
     * setStyle(STYLE_WITH_SEARCH) is called.
     */
    public final int STYLE_NO_SEARCH = 0;
    public final int STYLE_WITH_SEARCH = 1;
    private int mStyle;

    public MyClubAdapter(Context context, List<GroupDTO> groupDTOs) {
        this.mGroupDTOs = new ArrayList<GroupDTO>();
        this.mContext = context;
        // The caller's list is held by reference, so getItemCount and binding read whatever that
        // list holds at the time.
        this.mGroupDTOs = groupDTOs;
    }

    public void setStyle(int style){
        this.mStyle = style;
    }

    /**
     * An unknown view type falls through the switch and returns a null holder; getItemViewType
     * only ever produces the two known types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType){
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_frame, parent, false);
                vh = new HeaderViewHolder(headerView);
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_club, parent, false);
                vh = new ViewHolder(view);
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have no data to bind, so return before the position shift below.
        if(!(holder instanceof ViewHolder)){
            return;
        }
        // The search header takes the first row, so shift to the data index
        if(mStyle == STYLE_WITH_SEARCH){
            position --;
        }

        ((ViewHolder)holder).mContainer.setTag(position);

        GroupDTO groupDTO = mGroupDTOs.get(position);
        RequestManager.applyPortrait(((ViewHolder)holder).mLogo, groupDTO.getAvatarUrl());

        // The trimmed name is parsed as HTML so markup renders; an empty or null name clears the
        // text so a recycled row does not keep the previous club's name.
        if(!TextUtils.isEmpty(groupDTO.getName())){
            ((ViewHolder)holder).mName.setText(Html.fromHtml(groupDTO.getName().trim()));
        }else{
            ((ViewHolder)holder).mName.setText("");
        }
        // The lock icon shows only when the join policy code equals the NEED_APPROVE code.
        if(groupDTO.getJoinPolicy() == GroupJoinPolicy.NEED_APPROVE.getCode()) {
            ((ViewHolder) holder).mImgLock.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder) holder).mImgLock.setVisibility(View.GONE);
        }

        // A null member count is shown as zero.
        if(groupDTO.getMemberCount() != null){
            ((ViewHolder)holder).mNum.setText("已加入" + groupDTO.getMemberCount() + "人");
        }else{
            ((ViewHolder)holder).mNum.setText("已加入0人");
        }

        if(ClubHelper.isCreator(groupDTO)){
            ((ViewHolder)holder).mFlagCreator.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder)holder).mFlagCreator.setVisibility(View.GONE);
        }

        if(ClubHelper.isAdmin(groupDTO)){
            ((ViewHolder)holder).mFlagAdmin.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder)holder).mFlagAdmin.setVisibility(View.GONE);
        }

        // This runs after the creator and admin checks, so when isUser is true it hides both
        // badges whatever those checks set.
        if(ClubHelper.isUser(groupDTO)){
            ((ViewHolder)holder).mFlagAdmin.setVisibility(View.GONE);
            ((ViewHolder)holder).mFlagCreator.setVisibility(View.GONE);
        }

        // Only WAITING_FOR_APPROVING shows the status label; AGREEMENT, REJECTION and a null
        // status hide it, and any other code leaves its visibility as it was.
        if(groupDTO.getApprovalStatus() != null){
            ApprovalStatus approvalStatus = ApprovalStatus.fromCode(groupDTO.getApprovalStatus());
            switch (approvalStatus){
                case WAITING_FOR_APPROVING:
                    ((ViewHolder)holder).mStatus.setVisibility(View.VISIBLE);
                    break;
                case AGREEMENT:
                    ((ViewHolder)holder).mStatus.setVisibility(View.GONE);
                    break;
                case REJECTION:
                    ((ViewHolder)holder).mStatus.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }else{
            ((ViewHolder)holder).mStatus.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // In search style, only position 0 is the header; every other position is a club row.
        if(mStyle == STYLE_WITH_SEARCH){
            if(position == 0){
                return TYPE_HEADER;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // With a search row, one extra row is counted: for 3 clubs the count is 4, position 0 is
        // the header and position 3 binds index 2.
        if(mStyle == STYLE_NO_SEARCH){
            count = mGroupDTOs.size();
        }else{
            count = mGroupDTOs.size() + 1;
        }
        return count;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout mContainer;
        NetworkImageView mLogo;
        TextView mName;
        ImageView mImgLock;
        TextView mFlagCreator;
        TextView mFlagAdmin;
        TextView mNum;
        TextView mStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
            mLogo = (NetworkImageView)itemView.findViewById(R.id.logo);
            mName = (TextView)itemView.findViewById(R.id.name);
            mImgLock = (ImageView)itemView.findViewById(R.id.img_lock);
            mFlagCreator = (TextView) itemView.findViewById(R.id.flag_creator);
            mFlagAdmin = (TextView) itemView.findViewById(R.id.flag_admin);
            mNum = (TextView)itemView.findViewById(R.id.num);
            mStatus = (TextView)itemView.findViewById(R.id.status);

            itemView.setOnClickListener(new MildClickListener(){
                @Override
                public void onMildClick(View v) {
                    // The tag read here indexes mGroupDTOs directly, with no further header offset
                    // applied.
                    int position = (int)v.getTag();
                    GroupDTO groupDTO = mGroupDTOs.get(position);
                    ClubDetailActivity.actionActivity(mContext, groupDTO.getId());
                }
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLayoutSearch;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mLayoutSearch = (LinearLayout)itemView.findViewById(R.id.layout_search);
            mLayoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search row's click opens the search screen without reading any club data
                    // from the adapter.
                    SearchClubActivity.actionActivity(mContext, 1, null);
                }
            });
        }
    }

}
