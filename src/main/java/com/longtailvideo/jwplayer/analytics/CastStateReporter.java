package com.longtailvideo.jwplayer.analytics;

/**
 * Keeps whether the player is casting, for the analytics it reports.
 */
public final class CastStateReporter {
    private boolean casting;

    /**
     * Overwrites the stored value; only the latest call counts.
     */
    public void setCasting(boolean casting) {
        this.casting = casting;
    }
}
