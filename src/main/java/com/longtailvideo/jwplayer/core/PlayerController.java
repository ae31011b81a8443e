/*
 * Owns the provider array, indexed by the id kept in the shared model, and links each provider
 * back to itself. setup records the config, puts its playlist into the model and loads the current
 * item into the active provider. setIndex moves the model's place and tells the playlist-item
 * listeners. Every script for the web player goes through executeScript, which runs it on the main
 * looper.
 */
package com.longtailvideo.jwplayer.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.providers.BasePlayer;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.LicenseInfo;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Joins the model, the providers and the web player: switches the active provider, loads the
 * current item into it and sends events to the web player as scripts.
 */
public final class PlayerController {
    private static final String PLAYER_ID = "player";

    public final LicenseInfo licenseInfo;
    public final PlayerModel model;
    public PlayerConfig config;
    private final WebView webView;
    private final BasePlayer[] providers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<VideoPlayerEvents.OnPlaylistItemListener> playlistItemListeners = new CopyOnWriteArraySet<>();

    public PlayerController(LicenseInfo licenseInfo, PlayerModel model, WebView webView, BasePlayer... providers) {
        this.licenseInfo = licenseInfo;
        this.model = model;
        this.webView = webView;
        this.providers = providers;
        for (BasePlayer provider : providers) {
            // BasePlayer's play, pause, seek and index methods dereference controller, so a
            // provider must pass through here before it is used.
            provider.controller = this;
        }
    }

    public BasePlayer getProvider(int id) {
        return providers[id];
    }

    public void setProvider(int id) {
        // Only records the id; nothing is loaded or stopped until a caller such as setup reads it.
        model.providerId = id;
    }

    public void setup(PlayerConfig config) {
        this.config = config;
        model.playlist = config.getPlaylist();
        BasePlayer provider = getProvider(model.providerId);
        PlaylistItem item = model.getItemAt(model.currentIndex);
        // No item means an empty playlist, as in a single-file config, or a current index out of
        // range. In that case the config's own file and image are loaded.
        if (item == null) {
            provider.load(PLAYER_ID, config.getFile(), null, config.getImage(), 0F);
            return;
        }
        String url = item.getFile();
        String format = null;
        for (MediaSource source : item.getSources()) {
            // The first source the provider accepts wins and supplies the format. An item with its
            // own file keeps format null.
            if (url == null && provider.isSupported(source)) {
                url = source.getFile();
                format = source.getType();
            }
        }
        provider.load(PLAYER_ID, url, format, item.getImage(), 0F);
    }

    public void reset() {
        model.position = 0;
        model.state = PlayerState.IDLE;
    }

    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    public void setIndex(int index) {
        // The same index does nothing, so listeners hear only real changes. They may get a null
        // item when the index is out of range.
        if (index != model.currentIndex) {
            model.currentIndex = index;
            for (VideoPlayerEvents.OnPlaylistItemListener listener : playlistItemListeners) {
                listener.onPlaylistItem(index, model.getItemAt(index));
            }
        }
    }

    public void reportError(String playerId, String message, Exception exception) {
        Log.e("PlayerController", message, exception);
        executeScript("triggerEvent('error', '" + playerId + "', '" + message + "');");
    }

    public void executeScript(final String script) {
        // Posting to the main looper lets callers on any thread send scripts.
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
