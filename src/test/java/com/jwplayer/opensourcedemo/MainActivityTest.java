/*
 * Starts the demo activity under Robolectric and checks what the player view set up: two playlist
 * items, the local provider active and the first item's file handed to the VideoView.
 */
package com.jwplayer.opensourcedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.VideoView;

import com.longtailvideo.jwplayer.JWPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsThePlayerWithTheFirstItemLoadedLocally() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // setContentView made the player view the first child of the content frame.
        JWPlayerView view = (JWPlayerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(2, view.controller.config.getPlaylist().size());
        assertEquals(0, view.controller.model.providerId);
        // VideoView is child 0. Item 0 has its own file, so setup loaded that file.
        assertEquals("https://example.com/media/sintel.mp4",
                Shadows.shadowOf((VideoView) view.getChildAt(0)).getVideoPath());
    }
}
