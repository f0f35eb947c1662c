/*
 * Erases parts of an image by touch to build a mask, inside a view kept square. rebuildMask scales
 * the current bitmap into a view-width square and makes a mutable copy of it the working
 * currentBitmap; onDraw paints that copy, then every stored stroke, then the stroke in progress.
 * In MANUAL_CLEAR mode finger moves extend a path drawn with a CLEAR paint, which is committed to
 * undoStack on release. In AUTO_CLEAR mode each move replaces the working bitmap with one whose
 * near-color pixels around the finger are transparent, pushing the old bitmap onto undoStack.
 * saveImage reads the rendered view back through its drawing cache and writes it as PNG.
 */
package sticker.fenrania.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

public class MaskingCanvasView extends AppCompatImageView {
    public int viewHeight;
    /**
     * Vertical shift subtracted from each touch y before the point is used on the bitmap or in a
     * path.
     */
    public int yOffset = MediaUtils.dpToPxResources(100);
    /**
     * initPaint reads this as dp, but setBrushSize stores the already converted pixel value here,
     * so its unit depends on which ran last.
     */
    public float brushSize = 24.0f;
    public Bitmap currentBitmap;
    /**
     * An entry holds either a committed stroke, with path and paint in first and null second, or a
     * bitmap replaced by AUTO_CLEAR, with first null; onDraw replays only the stroke entries.
     */
    public final Stack<Pair<Pair<Path, Paint>, Object>> undoStack = new Stack();
    public final Stack<Pair<Pair<Path, Paint>, Object>> redoStack = new Stack();
    /**
     * Setters swap in a copy rather than changing this object, so the paints held by strokes in
     * undoStack stay as they were.
     */
    public Paint paint;
    public Path path;
    /**
     * Last accepted touch point, already shifted by yOffset; it is the control point of the next
     * quadTo.
     */
    public float lastX, lastY;
    public Canvas drawCanvas;
    /**
     * Square buffer that rebuildMask scales the image into; currentBitmap is a mutable copy of it.
     */
    public Bitmap maskBitmap;
    /**
     * Snapshot taken in rebuildMask before scaling; saveImage sizes its crop from it, so it must
     * exist before saving.
     */
    public Bitmap sourceBitmap;
    public ClearMode mode;
    public MaskListener listener;
    public int viewWidth;
    public int[] videoRect;

    /**
     * Builds the erasing brush: CLEAR transfer mode makes a stroke clear what lies under it on the
     * canvas it is drawn on, with round joins and caps and a width of brushSize dp in pixels. The
     * second block copies that paint into a new instance with the same settings and creates the
     * empty path.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, getResources().getDisplayMetrics()));
        mode = ClearMode.MANUAL_CLEAR;

        path = new Path();
        paint = new Paint(paint);
        paint.setDither(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Each constructor calls initPaint, so paint, path and mode exist before any touch or draw.
     */
    public MaskingCanvasView(Context context) {
        super(context);
        initPaint();
    }

    public MaskingCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MaskingCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, or in ZOOM mode, touches go to the default ImageView handling and
        // nothing is erased.
        if (currentBitmap == null) return super.onTouchEvent(event);
        if (mode == ClearMode.ZOOM) return super.onTouchEvent(event);
        if (listener != null) {
            // Move the activity's touch cursor along with the finger.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The cast means this branch works only while the view's context is
                // Activity_MakeMask.
                Activity_MakeMask activity = (Activity_MakeMask) getContext();
                Rect visibleRect = new Rect();
                activity.maskFrameLayout.getLocalVisibleRect(visibleRect);
                Rect globalRect = new Rect();
                Point globalOffset = new Point();
                activity.maskFrameLayout.getGlobalVisibleRect(globalRect, globalOffset);
                // Half of MediaUtils.dpToPxResources(24) is subtracted on both axes, and
                // cursorOffset more on y, to place offsetView's top-left corner relative to the
                // finger.
                float cursorX = event.getX() - MediaUtils.dpToPxResources(24) / 2;
                float cursorY = event.getY() - MediaUtils.dpToPxResources(24) / 2 - activity.cursorOffset;
                activity.offsetView.setX(cursorX);
                activity.offsetView.setY(cursorY);
            }
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        y -= yOffset;
        if (x >= 0 && x < maskBitmap.getWidth() && y > yOffset && y < maskBitmap.getHeight()) {
            int i_background = maskBitmap.getPixel(x, y);
            int r_background = Color.red(i_background);
            int g_background = Color.green(i_background);
            int b_background = Color.blue(i_background);
        }

