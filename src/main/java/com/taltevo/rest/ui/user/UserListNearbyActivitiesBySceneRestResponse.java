/*
 * Pairs the RestResponseBase envelope with a ListActivitiesReponse payload from the activity
 * package, exposed through the response property and null until assigned.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ListActivitiesReponse;

public class UserListNearbyActivitiesBySceneRestResponse extends RestResponseBase {

    private ListActivitiesReponse response;

    public ListActivitiesReponse getResponse() {
        return response;
    }

    public void setResponse(ListActivitiesReponse response) {
        this.response = response;
    }
}
