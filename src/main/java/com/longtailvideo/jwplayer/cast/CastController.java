/*
 * Hands playback between a player's local provider (slot 0) and a cast provider (slot 1, used as a
 * CastPlayer) as cast sessions start and end, and shows an overlay naming the cast device. The
 * constructor registers the instance with the CastManager for device, application, connection,
 * error and player events. Calls run in order: onDeviceSelected stores the device and the local
 * position, onApplicationConnected stops local playback, loads the media remotely from that
 * position and swaps to slot 1, and onDisconnected swaps back and resumes locally. Load results
 * and remote idle states reach the web player as triggerEvent scripts.
 */
package com.longtailvideo.jwplayer.cast;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.analytics.AnalyticsEvent;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.analytics.CastStateReporter;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.providers.BasePlayer;
import com.longtailvideo.jwplayer.core.providers.CastAwarePlayer;
import com.longtailvideo.jwplayer.core.providers.CastPlaybackTask;
import com.longtailvideo.jwplayer.core.timers.ProgressTimer;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.LicenseInfo;
import com.longtailvideo.jwplayer.license.validation.LicenseFeature;
import com.longtailvideo.jwplayer.license.validation.LicenseValidator;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Iterator;
import java.util.List;

public final class CastController implements CastEvents.ApplicationListener, CastEvents.ConnectionListener, CastEvents.DeviceListener, CastEvents.ErrorListener, CastEvents.PlayerListener, VideoPlayerEvents.OnPlaylistItemListener {
    /**
     * Set to true once the remote load and provider swap succeed, and back to false when the local
     * provider is restored on disconnect.
     */
    private final CastStateReporter playerStats;
    /**
     * Used only to send the one-time "sc" analytics event on the first application connection.
     */
    private final AnalyticsTracker eventTracker;
    private Context context;
    private CastDevice selectedDevice;
    /**
     * Source of the cast callbacks this controller handles, and target of its remote media loads
     * and disconnects.
     */
    public CastManager castManager;
    private PlayerModel playerModel;
    /**
     * Local position captured in onDeviceSelected, truncated to int, and passed as the start
     * position of the remote load.
     */
    private int startPosition;

    /**
     * Not set by the constructor; the callbacks with bodies dereference it, so it must be assigned
     * before the first cast event arrives.
     */
    public PlayerController player;

    private JWPlayerView playerView;
    /**
     * Local provider captured on device selection or connection; its id is copied onto the cast
     * provider and used when reporting an unsupported-media error.
     */
    private CastAwarePlayer localPlayer;
    /**
     * Built lazily the first time it is shown and reused for every later session.
     */
    private RelativeLayout castOverlay;
    private TextView castLabel;


    public CastController(Context context, CastManager castManager, PlayerModel playerModel, JWPlayerView playerView, CastStateReporter stats, AnalyticsTracker tracker) {
        this.context = context;
        this.castManager = castManager;
        this.playerModel = playerModel;
        this.playerView = playerView;
        this.playerStats = stats;
        this.eventTracker = tracker;

        castManager.addPlayerListener(this);
        castManager.addErrorListener(this);
        castManager.addDeviceListener(this);
        castManager.addApplicationListener(this);
        castManager.addConnectionListener(this);
    }

