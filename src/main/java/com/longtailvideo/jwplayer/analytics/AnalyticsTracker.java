package com.longtailvideo.jwplayer.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends analytics events and remembers which once-only events it has reported.
 */
public final class AnalyticsTracker {
    /**
     * A plain HashMap, so use from several threads needs outside synchronization.
     */
    public final Map<String, Boolean> reportedEvents = new HashMap<>();
    public final AnalyticsSender sender;

    public AnalyticsTracker(AnalyticsSender sender) {
        this.sender = sender;
    }
}
