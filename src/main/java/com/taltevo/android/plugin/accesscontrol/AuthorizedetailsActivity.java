/*
 * Shows the details of one door-access authorization, passed in as Intent extras by actionActivity
 * or request, and lets the user revoke it. onCreate reads the extras into fields, then binds them
 * to the views. The cancel button sends a delete request. When that succeeds, the user's current
 * key list is fetched, rebuilt as a UserKey and cached through CacheDoorKey, and then the activity
 * sets RESULT_OK and finishes. Each REST callback tells the two requests apart by the id set on
 * them, and the cancel button's state follows the delete request's progress.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.model.KeyItem;
import com.taltevo.android.plugin.accesscontrol.model.UserKey;
import com.taltevo.android.plugin.accesscontrol.rest.DeleteDoorAuthRequest;
import com.taltevo.android.plugin.accesscontrol.rest.ListAesUserKeyRequest;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkDeleteByIdCommand;
import com.taltevo.rest.aclink.AesUserKeyDTO;
import com.taltevo.rest.aclink.ListAesUserKeyByUserResponse;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 授权记录详情页面
 */
public class AuthorizedetailsActivity extends BaseFragmentActivity implements RestCallback {


    private final String TAG = AuthorizedetailsActivity.class.getSimpleName();

    /**
     * Extra keys shared by both launchers and parseArguments, so a key changed in one place must
     * change in all three.
     */
    private static final String ID = "id";
    private static final String STATUS = "status";
    private static final String DOOR_NAME = "door_name";
    private static final String ADDRESS = "address";
    private static final String ORGANIZATION = "organization";
    private static final String NAME = "name";
    private static final String PHONE = "phone";
    private static final String STARTTIME = "start_time";
    private static final String ENDTIME = "end_time";
    private static final String DESCRIPTION = "decription";

    /**
     * Filled once from the Intent in parseArguments, then read by initView and by the cancel click
     * listener.
     */
    private long id;
    private int status;
    private String doorName;
    private String address;
    private String organization;
    private String name;
    private String phone;
    private long starttime;
    private long endtime;
    private String description;


    private TextView showDoorName;
    private TextView showDoorAddress;
    private TextView showOrganization;
    private TextView showName;
    private TextView showPhone;
    private TextView showTime;
    private TextView showDescription;
    private SubmitButton cancelBtn;

    /**
     * Set on each outgoing request so onRestComplete, onRestError and onRestStateChanged can tell
     * which call a callback belongs to.
     */
    private final int REQUEST_CANCEL_AUTHORIZE = 1;
    private final int REQUEST_AESUERKEY = 2;

