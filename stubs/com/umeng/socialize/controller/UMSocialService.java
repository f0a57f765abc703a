package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * The share service: it reaches no platform, so every share ends unsent and every sign-in fails
 * (not signed in).
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The text is dropped here, while the SDK keeps it as the content of the next share.
     */
    public void setShareContent(String content) {
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        // Unlike the SDK, no edit page opens first; the outcome is the same unsent result as
        // directShare.
        directShare(context, platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, StatusCode.ST_CODE_ERROR, new SocializeEntity());
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(new SocializeException("not signed in: no share service"), platform);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
    }
}
