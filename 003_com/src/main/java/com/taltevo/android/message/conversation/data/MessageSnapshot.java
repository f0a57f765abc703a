package com.taltevo.android.message.conversation.data;

/**
 * One row of table_message_snapshot. The field order matches MessageSnapshotBuilder.PROJECTION.
 */
public class MessageSnapshot {

	public int _id;
	public long loginAccount;
	public int tableVersion;
	public String title;
	public String content;
	public int state;
	public String icon;
	public int iconBackground;
	public int unreadCount;
	public long time;
	public int weight;
	public MessageSnapshotType type;
	public String key;
	public String object;
	
	public MessageSnapshot() {
	}
}
