/*
 * Body of WifiMgmtRequest, holding the door id and the network's name and password as given. All
 * three are objects, so any of them may be left null when the request is built.
 */
package com.taltevo.android.plugin.accesscontrol.rest.temporary;

/** The wifi network a door is to join. */
public class WifiMgmtCmd {

    private Long doorId;
    private String wifiSsid;
    private String wifiPwd;

    public Long getDoorId() {
        return doorId;
    }

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
