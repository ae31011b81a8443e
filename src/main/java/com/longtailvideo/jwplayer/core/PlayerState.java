package com.longtailvideo.jwplayer.core;

/**
 * Playback states of the player.
 */
public enum PlayerState {
    /**
     * IDLE is the starting state and the state that stop and reset set.
     */
    IDLE, BUFFERING, PLAYING, PAUSED
}
