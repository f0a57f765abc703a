/*
 * Feeds a RecyclerView from a list the caller owns and fills. The adapter holds the caller's list
 * reference, so the caller must notify it after changing the list. While the caller says more
 * pages may come, a spinner footer follows the last attachment. Rows show a name and a formatted
 * size, and a click opens AttachmentInfoActivity with the generic file icon.
 */
package com.taltevo.android.vendor.modual.attachment.adater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.attachment.AttachmentInfoActivity;
import com.taltevo.rest.yellowPage.AttachmentDTO;

import java.util.List;

/**
 * Rows of attachments (icon, name, size); a click opens the attachment's info screen. While more
 * pages may come, a progress row closes the list.
 */
public class AttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Activity activity;
    private final List<AttachmentDTO> attachments;
    /**
     * It starts true, so no footer appears until the caller reports that more pages may follow.
     */
    private boolean stopLoadingMore = true;

    public AttachmentsAdapter(Activity activity, List<AttachmentDTO> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    public void setStopLoadingMore(boolean stopLoadingMore) {
        // The view is refreshed only when the flag actually changes, which avoids needless
        // rebinds.
        if (this.stopLoadingMore != stopLoadingMore) {
            this.stopLoadingMore = stopLoadingMore;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last attachment is the footer. getItemCount allows at most one
        // such position, equal to the list size.
        return position < attachments.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // With 10 attachments and more pages expected, the count is 11. With loading stopped it is
        // 10, and an empty list always gives 0, so a lone spinner never shows.
        return attachments.size() + (stopLoadingMore || attachments.isEmpty() ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBar.setLayoutParams(params);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // spinner.
            return new RecyclerView.ViewHolder(progressBar) { };
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(attachments.get(position));
        }
    }

    /**
     * 512 gives "512B", 1536 gives "1.5KB" and 3145728 gives "3.0MB". The bounds are powers of
     * 1024, and a null size gives an empty string. String.format uses the default locale, so the
     * decimal mark can differ.
     */
    private static String formatSize(Integer size) {
        if (size == null) {
            return "";
        }
        if (size < 1024) {
            return size + "B";
        }
        // Exactly 1048576 bytes fails this check and prints as "1.0MB".
        if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        }
        return String.format("%.1fMB", size / 1024f / 1024f);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivType;
        private final TextView tvName;
        private final TextView tvSize;

        ItemHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.iv_attachment_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_attachment_name);
            tvSize = (TextView) itemView.findViewById(R.id.tv_attachment_size);
        }

        void bind(final AttachmentDTO attachment) {
            // Every row gets the same generic icon whatever the file type.
            ivType.setImageResource(R.drawable.ic_file_other);
            tvName.setText(attachment.getName());
            tvSize.setText(formatSize(attachment.getFileSize()));
            // The listener is set again on every bind. A recycled holder therefore opens the
            // attachment now in its row, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttachmentInfoActivity.actionActivity(activity, attachment, R.drawable.ic_file_other);
                }
            });
        }
    }
}
