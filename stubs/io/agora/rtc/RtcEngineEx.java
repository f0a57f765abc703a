package io.agora.rtc;

import android.content.Context;

/**
 * Stand-in for the Agora RTC engine's factory (outside code that no registry serves; the RTC engine
 * is not rebuilt).
 */
public class RtcEngineEx extends RtcEngine {

    private RtcEngineEx(IRtcEngineEventHandler handler) {
        super(handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngineEx(handler);
    }
}
