/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The print service's calls; results are GpCom.ERROR_CODE ordinals. */
public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    int getPrinterConnectStatus(int printerId) throws RemoteException;

    int getPrinterCommandType(int printerId) throws RemoteException;

    int sendEscCommand(int printerId, String base64) throws RemoteException;

    int sendTscCommand(int printerId, String base64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        public static GpService asInterface(IBinder binder) {
            // Null unless the binder is itself a GpService; AIDL stubs wrap remote binders in a
            // proxy.
            return binder instanceof GpService ? (GpService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
