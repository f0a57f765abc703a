/*
 * Callers must start the thread before sending commands: handleCmd, connectBt and quit block in
 * handler() until run has built the work handler. Each then posts a message that execute runs on
 * this thread, in the order sent. The socket and its stream are shared between the worker and
 * callers of isConnected and disconnectBt, so every read and change of them holds the object's
 * monitor. A failed write or connect closes the link, after which writes are dropped until the
 * next connectBt.
 */
package com.taltevo.android.vendor.modual.printer.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The printer's worker thread: it holds the Bluetooth (SPP) link to an ESC/POS receipt printer and
 * runs the connect and print commands in order on its own looper. A connect reports to the
 * service's handler as what=100005 with arg1 1 (connected) or 0 (failed).
 */
public class WorkThread extends Thread {
    private static final String TAG = "WorkThread";
    /**
     * The standard Serial Port Profile UUID, used to open an RFCOMM socket to the printer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Print text: strpara1 the text, strpara2 its charset, intpara2/3 width/height scale, intpara4 font, intpara5 style (8 bold). */
    private static final int CMD_PRINT_TEXT = 100110;
    /** Alignment: intpara1 0 left, 1 centre, 2 right. */
    private static final int CMD_ALIGN = 100112;
    /** Character set (intpara1, ESC R) and code page (intpara2, ESC t; 0xff leaves it). */
    private static final int CMD_CHARSET = 100118;
    /**
     * Carries the printer's Bluetooth address in strpara1; its result goes to targetHandler.
     */
    private static final int CMD_CONNECT_BT = 100004;
    private static final int MSG_CONNECT_RESULT = 100005;

    private final Handler targetHandler;
    /**
     * Null until run builds it; handler() waits on this object's monitor for it.
     */
    private Handler workHandler;
    private Looper looper;
    private BluetoothSocket socket;
    private OutputStream out;

    public WorkThread(Handler handler) {
        this.targetHandler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            workHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    execute(msg.what, msg.getData());
                }
            };
            notifyAll();
        }
        Looper.loop();
    }

    private synchronized Handler handler() {
        // The loop re-checks after each wake, covering spurious wakeups; an interrupt gives null
        // and the command is dropped.
        while (workHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return workHandler;
    }

    public void handleCmd(int cmd, Bundle data) {
        Handler h = handler();
        if (h == null) return;
        Message msg = h.obtainMessage(cmd);
        msg.setData(data);
        h.sendMessage(msg);
    }

    public void connectBt(String address) {
        Bundle data = new Bundle();
        data.putString("strpara1", address);
        handleCmd(CMD_CONNECT_BT, data);
    }

    /**
     * Synchronized so a caller on another thread sees the socket and stream that the worker set
     * under the same lock.
     */
    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && out != null;
    }

    public synchronized void disconnectBt() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
        socket = null;
        out = null;
    }

    /** The printer is reached over Bluetooth only: there is no network link to close. */
    public void disconnectNet() {
    }

    /** The printer is reached over Bluetooth only: there is no USB link to close. */
    public void disconnectUsb() {
    }

    public void quit() {
        Handler h = handler();
        // Stops the looper, and commands still queued are dropped. The socket stays open, so call
        // disconnectBt as well to close it.
        if (h != null) h.getLooper().quit();
    }

    private void execute(int cmd, Bundle data) {
        switch (cmd) {
            case CMD_CONNECT_BT:
                Message result = targetHandler.obtainMessage(MSG_CONNECT_RESULT);
                // arg1 is always set and the result always sent, so the service hears back even
                // when the connect fails.
                result.arg1 = connect(data.getString("strpara1")) ? 1 : 0;
                targetHandler.sendMessage(result);
                break;
            case CMD_ALIGN:
                write(new byte[]{0x1b, 'a', (byte) data.getInt("intpara1")});
                break;
            case CMD_CHARSET:
                int charset = data.getInt("intpara1");
                int codePage = data.getInt("intpara2");
                write(new byte[]{0x1b, 'R', (byte) charset});
                if (codePage != 0xff) write(new byte[]{0x1b, 't', (byte) codePage});
                break;
            case CMD_PRINT_TEXT:
                printText(data);
                break;
            default:
                Log.w(TAG, "unknown command " + cmd);
        }
    }

    private boolean connect(String address) {
        // Any earlier link is closed first, so reconnecting never leaves the old socket open.
        disconnectBt();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) return false;
        try {
            BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            // An active discovery scan slows a Bluetooth connect, so it is stopped just before
            // connecting.
            adapter.cancelDiscovery();
            s.connect();
            // The fields are set only after connect succeeds, so isConnected never sees a
            // half-open socket.
            synchronized (this) {
                socket = s;
                out = s.getOutputStream();
            }
            write(new byte[]{0x1b, '@'});
            return true;
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "connect " + address, e);
            disconnectBt();
            return false;
        }
    }

    private void printText(Bundle data) {
        String text = data.getString("strpara1");
        if (text == null) return;
        // Both scales are clamped to 0..7 and packed into one byte, width in the high nibble:
        // width 2 and height 1 give (2 << 4) | 1 = 0x21.
        int width = Math.max(0, Math.min(7, data.getInt("intpara2")));
        int height = Math.max(0, Math.min(7, data.getInt("intpara3")));
        boolean bold = (data.getInt("intpara5") & 8) != 0;
        byte[] bytes;
        try {
            bytes = text.getBytes(data.getString("strpara2", "GBK"));
        } catch (IOException e) {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so the
            // text falls back to the platform default charset; GBK is used when strpara2 is
            // absent.
            bytes = text.getBytes();
        }
        // Only bit 0 of intpara4 reaches the font command, and only the bold bit of intpara5 is
        // read.
        write(new byte[]{0x1b, 'M', (byte) (data.getInt("intpara4") & 1)});
        write(new byte[]{0x1d, '!', (byte) ((width << 4) | height)});
        write(new byte[]{0x1b, 'E', (byte) (bold ? 1 : 0)});
        write(bytes);
        // Back to the normal size and weight for whatever is printed next.
        write(new byte[]{0x1d, '!', 0, 0x1b, 'E', 0});
    }

    private synchronized void write(byte[] bytes) {
        // Without a stream the bytes are dropped silently; the method is synchronized so a write
        // never runs while another thread closes the link.
        if (out == null) return;
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write", e);
            disconnectBt();
        }
    }
}
