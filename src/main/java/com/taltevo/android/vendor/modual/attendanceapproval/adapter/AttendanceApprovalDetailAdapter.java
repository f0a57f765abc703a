/*
 * Feeds a RecyclerView with an approval's history, drawn as a vertical timeline of rings and
 * connecting lines: all log entries come first, then the flow steps. setLogAndFlowList sorts
 * incoming DTOs into two lists by their type byte. getItemCount and getItemViewType treat those
 * two lists as one sequence: positions below the log count are logs, and the rest are flow steps
 * offset by that count. Both view holders read the shared lists and the colours cached in the
 * constructor. From these they set ring colour, title colour, the trailing vertical line and the
 * bottom margin of the row that ends the timeline.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.display.content.Imgs;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.attendanceapproval.AttendanceApprovalDetailActivity;
import com.taltevo.rest.approval.ApprovalLogAndFlowOfRequestDTO;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.news.AttachmentDescriptor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AttendanceApprovalDetailAdapter extends RecyclerView.Adapter {

    private static final String TAG = AttendanceApprovalDetailAdapter.class.getSimpleName();
    protected Activity mActivity;
    private Resources mResources;

    /**
     * Colours are resolved once here so every bind reuses them; 020 (ring) and 104 (title) mark
     * the highlighted row, and 006 and 007 mark the other rows.
     */
    private final int mColor006;
    private final int mColor007;
    private final int mColor104;
    private final int mColor020;

    /**
     * Logs and flow steps are kept apart, and all logs are shown before any flow step;
     * setLogAndFlowList only clears and appends, so neither list is reassigned.
     */
    private List<ApprovalLogAndFlowOfRequestDTO> mLogList = new ArrayList<>();
    private List<ApprovalLogAndFlowOfRequestDTO> mFlowList = new ArrayList<>();

    /**
     * These match the DTO type byte and also serve as the view types returned by getItemViewType.
     */
    public static final int LOG = 1;
    public static final int FLOW = 2;

    public AttendanceApprovalDetailAdapter(AttendanceApprovalDetailActivity activity) {
        super();

        mActivity = activity;
        mResources = mActivity.getResources();
        mColor006 = mResources.getColor(R.color.sdk_color_006);
        mColor007 = mResources.getColor(R.color.sdk_color_007);
        mColor104 = mResources.getColor(R.color.sdk_color_104);
        mColor020 = mResources.getColor(R.color.sdk_color_020);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // An unmatched viewType would return null, but getItemViewType only ever yields LOG or
        // FLOW.
        switch (viewType) {
            case LOG:
                View logItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_approval_detail_log, parent, false);
                viewHolder = new LogViewHolder(mActivity, logItem);
                break;
            case FLOW:
                View flowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_approval_detail_flow, parent, false);
                viewHolder = new FlowViewHolder(flowItem);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)){
            case LOG:
                LogViewHolder logHolder = (LogViewHolder) holder;
                logHolder.bindLog(mLogList.get(position), position);
                break;
            case FLOW:
                FlowViewHolder flowHolder = (FlowViewHolder) holder;
                // Flow rows follow the logs, so the log count is subtracted: with 3 logs, adapter
                // position 5 binds mFlowList.get(2), and the holder receives this flow index, not
                // the adapter position.
                position = position - mLogList.size();
                flowHolder.bindFlow(mFlowList.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {

        // The total is simply logs plus flow steps, matching the index split used in
        // getItemViewType and onBindViewHolder.
        int logCount = mLogList == null ? 0 : mLogList.size();
        int flowCount = mFlowList == null ? 0 : mFlowList.size();
        int count = 0;
        count += logCount;
        count += flowCount;
        return count;
    }

    /**
     * With isRefresh false, new entries are appended after existing ones of the same type, so
     * order within each list is kept across pages. Null or empty input only shows a toast, after
     * any refresh clearing has already happened. DTOs whose type is neither LOG nor FLOW are
     * dropped. No change notification is sent from here.
     */
    public void setLogAndFlowList(List<ApprovalLogAndFlowOfRequestDTO> responseDtoList, boolean isRefresh) {

        if(isRefresh) {
            mLogList.clear();
            mFlowList.clear();
        }

        int size = responseDtoList == null ? 0 : responseDtoList.size();
        if (size <= 0) {
            ToastManager.showToastShort(mActivity, R.string.punch_non_existent_data);
        } else {
            for (int i = 0; i < size; i++) {
                ApprovalLogAndFlowOfRequestDTO dto = responseDtoList.get(i);
                Byte type = dto.getType();
                if (type == LOG) {
                    mLogList.add(dto);
                }else if (type == FLOW) {
                    mFlowList.add(dto);
                }

            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 2 logs, positions 0 and 1 are LOG and position 2 onward is FLOW.
        int type = LOG;
        if (position < mLogList.size()) {
            type = LOG;
        } else {
            type = FLOW;
        }
        return type;
    }

    /**
     * Binds one log entry: its time, heading, optional remark and optional image grid, plus the
     * timeline decoration that depends on whether it ends the list.
     */
    private class LogViewHolder extends RecyclerView.ViewHolder {

        private View mRoot;
        private TextView mDate;
        private View mLine1, mLine2;
        private View mCircleRing;
        private TextView mTitle;
        private View mLineHorizontal;
        private TextView mReason;
        private FrameLayout mFrameImage;
        private Imgs imgs;
        private GridLayout imgsGridLayout;
        private View imgsView;

        public LogViewHolder(Activity activity, View itemView) {
            super(itemView);
            mActivity = activity;
            mRoot = itemView;
            mLine1 = itemView.findViewById(R.id.line_vertical_1);
            mCircleRing = itemView.findViewById(R.id.circle_ring);
            // mutate() gives this row its own ring drawable, so setColor during bind does not
            // recolour rings in other rows that share the same drawable state.
            mCircleRing.getBackground().mutate();
            mLine2 = itemView.findViewById(R.id.line_vertical_2);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLineHorizontal = itemView.findViewById(R.id.line_horizontal);
            mReason = (TextView) itemView.findViewById(R.id.tv_reason);
            mFrameImage = (FrameLayout) itemView.findViewById(R.id.frame_image);
        }

        public void bindLog(ApprovalLogAndFlowOfRequestDTO dto, int position) {

            // The DTO title is shown as the heading; the date text comes from the create
            // timestamp.
            String createTime = dto.getTitle();
            Timestamp timestamp = dto.getCreateTime();
            String logContent = dto.getRemark();
            List<AttachmentDescriptor> attachments = dto.getAttachmentList();

            mDate.setText(DateUtils.getTimeWithOutYearAndMillis(timestamp.getTime()));
            mTitle.setText(createTime);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mRoot.getLayoutParams();
            // This is true only for the last log when there are no flow steps. That row ends the
            // timeline, so its lower line is hidden, its ring takes the highlight colour and it
            // gets a bottom margin.
            if (getItemCount() == mLogList.size() && position == mLogList.size() - 1) {
                mLine2.setVisibility(View.GONE);
                GradientDrawable drawable = ((GradientDrawable) (mCircleRing.getBackground()));
                drawable.setColor(mColor020);

                lp.setMargins(0, 0, 0, mResources.getDimensionPixelSize(R.dimen.margin_medium));
            } else {
                mLine2.setVisibility(View.VISIBLE);
                GradientDrawable background = (GradientDrawable) (mCircleRing.getBackground());
                background.setColor(mColor006);

                // The margin is reset here because holders are recycled and may still carry the
                // last-row margin.
                lp.setMargins(0, 0, 0, 0);
            }
            mRoot.setLayoutParams(lp);

            // Set true when a remark or attachments are shown; it then makes the horizontal
            // divider above them visible.
            boolean isHide = false;

            if (TextUtils.isEmpty(logContent)) {
                mReason.setVisibility(View.GONE);
            } else {
                mReason.setText(logContent);
                mReason.setVisibility(View.VISIBLE);
                isHide = true;
            }

            if (attachments != null) {

                if (attachments.size() > 0) {
                    mFrameImage.setVisibility(View.VISIBLE);

                    // The Imgs view is built once per holder and kept in the frame; a recycled
                    // holder reuses it and only rebinds data.
                    int childCount = mFrameImage.getChildCount();
                    if (childCount == 0) {
                        imgs = new Imgs((Activity)mFrameImage.getContext(), null, (byte) 0);
                        imgsView = imgs.getView();
                        mFrameImage.addView(imgsView);
                        imgsGridLayout = (GridLayout) imgsView.findViewById(R.id.forum_item_gl_images);
                    }

                    // Attachment descriptors are copied into a new Post so that the forum Imgs
                    // widget can render them.
                    Post post = new Post();
                    PostDTO postDTO = new PostDTO();
                    List<AttachmentDTO> attachmentDTOs = new ArrayList<>();
                    int size = attachments == null ? 0 : attachments.size();
                    for (int i = 0; i < size; i++) {
                        AttachmentDTO attachmentDTO = new AttachmentDTO();
                        AttachmentDescriptor descriptor = attachments.get(i);
                        attachmentDTO.setContentType(descriptor.getContentType());
                        attachmentDTO.setContentUrl(descriptor.getContentUrl());
                        attachmentDTO.setContentUri(descriptor.getContentUri());

                        attachmentDTOs.add(attachmentDTO);
                    }

                    postDTO.setAttachments(attachmentDTOs);
                    post.setPostDTO(postDTO);
                    imgs.bindData(post, true);

                    // 单张图片
                    if (size == 1) {
                        View child = imgsGridLayout.getChildAt(0);
                        ViewGroup.LayoutParams params = child.getLayoutParams();
                        int width = mResources.getDimensionPixelSize(R.dimen.single_image_width);
                        int height = mResources.getDimensionPixelSize(R.dimen.single_image_height);
                        // setLayoutParams is skipped when the size already matches, which avoids
                        // an extra layout request on rebind.
                        if (params.width != width || params.height != height) {
                            params.width = width;
                            params.height = height;
                            child.setLayoutParams(params);
                        }
                    } else if (size != 0) {  // 多张图片，最多 9 张
                        // Only the first nine grid children are resized; for example, 12
                        // attachments resize children 0 through 8.
                        int imageSize = attachmentDTOs.size() < 9 ? attachmentDTOs.size() : 9;
                        int width = mResources.getDimensionPixelSize(R.dimen.multi_image_width);
                        int height = mResources.getDimensionPixelSize(R.dimen.multi_image_height);
                        View child = null;
                        ViewGroup.LayoutParams lpChild = null;
                        for (int i = 0; i < imageSize; i++) {
                            child = imgsGridLayout.getChildAt(i);
                            lpChild = child.getLayoutParams();

                            if (lpChild.width != width || lpChild.height != height) {
                                lpChild.width = width;
                                lpChild.height = height;
                                child.setLayoutParams(lpChild);
                            }
                        }
                    }
                    isHide = true;
                } else {
                    mFrameImage.setVisibility(View.GONE);
                }
            } else {
                mFrameImage.setVisibility(View.GONE);
            }

            // The divider is shown only when content follows the title.
            if (isHide) {
                mLineHorizontal.setVisibility(View.VISIBLE);
            } else {
                mLineHorizontal.setVisibility(View.GONE);
            }
            mDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds one flow step: its title plus ring and line styling. Its position is the index within
     * mFlowList, not the adapter position.
     */
    private class FlowViewHolder extends RecyclerView.ViewHolder {

        private View mRoot;
        private View mLine1, mLine2;
        private View mCircleRing;
        private TextView mTvTitle;

        public FlowViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView;
            mLine1 = itemView.findViewById(R.id.line_vertical_1);
            mCircleRing = itemView.findViewById(R.id.circle_ring);
            mCircleRing.getBackground().mutate();
            mLine2 = itemView.findViewById(R.id.line_vertical_2);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bindFlow(ApprovalLogAndFlowOfRequestDTO dto, int position) {

            String title = dto.getTitle();
            GradientDrawable background = (GradientDrawable) (mCircleRing.getBackground());
            // The first flow step is highlighted in both ring and text colour; every later step
            // uses the normal colours.
            if (position == 0) {
                background.setColor(mColor020);
                mTvTitle.setTextColor(mColor104);
            } else {
                background.setColor(mColor006);
                mTvTitle.setTextColor(mColor007);
            }

            mTvTitle.setText(title);

            // 去掉最后一个 下面的线
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mRoot.getLayoutParams();
            // The last flow step closes the timeline, so its lower line is hidden and a bottom
            // margin is added; other rows have the margin reset because holders are recycled.
            if (position == mFlowList.size() - 1) {
                mLine2.setVisibility(View.GONE);
                lp.setMargins(0, 0, 0, mResources.getDimensionPixelSize(R.dimen.margin_medium));
            } else {
                mLine2.setVisibility(View.VISIBLE);
                lp.setMargins(0, 0, 0, 0);
            }
            mRoot.setLayoutParams(lp);
        }
    }
}
