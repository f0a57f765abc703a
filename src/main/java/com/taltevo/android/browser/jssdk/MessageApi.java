/*
 * Opens a conversation screen from a web page for an id taken from the call's JSON argument, and
 * both methods run on the UI thread. msgTo starts ConversationActivity directly, while openSession
 * builds a Route with a conversation path and its parameters and hands it to Router, so that
 * navigation goes through routing.
 */
package com.taltevo.android.browser.jssdk;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

public class MessageApi extends ApiWrapper {

    public MessageApi(FeatureProxy proxy) {
        super(proxy);
    }

    /**
     * 打开与指定 id 的会话页面
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void msgTo(JsContext ctx) {
        // If "id" is missing or not a long, the JSONException is only printed and the page gets no
        // callback from this method.
        try {
            JSONObject jsonObject = ctx.getArg();
            long knownId = jsonObject.getLong("id");
            ConversationActivity.actionConversation(getActivity(), 5, knownId, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JsInterface(RunOnType.UI_THREAD)
    public void openSession(JsContext ctx) {
        try {
            JSONObject jsonObject = ctx.getArg();
            long userId = jsonObject.getLong("id");
            // With the default of false, a missing "back2main" does not throw, so only a missing
            // or invalid "id" reaches the catch, which calls ctx.fail().
            boolean isBack2Main = jsonObject.getBoolean("back2main", false);//默认false
            Route route = new Route.Builder(getActivity())
                    .path("zl://conversation/open")
                    .withParam("type", 2)
                    .withParam("id", userId)
                    .withParam("back2main", isBack2Main)
                    .build();
            Router.open(route);

        } catch (JSONException e) {
            e.printStackTrace();
            ctx.fail();
        }
    }

}
