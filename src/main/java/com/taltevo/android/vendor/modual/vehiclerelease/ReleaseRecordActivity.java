/*
 * Opens a list of the parking clearance cases the current user applied for, limited to one parking
 * lot. The static launcher puts the lot id into the intent. onCreate reads it back before building
 * the bundle of search filters for the task list fragment, because that bundle needs the id.
 */
package com.taltevo.android.vendor.modual.vehiclerelease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.workflow.fragment.TaskFragment;
import com.taltevo.rest.flow.FlowCaseSearchType;
import com.taltevo.rest.flow.FlowOwnerType;
import com.taltevo.rest.parking.clearance.ParkingClearanceConst;

public class ReleaseRecordActivity extends BaseFragmentActivity {
    public static final String INTENT_PARKING_ID = "parking_id";

    private Fragment mFragment;
    private long mParkingId;

    /**
     * Starts this screen for the given parking id, which parseArguments later reads under
     * INTENT_PARKING_ID.
     */
    public static void actionActivity(Context context, long parkingId) {

        Intent intent = new Intent(context, ReleaseRecordActivity.class);
        intent.putExtra(INTENT_PARKING_ID, parkingId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_record);
        setTitle("放行记录");

        parseArguments();

        // Uses the same filter keys as the pager tabs, with two differences: searchType asks for
        // cases the user applied for, and ownerId ties them to this lot.
        Bundle bundle = new Bundle();
        bundle.putByte("searchType", FlowCaseSearchType.APPLIER.getCode());
        bundle.putByte("caseStatus", (byte)-1);
        bundle.putLong("moduleId", ParkingClearanceConst.MODULE_ID);
        bundle.putString("ownerType", FlowOwnerType.PARKING.getCode());
        bundle.putLong("ownerId", mParkingId);
        mFragment = TaskFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        // If there are no extras, mParkingId keeps its default of 0, the same value getLong
        // returns when the key is absent.
        if (null == bundle) {
            return;
        }
        mParkingId = bundle.getLong(INTENT_PARKING_ID, 0);
    }
}
