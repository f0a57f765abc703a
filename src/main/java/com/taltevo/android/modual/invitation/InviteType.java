/*
 * Maps each invitation channel to a byte code, a short value name and a localized description.
 * InvitationActivity puts these codes into CreateInvitationCommand and compares them to pick a
 * send path. fromCode turns a byte back into its constant.
 */
package com.taltevo.android.modual.invitation;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public enum InviteType {

    /**
     * Descriptions are read through TaltevoApp's context when the enum first loads. The context
     * must exist by then, and the text keeps the locale of that moment.
     */
    SMS((byte) 1, "SMS", TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "invite_type_sms"))),
    WECHAT((byte) 2, "wechat", TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "invite_type_wechat"))),
    FRIEND_CIRCLE((byte) 3, "friend_circle", TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "invite_type_friend_circle"))),
    WEIBO((byte) 4, "weibo", TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "invite_type_weibo"))),
    PHONE((byte) 5, "phone", TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "invite_type_phone"))),
    ;

    /**
     * Codes run from 1 to 5 and must stay unique, since fromCode maps each code to exactly one
     * constant.
     */
    private Byte code;
    private String value;
    private String desc;

    InviteType(Byte code, String value, String desc) {
        this.code = code;
        this.value = value;
        this.desc = desc;
    }

    public Byte getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a null code or for any code outside 1 to 5. The Byte is unboxed for the
     * switch, so the null check has to come first.
     */
    public static InviteType fromCode(Byte code) {
        InviteType type = null;
        if (null != code) {
            switch (code) {
                case 1:
                    type = SMS;
                    break;
                case 2:
                    type = WECHAT;
                    break;
                case 3:
                    type = FRIEND_CIRCLE;
                    break;
                case 4:
                    type = WEIBO;
                    break;
                case 5:
                    type = PHONE;
                    break;
            }
        }
        return type;
    }
}
