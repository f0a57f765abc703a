/*
 * Plain in-memory form of one table_session_store row, converted by SessionStoreBuilder.
 */
package com.taltevo.android.message.conversation.data;

public class SessionStore {

	public int _id;
	public long loginAccount;
	public int tableVersion;
	public String sessionIdentifier;
	public String json;
	
	public SessionStore() {
	}
}
