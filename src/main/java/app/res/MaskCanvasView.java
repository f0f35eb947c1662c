/*
 * Square view that shows an image and lets the user erase parts of it with a soft round brush.
 * maskBitmap holds the image scaled to fit the view, and displayBitmap, a copy of it, takes the
 * erase strokes and is what onDraw paints. Each touch point is pushed onto undoStack and size
 * changes are reported to a HistoryListener; once 1000 points are stored, the oldest is erased
 * into maskBitmap. setBitmap or setMaskBitmapBitmap load an image, setMaskFlag turns touch erasing
 * on, and onSizeChanged rebuilds both bitmaps at the new size.
 */
package app.res;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

public class MaskCanvasView extends View
{

    /**
     * Touch points recorded by onTouchEvent, oldest at index 0; onTouchEvent keeps at most 1000.
     */
    public Stack<Pair<Float, Float>> undoStack = new Stack<>();
    /**
     * Cleared when a stroke starts or an image is loaded; its size changes go to onRedoChanged.
     */
    public Stack<Pair<Float, Float>> redoStack = new Stack<>();

    /**
     * A copy of the bitmap last passed to setBitmap.
     */
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    /**
     * Unscaled copy of the loaded image, without strokes.
     */
    public Bitmap sourceBitmap;
    /**
     * The finished drawing (strokes included) that onSizeChanged redraws from; sourceBitmap stays
     * the image without strokes.
     */
    public Bitmap currentBitmap;
    /**
     * What onDraw paints: a mutable copy of maskBitmap that ACTION_MOVE erases into.
     */
    public Bitmap displayBitmap;
    /**
     * Draws into maskBitmap; it receives the scaled image and the oldest points dropped from
     * undoStack.
     */
    public Canvas drawCanvas;
    /**
     * Draws into displayBitmap, where live strokes go.
     */
    public Canvas displayCanvas;
    public Paint brushPaint;
    public Paint blurPaint;

    /**
     * Brush radius in pixels; the constructor converts the initial 15 from dp.
     */
    public float brushSize = 15.0f;
    /**
     * Edge blur radius that BlurMaskFilter receives unconverted.
     */
    public float blurSize = 80f;

    public HistoryListener listener;

    public boolean maskEnabled = false;
    /**
     * Last size accepted by onSizeChanged; setMaskBitmapBitmap sizes its mask from width and
     * height.
     */
    public int width;
    public int height;

    /*-----------------------------public function-----------------------------*/
    public void setMaskFlag(boolean flag) {
        maskEnabled = flag;
    }

    public void setListener(HistoryListener historyListener) {
        listener = historyListener;
    }

    public HistoryListener getListener() {
        return listener;
    }

