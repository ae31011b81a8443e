package com.google.android.gms.cast;

import java.util.List;

/** Stand-in for the cast SDK's MediaInfo: what a receiver is asked to load. */
public class MediaInfo {
    private final String contentId;
    private final String contentType;
    private final MediaMetadata metadata;
    private final List<MediaTrack> mediaTracks;

    public MediaInfo(String contentId, String contentType, MediaMetadata metadata, List<MediaTrack> mediaTracks) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.metadata = metadata;
        this.mediaTracks = mediaTracks;
    }

    /**
     * Unlike the SDK class, this stub has no getter for content type or metadata.
     */
    public String getContentId() {
        return contentId;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }
}
