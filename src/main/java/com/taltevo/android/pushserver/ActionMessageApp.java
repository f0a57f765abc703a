/*
 * Turns push payloads into system notifications and picks which received message is worth
 * notifying about. A single shared instance keeps the first Context it was given and uses it for
 * resources, intents and sending. Both sendNotification overloads parse a decimal action code,
 * build a NotificationUtils.Model with id 2 and attach a PendingIntent that carries the action
 * code and data. DeviceMessage notifications open MainActivity, and MessageDTO notifications go
 * through ActionDispatcherActivity. filterMsg chooses the DeviceMessage that the first overload
 * later receives.
 */
package com.taltevo.android.pushserver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.NotificationUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.messaging.DeviceMessage;
import com.taltevo.rest.messaging.MessageDTO;

import java.util.List;
import java.util.Map;

public class ActionMessageApp {
    private static final String TAG = ActionMessageApp.class.getName();
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static ActionMessageApp mDeviceMessageApp;

    private Context mContext;

    private ActionMessageApp(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is stored; contexts passed on later calls are ignored.
     */
    public static ActionMessageApp getInstance(Context context) {
        if (null == mDeviceMessageApp) {
            mDeviceMessageApp = new ActionMessageApp(context);
        }
        return mDeviceMessageApp;
    }

    public void sendNotification(DeviceMessage message) {
        if (message != null) {
            ELog.d(TAG, "DeviceMessageApp -> sendNotification()");

            String type = message.getAction();
            ActionType actionType;
            // An empty action maps to NONE; otherwise new Byte parses a decimal string, so "3"
            // becomes code 3, while non-numeric text or values outside -128..127 throw
            // NumberFormatException.
            if (Utils.isNullString(type)) {
                actionType = ActionType.NONE;
            } else {
                actionType = ActionType.fromCode(new Byte(type));
            }
            String actionData;
            if (null == message.getExtra()) {
                actionData = "";
            } else {
                // This is null when the extras lack the key, and it is "" only when there are no
                // extras at all.
                actionData = message.getExtra().get("actionData");
            }

            String senderName = null == message.getExtra() ? null : message.getExtra().get("senderName");

            NotificationUtils.Model mModel = new NotificationUtils.Model();
            mModel.id = 2;
            mModel.title = Utils.isNullString(message.getTitle()) ?
                    mContext.getResources().getString(Res.string(mContext, "notice_title_new_msg_default")) :
                    message.getTitle();
            // A sender prefix is added only when present, so sender "S" and alert "hi" give
            // "S:hi", and no sender gives "hi".
            mModel.content = (Utils.isNullString(senderName) ? "" : (senderName + ":"))
                    + message.getAlert();
            mModel.action = getActionPendingIntent(actionType, actionData);
            mModel.sendOut(mContext);
        }
    }

    public void sendNotification(MessageDTO message) {
        if (message != null && message.getMeta() != null) {
            Map<String, String> mapData = message.getMeta();
            String type = mapData.get("actionType");
            ActionType actionType;
            // Same decimal byte parsing as the DeviceMessage overload, read from the "actionType"
            // meta key instead of the action field.
            if (Utils.isNullString(type))
                actionType = ActionType.NONE;
            else
                actionType = ActionType.fromCode(new Byte(type));
            String actionData = mapData.get("actionData");
            Intent intent = ActionDispatcherActivity.getIntent(mContext,
                    (actionType == null ? ActionType.NONE.getCode() : actionType.getCode()),
                    actionData);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent,
            // so only the newest extras stay live.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationUtils.Model mModel = new NotificationUtils.Model();
            mModel.id = 2;
            mModel.title = mContext.getResources().getString(Res.string(mContext, "notice_title_new_msg_default"));   //通知栏标题
            mModel.content = message.getBody(); //通知栏内容
            mModel.action = pIntent;
            mModel.sendOut(mContext);
        }
    }

    /**
     * Builds the MainActivity intent with the extra keys "action_Type" and "action_Data"; a null
     * type is sent as the NONE code.
     */
    private PendingIntent getActionPendingIntent(ActionType actionType, String actionData) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("action_Type", (actionType == null ? ActionType.NONE.getCode() : actionType.getCode()));
        intent.putExtra("action_Data", actionData);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Scans from the end of the list, so it returns the last message that has extras. For [a with
     * extras, b without], it returns a. It returns null for a null or empty list, or when no entry
     * qualifies.
     */
    public DeviceMessage filterMsg(List<DeviceMessage> deviceMessageList) {
        if (deviceMessageList == null || deviceMessageList.size() == 0)
            return null;
        for(int i = deviceMessageList.size() - 1; i >= 0; i--){
            DeviceMessage message = deviceMessageList.get(i);
            if (message == null || message.getExtra() == null)
                continue;
            return message;
        }
        return null;
    }
}
