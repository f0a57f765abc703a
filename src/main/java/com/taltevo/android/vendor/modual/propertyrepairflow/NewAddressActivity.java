/*
 * Edits a free-text address and an extra line for one of two slots in ConstantPrFlow, picked by
 * the type extra. TYPE_CONTACT uses the newInstead* fields and any other type uses the newUser*
 * fields. onCreate fills the inputs from that slot, so reopening the screen shows the last entry.
 * On submit the trimmed values are written back to the same slot, an EventAddressData is posted on
 * the default EventBus, and the activity finishes.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.EventAddressData;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes a typed address for a repair task when none of the listed ones fits. It is kept as the
 * "new address" row of the address chooser (the user's own, or the one of the person a task is
 * made for), sent out as a new-address event, and both screens close.
 */
public class NewAddressActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the address type, which decides which ConstantPrFlow slot is read and
     * written.
     */
    private static final String EXTRA_TYPE = "type";

    private EditText mEtAddress;
    private EditText mEtExtra;
    private int mType;

    public static void actionActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, NewAddressActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address_flow);
        // A missing extra defaults to TYPE_NORMAL, so an intent without it edits the user's own
        // address.
        mType = getIntent().getIntExtra(EXTRA_TYPE, EventAddressData.TYPE_NORMAL);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtExtra = (EditText) findViewById(R.id.et_extra);
        // The prefill reads the same slot that submit writes, so each type keeps its own draft
        // across openings.
        if (mType == EventAddressData.TYPE_CONTACT) {
            mEtAddress.setText(ConstantPrFlow.newInsteadAddress);
            mEtExtra.setText(ConstantPrFlow.newInsteadAddressExtra);
        } else {
            mEtAddress.setText(ConstantPrFlow.newUserAddress);
            mEtExtra.setText(ConstantPrFlow.newUserAddressExtra);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_action_submit) {
            return super.onOptionsItemSelected(item);
        }
        String address = mEtAddress.getText().toString().trim();
        String extra = mEtExtra.getText().toString().trim();
        // Only the address is required; the extra line may be left empty.
        if (TextUtils.isEmpty(address)) {
            ToastManager.showToastShort(this, R.string.new_address_empty);
            return true;
        }
        // Saving into the static slot is what lets the next opening of this screen prefill the
        // inputs.
        if (mType == EventAddressData.TYPE_CONTACT) {
            ConstantPrFlow.newInsteadAddress = address;
            ConstantPrFlow.newInsteadAddressExtra = extra;
        } else {
            ConstantPrFlow.newUserAddress = address;
            ConstantPrFlow.newUserAddressExtra = extra;
        }
        // A typed address has no server id, so it goes out flagged new and created with id 0; the
        // type field tells subscribers which caller it belongs to.
        EventAddressData data = new EventAddressData();
        data.setType(mType);
        data.setNewAddress(true);
        data.setCreate(true);
        data.setAddressId(0L);
        data.setAddress(address);
        data.setExtra(extra);
        // When posted from the main thread, EventBus delivers MAIN-mode subscribers such as
        // ChooseContactsActivity.onEventData right away, before finish runs.
        EventBus.getDefault().post(data);
        finish();
        return true;
    }
}
