/*
 * Scans for nearby Bluetooth LE door locks, lists them with swipe menus, and runs the open-door,
 * lock-time sync, lock-message relay and upgrade exchanges between the server and the lock. Scan
 * broadcasts become LockDevice rows in mData through bleScanResult. When the scan ends, cached
 * keys are merged into the rows, the server is asked for each lock's access data, and message
 * queries start for the first device queued in mQueryList. Server replies from onRestComplete hand
 * message batches to CmdHelper for the lock, and lock replies come back through cmdReadResult,
 * which stores them and posts them back to the server. State is shared across these paths through
 * mDeviceAddress, mLockDevice, mQueryMessageManager and static fields of AccessConstants and
 * CmdHelper (isConnectDevice, aesRandomKey, curCmd, the write packages), so the order in which
 * these are set matters.
 */
package com.taltevo.android.plugin.accesscontrol.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.AccessGroupingActivity;
import com.taltevo.android.plugin.accesscontrol.ActiveActivity;
import com.taltevo.android.plugin.accesscontrol.WifiSettingActivity;
import com.taltevo.android.plugin.accesscontrol.adapter.KeyAdapter;
import com.taltevo.android.plugin.accesscontrol.cache.SyncLogHelper;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.controller.UpgradeController;
import com.taltevo.android.plugin.accesscontrol.model.AccessCategory;
import com.taltevo.android.plugin.accesscontrol.model.KeyItem;
import com.taltevo.android.plugin.accesscontrol.model.LockDevice;
import com.taltevo.android.plugin.accesscontrol.model.QueryMessageManager;
import com.taltevo.android.plugin.accesscontrol.model.UserKey;
import com.taltevo.android.plugin.accesscontrol.rest.GetDoorAccessByHardwareIdRequest;
import com.taltevo.android.plugin.accesscontrol.rest.ListAesUserKeyRequest;
import com.taltevo.android.plugin.accesscontrol.rest.ListCommunitiesByOrganizationIdRequest;
import com.taltevo.android.plugin.accesscontrol.rest.QueryDoorMessageRequest;
import com.taltevo.android.plugin.accesscontrol.rest.SyncTimerRequest;
import com.taltevo.android.plugin.accesscontrol.utils.AESUtil;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.DataUtil;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.accesscontrol.view.listview.PullToRefreshSwipeMenuListView;
import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenu;
import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenuItem;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.IXListViewListener;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.OnMenuItemClickListener;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.SwipeMenuCreator;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkMessage;
import com.taltevo.rest.aclink.AclinkSyncTimerCommand;
import com.taltevo.rest.aclink.AesUserKeyDTO;
import com.taltevo.rest.aclink.DoorAccessDTO;
import com.taltevo.rest.aclink.DoorMessage;
import com.taltevo.rest.aclink.GetDoorAccessByHardwareIdCommand;
import com.taltevo.rest.aclink.GetDoorAccessByHardwareIdRestResponse;
import com.taltevo.rest.aclink.ListAesUserKeyByUserResponse;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;
import com.taltevo.rest.aclink.QueryDoorMessageCommand;
import com.taltevo.rest.aclink.QueryDoorMessageResponse;
import com.taltevo.rest.aclink.QueryMessagesRestResponse;
import com.taltevo.rest.aclink.SyncTimerRestResponse;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.organization.ListCommunitiesByOrganizationIdCommand;
import com.taltevo.rest.organization.ListCommunitiesByOrganizationIdRestResponse;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 智能门禁
 */
public class SmartAccessFragment extends BaseFragment implements IXListViewListener, RestCallback, CmdHelper.CmdReadResultListener {

    final String TAG = SmartAccessFragment.class.getSimpleName();

    /**
     * Request ids that onRestComplete and onRestError switch on through request.getId(); each
     * request sets one of them before it runs, so each id must stay unique among the requests this
     * fragment sends.
     */
    private final int REQUEST_QUERYDOORMESSAGE = 2;
    private final int REQUEST_AESUERKEY = 3;
    private final int REQUEST_DOORWIFI = 4;
    private final int REQUEST_COMMUNITIES = 5;
    /**
     * Request code given to ActiveActivity when no community is returned; it is public, unlike the
     * private REST ids.
     */
    public static final int INTENT_REQUEST_CODE = 1;
    /**
     * Passed to BleHelper.enableBluetooth from the settings button and checked in
     * onActivityResult, which only reacts to this code with RESULT_OK.
     */
    private final int REQUEST_ENABLE_BT = 6;//启动蓝牙
    private final int REQUEST_TIME = 7;

    private Button settingBtBtn;
    LinearLayout tipsLayout;
    LinearLayout unableView;
    PullToRefreshSwipeMenuListView listView;
    private KeyAdapter mAdapter;
    /**
     * Devices still waiting for a server message query. Filled by DataUtil.mergeList when a scan
     * ends and drained one device at a time with pollFirst, each time the previous query comes
     * back empty or fails.
     */
    private LinkedList<LockDevice> mQueryList;
    /**
     * Rows shown in the list; the same instance is handed to KeyAdapter, so changes here appear
     * after notifyDataSetChanged. checkScan clears it before each new scan.
     */
    ArrayList<LockDevice> mData;
    /**
     * The message batch being relayed: its lock MAC, the server's DoorMessage list, how many have
     * been sent to the lock (hasSendCount) and how many have been filled with a lock reply
     * (hasChangedCount). queryMessages replaces it whenever it is called with no inputs.
     */
    QueryMessageManager mQueryMessageManager;
    /**
     * Set by the scan listener on code 1 and cleared on code 2; while it is true, checkScan
     * returns at once, so a pull-to-refresh during a scan does nothing.
     */
    boolean isScanning = false;
    /**
     * Row of the most recent openDoor call; used to redraw that row after a result, to retry the
     * open on status 16, and to log a successful open.
     */
    LockDevice mLockDevice;
    /**
     * MAC of the lock currently addressed. Each new target is compared with it, and a change
     * clears AccessConstants.isConnectDevice so the next command reconnects to the new lock.
     */
    String mDeviceAddress;
    /**
     * Created on the first upgrade swipe, then registered and unregistered along with the other
     * receivers in onResume and onPause.
     */
    private UpgradeController mUpgradeController;
    private int mSourceType;


