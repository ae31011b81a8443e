package com.google.android.libraries.cast.companionlibrary.cast;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the cast companion library's VideoCastManager and the cast device behind it: keeps
 * the session and the loaded stream in memory. Calls made while no device is connected throw
 * NoConnectionException. selectDevice, launchApplication, setStreamDuration and finishStream act
 * in the place of the user and the receiver.
 */
public class VideoCastManager {
    private final Set<VideoCastConsumer> consumers = new CopyOnWriteArraySet<>();
    private volatile boolean connected;
    private volatile MediaInfo media;
    private volatile RemoteMediaPlayer remoteMediaPlayer;
    private volatile int playerState;
    private volatile int idleReason;
    private volatile long[] activeTracks = new long[0];

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.add(consumer);
    }

    public void selectDevice(CastDevice device) {
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDeviceSelected(device, new MediaRouter.RouteInfo());
        }
        connected = true;
        for (VideoCastConsumer consumer : consumers) {
            consumer.onConnected();
        }
    }

    public void launchApplication() throws NoConnectionException {
        checkConnectivity();
        String sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumer consumer : consumers) {
            consumer.onApplicationConnected(new ApplicationMetadata(), sessionId, true);
        }
    }

    public void setStreamDuration(long durationMs) {
        remoteMediaPlayer.setStreamDuration(durationMs);
    }

    public void finishStream() {
        remoteMediaPlayer.moveTo(remoteMediaPlayer.getStreamDuration(), false);
        update(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
    }

    public void loadMedia(MediaInfo info, boolean autoPlay, int positionMs) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        RemoteMediaPlayer player = new RemoteMediaPlayer();
        player.moveTo(positionMs, autoPlay);
        activeTracks = new long[0];
        remoteMediaPlayer = player;
        media = info;
        update(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, 0);
        for (VideoCastConsumer consumer : consumers) {
            // The load finishes inside this call, and consumers always get status 0; the library
            // sends the request to the receiver and reports the receiver's result later.
            consumer.onMediaLoadResult(0);
        }
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        move(true, MediaStatus.PLAYER_STATE_PLAYING, 0);
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        move(false, MediaStatus.PLAYER_STATE_PAUSED, 0);
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        move(false, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
    }

    public void seek(int positionMs) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        remoteMediaPlayer.moveTo(positionMs, playerState == MediaStatus.PLAYER_STATE_PLAYING);
        update(playerState, idleReason);
    }

    public void setActiveTracks(long[] trackIds) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        // The ids are only kept for getMediaStatus, and no status callback fires; the library
        // sends them to the receiver instead.
        activeTracks = trackIds;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media != null && playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public RemoteMediaPlayer getRemoteMediaPlayer() {
        return remoteMediaPlayer;
    }

    public MediaStatus getMediaStatus() {
        return media == null ? null : new MediaStatus(playerState, idleReason, activeTracks);
    }

    public void disconnect() {
        connected = false;
        media = null;
        remoteMediaPlayer = null;
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDisconnected();
        }
    }

    private void move(boolean playing, int state, int reason) throws CastException, NoConnectionException {
        checkConnectivity();
        RemoteMediaPlayer player = remoteMediaPlayer;
        if (player == null) {
            throw new CastException("No media is loaded");
        }
        player.moveTo(player.getApproximateStreamPosition(), playing);
        update(state, reason);
    }

    private void update(int state, int reason) {
        playerState = state;
        idleReason = reason;
        for (VideoCastConsumer consumer : consumers) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }

    private void checkConnectivity() throws NoConnectionException {
        if (!connected) {
            throw new NoConnectionException("No cast device is connected");
        }
    }
}
