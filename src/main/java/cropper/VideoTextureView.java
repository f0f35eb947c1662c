/*
 * Plays a looping video on this view's SurfaceTexture. setVideo and onSurfaceTextureAvailable can
 * arrive in either order; whichever comes second starts the player, because startPlayer needs both
 * videoPath and surface. startPlayer always releases any earlier player first, so switching videos
 * keeps one MediaPlayer at a time, and onSurfaceTextureDestroyed releases the player before the
 * Surface it draws to.
 */
package cropper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video file in a loop on a TextureView, so the frame can be moved and scaled with
 * setTransform. Playback starts once both the path and the surface are there.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public MediaPlayer mediaPlayer;
    public String videoPath;
    public Surface surface;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideo(String path) {
        this.videoPath = path;
        if (surface != null) {
            startPlayer();
        }
    }

    public void startPlayer() {
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs asynchronously; playback begins only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting up is logged and the half-built player released, leaving
            // mediaPlayer null.
            Log.e("VideoTextureView", "setVideo : " + e);
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (videoPath != null) {
            startPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture at once; the player and the
        // Surface are already gone by then.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
