/*
 * Fetches launch pad items for a community, location and group, then writes them to the local
 * launch pad cache on a worker thread once a background result arrives. The command that built the
 * request supplies the cache key, and the parsed response supplies the items.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.cache.LaunchPadItemsCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;

/**
 * <p>拉取网络数据后, 在后台更新本地缓存.</p>
 */
public class GetLaunchPadItemsRequest extends RestRequestBase {

    public GetLaunchPadItemsRequest(Context context, GetLaunchPadItemsCommand command) {
        super(context, command);
        setApi("/launchpad/getLaunchPadItems");
        setResponseClazz(GetLaunchPadItemsRestResponse.class);
        setMethod(0);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        // The task holds the context weakly, while the inner code reads this request's response
        // and command through the outer instance.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {

            @Override
            protected Object doInBackground(Object that, Object... objects) {
                // The response is re-checked here because the cache step runs later, off the
                // result path, and skips silently when nothing was parsed.
                if(null != getRestResponse() && getRestResponse() instanceof GetLaunchPadItemsRestResponse) {
                    GetLaunchPadItemsRestResponse restResponse = (GetLaunchPadItemsRestResponse)getRestResponse();
                    GetLaunchPadItemsCommandResponse commandResponse = restResponse.getResponse();

                    // Both parts are required: the response gives the items and the command gives
                    // the key they are stored under.
                    if(null != commandResponse && null != getCommand()) {
                        GetLaunchPadItemsCommand command = (GetLaunchPadItemsCommand)getCommand();

                        // A community id, item location and item group together identify the cache
                        // entry, so two requests differing in any of them fill different entries.
                        LaunchPadItemsCache.update(GetLaunchPadItemsRequest.this.getContext(), command.getCommunityId(), command.getItemLocation(),
                                command.getItemGroup(), commandResponse.getLaunchPadItems());
                    }
                }
                return null;
            }
        });

    }
}
