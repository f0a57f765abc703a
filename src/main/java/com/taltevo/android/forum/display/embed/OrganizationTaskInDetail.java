/*
 * Shows an organization task embedded in a post as a step indicator with a timestamp per stage,
 * plus a nested OrganizationTask view for actions. newView inflates the layout and places the
 * nested view in the options area. bindView decodes the task JSON, and updateUI binds the nested
 * view, picks the step background and the visible times from the task status, and registers this
 * view as the task listener. When the task is accepted or grabbed, the callback wraps the returned
 * PostDTO as the current post and binds again, so the display follows the new status.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.organization.OrganizationTaskDTO;
import com.taltevo.rest.organization.OrganizationTaskStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrganizationTaskInDetail extends PostView implements OrganizationTask.OnTaskListener {

    private LinearLayout layoutProcess;
    private LinearLayout layoutTime;
    private LinearLayout layoutOptions;
    private TextView tvIdleTime;
    private TextView tvProcessTime;
    private TextView tvDoneTime;

    /**
     * Static, so it is shared by all instances; it gives month-day and 24-hour time, e.g. 14:07 on
     * 5 March is shown as "03-05 14:07".
     */
    private static final SimpleDateFormat mSrcDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

    private OrganizationTask organizationTask;
    private OrganizationTaskDTO dto;

    public OrganizationTaskInDetail(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, R.layout.embed_organization_task_in_detail, null);
        layoutProcess = view.findViewById(R.id.layout_process);
        layoutTime = view.findViewById(R.id.layout_time);
        layoutOptions = view.findViewById(R.id.layout_options);
        tvIdleTime = view.findViewById(R.id.tv_waiting_time);
        tvProcessTime = view.findViewById(R.id.tv_processing_time);
        tvDoneTime = view.findViewById(R.id.tv_complete_time);

        // One nested task view is created per inflated view and reused across binds.
        organizationTask = new OrganizationTask(context, handler, type);
        layoutOptions.addView(organizationTask.getView());
        return view;
    }

    @Override
    public void bindView() {
        // On a null result the method returns early and leaves the previous display as it was.
        dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), OrganizationTaskDTO.class);
        if (dto == null) {
            return;
        }

        updateUI();
    }

    private void updateUI() {
        if(dto == null) {
            return;
        }

        // init
        organizationTask.bindData(post, true);
        final OrganizationTaskStatus status = OrganizationTaskStatus.fromCode(dto.getTaskStatus());
        // An unknown status code shows the idle step and hides the time row, and returns before
        // the listener is registered.
        if (status == null) {
            layoutProcess.setBackgroundResource(R.drawable.ic_step_idle);
            layoutTime.setVisibility(View.GONE);
            return;
        }

        // The creation time is formatted once and shown by every status; it stays an empty string
        // when absent.
        String idleText = "";
        if (dto.getCreateTime() == null) {

        } else {
            idleText = mSrcDateFormat.format(new Date(dto.getCreateTime().getTime()));
        }

        // Each status also shows the times of the earlier stages: PROCESSING shows the created and
        // processing times, while PROCESSED and REFUSED share one branch that shows all three with
        // the done background.
        switch (status) {
            case IDLE:
                layoutProcess.setBackgroundResource(R.drawable.ic_step_idle);

                tvIdleTime.setVisibility(View.VISIBLE);
                tvIdleTime.setText(idleText);
                break;
            case PROCESSING:
                layoutProcess.setBackgroundResource(R.drawable.ic_step_process);

                tvIdleTime.setVisibility(View.VISIBLE);
                tvIdleTime.setText(idleText);

                tvProcessTime.setVisibility(View.VISIBLE);
                if (dto.getProcessingTime() == null) {

                } else {
                    tvProcessTime.setText(mSrcDateFormat.format(new Date(dto.getProcessingTime().getTime())));
                }
                break;
            case PROCESSED:
            case REFUSED:
                tvIdleTime.setVisibility(View.VISIBLE);
                tvIdleTime.setText(idleText);

                tvProcessTime.setVisibility(View.VISIBLE);
                if (dto.getProcessingTime() == null) {

                } else {
                    tvProcessTime.setText(mSrcDateFormat.format(new Date(dto.getProcessingTime().getTime())));
                }

                layoutProcess.setBackgroundResource(R.drawable.ic_step_done);

                tvDoneTime.setVisibility(View.VISIBLE);
                if (dto.getProcessedTime() == null) {

                } else {
                    tvDoneTime.setText(mSrcDateFormat.format(new Date(dto.getProcessedTime().getTime())));
                }
                break;
        }

        // Reached only for a known status, so the time row shows for all four cases.
        layoutTime.setVisibility(View.VISIBLE);

        // Registered after each successful update so that accept and grab results come back to
        // this view.
        organizationTask.setOnTaskListener(this);
    }

    @Override
    public void onAcceptTask(PostDTO postDTO) {
        if(postDTO == null) {
            return;
        }
        // The updated post replaces the current one, and bindView decodes its JSON again and
        // rebinds the nested view.
        post = Post.wrap(postDTO);
        bindView();
    }

    @Override
    public void onRefuseTask(PostDTO postDTO) {

    }

    @Override
    public void onGrabTask(PostDTO postDTO) {
        if(postDTO == null) {
            return;
        }
        // Grabbing is handled the same way as accepting: a non-null result becomes the post and is
        // rebound.
        post = Post.wrap(postDTO);
        bindView();
    }
}