    /**
     * The size is in dp; for example, 10 dp on a screen of density 3 gives a radius of 30 px, used
     * from the next circle drawn.
     */
    public void setBrushSize(float size) {
        brushSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics());
        invalidate();
    }

    /**
     * blurSize stores the argument as passed, and blurPaint is rebuilt, so the next erase circle
     * uses the new blur.
     */
    public void setBlurSize(float blursize) {
        float value = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, blursize,
                getResources().getDisplayMetrics());

        blurSize = blursize;

        // A new paint with a new BlurMaskFilter carries the new radius; the other settings repeat
        // the constructor's.
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setAlpha(0);
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        blurPaint.setAntiAlias(true);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));

        invalidate();
    }

    /**
     * Loads a new image: it copies it, scales it to fit the view with centring, and rebuilds both
     * bitmaps; a null bitmap leaves nothing to draw. Erasing is switched off until
     * setMaskFlag(true), and both history stacks are emptied.
     */
    public void setBitmap(Bitmap bitmap) {
        if (maskBitmap != null) {
            maskBitmap = null;
            drawCanvas = null;
            displayBitmap = null;
            displayCanvas = null;
            originalBitmap = null;
            undoStack.clear();
            redoStack.clear();
        }

        maskEnabled = false;

        if (bitmap != null) {
            originalBitmap = Bitmap.createBitmap(bitmap);
            sourceBitmap = Bitmap.createBitmap(bitmap);
            currentBitmap = sourceBitmap;

            int screen_w = getResources().getDisplayMetrics().widthPixels;
            int screen_h = getResources().getDisplayMetrics().heightPixels;

            RectF rectSource = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectTarget = new RectF(0, 0, getWidth(), getHeight());
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio. For example, a 2000×1000 image in a 1000×1000 view is
            // scaled by 0.5 to 1000×500 and placed 250 px down.
            matrix.setRectToRect(rectSource, rectTarget, Matrix.ScaleToFit.CENTER);

            // The view must already be laid out, because createBitmap rejects a zero width or
            // height.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(maskBitmap);
            drawCanvas.drawBitmap(bitmap, matrix, brushPaint);

            // displayBitmap starts as a mutable copy, so strokes on it leave maskBitmap unchanged.
            displayBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
            displayCanvas = new Canvas(displayBitmap);
        } else {
            maskBitmap = null;
            drawCanvas = null;
            displayBitmap = null;
            displayCanvas = null;
        }
        // The listener is called only for a stack whose size differs between these reads and the
        // clears below.
        int undoSize = undoStack.size();
        int redoSize = redoStack.size();
        undoStack.clear();
        redoStack.clear();
        invalidate();

        if (listener != null) {
            if (undoSize != undoStack.size()) {
                listener.onUndoChanged(undoSize, undoStack.size());
            }
            if (redoSize != redoStack.size()) {
                listener.onRedoChanged(redoSize, redoStack.size());
            }
        }
    }

    /**
     * Loads an image without calling the listener or changing maskEnabled. It needs onSizeChanged
     * to have set width and height first, since createBitmap rejects zero sizes.
     */
    public void setMaskBitmapBitmap(Bitmap bitmap) {
        undoStack.clear();
        redoStack.clear();
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(maskBitmap);

        RectF rectSource = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectTarget = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rectSource, rectTarget, Matrix.ScaleToFit.CENTER);

        drawCanvas.drawBitmap(bitmap, matrix, brushPaint);

        // onSizeChanged redraws from currentBitmap, so this image survives a resize.
        sourceBitmap = Bitmap.createBitmap(bitmap);
        currentBitmap = sourceBitmap;
        displayBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        displayCanvas = new Canvas(displayBitmap);
        invalidate();
    }

    public MaskCanvasView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The default of 15 is treated as dp, giving 45 px at density 3.
        brushSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, brushSize,
                getResources().getDisplayMetrics());

        brushPaint = new Paint(Paint.DITHER_FLAG);

        // With alpha 0 and DST_IN, the destination alpha under the drawn circle is multiplied by
        // 0, so those pixels turn transparent, and the blur softens the edge.
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setAlpha(0);
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        blurPaint.setAntiAlias(true);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (displayBitmap != null) {
            // Drawn at the origin without scaling, since the bitmap is built at the view's size.
            canvas.drawBitmap(displayBitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int orientation = getContext().getResources().getConfiguration().orientation;

        // Keeps the view square: the side comes from the width spec in portrait or undefined
        // orientation, otherwise from the height spec.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_UNDEFINED) {
            //portrait
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width;

            setMeasuredDimension(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            //landscape
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = height;

            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Widths of 3240 or more are skipped, keeping the previous bitmaps and sizes. Before any
        // bitmap is set the mask stays blank.
        if (w < 3240) {
            super.onSizeChanged(w, h, oldw, oldh);
            width = w;
            height = h;

            // A new blank bitmap is made on every accepted resize, so earlier content lives on
            // only through currentBitmap.
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(maskBitmap);

            if (currentBitmap != null) {
                RectF rectSource = new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                RectF rectTarget = new RectF(0, 0, w, h);
                Matrix matrix = new Matrix();
                matrix.setRectToRect(rectSource, rectTarget, Matrix.ScaleToFit.CENTER);

                // Redrawing from currentBitmap carries finished strokes over to the new size.
                drawCanvas.drawBitmap(currentBitmap, matrix, brushPaint);
            }

            Log.e("Log", "w:" + w + "h:" + h);

            // The display starts again as a copy of the freshly drawn mask.
            displayBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
            displayCanvas = new Canvas(displayBitmap);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!maskEnabled) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int undoSize = undoStack.size();
                int redoSize = redoStack.size();
                // At 1000 stored points the oldest is removed and erased into maskBitmap for good.
                // Removing gives 999 and the push brings the count back to 1000, so no undo change
                // is reported.
                if (undoStack.size() == 1000) {
                    Pair pair = undoStack.remove(0);
                    eraseCircle(drawCanvas, (float)(pair.first), (float)(pair.second));
                }
                // The down point is recorded but not erased, because only ACTION_MOVE paints.
                undoStack.push(new Pair<>(motionEvent.getX(), motionEvent.getY()));
                // A new stroke empties the redo history.
                redoStack.clear();
                invalidate();
                if (listener != null) {
                    if (undoSize != undoStack.size()) {
                        listener.onUndoChanged(undoSize, undoStack.size());
                    }
                    if (redoSize != redoStack.size()) {
                        listener.onRedoChanged(redoSize, redoStack.size());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                undoSize = undoStack.size();
                redoSize = redoStack.size();
                if (undoStack.size() == 1000) {
                    Pair pair = undoStack.remove(0);
                    eraseCircle(drawCanvas, (float)(pair.first), (float)(pair.second));
                }
                // Erasing goes onto displayCanvas, which is the bitmap that onDraw shows.
                eraseCircle(displayCanvas, motionEvent.getX(), motionEvent.getY());
                undoStack.push(new Pair<>(motionEvent.getX(), motionEvent.getY()));
                invalidate();
                if (listener != null) {
                    if (undoSize != undoStack.size()) {
                        listener.onUndoChanged(undoSize, undoStack.size());
                    }
                    if (redoSize != redoStack.size()) {
                        listener.onRedoChanged(redoSize, redoStack.size());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // currentBitmap now refers to the edited display image, so a later resize keeps the
                // strokes.
                currentBitmap = displayBitmap;
                invalidate();
                break;
        }

        return true;
    }

    public final void eraseCircle(Canvas canvas, float x, float y) {
        // Returns without drawing when no bitmap has been set up yet.
        if (canvas == null) return;
        // brushSize is used as the circle's radius, so the erased spot is twice as wide.
        canvas.drawCircle(x, y, brushSize, blurPaint);
    }

    /*-----------------------------inner class-----------------------------*/
    public interface HistoryListener {
        /**
         * Both methods receive a stack's size before and after a change.
         */
        void onUndoChanged(int oldSize, int newSize);

        void onRedoChanged(int oldSize, int newSize);
    }
}
