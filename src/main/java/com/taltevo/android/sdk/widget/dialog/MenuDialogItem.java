/*
 * Holds one menu row's data in public fields: an int id, the title MenuDialog shows, and an
 * optional attached object, returned unchanged to the click listener.
 */
package com.taltevo.android.sdk.widget.dialog;

public class MenuDialogItem {
	public int id;
	public String title;
	public Object object;
	
	public MenuDialogItem(int id, String title){
		this.id = id;
		this.title = title;
	}
	
	public MenuDialogItem(int id, String title, Object object){
		this.id = id;
		this.title = title;
		this.object = object;
	}
	
	@Override
	public String toString() {
		return "MenuDialogItem [id=" + id + ", title=" + title +
				", object=" + object + "]";
	}
	
}
