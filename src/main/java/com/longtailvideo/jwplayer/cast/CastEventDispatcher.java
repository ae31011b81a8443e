/*
 * Receives the cast companion library's VideoCastConsumer callbacks and relays each handled one to
 * every listener in the matching CastEvents set, often with fewer arguments. The sets are
 * CopyOnWriteArraySets, so each loop walks a snapshot: a listener may register or unregister
 * during dispatch without a ConcurrentModificationException, and adding the same listener twice
 * keeps one copy. Callbacks with no matching listener method have empty bodies and their events
 * are dropped.
 */
package com.longtailvideo.jwplayer.cast;

import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CastEventDispatcher implements VideoCastConsumer {
    /**
     * Package-private, so code in the same package can add and remove listeners directly; the five
     * sets are independent, and an object placed in several receives each of those kinds.
     */
    Set<CastEvents.DeviceListener> deviceListeners = new CopyOnWriteArraySet<>();
    Set<CastEvents.ApplicationListener> applicationListeners = new CopyOnWriteArraySet<>();
    Set<CastEvents.ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    Set<CastEvents.PlayerListener> playerListeners = new CopyOnWriteArraySet<>();
    Set<CastEvents.ErrorListener> errorListeners = new CopyOnWriteArraySet<>();

    public CastEventDispatcher() {
    }

    /**
     * The application metadata is dropped; listeners receive only the session id and the launch
     * flag.
     */
    @Override
    public final void onApplicationConnected(final ApplicationMetadata applicationMetadata, final String sessionId, final boolean wasLaunched) {
        for(CastEvents.ApplicationListener listener : this.applicationListeners) {
            listener.onApplicationConnected(sessionId, wasLaunched);
        }

    }

    @Override
    public final void onApplicationConnectionFailed(final int errorCode) {
        for(CastEvents.ApplicationListener listener : this.applicationListeners) {
            listener.onApplicationConnectionFailed(errorCode);
        }

    }

    @Override
    public final void onApplicationStopFailed(final int errorCode) {
        for(CastEvents.ApplicationListener listener : this.applicationListeners) {
            listener.onApplicationStopFailed(errorCode);
        }

    }

    @Override
    public final void onApplicationStatusChanged(final String appStatus) {
        for(CastEvents.ApplicationListener listener : this.applicationListeners) {
            listener.onApplicationStatusChanged(appStatus);
        }

    }

    /**
     * Volume changes go to player listeners, not application listeners.
     */
    @Override
    public final void onVolumeChanged(final double volumeLevel, final boolean isMute) {
        for(CastEvents.PlayerListener listener : this.playerListeners) {
            listener.onVolumeChanged(volumeLevel, isMute);
        }

    }

    @Override
    public final void onApplicationDisconnected(final int errorCode) {
        for(CastEvents.ApplicationListener listener : this.applicationListeners) {
            listener.onApplicationDisconnected(errorCode);
        }

    }

    @Override
    public final void onRemoteMediaPlayerMetadataUpdated() {
        for(CastEvents.PlayerListener listener : this.playerListeners) {
            listener.onRemoteMediaPlayerMetadataUpdated();
        }

    }

    @Override
    public final void onRemoteMediaPlayerStatusUpdated() {
        for(CastEvents.PlayerListener listener : this.playerListeners) {
            listener.onRemoteMediaPlayerStatusUpdated();
        }

    }

    /**
     * This callback and the data-message and text-track callbacks after it have no listener
     * method, so their events are dropped.
     */
    @Override
    public final void onNamespaceRemoved() {
    }

    @Override
    public final void onDataMessageSendFailed(final int errorCode) {
    }

    @Override
    public final void onDataMessageReceived(final String message) {
    }

    @Override
    public final void onTextTrackStyleChanged(final TextTrackStyle textTrackStyle) {
    }

    @Override
    public final void onTextTrackEnabledChanged(final boolean isEnabled) {
    }

    @Override
    public final void onTextTrackLocaleChanged(final Locale locale) {
    }

    @Override
    public final void onMediaLoadResult(final int statusCode) {
        for(CastEvents.PlayerListener listener : this.playerListeners) {
            listener.onMediaLoadResult(statusCode);
        }

    }

    /**
     * Queue, preload and upcoming-item callbacks are likewise dropped.
     */
    @Override
    public final void onMediaQueueUpdated(final List<MediaQueueItem> queueItems, final MediaQueueItem item, final int repeatMode, final boolean shuffle) {
    }

    @Override
    public final void onRemoteMediaPreloadStatusUpdated(final MediaQueueItem item) {
    }

    @Override
    public final void onUpcomingPlayClicked(final View view, final MediaQueueItem item) {
    }

    @Override
    public final void onUpcomingStopClicked(final View view, final MediaQueueItem item) {
    }

    @Override
    public final void onMediaQueueOperationResult(final int operationId, final int statusCode) {
    }

    @Override
    public final void onConnected() {
        for(CastEvents.ConnectionListener listener : this.connectionListeners) {
            listener.onConnected();
        }

    }

    @Override
    public final void onConnectionSuspended(final int cause) {
        for(CastEvents.ConnectionListener listener : this.connectionListeners) {
            listener.onConnectionSuspended(cause);
        }

    }

    @Override
    public final void onDisconnected() {
        for(CastEvents.ConnectionListener listener : this.connectionListeners) {
            listener.onDisconnected();
        }

    }

    /**
     * The disconnection reason is not forwarded; connection listeners only see onDisconnected.
     */
    @Override
    public final void onDisconnectionReason(final int reason) {
    }

    /**
     * The ConnectionResult is dropped; listeners only learn that the connection failed.
     */
    @Override
    public final void onConnectionFailed(final ConnectionResult result) {
        for(CastEvents.ConnectionListener listener : this.connectionListeners) {
            listener.onConnectionFailed();
        }

    }

    @Override
    public final void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
        for(CastEvents.DeviceListener listener : this.deviceListeners) {
            listener.onCastDeviceDetected(info);
        }

    }

    @Override
    public final void onCastAvailabilityChanged(final boolean castPresent) {
        for(CastEvents.DeviceListener listener : this.deviceListeners) {
            listener.onCastAvailabilityChanged(castPresent);
        }

    }

    /**
     * Route removals are not forwarded to device listeners.
     */
    public final void onRouteRemoved(final MediaRouter.RouteInfo info) {
    }

    @Override
    public final void onConnectivityRecovered() {
        for(CastEvents.ConnectionListener listener : this.connectionListeners) {
            listener.onConnectivityRecovered();
        }

    }

    /**
     * UI visibility and reconnection status changes are dropped.
     */
    @Override
    public final void onUiVisibilityChanged(final boolean visible) {
    }

    @Override
    public final void onReconnectionStatusChanged(final int status) {
    }

    /**
     * Forwards only the device and drops the route info.
     */
    @Override
    public final void onDeviceSelected(final CastDevice device, final MediaRouter.RouteInfo info) {
        for(CastEvents.DeviceListener listener : this.deviceListeners) {
            listener.onDeviceSelected(device);
        }

    }

    /**
     * Error listeners receive the resource id and status code unchanged.
     */
    @Override
    public final void onFailed(final int resourceId, final int statusCode) {
        for(CastEvents.ErrorListener listener : this.errorListeners) {
            listener.onFailed(resourceId, statusCode);
        }

    }
}
