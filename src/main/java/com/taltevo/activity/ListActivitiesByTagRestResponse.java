/*
 * Reply listing activities for a tag, with the list held in a ListActivitiesReponse body, which is
 * null when absent.
 */
package com.taltevo.activity;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ListActivitiesReponse;

public class ListActivitiesByTagRestResponse extends RestResponseBase {

    private ListActivitiesReponse response;

    public ListActivitiesReponse getResponse() {
        return response;
    }
}
