package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.Locale;

/** Stand-in for the cast companion library's VideoCastConsumer: the callbacks of a cast session. */
public interface VideoCastConsumer {
    void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, boolean wasLaunched);

    void onApplicationConnectionFailed(int errorCode);

    void onApplicationStopFailed(int errorCode);

    void onApplicationStatusChanged(String appStatus);

    void onVolumeChanged(double volumeLevel, boolean isMute);

    void onApplicationDisconnected(int errorCode);

    void onRemoteMediaPlayerMetadataUpdated();

    void onRemoteMediaPlayerStatusUpdated();

    void onNamespaceRemoved();

    void onDataMessageSendFailed(int errorCode);

    void onDataMessageReceived(String message);

    void onTextTrackStyleChanged(TextTrackStyle textTrackStyle);

    void onTextTrackEnabledChanged(boolean isEnabled);

    void onTextTrackLocaleChanged(Locale locale);

    void onMediaLoadResult(int statusCode);

    void onMediaQueueUpdated(List<MediaQueueItem> queueItems, MediaQueueItem item, int repeatMode, boolean shuffle);

    void onRemoteMediaPreloadStatusUpdated(MediaQueueItem item);

    void onUpcomingPlayClicked(View view, MediaQueueItem item);

    void onUpcomingStopClicked(View view, MediaQueueItem item);

    void onMediaQueueOperationResult(int operationId, int statusCode);

    /**
     * In the library, onConnected and the callbacks after it are inherited from BaseCastConsumer,
     * which VideoCastConsumer extends; this stub puts all of them in one interface.
     */
    void onConnected();

    void onConnectionSuspended(int cause);

    void onDisconnected();

    void onDisconnectionReason(int reason);

    void onConnectionFailed(ConnectionResult result);

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onCastAvailabilityChanged(boolean castPresent);

    void onConnectivityRecovered();

    void onUiVisibilityChanged(boolean visible);

    void onReconnectionStatusChanged(int status);

    void onFailed(int resourceId, int statusCode);

    void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo info);
}
