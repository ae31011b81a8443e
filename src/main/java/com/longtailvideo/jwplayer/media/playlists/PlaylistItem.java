/*
 * Holds one playlist entry, given either by a direct file or by a list of sources, with title,
 * image and captions, all stored as passed.
 */
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.captions.Caption;

import java.util.List;

/**
 * One playlist entry: a file or a list of sources, with title, image and caption tracks.
 */
public final class PlaylistItem {
    private final String file;
    private final String title;
    private final String image;
    /**
     * setup, loadMedia and createTracks iterate these lists without null checks, so pass empty
     * lists, as MainActivity does, rather than null.
     */
    private final List<MediaSource> sources;
    private final List<Caption> tracks;

    public PlaylistItem(String file, String title, String image, List<MediaSource> sources, List<Caption> tracks) {
        this.file = file;
        this.title = title;
        this.image = image;
        this.sources = sources;
        this.tracks = tracks;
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

    public List<MediaSource> getSources() {
        return sources;
    }

    public List<Caption> getTracks() {
        return tracks;
    }
}
