/*
 * Wraps one VideoCastManager whose callbacks all go to a single dispatcher, and the add methods
 * append listeners to that dispatcher by group. loadMedia takes a url and metadata from a config,
 * either its own file or one playlist item, checks the format with MediaHelper and hands the built
 * MediaInfo to the library. The other methods pass straight through to the library and share its
 * connection exceptions.
 */
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Owns the cast library's manager with the one dispatcher its callbacks go through, and loads a
 * config's media on the cast device.
 */
public final class CastManager {
    public final VideoCastManager videoCastManager = new VideoCastManager();
    /**
     * Package-private, so code in this package, the tests included, can call its callbacks
     * directly.
     */
    final CastEventDispatcher dispatcher = new CastEventDispatcher();

    public CastManager() {
        // Because the dispatcher is registered once here, the add methods only need to touch its
        // lists.
        videoCastManager.addVideoCastConsumer(dispatcher);
    }

    public void addApplicationListener(CastEvents.ApplicationListener listener) {
        dispatcher.applicationListeners.add(listener);
    }

    public void addConnectionListener(CastEvents.ConnectionListener listener) {
        dispatcher.connectionListeners.add(listener);
    }

    public void addDeviceListener(CastEvents.DeviceListener listener) {
        dispatcher.deviceListeners.add(listener);
    }

    public void addErrorListener(CastEvents.ErrorListener listener) {
        dispatcher.errorListeners.add(listener);
    }

    public void addPlayerListener(CastEvents.PlayerListener listener) {
        dispatcher.playerListeners.add(listener);
    }

    public void disconnect() {
        videoCastManager.disconnect();
    }

    /**
     * Index -1 loads the config's own file; any other index loads that playlist item's file, or
     * else its first source the receiver plays.
     */
    public void loadMedia(PlayerConfig config, boolean autoPlay, int positionMs, int index) throws UnsupportedMediaException, TransientNetworkDisconnectionException, NoConnectionException {
        String url;
        MediaMetadata metadata;
        List<MediaTrack> tracks = null;
        // Index -1 means a single-file config: with no playlist item there are no caption tracks,
        // so tracks stays null.
        if (index == -1) {
            url = config.getFile();
            metadata = MediaHelper.createConfigMetadata(config);
        } else {
            // List.get throws IndexOutOfBoundsException for an index outside the playlist.
            PlaylistItem item = config.getPlaylist().get(index);
            url = item.getFile();
            for (MediaSource source : item.getSources()) {
                // Only the first supported source is taken, because url is no longer null after
                // it. A file set on the item wins over every source. For the demo's second item
                // the m3u8 source is chosen.
                if (url == null && MediaHelper.isSupportedFormat(source.getFile())) {
                    url = source.getFile();
                }
            }
            metadata = MediaHelper.createMetadata(item);
            tracks = MediaHelper.createTracks(item);
        }
        // A null url, from an entry with no file and no supported source, fails here too: its
        // extension is null and the map has no null key.
        if (!MediaHelper.isSupportedFormat(url)) {
            throw new UnsupportedMediaException(url);
        }
        videoCastManager.loadMedia(MediaHelper.buildMediaInfo(url, metadata, tracks), autoPlay, positionMs);
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        return videoCastManager.isRemoteMediaLoaded();
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        return videoCastManager.isRemoteMediaPlaying();
    }

    public void seek(int positionMs) throws TransientNetworkDisconnectionException, NoConnectionException {
        videoCastManager.seek(positionMs);
    }

    public void setActiveTracks(long[] trackIds) throws TransientNetworkDisconnectionException, NoConnectionException {
        videoCastManager.setActiveTracks(trackIds);
    }
}
