package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Collections;
import java.util.List;

/**
 * Player state shared by the controller and the providers: playback state, playlist place,
 * position in ms and the active provider.
 */
public final class PlayerModel {
    /**
     * Volatile, so a write on one thread is seen by readers on another.
     */
    public volatile PlayerState state = PlayerState.IDLE;
    public volatile int currentIndex;
    public volatile long position;
    public volatile int providerId;
    List<PlaylistItem> playlist = Collections.emptyList();

    /**
     * Returns null for any index outside the playlist, including -1.
     */
    public PlaylistItem getItemAt(int index) {
        return index >= 0 && index < playlist.size() ? playlist.get(index) : null;
    }
}
