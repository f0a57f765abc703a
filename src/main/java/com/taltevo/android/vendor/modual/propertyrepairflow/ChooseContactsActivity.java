/*
 * Collects a contact's name and phone, plus an address entered through NewAddressActivity, and
 * stores them in ConstantPrFlow's static fields before opening the category chooser. The address
 * arrives as an event rather than as a result. This activity registers on the default EventBus in
 * onCreate, gets EventAddressData on the main thread in onEventData, and unregisters in onDestroy.
 * Submitting needs a non-empty trimmed name and phone. The address is optional, so mAddressId can
 * stay 0 and the address text stays whatever the view shows.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.EventAddressData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The contact step of a task made on behalf of someone in the chosen community: their name, phone
 * and address. Going on, the flow is marked "instead" and the category is chosen next; the new task
 * form then starts from these values.
 */
public class ChooseContactsActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the community id; it is read only when the form is submitted.
     */
    private static final String EXTRA_COMMUNITY_ID = "community_id";

    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvAddress;
    /**
     * Holds the id from the last contact-type address event and stays 0 until one arrives;
     * NewAddressActivity always sends 0 for a typed address.
     */
    private long mAddressId;

    public static void actionActivity(Activity activity, long communityId) {
        Intent intent = new Intent(activity, ChooseContactsActivity.class);
        intent.putExtra(EXTRA_COMMUNITY_ID, communityId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contacts_flow);
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        // Opens address entry in contact mode, so its event comes back as TYPE_CONTACT and is the
        // one onEventData accepts.
        findViewById(R.id.layout_address).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                NewAddressActivity.actionActivity(ChooseContactsActivity.this, EventAddressData.TYPE_CONTACT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity and stops the bus from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Only addresses given for the contact (not the user's own) fill this form. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventAddressData data) {
        // Address events of other types share the same bus; skipping them keeps the user's own
        // address from overwriting the contact's.
        if (data == null || data.getType() != EventAddressData.TYPE_CONTACT) {
            return;
        }
        mAddressId = data.getAddressId();
        mTvAddress.setText(data.getAddress());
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
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        // A toast plus returning true uses up the click and keeps the screen open so the user can
        // finish the form.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastManager.showToastShort(this, R.string.choose_contacts_empty);
            return true;
        }
        ConstantPrFlow.isInstead = true;
        // If the extra were missing, the current insteadOwnId would be kept rather than reset;
        // actionActivity always puts it.
        ConstantPrFlow.insteadOwnId = getIntent().getLongExtra(EXTRA_COMMUNITY_ID, ConstantPrFlow.insteadOwnId);
        ConstantPrFlow.insteadName = name;
        ConstantPrFlow.insteadPhone = phone;
        ConstantPrFlow.insteadAddressId = mAddressId;
        // The address string is read from the text view, not stored from the event, so with no
        // address chosen it is whatever the layout shows.
        ConstantPrFlow.newInsteadAddress = mTvAddress.getText().toString();
        ChooseActivity.actionActivity(this, ChooseActivity.TYPE_CATEGORY);
        // Finishing means the back button in the chooser skips this screen.
        finish();
        return true;
    }
}
