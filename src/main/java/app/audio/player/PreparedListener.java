package app.audio.player;

import android.media.MediaPlayer;

// PreparedListener — MediaPlayer.OnPreparedListener callback that signals when a new
// data source has been prepared; delegates to player.startPlayback().
    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        public final MaskVideoView player;

        public PreparedListener(MaskVideoView player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as preparation completes. The MediaPlayer argument is not
            // used, and startPlayback drives the player's own instance.
            player.prepared = true;
            player.startPlayback();
        }
    }
