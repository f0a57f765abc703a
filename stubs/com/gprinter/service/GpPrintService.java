/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

/** With no printer device, every port stays closed and every send answers PORT_IS_NOT_OPEN. */
public class GpPrintService extends Service {

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            // Every open fails with INVALID_DEVICE_PARAMETERS whatever port is asked for, while
            // the SDK's service connects over the USB, network or Bluetooth port it is given.
            return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return 0;
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            return 0;
        }

        @Override
        public int sendEscCommand(int printerId, String base64) {
            return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }

        @Override
        public int sendTscCommand(int printerId, String base64) {
            return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
