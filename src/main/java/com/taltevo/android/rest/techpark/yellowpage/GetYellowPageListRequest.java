/*
 * Fetches one page of yellow pages for a type, works out the paging flags from the reply, and
 * writes the page to YellowPageCache on a background task. A command with no page anchor is
 * treated as the first page, and its list goes to updateAll. Later pages go to incrementUpdate.
 * After the result is handled, callers read getNextAnchor, isHasNext and isEmpty to decide whether
 * to ask for the next page.
 */
package com.taltevo.android.rest.techpark.yellowpage;

import android.content.Context;

import com.taltevo.android.cache.YellowPageCache;
import com.taltevo.android.support.utils.thread.ThreadUtil;
import com.taltevo.android.support.utils.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.GetYellowPageListCommand;
import com.taltevo.rest.yellowPage.YellowPageDTO;
import com.taltevo.rest.yellowPage.YellowPageListResponse;
import com.taltevo.yellowPage.GetYellowPageListRestResponse;

import java.util.List;

public class GetYellowPageListRequest extends RestRequestBase {
    /**
     * hasNext starts true and isEmpty starts false, and onBackgroundResult is the only place
     * either one changes.
     */
    private boolean hasNext = true;
    private Long nextAnchor = null;
    private boolean isEmpty = false;

    public GetYellowPageListRequest(Context context, GetYellowPageListCommand command) {
        super(context, command);

        setApi("/yellowPage/getYellowPageList");
        setResponseClazz(GetYellowPageListRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        GetYellowPageListRestResponse response = (GetYellowPageListRestResponse) getRestResponse();
        YellowPageListResponse yellowPageListResponse = response.getResponse();
        // With no payload, paging ends, the result is flagged empty, and nothing is cached.
        if(yellowPageListResponse == null){
            hasNext = false;
            isEmpty = true;
            return;
        }

        nextAnchor = yellowPageListResponse.getNextPageAnchor();
        hasNext = nextAnchor != null;

        final List<YellowPageDTO> dtos = yellowPageListResponse.getYellowPages();
        // type is read here and captured, so the background task uses the same value.
        final byte type = ((GetYellowPageListCommand) getCommand()).getType();

        // An empty later page (the command has an anchor) only ends paging and leaves the cache
        // alone. An empty first page is flagged empty and still goes on to updateAll with that
        // empty or null list. Example: a first page of 20 entries with next anchor 123 gives
        // hasNext true, isEmpty false, and an updateAll call.
        if (dtos == null || dtos.size() == 0) {
            hasNext = false;
            if (((GetYellowPageListCommand) getCommand()).getPageAnchor() != null) {
                return;
            }
            isEmpty = true;
        }


        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {

            @Override
            protected Object doInBackground(Object weakThiz, Object... params) {

                if (((GetYellowPageListCommand) GetYellowPageListRequest.this.getCommand()).getPageAnchor() == null) {
                    // cache all
                    YellowPageCache.updateAll(GetYellowPageListRequest.this.getContext(), type, dtos);
                } else {
                    // save incrementally
                    YellowPageCache.incrementUpdate(GetYellowPageListRequest.this.getContext(), type, dtos);
                }

                return null;
            }
        });
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
