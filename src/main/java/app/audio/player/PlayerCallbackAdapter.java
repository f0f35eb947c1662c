package app.audio.player;

// PlayerCallbackAdapter — RendererCallback bridge carrying a single reference to MaskVideoView.
    public class PlayerCallbackAdapter implements VideoRenderer.RendererCallback {
        /**
         * Assigned once in the constructor, so each adapter is tied to a single MaskVideoView.
         */
        public final MaskVideoView player;

        public PlayerCallbackAdapter(MaskVideoView player) {
            this.player = player;
        }

        @Override
        public void onSurfaceReady(android.view.Surface surface) {
            player.setSurface(surface);
        }
    }
