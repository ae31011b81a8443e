/*
 * Pairs an event name with parameters in a LinkedHashMap, so they keep insertion order and a
 * repeated key replaces its value.
 */
package com.longtailvideo.jwplayer.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: a name and its parameters.
 */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
