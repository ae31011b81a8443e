/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package com.jwplayer.opensourcedemo;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
