package com.google.android.gms.cast;

/** Stand-in for the cast SDK's MediaStatus: the remote player's state, idle reason and active tracks. */
public class MediaStatus {
    /**
     * This stub lacks the SDK's PLAYER_STATE_UNKNOWN and PLAYER_STATE_BUFFERING.
     */
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;

    private final int playerState;
    private final int idleReason;
    private final long[] activeTrackIds;

    public MediaStatus(int playerState, int idleReason, long[] activeTrackIds) {
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.activeTrackIds = activeTrackIds;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }
}
