package com.brivatix.sdk.player.base;

/** A playback control bar that the app may hand to the player's video view; the app hands none yet. */
public interface IMediaController {
}
