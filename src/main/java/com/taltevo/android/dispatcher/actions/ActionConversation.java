/*
 * Parses a message-session payload and opens a conversation, choosing which channel pair to pass
 * from the source and destination fields. A payload that parses to null opens nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.OpenMsgSessionActionData;
import com.taltevo.rest.messaging.ChannelType;

public class ActionConversation extends ActionBase {

    public ActionConversation(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        OpenMsgSessionActionData data = GsonHelper.fromJson(actionData, OpenMsgSessionActionData.class);
        if (data!=null){
            ChannelType dstChannelType = ChannelType.fromCode(data.getDstChannel());
            ChannelType srcChannelType = ChannelType.fromCode(data.getSrcChannel());
            // A resolvable source channel with a nonzero id takes priority. The conversation opens
            // on the source channel, and the destination is passed as the second channel.
            if (srcChannelType!=null && data.getSrcChannelId()!=null && data.getSrcChannelId()!=0) {
                ConversationActivity.actionActivity(context,data.getSrcChannel(),data.getSrcChannelId(),
                        data.getDstChannel(),data.getDstChannelId(),data.getSenderUid());
            }else {
                // Without a usable source, a group destination opens the group itself, with a null
                // second channel and id 0.
                if (dstChannelType == ChannelType.GROUP) {
                    ConversationActivity.actionActivity(context,data.getDstChannel(),data.getDstChannelId(),
                            null,0,data.getSenderUid());
                }else if (dstChannelType == ChannelType.USER){
                    // For a user destination, the sender's uid becomes the first channel id on a
                    // user channel, so the chat opens with the sender. Any other destination type
                    // opens nothing.
                    ConversationActivity.actionActivity(context,ChannelType.USER.getCode(),data.getSenderUid(),
                            data.getDstChannel(),data.getDstChannelId(),data.getSenderUid());
                }
            }
        }
    }

}