    @Override
    public final void onApplicationConnected(final String sessionId, final boolean wasLaunched) {
        LicenseInfo licenseInfo = player.licenseInfo;
        // Ends the cast session when the license key does not enable the casting feature.
        if (!LicenseValidator.isEnabled(LicenseFeature.CASTING, licenseInfo.key)) {
            castManager.disconnect();
        }

        LicenseValidator.activate(context, LicenseFeature.CASTING, licenseInfo.key);

        // Sends the "sc" event at most once per tracker: the reportedEvents entry, absent or false
        // at first, is set to true right after sending.
        if (this.eventTracker.reportedEvents.get("sc") == null || !this.eventTracker.reportedEvents.get("sc")) {
            AnalyticsEvent event = new AnalyticsEvent("sc");
            event.addParam("cd", "0");
            this.eventTracker.sender.send(event);
            this.eventTracker.reportedEvents.put("sc", true);
        }

        // Only a provider implementing CastAwarePlayer is handed off; any other provider leads to
        // no remote load, only the overlay.
        BasePlayer provider = player.getProvider(player.model.providerId);
        if (provider instanceof CastAwarePlayer) {
            this.localPlayer = (CastAwarePlayer)provider;
            boolean playing = false;
            // Playback counts as active while PLAYING or BUFFERING; in that case the local player
            // is stopped and the remote load is asked to autoplay, so both do not play at once.
            if (this.playerModel.state == PlayerState.PLAYING || this.playerModel.state == PlayerState.BUFFERING) {
                this.localPlayer.stop();
                playing = true;
            }

            try {
                // A config with its own single file loads with index -1; otherwise the current
                // playlist index is loaded and the caption button is hidden when that item has no
                // supported track.
                if (this.player.config.getFile() != null) {
                    this.castManager.loadMedia(this.player.config, playing, this.startPosition, -1);
                } else {
                    this.castManager.loadMedia(this.player.config, playing, this.startPosition, this.playerModel.currentIndex);
                    this.hideUnsupportedCaptions(this.playerModel.getItemAt(this.playerModel.currentIndex));
                }

                // Provider 1 is selected only after loadMedia returns without throwing, so a
                // failed load leaves the local provider in place.
                this.player.setProvider(1);
                if (playing) {
                    CastPlayer castPlayer = (CastPlayer)this.player.getProvider(1);
                    // The timer may have been cleared by an earlier pause or stop, so it is
                    // recreated before being started.
                    if (castPlayer.progressTimer == null) {
                        castPlayer.progressTimer = new ProgressTimer(castPlayer.controller, castPlayer);
                    }

                    castPlayer.progressTimer.start();
                }
                this.playerStats.setCasting(true);
            } catch (UnsupportedMediaException exception) {
                this.player.reportError(this.localPlayer.id, "Unable to Cast: Unsupported Media.", exception);
            } catch (TransientNetworkDisconnectionException | NoConnectionException exception) {
                this.castManager.disconnect();
            }
        }

        // The overlay is shown whichever branch ran above, including when no remote load happened.
        this.setCastOverlayVisible(true);
    }

    @Override
    public final void onApplicationConnectionFailed(final int errorCode) {
    }

    @Override
    public final void onApplicationStopFailed(final int errorCode) {
    }

    @Override
    public final void onApplicationDisconnected(final int errorCode) {
    }

    @Override
    public final void onApplicationStatusChanged(final String appStatus) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onConnectionSuspended(final int cause) {
    }

    @Override
    public final void onDisconnected() {
        // Runs only while a non-local provider is active, so a disconnect without an earlier
        // handoff changes nothing.
        if (this.player.model.providerId != 0) {
            this.setCastOverlayVisible(false);
            // Captured before the provider swap and re-setup so the local player can resume where
            // casting stopped.
            long position = this.playerModel.position;
            this.player.setProvider(0);
            this.player.setup(this.player.config);
            CastAwarePlayer currentProvider = (CastAwarePlayer)this.player.getProvider(0);
            // An existing playback task is resumed at that position; otherwise a new
            // CastPlaybackTask is started on a fresh thread.
            if (currentProvider.playbackTask != null) {
                currentProvider.playbackTask.resume(position);
            } else {
                new Thread(new CastPlaybackTask(currentProvider, position)).start();
            }
            this.playerStats.setCasting(false);
        }
    }

    @Override
    public final void onConnectionFailed() {
    }

    @Override
    public final void onConnectivityRecovered() {
    }

