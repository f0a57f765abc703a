/*
 * Requests businesses for a category and parses the reply as a
 * GetBusinessesByCategoryRestResponse.
 */
package com.taltevo.android.rest.business;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.business.GetBusinessesByCategoryRestResponse;
import com.taltevo.rest.business.GetBusinessesByCategoryCommand;

public class GetBusinessesByCategoryRequest extends RestRequestBase {
    private Integer pageOffset;

    public GetBusinessesByCategoryRequest(Context context, GetBusinessesByCategoryCommand request) {
        super(context, request);

        setApi("/business/getBusinessesByCategory");
        setResponseClazz(GetBusinessesByCategoryRestResponse.class);
        // The command's page offset is copied at construction so getPageOffset can report it
        // later; it stays null when no command is given.
        if (request != null) {
            this.pageOffset = request.getPageOffset();
        }
    }

    public Integer getPageOffset() {
        return pageOffset;
    }
}
