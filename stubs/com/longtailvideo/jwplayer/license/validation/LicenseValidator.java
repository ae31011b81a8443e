package com.longtailvideo.jwplayer.license.validation;

import android.content.Context;
import android.util.Log;

/** Stand-in for the licence service: it grants no feature to any key. */
public final class LicenseValidator {
    private LicenseValidator() {
    }

    public static boolean isEnabled(LicenseFeature feature, String key) {
        return false;
    }

    public static void activate(Context context, LicenseFeature feature, String key) {
        Log.w("LicenseValidator", "Activation of " + feature + " refused");
    }
}
