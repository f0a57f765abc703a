package cn.eshore.wifisdk;

/**
 * Stand-in for the carrier wifi SDK's answer callback (outside code that no registry serves): whether
 * the call went through, and the service's JSON answer with its "code".
 */
public interface WifiSDKResultListener {

    void onResult(boolean success, String result);
}
