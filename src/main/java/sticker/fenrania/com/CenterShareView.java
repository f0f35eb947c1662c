/*
 * Shows either a picture or a looping video in one FrameLayout, switching between a PhotoImageView
 * at index 0 and a PlayerVideoView at index 1 by visibility. The image setters hide the video;
 * setVideoPath hides the image, reads the frame size from the file's metadata and starts looped
 * playback once the player is prepared. The position methods return six ints: left and top of the
 * shown content, its shown width and height, then a reference width and height. For the image that
 * reference is the drawable's own size; for the video it is the view's size. get_Image turns on
 * the image view's drawing cache, and get_Image_end turns it off again.
 */
package sticker.fenrania.com;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.PhotoImageView;
import app.res.PlayerVideoView;

import java.io.File;

public class CenterShareView extends FrameLayout {

    /**
     * Frame size of the current video, taken from metadata or from this view's size as a fallback.
     * getBitmapPositionInsideVideoViews reads it.
     */
    public int videoWidth ;
    public int videoHeight ;
    public String videoPath;
    public Context context;
    public PhotoImageView imageView;
    public PlayerVideoView videoView;

    public CenterShareView(Context context) {
        super(context);
        init(context, null);
    }

    public CenterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CenterShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CenterShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Both children are built with this view's own attributes.
        imageView = new PhotoImageView(context, attrs);

        videoView = new PlayerVideoView(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View playerLayout = inflater.inflate(LayoutIds.exoplayer, null, false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width=0;
            layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.gravity = Gravity.CENTER;

        // Added at index 0, the image sits under the video view. Both children use the same
        // layoutParams object, so they share size and centering.
        addView(imageView, 0, layoutParams);

        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(deviceWidth, deviceWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(videoView, 1, layoutParams);
    }


    public void setImageBitmap(Bitmap resultBitmap) {
        videoView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageBitmap(resultBitmap);

    }

    public void setImageBitmapurl(String resultBitmap) {
        videoView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageBitmapurl(resultBitmap);

    }

    /**
     * Enables and builds the image view's drawing cache and returns it. Call get_Image_end
     * afterwards to turn the cache off.
     */
    public Bitmap get_Image() {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        return imageView.getDrawingCache();
    }

    public void get_Image_end() {
        imageView.setDrawingCacheEnabled(false);
    }

    public void setImageGif(String resultBitmap) {
        videoView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);

    }

    public PhotoImageView get_ImageView() {
        return imageView;
    }

    /**
     * Returns the image matrix's nine values in row order. Index Matrix.MSCALE_X is the horizontal
     * scale.
     */
    public float[] get_Height() {
        Matrix matrix = imageView.getImageMatrix();

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    public Rect getImageBitmapRect() {
        Rect rect = new Rect();
        // The rectangle is in the window's root coordinates and clipped to the visible part of the
        // image view.
        imageView.getGlobalVisibleRect(rect);
        return rect;
    }

    public int[] getBitmapPositionInsideImageView() {
        int[] ret = new int[6];
        // With no view or no drawable, the array stays all zeros.
        if(imageView==null){
            return ret;
        }
        if(imageView.getDrawable()==null){
            return ret;
        }

        float[] matrixValues = new float[9];
        imageView.getImageMatrix().getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        final Drawable d = imageView.getDrawable();
        final int origW = d.getIntrinsicWidth();
        final int origH = d.getIntrinsicHeight();
        final int actW = Math.round(origW * scaleX);
        final int actH = Math.round(origH * scaleY);

        ret[2] = actW;
        ret[3] = actH;
        ret[4] = origW;
        ret[5] = origH;

        int imgViewW = imageView.getWidth();
        int imgViewH = imageView.getHeight();

        // Centering is assumed; the matrix translation is not read. Example: a 1000x500 drawable
        // at scale 1.08 shows as 1080x540. In a 1080x1920 view this gives left 0 and top (1920 -
        // 540) / 2 = 690.
        int top = (imgViewH - actH)/2;
        int left = (imgViewW - actW)/2;

        ret[0] = left;
        ret[1] = top;
        return ret;

    }

    public String getVideoPath(){
        return videoPath;
    }

    public void setVideoPath(String sourcePath) {
        this.videoPath = sourcePath;
        imageView.setVisibility(INVISIBLE);

        videoView.setVisibility(VISIBLE);

        File videoFile = new File(sourcePath);
        // File.length() is 0 for an empty or missing file. The file is deleted and no playback
        // starts, but the video view stays visible.
        if (videoFile.length() <= 0) {
            videoFile.delete();
        } else {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sourcePath);
                 videoWidth = this.getWidth();
                 videoHeight = this.getHeight();
                // When the width key is missing, the view's current size, set just above, is kept.
                // Both keys are parsed as decimal ints.
                if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null){
                    videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) );
                    videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } else {
                    videoWidth = this.getWidth();
                    videoHeight = this.getHeight();
                }
            String timeInMilliSeconds = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                 long durationMs = Long.parseLong(timeInMilliSeconds);

        videoView.setVideoPath(sourcePath);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only if it is not already running. Looping is set after start,
                // and any exception from these two calls is printed rather than thrown.
                if (!videoView.isPlaying()){

                    try {
                               videoView.start();
                               mp.setLooping(true);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }


                }

                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                    }
                });
            }


        });

        }




    }

    /**
     * Returns 0 when there is no video view.
     */
    public long getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    /**
     * true starts or resumes playback and false pauses it; nothing happens without a video view.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (videoView != null) {
            if (playWhenReady) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    public int[] getBitmapPositionInsideVideoView() {
        int[] ret = new int[6];
        if(videoView==null){
            return ret;
        }

        // These are the view's own bounds in its parent, so indexes 4 and 5 repeat the width and
        // height.
        ret[0] = videoView.getLeft();
        ret[1] = videoView.getTop();
        ret[2] = videoView.getWidth();
        ret[3] = videoView.getHeight();

        ret[4] = videoView.getWidth();
        ret[5] = videoView.getHeight();

        return ret;

    }

    public int[] getBitmapPositionInsideVideoViews() {
        int[] ret = new int[6];
        if(videoView==null){
            return ret;
        }



        int videoLayoutWidth = videoView.getWidth();
        int videoLayoutHeight = videoView.getHeight();

        double videoActualWidth = 0;
        double videoActualHeight = 0;

        int top = 0;
        int left = 0;
        // A wider video fills the layout's width and is centered vertically. For 1920x1080 in a
        // 1080x1920 layout: height 0.5625 * 1080 = 607.5, top (1920 - 607) / 2 = 656. Otherwise
        // the height is taken as the layout's width. So 1080x1920 gives width 607.5 and left
        // (int)(472.5) / 2 = 236. A square video takes this second branch, so it fills the width
        // with left 0.
        if (videoWidth > videoHeight){
            videoActualHeight = ((double) videoHeight / (double) videoWidth) * videoLayoutWidth;
            videoActualWidth = (double) videoLayoutWidth;
            top = (int) (videoLayoutHeight - ((int) videoActualHeight))/2;
            left = 0;
        } else {
            videoActualHeight = (double) videoLayoutWidth;
            videoActualWidth = ((double) videoWidth / (double) videoHeight) * videoLayoutWidth;
            left = (int) (videoLayoutWidth - videoActualWidth)/2;
            top = 0;
        }

        ret[0] = left;
        ret[1] = top;

        ret[2] = (int)videoActualWidth;
        ret[3] = (int)videoActualHeight;
        ret[4] = videoView.getWidth();
        ret[5] = videoView.getHeight();

        return ret;

    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }
}
