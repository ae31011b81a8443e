/*
 * Declares the listener that PlayerController.setIndex calls with the new index and its item,
 * possibly null.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * Listener types for player events.
 */
public interface VideoPlayerEvents {
    interface OnPlaylistItemListener {
        void onPlaylistItem(int index, PlaylistItem item);
    }
}
