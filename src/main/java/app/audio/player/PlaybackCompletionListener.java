package app.audio.player;

import android.media.MediaPlayer;

// PlaybackCompletionListener — MediaPlayer.OnCompletionListener callback that sets the
// MaskVideoView state to PAUSED and fires its endedListener.
    public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * Fixed at construction, so each listener reports completion for exactly one
         * MaskVideoView.
         */
        public final MaskVideoView player;

        @Override
        public void onCompletion(MediaPlayer mp) {
            
            // The video has completed playback. Set the state to paused.
            player.state = MaskVideoView.PlaybackState.PAUSED;
            
            // Notify any listeners the video has ended.
            if (player.endedListener != null) {
                // The state is set to PAUSED before the notification, so the listener already sees
                // the paused state when it runs.
                player.endedListener.onVideoEnded();
            }
        }

        public PlaybackCompletionListener(MaskVideoView player) {
            this.player = player;
        }
    }
