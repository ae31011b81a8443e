package com.google.android.gms.cast;

import android.os.SystemClock;

/** Stand-in for the cast SDK's RemoteMediaPlayer: the stream clock on the device, in ms. */
public class RemoteMediaPlayer {
    private long position;
    private long playingSince = -1;
    private long duration;

    public synchronized long getApproximateStreamPosition() {
        return playingSince < 0 ? position : position + SystemClock.uptimeMillis() - playingSince;
    }

    public synchronized long getStreamDuration() {
        return duration;
    }

    /**
     * setStreamDuration and moveTo exist only in this stub, where they drive its clock.
     */
    public synchronized void setStreamDuration(long duration) {
        this.duration = duration;
    }

    public synchronized void moveTo(long position, boolean playing) {
        this.position = position;
        this.playingSince = playing ? SystemClock.uptimeMillis() : -1;
    }
}
