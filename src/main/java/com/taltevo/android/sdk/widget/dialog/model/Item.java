/*
 * Describes one selectable entry by an id, an icon resource id and a label given either as literal
 * text or as a text resource id. Each constructor fills only one of the two label fields, so the
 * other keeps its default of null or zero.
 */
package com.taltevo.android.sdk.widget.dialog.model;

public class Item {
	int id;
    int iconId;
    String text;
    int textId;

	 public Item(int id, int iconId, String text) {
	        this.id = id;
	        this.iconId = iconId;
	        this.text = text;
	    }
	 
	 /**
	  * Items built this way keep text at null, so readers must fall back to textId for the label.
	  */
	 public Item(int id, int iconId, int textId) {
	        this.id = id;
	        this.iconId = iconId;
	        this.textId = textId;
	    }
	 
	 public int getId() {
	        return id;
	    }

	    public void setId(int id) {
	        this.id = id;
	    }

	 public int getIconId() {
	        return iconId;
	    }

	    public void setIconId(int iconId) {
	        this.iconId = iconId;
	    }

	    public String getText() {
	        return text;
	    }

	    public void setText(String text) {
	        this.text = text;
	    }
	    
	    public int getTextId() {
	        return textId;
	    }

	    public void setTextId(int textId) {
	        this.textId = textId;
	    }
}
