/*
 * Shows a list of comment posts in a RecyclerView, followed by one load-more footer row at the
 * end. getItemCount adds one to the list size, and getItemViewType gives the footer type only to
 * the final position. Each item holder fills in the avatar, name and time from the PostDTO. It
 * hands the post body to its own PostViewController and swaps the content area when that
 * controller reports a change. Taps and long presses on a row pass the adapter position and the
 * bound DTO to the listeners. setStopLoadingMore hides or shows the footer's loading view and
 * rebinds every row.
 */
package com.taltevo.android.modual.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.PostViewController;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.rest.forum.PostDTO;

import java.util.List;

public class ActivityCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; TYPE_FOOTER is used only for the last position.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Activity mContext;
    private List<Post> mPosts;

    /**
     * When true, the footer's loading view is set to GONE; it changes only through
     * setStopLoadingMore.
     */
    private boolean isStopLoadingMore;

    private PostHandler mPostHandler;

    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Read by each ViewHolder's click handler; while it is null, taps on a row do nothing.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The list is held by reference, so the caller's later changes to it show up once the adapter
     * is notified.
     */
    public ActivityCommentAdapter(Activity context, PostHandler handler, List<Post> data) {
        this.mContext = context;
        this.mPostHandler = handler;
        this.mPosts = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_comment, parent, false));
                break;
            case TYPE_FOOTER:
                viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;

            // The header fields are bound from the DTO first, then the controller binds the whole
            // Post. The content area is rebuilt only when the controller's bindData returns true,
            // so otherwise a recycled holder keeps its current content view.
            viewHolder.bindData(mPosts.get(position).getPostDTO());
            boolean changed = viewHolder.mController.bindData(mPosts.get(position));
            if (changed) {
                viewHolder.onContentTypeChanged();
            }
        } else if (holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).setVisibility(isStopLoadingMore? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 posts getItemCount is 4, so position 3 gives 3+1 == 4 and becomes the
        // footer, while positions 0 to 2 are items.
        return (position + 1 == getItemCount())? TYPE_FOOTER : TYPE_ITEM;
    }


    // One extra row for the load-more footer
    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer; an empty list gives just the
        // footer.
        return mPosts != null? mPosts.size() + 1 : 0;
    }

    public void setStopLoadingMore(boolean isStopLoadingMore) {
        this.isStopLoadingMore = isStopLoadingMore;
        // Rebinds all rows, so onBindViewHolder applies the new footer visibility.
        notifyDataSetChanged();
    }

    public boolean isStopLoadingMore() {
        return this.isStopLoadingMore;
    }

    /**
     * Keeps the views for one row and mPostDTO, the DTO bound last, which the click callbacks
     * report.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        LinearLayout mLayoutContainer;
        CircleImageView mImgCircleAvatar;
        TextView mTvName;
        TextView mTvTime;
        ViewGroup mContentView;

        PostViewController mController;

        PostDTO mPostDTO;

        public ViewHolder(View itemView) {
            super(itemView);
            // One controller is made per holder and reused across rebinds. It needs the outer
            // adapter's context and handler, which is why this is an inner class.
            mController = new PostViewController(mContext, mPostHandler, true);

            mLayoutContainer = (LinearLayout) itemView.findViewById(R.id.layout_container);
            mImgCircleAvatar = (CircleImageView) itemView.findViewById(R.id.img_circle_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mContentView = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }

        public void bindData(PostDTO postDTO){
            mPostDTO = postDTO;
            RequestManager.applyPortrait(mImgCircleAvatar, R.drawable.default_avatar_person, postDTO.getCreatorAvatarUrl());
            mTvName.setText(mPostDTO.getCreatorNickName());
            mTvTime.setText(TimeUtils.format4Post(postDTO.getCreateTime()));
            mLayoutContainer.setOnClickListener(mMildClickListener);
            mLayoutContainer.setOnLongClickListener(this);
        }

        private MildClickListener mMildClickListener = new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_container:
                        // The tap is ignored when there is no listener, nothing has been bound, or
                        // the DTO has no creator uid.
                        if (mOnItemClickListener != null && null != mPostDTO && null != mPostDTO.getCreatorUid()) {
                            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the
                            // row is being removed, and that value is passed on unchanged.
                            mOnItemClickListener.onItemClick(getAdapterPosition(), mPostDTO);
                        }
                        break;
                }
            }
        };

        @Override
        public boolean onLongClick(View view) {
            // Returns true to consume the long press only when it was forwarded; returning false
            // lets the system handle it as usual.
            if (mOnItemLongClickListener != null && mPostDTO != null) {
                mOnItemLongClickListener.onItemLongClick(getAdapterPosition(), mPostDTO);
                return true;
            }
            return false;
        }

        public void onContentTypeChanged() {
            View view = mController.getContentView();
            // Old content is cleared first so a recycled row never holds two content views; when
            // the controller has no view, the area collapses.
            mContentView.removeAllViews();
            if(null != view) {
                mContentView.addView(view);
                mContentView.setVisibility(View.VISIBLE);
            } else {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private View loadingView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading_view);
        }

        /**
         * Visibility is applied to the inner loading view, not to the row, so the footer row stays
         * in the list even when hidden.
         */
        public void setVisibility(int visibility) {
            loadingView.setVisibility(visibility);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, PostDTO postDTO);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PostDTO postDTO);
    }
}
