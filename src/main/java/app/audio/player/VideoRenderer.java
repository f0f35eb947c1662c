/*
 * Bridges a TextureView's surface lifecycle to a RendererCallback: a Surface wrapping the texture
 * is passed on when it appears and null when it goes away. Each new frame redraws the parent view
 * unless rendering is paused.
 */
package app.audio.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Hands the video surface of a MaskVideoView's TextureView to its callback, and pauses or resumes
 * delivering frames with the activity (onPause/onResume).
 */
public class VideoRenderer implements TextureView.SurfaceTextureListener {
    /**
     * Receives the surface the video frames are drawn into.
     */
    public interface RendererCallback {
        void onSurfaceReady(Surface surface);
    }

    public final RendererCallback callback;
    public final TextureView textureView;
    public Surface surface;
    public boolean paused = false;

    public VideoRenderer(TextureView textureView, RendererCallback callback) {
        this.textureView = textureView;
        this.callback = callback;
        // Registering here means every surface event of this TextureView comes to this object;
        // another listener set on it later would replace it.
        textureView.setSurfaceTextureListener(this);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        // Redraws at once rather than waiting for the next frame to arrive.
        textureView.invalidate();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps the texture each time it becomes available.
        surface = new Surface(surfaceTexture);
        callback.onSurfaceReady(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The callback learns of the loss before the Surface is released, so its user can stop
        // drawing into it first; returning true lets the TextureView release the SurfaceTexture
        // itself.
        callback.onSurfaceReady(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // While paused the new frame is not drawn, so the view keeps the last one shown.
        if (paused) return;
        ((android.view.View) textureView.getParent()).invalidate();
    }
}
