/*
 * Posts an AddUserFavoriteCommand to ApiConstants.USER_USERFAVORITE_URL through RestRequestBase.
 * No response class is set here, so the answer gets only the base request's handling.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.user.AddUserFavoriteCommand;

/**
 * Marks an activity as a favourite. The lists reload their activities once it is done.
 */
public class AddUserFavoriteRequest extends RestRequestBase {

    public AddUserFavoriteRequest(Context context, AddUserFavoriteCommand cmd, ActivityDTO activityDTO) {
        super(context, cmd);
        setApi(ApiConstants.USER_USERFAVORITE_URL);
    }
}
