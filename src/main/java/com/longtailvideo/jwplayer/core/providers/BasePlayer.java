/*
 * Records the player id and url on load and writes play, pause, stop, seek and index changes into
 * the controller's shared model. Subclasses add the real playback and must report position,
 * duration and source support.
 */
package com.longtailvideo.jwplayer.core.providers;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

/**
 * Base of the playback providers: keeps the loaded player id and url, and mirrors play, pause,
 * stop and seek into the player model.
 */
public abstract class BasePlayer {
    public String id;
    public PlayerController controller;
    protected final PlayerConfig config;
    private String url;

    protected BasePlayer(PlayerConfig config) {
        this.config = config;
    }

    public void load(String playerId, String url, String format, String image, float position) {
        this.id = playerId;
        this.url = url;
    }

    public void play() {
        // Needs controller set, which the PlayerController constructor does for every provider it
        // is given.
        controller.model.state = PlayerState.PLAYING;
    }

    public void pause() {
        controller.model.state = PlayerState.PAUSED;
    }

    public void stop() {
        controller.model.state = PlayerState.IDLE;
    }

    public void seek(float time) {
        // Converts seconds to milliseconds: seek(30) stores 30000, and the cast drops any fraction
        // of a millisecond.
        controller.model.position = (long) (time * 1000);
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return controller.model.currentIndex;
    }

    public void setIndex(int index) {
        controller.setIndex(index);
    }

    /**
     * The default does nothing, and setFullscreen declines; providers override these where they
     * support them.
     */
    public void setCaptionTrack(int index) {
    }

    public boolean setFullscreen(boolean fullscreen) {
        return false;
    }

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract boolean isSupported(MediaSource source);
}
