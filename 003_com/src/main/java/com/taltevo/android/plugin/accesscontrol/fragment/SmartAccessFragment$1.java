package com.taltevo.android.plugin.accesscontrol.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleHelper;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Receives Bluetooth plugin broadcasts and routes each action to the fragment: scan results,
 * connection state, service discovery and characteristic read, change and write events. Exactly
 * one branch runs per intent, and actions it does not recognise are ignored.
 */
class SmartAccessFragment$1 extends BroadcastReceiver {
    private static transient boolean[] $jacocoData = null;
    final SmartAccessFragment this$0;

    SmartAccessFragment$1(SmartAccessFragment smartAccessFragment) {
        boolean[] probes = $jacocoInit();
        this.this$0 = smartAccessFragment;
        probes[0] = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean[] probes = $jacocoInit();
        // Only the device_found, characteristic_read and characteristic_changed branches read
        // these extras. The getParcelable and getByteArray calls assume the bundle is present, so
        // an intent with those actions and no extras would throw.
        Bundle extras = intent.getExtras();
        probes[1] = true;
        String action = intent.getAction();
        probes[2] = true;
        if ("com.taltevo.android.plugin.bt.not_supported".equals(action)) {
            probes[3] = true;
            ToastManager.showToastShort(this.this$0.getContext(), "您的手机不支持Ble");
            probes[4] = true;
        } else if ("com.taltevo.android.plugin.bt.no_bt_adapter".equals(action)) {
            probes[5] = true;
            ToastManager.showToastShort(this.this$0.getContext(), "您的手机没有蓝牙模块");
            probes[6] = true;
        } else if ("com.taltevo.android.plugin.bt.device_found".equals(action)) {
            probes[7] = true;
            BluetoothDevice bluetoothDevice = (BluetoothDevice) extras.getParcelable("DEVICE");
            probes[8] = true;
            // If the RSSI extra is missing, getInt returns 0, so the fragment sees a signal
            // strength of 0 rather than an error.
            int rssi = intent.getExtras().getInt("android.bluetooth.device.extra.RSSI");
            probes[9] = true;
            byte[] scanRecord = extras.getByteArray("SCAN_RECORD");
            probes[10] = true;
            SmartAccessFragment.access$000(this.this$0, bluetoothDevice, scanRecord, rssi);
            probes[11] = true;
            probes[12] = true;
        } else if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
            probes[13] = true;
            ELog.i("device...", "Device connected...");
            // A fresh connection clears the AES random key, so any key from an earlier session is
            // never reused on this link.
            AccessConstants.isConnectDevice = true;
            AccessConstants.aesRandomKey = null;
            probes[14] = true;
        } else if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {
            probes[15] = true;
            ELog.i("device...", "Device serviceDiscovered1...");
            probes[16] = true;
            // With no current MAC address there is nothing to look up services for, so the event
            // is dropped.
            if (SmartAccessFragment.access$100(this.this$0) == null) {
                probes[17] = true;
            } else {
                probes[18] = true;
                List services = BleHelper.getInstance().getServices(SmartAccessFragment.access$100(this.this$0));
                if (services == null) {
                    probes[19] = true;
                } else {
                    probes[20] = true;
                    probes[21] = true;
                    int i = 0;
                    // Only the first matching lock service is handled
                    while (true) {
                        if (i >= services.size()) {
                            probes[22] = true;
                            break;
                        }
                        probes[23] = true;
                        // The comparison ignores case, so a lower-case UUID string returned for
                        // the discovered service still matches this upper-case constant.
                        if (((BleGattService) services.get(i)).getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")) {
                            probes[24] = true;
                            if (SmartAccessFragment.access$100(this.this$0) != null) {
                                probes[25] = true;
                                // Indications are enabled before any command is sent, so the
                                // lock's reply to the command below can reach
                                // characteristic_changed.
                                BleHelper.getInstance().listenIndicationChange(SmartAccessFragment.access$100(this.this$0), "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B002-0001-64C2-0001-9ACC4838521C");
                                probes[26] = true;
                            } else {
                                Toast.makeText(this.this$0.getContext(), "listenIndicationChange.....MAC地址为空", 0).show();
                                probes[27] = true;
                            }
                            ELog.i("device...", "Device serviceDiscovered0..." + AccessConstants.curCmd);
                            // Service discovery resumes whichever command was pending when the
                            // connection was started. Any other value of curCmd only enables
                            // indications and sends nothing.
                            switch (AccessConstants.curCmd) {
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    if (SmartAccessFragment.access$200(this.this$0) == null) {
                                        ELog.i(SmartAccessFragment.access$300(this.this$0), "broadcastReceiver..queryMessageManager0 ..NULL");
                                        probes[35] = true;
                                        break;
                                    } else {
                                        probes[29] = true;
                                        if (SmartAccessFragment.access$100(this.this$0) == null) {
                                            probes[30] = true;
                                        } else if (!SmartAccessFragment.access$200(this.this$0).getMacAddress().equals(SmartAccessFragment.access$100(this.this$0))) {
                                            AccessConstants.isConnectDevice = false;
                                            probes[32] = true;
                                        } else {
                                            probes[31] = true;
                                        }
                                        SmartAccessFragment.access$102(this.this$0, SmartAccessFragment.access$200(this.this$0).getMacAddress());
                                        probes[33] = true;
                                        // The current send count is passed along with the query,
                                        // so the lock message can reflect how many times it has
                                        // been sent.
                                        CmdHelper.getInstance().sendQueryMsgToLock(this.this$0.getContext(), SmartAccessFragment.access$200(this.this$0), SmartAccessFragment.access$200(this.this$0).getHasSendCount());
                                        probes[34] = true;
                                        break;
                                    }
                                case 8:
                                    this.this$0.openDoor(SmartAccessFragment.access$400(this.this$0));
                                    probes[36] = true;
                                    break;
                                case 13:
                                    CmdHelper.getInstance().sendCmd(SmartAccessFragment.access$100(this.this$0), 13, (byte) 0, null);
                                    probes[37] = true;
                                    CmdHelper.getInstance().setCmdReadResultListener(this.this$0);
                                    probes[38] = true;
                                    break;
                                case 14:
                                    this.this$0.currTimeCmd(SmartAccessFragment.access$100(this.this$0));
                                    probes[39] = true;
                                    break;
                                default:
                                    probes[28] = true;
                                    break;
                            }
                            probes[40] = true;
                            break;
                        }
                        i++;
                        probes[41] = true;
                    }
                }
                probes[42] = true;
            }
        } else if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {
            AccessConstants.isConnectDevice = false;
            CmdHelper.openDoorIsWorking = false;
            probes[43] = true;
            ELog.i("device...", "Device disconnected...");
            probes[44] = true;
            SmartAccessFragment.access$500(this.this$0);
            probes[45] = true;
            SmartAccessFragment.access$600(this.this$0, null, false);
            probes[46] = true;
        } else if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action)) {
            probes[47] = true;
            // The read and changed branches are identical: both parse the VALUE bytes and hand the
            // result to readCmd.
            byte[] byteArray = extras.getByteArray("VALUE");
            probes[49] = true;
            PrintUtil.printArray("read..rr.ii..", byteArray);
            probes[50] = true;
            CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(byteArray));
            probes[51] = true;
            probes[52] = true;
        } else if ("com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {
            probes[48] = true;
            byte[] byteArray2 = extras.getByteArray("VALUE");
            probes[49] = true;
            PrintUtil.printArray("read..rr.ii..", byteArray2);
            probes[50] = true;
            CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(byteArray2));
            probes[51] = true;
            probes[52] = true;
        } else if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {
            // Query commands (3..6) with an established key resend the query instead of writing the next package
            boolean queryCmd = false;
            // A query can only be resent once a key exists. Before the key handshake finishes,
            // writes fall through to the packet writer below.
            if (AccessConstants.aesRandomKey != null) {
                if (AccessConstants.curCmd == 3) {
                    probes[55] = true;
                    queryCmd = true;
                } else if (AccessConstants.curCmd == 4) {
                    probes[56] = true;
                    queryCmd = true;
                } else if (AccessConstants.curCmd == 5) {
                    probes[57] = true;
                    queryCmd = true;
                } else if (AccessConstants.curCmd == 6) {
                    probes[59] = true;
                    queryCmd = true;
                } else {
                    probes[58] = true;
                }
            } else {
                probes[54] = true;
            }
            if (queryCmd) {
                if (SmartAccessFragment.access$200(this.this$0) != null) {
                    probes[60] = true;
                    int hasSendCount = SmartAccessFragment.access$200(this.this$0).getHasSendCount();
                    // The send count is incremented before the query is resent, so every completed
                    // write of a query step raises it by one.
                    SmartAccessFragment.access$200(this.this$0).setHasSendCount(hasSendCount + 1);
                    probes[61] = true;
                    if (SmartAccessFragment.access$100(this.this$0) == null) {
                        probes[62] = true;
                    } else if (SmartAccessFragment.access$200(this.this$0).getMacAddress().equals(SmartAccessFragment.access$100(this.this$0))) {
                        probes[63] = true;
                    } else {
                        AccessConstants.isConnectDevice = false;
                        probes[64] = true;
                    }
                    SmartAccessFragment.access$102(this.this$0, SmartAccessFragment.access$200(this.this$0).getMacAddress());
                    probes[65] = true;
                    CmdHelper.getInstance().sendQueryMsgToLock(this.this$0.getContext(), SmartAccessFragment.access$200(this.this$0), SmartAccessFragment.access$200(this.this$0).getHasSendCount());
                    probes[66] = true;
                } else {
                    ELog.i(SmartAccessFragment.access$300(this.this$0), "broadcastReceiver..queryMessageManager1 ..null");
                    probes[67] = true;
                }
            } else if (CmdHelper.writeData == null) {
                probes[68] = true;
            } else if (CmdHelper.nextWritePackageIndex >= CmdHelper.writeData.length) {
                probes[69] = true;
            } else {
                try {
                    probes[70] = true;
                    BleHelper.getInstance().writeData(CmdHelper.writeData[CmdHelper.nextWritePackageIndex], SmartAccessFragment.access$100(this.this$0), "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
                    // The index is advanced only after writeData returns normally. A packet whose
                    // write throws is therefore not counted.
                    CmdHelper.nextWritePackageIndex = CmdHelper.nextWritePackageIndex + 1;
                    probes[71] = true;
                } catch (Exception e) {
                    // If a packet write fails, the connection flag and the key are reset and the
                    // current command is sent again from the start.
                    AccessConstants.isConnectDevice = false;
                    AccessConstants.aesRandomKey = null;
                    probes[72] = true;
                    CmdHelper.getInstance().sendCmd(SmartAccessFragment.access$100(this.this$0), AccessConstants.curCmd, (byte) 0, null);
                    probes[73] = true;
                }
            }
        } else {
            probes[53] = true;
        }
        probes[74] = true;
    }

    // Lazily fetches the coverage probe array for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(287303208899074728L,
                    "com/taltevo/android/plugin/accesscontrol/fragment/SmartAccessFragment$1", 75);
            $jacocoData = probes;
        }
        return probes;
    }
}
