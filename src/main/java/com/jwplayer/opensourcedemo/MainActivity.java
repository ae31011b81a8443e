/*
 * Builds a two-item sample playlist and shows it in a player view as the activity's whole content.
 * The first item names its file directly and carries a vtt and an srt caption. The second has no
 * file and lists an HLS and an MP4 source, so the players choose among those.
 */
package com.jwplayer.opensourcedemo;

import android.app.Activity;
import android.os.Bundle;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Arrays;
import java.util.Collections;

/**
 * Demo start: shows the player for a two-item sample playlist.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaylistItem byFile = new PlaylistItem("https://example.com/media/sintel.mp4", "Sintel",
                "https://example.com/media/sintel.jpg", Collections.emptyList(),
                Arrays.asList(new Caption("https://example.com/media/sintel-en.vtt"),
                        new Caption("https://example.com/media/sintel-fr.srt")));
        // With file null, setup and CastManager.loadMedia fall back to the first source they
        // accept, here the m3u8 one.
        PlaylistItem bySources = new PlaylistItem(null, "Tears of Steel",
                "https://example.com/media/tears.jpg",
                Arrays.asList(new MediaSource("https://example.com/media/tears.m3u8", "hls"),
                        new MediaSource("https://example.com/media/tears.mp4", "mp4")),
                Collections.emptyList());
        setContentView(new JWPlayerView(this, new PlayerConfig(Arrays.asList(byFile, bySources))));
    }
}
