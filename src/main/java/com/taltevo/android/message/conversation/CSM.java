/*
 * Classifies a conversation into a State plus a target id and title, starting from its session
 * type and using the local user id, the entity cache and the group cache. Direct sessions resolve
 * to the other participant. Group sessions resolve first through a cached member entity, then
 * through the cached group's privacy flag and member status. A null result means the session could
 * not be classified; each State carries a byte code, an icon resource and whether input is
 * supported.
 */
package com.taltevo.android.message.conversation;

import android.app.Activity;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.messaging.MessageChannel;

public class CSM {
    private static final String TAG = CSM.class.getName();

    /**
     * Constants are built when the enum class first initializes, and three of them look up a
     * drawable by name from TaltevoApp's context at that moment, so that context must exist before
     * State is first used. A resId of 0 means no icon.
     */
    public enum State {
        USER_TO_USER((byte) 0x00
                , Res.drawable(TaltevoApp.getContext(), "ic_single_member")
                , true),

        USER_IN_FAMILY_INVALID((byte) 0x01, 0, false),
        USER_IN_FAMILY((byte) 0x02
                , Res.drawable(TaltevoApp.getContext(), "ic_group_member")
                , true),

        USER_IN_GROUP_PRIVATE_INVALID((byte) 0x03, 0, false),
        USER_IN_GROUP_PRIVATE((byte) 0x04
                , Res.drawable(TaltevoApp.getContext(), "ic_group_member")
                , true),
        USER_IN_GROUP_PUBLIC((byte) 0x05, 0, false),

        USER_TO_ADDRESS((byte) 0x06, 0, false),
        USER_TO_GROUP((byte) 0x07, 0, true);

        /**
         * fromCode matches against this value and returns the first match in declaration order, so
         * codes must stay distinct.
         */
        private byte code;
        private int resId;
        private boolean inputSupport;

        State(byte code, int resId, boolean inputSupport) {
            this.code = code;
            this.resId = resId;
            this.inputSupport = inputSupport;
        }

        public byte getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }

        public boolean isInputSupport() {
            return inputSupport;
        }

        /**
         * Scans values() in order and returns null for a null or unknown code. Example: 0x04 gives
         * USER_IN_GROUP_PRIVATE.
         */
        public static State fromCode(Byte code) {
            if (code == null) {
                return null;
            }

            for (State state : State.values()) {
                if (state.getCode() == code) {
                    return state;
                }
            }

            return null;
        }
    }

    /**
     * Set only by analysis. For G2G_SESSION targetId stays 0 and title stays null.
     */
    public State state;
    public long targetId;
    public String title;

    /**
     * Reads the session from config, so config and its messageSession must be non-null. Returns
     * null for a null or unhandled session type and for sessions that cannot be resolved below.
     */
    public static CSM analysis(Activity activity, ConversationConfig config) {
        CSM state = null;
        MessageSessionType sessionType = config.messageSession.getSessionType();
        if (sessionType == null) {
            return state;
        }

        state = new CSM();

        switch (sessionType) {
            case U2U_SESSION:
                Long myId = LocalPreferences.getUid(activity);
                // Takes the first participant whose token, parsed as a Long, differs from the
                // local uid; a non-numeric token makes Long.valueOf throw NumberFormatException.
                // If there are no participants, or every participant is the local user, the result
                // is null.
                for (MessageChannel mc : config.messageSession.getParticipants()) {
                    Long targetId = Long.valueOf(mc.getChannelToken());
                    if (targetId.equals(myId)) {
                        continue;
                    }
                    state.state = State.USER_TO_USER;
                    state.targetId = Long.valueOf(mc.getChannelToken());
                    return state;
                }
                state = null;
                break;
            case GROUP_SESSION:
                // The group id is the first participant's token, and an empty participant list
                // throws IndexOutOfBoundsException.
                Long groupID = Long.valueOf(config.messageSession.getParticipants()
                        .get(0).getChannelToken());

                // A cached member entity takes priority over the group cache, and whether that
                // member is active picks the valid or the invalid family state.
                Entity entity = EntityCache.get(activity, EntityType.MEMBER.getCode(), groupID);
                if (entity != null) {
                    if (EntityHelper.isMemberActive(entity)) {
                        // When the entity is the current context entity, the title is a
                        // platform-chosen string (conversation_state_home for RESIDENT,
                        // conversation_state_company for ENTERPRISE, conversation_state_msg
                        // otherwise) instead of its display name.
                        if (entity.getId() == EntityHelper.getEntityContextId()) {
                            state.state = State.USER_IN_FAMILY;
                            state.targetId = entity.getId();

                            switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
                                case RESIDENT:
                                    state.title = TaltevoApp.getContext().getString(
                                            Res.string(TaltevoApp.getContext(), "conversation_state_home"));
                                    break;
                                case ENTERPRISE:
                                    state.title = TaltevoApp.getContext().getString(
                                            Res.string(TaltevoApp.getContext(), "conversation_state_company"));
                                    break;
                                default:
                                    state.title = TaltevoApp.getContext().getString(
                                            Res.string(TaltevoApp.getContext(), "conversation_state_msg"));
                                    break;
                            }
                        } else {
                            state.state = State.USER_IN_FAMILY;
                            state.targetId = entity.getId();
                            state.title = entity.getDisplayName();
                        }
                    } else {
                        state.state = State.USER_IN_FAMILY_INVALID;
                        state.targetId = entity.getId();
                        state.title = entity.getDisplayName();
                    }
                } else {
                    GroupDTO groupDTO = GroupCacheSupport.getByGroupId(activity, groupID);

                    // Without a cached group or its privacy flag the session cannot be classified
                    // and null is returned. A private group gives the valid state only when the
                    // member status is ACTIVE, and any non-private flag gives
                    // USER_IN_GROUP_PUBLIC.
                    if (groupDTO != null && groupDTO.getPrivateFlag() != null) {
                        if (GroupPrivacy.PRIVATE == GroupPrivacy.fromCode(groupDTO.getPrivateFlag())) {
                            if (GroupMemberStatus.fromCode(groupDTO.getMemberStatus()) == GroupMemberStatus.ACTIVE) {
                                state.state = State.USER_IN_GROUP_PRIVATE;
                                state.targetId = groupID;
                                state.title = groupDTO.getName();
                            } else {
                                state.state = State.USER_IN_GROUP_PRIVATE_INVALID;
                                state.targetId = groupID;
                                state.title = groupDTO.getName();
                            }
                        } else {
                            state.state = State.USER_IN_GROUP_PUBLIC;
                            state.targetId = groupID;
                            state.title = groupDTO.getName();
                        }
                    } else {
                        state = null;
                    }
                }
                break;
            // Only the state is set; no target id or title is resolved for this type.
            case G2G_SESSION:
                state.state = State.USER_TO_GROUP;
                break;
            default:
                state = null;
                break;
        }
        return state;
    }
}
