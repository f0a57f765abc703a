/*
 * Decides whether an incoming MessageDTO should be hidden from display, and performs side effects
 * for some messages. judge applies, in order: the include and exclude user lists in the message
 * meta, then an annotated handler chosen by meta app id and object type, then the group mute
 * setting, then action-message detection. Handlers are private methods tagged with MetaAppHandler
 * and collected by reflection at construction. Most of them store the message as an alert through
 * save2Alert and block it.
 */
package com.taltevo.android.message;

import android.content.ContentValues;
import android.content.Context;

import com.taltevo.android.cache.AlertCacheSupport;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.ActionMessageApp;
import com.taltevo.android.services.DataSync;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberMuteNotificationFlag;
import com.taltevo.rest.messaging.ChannelType;
import com.taltevo.rest.messaging.MessageChannel;
import com.taltevo.rest.messaging.MessageDTO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>judge the message
 */
public class MessageBlocker {

    /**
     * Keys are "id/objectType" strings taken from each MetaAppHandler annotation, e.g.
     * "12/group.inviteToJoin". A "*" objectType would be picked up by the fallback lookup in
     * judge.
     */
    private HashMap<String, Method> handler;

    private MessageSessionManager messageSessionManager;
    private Context context;

    public MessageBlocker(Context context, MessageSessionManager sessionManager) {
        this.context = context;
        this.messageSessionManager = sessionManager;
        this.collectHandler();
    }

    private void collectHandler() {
        handler = new HashMap<>();
        // getDeclaredMethods returns methods in no fixed order. If two annotations share an id and
        // type, which method stays in the map is not defined.
        for (Method method : this.getClass().getDeclaredMethods()) {
            MetaAppHandler metaAppHandler = method.getAnnotation(MetaAppHandler.class);
            if (metaAppHandler != null) {
                // Needed because the handlers are private and are called through reflection.
                method.setAccessible(true);
                handler.put(metaAppHandler.id() + "/" + metaAppHandler.objectType(), method);
            }
        }
    }

