/*
 * Plays locally through the VideoView, calling the base method first so the model, id and url
 * change before the view is driven. Seek times arrive in seconds and go to the view in
 * milliseconds, and position and duration come back in milliseconds.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.widget.VideoView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

/**
 * Local provider: plays the media in the player view's VideoView; a playback task resumes it
 * when casting ends.
 */
public final class CastAwarePlayer extends BasePlayer {
    public CastPlaybackTask playbackTask;
    private final VideoView videoView;

    public CastAwarePlayer(VideoView videoView, PlayerConfig config) {
        super(config);
        this.videoView = videoView;
    }

    @Override
    public void load(String playerId, String url, String format, String image, float position) {
        super.load(playerId, url, format, image, position);
        // Only the url reaches the view; format, image and position are not applied here.
        videoView.setVideoPath(url);
    }

    @Override
    public void play() {
        super.play();
        videoView.start();
    }

    @Override
    public void pause() {
        super.pause();
        videoView.pause();
    }

    @Override
    public void seek(float time) {
        super.seek(time);
        videoView.seekTo((int) (time * 1000));
    }

    @Override
    public void stop() {
        super.stop();
        videoView.stopPlayback();
    }

    @Override
    public long getPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public boolean isSupported(MediaSource source) {
        // Any source with a file qualifies, so setup takes the first listed source: the m3u8 one
        // for the demo's second item.
        return source.getFile() != null;
    }
}
