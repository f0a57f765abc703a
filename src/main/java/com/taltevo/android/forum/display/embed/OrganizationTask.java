/*
 * Displays the progress of an organization task attached to a post, as a step graphic with a
 * timestamp for each stage reached. bindView parses the post's embedded JSON, and updateUI maps
 * the task status to a step drawable and fills the matching times. The class also holds an
 * OnTaskListener that callers can set.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.organization.OrganizationTaskDTO;
import com.taltevo.rest.organization.OrganizationTaskStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 处理进度
 */
public class OrganizationTask extends PostView {
	
	/**
	 * Shared by all instances; the pattern puts the date on one line and hours:minutes on the
	 * next.
	 */
	private static final SimpleDateFormat mSrcDateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm", Locale.US);

	private OrganizationTaskDTO dto;
	
	private LinearLayout layoutProcess, layoutTime;
	private TextView tvIdleTime, tvProcessTime, tvDoneTime;
	
	public OrganizationTask(Activity context, PostHandler handler, byte postType) {
		super(context, handler, postType);
	}

	@Override
	public View newView() {
		View view = View.inflate(context, Res.layout(context, "embed_organization_task"), null);
		layoutProcess = (LinearLayout) view.findViewById(Res.id(context, "layout_process"));
		layoutTime = (LinearLayout) view.findViewById(Res.id(context, "layout_time"));
		tvIdleTime = (TextView) view.findViewById(Res.id(context, "tv_waiting_time"));
		tvProcessTime = (TextView) view.findViewById(Res.id(context, "tv_processing_time"));
		tvDoneTime = (TextView) view.findViewById(Res.id(context, "tv_complete_time"));
		
		return view;
	}

	@Override
	public void bindView() {
		dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), OrganizationTaskDTO.class);
		if (dto != null) {//更新UI
			updateUI();
		}
	}
	
	private void updateUI() {
		if (dto == null)
			return;
		
		// fromCode gives null for a code it does not recognise, which is handled by the first
		// branch below.
		OrganizationTaskStatus status = OrganizationTaskStatus.fromCode(dto.getTaskStatus());
		// Made visible up front because the OTHER case hides it on an earlier call.
		layoutProcess.setVisibility(View.VISIBLE);
		
		//未知状态，隐藏时间
		if (status == null) {
			layoutProcess.setBackgroundResource(Res.drawable(context, "ic_step_idle"));
			layoutTime.setVisibility(View.GONE);
		} else {
			// Stays empty when there is no create time, which clears the idle label instead of
			// showing an earlier value.
			String idle = "";
			if (dto.getCreateTime() != null) {
				idle = mSrcDateFormat.format(new Date(dto.getCreateTime().getTime()));
			}
			
			// Each stage shows its own time plus all earlier ones: UNPROCESSED shows the idle time
			// only, PROCESSING adds the processing time, and PROCESSED adds the done time too. A
			// time view whose timestamp is null is made visible but keeps its old text.
			switch (status) {
			case UNPROCESSED:
				layoutProcess.setBackgroundResource(Res.drawable(context, "ic_step_idle"));
				tvIdleTime.setVisibility(View.VISIBLE);
				tvIdleTime.setText(idle);					
				break;	
			case PROCESSING:
				layoutProcess.setBackgroundResource(Res.drawable(context, "ic_step_process"));
				tvIdleTime.setVisibility(View.VISIBLE);
				tvIdleTime.setText(idle);
				tvProcessTime.setVisibility(View.VISIBLE);
				if (dto.getProcessingTime() != null) {
					tvProcessTime.setText(mSrcDateFormat.format(new Date(dto.getProcessingTime().getTime())));
				}
				break;
			case PROCESSED:
				tvIdleTime.setVisibility(View.VISIBLE);
				tvIdleTime.setText(idle);
				tvProcessTime.setVisibility(View.VISIBLE);
				if (dto.getProcessingTime() != null) {
					tvProcessTime.setText(mSrcDateFormat.format(new Date(dto.getProcessingTime().getTime())));
				}
				layoutProcess.setBackgroundResource(Res.drawable(context, "ic_step_done"));
				tvDoneTime.setVisibility(View.VISIBLE);
				if (dto.getProcessedTime() != null) {
					tvDoneTime.setText(mSrcDateFormat.format(new Date(dto.getProcessedTime().getTime())));
				}
				break;
			// Hides both layouts and returns early, which skips the line below that would show the
			// time row again.
			case OTHER:
				layoutProcess.setVisibility(View.GONE);
				layoutTime.setVisibility(View.GONE);
				return;
			default:
				break;
			}
			
			//显示时间
			layoutTime.setVisibility(View.VISIBLE);
		}
		
	}


	/** Told of the task actions taken on this post's task. */
	public interface OnTaskListener {
		void onAcceptTask(PostDTO postDTO);

		void onRefuseTask(PostDTO postDTO);

		void onGrabTask(PostDTO postDTO);
	}

	/**
	 * Stores whatever setOnTaskListener last passed in; passing null clears it.
	 */
	private OnTaskListener onTaskListener;

	public void setOnTaskListener(OnTaskListener onTaskListener) {
		this.onTaskListener = onTaskListener;
	}
}
