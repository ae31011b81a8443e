package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: a type the cast callbacks carry, nothing read from it. */
public class ConnectionResult {
}
