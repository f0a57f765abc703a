/*
 * Turns a JSON action payload into a router URL and opens it, and shows a short toast when the
 * payload is empty, does not parse or has no URL. The access check for AUTH and SERVICE runs only
 * when needVerify is set. If that check fails, only URLs with the repair-creation prefix stop
 * here; every other URL still reaches Router.open.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.RouterActionData;

public class ActionRouter extends ActionBase {

    public ActionRouter(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    public void action() {
        // TextUtils.isEmpty covers both null and the empty string, so the JSON parse below never
        // sees either.
        if (TextUtils.isEmpty(actionData)) {
            ToastManager.showToastShort(context, "数据为空");
            return;
        }

        RouterActionData data = GsonHelper.fromJson(actionData, RouterActionData.class);
        // A payload that parses but has no url field also ends here, before startsWith could be
        // called on a null URL.
        if (null == data || null == data.getUrl()) {
            ToastManager.showToastShort(context, "跳转协议为空");
            return;
        }

        // Without access, only the repair-creation page is blocked; other pages still open
        if (needVerify && !AccessController.verify(context, new Access[]{Access.AUTH, Access.SERVICE})) {
            if (data.getUrl().startsWith("zl://propertyrepair/create")) {
                return;
            }
        }

        // Only notFound reacts, with a toast. The before, after and error hooks are empty, so a
        // failure while opening gives no feedback from this class.
        Router.open(context, data.getUrl(), new RouterCallback() {

            @Override
            public void notFound(Context context, Uri uri) {
                ToastManager.showToastShort(context, "未找到相关页面");
            }

            @Override
            public void beforeOpen(Context context, Uri uri) {

            }

            @Override
            public void afterOpen(Context context, Uri uri) {

            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {

            }
        });
    }

}
