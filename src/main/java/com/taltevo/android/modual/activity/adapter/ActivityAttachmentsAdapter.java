/*
 * Feeds a RecyclerView with one row per attachment and then a single footer row. getItemCount adds
 * one to the list size, getItemViewType marks the last position as the footer, and the create and
 * bind methods branch on that type. The list is held by reference, so the caller changes it and
 * then notifies the adapter; setStopLoadingMore is the only method that notifies on its own. Item
 * rows keep the bound attachment so their click opens the current one after recycling.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.AttachmentUtils;
import com.taltevo.rest.activity.ActivityAttachmentDTO;

import java.util.List;

/**
 * Lists an activity's attachments (type icon, name, size), plus one trailing load-more footer
 * row. Tapping a row opens the attachment through ActivityUtils.showAttachmentInfo.
 */
public class ActivityAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<ActivityAttachmentDTO> mAttachments;
    /** When true the footer row stays but its loading view is hidden. */
    private boolean isStopLoadingMore;

    public ActivityAttachmentsAdapter(Context context, List<ActivityAttachmentDTO> attachments) {
        this.mContext = context;
        this.mAttachments = attachments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.recycler_load_more, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.recycler_item_activity_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class is enough because the holder was created for the type that
        // getItemViewType gave this same position.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(mAttachments.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).loadingView.setVisibility(isStopLoadingMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 attachments the count is 4, so position 3 gives TYPE_FOOTER and positions 0 to 2
        // map straight onto list indexes.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /** One extra row for the load-more footer. */
    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer, while an empty list yields just
        // the footer.
        return mAttachments != null ? mAttachments.size() + 1 : 0;
    }

    public void setStopLoadingMore(boolean isStopLoadingMore) {
        this.isStopLoadingMore = isStopLoadingMore;
        // Rebinds every row, which is how the footer picks up the new visibility.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvType;
        TextView mTvName;
        TextView mTvSize;
        ActivityAttachmentDTO mAttachment;

        ViewHolder(View itemView) {
            super(itemView);
            mIvType = (ImageView) itemView.findViewById(R.id.iv_attachment_type);
            mTvName = (TextView) itemView.findViewById(R.id.tv_attachment_name);
            mTvSize = (TextView) itemView.findViewById(R.id.tv_attachment_size);
            // Set once per holder; it reads mAttachment at click time, so it follows whatever
            // bindData last stored.
            itemView.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    ActivityUtils.showAttachmentInfo(mContext, mAttachment);
                }
            });
        }

        void bindData(ActivityAttachmentDTO attachment) {
            mAttachment = attachment;
            mIvType.setImageResource(AttachmentUtils.getAttachmentTypeImageResId(attachment.getName()));
            mTvName.setText(attachment.getName());
            // A null size clears the text so a recycled row never shows the previous size;
            // otherwise the byte count is formatted with units, e.g. 2048 as about 2 KB.
            mTvSize.setText(attachment.getFileSize() == null ? ""
                    : Formatter.formatFileSize(mContext, attachment.getFileSize()));
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        View loadingView;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading_view);
        }
    }
}
