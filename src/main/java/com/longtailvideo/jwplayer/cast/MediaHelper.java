/*
 * Maps a url's lowercased extension, taken from the path before any query or fragment, to a
 * receiver content type. A url counts as castable exactly when the map holds its extension. The
 * builders turn a url, a config or a playlist item into MediaInfo, MediaMetadata and caption
 * MediaTracks.
 */
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decides from a url's extension what a cast receiver plays, and builds the media descriptions
 * sent to it.
 */
public final class MediaHelper {
    /**
     * This map is also the list of supported formats: isSupportedFormat and buildMediaInfo both
     * read it.
     */
    private static final Map<String, String> CONTENT_TYPES = new HashMap<>();

    static {
        CONTENT_TYPES.put("mp4", "video/mp4");
        CONTENT_TYPES.put("m4v", "video/mp4");
        CONTENT_TYPES.put("webm", "video/webm");
        CONTENT_TYPES.put("m3u8", "application/x-mpegurl");
        CONTENT_TYPES.put("mpd", "application/dash+xml");
        CONTENT_TYPES.put("mp3", "audio/mpeg");
        CONTENT_TYPES.put("aac", "audio/aac");
        CONTENT_TYPES.put("m4a", "audio/mp4");
        CONTENT_TYPES.put("wav", "audio/wav");
    }

    private MediaHelper() {
    }

    public static boolean isSupportedFormat(String url) {
        return CONTENT_TYPES.containsKey(extension(url));
    }

    public static boolean isSupportedTrack(String file) {
        // Only vtt caption files count as tracks, so an srt file gives false.
        return "vtt".equals(extension(file));
    }

    public static MediaInfo buildMediaInfo(String url, MediaMetadata metadata, List<MediaTrack> tracks) {
        return new MediaInfo(url, CONTENT_TYPES.get(extension(url)), metadata, tracks);
    }

    public static MediaMetadata createConfigMetadata(PlayerConfig config) {
        return new MediaMetadata(config.getTitle(), config.getImage());
    }

    public static MediaMetadata createMetadata(PlaylistItem item) {
        return new MediaMetadata(item.getTitle(), item.getImage());
    }

    public static List<MediaTrack> createTracks(PlaylistItem item) {
        List<MediaTrack> tracks = new ArrayList<>();
        List<Caption> captions = item.getTracks();
        for (int i = 0; i < captions.size(); i++) {
            if (isSupportedTrack(captions.get(i).getFile())) {
                // Track ids are the one-based position in the item's caption list, so skipped
                // captions leave gaps. The demo's first item gives id 1 for its vtt and no id 2,
                // because the srt is dropped.
                tracks.add(new MediaTrack(i + 1, captions.get(i).getFile()));
            }
        }
        return tracks;
    }

    private static String extension(String url) {
        if (url == null) {
            return null;
        }
        String path = url.split("[?#]", 2)[0];
        int dot = path.lastIndexOf('.');
        return dot < path.lastIndexOf('/') ? null : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
