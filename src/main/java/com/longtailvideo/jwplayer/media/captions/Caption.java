package com.longtailvideo.jwplayer.media.captions;

/**
 * A caption track of a playlist item, known by its file.
 */
public final class Caption {
    private final String file;

    public Caption(String file) {
        this.file = file;
    }

    /**
     * Cast tracks are made only for files ending in .vtt.
     */
    public String getFile() {
        return file;
    }
}
