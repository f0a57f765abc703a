/*
 * Lets page scripts open a share dialog and listens for share-status broadcasts while the API is
 * alive. The constructor registers a local receiver, `share` stores the caller's JS context under
 * a fresh id and passes that id to the dialog, and `onRecycle` removes the receiver.
 */
package com.taltevo.android.browser.jssdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.sdk.widget.dialog.ShareDialog;
import com.taltevo.android.support.json.JSONObject;

public class ShareApi extends ApiWrapper {

    private static final String TAG = ShareApi.class.getSimpleName();
    private static final String OPTION_SHARE = "option_share";

    protected BroadcastReceiver mShareReceiver;

    public ShareApi(FeatureProxy proxy) {
        super(proxy);

        // The receiver holds this API instance, so status broadcasts can reach it.
        mShareReceiver = new ShareStatusReceiver(ShareApi.this);

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter iFilter = new IntentFilter("com.taltevo.park.xmtec.localaction.wx_share");
        // Stays registered from construction until `onRecycle`.
        bManager.registerReceiver(mShareReceiver, iFilter);
    }

    /**
     * Runs on the UI thread because it builds and shows a dialog.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void share(JsContext ctx) {
        JSONObject jsonObject = ctx.getArg();
        String channel = jsonObject.optString("channel"/*可选，分享渠道*/);
        String title = jsonObject.optString("title"/*标题*/);
        String desc = jsonObject.optString("desc"/*可选，描述*/);
        String link = jsonObject.optString("link"/*跳转链接*/);
        String imgUrl = jsonObject.optString("imgUrl"/*可选，预览地址*/);

        int id = contextIdGenerator();
        // The context is stored under the same id given to the dialog, linking the dialog back to
        // this call.
        newJsContext(id, ctx, OPTION_SHARE);
        new ShareDialog(getContext(), id, channel, title, desc, link, imgUrl, true).show();
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Undoes the constructor's registration so the recycled API gets no further share
        // broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mShareReceiver);
    }

}
