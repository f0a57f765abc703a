/*
 * Checks that a printer connection's PortParameters has the field its port type needs filled in: a
 * Bluetooth address, an IP address with a non-zero port, or a USB device name.
 */
package com.taltevo.android.browser.app.zlprinter.util;

import com.gprinter.io.PortParameters;

public class PortParamtersUtil {

	/**
	 * 检测链接参数是否设置完成!
	 * 
	 * @param portParam 设置连接参数
	 */
	public static Boolean check(PortParameters portParam){
		if(portParam == null){
			return false;
		}
		int type = portParam.getPortType(); //连接类型
		
		if(type == 4){ // 蓝牙
			return !portParam.getBluetoothAddr().equals("");
		}
		else if(type == 3){ // 网络
			return !portParam.getIpAddr().equals("") && portParam.getPortNumber() != 0;
		}
		else if(type == 2){ // USB
			return !portParam.getUsbDeviceName().equals("");
		}
		// A null parameter object or any other port type is reported as not ready.
		return false;
	}
}