    @Override
    public final void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
    }

    @Override
    public final void onCastAvailabilityChanged(final boolean castPresent) {
    }

    @Override
    public final void onDeviceSelected(final CastDevice device) {
        // Stored for the overlay label, which onApplicationConnected builds later, so this
        // callback has to run first.
        this.selectedDevice = device;
        // Falls back to provider 0 when no local provider was captured yet.
        if (this.localPlayer == null) {
            this.localPlayer = (CastAwarePlayer)this.player.getProvider(0);
        }

        // Start position for the next remote load, narrowed from long to int.
        this.startPosition = (int)this.localPlayer.getPosition();
        BasePlayer provider = this.player.getProvider(1);
        // The cast provider takes the local provider's id, so events it triggers and errors
        // reported against it carry the same player id.
        if (provider.id == null || !provider.id.equals(this.localPlayer.id)) {
            provider.id = this.localPlayer.id;
        }

    }

    @Override
    public final void onFailed(final int resourceId, final int statusCode) {
    }

    @Override
    public final void onMediaLoadResult(final int statusCode) {
        // Status 0 announces the loaded item; 2100 is logged and then falls through into the
        // generic error report; any other unlisted code also reports an error; 2103 is matched and
        // ignored.
        switch(statusCode) {
            case 0: {
                CastPlayer castPlayer = (CastPlayer)this.player.getProvider(1);
                // The event is sent only once the cast provider has an id, which onDeviceSelected
                // assigns.
                if (castPlayer.id != null) {
                    RemoteMediaPlayer remoteMediaPlayer = castPlayer.castManager.videoCastManager.getRemoteMediaPlayer();
                    // Position and duration are sent in whole seconds, so 83500 ms becomes 83.
                    String script = "triggerEvent('itemLoaded', '" + castPlayer.id + "', "
                            + remoteMediaPlayer.getApproximateStreamPosition() / 1000L + ", "
                            + remoteMediaPlayer.getStreamDuration() / 1000L + ");";
                    castPlayer.controller.executeScript(script);
                }
                break;
            }
            case 2100:
                Log.e("CastController", "RemoteMediaPlayer LoadResult: FAILED");
            default:
                this.player.reportError(this.player.getProvider(1).id, statusCode + " Loading failed. Please try again.", null);
                break;
            case 2103:
        }

    }

    @Override
    public final void onRemoteMediaPlayerStatusUpdated() {
        MediaStatus mediaStatus = this.castManager.videoCastManager.getMediaStatus();
        switch(mediaStatus.getPlayerState()) {
            // Only an idle player that finished its media is turned into a COMPLETE state event;
            // all other statuses are ignored.
            case MediaStatus.PLAYER_STATE_IDLE:
                switch(mediaStatus.getIdleReason()) {
                    case MediaStatus.IDLE_REASON_FINISHED:
                        CastPlayer castPlayer = (CastPlayer)this.player.getProvider(1);
                        castPlayer.controller.executeScript("triggerEvent('stateChange', '" + castPlayer.id + "', 'states.COMPLETE');");
                        break;
                }
        }
    }

    @Override
    public final void onRemoteMediaPlayerMetadataUpdated() {
    }

    @Override
    public final void onVolumeChanged(final double volumeLevel, final boolean isMute) {
    }

    @Override
    public final void onPlaylistItem(int index, PlaylistItem item) {
        // Resets the player on every item change; caption support is checked only while provider 1
        // is active.
        this.player.reset();
        if (this.player.model.providerId == 1) {
            this.hideUnsupportedCaptions(item);
        }
    }

    /**
     * Adds or removes a full-size overlay on the player view holding a white label that names the
     * selected device.
     */
    private void setCastOverlayVisible(boolean visible) {
        if (visible) {
            if (this.castOverlay == null) {
                this.castOverlay = new RelativeLayout(this.playerView.getContext());
                this.castOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                this.castLabel = new TextView(this.playerView.getContext());
                this.castLabel.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelParams.addRule(RelativeLayout.ALIGN_TOP);
                // The label sits a seventh of the view height from the top, so a 700 px view gives
                // a 100 px margin.
                labelParams.setMargins(0, this.playerView.getHeight() / 7, 0, 0);
                this.castLabel.setLayoutParams(labelParams);
                // The label is attached only if the view is taller than 100 px when the overlay is
                // first built; later calls never attach it.
                if (this.playerView.getHeight() > 100) {
                    this.castOverlay.addView(this.castLabel);
                }
            }

            // Reads selectedDevice, which onDeviceSelected sets.
            this.castLabel.setText("Casting to: " + this.selectedDevice.getFriendlyName());
            // addView rejects a view that already has a parent, so the overlay is removed first;
            // re-adding also places it above the other children.
            this.playerView.removeView(this.castOverlay);
            this.playerView.addView(this.castOverlay);
        } else {
            this.playerView.removeView(this.castOverlay);
        }

    }

    /**
     * Hides the player's caption button unless the item has at least one track whose file
     * MediaHelper accepts; a null or empty track list hides it, while a null item leaves it
     * unchanged.
     */
    private void hideUnsupportedCaptions(PlaylistItem item) {
        if (item != null) {
            boolean hideCaptions = true;
            List<Caption> captions = item.getTracks();
            if (captions != null) {
                Iterator<Caption> iterator = captions.iterator();

                while(iterator.hasNext()) {
                    Caption caption = iterator.next();
                    if (MediaHelper.isSupportedTrack(caption.getFile())) {
                        hideCaptions = false;
                        break;
                    }
                }
            }

            if (hideCaptions) {
                this.player.executeScript("document.querySelector('.jw-controlbar .jw-icon-cc').style.display = 'none';");
            }
        }

    }
}
