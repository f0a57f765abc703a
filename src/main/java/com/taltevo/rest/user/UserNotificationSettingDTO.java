/*
 * Reports one mute flag byte, whose codes UserMuteNotificationFlag maps to NONE or MUTE.
 */
package com.taltevo.rest.user;

public class UserNotificationSettingDTO {

    private Byte muteFlag;

    public Byte getMuteFlag() {
        return muteFlag;
    }

    public void setMuteFlag(Byte muteFlag) {
        this.muteFlag = muteFlag;
    }
}
