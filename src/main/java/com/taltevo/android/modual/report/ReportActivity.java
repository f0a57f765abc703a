/*
 * Screen for reporting a target, opened with a feedback type, a target type and a target id as
 * extras. The list shows the report_item strings, and a tap marks one row with a check icon and
 * picks a content category. The confirm button sends these values, with the user's contact and
 * typed text, as a FeedbackCommand through FeedbackRequest. This activity is the request's
 * callback: state changes drive the button look, and a 200 result shows a dialog whose confirm
 * closes the screen.
 */
package com.taltevo.android.modual.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.rest.user.FeedbackRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.ListInScrollSupporter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.FeedbackCommand;
import com.taltevo.rest.user.UserInfo;

/** 举报详情页 */
@Router(value = "report/detail", byteParams = { "feedback_type", "target_type" }, longParams = { "target_id" })
public class ReportActivity extends BaseFragmentActivity implements RestCallback {
	// These keys must match the names in the Router annotation so that routed and direct launches
	// fill the same extras.
	private static final String KEY_FEEDBACK_TYPE = "feedback_type";
	private static final String KEY_TARGET_TYPE = "target_type";
	private static final String KEY_TARGET_ID = "target_id";

	public static void actionActivity(Context context, Byte feedbackType, Byte targetType, long postId) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(KEY_FEEDBACK_TYPE, feedbackType);
		intent.putExtra(KEY_TARGET_TYPE, targetType);
		intent.putExtra(KEY_TARGET_ID, postId);
		context.startActivity(intent);
	}
	
	long postId; 
	Byte targetType; 
	Byte feedbackType;
	// Stays 0 until a row is tapped; the request is sent with whatever value is current.
	int contentCategory;  
	String[] mReportItem;
	ListView mListView;
	CleanableEditText mEditText;
	private SubmitButton mButton;
	private TextView tvDesc;
	private ReportListAdapter mAdapter;
	private MildClickListener mMildClickListener = new MildClickListener() {
		@Override
		public void onMildClick(View v) {
			switch (v.getId()) {
			case R.id.report_button_confirm: {
				FeedbackCommand cmd = new FeedbackCommand();
				UserInfo userInfo = UserCacheSupport.get(ReportActivity.this);
				cmd.setFeedbackType(feedbackType);
				cmd.setTargetId(postId);
				cmd.setTargetType(targetType);
				// Uses the first phone number of the cached user as the contact.
				cmd.setContact(userInfo.getPhones().get(0));
				cmd.setContentCategory(contentCategory);
				cmd.setContent(mEditText.getText().toString());
				FeedbackRequest request = new FeedbackRequest(ReportActivity.this, cmd);
				request.setRestCallback(ReportActivity.this);
				executeRequest(request.call());
				break;
			}
			}
		}
	};

	private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
		@Override
		public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes list child i to be item i, so each item needs a child view at its own index.
			for (int i = 0; i < mReportItem.length; i++) {
				View v = mListView.getChildAt(i);
				ImageView mImageView = (ImageView) v.findViewById(R.id.select_item_iv);
				if (i == position) {
					mImageView.setVisibility(View.VISIBLE);
				} else {
					mImageView.setVisibility(View.INVISIBLE);
				}
			}

			// Map the selected item to its content category
			switch (position) {
			case 0:
				contentCategory = 11;
				break;
			case 1:
				contentCategory = 12;
				break;
			case 2:
				contentCategory = 13;
				break;
			case 3:
				contentCategory = 14;
				break;
			case 4:
				contentCategory = 15;
				break;
			// Positions past the fifth row fall back to 0, the same as having made no choice.
			default:
				contentCategory = 0;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report);

		// The order matters: initData needs mListView from initViews, and initListener needs both
		// the list and mButton to exist.
		parseArgument();
		initViews();
		initData();
		initListener();
	}

	private void parseArgument() {
		Intent intent = getIntent();
		feedbackType = intent.getByteExtra(KEY_FEEDBACK_TYPE, (byte) 0);
		targetType = intent.getByteExtra(KEY_TARGET_TYPE, (byte) 0);
		postId = intent.getLongExtra(KEY_TARGET_ID, 0L);
	}

	private void initViews() {
		this.mListView = (ListView) findViewById(R.id.report_lv);
		this.mEditText = (CleanableEditText) findViewById(R.id.report_et_content);
		this.mButton = (SubmitButton) findViewById(R.id.report_button_confirm);
		this.tvDesc = (TextView) findViewById(R.id.textView1);
		// The report_notice text is formatted with the flavor_vi string, as the success dialog
		// text is.
		this.tvDesc.setText(getString(R.string.report_notice, getString(R.string.flavor_vi)));
	}

	private void initData() {
		mReportItem = getResources().getStringArray(R.array.report_item);
		mAdapter = new ReportListAdapter(this, mReportItem);
		mListView.setAdapter(mAdapter);

		// Called after the adapter is set, so the height can be computed from the adapter's rows.
		ListInScrollSupporter.setListViewHeightBasedOnChildren(mListView);
	}

	private void initListener() {
		this.mListView.setOnItemClickListener(mOnMildItemClickListener);
		this.mButton.setOnClickListener(mMildClickListener);
	}

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		// State 1: button back to normal
		mButton.updateState(1);
		// Any code other than 200 only resets the button; no dialog is shown and the screen stays
		// open.
		if (null == request || response.getErrorCode() != 200) {
			return true;
		}

		new AlertDialog.Builder(this).setMessage(getString(R.string.report_dialog_content, getString(R.string.flavor_vi)))
				.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing happens only from the dialog's confirm button, so the user sees
						// the message before the screen goes.
						ReportActivity.this.finish();
					}
				}).show();

		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errorCode, String message) {
		mButton.updateState(1);
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
		if (null == request) {
			return;
		}
		// RUNNING puts the button into its progress state, and DONE or QUIT returns it to state 1,
		// as onRestComplete and onRestError also do.
		switch (state) {
		case RUNNING:
			// State 2: button shows progress
			mButton.updateState(2);
			break;
		case DONE:
		case QUIT:
			mButton.updateState(1);
			break;
		default:
			break;
		}
	}
}
