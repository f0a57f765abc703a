/*
 * Fetches scene contacts from /ui/user/listContactsByScene and, once the result is handled,
 * refreshes the local contact cache in a separate task. That task converts the returned DTOs to
 * Contact objects, stores them in ContactCache under this request's API key, posts the cache's
 * grouped map on the default EventBus and records the refresh time.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.ContactCache;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.ui.user.ListContactBySceneRespose;
import com.taltevo.rest.ui.user.ListContactsBySceneCommand;
import com.taltevo.rest.ui.user.SceneContactDTO;
import com.taltevo.rest.ui.user.UserListContactsBySceneRestResponse;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ListContactsBySceneRequest extends RestRequestBase {

    public ListContactsBySceneRequest(Context context, ListContactsBySceneCommand request) {
        super(context, request);
        setApi("/ui/user/listContactsByScene");
        setResponseClazz(UserListContactsBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {

            @Override
            protected Object doInBackground(Object contextObject, Object... params) {
                UserListContactsBySceneRestResponse response = (UserListContactsBySceneRestResponse) getRestResponse();
                ListContactBySceneRespose body = response.getResponse();
                // An empty body leaves the cache untouched, posts nothing and keeps the previously
                // saved refresh time.
                if (body == null) {
                    return null;
                }

                List<SceneContactDTO> dtos = body.getContacts();
                ContactCache.updateContactData(getContext(), getApiKey(), Contact.toContacts(dtos));
                // Subscribers receive the whole cached map, read back after the update, not only
                // the contacts from this reply.
                Map<String, List<Contact>> map = ContactCache.getDataMap(getContext(), getApiKey());
                EventBus.getDefault().post(map);

                // The key joins the API key and the current user id, so each user keeps a separate
                // last-refresh time in milliseconds.
                LocalPreferences.saveLong(getContext(), getApiKey() + LocalPreferences.getUid(getContext()), System.currentTimeMillis());
                return null;
            }
        });
    }

}