    /**
     * Starts the screen without expecting a result; context must be an Activity or the cast for
     * the transition animation throws ClassCastException.
     */
    public static void actionActivity(Context context, long id, int status, String doorName, String address, String organization, String name, String phone, long starttime, long endtime, String description) {
        Intent intent = new Intent(context, AuthorizedetailsActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(STATUS, status);
        intent.putExtra(DOOR_NAME, doorName);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(ORGANIZATION, organization);
        intent.putExtra(NAME, name);
        intent.putExtra(PHONE, phone);
        intent.putExtra(STARTTIME, starttime);
        intent.putExtra(ENDTIME, endtime);
        intent.putExtra(DESCRIPTION, description);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }


    /**
     * Starts the screen for a result with the caller's requestCode; context must be an
     * AuthorizerecordActivity, which later receives RESULT_OK once a cancel and the key refresh
     * complete.
     */
    public static void request(Context context, int requestCode, long id , int status, String doorName, String address, String organization, String name, String phone, long starttime, long endtime, String description) {
        Intent intent = new Intent(context, AuthorizedetailsActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(STATUS, status);
        intent.putExtra(DOOR_NAME, doorName);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(ORGANIZATION, organization);
        intent.putExtra(NAME, name);
        intent.putExtra(PHONE, phone);
        intent.putExtra(STARTTIME, starttime);
        intent.putExtra(ENDTIME, endtime);
        intent.putExtra(DESCRIPTION, description);
        ((AuthorizerecordActivity) context).startActivityForResult(intent, requestCode);
        ((AuthorizerecordActivity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_authorizedetails);
        // Must run before initView, since initView reads every field parseArguments sets.
        parseArguments();
        initView();

    }

    private void parseArguments() {
        // Missing extras fall back to 0 for numbers and null for strings; initView swaps nulls for
        // placeholder text and treats zero times as unset.
        this.id = getIntent().getLongExtra(ID, 0);
        this.status = getIntent().getIntExtra(STATUS, 0);
        this.doorName = getIntent().getStringExtra(DOOR_NAME);
        this.address = getIntent().getStringExtra(ADDRESS);
        this.organization = getIntent().getStringExtra(ORGANIZATION);
        this.name = getIntent().getStringExtra(NAME);
        this.phone = getIntent().getStringExtra(PHONE);
        this.starttime = getIntent().getLongExtra(STARTTIME, 0);
        this.endtime = getIntent().getLongExtra(ENDTIME, 0);
        this.description = getIntent().getStringExtra(DESCRIPTION);
    }


    /**
     * 初始化视图
     */
    private void initView() {
        showDoorName = (TextView) findViewById(R.id.tv_doorname);
        showDoorAddress = (TextView) findViewById(R.id.tv_doorlocation);
        showOrganization = (TextView) findViewById(R.id.tv_organization);
        showName = (TextView) findViewById(R.id.tv_name);
        showPhone = (TextView) findViewById(R.id.tv_phone);
        showTime = (TextView) findViewById(R.id.tv_time);
        showDescription = (TextView) findViewById(R.id.tv_description);
        cancelBtn = (SubmitButton) findViewById(R.id.btn_cancel);

        showDoorName.setText("授权门禁：" + ((doorName == null) ? " " : doorName));
        showDoorAddress.setText("该门禁位于" + ((address == null) ? " " : address));
        showOrganization.setText((organization == null) ? "无" : organization);
        showName.setText((name == null) ? " " : name);
        showPhone.setText(phone == null ? "无" : phone);
        showDescription.setText((description == null) ? " " : description);
        // Status 0 hides the cancel button with INVISIBLE, which keeps its layout space; any other
        // status shows it.
        if (status == 0) {
            cancelBtn.setVisibility(View.INVISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
        // The period is written only when both times are non-zero; otherwise showTime keeps
        // whatever text the layout gives it.
        if (0L != starttime) {
            if (0L != endtime) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(starttime);
                // Uses the device's default time zone; Calendar months start at 0, hence the +1.
                // Fields are not zero-padded, so hour 9 and minute 5 print as "9:5".
                String startTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                calendar.setTimeInMillis(endtime);
                String endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                showTime.setText(startTime + "  到  " + endTime);
            }
        }

        cancelBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Revokes the authorization whose id came from the Intent, not one chosen on this
                // screen.
                cancelAuthorize(id);
            }
        });
    }

    /**
     * 取消授权
     */
    final void cancelAuthorize(long id) {
        // The delete command carries only the authorization id; results return to this activity
        // under REQUEST_CANCEL_AUTHORIZE.
        AclinkDeleteByIdCommand command = new AclinkDeleteByIdCommand();
        command.setId(id);
        DeleteDoorAuthRequest request = new DeleteDoorAuthRequest(this, command);
        request.setId(REQUEST_CANCEL_AUTHORIZE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 获取全部权限
     */
    private void getAesUserKey() {
        // Runs only after a successful delete, so the cached keys can be rebuilt from the server's
        // current list.
        ListAesUserKeyRequest request = new ListAesUserKeyRequest(this);
        request.setId(REQUEST_AESUERKEY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_CANCEL_AUTHORIZE:
                // The button is reset to state 1 before the response is checked, so it leaves its
                // running look on success and on failure alike.
                cancelBtn.updateState(1);
                // A non-null response chains straight into the key refresh and returns true; the
                // screen stays open until that second request answers.
                if (request != null && response != null) {
                    getAesUserKey();
                    return true;
                }
                return false;

            case REQUEST_AESUERKEY:
                if (response != null) {
                    ListAesUserKeyByUserResponse aesUserKeyByUserResponse;
                    // The cast relies on ListAesUserKeyRequest always answering with a
                    // ListAesUserKeyRestResponse.
                    aesUserKeyByUserResponse = ((ListAesUserKeyRestResponse) response).getResponse();
                    if (aesUserKeyByUserResponse != null) {
                        List<AesUserKeyDTO> aesUserKeyDTOS = aesUserKeyByUserResponse.getAesUserKeys();
                        if (aesUserKeyDTOS != null) {
                            UserKey userKey = new UserKey();
                            ArrayList<KeyItem> keyItems = new ArrayList<>();
                            // Each DTO becomes a KeyItem. A null key type or expiry becomes 0, so
                            // one missing field does not drop the whole list.
                            for (int i = 0; i < aesUserKeyDTOS.size(); i++) {
                                String hardwareId = aesUserKeyDTOS.get(i).getHardwareId();
                                String secret = aesUserKeyDTOS.get(i).getSecret();
                                byte keyType;
                                if (aesUserKeyDTOS.get(i).getKeyType() == null) {
                                    keyType = 0;
                                } else {
                                    keyType = aesUserKeyDTOS.get(i).getKeyType();
                                }
                                long expireTime;
                                if (aesUserKeyDTOS.get(i).getExpireTimeMs() == null) {
                                    expireTime = 0;
                                } else {
                                    expireTime = aesUserKeyDTOS.get(i).getExpireTimeMs();
                                }
                                // keys without a hardware id or secret are skipped
                                if (hardwareId != null && secret != null) {
                                    KeyItem keyItem = new KeyItem();
                                    keyItem.setMacAddress(hardwareId);
                                    keyItem.setKey(secret);
                                    keyItem.setKeyType(keyType);
                                    keyItem.setStartTimeMills(keyType);
                                    keyItem.setEndTimeMills(expireTime);
                                    keyItems.add(keyItem);
                                }
                            }
                            // The list can end up empty when every DTO lacked a hardware id or
                            // secret; it is still stored and cached.
                            userKey.setKeyItems(keyItems);
                            long userId;
                            // The user id is taken from the first DTO even if that entry was
                            // skipped above; an empty list gives 0.
                            if (aesUserKeyDTOS.size() > 0) {
                                userId = aesUserKeyDTOS.get(0).getUserId();
                            } else {
                                userId = 0;
                            }
                            userKey.setUserId(userId);
                            // Caching happens only when both the inner response and its key list
                            // are non-null.
                            CacheDoorKey.cacheDoorkey(this, userKey);
                        }
                    }
                    // Runs for any non-null response, including one whose inner data was null and
                    // so cached nothing.
                    ToastManager.showToastShort(this, "取消授权成功");
                    hideProgress();
                    // RESULT_OK tells a caller that used request that the authorization was
                    // revoked.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Handles failures by request id; both paths return false.
        switch (request.getId()) {
            case REQUEST_CANCEL_AUTHORIZE:
                // A failed delete restores the button and reports the failure, leaving the screen
                // open so the user can retry.
                cancelBtn.updateState(1);
                ToastManager.showToastShort(this, "取消授权失败");
                return false;

            case REQUEST_AESUERKEY:
                // A failed key refresh only hides progress. The delete has already succeeded, but
                // no result is set and the activity does not finish.
                hideProgress();
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only the delete request drives the button: state 2 while it is RUNNING, and state 1 for
        // every other state.
        switch (state) {
            case RUNNING:
                if (request.getId() == REQUEST_CANCEL_AUTHORIZE) {
                    cancelBtn.updateState(2);
                }
                break;
            default:
                if (request.getId() == REQUEST_CANCEL_AUTHORIZE) {
                    cancelBtn.updateState(1);
                }
                break;
        }
    }
}
