/*
 * Sends a plain-text message. setText stores the body; execute fills the MessageDTO made by
 * createMessageDTO with the text body type and that text, passes it to insertMessageDTO, and hands
 * the returned ConversationMessage to sendOut. If setText was never called, the body is null.
 */
package com.taltevo.android.message.conversation.data;

import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.rest.messaging.MessageDTO;

public class LocalTextMessage extends LocalMessage {

	private String text;
	
	public LocalTextMessage(Conversation conversation, MessageSession messageSession) {
		super(conversation, messageSession);
	}

	public LocalTextMessage setText(String text) {
		this.text = text;
		return this;
	}
	
	@Override
	public void execute() {
		MessageDTO messageDTO = createMessageDTO();
		messageDTO.setBodyType(BodyType.TEXT.getCode());
		messageDTO.setBody(text);
		ConversationMessage conversationMessage = insertMessageDTO(messageDTO);
		
		sendOut(conversationMessage);
	}


	@Override
	public void onResend(ConversationMessage conversationMessage) {
		// A resend reuses the existing ConversationMessage, so no new MessageDTO is built or
		// inserted.
		sendOut(conversationMessage);
	}
}
