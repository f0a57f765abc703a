/*
 * Lets the user type a reason and reject one approval request. onCreateView reads the request
 * token from the hosting activity's intent, then finds the views, attaches a live character
 * counter and sets the title. The menu's reject item builds a reject command from the current
 * scene token, the typed reason and the request token, and sends it with this fragment as its
 * callback. On success the host activity is finished with RESULT_OK, and request state changes
 * show or hide progress.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.rest.approval.RejectApprovalRequestBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.RejectApprovalRequestBySceneCommand;

public class AttendanceApprovalRejectFragment extends BaseFragment implements RestCallback {
    private static final String TAG = AttendanceApprovalRejectFragment.class.getSimpleName();

    private LinearLayout mRoot;
    private FragmentActivity mActivity;
    private EditText mEditText;
    private TextView mTvInputLimit;
    private String mReason;

    public static final String REQUEST_TOKEN = "requestToken";
    private String mRequestToken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container; the cast requires the layout's root to be a LinearLayout.
        this.mRoot = (LinearLayout) inflater.inflate(R.layout.fragment_approval_reject, null);

        mActivity = getActivity();
        // The token comes from the activity's intent, not from fragment arguments; it stays null
        // when the intent, its extras or the key is missing.
        Intent intent =  mActivity.getIntent();
        if (intent != null){
            Bundle bd = intent.getExtras();
            if (bd != null) {
                mRequestToken = bd.getString(REQUEST_TOKEN);
            }
        }
        // Views must be found before the listener is attached, because the watcher writes to
        // mTvInputLimit and initListener uses mEditText.
        init();
        return mRoot;
    }

    private void init(){
        initView();
        initListener();
        initData();
    }

    private void initView(){
        mEditText = (EditText) mRoot.findViewById(R.id.et_edit_text);
        mTvInputLimit = (TextView) mRoot.findViewById(R.id.tv_input_limit);
    }

    private void initListener(){
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50, e.g. typing "abc" formats the string with
                // "3" and "50"; it runs only after an edit, so before the first edit the counter
                // keeps the layout's own text.
                mTvInputLimit.setText(getString(R.string.formater_text_limit, String.valueOf(s.toString().length()), String.valueOf(50)));
            }
        });
    }

    private void initData(){
        setTitle(R.string.approval_reject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the reject item that onOptionsItemMildSelected handles.
        inflater.inflate(R.menu.menu_approval_reject, menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Only menu_option_reject sends a request; every item, including that one, is then also
        // passed to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_option_reject:
                rejectApprovalRequestByScene();
                break;
        }
        return super.onOptionsItemMildSelected(item);
    }

    //审批驳回
    private void rejectApprovalRequestByScene(){
        // The reason is read when the item is tapped; if Utils.isNullString rejects it, a toast is
        // shown and no request is sent.
        mReason = mEditText.getText().toString();
        if (Utils.isNullString(mReason)) {
            ToastManager.show(mActivity, R.string.punch_apply_empty);
            return;
        }
        RejectApprovalRequestBySceneCommand command = new RejectApprovalRequestBySceneCommand();
        // The scene token is read from SceneHelper at send time, not when the fragment is created.
        command.setSceneToken(SceneHelper.getToken());
        command.setReason(mReason);
        command.setRequestToken(mRequestToken);
        RejectApprovalRequestBySceneRequest request = new RejectApprovalRequestBySceneRequest(mActivity, command);
        // The callback is set before call(), so completion and state changes reach this fragment.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The result is set before finish(), so whatever started the host activity receives
        // RESULT_OK.
        mActivity.setResult(Activity.RESULT_OK);
        ToastManager.show(mActivity, R.string.approval_rejected);
        mActivity.finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // No handling here; false is returned for every error code.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress, DONE and QUIT hide it, and QUIT also shows the no-network toast;
        // any other state changes nothing.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case DONE:
                hideProgress();
                break;
            case QUIT:
                hideProgress();
                ToastManager.show(mActivity, R.string.toast_net_un_connected);
                break;
        }
    }
}
