/*
 * Sends the given command to the business favoriteBusinesses endpoint; no response class is set,
 * so only the base handling applies.
 */
package com.taltevo.android.rest.business;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.business.FavoriteBusinessesCommand;

public class FavoriteBusinessesRequest extends RestRequestBase {
    public FavoriteBusinessesRequest(Context context, FavoriteBusinessesCommand request) {
        super(context, request);

        setApi("/business/favoriteBusinesses");
    }
}
