/*
 * Holds either one file with its title and image plus an empty playlist, or a playlist with null
 * file, title and image. The constructor used decides which.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Collections;
import java.util.List;

/**
 * What the player plays: one file with its title and image, or a playlist.
 */
public final class PlayerConfig {
    private final String file;
    private final String title;
    private final String image;
    private final List<PlaylistItem> playlist;

    public PlayerConfig(String file, String title, String image) {
        this.file = file;
        this.title = title;
        this.image = image;
        this.playlist = Collections.emptyList();
    }

    public PlayerConfig(List<PlaylistItem> playlist) {
        this.file = null;
        this.title = null;
        this.image = null;
        // Stored as passed, not copied.
        this.playlist = playlist;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * setup puts this same list reference into the model.
     */
    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }
}
