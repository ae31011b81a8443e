package com.longtailvideo.jwplayer.cast;

/**
 * Thrown when the media to cast is in a format the cast receiver does not play.
 */
public final class UnsupportedMediaException extends Exception {
    /**
     * Checked, so loadMedia callers must handle it. The url in the message may be null.
     */
    public UnsupportedMediaException(String url) {
        super("Unsupported media: " + url);
    }
}
