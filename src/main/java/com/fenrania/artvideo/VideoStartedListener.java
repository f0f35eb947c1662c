package com.fenrania.artvideo;

import app.audio.player.MaskVideoView;

/**
 * Holds its activity but takes no action when playback starts.
 */
public class VideoStartedListener implements MaskVideoView.OnVideoStartedListener {
    public final MainActivity activity;

    public VideoStartedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
    }
}
