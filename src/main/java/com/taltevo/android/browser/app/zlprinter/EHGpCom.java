/*
 * Turns a GpCom.ERROR_CODE into a Chinese message that ZLPrinterManager shows in a toast when an
 * open-port or send call does not succeed. The message is picked by the enum constant's ordinal
 * position, not by its name.
 */
package com.taltevo.android.browser.app.zlprinter;

import com.gprinter.command.GpCom;

public class EHGpCom {

    public static String getErrorText(GpCom.ERROR_CODE code) {
        String text;

        // Each case is tied to a position in GpCom.ERROR_CODE, so inserting or reordering
        // constants there shifts every message by one. Ordinal 0 and any ordinal above 13 fall
        // through to the default text.
        switch (code.ordinal()) {
            case 1:
                text = "打印成功";
                break;

            case 2:
                text = "打印失败";
                break;

            case 3:
                text = "超时";
                break;

            case 4:
                text = "无效的设备参数";
                break;

            case 5:
                text = "设备已连接";
                break;

            case 6:
                text = "无效的端口参数";
                break;

            case 7:
                text = "无效的ip地址";
                break;

            case 8:
                text = "无效的回调";
                break;

            case 9:
                text = "该设备不支持蓝牙";
                break;

            case 10:
                text = "请打开蓝牙";
                break;

            case 11:
                text = "端口未开启";
                break;

            case 12:
                text = "无效的蓝牙地址";
                break;

            case 13:
                text = "设备未连接";
                break;

            // Reached for ordinal 0 and for any ordinal past the last listed case.
            default:
                text = "未知错误";
                break;
        }

        return text;
    }

}
