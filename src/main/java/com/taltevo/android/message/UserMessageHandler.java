/*
 * Turns stored-message indication frames from the connection into a debounced HTTP fetch for app
 * ID 1. Frames are routed by name to annotated methods. Each indication cancels a pending fetch
 * and schedules a new one 150 ms later, so a burst of indications yields one queryMessage call
 * after the last one.
 */
package com.taltevo.android.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.message.client.ClientMessageHandler;
import com.taltevo.rest.rpc.PduFrame;
import com.taltevo.rest.rpc.client.StoredMessageIndicationPdu;
import com.taltevo.util.NamedHandler;
import com.taltevo.util.NamedHandlerDispatcher;

public class UserMessageHandler implements ClientMessageHandler {
    private static final int MSG_QUERY_MESSAGE = 1;
    private static final String TAG = UserMessageHandler.class.getSimpleName();
    private Context context;
    private MessageReceiver messageReceiver;
    private Handler mainHandler;
    
    public UserMessageHandler(Context context) {
        this.context = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructor must run on a thread with a Looper, and queries start there.
        this.mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_QUERY_MESSAGE) {
                    if (messageReceiver == null) {
                        // Looked up on first use rather than in the constructor, so the app-level
                        // receiver only needs to exist by the time a query fires.
                        messageReceiver = TaltevoApp.getMessageReceiver();
                    }
                    messageReceiver.queryMessage(1L);
                }
            }
        };
    }

    @Override
    public PduFrame onClientMessage(PduFrame frame) {
        if (frame == null || TextUtils.isEmpty(frame.getName())) {
            return null;
        }
        NamedHandlerDispatcher.invokeHandler(this, frame.getName(), frame);
        
        return null;
    }
    
    @NamedHandler(byClass = StoredMessageIndicationPdu.class, value = "")
    private void handleHeartMsgStored(PduFrame frame) {
        // With indications at 0, 100 and 200 ms, the pending message is replaced twice and one
        // query runs at about 350 ms.
        this.mainHandler.removeMessages(MSG_QUERY_MESSAGE);
        this.mainHandler.sendEmptyMessageDelayed(MSG_QUERY_MESSAGE, 150);
    }
}
