package com.google.android.gms.cast;

/** Stand-in for the cast SDK's TextTrackStyle: a type the cast callbacks carry, nothing read from it. */
public class TextTrackStyle {
}
