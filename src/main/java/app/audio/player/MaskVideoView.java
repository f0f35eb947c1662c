/*
 * Shows a video in a TextureView and hides parts of it with a bitmap mask that the user paints by
 * touch or loads from an image. VideoRenderer reports the texture's surface, which setSurface
 * stores and hands to the MediaPlayer. openPlayer builds a looping player for the last source
 * given by setVideoFromAssets or setVideoUri and prepares it asynchronously. resetSurface must run
 * before touches or setMasking have any effect, because it sizes the view and creates the mask
 * bitmap and canvas. While maskFlag is on, dispatchDraw draws the video into an offscreen layer
 * and keeps only the pixels where the mask is bright.
 */
package app.audio.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Stack;

/**
 * Plays a video under a finger-painted mask. The mask is a bitmap of the view's size: black hides
 * the video and white shows it (the same bitmap is saved as the PNG mask the encoder merges). While
 * maskFlag is on, each touch point paints a soft white dot of brushSize into the mask.
 */
public class MaskVideoView extends FrameLayout {

    public enum PlaybackState { STOPPED, PLAYING, PAUSED }

    public interface OnVideoStartedListener {
        void onStarted();
    }

    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    /**
     * Set to PLAYING by startPlayback and Player.resume, to PAUSED by Player.pause, and to STOPPED
     * by stopPlayer.
     */
    public PlaybackState state = PlaybackState.STOPPED;
    public OnVideoStartedListener startedListener;
    public OnVideoEndedListener endedListener;

    public final TextureView textureView;
    public final VideoRenderer renderThread;
    /** Pauses and resumes the playing video. */
    public final Player player = new Player();
    public MediaPlayer mediaPlayer;
    /**
     * Cleared by openPlayer and stopPlayer; startPlayback, pause and resume all do nothing while
     * it is false, so start is never called on an unprepared player from here.
     */
    public boolean prepared = false;
    /**
     * Kept so that a player created after the surface appeared still gets it in openPlayer.
     */
    public Surface surface;
    // The video source: either an asset/raw file descriptor or a uri.
    public AssetFileDescriptor sourceFd;
    public Uri sourceUri;
    /**
     * Used only with sourceUri; an asset source needs no context.
     */
    public Context sourceContext;

    /**
     * Stays 0 until resetSurface runs, and while either size is 0, onMeasure leaves the size to
     * the parent.
     */
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    /**
     * Gates both touch painting and mask drawing; when it is off, the video is shown whole and
     * touches fall through to the default handling.
     */
    public boolean maskFlag = false;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    /**
     * Radius in pixels of each painted dot.
     */
    public float brushSize = 30;
    public float blurSize = 0;
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Every painted point in order; resetSurface, setMasking and each new dot clear redoPoints.
     */
    public final Stack<Pair<Float, Float>> strokePoints = new Stack<>();
    public final Stack<Pair<Float, Float>> redoPoints = new Stack<>();

