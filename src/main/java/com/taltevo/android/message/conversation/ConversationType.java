/*
 * Integer codes for the kinds of conversation.
 */
package com.taltevo.android.message.conversation;

public interface ConversationType {
    int INNER_GROUP = 0x0002;
    int USER_TO_USER = 0x0005;
    int GROUP_TO_GROUP = 0x0006;
}
