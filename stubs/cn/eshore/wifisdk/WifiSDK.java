package cn.eshore.wifisdk;

import android.content.Context;

/**
 * Stand-in for the carrier wifi SDK (outside code that no registry serves; a sign-in service is not
 * rebuilt). It reaches no carrier, so registering and signing in both answer failure with a code
 * that is no success ("-1"): the user stays not signed in.
 */
public class WifiSDK {

    private static final String NOT_SIGNED_IN = "{\"code\":\"-1\",\"msg\":\"no carrier wifi service\"}";

    public WifiSDK(Context context, String appKey, String appSecret) {
    }

    public void register(String account, String password, String type, WifiSDKResultListener listener) {
        listener.onResult(false, NOT_SIGNED_IN);
    }

    public void login(String account, String password, String type, WifiSDKResultListener listener) {
        listener.onResult(false, NOT_SIGNED_IN);
    }
}
