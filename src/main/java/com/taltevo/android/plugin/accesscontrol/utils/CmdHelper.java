/*
 * Builds, splits, sends, reassembles and dispatches the command packets exchanged with a Bluetooth
 * LE door-access device. sendCmd picks a command by number: plain ones go out as they are, while
 * the rest need an AES session key from AccessConstants. If there is no key yet, it first sends a
 * new-user connect command carrying an RSA public key. sendCmdData frames each payload into
 * packets of at most 20 bytes and sends only the first one, leaving the rest in the static
 * writeData/nextWritePackageIndex pair. Incoming packets go through parseMsg, which reassembles
 * them in static fields, and then through readCmd, which decodes each reply and reports it to the
 * single registered listener.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.model.QueryMessageManager;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.rest.aclink.AclinkMessage;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

/**
 * A process-wide singleton; the reassembly buffers, outgoing packet queue and last MAC are static,
 * so every caller shares one in-flight exchange.
 */
public class CmdHelper {
	/** 指令回调*/
	public final static int CALLBACKTYPE_CMD = 0x00;
	/** 发查询door-msg消息到lock*/
	public final static int CALLBACKTYPE_QUERYMSG_TOLOCK = 0x01;
	/** 连接成功后回调 */
	public final static int CALLBACKTYPE_CONNECT_SUCCESS = 0x10;

	private static final String TAG = CmdHelper.class.getSimpleName();
	private static CmdHelper cmdHelper = null;

	/**
	 * Receives every decoded reply from readCmd; while it is null, most reply branches return
	 * without reporting anything.
	 */
	private CmdReadResultListener cmdReadResultListener;

	/** 开门时设置为true */
	public static boolean openDoorIsWorking = false;

	/**
	 * type is 0 for a command reply or 1 once the AES key arrives for a pending command 3–6;
	 * errorCode is the device's code, or 16 when the key arrives for commands 8, 11, 13 or 14;
	 * content is a String, byte[], Integer or null depending on cmd.
	 */
	public interface CmdReadResultListener {
		void cmdReadResult(int type, int errorCode, byte cmd, byte secretVersion, Object content);
	}

	public void setCmdReadResultListener(CmdReadResultListener cmdReadResultListener){
		this.cmdReadResultListener = cmdReadResultListener;
	}

	// 关于分包的
	private static int packageTotalNum = 0;
	/**
	 * Reassembly state for parseMsg: segment 0 sets the expected packet count and allocates
	 * wholeMsgData, and later segments append at curMsgPosition.
	 */
	private static byte[] nextMsgData = null;
	private static byte[] wholeMsgData = null;
	private static int curMsgPosition = 0;

	// 分包写入的数据
	/** 总共的分包.......... */
	public static byte[][] writeData;
	/** 当前要发的第下标 */
	public static int nextWritePackageIndex;

	// 最后发指令给门禁的mac地址
	public static String lastCmdMacAddress;

	private CmdHelper() {
	}

	/**
	 * Lazily created on first call and then reused.
	 */
	public static CmdHelper getInstance() {
		return cmdHelper == null ? (cmdHelper = new CmdHelper()) : cmdHelper;
	}