        float tx, ty;
        switch (event.getAction()) {
            // Returning true here keeps the following MOVE and UP events coming to this view.
            case MotionEvent.ACTION_DOWN:
                tx = event.getX();
                ty = event.getY();
                ty -= yOffset;
                lastX = tx;
                lastY = ty;
                redoStack.clear();

                path.moveTo(lastX, lastY);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:

                tx = event.getX();
                ty = event.getY();
                ty -= yOffset;

                int bs = (int) brushSize / 8;
                // Only MANUAL_CLEAR commits: the path gets a line to the last accepted point and
                // is pushed with the paint in use, then a fresh Path starts so later moves don't
                // change the stored one.
                if (mode == ClearMode.MANUAL_CLEAR) {
                    path.lineTo(lastX, lastY);
                    undoStack.push(new Pair<>(new Pair<>(path, paint), null));
                    path = new Path();
                }
                invalidate();

                return true;

            case MotionEvent.ACTION_MOVE:
                tx = event.getX();
                ty = event.getY();
                ty -= yOffset;

                if (mode == ClearMode.AUTO_CLEAR) {

                    // Negative coordinates are clamped to 0 before the box is built and the
                    // touched pixel is read.
                    if (tx < 0) tx = 0;
                    if (ty < 0) ty = 0;
                    int yy = (int) ty;
                    // Works on a box reaching 50 px each way from the touch, clamped to the bitmap.
                    int y1 = Math.max(yy - 50, 0);
                    int y2 = yy + 50;
                    int xx = (int) tx;
                    // For example, tx 30 and ty 400 in a 1080 px view give columns 0 to 79 and
                    // rows 350 to 449, as both loops stop before x2 and y2.
                    int x1 = Math.max(xx - 50, 0);
                    int x2 = xx + 50;

                    int width = getWidth();

                    if (x2 >= width) {
                        x2 = width;
                    }

                    // The region copied below is width by width pixels. This relies on onMeasure
                    // keeping the view square.
                    int maxY = getWidth();

                    if (y2 >= maxY) {
                        y2 = maxY;
                    }

                    if (tx >= width) {
                        tx = width - 1;
                    }

                    // The pixel under the finger becomes the reference color; a touch at or past
                    // maxY skips the erase for this move.
                    if (ty < maxY) {
                        int colorClicked = currentBitmap.getPixel((int) tx, yy);

                        // Every move builds a whole new bitmap and replaces currentBitmap; the
                        // replaced one goes onto undoStack, so each move can be undone.
                        int[] pixels = new int[width * maxY];
                        currentBitmap.getPixels(pixels, 0, width, 0, 0, width, maxY);

                        Bitmap destBitmap = Bitmap.createBitmap(width, maxY, currentBitmap.getConfig());

                        int alpha0 = Color.alpha(Color.BLACK);
                        int red0 = Color.red(Color.BLACK);
                        int green0 = Color.green(Color.BLACK);
                        int blue0 = Color.blue(Color.BLACK);
                        int alpha1 = Color.alpha(colorClicked);
                        int red1 = Color.red(colorClicked);
                        int green1 = Color.green(colorClicked);
                        int blue1 = Color.blue(colorClicked);

                        // Clear every pixel around the touch whose color is close to the touched one.
                        for (int row = y1; row < y2; row++) {
                            for (int col = x1; col < x2; col++) {

                                int index = row * width + col;
                                int pixelColor = pixels[index];
                                int alpha2 = Color.alpha(pixelColor);
                                int red2 = Color.red(pixelColor);
                                int green2 = Color.green(pixelColor);
                                int blue2 = Color.blue(pixelColor);

                                int zone = 20;

                                // A pixel matches only if all four channels are strictly within 20
                                // of the reference; against red 200, reds 181 to 219 pass.
                                if ((alpha1 - zone) < alpha2 && alpha2 < (alpha1 + zone) && (red1 - zone) < red2 && red2 < (red1 + zone) && (green1 - zone) < green2 &&
                                        green2 < (green1 + zone) && (blue1 - zone) < blue2 && blue2 < (blue1 + zone)) {
                                    // Matching pixels become fully transparent, all four channels
                                    // zero.
                                    pixels[index] = Color.argb(Color.alpha(Color.TRANSPARENT), Color.red(Color.TRANSPARENT), Color.green(Color.TRANSPARENT), Color.blue(Color.TRANSPARENT));

                                }
                            }
                        }

                        // The whole array goes into the new bitmap, so pixels outside the box
                        // carry over unchanged.
                        destBitmap.setPixels(pixels, 0, width, 0, 0, width, maxY);
                        undoStack.push(new Pair<>(null, currentBitmap));
                        currentBitmap = destBitmap;
                        invalidate();
                    }
                }

                // Moves under 4 px on both axes are skipped. Otherwise the curve runs to the
                // midpoint with the previous point as control: last (100,100) and touch (110,104)
                // give control (100,100) and end (105,102).
                if (mode == ClearMode.MANUAL_CLEAR) {

                    float dx = Math.abs(tx - lastX);
                    float dy = Math.abs(ty - lastY);
                    if (dx >= 4 || dy >= 4) {
                        float midX = (tx + lastX) / 2;
                        float midY = (ty + lastY) / 2;
                        path.quadTo(lastX, lastY, midX, midY);
                        lastX = tx;
                        lastY = ty;
                    }
                }
                invalidate();
                return true;
        }
        // Other actions, such as ACTION_CANCEL, fall through to the ImageView handling.
        return super.onTouchEvent(event);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public MaskListener getListener() {
        return listener;
    }

