package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/** Stand-in for the cast companion library's TransientNetworkDisconnectionException. */
public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
