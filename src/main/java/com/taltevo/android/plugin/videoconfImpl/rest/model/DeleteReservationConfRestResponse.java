/*
 * Response model for the delete-reservation call, extending RestResponseBase with one private
 * response field of type JoinVideoConfResponse.
 */
package com.taltevo.android.plugin.videoconfImpl.rest.model;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.JoinVideoConfResponse;

public class DeleteReservationConfRestResponse extends RestResponseBase {

    private JoinVideoConfResponse response;

    public DeleteReservationConfRestResponse() {
    }
}
