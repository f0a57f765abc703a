/*
 * Lets the user ask to join a group, with free text typed into a TextInputLayout. The group id
 * arrives as a Serializable Long extra read in onCreate. The submit menu item reads the text and
 * sends a RequestToJoinRequest with this activity as its callback. On completion a dialog is
 * shown, and confirming it posts a RefreshAllClubEvent on the default EventBus before closing the
 * screen.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.group.event.RefreshAllClubEvent;
import com.taltevo.android.rest.group.RequestToJoinRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

import org.greenrobot.eventbus.EventBus;

public class JoinActivity extends BaseFragmentActivity implements RestCallback {

	private static final String EXTRA_NAME_GROUP_ID = "groupId";

	private TextInputLayout mTextInputLayout;
	private Long groupId;

	public static void actionActivity(Context context, Long groupId) {
		Intent intent = new Intent(context, JoinActivity.class);
		// A Long argument binds to the Serializable overload of putExtra, which is why onCreate
		// reads it back with getSerializableExtra and a cast; a null id travels as null.
		intent.putExtra(EXTRA_NAME_GROUP_ID, groupId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		mTextInputLayout = (TextInputLayout) findViewById(R.id.text_input_layout);
		Intent intent = getIntent();
		groupId = (Long) intent.getSerializableExtra(EXTRA_NAME_GROUP_ID);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        /*
         * Inflate the menu; this adds items to the action bar if it is present.
         */
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemMildSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_action_submit:
				// The text is sent exactly as typed, including when it is empty.
				String requestText = mTextInputLayout.getEditText().getText().toString();
				requestToJoin(groupId, requestText);
				break;
			default:
				return super.onOptionsItemMildSelected(item);
		}
		return true;
	}

	/**
	 * No request id is set, since onRestComplete does not branch on which request finished.
	 */
	private void requestToJoin(Long groupId, String requestText) {
		RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
		cmd.setGroupId(groupId);
		cmd.setRequestText(requestText);
		RequestToJoinRequest request = new RequestToJoinRequest(this, cmd);
		request.setRestCallback(this);
		executeRequest(request.call());
	}

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

		// Shown on any completion; the response body is not inspected.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("申请成功，已通知管理员尽快处理")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventBus.getDefault().post(new RefreshAllClubEvent());
						// The guard skips a second finish call if the activity is already closing.
						if (!JoinActivity.this.isFinishing())
							JoinActivity.this.finish();
					}
				})
				.create();
		dialog.show();
		return false;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase requestBase, RestRequestBase.RestState restState) {

	}
}
