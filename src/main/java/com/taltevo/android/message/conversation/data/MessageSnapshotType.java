/*
 * Lists the snapshot kinds with the integer codes stored in the type column; fromCode maps any
 * unrecognised code to UNKNOWN.
 */
package com.taltevo.android.message.conversation.data;

public enum MessageSnapshotType {
	UNKNOWN(0),
	MESSAGE_SESSION(1),
	;

	private int code;

	MessageSnapshotType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static MessageSnapshotType fromCode(int code) {
		for (MessageSnapshotType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
