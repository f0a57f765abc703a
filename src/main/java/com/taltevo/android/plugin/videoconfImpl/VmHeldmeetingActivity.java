/*
 * Starts a video meeting for the account id passed in the intent, using a password the user types.
 * The join button shows progress and sends StartVideoConfRequest. A response with a meeting number
 * launches the separate video conference app with the host id, token, nickname and meeting number.
 * If that app is not installed, a confirm dialog offers to look up its download URL through
 * VmDownloader and open it with an ACTION_VIEW intent.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.StartVideoConfRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfResponse;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;

public class VmHeldmeetingActivity extends BaseFragmentActivity {

	private final String TAG = VmJoinmeetingActivity.class.getName();

	private EditText inputPwd;
	private Long meetingId;

	public static void actionActivity(Context context, Long meetingId) {
		Intent intent = new Intent(context, VmHeldmeetingActivity.class);
		intent.putExtra("meetingId", meetingId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "activity_vm_heldmeeting"));

		// A missing extra yields 0, and that value is still sent as the account id.
		meetingId = getIntent().getLongExtra("meetingId", 0);

		initView();
	}

	private void initView() {
		inputPwd = (EditText) findViewById(Res.id(this, "input_pwd"));

		findViewById(Res.id(this, "btn_join_meeting")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				startMeeting();
			}
		});

	}

	private void startMeeting() {

		final StartVideoConfCommand cmd = new StartVideoConfCommand();
		cmd.setAccountId(meetingId);
		cmd.setPassword(inputPwd.getText().toString().trim());
		// Duration and start time are sent as zero; only the account id and the trimmed password
		// come from this screen.
		cmd.setDuration(0);
		cmd.setStartTime(0l);

		StartVideoConfRequest request = new StartVideoConfRequest(this, cmd);
		request.setRestCallback(new RestCallback() {

			@Override
			public boolean onRestComplete(RestRequestBase restRequest, RestResponseBase response) {
				// Hides progress on this early exit so the spinner shown by the click handler is
				// cleared.
				if(restRequest == null || response == null) {
					hideProgress();
					return false;
				}

				StartVideoConfResponse meetingInfo = ((StartVideoConfRestResponse) response).getResponse();

				// A null body skips every branch and only hides progress, with no message to the
				// user.
				if (meetingInfo != null) {
					String meetingNo = meetingInfo.getMeetingNo();
					String zoomUserId = meetingInfo.getConfHostId();
					String zoomToken = meetingInfo.getToken();
					if(!Utils.isNullString(meetingNo)){
						if (DeviceUtils.checkApkExist(VmHeldmeetingActivity.this,"com.taltevo.android.videoconf")){
							try {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								ComponentName componentName = new ComponentName("com.taltevo.android.videoconf", "com.taltevo.android.videoconf.phoenix.ui.main.LauncherActivity");
								intent.setComponent(componentName);
								intent.putExtra("actionType", 2);
								intent.putExtra("zoomUserId", zoomUserId);
								intent.putExtra("zoomToken", zoomToken);
								intent.putExtra("displayName", UserCacheSupport.get(VmHeldmeetingActivity.this).getNickName());
								intent.putExtra("confId", meetingNo);
								startActivity(intent);
							} catch (Exception e) {
								Log.i(TAG, e.toString());
							}
						}else {
							// The dialog does not block, so hideProgress below runs as soon as it
							// opens; confirming shows progress again for the download lookup.
							new ConfirmDialog(VmHeldmeetingActivity.this, getString(Res.string(VmHeldmeetingActivity.this, "dialog_title_hint")), getString(Res.string(VmHeldmeetingActivity.this, "meeting_appointment_install_hint")),
									new ConfirmDialog.OnConfirmClickedListener() {
										@Override
										public void onCancelClicked() {
										}
										@Override
										public void onConfirmClicked() {
											showProgress();
											loadDownloadData();
										}
									}).show();
						}
					} else {
						ToastManager.showToastShort(VmHeldmeetingActivity.this, getString(Res.string(VmHeldmeetingActivity.this, "meeting_id_acquire_failure")));
					}
				}
				hideProgress();
				return true;
			}

			@Override
			public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
				hideProgress();
				return false;
			}

			@Override
			public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
				switch (state) {
				case RUNNING:
					break;
				case QUIT:
				case DONE:
					break;
				default:
					break;
				}
			}
		});
		executeRequest(request.call());
	}

	private void loadDownloadData() {
		VmDownloader vmDownloader = new VmDownloader(VmHeldmeetingActivity.this);
		vmDownloader.setVmDownloadListener(new VmDownloader.VmDownloadListener() {
			@Override
			public void vmDownloadResult(String result) {
				// VmDownloader passes null on a request error; progress is hidden in both cases.
				if (result != null) {
					//网络应用直接跳转到浏览器
					Uri uri = Uri.parse(result);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				hideProgress();
			}
		});
		vmDownloader.checkDownload();
	}

	private void dismissDialog(Dialog dialog) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

}
