/*
 * Carries one mutable int type, stored unchecked by both the constructor and the setter.
 */
package com.taltevo.android.group.event;

public class ClubLaunchpadShowEvent {
    private int type;

    public ClubLaunchpadShowEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
