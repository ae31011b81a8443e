package com.longtailvideo.jwplayer.media.playlists;

/**
 * One encoding of a playlist item: its file and type.
 */
public final class MediaSource {
    private final String file;
    private final String type;

    /**
     * The file may be null, and the local provider skips such sources. The type becomes the load
     * format.
     */
    public MediaSource(String file, String type) {
        this.file = file;
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public String getType() {
        return type;
    }
}
