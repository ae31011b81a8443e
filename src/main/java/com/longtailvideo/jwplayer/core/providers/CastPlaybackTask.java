package com.longtailvideo.jwplayer.core.providers;

/**
 * Resumes local playback at a position when casting ends; once run, it is the provider's
 * playback task.
 */
public final class CastPlaybackTask implements Runnable {
    private final CastAwarePlayer provider;
    private final long positionMs;

    public CastPlaybackTask(CastAwarePlayer provider, long positionMs) {
        this.provider = provider;
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        provider.playbackTask = this;
        resume(positionMs);
    }

    /**
     * Takes ms, but seek takes seconds, so 42000 becomes 42.0F. Always plays afterwards, even if
     * local playback was paused.
     */
    public void resume(long positionMs) {
        provider.seek(positionMs / 1000F);
        provider.play();
    }
}
