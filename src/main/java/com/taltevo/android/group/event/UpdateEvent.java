/*
 * Event holding an int type; the declared constants are 1 and 2, but the constructor and setter
 * accept any int unchecked.
 */
package com.taltevo.android.group.event;

public class UpdateEvent {
    public static final int TYPE_UPDATE_MEMBER = 0x01;
    public static final int TYPE_UPDATE_MYCLUB = 0x02;

    public UpdateEvent(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
