/*
 * Builds the player view: a VideoView under a WebView, one shared model and cast manager, and a
 * controller holding the local provider at id 0 and the cast provider at id 1. A CastController
 * gets the same model, cast manager and view, is pointed at the controller and listens for
 * playlist item changes. Then setup loads the config's current item into the active provider.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.longtailvideo.jwplayer.analytics.AnalyticsSender;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.analytics.CastStateReporter;
import com.longtailvideo.jwplayer.cast.CastController;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.cast.CastPlayer;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.providers.CastAwarePlayer;
import com.longtailvideo.jwplayer.license.LicenseInfo;

/**
 * The player view: local video under the web player, wired to the providers (0 local, 1 cast),
 * the controller and the cast hand-over.
 */
public class JWPlayerView extends FrameLayout {
    public final PlayerController controller;

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        VideoView videoView = new VideoView(context);
        WebView webView = new WebView(context);
        // Add order fixes the child indices: VideoView is child 0 and WebView child 1, which the
        // tests rely on.
        addView(videoView);
        addView(webView);
        PlayerModel model = new PlayerModel();
        CastManager castManager = new CastManager();
        // Provider order sets the ids that setProvider and getProvider use: 0 is CastAwarePlayer,
        // 1 is CastPlayer.
        controller = new PlayerController(new LicenseInfo(context), model, webView,
                new CastAwarePlayer(videoView, config), new CastPlayer(castManager, config));
        CastController castController = new CastController(context, castManager, model, this,
                new CastStateReporter(), new AnalyticsTracker(new AnalyticsSender()));
        castController.player = controller;
        controller.addOnPlaylistItemListener(castController);
        controller.setup(config);
    }
}
