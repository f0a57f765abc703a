/*
 * Settings for one conversation screen, converted to and from JSON with GsonHelper. `isValid`
 * requires a session with at least one participant and a non-null selection.
 */
package com.taltevo.android.message.conversation;

import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class ConversationConfig {
    public MessageSession messageSession;
    /**
     * `Conversation` appends " AND ..." clauses to this, so it must be a complete SQL condition on
     * its own.
     */
    public String selection;
    public String sortOrder;
    public String title;
    public Boolean back2main;
    public Boolean readOnly;
    public Boolean showExtraInfo;

    public static boolean isValid(ConversationConfig config) {
        return config != null
                && config.messageSession != null
                && config.messageSession.getParticipants() != null
                && config.messageSession.getParticipants().size() != 0
                && config.selection != null;
    }

    public static String toJson(ConversationConfig config) {
        return GsonHelper.toJson(config);
    }

    public static ConversationConfig fromJson(String json) {
        return GsonHelper.fromJson(json, ConversationConfig.class);
    }
}
