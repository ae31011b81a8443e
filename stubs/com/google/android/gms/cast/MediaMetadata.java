package com.google.android.gms.cast;

/** Stand-in for the cast SDK's MediaMetadata: the title and image a receiver shows. */
public class MediaMetadata {
    private final String title;
    private final String image;

    public MediaMetadata(String title, String image) {
        this.title = title;
        this.image = image;
    }
}
