/*
 * Wraps the paged promotion-entity result of a by-scene activity listing in the shared REST
 * response envelope from RestResponseBase.
 */
package com.taltevo.rest.ui.activity;

import com.taltevo.rest.RestResponseBase;

public class ActivityListActivityPromotionEntitiesBySceneRestResponse extends RestResponseBase {

    private ListActivityPromotionEntitiesBySceneReponse response;

    public ListActivityPromotionEntitiesBySceneReponse getResponse() {
        return response;
    }
}
