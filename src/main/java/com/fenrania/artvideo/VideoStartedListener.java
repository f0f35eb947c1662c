/*
 * Forwards MaskVideoView's playback-start callback to the UI thread by posting an app.core
 * ShowViewRunnable built with this listener, which keeps the MainActivity it was constructed for.
 */
package com.fenrania.artvideo;

import app.audio.player.MaskVideoView;

/**
 * Shows the activity's backImage when playback starts.
 */
public class VideoStartedListener implements MaskVideoView.OnVideoStartedListener {
    public final MainActivity activity;

    public VideoStartedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        activity.runOnUiThread(new app.core.ShowViewRunnable(this));
    }
}
