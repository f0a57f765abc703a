/*
 * Sends a request to the "/community/listBuildings" endpoint for one page of buildings and keeps
 * the paging state from the reply. After each result, nextPageAnchor holds the anchor the server
 * returned, and hasNext turns false once that anchor is null.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.ListBuildingsRestResponse;
import com.taltevo.rest.community.ListBuildingCommand;
import com.taltevo.rest.community.ListBuildingCommandResponse;

public class ListBuildingRest extends RestRequestBase {

    /**
     * Starts true so that a caller can ask for the first page before any result has arrived.
     */
    private boolean hasNext = true;
    private Long nextPageAnchor = null;
    private boolean isEmpty = false;		//判断是否是没有数据的回调

    public ListBuildingRest(Context context, ListBuildingCommand listBuildingCommand) {
        super(context, listBuildingCommand);
        setApi("/community/listBuildings");
        setMethod(0);
        setResponseClazz(ListBuildingsRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // The cast relies on the response class that the constructor set, so getRestResponse()
        // yields a ListBuildingsRestResponse here.
        ListBuildingCommandResponse entityRes = ((ListBuildingsRestResponse) getRestResponse()).getResponse();
        this.nextPageAnchor = entityRes.getNextPageAnchor();

        // Nothing sets hasNext back to true, so after one reply without an anchor this request
        // reports no further pages.
        if (this.nextPageAnchor == null) {
            hasNext = false;
        }
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
