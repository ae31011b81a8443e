/*
 * Robolectric tests that MediaHelper accepts media and caption files by their extension, and that
 * CastManager.loadMedia needs a connected device, sends an item's file or else its first supported
 * source, and rejects items with nothing playable. The in-memory VideoCastManager is connected
 * through selectDevice, and what it loaded is read back from it.
 */
package com.longtailvideo.jwplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
    @Test
    public void formatsAndTracksFollowTheExtension() {
        // Case and the query string are expected not to count: .MP4 is accepted even though the
        // URL ends in .flv after the ?.
        assertTrue(MediaHelper.isSupportedFormat("https://cdn.example.com/a/clip.MP4?token=x.flv"));
        assertFalse(MediaHelper.isSupportedFormat("https://cdn.example.com/a/clip.flv"));
        // A last path segment named mp4, with no dot, does not count as an extension.
        assertFalse(MediaHelper.isSupportedFormat("https://cdn.example.com/mp4"));
        assertTrue(MediaHelper.isSupportedTrack("subs/en.vtt"));
        assertFalse(MediaHelper.isSupportedTrack("subs/en.srt"));

        PlaylistItem item = new PlaylistItem("a.mp4", "A", null, Collections.emptyList(),
                Arrays.asList(new Caption("fr.srt"), new Caption("en.vtt")));
        // Only en.vtt becomes a track, and its id 2 equals its place in the caption list counted
        // from 1.
        assertEquals(1, MediaHelper.createTracks(item).size());
        assertEquals(2, MediaHelper.createTracks(item).get(0).getId());
    }

    @Test
    public void loadMediaPicksTheFileOrTheFirstPlayableSource() throws Exception {
        CastManager manager = new CastManager();
        PlaylistItem bySources = new PlaylistItem(null, "B", null,
                Arrays.asList(new MediaSource("b.flv", "flv"), new MediaSource("b.webm", "webm")), Collections.emptyList());
        PlaylistItem unplayable = new PlaylistItem(null, "C", null,
                Arrays.asList(new MediaSource("c.flv", "flv")), Collections.emptyList());
        PlayerConfig playlist = new PlayerConfig(Arrays.asList(bySources, unplayable));
        // Before selectDevice the stub has no connection, so loading throws.
        assertThrows(NoConnectionException.class, () -> manager.loadMedia(playlist, false, 0, 0));
        manager.videoCastManager.selectDevice(new CastDevice("Living Room"));

        manager.loadMedia(playlist, false, 0, 0);
        // Item 0 has no file, so its first supported source, b.webm, is sent and b.flv is passed
        // over.
        assertEquals("b.webm", manager.videoCastManager.getRemoteMediaInformation().getContentId());
        // Item 1 offers only an flv source, so it has nothing that can play.
        assertThrows(UnsupportedMediaException.class, () -> manager.loadMedia(playlist, false, 0, 1));

        manager.loadMedia(new PlayerConfig("single.m3u8", "S", null), true, 3000, -1);
        MediaInfo info = manager.videoCastManager.getRemoteMediaInformation();
        assertEquals("single.m3u8", info.getContentId());
        // An item without captions is expected to give null tracks, not an empty list.
        assertNull(info.getMediaTracks());
        assertTrue(manager.isRemoteMediaPlaying());
    }
}
