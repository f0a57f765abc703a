/*
 * Lets the user choose a Bluetooth printer, connect or disconnect it as printer id 0, and print
 * content handed in as JSON. The JSON is either one ESC receipt command or a list of TSC label
 * commands. On creation it reads the extras, binds the views, starts and binds the printer
 * service, and loads the stored port parameters for id "0" marked as closed. mPortParam is shared
 * by the click handlers, the service callback and three broadcast receivers; its open state drives
 * which buttons and status text show. Any action that needs Bluetooth first asks to enable it,
 * with a request code that re-runs the same action in onActivityResult.
 */
package com.taltevo.android.modual.printer.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.browser.app.zlprinter.ZLPrinterManager;
import com.taltevo.android.browser.app.zlprinter.util.PortParamtersUtil;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.TscCommand;
import com.gprinter.io.PortParameters;

import java.util.List;

/**
 * Every call into the printer manager and service here uses printer id 0, and status broadcasts
 * for any other id are dropped, so the screen manages exactly one printer slot.
 */
public class ZLPrinterActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    static final String TAG = ZLPrinterActivity.class.getName();

    /**
     * Extras keys shared by actionActivity, which writes them, and parseArguments, which reads
     * them.
     */
    private static final String KEY_PRINTER_COMMAND_TYPE = "key_printer_command_type";
    private static final String KEY_PRINT_CONTENT_JSON = "key_print_content_json";

    /**
     * printerCommandType 0 selects ESC receipt printing and 1 selects TSC label printing; jsonStr
     * must then hold one EscCommand or a JSON array of TscCommand objects, as parsed by
     * printReceipt and printLabel.
     */
    public static void actionActivity(Context context, int printerCommandType, String jsonStr) {
        Intent intent = new Intent(context, ZLPrinterActivity.class);
        intent.putExtra(KEY_PRINTER_COMMAND_TYPE, printerCommandType);
        intent.putExtra(KEY_PRINT_CONTENT_JSON, jsonStr);
        context.startActivity(intent);
    }

    //region Define Views
    TextView mTvBlueToothStatus;
    private TextView mTvBlueToothAddress;
    private Button mBtnPrint;
    private SwitchCompat mCbAutoConnect;
    Button mBtnConnect;
    //endregion

    private final static int REQUEST_ENABLE_BT_FOR_SCAN = 2;
    private final static int REQUEST_ENABLE_BT_FOR_CONNECT = 3;
    private final static int REQUEST_ENABLE_BT_FOR_PRINT = 4;
    private static final int REQUEST_BLUETOOTH_LIST = 1;

    /**
     * btn_connect, btn_scan and btn_print are dispatched here; layout_connect and btn_preview are
     * also registered with this listener, but their ids match no branch, so clicks on them do
     * nothing.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.btn_connect) {
                onConnectClick();

            } else if (v.getId() == R.id.btn_scan) {
                onScanClick();
            } else if (v.getId() == R.id.btn_print) {
                onPrintClick();
            }
        }
    };

    /**
     * Port settings for printer id 0: replaced when a different device is picked, and its open
     * flag is set from the service status and the connection broadcasts.
     */
    PortParameters mPortParam;

    ZLPrinterManager mZLPrinterManager;
    private BluetoothStateReceiver mBluetoothStateReceiver;

    /**
     * Stays 0 (receipt) when the activity is started without extras.
     */
    private int mPrinterCommandType;
    private String mPrintContentJson;
    private PrinterServiceConnection mPrinterServiceConnection;
    /**
     * Null until the service binds and again after it disconnects; autoConnect and the
     * Bluetooth-off handler skip their status checks while it is null.
     */
    private GpService mGpService;

    //region init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zlprinter);
        // Order matters: init calls updatePortParamStatus, which writes to the views bound in
        // initViews, and the Bluetooth state receiver registered last is only created inside init.
        parseArguments();
        initViews();
        init();
        registBluetoothReceiver();
    }


    /**
     * Without extras the fields keep their defaults (type 0, JSON null), so a later print shows
     * the empty-content toast.
     */
    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mPrinterCommandType = bundle.getInt(KEY_PRINTER_COMMAND_TYPE, 0);
        mPrintContentJson = bundle.getString(KEY_PRINT_CONTENT_JSON);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the auto-connect switch; within this class the stored flag is only read back to
        // set the switch when the screen opens.
        SharedPreferenceManager.saveAutoConnectToGPrinter(this, isChecked);
    }

    private void initViews() {
        getSupportActionBar().hide();
        mTvBlueToothStatus = (TextView) findViewById(R.id.tv_bluetooth_status);
        mTvBlueToothAddress = (TextView) findViewById(R.id.tv_bluetooth_address);
        mBtnConnect = (Button) findViewById(R.id.btn_connect);
        mCbAutoConnect = (SwitchCompat) findViewById(R.id.cb_auto_connect);
        // The saved value is applied before the listener is attached, so restoring it does not
        // write the same value back.
        mCbAutoConnect.setChecked(SharedPreferenceManager.getAutoConnectToGPrinter(this));
        mCbAutoConnect.setOnCheckedChangeListener(this);
        mBtnPrint = (Button) findViewById(R.id.btn_print);

        initListener();
    }

    private void initListener() {
        findViewById(R.id.layout_connect).setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_connect).setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_scan).setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_print).setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_preview).setOnClickListener(mMildClickListener);
    }

    private void init() {
        mZLPrinterManager = new ZLPrinterManager(this);
        mPrinterServiceConnection = new PrinterServiceConnection();
        mZLPrinterManager.startService(this);

        mBluetoothStateReceiver = new BluetoothStateReceiver();
        // Stored parameters start as closed; the real open state arrives when the service connects
        // or a connection-status broadcast comes in.
        mPortParam = mZLPrinterManager.queryPortParamDataBase("0");
        mPortParam.setPortOpenState(false);
        updatePortParamStatus();
        registerPrinterStatusBroadcast();
        // Binding is asynchronous; PrinterServiceConnection.onServiceConnected later refreshes the
        // UI and runs autoConnect.
        mZLPrinterManager.bindService(this, mPrinterServiceConnection);

    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_BLUETOOTH_LIST:

                if (resultCode == Activity.RESULT_OK) {
                    // The device list returns the address under "bluetooth.addr" and the port type
                    // under "port.type"; picking the device already in use leaves everything
                    // unchanged.
                    Bundle extras = data.getExtras();
                    String address = extras.getString("bluetooth.addr");
                    if (checkDeviceModified(address)) {
                        mPortParam = new PortParameters();
                        mPortParam.setPortType(extras.getInt("port.type"));
                        mPortParam.setBluetoothAddr(address);
                        mPortParam.setPortOpenState(false);
                        if (PortParamtersUtil.check(mPortParam)) {
                            updatePortParamStatus();
                            // The old connection on id 0 is dropped before the manager receives
                            // the new parameters, so the previous printer does not stay attached.
                            mZLPrinterManager.disconnectDevice(0);
                            mZLPrinterManager.updatePortParam(0, mPortParam);
                        } else
                            ToastManager.showToastShort(this, R.string.zlprinter_port_parameters_wrong);
                    }
                }
                break;
            // Each of these three cases resumes the action that asked for Bluetooth, so the user
            // does not have to tap again; declining only shows a toast.
            case REQUEST_ENABLE_BT_FOR_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    getBluetoothDevice();
                } else {
                    ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_enabled);
                }
                break;
            case REQUEST_ENABLE_BT_FOR_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                    onConnectClick();
                } else {
                    ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_enabled);
                }
                break;
            case REQUEST_ENABLE_BT_FOR_PRINT:
                if (Activity.RESULT_OK == resultCode) {
                    onPrintClick();
                } else
                    ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_enabled);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Leaving the screen disconnects printer 0, then unregisters the receivers registered
        // during onCreate and unbinds the service bound in init.
        if (mZLPrinterManager != null)
            mZLPrinterManager.disconnectDevice(0);
        unregisterReceiver(PrinterStatusBroadcastReceiver);
        if (mZLPrinterManager != null)
            mZLPrinterManager.unbindService(this, mPrinterServiceConnection);

        unRegistBluetoothReceiver();

        super.onDestroy();
    }


    /**
     * True when the picked address should replace the stored one. For example, with stored address
     * X, picking X gives false and picking Y gives true; an empty pick gives false; no stored
     * params or an empty stored address gives true.
     */
    private boolean checkDeviceModified(String address) {
        if (Utils.isNullString(address)) {
            return false;
        } else if (mPortParam == null)
            return true;
        else if (!Utils.isNullString(mPortParam.getBluetoothAddr())) {
            return !mPortParam.getBluetoothAddr().equals(address);
        }
        return true;
    }

    /**
     * Runs once the service is bound. With valid params and status 3 (connected) it only
     * disconnects if isBluetoothEnable reports false. With valid params and any other status it
     * starts a connect. With invalid params it opens the scan flow instead.
     */
    private void autoConnect() {
        try {
            if (mPortParam != null && PortParamtersUtil.check(mPortParam)) {
                if (mGpService != null) {
                    // 3: printer connected
                    if (mGpService.getPrinterConnectStatus(0) == 3) {
                        if (!isBluetoothEnable())
                            mZLPrinterManager.disconnectDevice(0);
                        return;
                    } else
                        onConnectClick();
                }

            }

            // After a connect attempt the params are still valid, so this check is reached only to
            // open the scan when no usable printer is configured.
            if (!PortParamtersUtil.check(mPortParam))
                onScanClick();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    final void onScanClick() {
        getBluetoothDevice();
    }

    /**
     * An open port takes priority over the enabled check, so disconnecting is offered through the
     * dialog even while Bluetooth is off. This method never updates the UI itself; the status
     * broadcast receiver does that.
     */
    final void onConnectClick() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_supported_by_the_device);
        } else if (mPortParam.getPortOpenState()) {
            showDisConnectConfirmDialog();
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT_FOR_CONNECT);
        } else {
            mZLPrinterManager.connectOrDisConnectToDevice(this, 0, mPortParam);
        }
    }

    /**
     * Cancel does nothing; confirm calls the same manager method used for connecting, here with
     * the port already open.
     */
    private void showDisConnectConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.zlprinter_dialog_content)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mZLPrinterManager.connectOrDisConnectToDevice(ZLPrinterActivity.this, 0, mPortParam);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * A command type other than 0 or 1 falls through the switch without printing or any message.
     */
    final void onPrintClick() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_supported_by_the_device);
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT_FOR_PRINT);
        } else {
            switch (mPrinterCommandType) {
                case 0: // ESC commands (receipt)
                    printReceipt();
                    break;
                case 1: // TSC commands (label)
                    printLabel();
                    break;
            }
        }
    }


    //region Start Bluetooth Device Discovery Activity
    private void getBluetoothDevice() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            ToastManager.showToastShort(this, R.string.zlprinter_bluetooth_is_not_supported_by_the_device);
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT_FOR_SCAN);
        } else
            BluetoothDeviceList.actionActivity(this, REQUEST_BLUETOOTH_LIST);
    }
    //endregion

    private void printReceipt() {
        EscCommand escCommand = null;
        if (mPrintContentJson != null) {
            try {
                escCommand = new Gson().fromJson(mPrintContentJson, new TypeToken<EscCommand>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (escCommand != null)
            mZLPrinterManager.printReceipt(this, escCommand);
        else
            ToastManager.showToastShort(this, R.string.zlprinter_content_empty);
    }

    /**
     * Expects a JSON array of TscCommand; each element is sent as its own label print, in array
     * order. A null or empty list shows the empty-content toast.
     */
    private void printLabel() {
        List<TscCommand> tscCommandList = null;
        if (mPrintContentJson != null) {
            try {
                tscCommandList = new Gson().fromJson(mPrintContentJson, new TypeToken<List<TscCommand>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (tscCommandList == null)
            ToastManager.showToastShort(this, R.string.zlprinter_content_empty);
        else if (tscCommandList.size() > 0) {
            for (TscCommand tscCommand : tscCommandList) {
                mZLPrinterManager.printLabel(this, tscCommand);
            }
        } else
            ToastManager.showToastShort(this, R.string.zlprinter_content_empty);

    }


    /**
     * Valid params enable the connect button and fill the status format with "paired" plus
     * connected or disconnected, depending on the open flag; invalid params show "not paired". The
     * address and the print button are refreshed after this in both cases.
     */
    private void updatePortParamStatus() {
        if (PortParamtersUtil.check(mPortParam)) {
            mBtnConnect.setEnabled(true);
            if (mPortParam.getPortOpenState()) {
                mBtnConnect.setText(R.string.zlprinter_cut);
                String statusText = String.format(getResources().getString(R.string.zlprinter_status),
                        getResources().getString(RESID_PAIRED),
                        getResources().getString(RESID_CONNECTED));
                mTvBlueToothStatus.setText(statusText);
            } else {
                mBtnConnect.setText(R.string.zlprinter_connect);
                String statusText = String.format(getResources().getString(RESID_STATUS),
                        getResources().getString(RESID_PAIRED),
                        getResources().getString(RESID_DISCONNECT));
                mTvBlueToothStatus.setText(statusText);
            }
        } else
            mTvBlueToothStatus.setText(RESID_NOT_PAIRED);
        updatePortParamAddress(mPortParam);
        updatePrintButton();
    }

    /**
     * The print button shows only when params are valid and the port is open; the connect button
     * is enabled only for valid params. A null param falls into the hidden/disabled branch before
     * check is called.
     */
    final void updatePrintButton() {
        if (mPortParam == null) {
            mBtnPrint.setVisibility(View.GONE);
            mBtnConnect.setEnabled(false);
        } else if (PortParamtersUtil.check(mPortParam)) {
            mBtnPrint.setVisibility(mPortParam.getPortOpenState() ? View.VISIBLE : View.GONE);
            mBtnConnect.setEnabled(true);
        } else {
            mBtnPrint.setVisibility(View.GONE);
            mBtnConnect.setEnabled(false);
        }
    }


    /**
     * Shows the stored Bluetooth address only when the params pass the check; otherwise shows the
     * "unset" text.
     */
    private void updatePortParamAddress(PortParameters params) {
        if (PortParamtersUtil.check(params)) {
            mTvBlueToothAddress.setText(params.getBluetoothAddr());
        } else {
            mTvBlueToothAddress.setText(R.string.zlprinter_unsetting);
        }
    }

    /**
     * Only broadcasts with exactly this action reach the status receiver, which checks the action
     * again.
     */
    private static final String ACTION_CONNECT_STATUS = "action.connect.status";

    private void registerPrinterStatusBroadcast() {
        // Register for broadcasts on printer connection status change
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONNECT_STATUS);
        registerReceiver(PrinterStatusBroadcastReceiver, filter);
    }

    /**
     * Aliases for the status text pieces used when building the "paired, state" line.
     */
    private static final int RESID_CONNECTING = R.string.zlprinter_connecting;
    private static final int RESID_STATUS = R.string.zlprinter_status;
    private static final int RESID_DISCONNECT = R.string.zlprinter_disconnect;
    private static final int RESID_PAIRED = R.string.zlprinter_bluetooth_paired;
    private static final int RESID_CONNECTED = R.string.zlprinter_connected;
    private static final int RESID_NOT_PAIRED = R.string.zlprinter_bluetooth_not_pair;

    /**
     * Maps printer status codes to UI state: 2 connecting, 0 none, 5 valid (connected), 4 invalid.
     * The open flag is cleared first, so only code 5 leaves the port open.
     */
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        // 在广播中更新UI
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (!ACTION_CONNECT_STATUS.equals(intent.getAction())) {
                return;
            }
            // A broadcast without "printer.id" defaults to 0 and is treated as this screen's
            // printer; any other id is ignored.
            int type = intent.getIntExtra("connect.status", 0);
            int id = intent.getIntExtra("printer.id", 0);
            if (id != 0) {
                return;
            }
            // Any code outside the four handled ones still clears the open flag here, but skips
            // the UI refresh and the push to the manager below.
            mPortParam.setPortOpenState(false);
            int stringId = RESID_CONNECTED;
            if (type == 2) {
                ELog.d(TAG, "printer connecting...");
                mBtnConnect.setEnabled(false);
                mBtnConnect.setText(R.string.zlprinter_connecting);
                stringId = RESID_CONNECTING;
            } else if (type == 0) {
                ELog.d(TAG, "printer none...");
                mBtnConnect.setEnabled(true);
                mBtnConnect.setText(R.string.zlprinter_connect);
                stringId = RESID_DISCONNECT;
            } else if (type == 5) {
                ELog.d(TAG, "printer valid...");
                mBtnConnect.setEnabled(true);
                mBtnConnect.setText(R.string.zlprinter_cut);
                mPortParam.setPortOpenState(true);
                stringId = RESID_CONNECTED;
            } else if (type == 4) {
                ELog.d(TAG, "printer invalid...");
                mBtnConnect.setEnabled(true);
                mBtnConnect.setText(R.string.zlprinter_connect);
                stringId = RESID_DISCONNECT;
            }
            // Only the four known codes rebuild the status line, refresh the print button and hand
            // the updated open state to the manager for id 0.
            switch (type) {
                case 2:
                case 0:
                case 5:
                case 4: {
                    String statusText = String.format(getResources().getString(RESID_STATUS),
                            getResources().getString(RESID_PAIRED),
                            getResources().getString(stringId));
                    mTvBlueToothStatus.setText(statusText);
                    updatePrintButton();
                    mZLPrinterManager.updatePortParam(0, mPortParam);
                }
            }
        }
    };


    /**
     * Reacts only to ACL events for the current printer's address; both a completed disconnect and
     * a disconnect request close printer 0. A null stored address never equals the device address,
     * so nothing happens.
     */
    private BroadcastReceiver mDisconnectBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || !device.getAddress().equals(mPortParam.getBluetoothAddr())) {
                return;
            }
            if (action.equals(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                mZLPrinterManager.disconnectDevice(0);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                mZLPrinterManager.disconnectDevice(0);
            }
        }
    };

    /**
     * The state receiver watches the adapter turning on or off; the ACL receiver is registered
     * twice, once per disconnect action, because each filter here carries a single action.
     */
    private void registBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBluetoothStateReceiver, intentFilter);

        //  添加蓝牙断开监听，当蓝牙断开时，重置端口连接状态
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开
        IntentFilter disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        registerReceiver(mDisconnectBluetoothReceiver, filter);
        registerReceiver(mDisconnectBluetoothReceiver, disconnectedFilter);
    }

    private void unRegistBluetoothReceiver() {
        unregisterReceiver(mBluetoothStateReceiver);
        unregisterReceiver(mDisconnectBluetoothReceiver);
    }

    /**
     * Returns false when the device has no adapter; otherwise it returns the result of
     * BluetoothAdapter.enable(), which also asks the adapter to switch on, so calling it can turn
     * Bluetooth on as a side effect.
     */
    private boolean isBluetoothEnable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false;
        } else if (!mBluetoothAdapter.enable()) {
            return false;
        } else
            return true;
    }

    //region Internal Class
    private class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ELog.i("ServiceConnection", "onServiceDisconnected() called");
            // The manager's reference is cleared as well, so neither side keeps calling a service
            // that has gone away.
            mGpService = null;
            mZLPrinterManager.setGpService(mGpService);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ELog.i("ServiceConnection", "onServiceConnected() called");
            // The open flag is synced from the live status, where 3 means connected, before the UI
            // refresh. The manager gets the service before autoConnect runs, because autoConnect
            // may connect through the manager.
            mGpService = GpService.Stub.asInterface(service);
            try {
                // 3: printer connected
                if (mPortParam != null)
                    mPortParam.setPortOpenState(mGpService != null && mGpService.getPrinterConnectStatus(0) == 3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (mZLPrinterManager != null)
                mZLPrinterManager.setGpService(mGpService);
            updatePortParamStatus();
            autoConnect();
        }
    }

    /**
     * Only adapter state changes are handled. When the adapter reports off while the service still
     * reports printer 0 connected (status 3), the manager's connect/disconnect call is made for id
     * 0. Other states are only logged, and an unknown or missing state logs as null.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String state = null;

            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                case BluetoothAdapter.STATE_OFF:
                    state = "off";
                    try {
                        if (mGpService == null)
                            break;
                        // 3: printer connected
                        if (mGpService.getPrinterConnectStatus(0) != 3)
                            break;
                        mZLPrinterManager.connectOrDisConnectToDevice(ZLPrinterActivity.this, 0, mPortParam);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:
                    state = "turning off";
                    break;

                case BluetoothAdapter.STATE_ON:
                    state = "on";
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:
                    state = "turning on";
                    break;
            }
            ELog.i(TAG, "bluetooth status:" + state);
        }
    }
    //endregion
}
