/*
 * Keeps one shared WebSocket connection to a message server and speaks its text protocol. Each
 * message is a command line of space-separated fields ending in CRLF, led by the byte length of
 * the body that follows. MsgSrvInit connects, installs the socket callbacks and starts a ping
 * timer, and sendAsString then builds and sends command lines while the socket is open. Incoming
 * text frames go through handleResponse, which prepends any buffered partial frame, cuts the bytes
 * into messages with splitPayload, parses each with buildRes and dispatches it to the registered
 * WebSocketCallback. mCmdComplete and mCmdString carry an unfinished message from one frame to the
 * next.
 */
package com.brivatix.sdk.core.net;

import android.content.Context;

import com.brivatix.sdk.core.bean.ResponseElement;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;
import com.brivatix.sdk.core.util.Utils;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.WebSocket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encodes and decodes messages of the message server protocol.
 */
public class MessageHelper {
    private static final String TAG = MessageHelper.class.getSimpleName();
    /**
     * Ping timer start delay and period, in seconds; startPingTimer multiplies both by 1000 to get
     * Timer's milliseconds.
     */
    private static final int TASK_DELAY = 30;
    private static final int TASK_PERIOD = 30;
    /**
     * Single shared instance, created by the first getInstance call that passes a non-null
     * context.
     */
    private static MessageHelper mInstance;
    private Context mContext;
    private WebSocket mWebSocket;
    private WebSocketCallback mCallback;
    /**
     * Request timeout in milliseconds, applied to the connect request.
     */
    private int mTimeOut;
    private Timer mPingTimer;
    private String mUrl;
    private Preferences mPref;
    /**
     * Sequence number written as the last field of each sent command line; it is incremented
     * before use, so the first command carries 1.
     */
    private int mCmdCount = 0;
    /**
     * True when no partial message is buffered, and starts true so the first frame is parsed as
     * is; when false, mCmdString holds the undelivered tail that handleResponse prepends to the
     * next text frame.
     */
    private boolean mCmdComplete = true;
    private String mCmdString;
    /**
     * Each text frame is logged and handed to handleResponse for decoding and dispatch.
     */
    private WebSocket.StringCallback stringCallback = new WebSocket.StringCallback() {
        @Override
        public void onStringAvailable(String s) {
            Logger.d(TAG, "RECV: " + s);
            handleResponse(s);
        }
    };
    /**
     * Binary frames are not decoded; their buffers are only recycled so the library can reuse
     * them.
     */
    private DataCallback dataCallback = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter dataEmitter, ByteBufferList byteBufferList) {
            Logger.d(TAG, "websocket server response bytes");
            byteBufferList.recycle();
        }
    };
    private CompletedCallback completedCallback = new CompletedCallback() {
        @Override
        public void onCompleted(Exception e) {
            String errMsg = "websocket closed";
            // Any close, clean or with an error, tears down the timer and socket and reports
            // onClose; only an error is logged.
            if (e != null) {
                errMsg += ", err: " + e.getMessage();
                Logger.e(TAG, errMsg);
            }
            // closeSocket nulls both the timer and the socket, so later sends and pings do nothing
            // and a new MsgSrvInit can start a fresh ping timer.
            closeSocket();
            if (mCallback != null) {
                mCallback.onClose();
            }
        }
    };

    private MessageHelper(Context context) {
        mContext = context;
        mTimeOut = 10 * 1000; // 10s
        mPref = Preferences.getInstance(mContext);
    }

    /**
     * Returns the shared helper and creates it on first use; a null context before creation yields
     * null, and contexts passed after creation are ignored.
     */
    public static MessageHelper getInstance(Context context) {
        if ((mInstance == null) && (context != null)) {
            mInstance = new MessageHelper(context);
        }
        return mInstance;
    }

    /**
     * The connect result of MsgSrvInit is reported through this callback, so set it before
     * connecting.
     */
    public void setMessageCallback(final WebSocketCallback cb) {
        mCallback = cb;
    }

    /**
     * create websocket and subscribe brivatix message service.
     *
     * @param url    message server url
     */
    public void MsgSrvInit(String url) {
        String httpUrl = url.replace("ws://", "http://").replace("wss://", "https://");
        AsyncHttpGet get = new AsyncHttpGet(httpUrl);
        get.setTimeout(mTimeOut);
        // Requests the upgrade with the subprotocol "websocket"; the callback receives either an
        // exception or the connected socket.
        AsyncHttpClient.getDefaultInstance().websocket(get, "websocket", new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception e, WebSocket webSocket) {
                if (e != null) {
                    e.printStackTrace();
                    // Maps the failure to a code: -1001 for a timeout, -1002 for an
                    // IllegalArgumentException, and -1101 for anything else.
                    int errCode;
                    if (e instanceof TimeoutException) {
                        errCode = -1001;
                    } else if (e instanceof IllegalArgumentException) {
                        errCode = -1002;
                    } else {
                        errCode = -1101;
                    }
                    mCallback.onConnectError(errCode);
                } else {
                    //连接成功，初始化 WebSocket
                    initWebSocket(webSocket);
                    //启动定时任务发送心跳
                    startPingTimer();
                    Logger.d(TAG, "success to connect message server");
                    mCallback.onConnected();
                }
            }
        });
    }

    /**
     * send string to chat server.
     *
     * @param topic    topic for message
     * @param content  context for message
     * @param priority priority of the message.
     * @param type     command for interaction, such as join/send.
     */
    public void sendAsString(String topic, String content, int priority, int type) {
        // With no open socket the call is dropped silently and mCmdCount does not advance.
        if (mWebSocket != null) {
            mCmdCount++;
            String cmdName = getCmdName(type);
            String cmdType = getCmdType(type);
            // App and user ids come from stored preferences; a missing key gives an empty string,
            // which leaves a double space in the command line.
            String appid = mPref.getString("key_sdk_app_id", "");
            String userid = mPref.getString("key_sdk_user_id", "");
            String message;
            //发送消息，内容部分长度以 utf-8 编码后的为准
            int length;
            try {
                length = content.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails nothing is sent, but mCmdCount has already been incremented.
                return;
            }
            // Field order is body length, priority, "chat", ">", command name, app id, user id,
            // topic, command type, sequence number, then CRLF and the body. For content "héllo",
            // priority 1, type 5, topic room and count 3 the line is "6 1 chat > sendtopic <appid>
            // <userid> room msg 3": the length is 6 because é takes two UTF-8 bytes.
            message = length + " " + priority +
                    " chat > " + cmdName + " " +
                    appid + " " + userid + " " + topic + " " + cmdType + " " + mCmdCount + "\r\n" + content;
            Logger.d(TAG, "SENT: " + message);
            mWebSocket.send(message);
        }
    }

    /**
     * Sends a WebSocket ping control frame rather than a protocol command; when called by the
     * timer it runs on the timer's own thread.
     */
    public void sendPing() {
        if (mWebSocket != null) {
            mWebSocket.ping("ping");
            Logger.d(TAG, "SENT: " + "ping");
        }
    }

    /**
     * Cancels the ping timer before closing so that no ping goes to a closing socket; a second
     * call does nothing because both fields are already null.
     */
    public void closeSocket() {
        if (mPingTimer != null) {
            mPingTimer.cancel();
            mPingTimer = null;
        }
        if (mWebSocket != null) {
            mWebSocket.close();
            mWebSocket = null;
        }
    }

    /**
     * Keeps the socket for sending and routes its text, binary and close events to the three
     * callbacks above.
     */
    private void initWebSocket(WebSocket webSocket) {
        mWebSocket = webSocket;
        mWebSocket.setStringCallback(stringCallback);
        mWebSocket.setDataCallback(dataCallback);
        mWebSocket.setClosedCallback(completedCallback);
    }

    private void startPingTimer() {
        // At most one timer runs at a time; closeSocket clears it so the next connection starts a
        // new one.
        if (mPingTimer == null) {
            mPingTimer = new Timer();
            mPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPing();
                }
            }, TASK_DELAY * 1000L, TASK_PERIOD * 1000L);
        }
    }

    /**
     * Maps a command type to the name written in outgoing command lines, with getCmdNum as its
     * inverse for incoming lines; values outside 0 to 15 become "unknown".
     */
    private String getCmdName(int cmd) {
        String cmdName = "unknown";
        switch (cmd) {
            case 0:
                cmdName = "handshake";
                break;
            case 1:
                cmdName = "createtopic";
                break;
            case 2:
                cmdName = "deletetopic";
                break;
            case 3:
                cmdName = "jointopic";
                break;
            case 4:
                cmdName = "leavetopic";
                break;
            case 5:
                cmdName = "sendtopic";
                break;
            case 6:
                cmdName = "senduser";
                break;
            case 7:
                cmdName = "setmanager";
                break;
            case 8:
                cmdName = "delmanager";
                break;
            case 9:
                cmdName = "setshutup";
                break;
            case 10:
                cmdName = "delshutup";
                break;
            case 11:
                cmdName = "setkickuser";
                break;
            case 12:
                cmdName = "delkickuser";
                break;
            case 13:
                cmdName = "updatetopicinfo";
                break;
            case 14:
                cmdName = "settopicprivate";
                break;
            case 15:
                cmdName = "gethistorymsg";
                break;
            default:
                break;
        }
        return cmdName;
    }

    /**
     * Inverse of getCmdName: a name received in a command line maps back to 0 through 15, and any
     * other name gives -1.
     */
    private int getCmdNum(String cdmName) {
        int cmd = -1;
        switch (cdmName) {
            case "handshake":
                cmd = 0;
                break;
            case "createtopic":
                cmd = 1;
                break;
            case "deletetopic":
                cmd = 2;
                break;
            case "jointopic":
                cmd = 3;
                break;
            case "leavetopic":
                cmd = 4;
                break;
            case "sendtopic":
                cmd = 5;
                break;
            case "senduser":
                cmd = 6;
                break;
            case "setmanager":
                cmd = 7;
                break;
            case "delmanager":
                cmd = 8;
                break;
            case "setshutup":
                cmd = 9;
                break;
            case "delshutup":
                cmd = 10;
                break;
            case "setkickuser":
                cmd = 11;
                break;
            case "delkickuser":
                cmd = 12;
                break;
            case "updatetopicinfo":
                cmd = 13;
                break;
            case "settopicprivate":
                cmd = 14;
                break;
            case "gethistorymsg":
                cmd = 15;
                break;
            default:
                break;
        }
        return cmd;
    }

    /**
     * Command category for outgoing lines: "msg" for types 5 and 6, "sys" for 7 through 12,
     * "getmsg" for 15, and the literal text "null" for every other type.
     */
    private String getCmdType(int type) {
        String cmdType = "null";
        switch (type) {
            case 5:
            case 6:
                cmdType = "msg";
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                cmdType = "sys";
                break;
            case 15:
                cmdType = "getmsg";
                break;
            default:
                break;
        }
        return cmdType;
    }

    /**
     * Cuts a text payload into complete messages using UTF-8 byte counts. For each message it
     * reads the bytes before the first space as the body length, finds the CRLF that ends the
     * command line, and takes exactly that many bytes after it as the body. Parsing then resumes
     * at the next byte. A trailing partial message is stored in mCmdString with mCmdComplete set
     * to false, so handleResponse can prepend it to the next frame.
     */
    private List<ResponseElement> splitPayload(String payload) {
        List<ResponseElement> messages = new ArrayList<>();
        int pos, len;
        int i;
        byte[] cmdBytes;
        byte[] bytes;
        try {
            bytes = payload.getBytes("utf-8");
            len = bytes.length;
            i = 0;
            int cur = 0;
            do {
                int bodyLen = 0, bodyPos = 0;
                boolean isFirstSpace = true;

                // Example: for bytes "5 0 chat > sendtopic a u t msg 1", then CRLF, then "hello",
                // the first space ends the block "5", bodyPos lands just after the CRLF, and the
                // five body bytes form one element.
                for (; i < len; ++i) {
                    if (bytes[i] == 0x20 && isFirstSpace) {
                        int blockLen = i - cur; //空格前一块的长度
                        isFirstSpace = false;
                        byte[] blockBytes = new byte[blockLen];
                        System.arraycopy(bytes, cur, blockBytes, 0, blockLen);
                        bodyLen = Utils.toInt(blockBytes);
                    }
                    if (bytes[i] == 0x0D && i + 1 < len && bytes[i + 1] == 0x0A) {
                        bodyPos = i + 2;
                        break;
                    }
                }

                // A negative length stops parsing and drops any buffered partial message; messages
                // already split are still returned.
                if (bodyLen < 0) {
                    mCmdComplete = true;
                    mCmdString = "";
                    break;
                }

                // 不完整的消息
                if (bodyPos == 0 || bodyLen > len - bodyPos) {
                    mCmdComplete = false;
                    mCmdString = payload;
                    break;
                }
                mCmdComplete = true;
                mCmdString = "";
                // The stored command line keeps its trailing CRLF; buildRes splits on whitespace,
                // so the CRLF has no effect there.
                cmdBytes = new byte[bodyPos - cur];
                byte[] bodyBytes = new byte[bodyLen];
                System.arraycopy(bytes, cur, cmdBytes, 0, bodyPos - cur);
                System.arraycopy(bytes, bodyPos, bodyBytes, 0, bodyLen);
                ResponseElement responseElementElement = new ResponseElement();
                responseElementElement.setBodyLen(bodyLen);
                responseElementElement.setCmdLine(new String(cmdBytes, "UTF-8"));
                responseElementElement.setCmdBody(new String(bodyBytes, "UTF-8"));
                messages.add(responseElementElement);

                pos = bodyPos + bodyLen;
                cur = pos;
                // Keeps payload equal to the unconsumed remainder, so an incomplete tail saved on
                // a later pass holds only bytes not yet delivered.
                if (pos < len) {
                    byte[] lastBytes = new byte[len - pos];
                    System.arraycopy(bytes, pos, lastBytes, 0, len - pos);
                    payload = new String(lastBytes, "UTF-8");
                }
                // i restarts at the first byte of the next message, and the loop ends once the
                // whole payload is consumed.
                i = cur;
            }
            while (i < len);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Decodes one text frame and dispatches each message in order. Pushed messages (method ">") go
     * to onNewMessage, successful replies with command numbers 0, 1, 3 and 15 go to their own
     * callbacks, and other successful replies are ignored. A reply whose code is not 200 goes to
     * onError.
     */
    private void handleResponse(String payload) {
        List<ResponseElement> messages;
        // Prepending the saved tail rebuilds a message that was split across frames.
        if (!mCmdComplete) {
            payload = mCmdString + payload;
        }
        messages = splitPayload(payload);

        for (int i = 0; i < messages.size(); i++) {
            MessageResponse response = buildRes(messages.get(i));
            // A null callback, or a command line that buildRes cannot parse and returns null for,
            // stops dispatch of the rest of this batch; those messages are not delivered later.
            if (mCallback != null && response != null) {
                // Lines with method ">" never set a code, so the builder default of 200 always
                // counts them as successful.
                if (response.isSuccessful()) {
                    int cmd = response.getCmd();
                    if (response.getMethod().equals(">")) {
                        mCallback.onNewMessage(response.getBody(), response.getUserid(), response.getTopic(), cmd);
                    } else {
                        if (cmd == 0) {
                            mCallback.onHandshaked();
                        } else if (cmd == 1) {
                            mCallback.onTopicCreate();
                        } else if (cmd == 3) {
                            mCallback.onJoinOK(response.getBody());
                        } else if (cmd == 15) {
                            mCallback.onHistoryMessage(response.getBody());
                        }
                    }
                } else {
                    mCallback.onError(response.getCmd(), response.getCode());
                }
            } else {
                break;
            }
        }
    }

    /**
     * Appends a marker after each char whose code point is above 255: "&#" for code points 0x4e00
     * to 0x9fa5 and "`" for any other. For example, "a中" becomes "a中&#"; buildResponse strips both
     * markers from a body.
     */
    private String handleChinese(String ori) {
        String cvtString = "";
        for (int i = 0; i < ori.length(); i++) {
            cvtString += ori.charAt(i);
            int codePoint = Character.codePointAt(ori, i);
            if (codePoint < 0 || codePoint > 255) {
                if (codePoint >= 0x4e00 && codePoint <= 0x9fa5) {
                    cvtString += "&#";
                } else {
                    cvtString += "`";
                }
            }
        }
        return cvtString;
    }

    /**
     * Char-based splitter: it marks wide chars with handleChinese, counts CRLFs to bound the
     * number of messages, then reads each leading size field and cuts nFrist + 2 + nSize chars.
     * For "5 0 chat > x a b", then CRLF, then "hello", the CRLF sits at index 16, so the total is
     * 16 + 2 + 5 = 23; this equals the length, which gives one message.
     */
    private List<String> parsePayload(String payload) {
        List<String> messages = new ArrayList<>();
        String str = handleChinese(payload);
        int lineCount = 0;  //CRLF 的个数
        Pattern p = Pattern.compile("\r\n");
        Matcher m = p.matcher(str);
        while (m.find()) {
            lineCount++;
        }
        // Without any CRLF the whole marked string is buffered as an incomplete command line.
        if (lineCount == 0) {
            mCmdComplete = false;
            mCmdString = str;
        } else {
            String sub;
            int nSize, nFrist, nlast, nTotalSize;
            for (int i = 0; i < lineCount; i++) {
                nFrist = str.indexOf("\r\n");
                nlast = str.indexOf(" ");
                // A string with no space changes nothing on this pass; the loop still runs at most
                // lineCount times.
                if (nlast != -1) {
                    // A non-numeric leading field throws NumberFormatException, which this method
                    // does not catch.
                    nSize = Integer.valueOf(str.substring(0, nlast).trim());
                    //协议结构长度 左长度 右长度
                    nTotalSize = nFrist + 2 + nSize; //协议结构长度
                    if (str.length() == nTotalSize) {
                        mCmdComplete = true;
                        mCmdString = "";
                        messages.add(str);
                        break;
                    } else if (str.length() < nTotalSize) {
                        mCmdComplete = false;
                        mCmdString = str;
                        break;
                    } else {
                        sub = str.substring(0, nTotalSize);
                        messages.add(sub);
                        str = str.substring(nTotalSize);
                    }

                }
            }
        }
        return messages;
    }

    /**
     * Fields 0 to 4 of the whitespace-split line are length, priority, channel, method and command
     * name, mapped by getCmdNum. For method ">", fields 5 and 6 are app id and user id; for any
     * other method they are the reply code and message. A line with fewer than 7 fields sets only
     * the body.
     */
    private MessageResponse buildRes(ResponseElement response) {
        String cmdLine = response.getCmdLine();
        String cmdBody = response.getCmdBody();
        MessageResponse.Builder messageResBuilder = new MessageResponse.Builder();
        String[] split = cmdLine.split("\\s+");
        int splitLen = split.length;
        if (splitLen >= 7) {
            try {
                messageResBuilder.length(Integer.valueOf(split[0]))
                        .priority(Integer.valueOf(split[1]))
                        .channel(split[2])
                        .method(split[3])
                        .cmd(getCmdNum(split[4]));
                if (split[3].equals(">")) {
                    messageResBuilder.appid(split[5])
                            .userid(split[6]);
                } else {
                    messageResBuilder.code(Integer.valueOf(split[5]))
                            .message(split[6]);
                }
            } catch (NumberFormatException e) {
                Logger.e(TAG, "invalid command line: " + cmdLine);
                return null;
            }
            // Optional trailing fields depend on the field count: 8 adds only count, 9 adds topic
            // and type, 10 adds topic, type and count, and more than 10 adds none.
            if (splitLen > 8) {
                if (splitLen == 10) {
                    messageResBuilder.topic(split[7])
                            .type(split[8])
                            .count(split[9]);
                } else if (splitLen == 9) {
                    messageResBuilder.topic(split[7])
                            .type(split[8]);
                }
            } else if (splitLen == 8) {
                messageResBuilder.count(split[7]);
            }
        }
        messageResBuilder.body(cmdBody);
        return messageResBuilder.build();
    }

    /**
     * Char-based counterpart of buildRes for one message string. If the leading size is positive
     * and the string splits on CRLF into exactly two parts, the second part becomes the body with
     * the handleChinese markers removed; otherwise the whole string is parsed as the command line
     * and the body stays empty. Returns null when the string has no space, and a bad number throws
     * instead of returning null.
     */
    private MessageResponse buildResponse(String payload) {
        MessageResponse res = null;
        int nSize;
        int nLast = payload.indexOf(" ");
        if (nLast != -1) {
            nSize = Integer.valueOf(payload.substring(0, nLast).trim());
            MessageResponse.Builder messageResBuilder = new MessageResponse.Builder();
            String cmdline = payload;
            String cmdBody = "";
            if (nSize > 0) {
                String[] arr = payload.split("\r\n");
                if (arr.length == 2) {
                    // 如果走这里，表示接收到服务器发送过来的消息
                    cmdline = arr[0];
                    cmdBody = arr[1].replaceAll("&#","").replaceAll("`","");
                }
            }
            String[] split = cmdline.split("\\s+");
            int splitLen = split.length;
            if (splitLen >= 7) {
                messageResBuilder.length(Integer.valueOf(split[0]))
                        .priority(Integer.valueOf(split[1]))
                        .channel(split[2])
                        .method(split[3])
                        .cmd(getCmdNum(split[4]));
                if (split[3].equals(">")) {
                    messageResBuilder.appid(split[5])
                            .userid(split[6]);
                } else {
                    messageResBuilder.code(Integer.valueOf(split[5]))
                            .message(split[6]);
                }

                if (splitLen > 8) {
                    if (splitLen == 10) {
                        messageResBuilder.topic(split[7])
                                .type(split[8])
                                .count(split[9]);
                    } else if (splitLen == 9) {
                        messageResBuilder.topic(split[7])
                                .type(split[8]);
                    }
                } else if (splitLen == 8) {
                    messageResBuilder.count(split[7]);
                }
            }
            messageResBuilder.body(cmdBody);
            res = messageResBuilder.build();
        }
        return res;
    }
}
