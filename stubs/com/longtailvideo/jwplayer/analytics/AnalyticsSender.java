package com.longtailvideo.jwplayer.analytics;

import android.util.Log;

/** Stand-in for the analytics service: writes each event to the Android log. */
public class AnalyticsSender {
    public void send(AnalyticsEvent event) {
        Log.i("AnalyticsSender", event.name + " " + event.params);
    }
}
