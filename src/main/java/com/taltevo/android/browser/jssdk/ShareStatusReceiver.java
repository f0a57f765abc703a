/*
 * Handles share result broadcasts. It finds the JsContext that ShareApi stored under the id in the
 * extras and expires it, then reports success, failure or cancel to the page according to the
 * status.
 */
package com.taltevo.android.browser.jssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.browser.JsContext;
import com.taltevo.android.support.json.JSONObject;

//微信分享结果回调
class ShareStatusReceiver extends BroadcastReceiver {
    final ShareApi shareApi;

    ShareStatusReceiver(ShareApi shareApi) {
        this.shareApi = shareApi;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("com.taltevo.park.xmtec.localaction.wx_share")) {
            return;
        }

        Bundle data = intent.getExtras();
        // With the default of 0, a missing id key is handled the same as an id of 0, and both are
        // ignored.
        int id = data.getInt("share_id_key", 0);
        if (id == 0) {
            return;
        }

        JsContext jsContext = shareApi.getJsContext(id);
        if (null == jsContext) {
            return;
        }

        // The option is read before expiredJsContext, so both lookups run while the id is still
        // registered.
        String option = shareApi.getOption(id);

        shareApi.expiredJsContext(id);

        // 直接返回重新封装的 JSONOject
        String channel = data.getString("key_channel");
        // A missing "share_status_key" reads as 0 and counts as success. Statuses other than 0, -1
        // and -3 give no callback, even though the context has already expired.
        int shareStatus = data.getInt("share_status_key");
        // Only contexts tagged "option_share", the tag ShareApi uses, get an answer.
        if (!option.equals("option_share")) {

        } else {
            switch (shareStatus) {
                case 0:/*success*/
                    JSONObject jsonObject = new JSONObject();
                    // The "channel" key is added to the success payload only when the broadcast
                    // supplied a non-empty value.
                    if (!TextUtils.isEmpty(channel)) {
                        jsonObject.put("channel", channel);
                    }
                    jsContext.success(jsonObject);
                    break;
                case -1:/*Share Failed*/
                    jsContext.fail();
                    break;
                case -3:/*Cancel Share*/
                    jsContext.cancel();
                    break;
            }

        }
    }

}
