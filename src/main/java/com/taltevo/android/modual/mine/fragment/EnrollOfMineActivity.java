/*
 * Lists the activities the user signed up for in the current community and opens an activity's
 * detail on tap. One request is sent from onCreate. Its reply fills two parallel lists:
 * mActivities holds the records and the adapter holds their subjects, so a row position indexes
 * both. The base activity's progress indicator is shown while the request runs and hidden in every
 * other state.
 */
package com.taltevo.android.modual.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;
import com.taltevo.rest.user.ListUserFavoriteActivityCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the user signed up for; a row opens the activity's detail.
 */
public class EnrollOfMineActivity extends BaseFragmentActivity implements RestCallback, AdapterView.OnItemClickListener {

    /**
     * Kept in step with mAdapter: entry i here is row i there.
     */
    private final List<ActivityDTO> mActivities = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, EnrollOfMineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_row_layout_enroll_of_mine);
        ListView listView = new ListView(this);
        // The adapter gets its own list of subjects, so it is filled through add and clear rather
        // than sharing mActivities.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        loadData();
    }

    private void loadData() {
        ListUserFavoriteActivityCommand cmd = new ListUserFavoriteActivityCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // The request is put together here from the API path and the response class, and replies
        // come back to this activity.
        RestRequestBase request = new RestRequestBase(this, cmd);
        request.setApi(ApiConstants.USER_LISTSIGNUPACTIVITIES_URL);
        request.setResponseClazz(UserListNearbyActivitiesBySceneRestResponse.class);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole record is handed to the detail screen as a JSON string.
        ActivityDetailActivity.actionActivity(this, GsonHelper.toJson(mActivities.get(position)));
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ListActivitiesReponse body = ((UserListNearbyActivitiesBySceneRestResponse) response).getResponse();
        mActivities.clear();
        // Both lists are cleared together to keep positions aligned. ArrayAdapter's clear and add
        // also refresh the list by default.
        mAdapter.clear();
        if (body != null && body.getActivities() != null) {
            for (ActivityDTO dto : body.getActivities()) {
                mActivities.add(dto);
                mAdapter.add(dto.getSubject());
            }
        }
        // A toast tells the user that nothing was found. This also covers a null body or a null
        // activity list.
        if (mActivities.isEmpty()) {
            Toast.makeText(this, R.string.enroll_of_mine_empty_hint, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Any state other than RUNNING hides the progress indicator, so it never stays up after
        // the request ends.
        if (state == RestRequestBase.RestState.RUNNING) {
            showProgress();
        } else {
            hideProgressDialog();
        }
    }
}
