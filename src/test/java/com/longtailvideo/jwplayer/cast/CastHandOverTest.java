/*
 * Runs the demo activity under Robolectric and drives the cast library's manager directly to check
 * hand-over between the local and cast providers. It covers device selection and launch, playback
 * control on the device, caption activation, the return to local playback on disconnect, and the
 * error and item scripts sent to the web player. Scripts are read after idling the main looper,
 * where executeScript posts them, and asynchronous work is awaited by polling.
 */
package com.longtailvideo.jwplayer.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.jwplayer.opensourcedemo.MainActivity;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.providers.BasePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CastHandOverTest {
    private static final String SINTEL = "https://example.com/media/sintel.mp4";

    private JWPlayerView view;
    private PlayerController controller;
    private BasePlayer local;
    private CastPlayer cast;
    private VideoCastManager device;

    @Before
    public void startDemo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        view = (JWPlayerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        controller = view.controller;
        local = controller.getProvider(0);
        cast = (CastPlayer) controller.getProvider(1);
        // Provider 1 is the CastPlayer, and its manager's library object acts as the device here.
        device = cast.castManager.videoCastManager;
    }

    @Test
    public void launchedReceiverIsDisconnectedByTheLicenceCheck() throws Exception {
        local.play();
        device.selectDevice(new CastDevice("Living Room"));
        // Selecting a device is expected to give the cast provider the player id already.
        assertEquals("player", cast.id);

        device.launchApplication();
        // Launching is expected to end in a disconnect: the local provider stays active, playback
        // is idle and the library reports no connection.
        assertEquals(0, controller.model.providerId);
        assertEquals(PlayerState.IDLE, controller.model.state);
        assertThrows(NoConnectionException.class, device::isRemoteMediaLoaded);
        device.disconnect();
        // The overlay still names the first device after it disconnects.
        assertEquals("Casting to: Living Room", overlayLabel());

        device.selectDevice(new CastDevice("Kitchen"));
        device.launchApplication();
        assertEquals("Casting to: Kitchen", overlayLabel());
        assertEquals(1, ShadowLog.getLogsForTag("AnalyticsSender").size());
        // Exactly one analytics line is logged across both launches, with this text.
        assertEquals("sc {cd=0}", ShadowLog.getLogsForTag("AnalyticsSender").get(0).msg);
    }

    @Test
    public void castPlayerPlaysPausesSeeksAndCompletesOnTheDevice() throws Exception {
        device.selectDevice(new CastDevice("Living Room"));
        controller.setProvider(1);
        cast.load("player", SINTEL, null, null, 5F);
        // Loading is asynchronous, so the test polls until the itemLoaded script shows the 5
        // second start.
        await(() -> script().startsWith("triggerEvent('itemLoaded', 'player', 5, 0)"));
        assertEquals(SINTEL, device.getRemoteMediaInformation().getContentId());
        assertTrue(device.isRemoteMediaPlaying());

        device.setStreamDuration(60000);
        cast.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two idle seconds on top of the 5 second start give 7000 ms in the model. The time event
        // reports that as 7.0 and the 60000 ms duration as 60.0.
        assertEquals(7000, controller.model.position);
        assertEquals("triggerEvent('time', 'player', 7.0, 60.0);", script());

        cast.pause();
        assertEquals(PlayerState.PAUSED, controller.model.state);
        cast.seek(30);
        // Seeking resumes playback after the pause, and 30 s becomes a stream position of 30000
        // ms.
        assertTrue(device.isRemoteMediaPlaying());
        assertEquals(PlayerState.PLAYING, controller.model.state);
        assertEquals(30000, device.getRemoteMediaPlayer().getApproximateStreamPosition());
        assertEquals("triggerEvent('seeked', 'player');", script());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String time = "triggerEvent('time', 'player', 31.0, 60.0);";
        assertEquals(time, script());
        cast.stop();
        assertFalse(device.isRemoteMediaLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After stop, no newer time event arrives, so the last script is unchanged.
        assertEquals(time, script());

        device.finishStream();
        assertEquals("triggerEvent('stateChange', 'player', 'states.COMPLETE');", script());
    }

    @Test
    public void castPlayerActivatesOnlyCaptionsTheDeviceHas() throws Exception {
        device.selectDevice(new CastDevice("Living Room"));
        cast.load("player", SINTEL, null, null, 0F);
        await(() -> device.getMediaStatus() != null);
        cast.setCaptionTrack(2);
        // Index 2, the srt, has no device track, so nothing is active. Index 1 activates id 1,
        // matching the ids MediaHelper.createTracks gives the first item, and index 0 clears the
        // selection.
        assertArrayEquals(new long[0], device.getMediaStatus().getActiveTrackIds());
        cast.setCaptionTrack(1);
        assertArrayEquals(new long[] {1}, device.getMediaStatus().getActiveTrackIds());
        cast.setCaptionTrack(0);
        assertArrayEquals(new long[0], device.getMediaStatus().getActiveTrackIds());
    }

    @Test
    public void disconnectResumesLocalPlaybackAtTheCastPosition() {
        ShadowVideoView video = shadowOf((VideoView) view.getChildAt(0));
        device.selectDevice(new CastDevice("Living Room"));
        controller.setProvider(1);
        controller.model.position = 42000;
        device.disconnect();
        assertEquals(0, controller.model.providerId);
        await(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        // The 42000 ms survives the round trip: CastAwarePlayer.seek turns 42.0 s back into 42000
        // ms for the view.
        assertEquals(42000, local.getPosition());

        local.pause();
        controller.setProvider(1);
        controller.model.position = 50000;
        device.disconnect();
        // The second hand-over is checked without waiting: the video is started and at 50000 ms at
        // once.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(50000, local.getPosition());
    }

    @Test
    public void loadFailuresAndNewItemsWhileCastingAreReportedToTheWebPlayer() {
        cast.load("player", "https://example.com/media/clip.flv", null, null, 0F);
        // An flv url fails the format check at once, so this error needs no waiting.
        assertEquals("triggerEvent('error', 'player', 'Unable to Cast: Media format is unsupported.');", script());
        cast.load("player", "https://example.com/media/unknown.mp4", null, null, 0F);
        await(() -> script().equals("triggerEvent('error', 'player', 'Loading failed.');"));
        cast.load("player", SINTEL, null, null, 0F);
        String noConnection = "triggerEvent('error', 'player', 'Loading failed: No connection to Chromecast. Try reconnecting.');";
        // With no device selected, the test expects the no-connection error, and -1 for position
        // and duration.
        await(() -> script().equals(noConnection));
        assertEquals(-1, cast.getPosition());
        assertEquals(-1, cast.getDuration());

        // The test calls the package-private dispatcher's callback directly, as the library would.
        cast.castManager.dispatcher.onMediaLoadResult(2103);
        assertEquals(noConnection, script());
        cast.castManager.dispatcher.onMediaLoadResult(2100);
        assertEquals("triggerEvent('error', 'player', '2100 Loading failed. Please try again.');", script());
        cast.castManager.dispatcher.onMediaLoadResult(7);
        assertEquals("triggerEvent('error', 'player', '7 Loading failed. Please try again.');", script());

        controller.setProvider(1);
        controller.model.position = 9000;
        cast.setIndex(1);
        assertEquals(1, controller.model.currentIndex);
        assertEquals(0, controller.model.position);
        // Item 1 has an empty caption list. The change is expected to reset position to 0 and hide
        // the captions icon.
        assertTrue(script().contains(".jw-icon-cc').style.display = 'none'"));
    }

    private String overlayLabel() {
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 of the player view is read as the cast overlay, a group whose first child is the
        // label.
        return ((TextView) ((ViewGroup) view.getChildAt(2)).getChildAt(0)).getText().toString();
    }

    private String script() {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf((WebView) view.getChildAt(1)).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    /**
     * Polls for up to 5 s, running main-looper tasks and yielding so that other threads can
     * progress, and fails with "timed out".
     */
    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
