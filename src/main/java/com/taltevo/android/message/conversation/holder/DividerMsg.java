/*
 * Holds a divider row's text plus an optional background resource and an optional text colour.
 * When either is null, DividerHolder falls back to its default.
 */
package com.taltevo.android.message.conversation.holder;

public class DividerMsg {
	
	private Integer backgroundId;
	private Integer textColor;
	private CharSequence text;

	public DividerMsg(Integer backgroundId, Integer textColor, CharSequence text) {
		this.backgroundId = backgroundId;
		this.textColor = textColor;
		this.text = text;
	}

	/**
	 * Leaves backgroundId and textColor null, so both of DividerHolder's defaults apply.
	 */
	public DividerMsg(CharSequence text) {
		this.text = text;
	}

	public Integer getBackgroundId() {
		return backgroundId;
	}

	public void setBackgroundId(Integer backgroundId) {
		this.backgroundId = backgroundId;
	}

	public Integer getTextColor() {
		return textColor;
	}

	public void setTextColor(Integer textColor) {
		this.textColor = textColor;
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}
}
