package com.longtailvideo.jwplayer.core.timers;

import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.providers.BasePlayer;

/**
 * Once a second on the main looper, puts the provider's position into the model and sends a
 * 'time' event with position and duration in seconds.
 */
public final class ProgressTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerController controller;
    private final BasePlayer provider;

    public ProgressTimer(PlayerController controller, BasePlayer provider) {
        this.controller = controller;
        this.provider = provider;
    }

    public void start() {
        // Removing first keeps repeated start calls from stacking extra ticks.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Reposted before the work, so the one-second cadence continues.
        handler.postDelayed(this, 1000);
        long position = provider.getPosition();
        // A negative position is skipped: the model is not updated and no event is sent. A
        // position of 7000 ms with a duration of 60000 ms is sent as 7.0, 60.0.
        if (position >= 0) {
            controller.model.position = position;
            controller.executeScript("triggerEvent('time', '" + provider.id + "', " + position / 1000.0 + ", " + provider.getDuration() / 1000.0 + ");");
        }
    }
}
