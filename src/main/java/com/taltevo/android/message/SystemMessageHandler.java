/*
 * Handles frames from the WebSocket connection: frames without a name are logged and dropped,
 * heartbeat frames are ignored, and other frames are routed by name to the methods annotated with
 * NamedHandler. On a registered-ok frame it sends an app ID status command back over the same
 * client; onClientMessage never returns a reply frame.
 */
package com.taltevo.android.message;

import android.content.Context;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.message.client.ClientMessageHandler;
import com.taltevo.android.pushserver.WebSocketClient;
import com.taltevo.rest.rpc.HeartbeatPdu;
import com.taltevo.rest.rpc.PduFrame;
import com.taltevo.rest.user.AppIdStatusCommand;
import com.taltevo.rest.user.RegistedOkResponse;
import com.taltevo.util.NamedHandler;
import com.taltevo.util.NamedHandlerDispatcher;

import java.util.ArrayList;

/**
 * 系统消息处理者。此处理者的消息来源于长连接。
 */
public class SystemMessageHandler implements ClientMessageHandler {
    private final static String TAG = SystemMessageHandler.class.getSimpleName();
	private Context context;
	private WebSocketClient client;
	
	public SystemMessageHandler(Context context, WebSocketClient client) {
	    this.context = context;
	    this.client = client;
	}
	
	@Override
	public PduFrame onClientMessage(PduFrame frame) {
	    if (frame.getName() == null || frame.getName().isEmpty()) {
	        ELog.e(TAG, "Missing name in frame: " + frame.getEncodedPayload());
	        return null;
	    }
	    
	    if ("heartbeat".equals(frame.getName())) {
	        return null;
	    }
	    
	    // The dispatcher picks the annotated method of this object that matches the frame name and
	    // passes it the frame.
	    NamedHandlerDispatcher.invokeHandler(this, frame.getName(), frame);
	    return null;
	}
	
	@NamedHandler(byClass = HeartbeatPdu.class, value = "")
    private void handleHeartbeatPdu(PduFrame frame) {
	    HeartbeatPdu payload = frame.getPayload(HeartbeatPdu.class);
	}
	
	@NamedHandler(byClass = RegistedOkResponse.class, value = "")
	private void handleRegistedOk(PduFrame frame) {
	    // Requests status for app IDs 1, 0 and 2, in that order, wrapped in a version "1.0" frame
	    // addressed to app ID 0.
	    AppIdStatusCommand req = new AppIdStatusCommand();
	    ArrayList<Long> appIds = new ArrayList<Long>();
	    appIds.add(1L);
	    appIds.add(0L);
	    appIds.add(2L);
	    req.setAppIds(appIds);
	    PduFrame reqPdu = new PduFrame();
	    reqPdu.setVersion("1.0");
	    reqPdu.setAppId(0L);
	    reqPdu.setPayload(req);
	    this.client.sendPduFrame(reqPdu);
	}
}
