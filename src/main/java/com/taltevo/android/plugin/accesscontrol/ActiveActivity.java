/*
 * Runs the screen that activates a Bluetooth door-access device. The user names the door and may
 * pick an address and a group; the button then starts a chain that alternates between device
 * commands and REST calls. Device command 1 returns a public-key string, which is sent with the
 * form and owner fields in the activing request. The server's encrypted body goes back to the
 * device as command 2, and the device's answer is uploaded by the actived request, after which a
 * user-key fetch starts and the screen finishes with RESULT_OK. BLE events arrive through a
 * broadcast receiver and parsed device replies through cmdReadResult, while a hidden panel adds
 * time reading and a server-driven time sync that relays messages to the lock one by one.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.utils.DateUtils;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.browser.app.LocateByMapActivity;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.model.KeyItem;
import com.taltevo.android.plugin.accesscontrol.model.QueryMessageManager;
import com.taltevo.android.plugin.accesscontrol.model.UserKey;
import com.taltevo.android.plugin.accesscontrol.rest.DoorAccessActivedRequest;
import com.taltevo.android.plugin.accesscontrol.rest.DoorAccessActivingRequest;
import com.taltevo.android.plugin.accesscontrol.rest.ListAesUserKeyRequest;
import com.taltevo.android.plugin.accesscontrol.rest.SyncTimerRequest;
import com.taltevo.android.plugin.accesscontrol.utils.AESUtil;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkMessage;
import com.taltevo.rest.aclink.AclinkSyncTimerCommand;
import com.taltevo.rest.aclink.ActivingRestResponse;
import com.taltevo.rest.aclink.AesUserKeyDTO;
import com.taltevo.rest.aclink.DoorAccessActivedCommand;
import com.taltevo.rest.aclink.DoorAccessActivingCommand;
import com.taltevo.rest.aclink.DoorAccessOwnerType;
import com.taltevo.rest.aclink.DoorMessage;
import com.taltevo.rest.aclink.ListAesUserKeyByUserResponse;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;
import com.taltevo.rest.aclink.SyncTimerRestResponse;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves both as the REST callback for its own requests and as the CmdHelper result listener; it
 * re-registers itself as that listener around each device command it sends, so the replies to
 * those commands are delivered here.
 */
public class ActiveActivity extends BaseFragmentActivity implements RestCallback, CmdHelper.CmdReadResultListener {
    final String TAG = ActiveActivity.class.getSimpleName();

    /**
     * Intent extra keys; the two owner keys are reused when opening the grouping screen.
     */
    private static final String INTENT_OWNER_ID = "owner_id";
    private static final String INTENT_OWNER_TYPE = "owner_type";
    private static final String KEY_DEVICE_ADDRESS = "key_device_address";

    /**
     * Ids set on REST requests and switched on in onRestComplete and onRestError.
     */
    private final int REQUEST_TIME          = 1;
    private final int REQUEST_AESUERKEY     = 2;
    private final int REQUEST_ACTIVING      = 3;
    private final int REQUEST_ACTIVED       = 4;
    private final int REQUEST_SERVERKEY     = 5;

    /**
     * Request codes for startActivityForResult; they share values with the REST ids above without
     * clashing because each set is matched in a different callback.
     */
    private final int REQUEST_LOCATION_BY_MAP = 1;
    private final int REQUEST_GROUP = 2;

    EditText inputDoorname;
    private LinearLayout locateLinear;
    private TextView showAddress;
    private EditText inputDescription;
    private LinearLayout groupingLinear;
    private TextView showGroup;
    private SubmitButton activeBtn;

    /**
     * Holds the server messages relayed to the lock, the target MAC, and counters for messages
     * sent and replies stored. It is created in verifyTime and then read by the receiver,
     * cmdReadResult and the time-sync response.
     */
    QueryMessageManager queryMessageManager;

    /**
     * Door id from the activing response; it stays 0 until that response arrives, and
     * recordActived skips the upload while it is 0.
     */
    private long activingId;

    /**
     * MAC of the target lock from the launching intent; the time-sync response may replace it with
     * the manager's address, and onDestroy disconnects whatever value it holds.
     */
    String deviceAddress;