    /**
     * @return ture means blocked message that no need display
     */
    public boolean judge(MessageDTO message) {
        // judge if you are in the include or exclude
        Map<String, String> meta = message.getMeta();
        // A missing meta map skips the user lists and the handler lookup, leaving only the mute
        // and action checks.
        if (meta != null) {
            if (!Utils.isNullString(meta.get("include"))) {
                // The include value is a JSON array of user ids. When it is present and lacks the
                // current uid, the message is blocked; e.g. "[5,7]" blocks it for uid 9. Malformed
                // JSON makes Gson throw out of judge.
                List<Long> includeUid = GsonHelper.newGson().fromJson(meta.get("include"), new TypeToken<List<Long>>(){}.getType());
                if (includeUid != null) {
                    if (!includeUid.contains(LocalPreferences.getUid(this.context))) {
                        return true;
                    }
                }
            }

            if (!Utils.isNullString(meta.get("exclude"))) {
                // Inclusion is checked first, so a uid listed in both arrays passes the include
                // test and is then blocked here.
                List<Long> excludeUid = GsonHelper.newGson().fromJson(meta.get("exclude"), new TypeToken<List<Long>>(){}.getType());
                if (excludeUid != null && excludeUid.contains(LocalPreferences.getUid(this.context))) {
                    return true;//no need show me
                }
            }
        }

        // if blocked assign handler
        if (!(meta == null || meta.get("metaAppId") == null || Utils.isNullString(meta.get("meta-object")))) {
            // The key is metaAppId, a slash and "meta-object-type". For example, "31" with
            // "enterprise.requestToJoin" finds requestToJoinEnterprise, and a missing type gives a
            // key ending in "/null".
            Method method = handler.get(meta.get("metaAppId") + "/" + meta.get("meta-object-type"));
            if (method != null) {
                try {
                    // The handler's boolean is the final answer, so the mute and action checks are
                    // skipped; only a reflection failure falls through to them.
                    return (boolean) method.invoke(this, message);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                //blocked all messages whose "metaAppId" & "metaObject" exists but can not find assigned handler by metaAppId or metaObjectType
                method = handler.get(meta.get("metaAppId") + "/*"); //metaAppId/*
                // Without a wildcard handler the message is shown at once, and the mute and action
                // checks are skipped. None of the handlers here declares "*", so every unmatched
                // type of a known app id ends here.
                if (method == null) {
                    return false;//notify messages
                }
                try {
                    return (boolean) method.invoke(this, message);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // mute message
        if (isMuteMessage(message))
            return true;

        // action msg
        return judgeActionMsg(message);
    }

    private boolean judgeActionMsg(MessageDTO message) {
        boolean isBlocked = false;
        if (message != null) {
            Map<String, String> meta = message.getMeta();
            if (meta != null) {
                // Both keys must be present. Such a message is handed to ActionMessageApp for a
                // notification and then kept out of the normal display.
                if (meta.containsKey("actionType") && meta.containsKey("actionData")) {
                    isBlocked = true;
                    ActionMessageApp.getInstance(context).sendNotification(message);
                }
            }
        }
        return isBlocked;
    }

    private boolean isMuteMessage(MessageDTO message) {
        boolean isMute = false;
        if (message != null) {
            List<MessageChannel> channels = message.getChannels();
            if (channels != null && channels.size() > 0) {
                for (MessageChannel channel : channels) {
                    if (channel != null && !Utils.isNullString(channel.getChannelType())) {
                        // Only group channels are considered, and the first muted group among them
                        // decides the result.
                        if (channel.getChannelType().equals(ChannelType.GROUP.getCode())) {
                            if (!Utils.isNullString(channel.getChannelToken())) {
                                long groupId = 0;
                                try {
                                    // An unparsable token leaves groupId at 0, and the cache is
                                    // still queried with 0.
                                    groupId = Long.parseLong(channel.getChannelToken()+"");
                                } catch (NumberFormatException e) {
                                    if (e!=null)
                                        e.printStackTrace();
                                }
                                GroupDTO group = GroupCacheSupport.getByGroupId(context, groupId);
                                if (group != null) {
                                    // A group missing from the cache never counts as muted.
                                    if (group.getMuteNotificationFlag() == GroupMemberMuteNotificationFlag.MUTE.getCode()) {
                                        isMute = true;
                                        return isMute;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isMute;
    }

    /*
     * absolutely block for metaAppId=9 & objectType=group.requestToJoin
     */
    @MetaAppHandler(id = "9", objectType = "group.requestToJoin")
    private boolean requestToJoinFamily(MessageDTO message) {
        // Returning true hides the message from display, so it survives only as a stored alert.
        this.save2Alert(message);
        return true;
    }

    /*
     * absolutely block for metaAppId=12 & objectType=group.requestToJoin
     */
    @MetaAppHandler(id = "12", objectType = "group.requestToJoin")
    private boolean requestToJoin(MessageDTO message) {
        this.save2Alert(message);
        return true;
    }

    /*
     * absolutely block for metaAppId=12 & objectType=group.inviteToJoin
     */
    @MetaAppHandler(id = "12", objectType = "group.inviteToJoin")
    private boolean inviteToJoin(MessageDTO message) {
        this.save2Alert(message);
        return true;
    }

    /*
     * absolutely block for metaAppId=12 & objectType=group.requestToBeAdmin
     */
    @MetaAppHandler(id = "12", objectType = "group.requestToBeAdmin")
    private boolean requestToBeAdmin(MessageDTO message) {
        this.save2Alert(message);
        return true;
    }

    /*
     * absolutely block for metaAppId=12 & objectType=group.inviteToBeAdmin
     */
    @MetaAppHandler(id = "12", objectType = "group.inviteToBeAdmin")
    private boolean inviteToBeAdmin(MessageDTO message) {
        this.save2Alert(message);
        return true;
    }

    /*
     * sync enterprise data for metaAppId=31 & objectType=enterprise.listEnterpriseByPhone, message still shown
     */
    @MetaAppHandler(id = "31", objectType = "enterprise.listEnterpriseByPhone")
    private boolean listEnterpriseByPhone(MessageDTO message) {
        DataSync.startService(this.context, 2);
        return false;//default show
    }

    /**
     * absolutely block for metaAppId=31 & objectType=enterprise.requestToJoin
     */
    @MetaAppHandler(id = "31", objectType = "enterprise.requestToJoin")
    private boolean requestToJoinEnterprise(MessageDTO message) {
        this.save2Alert(message);
        return true;
    }

    private void save2Alert(MessageDTO message){
        MessageSession messageSession = this.messageSessionManager.getSessionFromRemoteMessage(message);
        String sessionId = null;
        // Without a matching session, the store sequence as a string becomes the session id; e.g.
        // sequence 1001 gives "1001".
        if(messageSession == null)
            sessionId = String.valueOf(message.getStoreSequence());
        else
            sessionId = messageSession.getSessionIdentifier();
        ContentValues value = AlertCacheSupport.toContentValues(message, sessionId);
        AlertCacheSupport.saveAlert(this.context, value);
    }
}
