/*
 * actionActivityForResult starts the screen with the community name as its title and the community
 * id. onCreate binds the owner list and fetches the owners of that community. A tap stores the
 * owner in mChosen. An owner with no addresses finishes at once; otherwise ChooseActivity opens in
 * doorplate mode with the owner passed as JSON, and its answer returns through onActivityResult.
 * finishWith is the single exit with RESULT_OK and always reads mChosen, so a choice must come
 * first.
 */
package com.taltevo.android.plugin.propertyrepair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.adapter.ContactAdapter;
import com.taltevo.android.plugin.propertyrepair.model.ChooseOrganizationOwnerDTO;
import com.taltevo.android.plugin.propertyrepair.rest.SearchOrganizationOwnersRequest;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.OrganizationOwnerDTO;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersCommand;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the requester of a new task among the community's owners. An owner with addresses goes on
 * to pick one of them as the doorplate; the owner's name and phone, and the address if any, go back
 * to the caller under NewtaskActivity's result keys.
 */
public class ChooseContactsActivity extends BaseFragmentActivity implements RestCallback {

    private static final String INTENT_COMMUNITY_NAME = "community_name";
    private static final String INTENT_COMMUNITY_ID = "community_id";
    /**
     * The REST request id and the activity request code go to different calls, so sharing the
     * value 1 does not mix them.
     */
    private static final int REQUEST_OWNERS = 1;
    private static final int REQUEST_CODE_DOORPLATE = 1;

    /**
     * This list backs the adapter directly, and onRestComplete refills the same list in place so
     * the adapter keeps seeing it.
     */
    private final List<OrganizationOwnerDTO> mOwners = new ArrayList<>();
    private ContactAdapter mAdapter;
    private OrganizationOwnerDTO mChosen;
    private long mCommunityId;

    public static void actionActivityForResult(Activity activity, String communityName, long communityId, int requestCode) {
        Intent intent = new Intent(activity, ChooseContactsActivity.class);
        intent.putExtra(INTENT_COMMUNITY_NAME, communityName);
        intent.putExtra(INTENT_COMMUNITY_ID, communityId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contacts);
        setTitle(getIntent().getStringExtra(INTENT_COMMUNITY_NAME));
        // The id defaults to 0 when the extra is missing, and the search then runs for community
        // 0.
        mCommunityId = getIntent().getLongExtra(INTENT_COMMUNITY_ID, 0L);

        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new ContactAdapter(this, mOwners);
        listView.setAdapter(mAdapter);
        // Each item click this listener forwards passes the tapped owner to choose.
        listView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mAdapter.getItem(position));
            }
        });
        loadOwners();
    }

    private void loadOwners() {
        // The progress shown here is hidden again in both onRestComplete and onRestError.
        showProgress();
        SearchOrganizationOwnersCommand cmd = new SearchOrganizationOwnersCommand();
        cmd.setCommunityId(mCommunityId);
        SearchOrganizationOwnersRequest request = new SearchOrganizationOwnersRequest(this, cmd);
        request.setId(REQUEST_OWNERS);
        request.setRestCallback(this);
        // The answer reaches onRestComplete or onRestError through the callback set above.
        RestRequestManager.addRequest(request.call(), this);
    }

    private void choose(OrganizationOwnerDTO owner) {
        // A null item makes no choice and leaves mChosen as it was.
        if (owner == null) {
            return;
        }
        mChosen = owner;
        // An address list that is null or empty ends the pick at once, with a null address and
        // apartment id 0.
        if (owner.getAddresses() == null || owner.getAddresses().isEmpty()) {
            finishWith(null, 0L);
            return;
        }
        // The owner is wrapped and turned into JSON because it crosses to ChooseActivity as a
        // string extra.
        ChooseOrganizationOwnerDTO data = new ChooseOrganizationOwnerDTO();
        data.setDto(owner);
        ChooseActivity.actionActivityForResult(this, REQUEST_CODE_DOORPLATE, ChooseActivity.TYPE_DOORPLATE,
                GsonHelper.toJson(data));
    }

    /**
     * Precondition: mChosen is set. The name comes from the owner's contact name and the phone
     * from its contact token.
     */
    private void finishWith(String aptName, long apartmentId) {
        Intent intent = new Intent();
        intent.putExtra(NewtaskActivity.INTENT_RESULT_MAN, mChosen.getContactName());
        intent.putExtra(NewtaskActivity.INTENT_RESULT_PHONE, mChosen.getContactToken());
        intent.putExtra(NewtaskActivity.INTENT_RESULT_BUILDING_APT, aptName);
        intent.putExtra(NewtaskActivity.INTENT_RESULT_APARTMENT_ID, apartmentId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed doorplate pick that carries data finishes this screen. A cancelled pick
        // falls through and leaves the list open, so the user can pick again. The building_name
        // and building_id keys must match what ChooseActivity puts, and a missing id reads as 0.
        if (requestCode == REQUEST_CODE_DOORPLATE && resultCode == Activity.RESULT_OK && data != null) {
            finishWith(data.getStringExtra("building_name"), data.getLongExtra("building_id", 0L));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        hideProgress();
        // A null response leaves the list empty. Otherwise the cast relies on the owners search
        // being the only request this activity sends.
        List<OrganizationOwnerDTO> owners = response == null ? null
                : ((SearchOrganizationOwnersRestResponse) response).getResponse();
        mOwners.clear();
        if (owners != null) {
            mOwners.addAll(owners);
        }
        mAdapter.notifyDataSetChanged();
        // Both a null answer and an empty one end here, with a short toast saying there is no
        // requester to pick.
        if (mOwners.isEmpty()) {
            ToastManager.showToastShort(this, "没有可选的发起人");
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Only the progress is hidden, and the list keeps what it held before.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