    /**
     * Handles pairing changes and connection results. It is registered in onResume with the same
     * filter as bleBroadcastReceiver and only reads the two actions below.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BleConstants.BOND_STATE_CHANGE.equals(intent.getAction())) {
                BluetoothDevice paramDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A broadcast without a device extra cannot be matched to a lock, so it is
                // ignored.
                if (paramDevice == null) {
                    return;
                }

                int bondState = paramDevice.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDING:
                        break;

                    case BluetoothDevice.BOND_BONDED:
                        break;

                    // Only a failed pairing has an effect: a toast, then a redraw of the row from
                    // the last openDoor call.
                    case BluetoothDevice.BOND_NONE:

                        //配对没有成功
                        ToastManager.showToastShort(getContext(), "开门失败，设备未配对!");
                        mAdapter.refreshItem(mLockDevice);
                        break;
                    default:
                        break;
                }

            } else if (AccessConstants.BLE_DEVICE_CONNECTRESULT.equals(intent.getAction())) {

                String deviceAddress = intent.getStringExtra(BleConstants.EXTRA_DEVICE_ADDRESS);
                // A missing result extra reads as -1, which the check below treats as a failure.
                int connectResult = intent.getIntExtra(BleConstants.EXTRA_CONNECT_RESULT, -1);

                if (deviceAddress == null) return;
                // 0 is a successful connection; any other value falls through to the failure
                // handling.
                if (connectResult == 0) {
                    //连接设备成功
                    return;
                }

                // Progress is hidden for any failed connection, but the message is shown only when
                // the failure is for the lock currently addressed.
                hideProgress();
                if (mDeviceAddress != null && deviceAddress.equals(mDeviceAddress)) {
                    showOpendoorResult("门禁设备连接失败\n请尝试重新打开应用解决", true);
                }
            }
        }
    };

    /**
     * Routes the BLE service broadcasts: scan hits, connect and disconnect, service discovery, and
     * characteristic read, change and write events that carry the lock protocol.
     */
    private BroadcastReceiver bleBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            if ("com.taltevo.android.plugin.bt.not_supported".equals(action)) {
                ToastManager.showToastShort(getContext(), "您的手机不支持Ble");
            } else if ("com.taltevo.android.plugin.bt.no_bt_adapter".equals(action)) {
                ToastManager.showToastShort(getContext(), "您的手机没有蓝牙模块");
            } else if ("com.taltevo.android.plugin.bt.device_found".equals(action)) {
                // A found device carries the device, its RSSI and the raw advertisement bytes, and
                // all three go to bleScanResult.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) extras.getParcelable("DEVICE");
                int rssi = intent.getExtras().getInt("android.bluetooth.device.extra.RSSI");
                byte[] scanRecord = extras.getByteArray("SCAN_RECORD");
                bleScanResult(bluetoothDevice, scanRecord, rssi);
            } else if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
                ELog.i("device...", "Device connected...");
                // A new connection is marked connected and the session key is cleared, so a key
                // from an earlier connection is not used in the characteristic_write and
                // decryption steps.
                AccessConstants.isConnectDevice = true;
                AccessConstants.aesRandomKey = null;
            } else if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {
                ELog.i("device...", "Device serviceDiscovered1...");
                // Discovery is ignored when no lock is addressed or the helper returns no services
                // for it.
                if (mDeviceAddress == null) {
                } else {
                    List services = BleHelper.getInstance().getServices(mDeviceAddress);
                    if (services == null) {
                    } else {
                        // Walks the services looking for the lock service UUID; the break after
                        // the first match stops the loop, so only one match is ever handled.
                        int i = 0;
                        // Only the first matching lock service is handled
                        while (true) {
                            if (i >= services.size()) {
                                break;
                            }
                            if (((BleGattService) services.get(i)).getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")) {
                                if (mDeviceAddress != null) {
                                    // Enables indications on the lock's notify characteristic;
                                    // incoming values then arrive as characteristic_changed
                                    // broadcasts and are parsed below.
                                    BleHelper.getInstance().listenIndicationChange(mDeviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B002-0001-64C2-0001-9ACC4838521C");
                                } else {
                                    Toast.makeText(getContext(), "listenIndicationChange.....MAC地址为空", Toast.LENGTH_SHORT).show();
                                }
                                ELog.i("device...", "Device serviceDiscovered0..." + AccessConstants.curCmd);
                                // With the link ready, the pending command in curCmd is replayed:
                                // 3 to 6 resend the current message batch, 8 retries openDoor on
                                // mLockDevice, 13 sends the upgrade command, and 14 asks for the
                                // lock's time.
                                switch (AccessConstants.curCmd) {
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        // Both branches of this block end with break, so cases 3
                                        // to 6 never fall through into case 8.
                                        if (mQueryMessageManager == null) {
                                            ELog.i(TAG, "broadcastReceiver..queryMessageManager0 ..NULL");
                                            break;
                                        } else {
                                            if (mDeviceAddress == null) {
                                            } else if (!mQueryMessageManager.getMacAddress().equals(mDeviceAddress)) {
                                                AccessConstants.isConnectDevice = false;
                                            } else {
                                            }
                                            mDeviceAddress = mQueryMessageManager.getMacAddress();
                                            // The send count is passed so sending resumes at that
                                            // point in the batch instead of restarting it.
                                            CmdHelper.getInstance().sendQueryMsgToLock(getContext(), mQueryMessageManager, mQueryMessageManager.getHasSendCount());
                                            break;
                                        }
                                    case 8:
                                        openDoor(mLockDevice);
                                        break;
                                    case 13:
                                        // The listener is set right after the send so the reply
                                        // reaches cmdReadResult case 13.
                                        CmdHelper.getInstance().sendCmd(mDeviceAddress, 13, (byte) 0, null);
                                        CmdHelper.getInstance().setCmdReadResultListener(SmartAccessFragment.this);
                                        break;
                                    case 14:
                                        currTimeCmd(mDeviceAddress);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            i++;
                        }
                    }
                }
            } else if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {
                // A dropped link clears the connection and open-in-progress flags, hides progress
                // and redraws the last opened row; passing false shows no toast.
                AccessConstants.isConnectDevice = false;
                CmdHelper.openDoorIsWorking = false;
                ELog.i("device...", "Device disconnected...");
                hideProgress();
                showOpendoorResult(null, false);
            } else if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action)) {
                // Read and changed values are handled the same way: the bytes are logged, parsed
                // into a message by CmdHelper and handed to its readCmd.
                byte[] byteArray = extras.getByteArray("VALUE");
                PrintUtil.printArray("read..rr.ii..", byteArray);
                CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(byteArray));
            } else if ("com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {
                byte[] byteArray = extras.getByteArray("VALUE");
                PrintUtil.printArray("read..rr.ii..", byteArray);
                CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(byteArray));
            } else if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {
                // Query commands (3..6) with an established key resend the query instead of writing the next package
                boolean queryCmd = false;
                // A batch is only in progress once the session key exists; before that, a write
                // completion belongs to the packaged command write handled further down.
                if (AccessConstants.aesRandomKey != null) {
                    if (AccessConstants.curCmd == 3) {
                        queryCmd = true;
                    } else if (AccessConstants.curCmd == 4) {
                        queryCmd = true;
                    } else if (AccessConstants.curCmd == 5) {
                        queryCmd = true;
                    } else if (AccessConstants.curCmd == 6) {
                        queryCmd = true;
                    } else {
                    }
                } else {
                }
                if (queryCmd) {
                    if (mQueryMessageManager != null) {
                        // Each confirmed write moves the batch forward by one, and the new count
                        // is what gets sent. Example: count 0 becomes 1 and sendQueryMsgToLock is
                        // called with 1.
                        int hasSendCount = mQueryMessageManager.getHasSendCount();
                        mQueryMessageManager.setHasSendCount(hasSendCount + 1);
                        if (mDeviceAddress == null) {
                        } else if (mQueryMessageManager.getMacAddress().equals(mDeviceAddress)) {
                        } else {
                            AccessConstants.isConnectDevice = false;
                        }
                        // The same MAC check as in service discovery: switching locks clears the
                        // connection flag before the send.
                        mDeviceAddress = mQueryMessageManager.getMacAddress();
                        CmdHelper.getInstance().sendQueryMsgToLock(getContext(), mQueryMessageManager, mQueryMessageManager.getHasSendCount());
                    } else {
                        ELog.i(TAG, "broadcastReceiver..queryMessageManager1 ..null");
                    }
                } else if (CmdHelper.writeData == null) {
                } else if (CmdHelper.nextWritePackageIndex >= CmdHelper.writeData.length) {
                } else {
                    try {
                        // Writes the next package and then advances the index. Example: with 3
                        // packages and index 1, package 1 is written and the index becomes 2;
                        // after package 2 it becomes 3 and writing stops.
                        BleHelper.getInstance().writeData(CmdHelper.writeData[CmdHelper.nextWritePackageIndex], mDeviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
                        CmdHelper.nextWritePackageIndex = CmdHelper.nextWritePackageIndex + 1;
                    } catch (Exception e) {
                        // A failed write drops the connection flag and session key and reissues
                        // the current command with an empty body, which starts the exchange over
                        // on a new connection.
                        AccessConstants.isConnectDevice = false;
                        AccessConstants.aesRandomKey = null;
                        CmdHelper.getInstance().sendCmd(mDeviceAddress, AccessConstants.curCmd, (byte) 0, null);
                    }
                }
            } else {
            }
        }
    };

    /**
     * Follows the adapter's on and off state. It is registered in onViewCreated and unregistered
     * only in onDestroy, so it keeps running while the fragment is paused.
     */
    private BroadcastReceiver btStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state reads as 0, which matches none of the cases below, so nothing
                // happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                switch (blueState) {

                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;

                    case BluetoothAdapter.STATE_ON:
                        // When Bluetooth comes on, a scan starts only if the list is empty, so
                        // rows already found are kept; stopRefresh ends any pull-to-refresh
                        // indicator.
                        if (null == mData || mData.size() == 0) {
                            listView.setVisibility(View.VISIBLE);
                            tipsLayout.setVisibility(View.VISIBLE);
                            scanDevice();
                            listView.stopRefresh();
                        }

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // When Bluetooth goes off, the list and tips are hidden; unableView is
                        // left as it is.
                        listView.setVisibility(View.GONE);
                        tipsLayout.setVisibility(View.INVISIBLE);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                }
            }
        }
    };

    public static SmartAccessFragment newInstance() {
        return new SmartAccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the adapter are built here, before onViewCreated reads them.
        View contentView = inflater.inflate(R.layout.fragment_intelligenceaccess, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the BLE service is not bound yet, it is started and its result listener sets the
        // views. Otherwise the views follow the adapter's current state right away.
        if (!BleHelper.mIsBound) {
            startBtService();
        } else {
            if (BleHelper.getInstance().isEnable()) {
                unableView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                // A scan starts only when no rows exist, so recreating the view does not clear a
                // list already filled.
                if (mData.size() == 0) {
                    checkScan(isScanning);
                }
            } else {
                unableView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.INVISIBLE);
            }
        }
        //注册广播
        getContext().registerReceiver(btStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));


        //开始获取钥匙数据
        loadUserKey(0);

        //同步本地保存的开门日志
        SyncLogHelper syncLogHelper = new SyncLogHelper(getContext());
        // Starts a sync of the open-door logs stored locally.
        syncLogHelper.syncLogFromDb();
    }

    private void initViews(View contentView) {
        tipsLayout = (LinearLayout) contentView.findViewById(R.id.layout_tips);
        unableView = (LinearLayout) contentView.findViewById(R.id.view_unenable);
        settingBtBtn = (Button) contentView.findViewById(R.id.btn_settingBt);
        settingBtBtn.setOnClickListener(mMildClickListener);
        listView = (PullToRefreshSwipeMenuListView) contentView.findViewById(R.id.lv_nearbykey);
        // mData and the adapter are created together so the adapter holds the same list that the
        // scan and REST code fill.
        mData = new ArrayList<>();
        mQueryList = new LinkedList<>();
        mAdapter = new KeyAdapter(getContext(), mData);
        listView.setAdapter(mAdapter);

        mAdapter.setListView(listView);
        listView.setXListViewListener(this);

        // View type 1 gets only a WIFI item; type 2 gets an upgrade item and then WIFI. So menu
        // index 0 means WIFI for type 1 and upgrade for type 2, and index 1 exists only for type
        // 2, where it is WIFI. Other view types get no items.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item1;

                switch (menu.getViewType()) {
                    case 1:
                        // The width is 90 dp converted to pixels for the current screen through
                        // dp2px.
                        item1 = new SwipeMenuItem(getContext());
                        // set item background
                        item1.setBackground(new ColorDrawable(Color.rgb(11, 135, 217)));
                        // set item width
                        item1.setWidth(dp2px(90));
                        // set item title
                        item1.setTitle("WIFI");
                        // set item title fontsize
                        item1.setTitleSize(18);
                        // set item title font color
                        item1.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(item1);
                        break;

                    case 2:
                        item1 = new SwipeMenuItem(getContext());
                        // set item background
                        item1.setBackground(new ColorDrawable(Color.rgb(255, 169, 2)));
                        // set item width
                        item1.setWidth(dp2px(90));
                        // set item title
                        item1.setTitle("升级");
                        // set item title fontsize
                        item1.setTitleSize(18);
                        // set item title font color
                        item1.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(item1);

                        item1 = new SwipeMenuItem(getContext());
                        // set item background
                        item1.setBackground(new ColorDrawable(Color.rgb(11, 135, 217)));
                        // set item width
                        item1.setWidth(dp2px(90));
                        // set item title
                        item1.setTitle("WIFI");
                        // set item title fontsize
                        item1.setTitleSize(18);
                        // set item title font color
                        item1.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(item1);
                        break;
                }
            }
        };

        // set creator
        listView.setMenuCreator(creator);
        // listener item click event
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position indexes mData directly, so the adapter order must match the
                // list order.
                final LockDevice item = mData.get(position);
                switch (index) {
                    case 0:

                        //点击了wifi
                        if (menu.getViewType() == 1) {
                            WifiSettingActivity.actionActivity(getContext(), item.getDeviceAddress(),
                                    item.getDeviceName(), item.getDoorId());
                        } else if (menu.getViewType() == 2) {
                            //点击了升级
                            mDeviceAddress = item.getDeviceAddress();
                            // Before an upgrade, the session key and connection flag are cleared
                            // so the upgrade command runs on a new connection to this lock.
                            AccessConstants.aesRandomKey = null;
                            AccessConstants.isConnectDevice = false;

                            // The controller is created and registered only once; later lifecycle
                            // calls re-register it in onResume and unregister it in onPause.
                            if (null == mUpgradeController) {
                                mUpgradeController = new UpgradeController(getContext(), SmartAccessFragment.this);
                                mUpgradeController.registerReceiver(getContext());
                            }
                            mUpgradeController.setAddress(item.getDeviceAddress(), item.getDoorId());
                            // setAddress must run before loadUpgradeMsg so the upgrade data is
                            // loaded for the chosen lock.
                            mUpgradeController.loadUpgradeMsg();

                        }
                        break;

                    //点击了wifi
                    case 1:
                        // Reached only for view type 2, whose second item is WIFI.
                        WifiSettingActivity.actionActivity(getContext(), item.getDeviceAddress(),
                                item.getDeviceName(), item.getDoorId());
                        break;
                }
            }
        });

        // Schedules the tips banner to slide away if it is showing.
        hideTips();
    }

    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A pull-to-refresh clears the list and rescans unless a scan is running.
     */
    @Override
    public void onRefresh() {
        checkScan(isScanning);
    }

    public void showTipsDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("提示");

        // A null message is replaced with the dialog title text, so the dialog never shows a blank
        // body.
        if (null == msg) msg = "提示";
        builder.setMessage(msg)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //重新获取钥匙
                        loadUserKey(1);
                    }
                }).create().show();
    }


    private void hideTips() {
        // The slide-out is scheduled only when the banner is visible.
        if (tipsLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // After 3000 ms, the banner's y moves from 0 to minus its height over 300 ms and then
        // becomes INVISIBLE. Example: a 120 px banner ends at y = -120.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(tipsLayout, "y",
                        0, -tipsLayout.getHeight());
                animator.setDuration(300);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tipsLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        }, 3000);
    }

    private void startBtService() {
        // The listener is registered before startBleService so the start result reaches it.
        BleHelper.getInstance().setStartBtServiceListener(new BleHelper.StartBtServiceListener() {
            @Override
            public void startBtServiceResult(int code) {

                // Only code 1 is handled; any other code leaves the views as they are. The adapter
                // state then picks the disabled view or the list, and a scan starts only when the
                // list is empty.
                if (code == 1) {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    boolean is_open = mBluetoothAdapter.isEnabled();

                    if (!is_open) {
                        unableView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        unableView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (mData.size() == 0) {
                            checkScan(isScanning);
                        }
                    }
                }

            }
        });
        //启动服务
        BleHelper.getInstance().startBleService(getContext());
    }

    private void scanDevice() {

        // Code 1 marks the scan as running; code 2 ends it and runs the post-scan steps below.
        BleHelper.getInstance().setBleScanListener(new BleHelper.BleScanListener() {
            @Override
            public void bleScanStateResult(int code) {
                if (code == 1) {
                    isScanning = true;
                } else if (code == 2) {

                    listView.stopRefresh();
                    isScanning = false;
                    // When the scan ends, cached keys are matched to the rows by MAC, ignoring
                    // case. Keys or rows without a MAC, and keys with no secret, are skipped.
                    UserKey userKey = CacheDoorKey.loadCacheDoorkey(getContext());

                    // getContext is checked because the listener can be called after the fragment
                    // is detached.
                    if (getContext() != null && null != userKey && null != userKey.getKeyItems() && userKey.getKeyItems().size() != 0) {
                        for (int j = 0; j < userKey.getKeyItems().size(); j++) {
                            for (int i = 0; i < mData.size(); i++) {

                                if (userKey.getKeyItems().get(j).getMacAddress() == null)
                                    continue;

                                if (mData.get(i).getDeviceAddress() == null)
                                    continue;

                                if (!userKey.getKeyItems().get(j).getMacAddress().equalsIgnoreCase(mData.get(i).getDeviceAddress())) {
                                    continue;
                                }

                                if (userKey.getKeyItems().get(j).getKey() == null)
                                    continue;

                                //匹配了
                                mData.get(i).setDoorId(userKey.getKeyItems().get(j).getDoorId());
                                mData.get(i).setAuthId(userKey.getKeyItems().get(j).getAuthId());
                                mData.get(i).setKeyId(userKey.getKeyItems().get(j).getKeyId());
                                mData.get(i).setKeyType(userKey.getKeyItems().get(j).getKeyType());

                                // Rows of type 6 keep their type. Other matched rows become 3 for
                                // key type 2 and 2 for any other key type. Example: a type 5 row
                                // with a key type 2 key becomes type 3.
                                if (mData.get(i).getDeviceType() != 6) {
                                    if (userKey.getKeyItems().get(j).getKeyType() == 2) {
                                        mData.get(i).setDeviceType((byte) 3);
                                    } else {
                                        mData.get(i).setDeviceType((byte) 2);
                                    }
                                }

                                mData.get(i).setStartTimeMills(userKey.getKeyItems().get(j).getStartTimeMills());
                                mData.get(i).setEndTimeMills(userKey.getKeyItems().get(j).getEndTimeMills());

                            }
                        }
                    }

                    //开始查询门禁信息
                    DataUtil.mergeList(mQueryList, mData);
                    loadJudgeWifi();

                    LockDevice farsetList = mQueryList.pollFirst();

                    if (null == farsetList || null == farsetList.getDeviceAddress())
                        return;

                    queryMessages(farsetList.getDeviceAddress(), (byte) 0, null);
                }
            }
        });

        // The scan runs for AccessConstants.COMMON_SCAN_PERIOD, and results arrive as device_found
        // broadcasts.
        BleHelper.getInstance().scanDevice(true, AccessConstants.COMMON_SCAN_PERIOD, null);//按照广播扫描设备

    }

    public void checkScan(boolean isScanning) {
        // The parameter hides the field of the same name; every caller passes the field, so a
        // running scan stops a second one.
        if (isScanning)
            return;

        //检查定位权限
        if (!PermissionUtils.hasPermissionForLocation(getContext())) {
            PermissionUtils.requestPermissions((Activity) getContext(), PermissionUtils.PERMISSION_LOCATION, null, null, 1);
        }

        // Rows are cleared and the list redrawn before scanning, so only locks seen in this scan
        // are listed.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        scanDevice();
    }

    /**
     * 更新扫描的设备列表
     */
    final void bleScanResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        // Hits without a device or advertisement bytes are dropped.
        if (null == device) return;
        if (null == scanRecord) return;

        // 取版本号
        byte[] version = DataUtil.parseVersion(scanRecord);
        String versionStr = (version[0] & 0xff) + "." + (version[1] & 0xff) + "." + (version[2] & 0xff) + "." + (version[3] & 0xff);
        String data = DataUtil.reverseByteArrayToString(scanRecord);
        // The lock service UUID is compared without hyphens against the string built from the
        // advertisement; devices that do not carry it are dropped.
        String serviceUuidStr = "8D96A006-0001-64C2-0001-9ACC4838521C".replace("-", "");
        //过滤广播未携带service uuid的设备
        if (null == data) return;
        if (!data.contains(serviceUuidStr)) return;

        LockDevice lockDevice = new LockDevice();
        lockDevice.setDeviceName(device.getName());
        lockDevice.setDeviceAddress(device.getAddress());
        lockDevice.setLockVersion(versionStr);
        lockDevice.setDeviceRssi(rssi);

        // Type 6 marks a device whose name contains DEVICE_INITTIAL_NAME, ignoring case; an
        // unnamed device, or a null reference name, gives type 5.
        if (null == device.getName()) {
            lockDevice.setDeviceType((byte) 5);
        } else if (null == AccessConstants.DEVICE_INITTIAL_NAME) {
            lockDevice.setDeviceType((byte) 5);
        } else if (device.getName().toLowerCase().contains(AccessConstants.DEVICE_INITTIAL_NAME.toLowerCase())) {
            lockDevice.setDeviceType((byte) 6);
        } else {
            lockDevice.setDeviceType((byte) 5);
        }

        // Duplicates are detected with LockDevice equality; the list is redrawn on every hit, even
        // when nothing was added.
        if (!mData.contains(lockDevice)) {
            mData.add(lockDevice);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void openDoor(LockDevice lockDevice) {

        // A null row or a row without a MAC cannot be addressed, so nothing is sent.
        if (null == lockDevice)
            return;

        final String macAddress = lockDevice.getDeviceAddress();
        if (null == macAddress)
            return;

        // Opening a different lock than the one addressed clears the connection flag so the
        // command connects to the new lock.
        if (mDeviceAddress != null && !macAddress.equals(mDeviceAddress)) {
            //换了设备，需要重新连接
            AccessConstants.isConnectDevice = false;
        }

        // mLockDevice and mDeviceAddress are set before the key lookup, so a missing key still
        // redraws this row and later replies refer to this lock.
        mLockDevice = lockDevice;
        mDeviceAddress = macAddress;

        UserKey userKey = CacheDoorKey.loadCacheDoorkey(getContext());
        if (null != userKey && null != userKey.getKeyItems() && userKey.getKeyItems().size() != 0) {
            // The first cached key whose MAC matches, ignoring case, and whose secret is not null
            // is used; null entries are skipped.
            for (int i = 0; i < userKey.getKeyItems().size(); i++) {

                if (null == userKey.getKeyItems().get(i)) continue;

                if (userKey.getKeyItems().get(i).getMacAddress() == null)
                    continue;

                if (!userKey.getKeyItems().get(i).getMacAddress().equalsIgnoreCase(macAddress)) {
                    continue;
                }

                if (userKey.getKeyItems().get(i).getKey() == null)
                    continue;

                ELog.i("sendCmd.cmd_open_door.", userKey.getKeyItems().get(i).getMacAddress());
                // The cached secret is Base64 text; its decoded bytes become the body of command
                // 8. The reply reaches cmdReadResult through the listener set next.
                CmdHelper.getInstance().sendCmd(macAddress, 8,
                        (byte) 0, Base64.decode(userKey.getKeyItems().get(i).getKey(), Base64.DEFAULT));
                CmdHelper.getInstance().setCmdReadResultListener(this);
                showProgress("正在开门");
                return;

            }
        }

        // Reached only when no usable key was found: the dialog offers to reload keys and the row
        // is redrawn.
        showTipsDialog("您尚未获取此门禁的授权钥匙,去获取");
        mAdapter.refreshItem(mLockDevice);

    }

    public void currTimeCmd(String macaddress) {

        // Without a MAC there is no lock to ask, so the request is only logged.
        if (null == macaddress) {
            ELog.i(TAG, "sendCurrTimeCmd()...........参数为null");
            return;
        }

        //命令体为2个字节0保留
        byte[] subOdata = new byte[]{(byte) 0x00, (byte) 0x00};
        // Command 14 is sent with a 2-byte body of zeros; its reply is handled in cmdReadResult
        // case 14.
        CmdHelper.getInstance().sendCmd(macaddress, 14, (byte) 0, subOdata);
        CmdHelper.getInstance().setCmdReadResultListener(this);
    }

    ///获取钥匙
    private void loadUserKey(int tag) {

        // The tag travels with the request. Tag 0 (on view creation) stays silent, and tag 1 (from
        // the dialog) toasts when the addressed lock has no key.
        ListAesUserKeyRequest request = new ListAesUserKeyRequest(getContext());
        request.setTag(tag);
        request.setId(REQUEST_AESUERKEY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    ///门禁消息，回到服务器验证
    public void queryMessages(String macAddress, byte isWifi, List<DoorMessage> inList) {
        // Without a MAC nothing is queried.
        if (null == macAddress)
            return;

        QueryDoorMessageCommand cmd = new QueryDoorMessageCommand();

        cmd.setHardwareId(macAddress);
        // The byte is sent as the command's urgent flag.
        cmd.setUrgent(isWifi);//加急

        // With no inputs this is a first round, so a new batch manager starts at zero counts and
        // no messages. With inputs, the existing manager is kept and the lock's replies go to the
        // server.
        if (null == inList) {
            mQueryMessageManager = new QueryMessageManager();
            mQueryMessageManager.setMacAddress(macAddress);
            mQueryMessageManager.setHasSendCount(0);
            mQueryMessageManager.setHasChangedCount(0);
            mQueryMessageManager.setDoorMessageList(null);
        } else {
            //input不为null
            cmd.setInputs(inList);
        }
        // The MAC is set in both cases, so the reply handler knows which lock the batch belongs
        // to.
        mQueryMessageManager.setMacAddress(macAddress);
        QueryDoorMessageRequest request = new QueryDoorMessageRequest(getContext(), cmd);
        request.setId(REQUEST_QUERYDOORMESSAGE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //查询扫描到的门禁的联网状态和权限
    private void loadJudgeWifi() {

        if (mData == null)
            return;

        // An empty list sends no request.
        if (mData.size() <= 0)
            return;

        ArrayList<String> hardwareIdLists = new ArrayList<String>();
        // Rows without a MAC are left out of the hardware id list.
        for (int i = 0; i < mData.size(); i++) {
            LockDevice doorAccess = mData.get(i);
            if (doorAccess.getDeviceAddress() == null) {
                continue;
            }
            hardwareIdLists.add(mData.get(i).getDeviceAddress());
        }

        GetDoorAccessByHardwareIdCommand cmd = new GetDoorAccessByHardwareIdCommand();
        // The lookup is scoped to the current entity context id.
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setHardwareIds(hardwareIdLists);
        GetDoorAccessByHardwareIdRequest request = new GetDoorAccessByHardwareIdRequest(getContext(), cmd);
        request.setId(REQUEST_DOORWIFI);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    public void loadCommunitiesData(String deviceAddress) {

        // Progress is hidden when the community reply arrives; the MAC is kept for the activity
        // the reply opens.
        showProgress("正在加载...");
        mDeviceAddress = deviceAddress;
        ListCommunitiesByOrganizationIdCommand cmd = new ListCommunitiesByOrganizationIdCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        ListCommunitiesByOrganizationIdRequest request = new ListCommunitiesByOrganizationIdRequest(getContext(), cmd);
        request.setId(REQUEST_COMMUNITIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    ///同步时间戳
    public void verifyTime(String hardwareId, long timeLong) {

        // A null id sends nothing.
        if (null == hardwareId)
            return;

        AclinkSyncTimerCommand cmd = new AclinkSyncTimerCommand();
        cmd.setHardwareId(hardwareId);
        // Sends the lock's reported time to the server; the reply is handled under REQUEST_TIME.
        cmd.setCurrentTime(timeLong);

        SyncTimerRequest request = new SyncTimerRequest(getContext(), cmd);
        request.setId(REQUEST_TIME);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // Replies are routed by request id. Most paths return true; the null checks return false.
        switch (request.getId()) {

            case REQUEST_QUERYDOORMESSAGE:

                if (null == request) {
                    hideProgress();
                    return false;
                }
                if (null == response) {
                    hideProgress();
                    return false;
                }

                // The reply body holds the server's outputs for the lock in mQueryMessageManager.
                QueryDoorMessageResponse res = ((QueryMessagesRestResponse) response).getResponse();
                if (null == res) break;

                List<DoorMessage> outList = res.getOutputs();
                // Both counts are reset and the outputs become the new batch, replacing any
                // earlier messages.
                mQueryMessageManager.setHasSendCount(0);
                mQueryMessageManager.setHasChangedCount(0);
                mQueryMessageManager.setDoorMessageList(outList);

                // No outputs means nothing to relay for this lock, so the next queued device is
                // queried, if any.
                if (null == outList || (outList.size() <= 0)) {

                    if (mQueryList.size() <= 0) {
                        break;
                    }
                    //请求下一个设备
                    LockDevice farsetList = mQueryList.pollFirst();

                    if (null == farsetList || null == farsetList.getDeviceAddress()) {
                        break;
                    }

                    queryMessages(farsetList.getDeviceAddress(), (byte) 0, null);
                    break;
                }

                //有了outputs
                if (null != mDeviceAddress && (!mQueryMessageManager.getMacAddress().equals(mDeviceAddress))) {
                    //换了设备，需要重新连接
                    AccessConstants.isConnectDevice = false;
                }

                // The batch's lock becomes the addressed one, and sending starts at message 0;
                // lock replies come back to cmdReadResult.
                mDeviceAddress = mQueryMessageManager.getMacAddress();
                CmdHelper.getInstance().sendQueryMsgToLock(getContext(), mQueryMessageManager, 0);
                CmdHelper.getInstance().setCmdReadResultListener(this);
                break;


            case REQUEST_AESUERKEY:
                if (null == response)
                    break;

                // The key list is rebuilt from the reply and cached, replacing the earlier cache.
                ListAesUserKeyByUserResponse cmdResponse = ((ListAesUserKeyRestResponse) response).getResponse();
                if (null == cmdResponse)
                    break;

                //缓存钥匙数据

                List<AesUserKeyDTO> aesUserKeyDTOList = cmdResponse.getAesUserKeys();
                if (aesUserKeyDTOList != null) {
                    UserKey userKey = new UserKey();
                    ArrayList<KeyItem> keyItems = new ArrayList<KeyItem>();

                    boolean isNotNullDoorkey = false;

                    for (int i = 0; i < aesUserKeyDTOList.size(); i++) {

                        String macAddress = aesUserKeyDTOList.get(i).getHardwareId();
                        String keyAes = aesUserKeyDTOList.get(i).getSecret();

                        // Null numeric fields become 0, so the cache never holds nulls for type,
                        // times or ids.
                        byte keyType = (aesUserKeyDTOList.get(i).getKeyType() == null) ? 0 : aesUserKeyDTOList.get(i).getKeyType();
                        long startTimes = (aesUserKeyDTOList.get(i).getCreateTimeMs() == null) ? 0 : aesUserKeyDTOList.get(i).getCreateTimeMs();
                        long endTimes = (aesUserKeyDTOList.get(i).getExpireTimeMs() == null) ? 0 : aesUserKeyDTOList.get(i).getExpireTimeMs();
                        long doorId = (aesUserKeyDTOList.get(i).getDoorId() == null) ? 0 : aesUserKeyDTOList.get(i).getDoorId();
                        long authId = (aesUserKeyDTOList.get(i).getAuthId() == null) ? 0 : aesUserKeyDTOList.get(i).getAuthId();
                        long keyId = (aesUserKeyDTOList.get(i).getId() == null) ? 0 : aesUserKeyDTOList.get(i).getId();

                        // Only entries with both a MAC and a secret are cached; openDoor relies on
                        // this to find a usable key.
                        if (macAddress != null && keyAes != null) {
                            KeyItem keyItem = new KeyItem();
                            keyItem.setMacAddress(macAddress);
                            keyItem.setKey(keyAes);
                            keyItem.setKeyType(keyType);
                            keyItem.setDoorId(doorId);
                            keyItem.setAuthId(authId);
                            keyItem.setKeyId(keyId);
                            keyItem.setStartTimeMills(startTimes);
                            keyItem.setEndTimeMills(endTimes);
                            keyItems.add(keyItem);
                        }

                        // The check for the addressed lock compares MACs exactly, including case,
                        // and also counts entries that were left out of the cache.
                        if (null == mDeviceAddress)
                            continue;

                        if (null == macAddress)
                            continue;

                        //当前设备的钥匙存在
                        if (macAddress.equals(mDeviceAddress)) {
                            isNotNullDoorkey = true;
                        }
                    }
                    userKey.setKeyItems(keyItems);
                    // The user id comes from the first entry and is 0 for an empty list.
                    long uid = (aesUserKeyDTOList.size() > 0) ? aesUserKeyDTOList.get(0).getUserId() : 0;
                    userKey.setUserId(uid);

                    // The cache is written before the checks below, so a missing key still updates
                    // it. Example: an empty list caches no items and, with tag 1, toasts.
                    CacheDoorKey.cacheDoorkey(getContext(), userKey);

                    if (isNotNullDoorkey) break;
                    //钥匙没有
                    if (((ListAesUserKeyRequest) request).getTag() == 1) {
                        ToastManager.showToastShort(getContext(), "您没有该门禁的钥匙");
                    }
                } else {
                    // A null key list leaves the cache untouched and toasts that no key is
                    // available.
                    ToastManager.showToastShort(getContext(), "您没有可用钥匙");
                }
                break;


            case REQUEST_DOORWIFI:

                if (null == request) {
                    hideProgress();
                    return false;
                }

                if (null == response) {
                    hideProgress();
                    return false;
                }
                // A response without a body leaves the rows as they are.
                if (null == ((GetDoorAccessByHardwareIdRestResponse) response).getResponse()) {
                    break;
                }
                // The overall role applies to the whole reply; the inner loop also writes it to
                // every row each time it runs.
                long doorRole = ((GetDoorAccessByHardwareIdRestResponse) response).getResponse().getRole();
                List<DoorAccessDTO> doorDTOLists = ((GetDoorAccessByHardwareIdRestResponse) response).getResponse().getDoors();

                if (doorDTOLists != null) {
                    for (int j = 0; j < doorDTOLists.size(); j++) {
                        for (int i = 0; i < mData.size(); i++) {

                            // The role is set before the MAC checks, so rows that match no door
                            // get it too.
                            mData.get(i).setRole((byte) doorRole);

                            if (doorDTOLists.get(j).getHardwareId() == null)
                                continue;

                            if (mData.get(i).getDeviceAddress() == null)
                                continue;

                            // Rows are matched to doors by MAC, ignoring case; a door with a null
                            // id matches nothing.
                            if (!mData.get(i).getDeviceAddress().equalsIgnoreCase(doorDTOLists.get(j).getHardwareId()))
                                continue;

                            //匹配上了
                            byte linkStatus = doorDTOLists.get(j).getLinkStatus();

                            // Link status 0 means offline; any other value counts as connected.
                            if (linkStatus == 0) {
                                mData.get(i).setConnectNet(false);
                            } else {
                                mData.get(i).setConnectNet(true);
                            }

                            mData.get(i).setDoorId(doorDTOLists.get(j).getId());
                            // A null role becomes 0 upgrade permission.
                            byte role = doorDTOLists.get(j).getRole() == null ? (byte) 0 : doorDTOLists.get(j).getRole();//设置权限
                            mData.get(i).setUpgradePermissions(role);
                            mData.get(i).setNewVersion(doorDTOLists.get(j).getVersion());
                        }
                    }
                }

                // A non-zero overall role is applied to every row. Rows still at role 0 go from
                // type 5 to 7 and from 6 to 8; the others go from 5 to 4 and from 6 to 1. Keyed
                // types 2 and 3 are unchanged. Example: a type 6 row with role 1 becomes type 1.
                for (int i = 0; i < mData.size(); i++) {
                    if (doorRole == 0) {

                    } else {
                        mData.get(i).setRole((byte) doorRole);
                    }

                    if (mData.get(i).getRole() == 0) {
                        if (mData.get(i).getDeviceType() == 5) {
                            mData.get(i).setDeviceType((byte) 7);
                        } else if (mData.get(i).getDeviceType() == 6) {
                            mData.get(i).setDeviceType((byte) 8);
                        }
                    } else {
                        if (mData.get(i).getDeviceType() == 5) {
                            mData.get(i).setDeviceType((byte) 4);
                        } else if (mData.get(i).getDeviceType() == 6) {
                            mData.get(i).setDeviceType((byte) 1);
                        }
                    }
                }

                // Rows are ordered by LockDevice's natural order before the redraw.
                Collections.sort(mData);
                mAdapter.notifyDataSetChanged();
                break;

            case REQUEST_COMMUNITIES:

                // Progress from loadCommunitiesData is hidden before any check.
                hideProgress();
                if (null == request)
                    return false;

                if (null == response)
                    return false;

                List<CommunityDTO> mCommunities = null == ((ListCommunitiesByOrganizationIdRestResponse) response).getResponse()
                        ? null : ((ListCommunitiesByOrganizationIdRestResponse) response).getResponse().getCommunities();

                ArrayList<AccessCategory> categories = new ArrayList<>();
                // Each community becomes a category, with a null community type read as 0; if any
                // exist, the grouping screen opens for mDeviceAddress.
                if (mCommunities != null && mCommunities.size() > 0) {
                    for (int i = 0; i < mCommunities.size(); i++) {
                        CommunityDTO dto = mCommunities.get(i);
                        AccessCategory accessCategory = new AccessCategory();
                        accessCategory.setId(dto.getId());
                        accessCategory.setName(dto.getName());
                        byte type = (dto.getCommunityType() == null) ? 0 : dto.getCommunityType();
                        accessCategory.setCommunityType(type);
                        categories.add(accessCategory);
                    }

                    if (categories.size() > 0) {
                        AccessGroupingActivity.actionActivity(getContext(), mDeviceAddress, 0, categories);
                        return true;
                    }
                }

                // With no communities, the activation screen opens and returns its result under
                // INTENT_REQUEST_CODE.
                ActiveActivity.actionActivityForResult(getContext(), mDeviceAddress, INTENT_REQUEST_CODE);
                break;


            case REQUEST_TIME:
                hideProgress();
                if (null == request)
                    return false;

                if (null == response)
                    return false;

                if (null == ((SyncTimerRestResponse) response).getResponse()) {
                    break;
                }

                // The sync reply replaces the pending lock messages, and their lock with the one
                // whose time was synced, and resets the send count, then sends them to that lock
                // like a query reply.
                List<DoorMessage> lists = ((SyncTimerRestResponse) response).getResponse().getOutputs();
                // The lock MAC is read back from the command carried by the request.
                mQueryMessageManager.setMacAddress(((AclinkSyncTimerCommand) request.getCommand()).getHardwareId());
                mQueryMessageManager.setHasSendCount(0);
                mQueryMessageManager.setDoorMessageList(lists);

                // An empty sync reply stops here; the batch is left empty.
                if (null == lists || (lists.size() <= 0)) {
                    break;
                }

                // A reply for a different lock clears the connection flag so the send reconnects.
                if (null != mDeviceAddress && (!mQueryMessageManager.getMacAddress().equals(mDeviceAddress))) {
                    //换了设备，需要重新连接
                    AccessConstants.isConnectDevice = false;
                }

                mDeviceAddress = mQueryMessageManager.getMacAddress();
                CmdHelper.getInstance().sendQueryMsgToLock(getContext(), mQueryMessageManager, 0);
                CmdHelper.getInstance().setCmdReadResultListener(this);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMsg) {

        // Failures are routed by id; other ids return false with no extra handling.
        switch (request.getId()) {

            case REQUEST_QUERYDOORMESSAGE:
                hideProgress();
                // A failed message query moves on to the next queued device so one failure does
                // not stop the queue.
                if (mQueryList.size() <= 0) {
                    return true;
                }
                //如果失败就开启下一个设备的请求
                LockDevice farsetList = mQueryList.pollFirst();

                if (null == farsetList || null == farsetList.getDeviceAddress()) {
                    return true;
                }

                queryMessages(farsetList.getDeviceAddress(), (byte) 0, null);
                return true;

            case REQUEST_AESUERKEY:
                // A failed key load only hides progress; the cached keys stay in place.
                hideProgress();
                break;

            default:
                break;
        }
        return false;
    }


    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    @Override
    public void onResume() {
        // Both BLE receivers are registered with the same filter; each one reads only its own
        // actions from it.
        super.onResume();

        //注册蓝牙广播
        getContext().registerReceiver(broadcastReceiver,
                BleConstants.getIntentFilter());
        getContext().registerReceiver(bleBroadcastReceiver, BleConstants.getIntentFilter());

        if (mUpgradeController != null) {
            mUpgradeController.registerReceiver(getContext());
        }
    }

    @Override
    public void onPause() {
        // Unregistering here means BLE broadcasts sent while the fragment is paused are not seen;
        // only the Bluetooth state receiver stays registered.
        super.onPause();
        //注销蓝牙广播
        getContext().unregisterReceiver(broadcastReceiver);
        getContext().unregisterReceiver(bleBroadcastReceiver);

        if (mUpgradeController != null) {
            mUpgradeController.unregisterReceiver(getContext());
        }
    }

    @Override
    public void onDestroy() {

        //断开设备连接
        if (null != mDeviceAddress) {
            AccessConstants.isConnectDevice = false;
            BleHelper.getInstance().disconnectBleDevice(mDeviceAddress);
        }

        // Matches the registration in onViewCreated.
        getContext().unregisterReceiver(btStateBroadcastReceiver);

        BleHelper.getInstance().stopBleService(getContext());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful enable-Bluetooth result is handled here; the state receiver starts the
        // scan when the adapter turns on.
        if (REQUEST_ENABLE_BT != requestCode)
            return;

        if (Activity.RESULT_OK != resultCode)
            return;

        unableView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The settings button asks the system to enable Bluetooth, with the result coming back under
     * REQUEST_ENABLE_BT.
     */
    private final MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_settingBt:
                    BleHelper.getInstance().enableBluetooth(getActivity(), REQUEST_ENABLE_BT);
                    break;
            }
        }
    };

    @Override
    public void cmdReadResult(int iRet, int wStatus, byte cmd, byte subCmd, Object data) {

        // iRet 0 carries a parsed lock reply. iRet 1 resends the batch from the current send
        // count. Other values are ignored.
        if (iRet == 0) {
            ELog.i(TAG, "cmdReadResult...." + cmd + "..." + wStatus);
            switch (cmd) {
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06: {
                    byte[] odata = (byte[]) data;

                    try {
                        PrintUtil.printArray("resolveCmd...query.0.", odata);
                        PrintUtil.printArray("resolveCmd...query.1.", AccessConstants.aesRandomKey);
                        // The reply is decrypted with the session key and prefixed with cmd and
                        // subCmd. Example: 16 decrypted bytes give an 18-byte array of cmd, subCmd
                        // and the 16 bytes.
                        byte[] entryptList = AESUtil.decrypt(odata, AccessConstants.aesRandomKey);
                        byte[] dataList = new byte[entryptList.length + 2];
                        System.arraycopy(entryptList, 0, dataList, 2, entryptList.length);
                        dataList[0] = cmd;
                        dataList[1] = subCmd;
                        PrintUtil.printArray("resolveCmd...query.2.", dataList);

                        // Every batch message whose command equals this reply's command gets the
                        // Base64 of that array and counts as changed.
                        for (int i = 0; i < mQueryMessageManager.getDoorMessageList().size(); i++) {

                            if (cmd != mQueryMessageManager.getDoorMessageList().get(i).getBody().getCmd()) {
                                continue;
                            }

                            if (null == dataList) {
                                continue;
                            }

                            //这里要加上subcmd
                            String enPacketsStr = Base64.encodeToString(dataList, Base64.DEFAULT);
                            AclinkMessage aclinkMessage = mQueryMessageManager.getDoorMessageList().get(i).getBody();

                            if (null == aclinkMessage) {
                                continue;
                            }

                            aclinkMessage.setEncrypted(enPacketsStr);
                            mQueryMessageManager.setHasChangedCount(mQueryMessageManager.getHasChangedCount() + 1);
                        }

                        //全部消息都已处理完才回传服务器
                        if (mQueryMessageManager.getHasChangedCount() != mQueryMessageManager.getDoorMessageList().size()) {
                            break;
                        }

                        queryMessages(mQueryMessageManager.getMacAddress(), (byte) 0, mQueryMessageManager.getDoorMessageList());

                    } catch (Exception e) {
                        // Any exception, for example during decryption, is only logged, and the
                        // batch stays waiting for more replies.
                        ELog.i(TAG, "readCmd....query.." + e.toString());
                    }
                }
                break;

                //开门
                case 8: {

                    // Status 16 retries the open, 261 shows the expiry message and then reads the
                    // lock's time, 0 is success, and 1024 to 1027 show their failure messages;
                    // other statuses do nothing.
                    switch (wStatus) {

                        case 16:

                            openDoor(mLockDevice);
                            break;

                        case 1024:
                            showOpendoorResult("开门失败，钥匙非法", true);
                            break;

                        case 1025:

                            showOpendoorResult("开门失败，钥匙类型非法", true);
                            break;

                        case 1026:

                            showOpendoorResult("开门失败，kid非法", true);
                            break;

                        case 1027:

                            showOpendoorResult("开门失败，校验失败", true);
                            break;

                        case 261: {
                            //开门失败,钥匙过期
                            showOpendoorResult("开门失败,钥匙过期", true);
                            // The lock time read leads to verifyTime and the REQUEST_TIME reply,
                            // whose outputs are then sent to this lock.
                            currTimeCmd(mDeviceAddress);
                            showProgress("更新时间中...");
                            break;
                        }

                        case 0x00://开门成功
                            showOpendoorResult("开门成功", true);
                            // On success a sound plays once and the open is logged for
                            // mLockDevice.
                            MediaPlayer mPlayer = MediaPlayer.create(getContext(), R.raw.opendoor);
                            mPlayer.setLooping(false);//不循环播放
                            mPlayer.start();//开始播放
                            SyncLogHelper syncLogHelper = new SyncLogHelper(getContext());
                            syncLogHelper.syncLog(mLockDevice);
                            break;
                    }

                    break;
                }

                //获取设备当前时间
                case 14: {

                    // Progress from the time update is hidden first. Status 0 carries the lock
                    // time as an Integer, widened to long for verifyTime; status 16 asks again.
                    hideProgress();
                    switch (wStatus) {

                        case 0:
                            int timestamp = (Integer) data;
                            verifyTime(mDeviceAddress, timestamp);
                            break;

                        case 16:
                            //'push data'
                            currTimeCmd(mDeviceAddress);
                            break;
                    }
                }
                break;

                //升级
                case 13: {

                    // Status 0 passes the reply string to the controller for verification, and
                    // status 16 sends the next upgrade data; both are skipped if no upgrade was
                    // started.
                    if (wStatus == 0) {
                        //push {ack, upgrade}
                        if (null == mUpgradeController) {
                            break;
                        }
                        mUpgradeController.upgradeVerify((String) data);
                    } else if (wStatus == 16) {

                        //push {ack, verify}
                        if (null == mUpgradeController) {
                            break;
                        }
                        mUpgradeController.sendUpgradeCmd(mUpgradeController.upgradeCmdData());
                    }
                }
                break;
                default:
                    break;
            }
        } else if (iRet == 1) {
            // The same MAC check as elsewhere clears the connection flag when the batch is for
            // another lock, then resends from the current send count.
            if (null != mDeviceAddress && (!mQueryMessageManager.getMacAddress().equals(mDeviceAddress))) {
                //换了设备，需要重新连接
                AccessConstants.isConnectDevice = false;
            }
            mDeviceAddress = mQueryMessageManager.getMacAddress();
            CmdHelper.getInstance().sendQueryMsgToLock(getContext(), mQueryMessageManager, mQueryMessageManager.getHasSendCount());
        }
    }


    final void showOpendoorResult(String msg, boolean isLongToast) {
        // The flag only decides whether a toast is shown, and a null message shows a default text;
        // progress is hidden and the last opened row is redrawn in every case.
        if (isLongToast) {
            ToastManager.showToastShort(getContext(), null != msg ? msg : "未知错误");
        }
        hideProgress();
        mAdapter.refreshItem(mLockDevice);
    }

    /**
     * dp转为PX
     */
    private int dp2px(int dp) {
        // Converts dp to pixels with the display density, truncating the result. Example: 90 dp at
        // density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
