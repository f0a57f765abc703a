/*
 * Shows one repair task loaded from the server by task id, owner id and owner type, and lets the
 * user close it, complete it or reassign it. Callers start it through actionActivity or re-deliver
 * it through onNewIntent; parseArguments copies the extras into fields, and loadData sends a
 * detail request. onRestComplete routes the reply by request id to refreshUi, which fills the
 * texts, attachment banner, log list, ratings and action buttons. A successful close, or a return
 * from the completion screen, triggers loadData again so the new status shows. The banner
 * auto-advances through a handler message that reschedules itself every 3000 ms and pauses while
 * the page indicator reports movement.
 */
package com.taltevo.android.plugin.propertyrepair;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.adapter.DetailBannerAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.TaskTrackAdapter;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.CloseTaskRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.GetTaskDetailRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.CloseTaskCommand;
import com.taltevo.rest.pmtask.GetTaskDetailCommand;
import com.taltevo.rest.pmtask.GetTaskDetailRestResponse;
import com.taltevo.rest.pmtask.PmTaskAttachmentDTO;
import com.taltevo.rest.pmtask.PmTaskDTO;
import com.taltevo.rest.pmtask.PmTaskLogDTO;
import com.taltevo.rest.pmtask.PmTaskPrivilege;
import com.taltevo.rest.pmtask.PmTaskStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailsActivity extends BaseFragmentActivity implements RestCallback, CyclicCirclePageIndicator.OnPageScrollStateChanged {

	private TextView tvAssign;
	private TextView tvCloseTask;
	private TextView tvCompleteTask;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;
	private View lineAddress;
	private TextView tvAddress;
	private View lineStar;
	private TextView tvDetailsType;
	private ImageView imgRightArrow;
	private LinearLayout starLayout;
	private LinearLayout starLayoutParent;
	private View lineOperatorStar;
	private LinearLayout operatorStarLayout;
	private LinearLayout operatorStarLayoutParent;
	private View lineCategory;
	private TextView tvCategory;
	private RelativeLayout mBannerLayout;
	private ListView mListView;
	private TaskTrackAdapter mAdapter;
	private CyclicCirclePageIndicator mIndicator;
	/**
	 * Backing list shared with mAdapter; refreshUi replaces its contents and the details-link
	 * click scans it for a finishing log entry.
	 */
	ArrayList<PmTaskLogDTO> mDataList;
	/**
	 * Stays null until a non-empty attachment list arrives, and the auto-scroll handler stops when
	 * it is null.
	 */
	DetailBannerAdapter mBannerAdapter;
	ViewPager mPager;
	/**
	 * Request ids set on outgoing requests and matched in onRestComplete to tell a detail reply
	 * from a close reply.
	 */
	private final int REQUEST_DETAIL = 1;
	private final int REQUEST_CLOSE = 2;
	/**
	 * Set by the indicator callback; while true, startRefreshBanner cancels the pending
	 * auto-scroll instead of scheduling one.
	 */
	private boolean isBannerMoved;

	/**
	 * Extra keys written by actionActivity and read by parseArguments, so both must use the same
	 * constants.
	 */
	private static final String INTENT_TASK_ID = "task_id";
	private static final String INTENT_OWNER_ID = "owner_id";
	private static final String INTENT_OWNER_TYPE = "owner_type";
	/**
	 * Request code for the completion screen; onActivityResult reloads the task whenever it comes
	 * back with this code, whatever the result code.
	 */
	public static final int INTENT_REQUEST_HANDLE = 100;

	private static final int MSG_CODE_AUTO_SCROLL = 10;
	/**
	 * Each auto-scroll tick moves the banner one page forward and queues the next tick.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CODE_AUTO_SCROLL:
				if(mPager == null) {
					break;
				}

				if(mBannerAdapter == null) {
					break;
				}

				// Wraps past the last page, e.g. with 3 pages on item 2 the next index 3 is not
				// below 3, so it becomes 0; the jump is not animated.
				int currentItem = mPager.getCurrentItem() + 1;
				if(currentItem < mBannerAdapter.getCount()) {
				}else {
					currentItem = 0;
				}

				mPager.setCurrentItem(currentItem, false);

				if(mHandler == null) {
					break;
				}

				// A single page gets no further tick, so the loop stops until something schedules
				// it again.
				if(mBannerAdapter.getCount() <= 1) {
					break;
				}

				mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
			break;
			}
		};
	};
	/**
	 * Fields stay 0 or null when no extras were passed, and the detail request is then sent with
	 * those values.
	 */
	long taskId;
	long ownerId;
	String ownerType;

	/**
	 * The context must be an Activity because it is cast to one to apply the open transition.
	 */
	public static void actionActivity(Context context, long taskId, long ownerId, String ownerType) {
		Intent intent = new Intent(context, TaskDetailsActivity.class);
		intent.putExtra(INTENT_TASK_ID, taskId);
		intent.putExtra(INTENT_OWNER_ID, ownerId);
		intent.putExtra(INTENT_OWNER_TYPE, ownerType);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_details);
		setTitle("详情");
		parseArguments();
		initView();
		loadData();
	}

	/**
	 * Reloads the task that the new intent's extras name.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes parseArguments read the new extras instead of those of
		// the first launch.
		setIntent(intent);
		parseArguments();
		loadData();
	}

	/**
	 * Binds the views, attaches the empty log adapter and sizes the banner; the banner starts with
	 * no adapter and no indicator dots.
	 */
	private void initView() {
		mBannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
		mListView = (ListView) findViewById(R.id.lv_track);
		mDataList = new ArrayList<>();
		mAdapter = new TaskTrackAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		lineAddress = findViewById(R.id.line_address);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		lineStar = findViewById(R.id.line_star);
		tvDetailsType = (TextView) findViewById(R.id.tv_details_type);
		imgRightArrow = (ImageView) findViewById(R.id.img_track);
		starLayout = (LinearLayout) findViewById(R.id.layout_star);
		starLayoutParent = (LinearLayout) findViewById(R.id.layout_star_parent);
		lineOperatorStar = findViewById(R.id.line_opertorstar);
		operatorStarLayout = (LinearLayout) findViewById(R.id.layout_opertorstar);
		operatorStarLayoutParent = (LinearLayout) findViewById(R.id.layout_opertorstar_parent);
		lineCategory = findViewById(R.id.line_category);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvCloseTask = (TextView) findViewById(R.id.tv_close_task);
		tvCompleteTask = (TextView) findViewById(R.id.tv_complete_task);
		tvAssign = (TextView) findViewById(R.id.tv_assign);


		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CyclicCirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setCount(0);
		mPager.setAdapter(null);
		// The tick queued here finds no banner adapter and ends without rescheduling, so no
		// scrolling happens until refreshBanner supplies pages.
		autoRefreshBanner(true);
		tvTitle.setFocusable(true);
		tvTitle.setFocusableInTouchMode(true);
		tvTitle.requestFocus();
		// Banner height is two thirds of the screen width, e.g. 1080 px wide gives 720 px; the
		// params type means the banner's parent is expected to be a LinearLayout.
		int bannerHeight = (int) (DensityUtils.getScreenWidth(this) * 2.0 / 3.0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		mBannerLayout.setLayoutParams(layoutParams);

		tvCloseTask.setOnClickListener(mMildClickListener);
		tvCompleteTask.setOnClickListener(mMildClickListener);
		tvAssign.setOnClickListener(mMildClickListener);

	}

	private MildClickListener mMildClickListener = new MildClickListener() {
		@Override
		public void onMildClick(View v) {
			switch (v.getId()) {
			case R.id.tv_close_task:
				// Close asks for a reason in a dialog; cancel only dismisses, confirm passes the
				// trimmed text to requestCloseTask, which rejects empty input.
				View dialogView = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.dialog_input_new, null);
				final TextInputLayout layout = (TextInputLayout) dialogView.findViewById(R.id.text_input_layout);
				new AlertDialog.Builder(TaskDetailsActivity.this).setTitle("关闭理由").setView(dialogView)
						.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String content = layout.getEditText().getText().toString().trim();
						requestCloseTask(content);
					}
				}).create().show();
				break;
			case R.id.tv_complete_task:
				// Started for a result so onActivityResult can reload the task after completion.
				ReportTaskActivity.actionActivityForResult(TaskDetailsActivity.this, taskId, ownerId, ownerType, INTENT_REQUEST_HANDLE);
				break;
			case R.id.tv_assign:
				ChooseActivity.actionActivity(TaskDetailsActivity.this, 3, ownerType, ownerId);
				break;
			}
		}
	};

	/**
	 * Leaves the current field values untouched when the intent has no extras bundle.
	 */
	private void parseArguments() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			taskId = b.getLong(INTENT_TASK_ID, 0);
			ownerId = b.getLong(INTENT_OWNER_ID, 0);
			ownerType = b.getString(INTENT_OWNER_TYPE);
		}
	}

	/**
	 * Shows progress that is hidden again by onRestComplete for the detail request or by
	 * onRestError.
	 */
	private void loadData() {
		showProgress("正在加载...");
		GetTaskDetailCommand command = new GetTaskDetailCommand();
		command.setOwnerType(ownerType);
		command.setOwnerId(ownerId);
        command.setId(taskId);

		GetTaskDetailRequest request = new GetTaskDetailRequest(TaskDetailsActivity.this, command);
		//给请求设置对应的请求类型号，接口调用后，会回调onRestComplete(RestRequestBase request, RestResponseBase response)，并携带此requestId
		request.setId(REQUEST_DETAIL);
		request.setRestCallback(this);
		executeRequest(request.call());
		
	}

	/**
	 * Sends a close request with the reason and the current entity context as organization; when
	 * Utils.isNullString judges the reason empty, only a toast is shown and nothing is sent.
	 */
	final void requestCloseTask(String content) {
		if (!Utils.isNullString(content)) {
			showProgress("正在关闭...");
			CloseTaskCommand command = new CloseTaskCommand();
			command.setOrganizationId(EntityHelper.getEntityContextId());
			command.setOwnerType(ownerType);
			command.setOwnerId(ownerId);
			command.setId(taskId);
			command.setContent(content);
			CloseTaskRequest request = new CloseTaskRequest(TaskDetailsActivity.this, command);
			//给请求设置对应的请求类型号，接口调用后，会回调onRestComplete(RestRequestBase request, RestResponseBase response)，并携带此requestId
			request.setId(REQUEST_CLOSE);
			request.setRestCallback(this);
			executeRequest(request.call());

		} else {
			ToastManager.showToastShort(this, "关闭理由不能为空");
		}
	}


	/**
	 * Type 0 drives the first star row, any other type the operator row; a value of 0 hides the
	 * row and its divider. For star 3 over five child views, children 0 to 2 are visible and 3 and
	 * 4 turn INVISIBLE, so the row keeps its width.
	 */
	private void displayRate(int type, int star) {
		if(star == 0) {
			if(type == 0) {
				lineStar.setVisibility(View.GONE);
				starLayoutParent.setVisibility(View.GONE);
			} else {
				lineOperatorStar.setVisibility(View.GONE);
				operatorStarLayoutParent.setVisibility(View.GONE);
			}
		}else {
			if(type == 0) {
				lineStar.setVisibility(View.VISIBLE);
				starLayoutParent.setVisibility(View.VISIBLE);
				for(int i = 0; i < starLayout.getChildCount(); i++) {
					if(i < star) {
						starLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}else {
						starLayout.getChildAt(i).setVisibility(View.INVISIBLE);
					}
				}
			}else {
				lineOperatorStar.setVisibility(View.VISIBLE);
				operatorStarLayoutParent.setVisibility(View.VISIBLE);
				for(int i = 0; i < operatorStarLayout.getChildCount(); i++) {
					if(i < star) {
						operatorStarLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}else {
						operatorStarLayout.getChildAt(i).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Fills every part of the screen from one task; a null task leaves the screen as it was.
	 */
	private void refreshUi(PmTaskDTO pmTaskDTO) {

		if(pmTaskDTO == null) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The time shown is the one matching the current status; if that time is null, or the
		// status matches none of these, tvTime keeps its previous text.
		if(pmTaskDTO.getStatus() == PmTaskStatus.UNPROCESSED.getCode()) {
			if(pmTaskDTO.getUnprocessedTime() == null) {
			}else {
				tvTime.setText(format.format(pmTaskDTO.getUnprocessedTime()));
			}
		}else if(pmTaskDTO.getStatus() == PmTaskStatus.PROCESSING.getCode()) {
			if(pmTaskDTO.getProcessingTime() == null) {
			}else {
				tvTime.setText(format.format(pmTaskDTO.getProcessingTime()));
			}
		}else if(pmTaskDTO.getStatus() == PmTaskStatus.REVISITED.getCode()) {
			if(pmTaskDTO.getRevisitTime() == null) {
			}else {
				tvTime.setText(format.format(pmTaskDTO.getRevisitTime()));
			}
		}else if(pmTaskDTO.getStatus() == PmTaskStatus.PROCESSED.getCode()) {
			if(pmTaskDTO.getProcessedTime() == null) {
			}else {
				tvTime.setText(format.format(pmTaskDTO.getProcessedTime()));
			}
		}else if(pmTaskDTO.getStatus() == PmTaskStatus.CLOSED.getCode()) {
			if(pmTaskDTO.getClosedTime() == null) {
			}else {
				tvTime.setText(format.format(pmTaskDTO.getClosedTime()));
			}
		}

		tvTitle.setText((pmTaskDTO.getTaskCategoryName() == null ? "" : pmTaskDTO.getTaskCategoryName()));
		tvContent.setText(pmTaskDTO.getContent() == null ? "" : pmTaskDTO.getContent());
		
		// Address and its divider are hidden for a null or empty address.
		if(TextUtils.isEmpty(pmTaskDTO.getAddress())) {
			lineAddress.setVisibility(View.GONE);
			tvAddress.setVisibility(View.GONE);
		}else {
			lineAddress.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			tvAddress.setText("服务地点     " + pmTaskDTO.getAddress());
		}
		
		if(!TextUtils.isEmpty(pmTaskDTO.getCategoryName())) {
			tvCategory.setVisibility(View.VISIBLE);
			lineCategory.setVisibility(View.VISIBLE);
			tvCategory.setText("所属分类     " + (pmTaskDTO.getCategoryName() == null?"":pmTaskDTO.getCategoryName()));
		}else {
			tvCategory.setVisibility(View.GONE);
			lineCategory.setVisibility(View.GONE);
		}

		List<PmTaskAttachmentDTO> taskAttachments = pmTaskDTO.getAttachments();
		// A null or empty attachment list hides the banner without calling refreshBanner.
		if(taskAttachments == null) {
			mBannerLayout.setVisibility(View.GONE);
		}else {
			if(taskAttachments.isEmpty()) {
				mBannerLayout.setVisibility(View.GONE);
			}else {
				mBannerLayout.setVisibility(View.VISIBLE);
				refreshBanner(taskAttachments);
			}
		}

		List<PmTaskLogDTO> taskLogs = pmTaskDTO.getTaskLogs();

		// Logs replace the list only when non-empty, so a reply without logs keeps the entries
		// already shown.
		if(taskLogs == null) {

		}else {
			if(taskLogs.size() <= 0) {

			}else {
				mDataList.clear();
				mDataList.addAll(taskLogs);
				mAdapter.notifyDataSetChanged();
			}
		}

		// A missing rating counts as 0, which hides its row in displayRate.
		int star = pmTaskDTO.getStar() == null ? 0 : pmTaskDTO.getStar();
		displayRate(1, star);

		int operatorStar = pmTaskDTO.getOperatorStar() == null ? 0 : pmTaskDTO.getOperatorStar();
		displayRate(0, operatorStar);

		// Each privilege code in the shared permissions list makes the matching button visible,
		// compared case-insensitively; nothing here hides a button for an open task.
		if (null == ConstantPR.permissionsList) {
		}else {
			if (ConstantPR.permissionsList.size() > 0) {
				for (int i = 0; i < ConstantPR.permissionsList.size(); i++) {
					if (ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.ASSIGNTASK.getCode())) {
						tvAssign.setVisibility(View.VISIBLE);
					} else if (ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.CLOSETASK
							.getCode())) {
						tvCloseTask.setVisibility(View.VISIBLE);
					} else if (ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.COMPLETETASK
							.getCode())) {
						tvCompleteTask.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// For revisited, closed and processed tasks the code below hides all three actions,
		// overriding the permission pass above, and shows a details link; any other status hides
		// the link and stops here.
		if (pmTaskDTO.getStatus() == PmTaskStatus.REVISITED.getCode()) {//回访

		} else if (pmTaskDTO.getStatus() == PmTaskStatus.CLOSED.getCode()) {//关闭
		} else if (pmTaskDTO.getStatus() == PmTaskStatus.PROCESSED.getCode()) {//完成

		} else {
			tvDetailsType.setVisibility(View.GONE);
			imgRightArrow.setVisibility(View.GONE);
			return;
		}
		tvCloseTask.setVisibility(View.GONE);
		tvCompleteTask.setVisibility(View.GONE);
		tvAssign.setVisibility(View.GONE);
		tvDetailsType.setVisibility(View.VISIBLE);
		imgRightArrow.setVisibility(View.VISIBLE);
		if (pmTaskDTO.getStatus() == PmTaskStatus.REVISITED.getCode()) {
			tvDetailsType.setText("查看完成详情");
		} else if (pmTaskDTO.getStatus() == PmTaskStatus.PROCESSED.getCode()) {
			tvDetailsType.setText("查看完成详情");
		} else if (pmTaskDTO.getStatus() == PmTaskStatus.CLOSED.getCode()) {
			tvDetailsType.setText("查看关闭理由");
		}

		// Opens the first log entry, in list order, whose status is processed or closed and whose
		// content is not empty, passed on as JSON; if none matches, the click does nothing.
		tvDetailsType.setOnClickListener(new MildClickListener() {
			@Override
			public void onMildClick(View v) {
				for (int i = 0; i < mDataList.size(); i++) {
					byte status = mDataList.get(i).getStatus() == null ? 0 : mDataList.get(i).getStatus();
					String content = mDataList.get(i).getContent();
					if (status == PmTaskStatus.PROCESSED.getCode()
							|| status == PmTaskStatus.CLOSED.getCode()) {
						if (!Utils.isNullString(content)) {
							String s = GsonHelper.toJson(mDataList.get(i));
							HandleDetailsActivity.actionActivity(TaskDetailsActivity.this, s);
							break;
						}
					}
				}
			}
		});

	}

	/**
	 * Always cancels a pending tick first, so calling it twice never queues two; a new tick is
	 * queued after 3000 ms only when autoRefresh is true.
	 */
	private void autoRefreshBanner(boolean autoRefresh) {
		if(mHandler == null) {
		}else {
			mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
		}
		
		if(!autoRefresh) {
			return;
		}
		
		if(mHandler == null) {
			return;
		}
		
		mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
	}

	/**
	 * A non-empty list gets a fresh adapter, the indicator is reset to page 0 with one dot per
	 * attachment, and a tick is scheduled. A null or empty list cancels the tick and clears the
	 * pager, the dots and mBannerAdapter, but only when the indicator view exists.
	 */
	private void refreshBanner(List<PmTaskAttachmentDTO> banners) {

		if(banners == null) {
		}else {
			if(banners.size() == 0) {
			}else{
				mBannerAdapter = new DetailBannerAdapter(TaskDetailsActivity.this, banners);

				if (mPager == null) {

				}else {
					mPager.setAdapter(mBannerAdapter);
				}

				if (mIndicator == null) {

				}else {
					mIndicator.setCount(banners.size());
					mIndicator.setViewPager(mPager, 0);
				}

				startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);

				return;
			}
		}

		if(mHandler == null) {
		}else {
			mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
		}

		if(mPager == null) {

		}else {
			if (mIndicator == null) {

			}else {
				mIndicator.setCount(0);
				if (mPager == null) {

				}else {
					mPager.setAdapter(null);
				}
				mBannerAdapter = null;
			}
		}
	}

	/**
	 * Keeps at most one pending tick by removing any queued one before queueing another; while the
	 * banner is being moved it only cancels.
	 */
	private void startRefreshBanner(Handler handler, int what, int delay) {
		if(isBannerMoved) {
			handler.removeMessages(what);
			return;
		}

		if (handler.hasMessages(what)) {
			handler.removeMessages(what);
		}

		handler.sendEmptyMessageDelayed(what, delay);
	}

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		switch (request.getId()) {
		case REQUEST_DETAIL:
			hideProgress();
			if (request == null) {
				return false;
			}else {
				GetTaskDetailRestResponse restResponse = (GetTaskDetailRestResponse) response;
				if(restResponse != null) {
					PmTaskDTO pmTaskDTO = restResponse.getResponse();
					refreshUi(pmTaskDTO);
				}else {
					return false;
				}
			}
			break;
		case REQUEST_CLOSE:
			loadData();
			break;
		default:

			break;
		}
		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
		hideProgress();
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(INTENT_REQUEST_HANDLE == requestCode) {
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollStateChanged(boolean isBottom) {
		isBannerMoved = isBottom;
		startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
		super.onDestroy();
	}
}
