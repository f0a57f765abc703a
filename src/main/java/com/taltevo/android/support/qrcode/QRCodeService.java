/*
 * Resolves a scanned QR id into an action by asking the server for the code's info, then opening
 * the matching screen or showing a toast. startService packs an action number together with the
 * caller's arguments into an intent that onHandleIntent later dispatches. Only
 * ACTION_GET_QRCODE_INFO is handled, and it expects the id under the extra qrId.
 */
package com.taltevo.android.support.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.qrcode.GetQRCodeInfoRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.services.IntentServiceBase;
import com.taltevo.android.tools.ServiceConnectionManager;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.qrcode.GetQRCodeInfoRestResponse;
import com.taltevo.rest.qrcode.GetQRCodeInfoCommand;
import com.taltevo.rest.qrcode.QRCodeDTO;
import com.taltevo.rest.qrcode.QRCodeStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class QRCodeService extends IntentServiceBase {
	private static final String TAG = QRCodeService.class.getName();
	public static final int ACTION_GET_QRCODE_INFO = 1;
	public static final String KEY_ACTION = "key_action";

	public static void startService(Context context, int action, Bundle args) {
		// The implicit action string is turned into an explicit intent by ServiceConnectionManager
		// before the service is started.
		Intent intent = new Intent("com.taltevo.park.xmtec.localaction.qrcode_service");
		intent.putExtra(KEY_ACTION, action);
		intent.putExtras(args);

		context.startService(ServiceConnectionManager.createExplicitFromImplicitIntent(context, intent));
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// -1 is the default for a missing action and, like any other unmatched value, does
		// nothing.
		int action = intent.getIntExtra(KEY_ACTION, -1);

		switch (action) {

		case ACTION_GET_QRCODE_INFO:
			getQRCodeInfo(intent.getStringExtra("qrId"));
			break;

		}
	}

	public void getQRCodeInfo(String qrId) {
		GetQRCodeInfoCommand cmd = new GetQRCodeInfoCommand();
		cmd.setQrid(qrId);
		GetQRCodeInfoRequest x = new GetQRCodeInfoRequest(this.getBaseContext(), cmd);

		// The RequestFuture is both listener and error listener, so get() below returns the parsed
		// response or throws ExecutionException on a request error; this method blocks the calling
		// thread for up to 30 minutes.
		RequestFuture<GetQRCodeInfoRestResponse> future = RequestFuture.newFuture();

		GsonRequest request = new GsonRequest(x, future, future, false);
		executeRequest(request);

		try {
			GetQRCodeInfoRestResponse response = future.get(30, TimeUnit.MINUTES);

			QRCodeDTO qrCodeDTO = response.getResponse();
			if(qrCodeDTO!=null){
				// ACTIVE opens ActionDispatcherActivity with the code's action type and data;
				// INACTIVE shows the already-invalid toast; any other status or a null DTO shows
				// the invalid-code toast.
				if (qrCodeDTO.getStatus() == QRCodeStatus.ACTIVE.getCode()) {
					ELog.d(TAG,"QRCode info:"+qrCodeDTO.toString());
					Intent intent = ActionDispatcherActivity.getIntent(this.getBaseContext(), qrCodeDTO.getActionType().byteValue(), qrCodeDTO.getActionData());
					// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
					// service context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(intent);
				} else if (qrCodeDTO.getStatus() == QRCodeStatus.INACTIVE.getCode()) {
					ToastManager.showToastShort(this.getBaseContext(), Res.string(this.getBaseContext(), "qrcode_already_invalid"));
				} else {
					ToastManager.showToastShort(this.getBaseContext(), Res.string(this.getBaseContext(), "invalid_qrcode"));
				}
			} else {
				ToastManager.showToastShort(this.getBaseContext(), Res.string(this.getBaseContext(), "invalid_qrcode"));
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}

	}
}
