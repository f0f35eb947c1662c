/*
 * Shows either a still image or a looping video in one frame, with a PhotoImageView and a
 * PlayerVideoView stacked on top of each other, both filling it and centered. The image setters
 * hide the video view, and setVideoPath hides the image view, so only one is visible at a time.
 * setVideoPath reads the file's frame size into videoWidth and videoheight, which
 * getBitmapPositionInsideVideoView later compares. get_Image turns on the image view's drawing
 * cache, and get_Image_end turns it off, so callers pair them in that order.
 */
package sticker.fenrania.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.PhotoImageView;
import app.res.PlayerVideoView;

import java.io.File;

public class CenterView extends FrameLayout {
    public PhotoImageView imageView;
    /**
     * Set only by setVideoPath, and before the empty-file check, so it keeps the path even when
     * that file was just deleted.
     */
    public String videoPath;
    /**
     * Width as displayed, after rotation is applied; stays 0 until setVideoPath reads metadata.
     */
    public int videoWidth;
    public PlayerVideoView videoView;
    /**
     * Height as displayed, paired with videoWidth; when both are 0 the width branch of
     * getBitmapPositionInsideVideoView is taken.
     */
    public int videoheight;

    /**
     * The null check means this is a no-op if there is no video view.
     */
    public void stopVideoPlayback() {
        PlayerVideoView playerVideoView = this.videoView;
        if (playerVideoView != null) {
            playerVideoView.stopPlayback();
        }
    }

