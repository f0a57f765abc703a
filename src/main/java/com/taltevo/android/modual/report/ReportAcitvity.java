/*
 * Lets the user report a target: they pick a reason from a list, type a description and submit
 * both as a FeedbackCommand. actionActivity packs the feedback type, target type and target id
 * into the intent, and parseArgument reads them back in onCreate. Tapping a row sets
 * contentCategory, and onClick sends the request with this activity as its callback.
 * onRestStateChanged shows progress, and onRestComplete shows a dialog on success that closes the
 * screen.
 */
package com.taltevo.android.modual.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.FeedbackRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmSingleDialog;
import com.taltevo.android.tools.ListInScrollSupporter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.FeedbackCommand;
import com.taltevo.rest.user.UserInfo;

public class ReportAcitvity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, RestCallback {

    /**
     * Intent extra keys shared by actionActivity and parseArgument; both sides must use the same
     * ones.
     */
    private static final String KEY_FEEDBACK_TYPE = "key_feedback_type";
    private static final String KEY_TARGET_TYPE = "key_target_type";
    private static final String KEY_TARGET_ID = "key_target_id";
    private ListView mListView;
    private ReportListAdapter mAdapter;
    private String[] mReportItem;
    private CleanableEditText mEditText;
    private Button mButton;
    private TextView tvDesc;

    private Byte feedbackType;
    private Byte targetType;
    private long postId;

    /**
     * Reason code sent with the report; it stays 0, CONTENT_CATEGORY_OTHERS, until a list row is
     * tapped.
     */
    private int contentCategory;

    public static void actionActivity(Context context, Byte feedbackType, Byte targetType, long postId) {
        Intent intent = new Intent(context, ReportAcitvity.class);
        intent.putExtra(KEY_FEEDBACK_TYPE, feedbackType);
        intent.putExtra(KEY_TARGET_TYPE, targetType);
        intent.putExtra(KEY_TARGET_ID, postId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_report"));

        // Arguments are parsed and views looked up before data and listeners are set, because
        // initData and initListener use mListView and mButton.
        parseArgument();
        initViews();
        initData();
        initListener();
    }

    private void parseArgument() {
        // When no byte is found under a key, the normal feedback type and the no-target type are
        // used; a missing target id becomes 0.
        feedbackType = getIntent().getByteExtra(KEY_FEEDBACK_TYPE, ReportConstant.FEEDBACK_TYPE_NORMAL);
        targetType = getIntent().getByteExtra(KEY_TARGET_TYPE, ReportConstant.TARGET_TYPE_NO_TARGET);
        postId = getIntent().getLongExtra(KEY_TARGET_ID, 0L);
    }
    private void initViews() {
        setTitle(getString(Res.string(this, "menu_report")));

        mListView = (ListView) findViewById(Res.id(this, "report_lv"));
        mEditText = (CleanableEditText) findViewById(Res.id(this, "report_et_content"));
        mButton = (Button) findViewById(Res.id(this, "report_button_confirm"));
        tvDesc = (TextView) findViewById(Res.id(this, "textView1"));

        // The notice string is a format that takes one argument, filled with the "vi" string
        // resource.
        tvDesc.setText(String.format(getString(Res.string(this, "report_notice")), getString(Res.string(this, "vi"))));
    }
    private void initData() {
        mReportItem = getResources().getStringArray(Res.array(this, "report_item"));
        mAdapter = new ReportListAdapter(this, mReportItem);
        mListView.setAdapter(mAdapter);

        ListInScrollSupporter.setListViewHeightBasedOnChildren(mListView);
    }
    private void initListener() {
        mListView.setOnItemClickListener(this);
        mButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == Res.id(TaltevoApp.getContext(), "report_button_confirm")) {
            // An empty description only shows a toast and nothing is sent.
            if (mEditText.length() == 0) {
                ToastManager.showToastShort(this, getString(Res.string(this, "toast_input_null_report")));
            } else {
                FeedbackCommand cmd = new FeedbackCommand();
                UserInfo userInfo = UserCacheSupport.get(this);
                cmd.setFeedbackType(feedbackType);
                cmd.setTargetId(postId);
                cmd.setTargetType(targetType);
                // Needs a cached user with at least one phone number; the first one is sent as the
                // contact.
                cmd.setContact(userInfo.getPhones().get(0));
                cmd.setContentCategory(contentCategory);
                cmd.setContent(mEditText.getText().toString());
                FeedbackRequest request = new FeedbackRequest(this, cmd);
                request.setRestCallback(this);
                // The response comes back through the RestCallback methods below, which this
                // activity implements.
                executeRequest(request.call());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        // Treats child view i as list position i, which holds only while every row is a child
        // starting from the first. The tapped row's check icon is shown, and the others are hidden
        // but keep their space.
        for (int i = 0; i < mReportItem.length; i++) {
            View view = mListView.getChildAt(i);
            ImageView mImageView = (ImageView) view.findViewById(Res.id(this, "select_item_iv"));
            if (i == position) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.INVISIBLE);
            }
        }

        // Maps row order to reason codes, so the order of the report_item array must follow this
        // switch. For example, tapping row 2 sets 13 (CONTENT_CATEGORY_VIO_POR), and any row from
        // 5 on sets CONTENT_CATEGORY_OTHERS.
        switch (position) {
            case 0:
                contentCategory = ReportConstant.CONTENT_CATEGORY_SENSITIVE_INFO;
                break;
            case 1:
                contentCategory = ReportConstant.CONTENT_CATEGORY_COPYRIGHT;
                break;
            case 2:
                contentCategory = ReportConstant.CONTENT_CATEGORY_VIO_POR;
                break;
            case 3:
                contentCategory = ReportConstant.CONTENT_CATEGORY_DEFRAUD;
                break;
            case 4:
                contentCategory = ReportConstant.CONTENT_CATEGORY_HARASS;
                break;
            default:
                contentCategory = ReportConstant.CONTENT_CATEGORY_OTHERS;
                break;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only an error code of 200 counts as success; any other response leaves the screen open
        // without a dialog.
        if (null != request && response.getErrorCode() == 200) {
            ConfirmSingleDialog dialog = new ConfirmSingleDialog(this, null,
                    String.format(getString(Res.string(this, "report_dialog_content")), getString(Res.string(this, "vi"))),
                    getString(Res.string(this, "button_confirm")),
                    Res.drawable(this, "ic_dialog_success"),
                    new ConfirmSingleDialog.OnSingleConfirmed() {
                        @Override
                        public void onConfirmed() {
                            // Confirming the success dialog closes the activity.
                            finish();
                        }
                    });
            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if (null == request) {
            return;
        }
        // RUNNING shows the waiting dialog, and both DONE and QUIT hide it, so the dialog closes
        // on either ending state.
        switch (state) {
            case RUNNING:
                showWaitingDialog();
                break;
            case DONE:
            case QUIT:
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

}
