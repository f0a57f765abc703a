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
	/** Not stored in the table: the conversation's mute setting, set by the detail screens. */
	public boolean isMute;
	
	public MessageSnapshot() {
	}
}
