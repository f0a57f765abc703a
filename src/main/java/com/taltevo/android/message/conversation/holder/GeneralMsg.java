/*
 * Per-row data for a chat message bubble, read by GeneralMsgHolder and its subclasses.
 */
package com.taltevo.android.message.conversation.holder;

import com.taltevo.rest.messaging.MessageDTO;

public class GeneralMsg {
	
	public int conversationMessageId;
	public boolean isRemote;
	public int state;
	public boolean myself;
	public MessageHolderType type;
	
	public Object body;
	public MessageDTO messageDTO;
}
