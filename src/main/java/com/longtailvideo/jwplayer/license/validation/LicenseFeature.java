package com.longtailvideo.jwplayer.license.validation;

/**
 * Features a licence may grant.
 */
public enum LicenseFeature {
    /**
     * CASTING is the only feature this enum lists.
     */
    CASTING
}
