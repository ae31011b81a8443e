package com.google.android.gms.cast;

/** Stand-in for the cast SDK's ApplicationMetadata: a type the cast callbacks carry, nothing read from it. */
public class ApplicationMetadata {
}
