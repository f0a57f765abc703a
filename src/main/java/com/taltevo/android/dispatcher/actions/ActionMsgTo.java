/*
 * Opens a conversation screen for the destination channel given in JSON action data. It builds a
 * temporary session from the current user and the destination so MessageSession can classify it.
 * It then swaps in the matching session from the app's session manager. Finally it wraps that
 * session in a config and starts ConversationActivity with the config as JSON.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.content.Intent;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.message.conversation.ConversationConfig;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.SendMsgActionData;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.user.MessageChannelType;

import java.util.ArrayList;
import java.util.List;

public class ActionMsgTo extends ActionBase {
    public ActionMsgTo(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        SendMsgActionData data = GsonHelper.fromJson(actionData, SendMsgActionData.class);

        if (null != data) {
            long uid = LocalPreferences.getUid(context);
            MessageSessionManager sessionManager = TaltevoApp.getUserMessageApp().getMessageSessionManager();
            // The destination goes in before the local user; this list only feeds the
            // getSessionType call below.
            List<MessageChannel> participants = new ArrayList<>();
            MessageChannel src = new MessageChannel(MessageChannelType.USER.getCode(),
                    String.valueOf(uid));
            MessageChannel dst = new MessageChannel(data.getDstChannel(),
                    String.valueOf(data.getDstChannelId()));
            participants.add(dst);
            participants.add(src);
            MessageSession messageSession = new MessageSession();
            messageSession.setParticipants(participants);

            // MessageSession derives the type from the participant list set just above.
            MessageSessionType sessionType = messageSession.getSessionType();
            // A type with no case here leaves the temporary session from above in place, and the
            // conversation opens with that session.
            switch (sessionType) {
                case U2U_SESSION:
                    messageSession = sessionManager.getUserToUserSession(data.getDstChannelId());
                    break;
                case U2G_SESSION:
                    messageSession = sessionManager.getUserToGroupSession(uid, data.getDstChannelId());
                    break;
                case GROUP_SESSION:
                    messageSession = sessionManager.getGroupSession(data.getDstChannelId());
                    break;
                // Context sessions are looked up the same way as plain user-to-user sessions, by
                // destination id only.
                case U2U_CONTEXT_SESSION:
                   messageSession = sessionManager.getUserToUserSession(data.getDstChannelId());
                    break;

            }

            ConversationConfig config = new ConversationConfig();
            config.back2main = false;
            config.messageSession = messageSession;

            Intent intent = new Intent(context, ConversationActivity.class);
            // The config travels as a JSON string under key_config rather than as a parcelable
            // object.
            intent.putExtra("key_config", ConversationConfig.toJson(config));
            context.startActivity(intent);
        }
    }
}
