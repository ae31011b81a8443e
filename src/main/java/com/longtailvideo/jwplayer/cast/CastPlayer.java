/*
 * Provider that plays media on a cast receiver through CastManager's videoCastManager. Play,
 * pause, seek and stop first run the BasePlayer version, then act remotely only when remote media
 * is loaded, printing any cast or connection exception instead of passing it on. A ProgressTimer
 * is created by play and cleared by pause, stop, or a position or duration read that finds no
 * remote player. Loading runs on a MediaLoadThread that waits for the receiver to go idle, builds
 * a MediaInfo by matching the URL against the player config, and reports failures through the
 * controller.
 */
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.providers.BasePlayer;
import com.longtailvideo.jwplayer.core.timers.ProgressTimer;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CastPlayer extends BasePlayer {
    /**
     * Null when no timer is active; play creates it, pause and stop clear it, and getPosition and
     * getDuration clear it when no remote player exists.
     */
    ProgressTimer progressTimer;
    /**
     * Also read by CastController to reach the remote media player.
     */
    CastManager castManager;

    public CastPlayer(CastManager manager, PlayerConfig config) {
        super(config);
        this.castManager = manager;
    }

    /**
     * Stops any current remote media, then loads the new URL on a background thread; an
     * unsupported URL is reported without contacting the receiver.
     */
    @Override
    public final void load(String playerId, String url, String format, String image, float position) {
        super.load(playerId, url, format, image, position);
        this.stop();
        if (MediaHelper.isSupportedFormat(url)) {
            // The position is truncated before scaling, so 12.7 becomes 12000 ms; autoplay is
            // requested only when the position is above 0.
            new CastPlayer.MediaLoadThread(
                    url, this.controller.config,
                    position > 0.0F, (int)position * 1000).start();
        } else {
            this.controller.reportError(playerId, "Unable to Cast: Media format is unsupported.",
                    null);
        }

    }

    @Override
    public final void pause() {
        super.pause();

        // The timer is cleared only when remote media was loaded and the remote pause returned
        // without throwing.
        try {
            if (this.castManager.isRemoteMediaLoaded()) {
                this.castManager.videoCastManager.pause();
                if (this.progressTimer != null) {
                    this.progressTimer.stop();
                    this.progressTimer = null;
                }
            }
        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public final void play() {
        super.play();
        // The timer is created even when no remote media is loaded, but started only after the
        // remote play call.
        if (this.progressTimer == null) {
            this.progressTimer = new ProgressTimer(this.controller, this);
        }

        try {
            if (this.castManager.isRemoteMediaLoaded()) {
                this.castManager.videoCastManager.play();
                this.progressTimer.start();
                // The PLAYING state event is sent only after the remote play call returns.
                this.controller.executeScript("triggerEvent('stateChange', '" + this.id + "', 'states.PLAYING');");
            }
        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public final void seek(float time) {
        super.seek(time);

        try {
            if (this.castManager.isRemoteMediaLoaded()) {
                // A remote player that is not playing is started first, so a seek also resumes
                // playback.
                if (!this.castManager.isRemoteMediaPlaying()) {
                    this.play();
                }
                // Time is cut to whole seconds and sent in milliseconds: 30.9 becomes 30000.
                this.castManager.seek((int) time * 1000);

                this.controller.executeScript("triggerEvent('seeked', '" + this.id + "');");
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public final void stop() {
        super.stop();

        // The timer is cleared whether or not remote media was loaded, unless the remote stop call
        // throws first.
        try {
            if (this.castManager.isRemoteMediaLoaded()) {
                this.castManager.videoCastManager.stop();
            }

            if (this.progressTimer != null) {
                this.progressTimer.stop();
                this.progressTimer = null;
            }
        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * This override and the two after it only delegate to BasePlayer.
     */
    @Override
    public final String getUrl() {
        return super.getUrl();
    }

    @Override
    public final int getIndex() {
        return super.getIndex();
    }

    @Override
    public final void setIndex(int index) {
        super.setIndex(index);
    }

    @Override
    public final void setCaptionTrack(int index) {
        super.setCaptionTrack(index);

        try {
            // A positive index selects the remote track with that id; 0 or below clears all active
            // tracks.
            if (index > 0) {
                MediaInfo info = this.castManager.videoCastManager.getRemoteMediaInformation();
                // Missing remote media info gives an empty list, so no track is activated.
                List<MediaTrack> tracks = info == null ? Collections.emptyList() : info.getMediaTracks();
                Iterator<MediaTrack> iterator = tracks.iterator();

                while(iterator.hasNext()) {
                    MediaTrack track = iterator.next();
                    // The index is compared with the track id, not with a position in the list.
                    if (track.getId() == index) {
                        this.castManager.setActiveTracks(new long[]{index});
                    }
                }
            } else {
                this.castManager.setActiveTracks(new long[0]);
            }
        } catch (NoConnectionException | TransientNetworkDisconnectionException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Returns the receiver's approximate stream position, or -1 when no remote media player
     * exists, in which case the progress timer is also stopped.
     */
    @Override
    public final long getPosition() {
        RemoteMediaPlayer player = this.castManager.videoCastManager.getRemoteMediaPlayer();
        long position;
        if (player == null) {
            if (this.progressTimer != null) {
                this.progressTimer.stop();
                this.progressTimer = null;
            }

            position = -1L;
        } else {
            position = player.getApproximateStreamPosition();
        }

        return position;
    }

    /**
     * Same pattern as getPosition: the stream duration, or -1 plus a stopped timer when no remote
     * player exists.
     */
    @Override
    public final long getDuration() {
        RemoteMediaPlayer player = this.castManager.videoCastManager.getRemoteMediaPlayer();
        long duration;
        if (player == null) {
            if (this.progressTimer != null) {
                this.progressTimer.stop();
                this.progressTimer = null;
            }

            duration = -1L;
        } else {
            duration = player.getStreamDuration();
        }

        return duration;
    }

    @Override
    public final boolean setFullscreen(boolean fullscreen) {
        // The base call still runs, but false is always returned.
        super.setFullscreen(fullscreen);
        return false;
    }

    @Override
    public final boolean isSupported(MediaSource source) {
        // Any source with a non-null type is accepted; format checks happen in load via
        // MediaHelper.
        return source.getType() != null;
    }

    /**
     * Loads one media item off the calling thread, so the wait for an idle receiver does not block
     * that thread.
     */
    private final class MediaLoadThread extends Thread {
        private String mediaUrl;
        private PlayerConfig config;
        private boolean autoPlay;
        private int startPositionMs;

        public MediaLoadThread(String url, PlayerConfig config, boolean autoPlay, int startPositionMs) {
            this.mediaUrl = url;
            this.config = config;
            this.autoPlay = autoPlay;
            this.startPositionMs = startPositionMs;
        }

        @Override
        public final void run() {
            try {
                // Polls every 200 ms until the player is idle or the media status is null.
                MediaStatus status;
                while((status = CastPlayer.this.castManager.videoCastManager.getMediaStatus()) != null && status.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
                    sleep(200L);
                }

                MediaInfo info = buildMediaInfo(this.mediaUrl, this.config);
                CastPlayer.this.castManager.videoCastManager.loadMedia(info, this.autoPlay, this.startPositionMs);
            } catch (InterruptedException | IllegalArgumentException exception) {
                CastPlayer.this.controller.reportError(CastPlayer.this.id, "Loading failed.", exception);
                exception.printStackTrace();
            } catch (TransientNetworkDisconnectionException | NoConnectionException exception) {
                CastPlayer.this.controller.reportError(CastPlayer.this.id, "Loading failed: No connection to Chromecast. Try reconnecting.", exception);
            }
        }

        // Uses the config's own file when it matches, else the playlist item whose file or one of whose sources matches
        private MediaInfo buildMediaInfo(String url, PlayerConfig playerConfig) {
            // A direct config file carries config-level metadata and no caption tracks.
            if (playerConfig.getFile() != null && playerConfig.getFile().equals(url)) {
                return MediaHelper.buildMediaInfo(url, MediaHelper.createConfigMetadata(playerConfig), null);
            }

            // Items are scanned in playlist order and the first match wins; within an item, the
            // main file is checked before its sources.
            for (PlaylistItem item : playerConfig.getPlaylist()) {
                if (item.getFile() != null && url.equals(item.getFile())) {
                    return MediaHelper.buildMediaInfo(url, MediaHelper.createMetadata(item), MediaHelper.createTracks(item));
                }

                if (item.getSources() != null) {
                    for (MediaSource source : item.getSources()) {
                        if (source.getFile().equals(url)) {
                            return MediaHelper.buildMediaInfo(url, MediaHelper.createMetadata(item), MediaHelper.createTracks(item));
                        }
                    }
                }
            }

            // run reports the exception as a failed load.
            throw new IllegalArgumentException("Could not build MediaInfo for: " + url);
        }
    }
}
