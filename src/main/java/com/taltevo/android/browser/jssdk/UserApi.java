/*
 * Exposes three JavaScript-callable operations to a web page: picking a service address through
 * another activity and returning it, and reporting the current community id and the stored current
 * scene. The picker call stores the caller's JsContext with an option tag under a fresh id, then
 * starts the activity for result under that id. onActivityResult later looks both up by the same
 * id to decide which reply to send. The two lookup calls answer at once with JSON built by the
 * public helper methods.
 */
package com.taltevo.android.browser.jssdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.address4service.ServiceInfoListActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.ui.user.SceneDTO;

public class UserApi extends ApiWrapper {
    /**
     * Tag stored with a pending JsContext; onActivityResult compares against it to recognise a
     * reply to serviceAddressConfirm, and any other tag is cancelled.
     */
    private static final String OPTION_SERVICE_ADDRESS_CONFIRM = "user_api_service_address_confirm";

    public UserApi(FeatureProxy proxy) {
        super(proxy);
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void serviceAddressConfirm(JsContext context) {
        Intent intent = ServiceInfoListActivity.buildIntent(getActivity());
        try {
            int contextId = contextIdGenerator();
            // The context must be registered under the id before the activity starts, because the
            // result comes back keyed only by that id.
            newJsContext(contextId, context, OPTION_SERVICE_ADDRESS_CONFIRM);
            startActivityForResult(contextId, intent);
        } catch (ActivityNotFoundException e) {
            launchError(context);
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void currentCommunity(JsContext context) {
        long communityId = EntityHelper.getCurrentCommunityId();
        context.success(returnCurrentCommunityId(communityId));
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void currentScene(JsContext context) {
        // The scene is kept as a JSON string in preferences and is parsed by returnSceneToken on
        // every call.
        String json = LocalPreferences.getString(getContext(), "pref_current_scene", "");
        context.success(returnSceneToken(json));
    }

    @Override
    public void onActivityResult(int contextId, int resultCode, Intent data) {
        JsContext jsContext = getJsContext(contextId);
        String option = getOption(contextId);

        // Both lookups happen before expiredJsContext so they still see the entry, and expiry
        // comes before any early return so every result path runs it.
        expiredJsContext(contextId);

        if (null == jsContext) {
            return;
        }

        // Any non-OK code, for example RESULT_CANCELED when the user backs out of the picker, ends
        // as cancel rather than fail, as does a missing data intent.
        if (resultCode != Activity.RESULT_OK) {
            jsContext.cancel();
            return;
        }

        if (null == data) {
            jsContext.cancel();
            return;
        }

        if (option.equals(OPTION_SERVICE_ADDRESS_CONFIRM)) {
            String name = data.getStringExtra("key_service_name");
            String cellphone = data.getStringExtra("key_service_cellphone");
            String address = data.getStringExtra("service_address");

            // Only the address decides success; name and cellphone are passed on as read, even
            // when absent.
            if (null == address) {
                jsContext.fail();
            } else {
                jsContext.success(result4ServiceAddressConfirm(name, cellphone, address));
            }
        } else {
            jsContext.cancel();
        }
    }

    /**
     * Builds the success payload for the picker; errMsg is always "fillServiceInfo:ok".
     */
    public JSONObject result4ServiceAddressConfirm(String name, String cellphone, String address) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("cellphone", cellphone);
        json.put("address", address);
        json.put("errMsg", "fillServiceInfo:ok");
        return json;
    }

    public JSONObject returnCurrentCommunityId(long communityId) {
        JSONObject json = new JSONObject();
        json.put("communityId", communityId);
        return json;
    }

    /**
     * Parses the stored scene JSON into SceneDTO and copies its fields one by one into the reply;
     * when parsing yields null the reply is an empty object rather than a failure.
     */
    public JSONObject returnSceneToken(String json) {
        JSONObject entity = new JSONObject();
        SceneDTO sceneDTO = GsonHelper.fromJson(json, SceneDTO.class);

        if (null == sceneDTO) {
            return entity;
        }
        entity.put("sceneToken", sceneDTO.getSceneToken());
        entity.put("entityType", sceneDTO.getEntityType());
        entity.put("entityContent", sceneDTO.getEntityContent());
        entity.put("name", sceneDTO.getName());
        entity.put("aliasName", sceneDTO.getAliasName());
        entity.put("avatar", sceneDTO.getAvatar());
        entity.put("avatarUrl", sceneDTO.getAvatarUrl());
        entity.put("sceneType", sceneDTO.getSceneType());

        return entity;
    }
}