    public CenterView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CenterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public CenterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context, attributeSet);
    }

    /**
     * Both child views get the constructor's attribute set, and one shared layout-params object
     * sizes them both to fill the frame.
     */
    public final void initViews(Context context, AttributeSet attributeSet) {
        this.imageView = new PhotoImageView(context, attributeSet);
        this.videoView = new PlayerVideoView(context, attributeSet);
        LayoutInflater.from(context).inflate(LayoutIds.videoview, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // Index 0 is drawn first, so the image lies beneath the video.
        addView(this.imageView, 0, layoutParams);
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 1 puts the video above the image; visibility, not order, decides which one is
        // seen.
        addView(this.videoView, 1, layoutParams);
    }

    /**
     * Returns {left, top, shownWidth, shownHeight, intrinsicWidth, intrinsicHeight}, all zeros
     * when there is no drawable. Matrix entries 0 and 4 are the x and y scales. Offsets assume
     * centered content and ignore the matrix translation. Example: a 400x300 drawable at scale 2
     * shows at 800x600, and in a 1000x800 view that gives left 100 and top 100.
     */
    public int[] getBitmapPositionInsideImageView() {
        int[] position = new int[6];
        if (this.imageView != null && this.imageView.getDrawable() != null) {
            float[] values = new float[9];
            this.imageView.getImageMatrix().getValues(values);
            float scaleX = values[0];
            float scaleY = values[4];
            Drawable drawable = this.imageView.getDrawable();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int shownWidth = Math.round(intrinsicWidth * scaleX);
            int shownHeight = Math.round(intrinsicHeight * scaleY);
            position[2] = shownWidth;
            position[3] = shownHeight;
            position[4] = intrinsicWidth;
            position[5] = intrinsicHeight;
            int width = this.imageView.getWidth();
            int top = (this.imageView.getHeight() - shownHeight) / 2;
            position[0] = (width - shownWidth) / 2;
            position[1] = top;
        }
        return position;
    }

    /**
     * Returns {left, top, width, height, right, bottom} of the video view in its parent, or zeros
     * when it is null.
     */
    public int[] getBitmapPositionInsideVideoView() {
        double shownWidth;
        double shownHeight;
        int[] position = new int[6];
        if (this.videoView == null) {
            return position;
        }
        int top = this.videoView.getTop();
        int left = this.videoView.getLeft();
        int width = this.videoView.getWidth();
        int height = this.videoView.getHeight();
        // Both branches compute height / width * width or width / height * height, so entries 2
        // and 3 come out as the view's own size, up to double rounding.
        if (this.videoWidth >= this.videoheight) {
            shownWidth = width;
            shownHeight = (height / shownWidth) * shownWidth;
        } else {
            shownHeight = height;
            shownWidth = (width / shownHeight) * shownHeight;
        }
        position[0] = left;
        position[1] = top;
        position[2] = (int) shownWidth;
        position[3] = (int) shownHeight;
        // Entries 4 and 5 are the right and bottom edges, that is, the size plus the left or top
        // offset.
        position[4] = this.videoView.getWidth() + left;
        position[5] = this.videoView.getHeight() + top;
        float[] values = new float[9];
        this.videoView.getMatrix().getValues(values);
        float translateX = values[2];
        float translateY = values[5];
        this.videoView.getTop();
        this.videoView.getLeft();
        return position;
    }

    /**
     * Returns 0 when there is no video view, the same as an unstarted clip.
     */
    public long getCurrentPosition() {
        if (this.videoView != null) {
            return this.videoView.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (this.videoView != null) {
            return this.videoView.getDuration();
        }
        return 0;
    }

    /**
     * Gives the visible part of the image view in window coordinates, not the bitmap's own bounds.
     */
    public Rect getImageBitmapRect() {
        Rect rect = new Rect();
        this.imageView.getGlobalVisibleRect(rect);
        return rect;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    /**
     * Returns all nine image-matrix values in Matrix order: scales at 0 and 4, translations at 2
     * and 5.
     */
    public float[] get_Height() {
        float[] values = new float[9];
        this.imageView.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Leaves the drawing cache enabled; call get_Image_end once the returned bitmap has been used.
     */
    public Bitmap get_Image() {
        this.imageView.setDrawingCacheEnabled(true);
        this.imageView.buildDrawingCache();
        return this.imageView.getDrawingCache();
    }

    public PhotoImageView get_ImageView() {
        return this.imageView;
    }

    public void get_Image_end() {
        this.imageView.setDrawingCacheEnabled(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Switches to image mode before setting the bitmap, so any video stays loaded but hidden.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.videoView.setVisibility(INVISIBLE);
        this.imageView.setVisibility(VISIBLE);
        this.imageView.setImageBitmap(bitmap);
    }

    public void setImageBitmapurl(String path) {
        this.videoView.setVisibility(INVISIBLE);
        this.imageView.setVisibility(VISIBLE);
        this.imageView.setImageBitmapurl(path);
    }

    /**
     * Only switches to image mode; the image content is left as it was.
     */
    public void setImageGif(String path) {
        this.videoView.setVisibility(INVISIBLE);
        this.imageView.setVisibility(VISIBLE);
    }

    /**
     * Pauses the video without releasing it; setPlayWhenReady(true) resumes.
     */
    public void pauseVideo() {
        setPlayWhenReady(false);
    }

    /**
     * true starts and false pauses; with no video view nothing happens.
     */
    public void setPlayWhenReady(boolean play) {
        if (this.videoView != null) {
            if (play) {
                this.videoView.start();
            } else {
                this.videoView.pause();
            }
        }
    }

    /**
     * Switches to video mode before any checks, so even a rejected file leaves the video view
     * showing.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        this.imageView.setVisibility(INVISIBLE);
        this.videoView.setVisibility(VISIBLE);
        File file = new File(path);
        // File.length() is 0 for both an empty and a missing file. Such a path is deleted, and the
        // method returns without reading metadata or setting listeners.
        if (file.length() <= 0) {
            file.delete();
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // Any rotation other than 0 or 180 swaps the stored width and height,
        // so videoWidth and videoheight follow the displayed orientation. A missing width or height
        // key makes the parse throw; a missing duration counts as 0.
        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int degrees = Integer.parseInt(rotation != null ? rotation : "0");
        if (degrees == 0 || degrees == 180) {
            this.videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            this.videoheight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } else {
            this.videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            this.videoheight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long durationMs = Long.parseLong(duration != null ? duration : "0");
        this.videoView.setVideoPath(path);
        // Playback starts automatically once the player is prepared; a failing start is printed
        // and ignored.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (!CenterView.this.videoView.isPlaying()) {
                    try {
                        CenterView.this.videoView.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Restarting on completion makes the clip loop continuously.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!CenterView.this.videoView.isPlaying()) {
                    try {
                        CenterView.this.videoView.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
