/*
 * REST envelope carrying a LeasePromotionConfigDTO of byte flags as its payload, null until
 * setResponse stores one.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryGetLeasePromotionConfigRestResponse extends RestResponseBase {

    private LeasePromotionConfigDTO response;

    public LeasePromotionConfigDTO getResponse() {
        return response;
    }

    public void setResponse(LeasePromotionConfigDTO response) {
        this.response = response;
    }
}
