/*
 * Holds a byte state with the vid and room id it applies to; the constructor takes vid, roomId,
 * then state.
 */
package com.taltevo.android.events.live;

public class SyncLiveState2RemoteEvent {

    public byte state;

    public String vid;

    public String roomId;

    public SyncLiveState2RemoteEvent(String vid, String roomId, byte state) {
        this.vid = vid;
        this.roomId = roomId;
        this.state = state;
    }
}