    /**
     * Returns file when the main PNG is written and null if cropping, scaling or that write fails.
     * The crop box is the source fitted to the screen width: a 2000x1000 source on a 1080 px wide
     * screen gives ratio 0.54, a 1080x540 box and y = (1080 - 540) / 2 = 270.
     */
    @SuppressLint("WrongThread")
    public String saveImage(String file, String sourcePath) {
        int cropWidth = this.sourceBitmap.getWidth();
        int cropHeight = this.sourceBitmap.getHeight();
        float x = 0.0f;
        float y = 0.0f;
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float ratio;
        if (cropWidth > cropHeight) {
            ratio = screenWidth / cropWidth;
            y = (int) ((screenWidth - this.sourceBitmap.getHeight() * ratio) / 2.0f);
            cropWidth = (int) (this.sourceBitmap.getWidth() * ratio);
            cropHeight = (int) (this.sourceBitmap.getHeight() * ratio);
        } else {
            ratio = screenWidth / cropHeight;
            x = (screenWidth - this.sourceBitmap.getWidth() * ratio) / 2.0f;
            cropWidth = (int) (this.sourceBitmap.getWidth() * ratio);
            cropHeight = (int) (this.sourceBitmap.getHeight() * ratio);
        }

        Log.e("Log", "save_bitmap width:" + getWidth() + "getHeight:" + getHeight() + " cropWidth:" + cropWidth + " cropHeight:" + cropHeight);
        int outWidth = cropWidth;
        int outHeight = cropHeight;
        // For .mp4 output, the size comes from videoRect[4] and videoRect[5], so setVideoRect must have
        // supplied at least six entries.
        if (sourcePath.endsWith(".mp4")) {
            outWidth = this.videoRect[2];
            outHeight = this.videoRect[3];
            outWidth = this.videoRect[4];
            outHeight = this.videoRect[5];
            Log.e("Log", "save_bitmap width" + " outWidth :" + outWidth + " outHeight:" + outHeight);
        }

        Bitmap whatWeDraw;
        Bitmap cropped;
        boolean isVideo;
        try {
            // The cache holds what onDraw produced, so stored strokes are included;
            // Bitmap.createBitmap throws if the crop box runs past it, which the catch turns into
            // null.
            setDrawingCacheEnabled(true);
            whatWeDraw = getDrawingCache();

            cropped = Bitmap.createBitmap(whatWeDraw, (int)x, (int)y, cropWidth, cropHeight);
            // Outside .mp4 sources outWidth and outHeight equal the crop size.
            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
            isVideo = sourcePath.endsWith(".mp4");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Only the video branch writes the cropped, rescaled image; otherwise the full drawing
            // cache is saved. A failed main write returns null, while a failed .gif copy is only
            // logged. PNG is lossless, so the quality argument 70 has no effect.
            if (isVideo) {
                File maskFile = new File(file);
                try {
                    FileOutputStream fs = new FileOutputStream(maskFile);
                    boolean ret = cropped.compress(Bitmap.CompressFormat.PNG, 70, fs);
                    fs.close();
                    if (!ret) return null;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // also write a copy to the fixed .gif path
                String gifPath = Environment.getExternalStorageDirectory() + "/" + "fenrania_" +
                        "feelpicfake" + ".gif";
                File gifFile = new File(gifPath);
                try {
                    FileOutputStream fs = new FileOutputStream(gifFile);
                    boolean ret = cropped.compress(Bitmap.CompressFormat.PNG, 70, fs);
                    fs.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // save the whole drawing cache
                File maskFile = new File(file);
                try {
                    FileOutputStream fs = new FileOutputStream(maskFile);
                    boolean ret = whatWeDraw.compress(Bitmap.CompressFormat.PNG, 70, fs);
                    fs.close();
                    if (!ret) return null;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // also write a copy to the fixed .gif path
                String gifPath = Environment.getExternalStorageDirectory() + "/" + "fenrania_" +
                        "feelpicfake" + ".gif";
                File gifFile = new File(gifPath);
                try {
                    FileOutputStream fs = new FileOutputStream(gifFile);
                    boolean ret = whatWeDraw.compress(Bitmap.CompressFormat.PNG, 70, fs);
                    fs.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            destroyDrawingCache();

            return file;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns early on a non-positive size or no bitmap. The center fit targets w by h, but the
     * buffer is w by w, which lines up while onMeasure keeps the view square: a 1000x500 source in
     * 1080x1080 scales by 1.08 to 1080x540 at y 270. Erasing already in currentBitmap is rescaled
     * along with it.
     */
    public final void rebuildMask(int w, int h) {
        if (w <= 0 || h <= 0) return;
        if (currentBitmap == null) return;
        sourceBitmap = Bitmap.createBitmap(currentBitmap);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        RectF src = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF dst = new RectF(0, 0, w,h);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        maskBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(maskBitmap);
        drawCanvas.drawBitmap(sourceBitmap, matrix, null);
        currentBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        currentBitmap.setHasAlpha(true);
        invalidate();
    }

    /**
     * Entries in undoStack holding a bitmap are skipped. Strokes are drawn here only and not
     * written into currentBitmap, so AUTO_CLEAR samples pixels that strokes have not changed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (currentBitmap != null) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);

            for (Pair<Pair<Path, Paint>, Object> pair : undoStack) {
                if (pair.first != null) {
                    canvas.drawPath(pair.first.first, pair.first.second);
                }
            }
            if (mode == ClearMode.MANUAL_CLEAR) {
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Makes the view square, sized from the width spec in portrait or undefined orientation and
     * from the height spec otherwise.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int orientation = getContext().getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_UNDEFINED:
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width,
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY));
                break;

            default:
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.EXACTLY), height);
                break;
        }
    }

    /**
     * Each size change, the first layout included, rebuilds the working bitmap at the new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        rebuildMask(w, h);

    }

    /**
     * The live path is kept across mode changes; onDraw shows it only while the mode is
     * MANUAL_CLEAR.
     */
    public void setAction(ClearMode mode) {
        this.mode = mode;
    }

    /**
     * Before the first layout getWidth() is 0, so rebuildMask returns at once and the rescale
     * happens in onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
        rebuildMask(getWidth(), getHeight());
    }

    public void setBlurSize(float blurRadius) {
        blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, blurRadius, getResources().getDisplayMetrics());
        // The paint is copied rather than changed in place, so strokes already stored keep their
        // own paint; the copy keeps the stroke width and blurs the stroke's edge by blurRadius px.
        paint = new Paint(paint);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    /**
     * Converts dp to pixels, for example 24 dp at density 2.0 gives 48 px; strokes committed
     * earlier keep their own width.
     */
    public void setBrushSize(float size) {
        this.brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        paint = new Paint(paint);
        paint.setStrokeWidth(brushSize);
        invalidate();
    }

    public void setListener(MaskListener maskListener) {
        this.listener = maskListener;
    }

    /**
     * Unlike rebuildMask, fits the bitmap into a viewWidth by viewHeight buffer and leaves
     * sourceBitmap unchanged. Both sizes come from onSizeChanged and are 0 before the first
     * layout, where Bitmap.createBitmap throws, so this must run after layout.
     */
    public void setMaskBitmapBitmap(Bitmap bitmap) {

        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(maskBitmap);
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        drawCanvas.drawBitmap(bitmap, matrix, new Paint());

        currentBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);

        Canvas copyCanvas = new Canvas(currentBitmap);

        invalidate();
    }

    public void setMaskFlag(boolean flag) {

    }

    /**
     * Same conversion as setBrushSize, but brushSize keeps its old value.
     */
    public void setStrokeWidth(int dp) {
        this.paint = new Paint(this.paint);
        this.paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Stores the array itself, so later changes by the caller are seen by saveImage.
     */
    public void setVideoRect(int[] rect) {
        this.videoRect = rect;
    }

    /**
     * AUTO_CLEAR erases color-matched pixels around the finger, MANUAL_CLEAR draws erasing
     * strokes, and ZOOM passes touches to the ImageView without erasing.
     */
    public enum ClearMode {
        AUTO_CLEAR,
        MANUAL_CLEAR,
        ZOOM;
    }

    /**
     * Declares no methods; onTouchEvent only checks whether one is set before moving the
     * activity's cursor view.
     */
    public interface MaskListener {

    }
}
