/*
 * Groups the listener interfaces for cast callbacks by concern: application, connection, device,
 * error and remote player. CastManager's add methods register implementations of each with its
 * dispatcher.
 */
package com.longtailvideo.jwplayer.cast;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

/**
 * Listener types for the cast events the dispatcher forwards, grouped by what they concern.
 */
public final class CastEvents {
    /**
     * The private constructor keeps this holder of nested interfaces from being instantiated
     * elsewhere.
     */
    private CastEvents() {
    }

    public interface ApplicationListener {
        void onApplicationConnected(String sessionId, boolean wasLaunched);

        void onApplicationConnectionFailed(int errorCode);

        void onApplicationStopFailed(int errorCode);

        void onApplicationDisconnected(int errorCode);

        void onApplicationStatusChanged(String appStatus);
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onDisconnected();

        void onConnectionFailed();

        void onConnectivityRecovered();
    }

    public interface DeviceListener {
        void onCastDeviceDetected(MediaRouter.RouteInfo info);

        void onCastAvailabilityChanged(boolean castPresent);

        void onDeviceSelected(CastDevice device);
    }

    public interface ErrorListener {
        void onFailed(int resourceId, int statusCode);
    }

    public interface PlayerListener {
        /**
         * The tests feed status codes in here through the dispatcher and expect matching error
         * scripts in the web player.
         */
        void onMediaLoadResult(int statusCode);

        void onRemoteMediaPlayerStatusUpdated();

        void onRemoteMediaPlayerMetadataUpdated();

        void onVolumeChanged(double volumeLevel, boolean isMute);
    }
}