	/**
	 * 根据指令或查询寄存器的数据写入到蓝牙
	 * @param macAddress : 发送给哪个Mac的设备
	 * @param curCmd ：发送指令/写
	 * @param data : 附带的数据
	 */
	public synchronized void sendCmd(String macAddress, int curCmd,byte secretVersion, byte[] data) {
		if (macAddress == null) {
			// 作为最后保险
			return;
		}
		// Switching to a different device clears the connected flag, so the next step reconnects
		// instead of writing to the old link.
		if (lastCmdMacAddress == null) {
		} else {
			if (!lastCmdMacAddress.equalsIgnoreCase(macAddress)) {
				AccessConstants.isConnectDevice = false;
			}
		}
		lastCmdMacAddress = macAddress;
		// Stored globally so the connect path and readCmd case 7 can later tell which command was
		// pending.
		AccessConstants.curCmd = curCmd;
		// When not connected this only starts a connection and sends nothing, so the caller must
		// issue the command again once the link is up.
		if (!AccessConstants.isConnectDevice) {
			BleHelper.getInstance().connectBleDevice(macAddress);
		} else {
			// Commands 1 and 2 go out unencrypted; every other number needs aesRandomKey.
			if (curCmd == 1) {// 发送激活指令
				sendCmdData(macAddress, CmdUtil.activeCmd());
			} else if (curCmd == 2) {// 直接把数据发出去
				if (data == null)
					return;

				sendCmdData(macAddress, data);
			} else {// 其他的,要加密
				// Without a session key, the requested command is not sent; the new-user connect
				// request goes out instead, and readCmd case 7 stores the key and notifies the
				// listener so the command can be retried.
				if (AccessConstants.aesRandomKey == null) {// 无key,获取,发
					if (AccessConstants.userPubKey == null) {// 获取,发
						generateRsaUserKey();
					}sendCmdData(macAddress, CmdUtil.newUserConnCmd(AccessConstants.userPubKey)); // 发送新用户连接指令
				} else {// 有Key,直接加密数据,把指令发出去
					// Numbers that have no case here, such as 7, 9, 10 or 12, fall through and
					// send nothing.
					switch (curCmd) {
					case 3:
						if (data == null) {
							return;
						}
						else{
							sendCmdData(macAddress, CmdUtil.doorMsgCmd(data, AccessConstants.aesRandomKey));
						}
						break;
					case 4:
						if (data == null) {
							return;
						}
						else{
							sendCmdData(macAddress, CmdUtil.updateDevName(data, AccessConstants.aesRandomKey));
						}
						break;
					case 5:
						if (data == null) {
							return;
						}
						else{
							sendCmdData(macAddress, CmdUtil.updateTime(data, AccessConstants.aesRandomKey));
						}

						break;
					case 6:
						if (data == null) {
							return;
						}
						else{
							sendCmdData(macAddress, CmdUtil.addUndoListCmd(data, AccessConstants.aesRandomKey));
						}

						break;
					case 8: // encryptData => aes加密数据
						// Set before the null check, so it stays true even when nothing is sent;
						// readCmd case 8 clears it, and sendQueryMsgToLock checks it.
						openDoorIsWorking = true;
						if (data != null) {
							sendCmdData(macAddress, CmdUtil.openDoorCmd(data, AccessConstants.aesRandomKey));
						}else{
							ELog.i("sendCmd..", "encryptData为空..");
						}

						break;
					case 11: // encryptData => aes加密数据
						sendCmdData(macAddress, CmdUtil.wifiCmd(data, AccessConstants.aesRandomKey));
						break;

					case 13: // encryptData => aes加密数据
						sendCmdData(macAddress, CmdUtil.upgradeCmd(data, AccessConstants.aesRandomKey));
						break;

					case 14: // encryptData => aes加密数据
						sendCmdData(macAddress, CmdUtil.currTimeCmd(AccessConstants.aesRandomKey));
						break;
					}
				}
			}

		}
	}