    /**
     * Owner sent with the activing request and to the grouping screen; parseArguments fills in
     * zero values.
     */
    byte ownerType;
    long ownerId;
    /**
     * Group picked on the grouping screen, 0 until one is chosen; sent as the group id of the
     * activing request.
     */
    long curGroupId;

    private final int MAX_DOORNAME_LENGTH = 12;

    /**
     * Starts activation for an explicit owner. The context must be an Activity because it is cast
     * to apply the open transition.
     */
    public static void actionActivity(Context context, String deviceAddress, byte ownerType, long ownerId){
        Intent intent = new Intent(context, ActiveActivity.class);
        intent.putExtra(KEY_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter,R.anim.activity_open_exit);
    }

    /**
     * Starts the screen for a result without owner extras, so parseArguments takes the owner from
     * the entity context; RESULT_OK is set only after the activation record is uploaded.
     */
    public static void actionActivityForResult(Context context, String deviceAddress, int requestCode){
        Intent intent = new Intent(context, ActiveActivity.class);
        intent.putExtra(KEY_DEVICE_ADDRESS, deviceAddress);
        ((Activity)context).startActivityForResult(intent, requestCode);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter,R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_active);
        // This receiver carries every BLE event for the screen and is unregistered in onDestroy,
        // so registration and removal must stay paired.
        registerReceiver(broadcastReceiver, BleConstants.getIntentFilter());
        parseArguments();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (deviceAddress==null){

        }else {
            // Clears the shared connection flag along with dropping the link, so AccessConstants
            // no longer reports a device as connected.
            AccessConstants.isConnectDevice = false;
            BleHelper.getInstance().disconnectBleDevice(deviceAddress);
        }
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Reads the target MAC and owner from the extras. When both owner fields are 0, as with
     * actionActivityForResult, the id comes from the entity context and the type is mapped from
     * the entity type. Residential, commercial or plain community map to COMMUNITY, enterprise or
     * organization to ENTERPRISE, family to FAMILY, and any other type keeps 1. A non-zero type is
     * kept as passed; a zero type with a non-zero id returns early and leaves the type 0.
     */
    private void parseArguments(){
        Bundle bundle = getIntent().getExtras();
        // With no extras, deviceAddress stays null, and active() only logs instead of sending.
        if (bundle == null){
            return;
        }
        deviceAddress = bundle.getString(KEY_DEVICE_ADDRESS);
        ownerType = bundle.getByte(INTENT_OWNER_TYPE, (byte)0);
        ownerId = bundle.getLong(INTENT_OWNER_ID, 0L);

        if (ownerType == 0){

            if (ownerId == 0){
                ownerId = EntityHelper.getEntityContextId();
                ownerType = 1;
            }else {
                return;
            }

            UserCurrentEntityType type = UserCurrentEntityType.fromCode(EntityHelper.getEntityType());
            if (type.getCode().equals(UserCurrentEntityType.COMMUNITY_RESIDENTIAL)){
                ownerType = DoorAccessOwnerType.COMMUNITY.getCode();
            }else if (type.getCode().equals(UserCurrentEntityType.COMMUNITY_COMMERCIAL)){
                ownerType = DoorAccessOwnerType.COMMUNITY.getCode();
            }else if (type.getCode().equals(UserCurrentEntityType.COMMUNITY)){
                ownerType = DoorAccessOwnerType.COMMUNITY.getCode();
            }else if (type.getCode().equals(UserCurrentEntityType.ENTERPRISE)){
                ownerType = DoorAccessOwnerType.ENTERPRISE.getCode();
            }else if (type.getCode().equals(UserCurrentEntityType.ORGANIZATION)){
                ownerType = DoorAccessOwnerType.ENTERPRISE.getCode();
            }else if (type.getCode().equals(UserCurrentEntityType.FAMILY)){
                ownerType = DoorAccessOwnerType.FAMILY.getCode();
            }


        }
    }

