/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.io;

/** Connection settings of one printer: port type 2 USB, 3 network, 4 Bluetooth. */
public class PortParameters {

    private int portType;
    private String bluetoothAddr = "";
    private String ipAddr = "";
    private int portNumber;
    private String usbDeviceName = "";
    private boolean portOpenState;

    public int getPortType() { return portType; }
    public void setPortType(int portType) { this.portType = portType; }
    public String getBluetoothAddr() { return bluetoothAddr; }
    public void setBluetoothAddr(String bluetoothAddr) { this.bluetoothAddr = bluetoothAddr; }
    /**
     * Unlike the SDK's class, these three have no setters, so they stay at their defaults unless
     * they are read back from stored JSON.
     */
    public String getIpAddr() { return ipAddr; }
    public int getPortNumber() { return portNumber; }
    public String getUsbDeviceName() { return usbDeviceName; }
    public boolean getPortOpenState() { return portOpenState; }
    public void setPortOpenState(boolean portOpenState) { this.portOpenState = portOpenState; }
}
