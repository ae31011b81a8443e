/*
 * Reads the license_key string from the application's manifest meta-data once, in the constructor.
 */
package com.longtailvideo.jwplayer.license;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The licence key, read from the app manifest's meta-data.
 */
public final class LicenseInfo {
    public final String key;

    public LicenseInfo(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        // key stays null when the package lookup fails, the meta-data is missing or the entry is
        // absent.
        this.key = metaData == null ? null : metaData.getString("license_key");
    }
}