    private void initView(){
        inputDoorname = (EditText) findViewById(R.id.et_doorname);
        locateLinear = (LinearLayout) findViewById(R.id.linear_locate);
        showAddress = (TextView) findViewById(R.id.tv_showaddress);
        inputDescription = (EditText) findViewById(R.id.et_description);
        groupingLinear = (LinearLayout) findViewById(R.id.linear_grouping);
        showGroup = (TextView) findViewById(R.id.tv_showgroup);
        activeBtn = (SubmitButton) findViewById(R.id.btn_active);
        mLinearDevelop = (LinearLayout) findViewById(R.id.linear_develop);
        mTvTime = (TextView) findViewById(R.id.tv_aclink_time);
        mBtnCurTime = (Button) findViewById(R.id.btn_cur_time);
        mBtnSetTime = (Button) findViewById(R.id.btn_set_time);

        // 名称输入上限
        ValidatorUtil.lengthFilter(this, inputDoorname, MAX_DOORNAME_LENGTH, "超出命名长度"+MAX_DOORNAME_LENGTH+"字节");

        // Only a non-blank trimmed name starts activation; the address and description may stay
        // empty.
        activeBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                String str = inputDoorname.getText().toString().trim();
                if (!Utils.isNullString(str)){
                    active(deviceAddress);
                }else{
                    ToastManager.showToastShort(ActiveActivity.this, "门禁名称输入不能为空");
                }
            }
        });

        locateLinear.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // No preset location is passed; the chosen Address comes back in onActivityResult
                // under REQUEST_LOCATION_BY_MAP.
                Intent intent = LocateByMapActivity.buildIntent(ActiveActivity.this, null, null);
                startActivityForResult(intent, REQUEST_LOCATION_BY_MAP);
            }
        });

        groupingLinear.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                Intent intent = new Intent(ActiveActivity.this, AccessGroupingActivity.class);
                // The chosen group comes back in onActivityResult as the group_id and group_name
                // extras.
                intent.putExtra("intent_type", 1);
                intent.putExtra(INTENT_OWNER_TYPE, ownerType);  // owner 信息
                intent.putExtra(INTENT_OWNER_ID, ownerId);
                intent.putExtra("group_id", curGroupId); // 表示当前门的分组，用于选择后传回结果
                intent.putExtra("device_address", deviceAddress);
                startActivityForResult(intent, REQUEST_GROUP);
            }
        });

        // 隐藏的调试功能，点击 6 次后显示
        mLinearDevelop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check fires on the sixth tap: taps 1 to 5 raise the count to 5, and tap 6
                // makes it 6 and resets it to 0. Nothing here hides the views again, so later taps
                // have no visible effect.
                mShowCount++;
                if (mShowCount > 5){
                    mShowCount = 0;

                    mTvTime.setVisibility(View.VISIBLE);
                    mBtnCurTime.setVisibility(View.VISIBLE);
                    mBtnSetTime.setVisibility(View.VISIBLE);
                }
            }
        });


        mBtnCurTime.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                currTimeCmd(deviceAddress);
            }
        });

        mBtnSetTime.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Passes 0 as the current time; verifyTime puts it unchanged into the sync command
                // sent to the server.
                verifyTime(deviceAddress, 0L);
            }
        });
    }

    /**
     * Begins activation by sending device command 1 with no payload; its reply reaches
     * cmdReadResult as msgType 1. The button goes to state 2 here and back to state 1 on every
     * device result.
     */
    final void active(String mac){

        if (mac != null){

            activeBtn.updateState(2);
            CmdHelper.getInstance().setCmdReadResultListener(this);
            CmdHelper.getInstance().sendCmd(deviceAddress, 1, (byte) 0, null);

            // Clearing the cached session key means the next write confirmation takes the
            // packet-write path in the receiver rather than the query-relay path; gatt_connected
            // sets the connection flag again.
            AccessConstants.aesRandomKey = null;

            AccessConstants.isConnectDevice = false;

        }else{

            ELog.i(TAG, "active()...........参数为null");

        }

    }

    /**
     * Sends device command 14 with a two-byte zero payload; the reply is handled under msgType 14
     * in cmdReadResult. The same call is replayed after service discovery when
     * AccessConstants.curCmd is 14, and again when the device answers with responseCode 16.
     */
    public void currTimeCmd(String mac){

        if (mac != null){
            showProgress("正在获取时间");
            CmdHelper.getInstance().sendCmd(mac, 14, (byte) 0, new byte[]{0,0});
            CmdHelper.getInstance().setCmdReadResultListener(this);
        }else {

            ELog.i(TAG, "sendCurrTimeCmd()...........参数为null");

        }

    }




    /**
     * Fetches the user's AES door keys; the REQUEST_AESUERKEY branch turns the reply into KeyItems
     * and caches them.
     */
    private void getAesUserKey(){
        ListAesUserKeyRequest request = new ListAesUserKeyRequest(this);
        request.setId(REQUEST_AESUERKEY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Asks the server to register the door. It sends the device MAC as the hardware id, the public
     * key from command 1, the owner, the group and the form fields, with the firmware version
     * fixed at "1". The reply supplies the door id and the encrypted body that is written to the
     * device as command 2.
     */
    private void getServerKey(String hardwareId, String name, String address, String description, String rsaAclinkPub){
        DoorAccessActivingCommand command = new DoorAccessActivingCommand();
        command.setHardwareId(hardwareId);
        command.setFirwareVer("1");
        command.setRsaAclinkPub(rsaAclinkPub);
        command.setOwnerType(ownerType);
        command.setOwnerId(ownerId);
        command.setGroupId(curGroupId);
        command.setName(name);
        command.setDescription(description);
        command.setAddress(address);

        DoorAccessActivingRequest request = new DoorAccessActivingRequest(this, command);
        request.setId(REQUEST_ACTIVING);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Uploads the activation result with the phone's current time. When doorId is 0 or hardwareId
     * is null, only a log line is written and no request is made.
     */
    private void recordActived(long doorId, String hardwareId, String content){

        if (0 == doorId){

            ELog.i(TAG, "recordActived..参数为空");

        }else if (hardwareId != null){
            DoorAccessActivedCommand command = new DoorAccessActivedCommand();
            command.setDoorId(doorId);
            command.setHardwareId(hardwareId);
            command.setTime(System.currentTimeMillis());
            command.setContent(content);
            DoorAccessActivedRequest request = new DoorAccessActivedRequest(this, command);
            request.setId(REQUEST_ACTIVED);
            request.setRestCallback(this);
            executeRequest(request.call());

        }else{

            ELog.i(TAG, "recordActived..参数为空");

        }

    }

    /**
     * Tap counter and views of the hidden time panel that initView reveals.
     */
    int mShowCount = 0;
    private LinearLayout mLinearDevelop;
    TextView mTvTime;
    Button mBtnCurTime;
    Button mBtnSetTime;

    /**
     * Starts a time sync. It resets the manager to the given MAC with zero counters and no
     * messages, then asks the server for the list of sync messages; a null mac does nothing. The
     * REQUEST_TIME branch of onRestComplete uses the manager directly, so this method must run
     * before that request.
     */
    public void verifyTime(String mac, long currTime){

        if (mac==null){

        }else {

            if (queryMessageManager==null){
                queryMessageManager = new QueryMessageManager();
            }
            queryMessageManager.setMacAddress(mac);
            queryMessageManager.setHasSendCount(0);
            queryMessageManager.setHasChangedCount(0);
            queryMessageManager.setDoorMessageList(null);

            showProgress("正在设置时间");

            AclinkSyncTimerCommand command = new AclinkSyncTimerCommand();
            command.setHardwareId(mac);

            command.setCurrentTime(currTime);
            SyncTimerRequest request = new SyncTimerRequest(this, command);
            request.setId(REQUEST_TIME);
            request.setRestCallback(this);
            executeRequest(request.call());

        }
    }

    /**
     * Handles the BT plugin's broadcasts, dispatched on the action string.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            String action = intent.getAction();

            if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
                // A new connection clears the cached AES session key, so later write confirmations
                // take the packet-write path.
                AccessConstants.isConnectDevice = true;
                AccessConstants.aesRandomKey = null;
            } else if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {

                showProgress("成功连接门禁相关服务.");

                // Looks for the door service by its UUID. The first match turns on indications for
                // one characteristic and then replays the command in AccessConstants.curCmd: 1
                // resends the activation request, 4 to 6 resend the query message at the current
                // send count, and 14 reads the time again. Any other value only turns on
                // indications.
                List<BleGattService> bleGattServiceList = BleHelper.getInstance().getServices(deviceAddress);

                if (bleGattServiceList == null){

                }else {

                    for (int i = 0; i < bleGattServiceList.size(); i++) {

                        final BleGattService bleGattService = bleGattServiceList.get(i);

                        if (bleGattService.getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")){

                            if (deviceAddress==null){

                                return;

                            }else {

                                BleHelper.getInstance().listenIndicationChange(
                                        deviceAddress,
                                        "8D96A006-0001-64C2-0001-9ACC4838521C",
                                        "8D96B002-0001-64C2-0001-9ACC4838521C"
                                );


                                switch (AccessConstants.curCmd){
                                    case 1:{

                                        CmdHelper.getInstance().sendCmd(deviceAddress, 1, (byte) 0, null);
                                        CmdHelper.getInstance().setCmdReadResultListener(ActiveActivity.this);

                                    }break;
                                    case 4:
                                    case 5:
                                    case 6:{

                                        if (queryMessageManager!=null){
                                            CmdHelper.getInstance().sendQueryMsgToLock(ActiveActivity.this, queryMessageManager, queryMessageManager.getHasSendCount());
                                        }else {
                                            ELog.i(TAG, "broadcastReceiver..queryMessageManager0 ..NULL");
                                        }

                                    }break;

                                    case 14: {
                                        // 获取设备时间
                                        currTimeCmd(deviceAddress);
                                    } break;

                                    default:
                                        break;
                                }

                                // Returning here skips the "no usable service" toast below, which
                                // shows when the list is null or no service matches.
                                return;
                            }


                        }

                    }

                }

                Toast.makeText(ActiveActivity.this, "未找到可用服务", Toast.LENGTH_SHORT).show();

            } else if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {

                // A disconnect only clears the flag and the progress dialog; any later
                // service_discovered broadcast replays the command held in curCmd.
                AccessConstants.isConnectDevice = false;
                hideProgress();

            } else if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action)
                    || "com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {

                // Reads and indications share one path: CmdHelper parses the raw VALUE bytes and
                // then processes the result.
                byte[] vv = bundle.getByteArray("VALUE");

                PrintUtil.printArray("read..rr.vv..", vv);

                CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(vv));

            } else if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {

                // While a session key exists and query command 3 to 6 is current, each write
                // confirmation adds one to the sent count and relays the next message from the
                // manager. Otherwise the confirmation drives a packet queue: CmdHelper.writeData
                // holds the outgoing packets and nextWritePackageIndex points at the next one.
                // With three packets, successive confirmations write indices 0, 1 and 2, and then
                // the index equals the length and writing stops.
                if (AccessConstants.aesRandomKey != null && (
                        AccessConstants.curCmd == 3 ||
                                AccessConstants.curCmd == 4 ||
                                AccessConstants.curCmd == 5 ||
                                AccessConstants.curCmd == 6
                )) {

                    if (queryMessageManager != null) {
                        queryMessageManager.setHasSendCount(queryMessageManager.getHasSendCount() + 1);
                        CmdHelper.getInstance().sendQueryMsgToLock(ActiveActivity.this, queryMessageManager, queryMessageManager.getHasSendCount());
                    } else {
                        ELog.i(TAG, "broadcastReceiver..queryMessageManager1 ..NULL");
                    }

                } else {

                    if (CmdHelper.writeData == null) {
                        return;
                    }

                    if (CmdHelper.nextWritePackageIndex >= CmdHelper.writeData.length) {
                        return;
                    }

                    try {
                        BleHelper.getInstance().writeData(
                                CmdHelper.writeData[CmdHelper.nextWritePackageIndex],
                                deviceAddress,
                                "8D96A006-0001-64C2-0001-9ACC4838521C",
                                "8D96B001-0001-64C2-0001-9ACC4838521C");

                        CmdHelper.nextWritePackageIndex++;

                    } catch (Exception e) {

                        // A failed write resets the connection flag and the session key, then
                        // resends the current command through sendCmd with no payload.
                        AccessConstants.isConnectDevice = false;
                        AccessConstants.aesRandomKey = null;
                        CmdHelper.getInstance().sendCmd(deviceAddress, AccessConstants.curCmd, (byte) 0, null);
                    }

                }


            }
        }
    };

    /**
     * Handles each parsed device reply, with resultCode 0 dispatched on msgType. The method is
     * synchronized, so replies are handled one at a time on this instance.
     */
    @Override
    public synchronized void cmdReadResult(int resultCode, int responseCode, byte msgType, byte errCode, Object response) {
        activeBtn.updateState(1);
        if (resultCode == 0){
            switch (msgType){
                case 1:{

                    switch (responseCode){

                        case 0:{
                            if(response == null){
                            }else {
                                // responseCode 0 on msgType 1 carries the device's public key as a
                                // String. The key goes to getServerKey together with the form
                                // fields, and the device MAC is used as the hardware id.
                                String rsaAclinkPub = (String) response;
                                String name = inputDoorname.getText().toString().trim();
                                String address = showAddress.getText().toString();
                                String description = inputDescription.getText().toString().trim();
                                String hardwareId = deviceAddress;
                                if(name == null){
                                    name = " ";
                                }
                                if(address == null){
                                    address = " ";
                                }
                                if(description == null){
                                    description = " ";
                                }
                                getServerKey(hardwareId, name, address, description, rsaAclinkPub);
                                showProgress("正在向服务器请求初始化");
                            }

                        }break;

                        case 260:{
                            hideProgress();
                            ToastManager.showToastShort(ActiveActivity.this, "门禁现在不处于激活状态，请点击门禁上的激活按钮后重新激活");
                        }break;

                        default:
                            break;

                    }

                }break;

                case 2:{

                    switch (responseCode){

                        case 0:{
                            if(response == null){
                            }else {
                                // Success on msgType 2: the device's reply string becomes the
                                // content of the activation record, keyed by activingId from the
                                // activing response.
                                showProgress("激活成功，向服务器上传激活记录");
                                String content = response == null ? "" : (String) response;
                                recordActived(activingId, deviceAddress, content);
                            }

                        }break;

                        default:
                            // Any other code is shown in the toast; for example, responseCode 7
                            // gives 初始化错误7.
                            ToastManager.showToastShort(ActiveActivity.this, "初始化错误" + responseCode);
                            break;

                    }

                }break;

                case 3:
                case 4:
                case 5:
                case 6:{

                    // Query replies (msgType 3 to 6) carry data encrypted with the session key in
                    // AccessConstants.aesRandomKey.
                    byte[] srcData = (byte[]) response;

                    try {

                        PrintUtil.printArray("resolveCmd...query.0.", srcData);
                        PrintUtil.printArray("resolveCmd...query.1.", AccessConstants.aesRandomKey);

                        byte[] srcAesData = AESUtil.decrypt(srcData, AccessConstants.aesRandomKey);
                        // Rebuilds the frame as msgType, then errCode, then the decrypted bytes;
                        // 16 decrypted bytes give an 18-byte array whose first two bytes are that
                        // header.
                        byte[] dstAesData = new byte[srcAesData.length+2];
                        System.arraycopy(srcAesData, 0, dstAesData, 2, srcAesData.length);
                        dstAesData[0] = msgType;
                        dstAesData[1] = errCode;

                        PrintUtil.printArray("resolveCmd...query.2.", dstAesData);

                        // Each server message whose command equals msgType gets the Base64 of the
                        // frame as its encrypted body, and every update adds one to the changed
                        // count.
                        for (int i=0;i<queryMessageManager.getDoorMessageList().size();i++){
                            if (msgType == queryMessageManager.getDoorMessageList().get(i).getBody().getCmd()){

                                if (dstAesData==null){

                                }else {

                                    String decodeStr = Base64.encodeToString(dstAesData, Base64.DEFAULT);
                                    AclinkMessage aclinkMessage = queryMessageManager.getDoorMessageList().get(i).getBody();

                                    if (aclinkMessage==null){

                                    }else {
                                        aclinkMessage.setEncrypted(decodeStr);
                                        queryMessageManager.setHasChangedCount(queryMessageManager.getHasChangedCount()+1);
                                    }
                                }

                            }
                        }

                        // Progress hides once the changed count equals the number of messages, for
                        // example after the third stored reply in a three-message list.
                        // Exceptions, including decrypt failures, are only logged.
                        if (queryMessageManager.getHasChangedCount() == queryMessageManager.getDoorMessageList().size()){
                            hideProgress();
                        }

                    } catch (Exception e) {
                        ELog.i(TAG, "readCmd....query.."+e.toString());
                    }

                }break;

                case 14:{

                    hideProgress();

                    if (responseCode == 0){

                        hideProgress();

                        // The device reports seconds. The long literal makes the product a long,
                        // so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
                        int time = (int) response;
                        long millis = time * 1000L;
                        mTvTime.setText("TIME:" + millis + "--" + DateUtils.changeDate2StringDetail(new Date(millis)));

                    } else if (responseCode == 16){

                        // 时间戳错误，重新获取设备时间
                        currTimeCmd(deviceAddress);

                    }

                }break;

                default:
                    break;
            }
        }else if(resultCode == 1){
            // resultCode 1 resends the message at the current send count without advancing the
            // count.
            CmdHelper.getInstance().sendQueryMsgToLock(ActiveActivity.this, queryMessageManager, queryMessageManager.getHasSendCount());
        }
    }

    /**
     * Continues the flows from REST replies: the time sync relays server messages to the lock,
     * activing sends command 2, actived finishes the screen, and the key list is cached. The time,
     * activing and actived branches return false when the response is null; every other path
     * returns true.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()){

            case REQUEST_TIME:{

                hideProgress();

                if (request==null){

                }else if (response != null){

                    SyncTimerRestResponse response1 = (SyncTimerRestResponse) response;

                    if (response1.getResponse()==null) {

                    }else {

                        List<DoorMessage> doorMessages = response1.getResponse().getOutputs();

                        // The send counter restarts at 0 with the new list even when that list is
                        // null or empty, in which case nothing is sent.
                        queryMessageManager.setHasSendCount(0);
                        queryMessageManager.setDoorMessageList(doorMessages);

                        if ( doorMessages == null){

                        }else if ( doorMessages.size() <= 0 ){

                        }else {

                            // If the screen was talking to another MAC, the connection flag is
                            // cleared before deviceAddress switches to the synced lock; the relay
                            // then starts at message 0.
                            if (deviceAddress==null){

                            }else if (queryMessageManager.getMacAddress().equals(deviceAddress)){

                            }else {
                                AccessConstants.isConnectDevice = false;
                            }
                            deviceAddress = queryMessageManager.getMacAddress();

                            CmdHelper.getInstance().sendQueryMsgToLock(ActiveActivity.this, queryMessageManager, 0);
                            CmdHelper.getInstance().setCmdReadResultListener(this);

                        }
                    }


                    return true;
                }

                return false;
            }

            case REQUEST_AESUERKEY:{

                if (null == response){

                }else{

                    ListAesUserKeyByUserResponse listAesUserKeyResponse = ((ListAesUserKeyRestResponse)response).getResponse();
                    if (null == listAesUserKeyResponse){

                    }else {

                        List<AesUserKeyDTO> aesUserKeyDTOList = listAesUserKeyResponse.getAesUserKeys();

                        if(null == aesUserKeyDTOList){

                        }else {

                            // Only entries with both a hardware id and a secret become KeyItems; a
                            // missing key type, create time or expire time defaults to 0.
                            UserKey userKey = new UserKey();

                            ArrayList<KeyItem> aesKeyList =  new ArrayList<>();

                            for(int i = 0; i < aesUserKeyDTOList.size(); i++){

                                // 防止某些字段没传
                                String macAddress = aesUserKeyDTOList.get(i).getHardwareId();
                                String key = aesUserKeyDTOList.get(i).getSecret();
                                byte keyType = aesUserKeyDTOList.get(i).getKeyType()==null ? 0 : aesUserKeyDTOList.get(i).getKeyType();
                                long startTime = aesUserKeyDTOList.get(i).getCreateTimeMs()==null ? 0 : aesUserKeyDTOList.get(i).getCreateTimeMs();
                                long endTime = aesUserKeyDTOList.get(i).getExpireTimeMs()==null ? 0 : aesUserKeyDTOList.get(i).getExpireTimeMs();

                                if (macAddress==null){

                                }else if (key==null){

                                }else {

                                    KeyItem item = new KeyItem();
                                    item.setMacAddress(macAddress);
                                    item.setKey(key);
                                    item.setKeyType(keyType);
                                    item.setStartTimeMills(startTime);
                                    item.setEndTimeMills(endTime);
                                    aesKeyList.add(item);
                                }

                            }
                            userKey.setKeyItems(aesKeyList);

                            // The user id comes from the first DTO even if that entry was skipped.
                            // An empty list leaves it 0, and the cache is written whenever the
                            // list is non-null.
                            long userId = 0;
                            if (aesUserKeyDTOList.size() > 0){
                                userId = aesUserKeyDTOList.get(0).getUserId();
                            }
                            userKey.setUserId(userId);

                            CacheDoorKey.cacheDoorkey(this, userKey);
                        }
                    }
                }

            }break;


            case REQUEST_ACTIVING:{

                if (request==null){

                }else if (response != null){

                    showProgress("服务器请求成功，开始初始化");

                    if (response==null){

                    }else{

                        DoorMessage doorMessage = ((ActivingRestResponse)response).getResponse();

                        if (doorMessage==null){

                        }else{

                            // The door id is saved before the body checks, so recordActived has it
                            // even if no encrypted body follows.
                            activingId = doorMessage.getDoorId();
                            AclinkMessage aclinkMessage = doorMessage.getBody();

                            if (aclinkMessage==null){

                            }else{

                                String encrypted = aclinkMessage.getEncrypted();

                                if (encrypted==null){

                                }else{

                                    // The server's Base64 body is decoded and written to the lock
                                    // as command 2; the lock's answer comes back as msgType 2.
                                    CmdHelper.getInstance().sendCmd(deviceAddress, 2, (byte) 0, Base64.decode(encrypted, Base64.DEFAULT));
                                    CmdHelper.getInstance().setCmdReadResultListener(this);

                                }

                            }

                        }
                    }


                    return true;
                }

                hideProgress();
                return false;
            }


            case REQUEST_ACTIVED:{

                if (request==null){

                }else if (response != null){

                    hideProgress();

                    Toast.makeText(ActiveActivity.this, "激活成功", Toast.LENGTH_SHORT).show();

                    // A key fetch starts before the screen finishes; its result goes to the
                    // REQUEST_AESUERKEY branch, which caches the keys.
                    getAesUserKey();

                    // Callers that used actionActivityForResult receive RESULT_OK here.
                    setResult(RESULT_OK, null);
                    finish();

                    return true;
                }

                hideProgress();
                return false;
            }

            default:
                break;
        }
        return true;
    }

    /**
     * Hides progress on every error. Only activing error code 10001 counts as handled: it shows a
     * toast saying the door is already activated and the old record must be deleted, and every
     * other error returns false.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        hideProgress();
        switch (request.getId()){
            case REQUEST_ACTIVING:{
                if (request.getErrCode() == 10001){
                    ToastManager.showToastShort(this, "门禁已经被激活过了，您须删除以前的激活记录");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results leave the address and the group as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // The chosen place fills the address that is later sent with the activing request.
        if (REQUEST_LOCATION_BY_MAP == requestCode) {

            Address address = (Address) data.getSerializableExtra("key_poi_info");

            showAddress.setText(address.getAddress());

        } else if (REQUEST_GROUP == requestCode) {

            // The group id is stored even when no name comes back; the label changes only when
            // group_name is present.
            curGroupId = data.getLongExtra("group_id", 0);
            String name = data.getStringExtra("group_name");
            if (name == null){
                return;
            }
            showGroup.setText(name);
        }
    }

}
