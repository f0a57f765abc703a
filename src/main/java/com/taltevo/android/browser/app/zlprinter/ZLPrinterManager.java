/*
 * Wraps the remote GpService and a PortParamDataBase so that callers can start, bind and unbind
 * the print service, open or close a printer port, and send receipts or labels. The GpService must
 * be injected through setGpService once the binding connects, and most public methods check it for
 * null and do nothing otherwise. Each send turns the command's byte vector into a Base64 string
 * and posts it to printer 0. A non-success result code is turned into a toast through EHGpCom.
 * Port parameters are stored per printer id, keyed by the id's string form.
 */
package com.taltevo.android.browser.app.zlprinter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Base64;

import com.taltevo.android.browser.app.zlprinter.util.PortParamtersUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.TscCommand;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;
import com.gprinter.service.GpPrintService;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class ZLPrinterManager {

    private final static String TAG = ZLPrinterManager.class.getName();

    /**
     * Null until setGpService is called, and again after the service disconnects. sendReceipt and
     * sendLabel do not check it and rely on their public callers.
     */
    private GpService mGpService;
    private PortParamDataBase mDatabase;

    public ZLPrinterManager(Context context) {
        mDatabase = new PortParamDataBase(context);
    }

    public void setGpService(GpService gpService) {
        mGpService = gpService;
    }

    /**
     * Blocks the calling thread for one second after requesting the start. If it is interrupted,
     * the wait ends early and the exception is only printed.
     */
    public void startService(Context context) {
        ELog.i(TAG, "startService()...");
        Intent intent = new Intent(context, GpPrintService.class);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the package restricts the action to this app's own service. The return value only
     * says whether the bind was requested, and the GpService arrives later through
     * conn.onServiceConnected.
     */
    public boolean bindService(Context context, ServiceConnection conn) {
        ELog.i(TAG, "bindService()...");
        Intent intent = new Intent(Constants.ACTION_GP_PRINT_SERVICE);
        intent.setPackage(context.getPackageName());
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context, ServiceConnection conn) {
        if(conn != null){
            ELog.i(TAG, "unbindService()...");
            context.unbindService(conn);
        }
    }

    /**
     * Acts as a toggle: a port marked closed is opened, using the address field that matches its
     * type, and a port marked open is closed instead.
     */
    public void connectOrDisConnectToDevice(Context context, int PrinterId, PortParameters portParam) {
        ELog.i(TAG, "connectOrDisConnectToDevice()...");
        // Stays 0 when the port type is none of the three cases or openPort throws. It is then
        // looked up like any returned code.
        int rel = 0;
        if (portParam != null && mGpService != null) {
            if (!portParam.getPortOpenState()) {
                if (PortParamtersUtil.check(portParam)) {
                    switch (portParam.getPortType()) {
                        // USB
                        case 2:
                            try {
                                rel = mGpService.openPort(PrinterId, portParam.getPortType(),
                                        portParam.getUsbDeviceName(), 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Ethernet
                        case 3:
                            try {
                                rel = mGpService.openPort(PrinterId, portParam.getPortType(), portParam.getIpAddr(),
                                        portParam.getPortNumber());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Bluetooth
                        case 4:
                            try {
                                rel = mGpService.openPort(PrinterId, portParam.getPortType(),
                                        portParam.getBluetoothAddr(), 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

                    // The service returns an int that is used as an index into
                    // ERROR_CODE.values().
                    GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
                    if (r != GpCom.ERROR_CODE.SUCCESS) {
                        if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                            // An already open port counts as connected. The flag changes only the
                            // caller's object and is not saved here.
                            portParam.setPortOpenState(true);
                        } else {
                            ToastManager.showToastShort(context, EHGpCom.getErrorText(r));
                        }
                    }else{
                        ELog.d(TAG,"connect to bluetooth gprinter[" + portParam.getBluetoothAddr() + "] success!!!");
                    }
                } else {
                    ToastManager.showToastShort(context, Res.string(context, "zlprinter_port_parameters_wrong"));
                }
            } else {
                // Closing does not clear portParam's open flag.
                disconnectDevice(PrinterId);
            }
        } else {
            ToastManager.showToastShort(context, "操作失败，请重试！");
        }
    }

    public void disconnectDevice(int PrinterId) {
        try {
            if (mGpService != null) {
                mGpService.closePort(PrinterId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unboxes the Vector<Byte> into a primitive byte[] before encoding. Base64.DEFAULT inserts
     * line breaks into long output.
     */
    private void sendReceipt(Context context, EscCommand escCommand) {
        Vector<Byte> datas = escCommand.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendEscCommand(0, str);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ToastManager.showToastShort(context, EHGpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only when printer 0 reports command type 0. Any other type shows a toast instead of
     * printing, and a null service or command does nothing.
     */
    public void printReceipt(Context context, EscCommand escCommand) {
        try {
            if(mGpService != null && escCommand != null){
                int type = mGpService.getPrinterCommandType(0);
                // command type 0 is ESC
                if (type == 0) {
                    sendReceipt(context, escCommand);
                } else {
                    ToastManager.showToastShort(context, Res.string(context, "zlprinter_current_command_type_tsc"));
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendLabel(Context context, TscCommand tscCommand) {
        Vector<Byte> datas = tscCommand.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String str = Base64.encodeToString(bytes,Base64.DEFAULT);
        try {
            int rel = mGpService.sendTscCommand(0,str);
            GpCom.ERROR_CODE r =GpCom.ERROR_CODE.values()[rel];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                ToastManager.showToastShort(context, EHGpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as printReceipt, except that it requires command type 1 and sends a TSC label.
     */
    public void printLabel(Context context, TscCommand tscCommand) {
        try {
            if(mGpService != null && tscCommand != null){
                int type = mGpService.getPrinterCommandType(0);
                // command type 1 is TSC
                if (type == 1) {
                    sendLabel(context, tscCommand);
                } else {
                    ToastManager.showToastShort(context, Res.string(context, "zlprinter_current_command_type_esc"));
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteDataBase(String id) {
        if(mDatabase != null && id != null){
            mDatabase.deleteDataBase(id);
        }
    }

    public void insertPortParam(int id, PortParameters param){
        if(mDatabase != null && param != null){
            mDatabase.insertPortParam(id, param);
        }
    }

    /**
     * Replaces the record by deleting and then inserting. The id is turned into its string key for
     * the delete; for example, 0 becomes "0", the key the controller queries.
     */
    public void updatePortParam(int id, PortParameters param){
        if(mDatabase != null && param != null){
            mDatabase.deleteDataBase(id + "");
            mDatabase.insertPortParam(id, param);
        }
    }

    /**
     * Returns null when id is null, without touching the database.
     */
    public PortParameters queryPortParamDataBase(String id){
        if(mDatabase != null && id != null){
            return mDatabase.queryPortParamDataBase(id);
        }
        return null;
    }


}
