/*
 * Row holder for one table_conversation_message record; isRemote and isRead are stored as integer
 * 1 or 0, and json is parsed back as a MessageDTO when resending.
 */
package com.taltevo.android.message.conversation.data;

/**
 * user-session-message
 */
public class ConversationMessage
{
    public int _id;
    public long loginAccount;              // 账户ID
    public int tableVersion;               // 当前数据表版本ID
    public String sessionIdentifier;
    public long sender;
    public String bodyType;
    public long storeSequence;
    public long createTime;
    public boolean isRemote;
    public int state;
    public boolean isRead;
    public String json;
}
