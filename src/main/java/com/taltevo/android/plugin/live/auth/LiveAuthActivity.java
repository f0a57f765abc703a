/*
 * Gets a stream id and push key from the remote auth service and hands them back to the caller as
 * an activity result. It shows a loading dialog and requests the stream; on success it builds a
 * pushlocate URI and returns vid and uri extras with RESULT_OK, and on an error or failure it
 * returns RESULT_CANCELED with no data. Every path ends in setResults, which dismisses the dialog
 * and finishes.
 */
package com.taltevo.android.plugin.live.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.brivatix.sdk.core.bean.StreamInfoEntity;
import com.brivatix.sdk.core.net.ApiHelper;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.plugin.live.Live;
import com.taltevo.android.plugin.live.utils.Utils;

@Router(value = {"internal/live/auth"})
public class LiveAuthActivity extends Activity{

    private static final String TAG = LiveAuthActivity.class.getSimpleName();

    private ProgressDialog mLoadingDialog;
    private String mUri;
    private String mVid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The request starts only after the dialog is up, so the dialog covers the whole wait.
        showLoadingDialog("正在准备直播..", true, false);
        getStream();
    }

    private void getStream(){
        /* 调用EasyVaas的认证服务，获取直播vid和推流串;
        *  StreamInfoEntity为推流串实体，主要存有vid（直播唯一标识）和主播推流串key
        * */
        ApiHelper.getInstance(this).getStream(new MyRequestCallBack<StreamInfoEntity>() {

            @Override
            public void onSuccess(String url, StreamInfoEntity streamInfoEntity) {
                // The returned lid is what the caller receives as its vid extra.
                mVid = streamInfoEntity.getLid();

                // 拼接推流地址
                mUri =  new StringBuffer("pushlocate").append("?")
                        .append("lid").append("=").append(mVid).append("&")
                        .append("support").append("=").append(1).append("&")
                        .append("proto").append("=").append(2).append("&")
                        .append("appid").append("=").append(Live.getInstance(LiveAuthActivity.this).appId).append("&")
                        .append("key").append("=").append(Uri.encode(streamInfoEntity.getKey()))
                        .toString();

                Log.e(TAG, " ============== vid = " + mVid);

                Intent intent = new Intent();
                intent.putExtra("vid", mVid);
                intent.putExtra("uri", mUri);
                setResults(RESULT_OK, intent);
            }

            @Override
            public void onError(String url, int errorCode, String errorMsg) {
                super.onError(url, errorCode, errorMsg);
                Log.e(TAG, "xxxxxxxx onError url = " + url + ", errorCode = " + errorCode + ", errorInfo = " + errorMsg);
                // Errors and transport failures both return RESULT_CANCELED with null data, so the
                // caller cannot tell them apart by result code.
                setResults(RESULT_CANCELED, null);
            }

            @Override
            public void onFailure(String url,String msg) {
                Log.e(TAG, "xxxxxxxxx onFailure, s = " + url + ", s1 = " + msg);
                setResults(RESULT_CANCELED,null);
            }
        });
    }

    private void showLoadingDialog(String msg, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = Utils.getProcessDialog(this, msg, isCanceledOnTouchOutside, isCancelable);
        }

        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    // The result has to be set before finish so the caller receives it; the dialog is dismissed
    // first so it does not outlive the activity.
    private void setResults(int result, Intent data) {
        setResult(result, data);
        dismissLoadingDialog();
        finish();
    }
}
