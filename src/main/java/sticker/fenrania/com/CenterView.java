package sticker.fenrania.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.PhotoImageView;
import app.res.PlayerVideoView;

import java.io.File;

/**
 * Holds an image view and a video view stacked in one frame. The setters below make one of them
 * visible and the other invisible.
 */
public class CenterView extends FrameLayout {
    public PhotoImageView imageView;
    public String videoPath;
    public int videoWidth;
    public PlayerVideoView videoView;
    public int videoheight;

    /**
     * Does nothing when no video view is set.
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

    public CenterView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context, attributeSet);
    }

    /**
     * The image goes in at index 0 and the video at index 1, so the video draws above the image.
     * Both share one match-parent, centred layout.
     */
    public final void initViews(Context context, AttributeSet attributeSet) {
        this.imageView = new PhotoImageView(context, attributeSet);
        this.videoView = new PlayerVideoView(context, attributeSet);
        LayoutInflater.from(context).inflate(LayoutIds.videoview, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = 17;
        addView(this.imageView, 0, layoutParams);
        new RelativeLayout.LayoutParams(-1, -1).addRule(13, -1);
        addView(this.videoView, 1, layoutParams);
    }

    /**
     * Returns {left, top, shown width, shown height, intrinsic width, intrinsic height}, or all
     * zeros when there is no drawable. Only the matrix scale entries are read, and the offset
     * assumes the bitmap is centred. Example: a 1000x500 bitmap at scale 0.5 in a 600x400 view
     * gives {50, 75, 500, 250, 1000, 500}.
     */
    public int[] getBitmapPositionInsideImageView() {
        int[] iArr = new int[6];
        if (this.imageView != null && this.imageView.getDrawable() != null) {
            float[] fArr = new float[9];
            this.imageView.getImageMatrix().getValues(fArr);
            float f = fArr[0];
            float f2 = fArr[4];
            Drawable drawable = this.imageView.getDrawable();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int round = Math.round(intrinsicWidth * f);
            int round2 = Math.round(intrinsicHeight * f2);
            iArr[2] = round;
            iArr[3] = round2;
            iArr[4] = intrinsicWidth;
            iArr[5] = intrinsicHeight;
            int width = this.imageView.getWidth();
            int height = (this.imageView.getHeight() - round2) / 2;
            iArr[0] = (width - round) / 2;
            iArr[1] = height;
        }
        return iArr;
    }

    /**
     * Returns {left, top, width, height, right, bottom} of the video view in parent coordinates,
     * or all zeros without a video view. The branch uses videoWidth and videoheight from
     * setVideoPath. Before that call both are 0, so the first branch is taken.
     */
    public int[] getBitmapPositionInsideVideoView() {
        double d;
        double d2;
        int[] iArr = new int[6];
        if (this.videoView == null) {
            return iArr;
        }
        int top = this.videoView.getTop();
        int left = this.videoView.getLeft();
        int width = this.videoView.getWidth();
        int height = this.videoView.getHeight();
        if (this.videoWidth >= this.videoheight) {
            d = width;
            d2 = (height / d) * d;
        } else {
            d2 = height;
            d = (width / d2) * d2;
        }
        iArr[0] = left;
        iArr[1] = top;
        iArr[2] = (int) d;
        iArr[3] = (int) d2;
        iArr[4] = this.videoView.getWidth() + left;
        iArr[5] = this.videoView.getHeight() + top;
        float[] fArr = new float[9];
        this.videoView.getMatrix().getValues(fArr);
        float f = fArr[2];
        float f2 = fArr[5];
        this.videoView.getTop();
        this.videoView.getLeft();
        return iArr;
    }

    /**
     * Returns 0 when there is no video view.
     */
    public long getCurrentPosition() {
        if (this.videoView != null) {
            return (long) this.videoView.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (this.videoView != null) {
            return (long) this.videoView.getDuration();
        }
        return 0;
    }

    public Rect getImageBitmapRect() {
        Rect rect = new Rect();
        this.imageView.getGlobalVisibleRect(rect);
        return rect;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public float[] get_Height() {
        float[] fArr = new float[9];
        this.imageView.getImageMatrix().getValues(fArr);
        return fArr;
    }

    /**
     * This leaves the drawing cache enabled. Call get_Image_end once the returned bitmap is no
     * longer needed.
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
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view laid out, so both views keep the same
     * bounds.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.videoView.setVisibility(4);
        this.imageView.setVisibility(0);
        this.imageView.setImageBitmap(bitmap);
    }

    public void setImageBitmapurl(String str) {
        this.videoView.setVisibility(4);
        this.imageView.setVisibility(0);
        this.imageView.setImageBitmapurl(str);
    }

    public void setImageGif(String str) {
        this.videoView.setVisibility(4);
        this.imageView.setVisibility(0);
    }

    public void pauseVideo() {
        setPlayWhenReady(false);
    }

    public void setPlayWhenReady(boolean z) {
        if (this.videoView != null) {
            if (z) {
                this.videoView.start();
            } else {
                this.videoView.pause();
            }
        }
    }

    /**
     * Visibility switches to video before the file is checked. A zero-length or missing file
     * (length() is 0) is deleted and nothing is loaded, which leaves the video view empty.
     */
    public void setVideoPath(String str) {
        this.videoPath = str;
        this.imageView.setVisibility(4);
        this.videoView.setVisibility(0);
        File file = new File(str);
        if (file.length() <= 0) {
            file.delete();
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(str);
        // Key 24 is the rotation. Any value other than 0 or 180 swaps the stored width and height,
        // so videoWidth and videoheight follow the displayed orientation. A missing width or height
        // key makes the parse throw; a missing duration counts as 0.
        String extractMetadata = mediaMetadataRetriever.extractMetadata(24);
        int parseInt = Integer.parseInt(extractMetadata != null ? extractMetadata : "0");
        if (parseInt == 0 || parseInt == 180) {
            this.videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
            this.videoheight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
        } else {
            this.videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
            this.videoheight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
        }
        String duration = mediaMetadataRetriever.extractMetadata(9);
        long parseLong = Long.parseLong(duration != null ? duration : "0");
        this.videoView.setVideoPath(str);
        // Playback starts as soon as the video is prepared.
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
        // Restarting on completion makes the video loop.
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
