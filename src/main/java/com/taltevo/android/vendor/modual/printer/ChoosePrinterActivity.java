/*
 * Lets the user pick a Bluetooth printer, connect to it through WorkService's worker thread and
 * print the current order. On creation the activity registers a message handler with WorkService
 * and a receiver for discovery broadcasts, then scans. Bonded devices whose names contain "DP" are
 * listed first, devices found by discovery are appended, and a three-second timer cuts discovery
 * off. Tapping an entry either prints at once on the printer already connected or starts a
 * connection. The result of that connection comes back as a handler message, which on success
 * records the address, prints and closes the screen.
 */
package com.taltevo.android.vendor.modual.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.vendor.modual.printer.adapter.PrinterAdapter;
import com.taltevo.android.vendor.modual.printer.common.PrinterConstvar;
import com.taltevo.android.vendor.modual.printer.common.WorkService;
import com.taltevo.android.vendor.modual.printer.model.Printer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class ChoosePrinterActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static ChoosePrinterActivity instance;
    /**
     * Holds the handler registered with WorkService, so onDestroy can remove that same object.
     */
    private static Handler mHandler = null;

    final String TAG = ChoosePrinterActivity.class.getSimpleName();

    private final int REQUEST_ENABLE_BT = 1;

    /**
     * MAC address of the tapped entry; the handler copies it into
     * PrinterConstvar.connectedBtAddress only after the connection succeeds.
     */
    String mChooseDevice;//选择的蓝牙设备

    ListView mListView;
    PrinterAdapter mPrinterAdapter;
    private RelativeLayout mLayoutRefresh;
    ArrayList<Printer> mData;
    /**
     * Created once and kept across scans; discovery results are checked against it to set the
     * inNew flag.
     */
    ArrayList<Printer> mPairedData;//已经配对的设备列表
    LinearLayout mLayoutEmpty;
    private CountDownTimer mScanTimer;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, ChoosePrinterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters: initView creates mData and the adapter that scan clears, and initData
     * registers the receiver before scan starts discovery, so the DISCOVERY_STARTED broadcast that
     * shows progress and starts the timer is caught.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_printer);
        instance = this;
        setTitle("选择打印机");
        initView();
        initData();
        scan();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mLayoutRefresh = (RelativeLayout) findViewById(R.id.layout_refresh);
        mLayoutEmpty = (LinearLayout) findViewById(R.id.layout_result);
        mData = new ArrayList<>();

        mPrinterAdapter = new PrinterAdapter(this, mData);
        mListView.setAdapter(mPrinterAdapter);
        // Refresh checks the adapter first, so the user gets a message instead of scan returning
        // silently with no adapter or discovery failing while Bluetooth is off.
        mLayoutRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    ToastManager.showToastShort(ChoosePrinterActivity.this, "不支持蓝牙功能");
                } else if (!mBluetoothAdapter.isEnabled()) {
                    ToastManager.showToastShort(ChoosePrinterActivity.this, "您没有打开蓝牙");
                } else {
                    scan();
                }
            }
        });
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                //判断蓝牙是否打开
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    ToastManager.showToastShort(ChoosePrinterActivity.this, "您没有打开蓝牙");
                } else if (!mBluetoothAdapter.isEnabled()) {
                    ToastManager.showToastShort(ChoosePrinterActivity.this, "您没有打开蓝牙");
                } else {
                    // Without the worker thread there is nothing to connect through, so the tap is
                    // ignored before any progress dialog appears.
                    if(WorkService.workThread == null)
                        return;

                    showProgress("正在连接...");
                    //判断是否已经有连接
                    mChooseDevice = mData.get(position).getMacAddress();
                    // If a link is open and its recorded address differs from the tapped one
                    // (compared ignoring case), the old link is dropped and the new one opened. If
                    // it matches, or no address was recorded, the order prints on the existing
                    // link; e.g. recorded "0A:1B:2C:3D:4E:5F" and tapped "0a:1b:2c:3d:4e:5f" count
                    // as the same printer.
                    if(WorkService.workThread.isConnected()){
                        //判断是否和选择的是同一台
                        if(PrinterConstvar.connectedBtAddress != null && !PrinterConstvar.connectedBtAddress.equalsIgnoreCase(mChooseDevice)){
                            //不是同一台，断开已有连接
                            WorkService.workThread.disconnectBt();
                            connectDevice(mData.get(position).getName(), mData.get(position).getMacAddress());
                        }else{
                            //同一台
                            ToastManager.showToastShort(ChoosePrinterActivity.this, "已连接设备" + mData.get(position).getName() + ",直接打印");
                            hideProgress();
                            PrinterController.getInstance().printOrder();
                        }
                    }else{
                        // No open link: connect now; the outcome arrives later as handler message
                        // 100005.
                        connectDevice(mData.get(position).getName(), mData.get(position).getMacAddress());
                    }
                }
            }
        });
    }

    /**
     * The handler and receiver registered here are both released in onDestroy.
     */
    private void initData() {
        mHandler = new MHandler(this);
        WorkService.addHandler(mHandler);

        intentFilter = new IntentFilter();
        // 向IntentFilter中添加action
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 注册广播接收器
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Created in onCreate, so it handles WorkService messages on the main thread's looper. As an
     * inner class it uses the outer activity directly for toasts, progress and finish.
     */
    class MHandler extends Handler {

        WeakReference<ChoosePrinterActivity> mActivity;

        MHandler(ChoosePrinterActivity activity) {
            mActivity = new WeakReference<ChoosePrinterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChoosePrinterActivity activity = mActivity.get();

            switch (msg.what) {
                // Message 100005 carries the connection result in arg1. Only 1 counts as success;
                // any other value is shown in the failure toast, e.g. arg1 = 0 gives "连接失败..0".
                case 100005:
                    int result = msg.arg1;
                    Log.i("xxxresult...", result + "...");

                    if (1 == result) {
                        ToastManager.showToastShort(ChoosePrinterActivity.this, "连接成功！");
                        Log.i(TAG, "连接成功!");
                        // Recording the address lets a later tap on the same device print without
                        // reconnecting.
                        PrinterConstvar.connectedBtAddress = mChooseDevice;
                        PrinterController.getInstance().printOrder();
                        hideProgress();
                        ChoosePrinterActivity.this.finish();
                    } else {
                        hideProgress();
                        ToastManager.showToastShort(ChoosePrinterActivity.this, "连接失败.." + result);
                    }
                    break;
                default:

                    break;
            }

        }
    }

    private IntentFilter intentFilter = null;

    /**
     * The location permission request is only issued; scanning goes on at once without waiting for
     * the answer.
     */
    private void scan(){
        if(PermissionUtils.hasPermissionForLocation(this)){
            //
        }else{
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_LOCATION, null,
                    null, 1);
        }
        // Clearing first means each scan starts from the bonded list that loadPairedDevice
        // rebuilds below.
        mData.clear();
        mPrinterAdapter.notifyDataSetChanged();
        if (BluetoothAdapter.getDefaultAdapter() == null)
            return;
        loadPairedDevice();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Cancelling before starting restarts any discovery already running.
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // IntentFilter中可以添加多个action，因此通过action来区分不同情况
            String action = intent.getAction();
            // The device extra is read for every action, but only ACTION_FOUND uses it, and there
            // it may be absent.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                if(bluetoothDevice == null)
                    return;

                String currentMAC = bluetoothDevice.getAddress();
                String currentName = bluetoothDevice.getName();
                Log.i("printer_scan..", currentName + "...." + currentMAC);

                Printer printer = new Printer();
                // Devices that report no name are listed as "Null".
                printer.setName(currentName == null ? "Null" : currentName);
                printer.setMacAddress(currentMAC);
                // Both the duplicate check and the paired check go through Printer.equals via
                // contains; the inNew flag itself is set by a MAC match that ignores case.
                if(mData.contains(printer)){

                }else{
                    mData.add(printer);
                    //设置配对标识
                    if(mPairedData.contains(printer)){
                        for (Printer p : mPairedData) {
                            if(p.getMacAddress().equalsIgnoreCase(printer.getMacAddress())){
                                p.setInNew(true);
                            }
                        }
                    }
                }

                mPrinterAdapter.notifyDataSetChanged();
            }else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
                Log.i(TAG, "开始扫描...");
                showProgress("正在扫描...");
                mLayoutEmpty.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // Each discovery start restarts the three-second cutoff.
                scanCountDown();
                //启动定时器

            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                Log.i(TAG, "扫描结束...");
                hideProgress();
                // The empty view appears only when neither bonded nor found devices were listed.
                if(mPrinterAdapter.getCount() > 0){
                    mLayoutEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }else{
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Keeps only bonded devices that have a name containing "DP", skipping duplicates already in
     * mPairedData.
     */
    private void loadPairedDevice(){
        if(mPairedData != null){

        }else{
            mPairedData = new ArrayList<>();
        }

        //获取已配对的设备
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0)
        {
            for (BluetoothDevice device : pairedDevices)
            {
                String currentMAC = device.getAddress();
                String currentName = device.getName();
                Log.i("printer_paired..", currentName + "...." + currentMAC);
                if(currentName == null){

                }else{
                    if(!currentName.contains("DP"))
                    {
                        continue;
                    }else{
                        Printer printer = new Printer();
                        printer.setName(currentName);
                        printer.setMacAddress(currentMAC);
                        if(mPairedData.contains(printer)){

                        }else{
                            mPairedData.add(printer);
                        }
                    }
                }
            }

            // Runs after scan cleared mData, so bonded printers appear ahead of discovered ones;
            // nothing is added when the bonded set is empty.
            mData.addAll(mPairedData);
            mPrinterAdapter.notifyDataSetChanged();

        }
    }

    /**
     * A null or empty address returns without connecting. connectBt only starts the attempt; its
     * result reaches MHandler as a message and is not returned here.
     */
    final void connectDevice(String name, String address)
    {
        if(TextUtils.isEmpty(address))
            return;
        showProgress("连接打印机" + (name == null ? "" : name));
        WorkService.workThread.connectBt(address);
    }

    /**
     * One timer is reused: cancel then start restarts the 3000 ms countdown, whose 1000 ms ticks
     * are ignored. onFinish cancels discovery, which makes the system send
     * ACTION_DISCOVERY_FINISHED and so hides the progress.
     */
    final void scanCountDown(){
        if(mScanTimer == null){
            mScanTimer = new CountDownTimer( 3000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }
                public void onFinish() {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    bluetoothAdapter.cancelDiscovery();
                }
            };
        }
        mScanTimer.cancel();
        mScanTimer.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Only this request code with RESULT_OK starts a new scan; other results are ignored.
            case REQUEST_ENABLE_BT:
                if(Activity.RESULT_OK == resultCode)
                    scan();
                break;

            default:
                break;
        }
    }

    /**
     * Removes the handler from WorkService and unregisters the receiver, so neither one outlives
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        WorkService.delHandler(mHandler);
        mHandler = null;
        if(broadcastReceiver == null)
            return;
        this.unregisterReceiver(broadcastReceiver);
    }
}
