/*
 * Reconnects to a saved Bluetooth printer when the auto-connect preference is on.
 * autoConnectGprinter registers a discovery receiver, then starts and binds the print service.
 * When the service connects, the controller stores the remote GpService, loads the saved port
 * parameters for printer 0 and starts Bluetooth discovery. When a bonded device with the saved
 * address is found, the controller refreshes its open state, saves it, connects if the port is
 * closed and unregisters the receiver. mGpService and mPortParam are set from service callbacks
 * and read by the receiver. destroy should run when the activity ends, to unregister the receiver
 * and unbind the service.
 */
package com.taltevo.android.browser.app.zlprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;

public class ZLPrinterConnectController {

    /**
     * Notified when discovery cannot start because Bluetooth is switched off.
     */
    public interface BlueToothListener {

        void onBlueToothUnable();
    }

    private final static String TAG = ZLPrinterConnectController.class.getName();
    private Activity mActivity;
    /**
     * Null on devices without Bluetooth, in which case findBlueTooth does nothing and the listener
     * is not called.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private IntentFilter mFilter_Found = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    private IntentFilter mFilter_Finish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    /**
     * The same instance must be passed to unbindService as to bindService, so it is created once
     * per controller.
     */
    private PrinterServiceConnection mPrinterServiceConnection = new PrinterServiceConnection();
    /**
     * Holds the result of bindService, and unBindService only unbinds when it is true.
     */
    private boolean mIsServiceBind = false;
    /**
     * Tracks registration so that the several places that unregister the receiver each unregister
     * at most once.
     */
    private boolean mIsBlueToothReceiverRegistered = false;
    private GpService mGpService;
    private PortParameters mPortParam;
    private ZLPrinterManager mZLPrinterManager;
    private BlueToothListener mBlueToothListener;

    /**
     * Each controller owns a separate ZLPrinterManager, and with it a separate GpService reference
     * and port-parameter database handle.
     */
    public ZLPrinterConnectController(Activity activity, BlueToothListener listener) {
        mActivity = activity;
        mBlueToothListener = listener;
        mZLPrinterManager = new ZLPrinterManager(activity);
    }

    /**
     * The same receiver is registered once per filter. A single unregisterReceiver call later
     * removes it for both actions.
     */
    public void autoConnectGprinter(){
        if(mActivity != null && SharedPreferenceManager.getAutoConnectToGPrinter(mActivity)){
            mActivity.registerReceiver(mFindBlueToothReceiver, mFilter_Found);
            mActivity.registerReceiver(mFindBlueToothReceiver, mFilter_Finish);
            mIsBlueToothReceiverRegistered = true;
            // startService blocks this thread for one second before the bind is requested.
            mZLPrinterManager.startService(mActivity);
            mIsServiceBind = mZLPrinterManager.bindService(mActivity, mPrinterServiceConnection);
            ELog.i(TAG,"bind service:" + mIsServiceBind);
        }
    }

    private void unBindService() {
        if(mIsServiceBind){
            mZLPrinterManager.unbindService(mActivity,mPrinterServiceConnection);
        }
    }

    /**
     * Results arrive through mFindBlueToothReceiver, not as a return value.
     */
    public void findBlueTooth(){
        if(mBluetoothAdapter != null){
            if(mBluetoothAdapter.isEnabled()){
                mBluetoothAdapter.startDiscovery();
            }else {
                if(mBlueToothListener != null){
                    mBlueToothListener.onBlueToothUnable();
                }
            }
        }
    }

    /**
     * Unregisters first, so no discovery broadcast can touch the service or parameters during or
     * after unbinding.
     */
    public void destroy(){
        unregisterBlueToothReceiver();
        unBindService();
    }

    /**
     * Synchronized with a flag because this runs from the receiver on a match, on discovery end,
     * and from destroy. Calling unregisterReceiver twice would throw IllegalArgumentException.
     */
    private synchronized void unregisterBlueToothReceiver(){
        if(mActivity != null && mIsBlueToothReceiverRegistered && mFindBlueToothReceiver != null){
            mActivity.unregisterReceiver(mFindBlueToothReceiver);
            mIsBlueToothReceiverRegistered = false;
        }
    }

    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                ELog.i(TAG,"found bluetooth device:" + device.getAddress());
                // Only bonded devices are considered. mPortParam stays null until the service has
                // connected and loaded it, so earlier broadcasts are ignored.
                if(device.getBondState() == BluetoothDevice.BOND_BONDED){
                    if(null != mPortParam && mPortParam.getBluetoothAddr().equals(device.getAddress())){
                        try {
                            // connect status 3 means the printer is connected
                            mPortParam.setPortOpenState((mGpService.getPrinterConnectStatus(0) == 3));
                            // Replaces the stored record for printer 0, so the saved open state
                            // matches the service's live status.
                            mZLPrinterManager.updatePortParam(0, mPortParam);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // connectOrDisConnectToDevice closes an open port, so it is called only
                        // while the port is closed; that way it always opens.
                        if(!mPortParam.getPortOpenState()){
                            mZLPrinterManager.connectOrDisConnectToDevice(context, 0, mPortParam);
                        }
                        // Stops listening after the first matching device; further found or
                        // finished broadcasts are not handled.
                        unregisterBlueToothReceiver();
                    }
                }
            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                ELog.i(TAG,"-----discovery bluetooth finish-----");
                unregisterBlueToothReceiver();
            }
        }
    };

    private class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            ELog.i("ServiceConnection", "onServiceDisconnected() called");
            // Cleared on both sides so the null checks in the manager skip remote calls while the
            // service is gone.
            mGpService = null;
            mZLPrinterManager.setGpService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ELog.i("ServiceConnection", "onServiceConnected() called");
            mGpService = GpService.Stub.asInterface(service);
            if(mZLPrinterManager != null){
                mZLPrinterManager.setGpService(mGpService);
                // Loads the saved parameters for printer 0, defaults if none were stored.
                mPortParam = mZLPrinterManager.queryPortParamDataBase("0");
            }
            // Discovery starts only here, after mGpService and mPortParam are set, because the
            // receiver uses both.
            findBlueTooth();
        }
    }


}