    public MaskVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The renderer registers itself as the texture view's listener, so surface events reach
        // this view through the adapter.
        renderThread = new VideoRenderer(textureView, new PlayerCallbackAdapter(this));
        // White raises the mask's luminance to full, so painted dots reveal the video.
        brushPaint.setColor(Color.WHITE);
        // Keeps the video where the mask is bright: the mask's luminance becomes the alpha.
        maskPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0})));
        // DST_IN keeps the video only as far as the mask's alpha. Example: a mid grey of 128 in
        // all channels gives alpha 0.299*128 + 0.587*128 + 0.114*128 = 128, which keeps about half
        // of the video pixel.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public class Player {
        public void pause() {
            // isPlaying is checked, so pausing a player that is already paused or not started
            // leaves state unchanged.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                state = PlaybackState.PAUSED;
            }
        }

        public void resume() {
            // Only a PAUSED state resumes; a STOPPED or never-started player is not started from
            // here.
            if (mediaPlayer != null && prepared && state == PlaybackState.PAUSED) {
                mediaPlayer.start();
                state = PlaybackState.PLAYING;
            }
        }
    }

    /**
     * Sets the size of the video area and starts a new, all-black mask of that size.
     */
    public void resetSurface(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // A zero size is raised to 1, since a bitmap cannot have a zero dimension; the view size
        // still keeps the 0 given.
        maskBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        // A fresh mask is all black, so with maskFlag on nothing of the video shows until painted.
        maskCanvas.drawColor(Color.BLACK);
        strokePoints.clear();
        redoPoints.clear();
        // requestLayout is needed so onMeasure applies the new exact size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY);
            // Once a size is set, the view ignores its parent's constraints and measures exactly
            // to it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setBlurSize(float size) {
        blurSize = size;
        // A size of zero or less clears the blur, so dots get hard anti-aliased edges.
        brushPaint.setMaskFilter(size > 0 ? new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setMaskFlag(boolean flag) {
        maskFlag = flag;
        invalidate();
    }

    /**
     * Loads the mask image at path, scaled to the view's size. Its alpha becomes the mask (opaque
     * white, transparent black), as an image layer takes a mask's alpha.
     */
    public void setMasking(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || maskCanvas == null) return;
        maskCanvas.drawColor(Color.BLACK);
        Paint alphaToWhite = new Paint(Paint.FILTER_BITMAP_FLAG);
        alphaToWhite.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 0, 1, 0}));
        // The mask image is stretched to the full mask bitmap. Partly transparent pixels blend
        // over the black as grey, for example alpha 128 gives a mid grey that shows the video at
        // about half strength.
        maskCanvas.drawBitmap(bitmap, null, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), alphaToWhite);
        strokePoints.clear();
        redoPoints.clear();
        invalidate();
    }

    /**
     * Paints one brush dot at (x, y).
     */
    public void drawBrush(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, brushSize, brushPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // maskCanvas is null until resetSurface, so painting waits for it.
        if (!maskFlag || maskCanvas == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        // Each DOWN or MOVE event paints one dot at its reported point; UP and other actions paint
        // nothing.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Pair<Float, Float> point = new Pair<>(event.getX(), event.getY());
            drawBrush(maskCanvas, point.first, point.second);
            strokePoints.push(point);
            // A new dot drops any points kept for redo.
            redoPoints.clear();
            invalidate();
        }
        // Returning true keeps receiving the MOVE events of the gesture.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!maskFlag || maskBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer makes DST_IN cut only the video drawn into it; without it the mask
        // would also erase whatever lies beneath this view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The mask is stretched to the current view size, so it lines up with the video even if
        // the view differs from the mask's size.
        canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(saved);
    }

    public void setOnVideoStartedListener(OnVideoStartedListener listener) {
        startedListener = listener;
    }

    public void setVideoFromAssets(AssetFileDescriptor afd) {
        // Any old player is released first, so only one player exists at a time.
        stopPlayer();
        sourceFd = afd;
        sourceUri = null;
        openPlayer();
    }

    public void setVideoUri(Context context, Uri uri) {
        stopPlayer();
        sourceContext = context;
        sourceUri = uri;
        sourceFd = null;
        openPlayer();
    }

    /** Called with the video surface once the TextureView has one (null when it goes away). */
    public void setSurface(Surface surface) {
        this.surface = surface;
        // The surface can arrive before or after the player; both orders end with the player
        // drawing into it.
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    /**
     * Prepares a player for the current source. When it is prepared, PreparedListener starts it.
     */
    public void openPlayer() {
        // With no source set, nothing is opened and mediaPlayer stays as it was.
        if (sourceFd == null && sourceUri == null) return;
        MediaPlayer mp = new MediaPlayer();
        try {
            if (sourceFd != null) {
                mp.setDataSource(sourceFd.getFileDescriptor(), sourceFd.getStartOffset(), sourceFd.getLength());
            } else {
                mp.setDataSource(sourceContext, sourceUri);
            }
        } catch (Exception e) {
            Log.e("MaskVideoView", "cannot open video", e);
            // On failure the new player is released and mediaPlayer is not replaced.
            mp.release();
            return;
        }
        mediaPlayer = mp;
        prepared = false;
        // The player loops, so playback repeats until paused or stopped.
        mp.setLooping(true);
        if (surface != null) mp.setSurface(surface);
        mp.setOnPreparedListener(new PreparedListener(this));
        mp.setOnCompletionListener(new PlaybackCompletionListener(this));
        // Preparing asynchronously keeps the caller's thread free; prepared stays false until the
        // prepared listener runs.
        mp.prepareAsync();
    }

    /**
     * Starts playing. Safe to call again while playing; after stopPlayer the source is opened again.
     */
    public void startPlayback() {
        if (mediaPlayer == null) {
            // After stopPlayer there is no player, so this call only reopens the source and
            // returns without starting.
            openPlayer();
            return;
        }
        if (!prepared || state == PlaybackState.PLAYING) return;
        mediaPlayer.start();
        state = PlaybackState.PLAYING;
        // The started listener fires only when start was actually called here.
        if (startedListener != null) startedListener.onStarted();
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            // Released players cannot be reused, so openPlayer has to create a new one afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = PlaybackState.STOPPED;
    }
}
