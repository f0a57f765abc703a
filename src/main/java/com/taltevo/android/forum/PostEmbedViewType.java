/*
 * Maps each byte code for a post's embedded attachment to the PostView classes that draw it, one
 * for list rows and one for the detail screen. fromCode turns a code into a constant, getClazz
 * picks a class by the inDetail flag, and getSize supplies the multiplier that PostViewController
 * uses to build combined view types.
 */
package com.taltevo.android.forum;

import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.forum.display.embed.Activity;
import com.taltevo.android.forum.display.embed.FreeStuff;
import com.taltevo.android.forum.display.embed.GroupCard;
import com.taltevo.android.forum.display.embed.Link;
import com.taltevo.android.forum.display.embed.LostAndFound;
import com.taltevo.android.forum.display.embed.OrganizationTask;
import com.taltevo.android.forum.display.embed.Poll;
import com.taltevo.android.forum.display.embed.PollInDetail;
import com.taltevo.android.forum.display.embed.PostSummary;
import com.taltevo.android.forum.display.embed.UsedAndRental;
import com.taltevo.android.forum.display.unsupport.Unsupport;

public enum PostEmbedViewType {
	/**
	 * NONE has no classes, so getClazz returns null for it whichever flag is passed.
	 */
	NONE((byte) 0, null, null),
	COURSE((byte) 1, Unsupport.class, Unsupport.class),
	ACTIVITY((byte) 2, Activity.class, Activity.class),
	COUPON((byte) 3, Unsupport.class, Unsupport.class),
	POLL((byte) 4, Poll.class, PollInDetail.class),
	LINK((byte) 5, Link.class, Link.class),
	GROUP_CARD((byte) 6, GroupCard.class, GroupCard.class),
	POST_SUMMARY((byte) 7, PostSummary.class, PostSummary.class),
	/**
	 * There is no list-row class here, so getClazz(false) returns null and PostViewController
	 * falls back to an Empty view.
	 */
	ORGANIZATION_TASK((byte) 8, null, OrganizationTask.class),
	USED_AND_RENTAL((byte) 9, UsedAndRental.class, UsedAndRental.class),
	FREE_STUFF((byte) 10, FreeStuff.class, FreeStuff.class),
	LOST_AND_FOUND((byte) 11, LostAndFound.class, LostAndFound.class),
	UNSUPPORT((byte) 12, Unsupport.class, Unsupport.class);

	private byte code;
	private Class<? extends PostView> clazz;
	private Class<? extends PostView> clazzInDetail;

	PostEmbedViewType(byte code, Class<? extends PostView> clazz, Class<? extends PostView> clazzInDetail) {
		this.code = code;
		this.clazz = clazz;
		this.clazzInDetail = clazzInDetail;
	}

	/**
	 * Scans every constant for a matching code: 4 gives POLL, an unknown code such as 99 gives
	 * UNSUPPORT, and a null code gives null.
	 */
	public static PostEmbedViewType fromCode(Byte code){
		if (code != null) {
			for (PostEmbedViewType type : values()) {
				if (type.getCode() == code.byteValue()) {
					return type;
				}
			}
			return PostEmbedViewType.UNSUPPORT;
		}
		return null;
	}

	public byte getCode(){
		return code;
	}

	public Class<? extends PostView> getClazz(boolean inDetail) {
		return inDetail ? clazzInDetail : clazz;
	}

	/**
	 * Returns 13 with the constants as declared; codes run 0 through 12, so each code is below
	 * this size, which keeps the combined view types in PostViewController distinct.
	 */
	public static int getSize() {
		return values().length;
	}
}
