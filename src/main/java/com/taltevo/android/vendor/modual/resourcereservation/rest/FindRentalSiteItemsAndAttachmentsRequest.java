/*
 * Posts a FindRentalSiteItemsAndAttachmentsCommand to /rental/findRentalSiteItemsAndAttachments
 * and parses the reply as FindRentalSiteItemsAndAttachmentsRestResponse, the type a callback
 * should cast to.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindRentalSiteItemsAndAttachmentsCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteItemsAndAttachmentsRestResponse;

/**
 * Lists the goods and attachments that can be added to a rental of one site.
 */
public class FindRentalSiteItemsAndAttachmentsRequest extends RestRequestBase {
    public FindRentalSiteItemsAndAttachmentsRequest(Context context, FindRentalSiteItemsAndAttachmentsCommand cmd) {
        super(context, cmd);
        setApi("/rental/findRentalSiteItemsAndAttachments");
        setResponseClazz(FindRentalSiteItemsAndAttachmentsRestResponse.class);
    }
}
