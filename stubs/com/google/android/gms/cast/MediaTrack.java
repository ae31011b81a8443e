package com.google.android.gms.cast;

/** Stand-in for the cast SDK's MediaTrack: a text track known by id and caption file. */
public class MediaTrack {
    private final long id;
    private final String contentId;

    public MediaTrack(long id, String contentId) {
        this.id = id;
        this.contentId = contentId;
    }

    public long getId() {
        return id;
    }
}
