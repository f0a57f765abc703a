/*
 * Pairs a Path with a data version and, optionally, a ConversationMessage or MessagePackage. The
 * constructor registers the object on its path. nextVersionNumber hands out increasing version
 * numbers from a counter shared across the process.
 */
package com.taltevo.android.message.conversation.data;

import com.taltevo.android.message.conversation.MessagePackage;

public class PathObject {

	protected final Path mPath;
	protected long mDataVersion;
	private ConversationMessage conversationMessage;
	private MessagePackage messagePackage;
	
	public PathObject(Path path, long version) {
		this.mDataVersion = version;
		this.mPath = path;

		path.setObject(this);
	}

	public ConversationMessage getConversationMessage() {
		return conversationMessage;
	}

	public void setConversationMessage(ConversationMessage conversationMessage) {
		this.conversationMessage = conversationMessage;
	}
	
	public MessagePackage getMessagePackage() {
		return messagePackage;
	}

	public void setMessagePackage(MessagePackage messagePackage) {
		this.messagePackage = messagePackage;
	}
	
	private static long sVersionSerial = 0;
	/**
	 * The method is synchronized, so concurrent callers never receive the same number; the first
	 * call returns 1.
	 */
	public static synchronized long nextVersionNumber() {
		return ++sVersionSerial;
	}
}