	/**
	 * 发送指令信息到设备 <br/>
	 * 数据不超过18个字节时单包直接发送(首字节为0xFF), 否则分包, <br/>
	 * 包数 = ceil((length - 16) / 19) + 1; <br/>
	 * 首包含16个字节数据和2个字节校验, 只立即发送首包, 所有分包存于writeData
	 */
	public synchronized void sendCmdData(String macAddress, byte[] data) {
		// Packet layouts: single is 0xFF plus up to 18 bytes; multi-packet starts with [seg
		// 0][length][16 data][2 checksum], middle packets are [seg][19 data], and the last is
		// [seg][rest].
		PrintUtil.printArray("sendCmdMsg..writeData...", data);

		if (data != null) {
			// An 18-byte payload plus the 0xFF marker exactly fills one 20-byte packet.
			if (data.length <= SINGLE_PACKAGE_DATA_LENGTH) {
				byte[] resultArr = new byte[data.length + 1];
				resultArr[0] = (byte) 0xFF;
				for (int j = 0; j < data.length; j++) {
					resultArr[j + 1] = data[j];
				}
				PrintUtil.printArray("single....", resultArr);

				try {
					BleHelper.getInstance().writeData(resultArr, macAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
				} catch (Exception e) {
					// 手动指定重连/且将key置空,再重连,准备重发
					AccessConstants.isConnectDevice = false;
					// A failed write drops the connection flag and session key, then re-enters
					// sendCmd with null data; that call only reconnects, and the key exchange runs
					// again afterwards.
					AccessConstants.aesRandomKey = null;
					getInstance().sendCmd(macAddress, AccessConstants.curCmd, (byte) 0x0, null);
				}
			} else {
				byte segmentNo;

				// Resets the shared outgoing queue, so any packets still waiting from an earlier
				// multi-packet send are discarded.
				writeData = null;
				nextWritePackageIndex = 0;
				// Example: 50 bytes gives ceil((50-16)/19)=ceil(1.79)=2, plus the first packet,
				// for 3 packets; 19 bytes gives ceil(3/19)+1=2.
				int totalPackage = Double.valueOf(Math.ceil((data.length - MULTI_PACKAGE_HEAD_DATA_LENGTH) / (MULTI_PACKAGE_OTHER_DATA_LENGTH * 1f))).intValue() + 1;
				writeData = new byte[totalPackage][];

				// Only the low 8 bits of the payload length fit in this header byte.
				byte contentLength = (byte) (0xFF & data.length);

				// The checksum covers the whole payload but travels only in packet 0.
				byte[] checkSumArr = DataUtil.shortToByteArray(CmdUtil.getCheckSum(data));
				for (byte i = 0; i < totalPackage; i++) {
					byte[] resultArr = null;
					segmentNo = (byte) (0xFF & i);
					if (i == 0) {
						// 包的结构 : 序号1 + 长度1 + 数据16 + 校验2
						resultArr = new byte[PACKAGE_MAX_LENGTH];
						resultArr[0] = segmentNo;
						resultArr[1] = contentLength;
						for (int j = 0; j < MULTI_PACKAGE_HEAD_DATA_LENGTH; j++) {
							resultArr[j + 2] = data[j];
						}
						resultArr[PACKAGE_MAX_LENGTH - 2] = checkSumArr[0];
						resultArr[PACKAGE_MAX_LENGTH - 1] = checkSumArr[1];
					} else if (i > 0 && i < totalPackage - 1) {
						resultArr = new byte[MULTI_PACKAGE_OTHER_DATA_LENGTH + 1];
						resultArr[0] = segmentNo;
						for (int k = 0; k < MULTI_PACKAGE_OTHER_DATA_LENGTH; k++) {
							// For middle packet i, the data starts at offset 16+(i-1)*19, so
							// packet 1 takes bytes 16–34 and packet 2 takes 35–53.
							resultArr[k + 1] = data[MULTI_PACKAGE_HEAD_DATA_LENGTH + (i - 1) * MULTI_PACKAGE_OTHER_DATA_LENGTH + k];
						}
					} else if (i == totalPackage - 1) {

						// For 50 bytes over 3 packets, 50-16-1*19=15, so the last packet carries
						// bytes 35–49 behind its segment number.
						int endDataLength = data.length - MULTI_PACKAGE_HEAD_DATA_LENGTH - (totalPackage - 2) * MULTI_PACKAGE_OTHER_DATA_LENGTH;
						resultArr = new byte[endDataLength + 1];
						resultArr[0] = segmentNo;
						for (int k = 0; k < endDataLength; k++) {
							resultArr[k + 1] = data[MULTI_PACKAGE_HEAD_DATA_LENGTH + (i - 1) * MULTI_PACKAGE_OTHER_DATA_LENGTH + k];
						}
					}

					if (resultArr != null) {
						// segmentNo equals i, so the packets are stored in send order, ready for
						// later writes that use nextWritePackageIndex.
						writeData[segmentNo] = resultArr;
						// 只发送第1条, 其余的存于writeData中
						if (segmentNo == 0) {
							try {
								BleHelper.getInstance().writeData(resultArr, macAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
								// Incremented only after a successful write, so the index points
								// at packet 1 next; on failure it stays at 0.
								nextWritePackageIndex++;
							} catch (Exception e) {
								// 手动指定重连/且将key置空,再重连,准备重发
								AccessConstants.isConnectDevice = false;
								AccessConstants.aesRandomKey = null;
								getInstance().sendCmd(macAddress, AccessConstants.curCmd, (byte) 0x0, null);
							}
						}
						PrintUtil.printArray("next.." + segmentNo + "..", resultArr);
					} else {
						ELog.i("sendCmdMsg..", "writeData.....resultArr为空");
					}
				}
			}
		} else {
			Toast.makeText(TaltevoApp.getContext(), "writeData......null", Toast.LENGTH_SHORT).show();
		}
	}

	/** 单个包的最大长度 */
	private static final int PACKAGE_MAX_LENGTH = 20;
	/**
	 * Sizes in bytes: 18 for a whole message in one packet, 16 for packet 0's data and 19 for each
	 * later packet, all within PACKAGE_MAX_LENGTH.
	 */
	private static final int SINGLE_PACKAGE_DATA_LENGTH = 18;
	private static final int MULTI_PACKAGE_HEAD_DATA_LENGTH = 16;
	private static final int MULTI_PACKAGE_OTHER_DATA_LENGTH = 19;

	/**
	 * 解析接收到的数据(含分包/单包)
	 */
	public synchronized byte[] parseMsg(byte[] data) {
		byte[] returnMsg = null;
		try {
			// Returns the complete message only for a single packet or the final segment;
			// intermediate segments return null.
			if (data == null) {
				ELog.e(TAG, "parseMsg(..)..接收的数据为null");
				returnMsg = null;
			} else {
				if (data.length > 0) {
					// The first byte is the segment number, and 0xFF marks an unsplit message.
					int msgSegmentNo = 0xFF & data[0];
					byte[] nextDataTemp = null;
					if (msgSegmentNo == 0xFF) {
						nextDataTemp = Arrays.copyOfRange(data, 1, data.length);
						ELog.e(TAG, " segmentNo = " + msgSegmentNo + " content = " + DataUtil.byteArrayToString(nextDataTemp));
						returnMsg = nextDataTemp;
					} else if (msgSegmentNo == 0) {
						int contentLength = 0xFF & data[1];
						// Uses the same formula as sendCmdData, so a length of 50 expects segments
						// 0, 1 and 2.
						packageTotalNum = Double.valueOf(Math.ceil((contentLength - MULTI_PACKAGE_HEAD_DATA_LENGTH) / (MULTI_PACKAGE_OTHER_DATA_LENGTH * 1f))).intValue() + 1;

						wholeMsgData = new byte[contentLength];
						// Drops the segment and length bytes at the front and the two checksum
						// bytes at the end, leaving 16 data bytes for a full 20-byte packet.
						nextDataTemp = Arrays.copyOfRange(data, 2, data.length - 2);
						System.arraycopy(nextDataTemp, 0, wholeMsgData, 0, nextDataTemp.length);

						short checksum = (short) (data[data.length - 2] << data[data.length - 1] + 8);
						// Reset on each segment 0, so a new message restarts the buffer even if an
						// older one never finished.
						curMsgPosition = 0;
						curMsgPosition += nextDataTemp.length;
						ELog.e(TAG, " segmentNo = " + msgSegmentNo + " packageTotalNum = " + packageTotalNum + " checksum = " + checksum + " content = " + DataUtil.byteArrayToString(nextDataTemp) + ".curPosition..." + curMsgPosition);
					} else {
						nextMsgData = null;
						nextDataTemp = nextMsgData = Arrays.copyOfRange(data, 1, data.length);
						ELog.i(TAG + ".111.....", curMsgPosition + "..." + nextDataTemp.length);
						// A later segment arriving without a prior segment 0, or overflowing the
						// buffer, throws here; the catch below turns that into a null return.
						System.arraycopy(nextDataTemp, 0, wholeMsgData, curMsgPosition, nextDataTemp.length);
						curMsgPosition += nextDataTemp.length;
						// Completion is decided by segment number, not by curMsgPosition, so a
						// skipped middle segment still ends the message with a gap in the buffer.
						if (msgSegmentNo == packageTotalNum - 1) {
							packageTotalNum = 0;
							curMsgPosition = 0;
							nextMsgData = null;

							// 最后一包, 返回完整数据
							returnMsg = wholeMsgData;
						} else {
							ELog.e(TAG, " packageTotalNum = " + packageTotalNum + " content = " + DataUtil.byteArrayToString(nextDataTemp));
						}
					}
				} else {
					ELog.e(TAG, "parseMsg(..)..接收的数据为null");
					returnMsg = null;
				}
			}
		} catch (Exception e) {
			ELog.e(TAG, "parseMsg..exception.." + e.toString());
			returnMsg = null;
		}
		return returnMsg;
	}

	/**
	 * 判断是否收到重复的包
	 */
	private boolean verifyRepeat(byte[] data) {
		// Returns true when the packet's payload, converted with DataUtil.byteArrayToString,
		// appears inside the text of the message being reassembled.
		if (data == null) {
			ELog.e(TAG, "verifyRepeat(..)..接收的数据为null");
			return false;
		} else {
			if (data.length > 0) {
				// Checked first because wholeMsgData stays null until a segment 0 has been parsed.
				String wholeMsgStr = DataUtil.byteArrayToString(wholeMsgData);
				if (wholeMsgStr == null) {
					// 作为最后保险
					return false;
				}
				int msgSegmentNo = 0xFF & data[0];
				byte[] nextDataTemp = null;
				if (msgSegmentNo == 0xFF) {
					nextDataTemp = Arrays.copyOfRange(data, 1, data.length);
					String fragment = DataUtil.byteArrayToString(nextDataTemp);
					if (wholeMsgStr.contains(fragment)) {
						return true;
					}else {
						ELog.e(TAG, " segmentNo = " + msgSegmentNo + " content = " + DataUtil.byteArrayToString(nextDataTemp));

						return false;
					}
				} else if (msgSegmentNo == 0) {
					// Uses the same slicing as parseMsg for each segment kind, so the fragment
					// compared is exactly the data that was, or would be, stored.
					nextDataTemp = Arrays.copyOfRange(data, 2, data.length - 2);
					String fragment = DataUtil.byteArrayToString(nextDataTemp);
					if (wholeMsgStr.contains(fragment)) {
						return true;
					}else {
						return false;
					}
				} else {
					nextDataTemp = Arrays.copyOfRange(data, 1, data.length);
					String fragment = DataUtil.byteArrayToString(nextDataTemp);
					if (wholeMsgStr.contains(fragment)) {
						return true;
					}else {
						ELog.e(TAG, " packageTotalNum = " + packageTotalNum + " content = " + DataUtil.byteArrayToString(nextMsgData));

						return false;
					}
				}
			} else {
				ELog.e(TAG, "verifyRepeat(..)..接收的数据为null");
				return false;
			}
		}
	}

	/**
	 * 指令信息应答方法 <br/>
	 * 1 : 门禁公钥应答 <br/>
	 * 2 : 直接发送的数据的应答 <br/>
	 * 3/4/5/6 : 直接回调应答数据 <br/>
	 * 7 : 新用户连接应答, RSA解密后得到aesKey <br/>
	 * 8/11/13/14 : aes加密的应答数据
	 */
	public void readCmd(byte[] data) {
		if (data == null) {
			ELog.e(TAG, "readCmd(..)..形参null");
		} else {
			if (data.length > 0) {
				// Expects a reassembled message of at least two bytes: the command number, the
				// secret version, then the content.
				byte cmdType = (byte) (0xFF & data[0]);
				byte secretVersion = data[1];
				byte[] content = Arrays.copyOfRange(data, 2, data.length);
				ELog.i(TAG, "readCmd..cmd.." + cmdType + " ...." + content.length + ".." + data.length);

				switch (cmdType) {
				case 1:
					// 末尾2个字节为错误码
					byte[] errBits = Arrays.copyOfRange(content, content.length - 2, content.length);
					byte[] newUserConnCmdReturnMsg = Arrays.copyOfRange(content, 0, content.length - 2);
					// 转成errCode
					int errCodeType = DataUtil.byteToShort(errBits);
					if (errCodeType == 0) {
						if (128 != newUserConnCmdReturnMsg.length) {
							ELog.i(TAG, "readCmd..0x01..长度没有128");
						} else {
							try {
								// 门禁公钥
								final String lockPub128Str = Base64.encodeToString(newUserConnCmdReturnMsg, 0);
								ELog.i("AllCmdActivity...", "收到1号指令返回的pubKey...并开始发送2号指令" + lockPub128Str);
								if(cmdReadResultListener == null){return;}
								cmdReadResultListener.cmdReadResult(0, 0, (byte) 1, secretVersion, lockPub128Str);
							
							} catch (Exception e) {
								ELog.i("cmd readCmd...111", e.toString());
							}
						}
					} else {
						if(cmdReadResultListener == null){return;}
						cmdReadResultListener.cmdReadResult(0, errCodeType, (byte) 1, (byte) 0x0, null);
					}

					break;
				case 2:
					if (content.length > 12) {
						// A zero sum over the first ten bytes marks an error reply, and bytes
						// 10–11 then hold the code.
						int flag = DataUtil.getSum(Arrays.copyOfRange(content, 0, 10));
						if (flag == 0) {
							byte[] errCodeBits = Arrays.copyOfRange(content, 10, 12);
							int errCode = DataUtil.byteToShort(errCodeBits);
							if (cmdReadResultListener != null) {
								cmdReadResultListener.cmdReadResult(0, errCode, (byte) 2, (byte) 0x0, null);
							}
						} else {
							// Otherwise the whole content is passed on Base64-encoded, with the
							// secret version.
							String toServer = Base64.encodeToString(content, 0);
							if (cmdReadResultListener != null) {
								cmdReadResultListener.cmdReadResult(0, 0, (byte) 2, secretVersion, toServer);
							}
						}
					}

					break;
				case 3:
				case 4:
				case 5:
				case 6:
					if(cmdReadResultListener == null){return;}
					cmdReadResultListener.cmdReadResult(0, 0, cmdType, secretVersion, content);

					break;
				case 8:// 开门指令是aes加密
					// Cleared on any reply to command 8, even one that fails to decrypt, so queued
					// lock messages can flow again.
					openDoorIsWorking = false;
					if (content.length > 0) {
						try {
							// Decrypts with the current session key; the first two plaintext bytes
							// are the open-door error code.
							byte[] aesOpenDoorDecodeData = AESUtil.decrypt(content, AccessConstants.aesRandomKey);
							byte[] opendoor_errCode = Arrays.copyOfRange(aesOpenDoorDecodeData, 0, 2);
							int opendoor_err = DataUtil.byteToShort(opendoor_errCode);
							cmdReadResultListener.cmdReadResult(0, opendoor_err, (byte) 8, (byte) 0x0, null);
						} catch (Exception e) {
							ELog.i(TAG, "OPENDOOR...readCmd...err.." + e.toString());
						}
					} else {
						ELog.i(TAG, "OPENDOOR...readCmd...length..err");
					}

					break;
				case 11: // wifi指令是aes加密
					if (content.length > 0) {
						try {
							byte[] aesOpenDoorDecodeData = AESUtil.decrypt(content, AccessConstants.aesRandomKey);
							String wifiMsg = Base64.encodeToString(aesOpenDoorDecodeData, 0);
							cmdReadResultListener.cmdReadResult(0, 0, (byte) 11, (byte) 0x0, wifiMsg);
						} catch (Exception e) {
							ELog.i(TAG, "CMD_WIFI_MGMR_SSID...readCmd...err.." + e.toString());
						}
					} else {
						ELog.i(TAG, "CMD_WIFI_MGMR_SSID...readCmd...length..err");
					}

					break;
				case 13: // 固件升级是aes加密
					if (content.length > 0) {
						try {
							byte[] aesOpenDoorDecodeData = AESUtil.decrypt(content, AccessConstants.aesRandomKey);
							String wifiMsg = Base64.encodeToString(aesOpenDoorDecodeData, 0);
							cmdReadResultListener.cmdReadResult(0, 0, (byte) 13, (byte) 0x0, wifiMsg);
						} catch (Exception e) {
							ELog.i(TAG, "UPGRADE...readCmd...err.." + e.toString());
						}
					} else {
						ELog.i(TAG, "UPGRADE...readCmd...length..err");
					}

					break;
				case 14: // 当前时间是aes加密
					if (content.length > 0) {
						try {
							byte[] aesOpenDoorDecodeData = AESUtil.decrypt(content, AccessConstants.aesRandomKey);
							int currtime = DataUtil.byteArrayToInt(aesOpenDoorDecodeData);
							PrintUtil.printArray("cmd_currtime...", aesOpenDoorDecodeData);

							cmdReadResultListener.cmdReadResult(0, 0, (byte) 14, (byte) 0x0, currtime);
						} catch (Exception e) {
							ELog.i(TAG, "CURRTIME...readCmd...err.." + e.toString());
						}
					} else {
						ELog.i(TAG, "CURRTIME...readCmd...length..err");
					}

					break;
				case 7:
					// Case 7 answers the new-user connect request; without the private key from
					// generateRsaUserKey it is ignored.
					if (AccessConstants.userPriKey == null) {
						break;
					}
					if (content == null) {
						break;
					}
					// 用私钥解密收到的返回信息, 得到aesKey
					try {
						String userPriKeyBASE64 = RSAUtil.encodeBase64(AccessConstants.userPriKey);
						String strKey = RSAUtil.encodeBase64(content);

						// Both values are turned into Base64 strings because RSAUtil's decrypt
						// takes its inputs in that form.
						byte[] aesBytes = RSAUtil.decryptBCByPrivateKey1(strKey, userPriKeyBASE64);
						
						// 取前16个字节作为aesKey
						byte[] aesKey = Arrays.copyOfRange(aesBytes, 0, 16);
						// 存获取的aesRandomKey
						AccessConstants.aesRandomKey = aesKey;
						// Tells the listener which pending command can now be retried, based on
						// the number sendCmd stored before the key exchange.
						switch (AccessConstants.curCmd) {
						case 3:
						case 4:
						case 5:
						case 6:
							if(cmdReadResultListener == null){return;}
							// Callback type 1 matches CALLBACKTYPE_QUERYMSG_TOLOCK, signalling
							// that the queued door messages can be sent again.
							cmdReadResultListener.cmdReadResult(1, 0, (byte) 0x0, (byte) 0x0, null);

							break;

						case 11:
							if(cmdReadResultListener == null){return;}
							cmdReadResultListener.cmdReadResult(0, 16, (byte) 11, (byte) 0x0, null);
							
							break;
							
						case 13:
							if(cmdReadResultListener == null){return;}
							cmdReadResultListener.cmdReadResult(0, 16, (byte) 13, (byte) 0x0, null);
							
							break;
							
						case 8:
							if(cmdReadResultListener == null){return;}
							cmdReadResultListener.cmdReadResult(0, 16, (byte) 8, (byte) 0x0, null);
							
							break;	
							
						case 14:
							if(cmdReadResultListener == null){return;}
							cmdReadResultListener.cmdReadResult(0, 16, (byte) 14, (byte) 0x0, null);
							
							break;
							
						default:
							break;
						}
					} catch (Exception e) {
						ELog.i("readCmd...777...", e.toString());
					}
					break;
				default:
					break;
				}
			} else {
				ELog.e(TAG, "readCmd(..)..形参null");
			}
		}
	}

	/**
	 * 查询未传输lock记录回调中发送lock包
	 * 
	 * @param context
	 * @param queryMessageManager
	 * @param index
	 */
	public void sendQueryMsgToLock(Context context, QueryMessageManager queryMessageManager, int index) {
		// Queued lock messages are held back while an open-door command is still waiting for its
		// reply.
		if (openDoorIsWorking) {
			return;
		}

		if (queryMessageManager == null) {
			return;
		}

		if (queryMessageManager.getDoorMessageList() == null) {
			return;
		}

		// Each call sends at most one message; index selects it, and an index at or beyond the
		// list size sends nothing.
		if (index < queryMessageManager.getDoorMessageList().size()) {
			AclinkMessage body = queryMessageManager.getDoorMessageList().get(index).getBody();
			if (body == null) {
				return;
			}

			byte cmdType = body.getCmd();
			byte secretVersion = body.getSecretVersion();
			String encrypted = body.getEncrypted();

			if (encrypted == null) {
				return;
			}

			byte[] encryptedBuffer;
			// Only message commands 3–6 are forwarded; their Base64 payload is decoded and handed
			// to sendCmd, which encrypts it with the session key.
			switch (cmdType) {
			case 3:
				encryptedBuffer = Base64.decode(encrypted, Base64.DEFAULT);
				getInstance().sendCmd(queryMessageManager.getMacAddress(), 3, secretVersion, encryptedBuffer);

				break;
			case 4:
				encryptedBuffer = Base64.decode(encrypted, Base64.DEFAULT);
				getInstance().sendCmd(queryMessageManager.getMacAddress(), 4, secretVersion, encryptedBuffer);

				break;
			case 5:
				encryptedBuffer = Base64.decode(encrypted, Base64.DEFAULT);
				getInstance().sendCmd(queryMessageManager.getMacAddress(), 5, secretVersion, encryptedBuffer);
				break;

			case 6:
				encryptedBuffer = Base64.decode(encrypted, Base64.DEFAULT);
				getInstance().sendCmd(queryMessageManager.getMacAddress(), 6, secretVersion, encryptedBuffer);

				break;
			}
		} else if (index == queryMessageManager.getDoorMessageList().size()) {
			return;
		}
	}
	

	/**
	 * 生成用户rsa公钥/私钥
	 */
	@SuppressWarnings("static-access")
	public void generateRsaUserKey() {
		try {
			// On failure the exception is only logged and the previous keys in AccessConstants
			// stay unchanged.
			KeyPair keyPair = RSAUtil.generateKey(256);
			PublicKey publicKey2 = keyPair.getPublic();
			PrivateKey privateKey2 = keyPair.getPrivate();
			byte[] publicKeyBytes = publicKey2.getEncoded();
			byte[] privateKeyBytes = privateKey2.getEncoded();
			
			// A 32-byte slice of the encoded public key is kept for the connect command, while the
			// private key is stored fully encoded for readCmd case 7.
			final byte[] userPubKeyBytes = Arrays.copyOfRange(publicKeyBytes, 25, 57);
			AccessConstants.userPubKey = userPubKeyBytes;
			AccessConstants.userPriKey = privateKeyBytes;
		} catch (Exception e) {
			ELog.i(TAG, "generateRsaUserKey..." + e.toString());
		}
	}
}
