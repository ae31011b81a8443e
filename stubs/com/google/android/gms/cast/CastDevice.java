package com.google.android.gms.cast;

/** Stand-in for the cast SDK's CastDevice: a receiver known by its friendly name. */
public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
