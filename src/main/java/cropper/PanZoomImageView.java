/*
 * Shows a bitmap in a square view that the user pans with one finger and pinches to zoom, then
 * reads the visible part back as a crop. Every gesture edits the one shared imageMatrix, and
 * keepInside then centres the image or closes gaps and hands the matrix to ImageView.
 * setImageBitmap and onSizeChanged reset the placement through refreshDrawable. getCropRect
 * inverts the matrix's scale and translation to turn the view rectangle into bitmap pixels, which
 * getCroppedBitmap cuts out or pads. Apart from setMatrixBitmapMove, the code here applies only
 * uniform scales and translations, so MSCALE_X is read as the zoom on both axes.
 */
package cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pan and zoom image view; the part of the bitmap visible in the view is the crop. Zoom is the
 * image matrix scale (view pixels per bitmap pixel), kept between minZoom and maxZoom.
 */
public class PanZoomImageView extends ImageView {

    /**
     * Marker for the owner's gesture callback.
     */
    public interface GestureListener {
    }

    public boolean retainBitmap = false;
    public boolean fixAspectRatio = false;
    public boolean freeStyleCropEnabled = false;
    /**
     * The last non-null bitmap passed to setImageBitmap; getCroppedBitmap cuts from this bitmap,
     * not from the drawable.
     */
    public Bitmap sourceBitmap;

    public GestureListener gestureListener;
    /**
     * Placement state shared by the gestures, placement and crop methods; every change must be
     * followed by setImageMatrix, as keepInside and placeCentered do, or the screen and the crop
     * disagree.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * A value of 0 or below means no bound on that side in clampZoom; a positive minZoom is also
     * the starting scale used by refreshDrawable.
     */
    public float minZoom = 0;
    public float maxZoom = 0;
    /**
     * Fills the parts of a makeSquare crop that fall outside the bitmap.
     */
    public int paddingColor = 0xFFFFFFFF;
    public boolean debug = false;
    public boolean gestureEnabled = true;
    /**
     * With touch off, onTouchEvent returns false and the touches pass on; with only gestures off,
     * touches are still consumed but nothing moves.
     */
    public boolean touchEnabled = true;
    public boolean makeSquare = false;
    public boolean multiImage = false;
    public boolean doPreScaling = false;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public PanZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only in MATRIX scale type; under any other type it lays
        // the drawable out itself.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so negating them
                // moves the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Example: zoom 2, maxZoom 3, factor 2 gives target 3, so the matrix is scaled by
                // 1.5 rather than 2.
                float target = clampZoom(scale * detector.getScaleFactor());
                // Scaling by target/scale about the pinch focus keeps the point under the fingers
                // still and leaves MSCALE_X exactly at target.
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    /**
     * Square: the width in portrait (or undefined orientation), the height in landscape. The
     * owner gives this view a 0 size on the other side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already run to meet ImageView's measuring contract; its size is
        // replaced by the square side from OverlayView.squareSide.
        int side = OverlayView.squareSide(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(side, side);
    }

    public void setGestureCallback(GestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The previous source stays readable after setImageBitmap(null), so its owner can recycle it.
        if (bitmap != null) {
            sourceBitmap = bitmap;
        }
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            // Before the first layout the width is 0, so refreshDrawable returns early and
            // onSizeChanged does the placement instead.
            refreshDrawable(getDrawable(), getWidth());
        }
    }

    public float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float clampZoom(float zoom) {
        // minZoom is applied last, so it wins when the bounds cross: with max 2 and min 3, a zoom
        // of 5 becomes 2 and then 3.
        if (maxZoom > 0 && zoom > maxZoom) zoom = maxZoom;
        if (minZoom > 0 && zoom < minZoom) zoom = minZoom;
        return zoom;
    }

    /**
     * Centres the image on an axis where it is smaller than the view, else leaves no gap on it.
     */
    public void keepInside() {
        Drawable d = getDrawable();
        // Without a drawable, or before layout, nothing is moved, but the matrix is still pushed
        // to the view.
        if (d != null && getWidth() > 0) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // mapRect turns the bitmap's bounds into the image's current rectangle in view pixels.
            imageMatrix.mapRect(r);
            float dx = 0, dy = 0;
            // Example: view 400 wide and image 300 wide at left 10 gives dx = 50 - 10 = 40,
            // centring it; an image 600 wide at left 20 gives dx = -20, pulling its left edge to 0
            // so no gap shows.
            if (r.width() <= getWidth()) dx = (getWidth() - r.width()) / 2 - r.left;
            else if (r.left > 0) dx = -r.left;
            else if (r.right < getWidth()) dx = getWidth() - r.right;
            // Same rule on the vertical axis, using the view height.
            if (r.height() <= getHeight()) dy = (getHeight() - r.height()) / 2 - r.top;
            else if (r.top > 0) dy = -r.top;
            else if (r.bottom < getHeight()) dy = getHeight() - r.bottom;
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Places the drawable at the given scale, centred in a square view of the given width.
     */
    public void placeCentered(Drawable drawable, int viewWidth, float scale) {
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Before layout getHeight is 0, so the view is taken as square.
        float viewHeight = getHeight() > 0 ? getHeight() : viewWidth;
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // Scales first, then moves by half the leftover space: a 640x480 drawable at 0.75 in a 480
        // view becomes 480x360 and is moved by (0, 60).
        imageMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        setImageMatrix(imageMatrix);
        if (debug) {
            Log.i("PanZoomImageView", "place " + dw + "x" + dh + " scale " + scale + " in " + viewWidth);
        }
    }

    /**
     * Shows the whole drawable inside the view.
     */
    public void fitDrawable(Drawable drawable, int viewWidth) {
        if (drawable == null || viewWidth <= 0) return;
        // Dividing by the longer side makes both sides fit: 640x480 into 480 gives 0.75.
        float scale = viewWidth / (float) Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        placeCentered(drawable, viewWidth, scale);
    }

    /**
     * Back to the default placement: the minimum zoom (or, when none is set, the view filled),
     * centred.
     */
    public void refreshDrawable(Drawable drawable, int viewWidth) {
        if (drawable == null || viewWidth <= 0) return;
        // With no minimum, dividing by the shorter side makes the image cover the view: 640x480
        // into 480 gives 1.0, leaving 160 px of width outside to pan over.
        float scale = minZoom > 0 ? minZoom
                : viewWidth / (float) Math.min(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        placeCentered(drawable, viewWidth, scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getDrawable() != null) {
            // Any pan or zoom is discarded on a resize, and placement starts over.
            refreshDrawable(getDrawable(), w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (gestureEnabled) {
            scaleDetector.onTouchEvent(event);
            // The scale detector sees every event so it can track pinches; scrolling gets events
            // only while no pinch is in progress, so a two-finger gesture does not also pan.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
        }
        // Returns true even with gestures off, so the view keeps receiving the rest of the touch
        // stream.
        return true;
    }

    /**
     * The view's area in bitmap pixels: {left, top, right, bottom}, not clamped to the bitmap.
     */
    public float[] getCropRect() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        // Inverts screen = bitmap * scale + t into bitmap = (screen - t) / scale; with scale 0.75,
        // tx -80 and view width 480, left = 106.67 and right = 746.67.
        return new float[] { -tx / scale, -ty / scale, (getWidth() - tx) / scale, (getHeight() - ty) / scale };
    }

    /**
     * The part of the bitmap shown in the view. With makeSquare the whole view area is returned
     * and the parts outside the bitmap are filled with the padding colour.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = sourceBitmap;
        // Returns null when no bitmap is kept, when it is recycled, or when nothing is displayed.
        if (bitmap == null || bitmap.isRecycled() || getDrawable() == null) {
            return null;
        }
        float[] crop = getCropRect();
        int left = Math.max(0, Math.round(crop[0]));
        int top = Math.max(0, Math.round(crop[1]));
        int right = Math.min(bitmap.getWidth(), Math.round(crop[2]));
        int bottom = Math.min(bitmap.getHeight(), Math.round(crop[3]));
        // The crop is rounded and clipped to the bitmap; an empty intersection gives null.
        if (right <= left || bottom <= top) {
            return null;
        }
        if (!makeSquare) {
            // Without makeSquare the result is only the visible part of the bitmap, so it can be
            // smaller than the view area.
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }
        // The output covers the whole view area in bitmap pixels, even where the bitmap does not
        // reach.
        int width = Math.round(crop[2] - crop[0]);
        int height = Math.round(crop[3] - crop[1]);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(paddingColor);
        // dx and dy move bitmap coordinates into the output: a crop left of -50 gives dx = 50, so
        // bitmap column 0 lands at x 50 and the first 50 columns keep paddingColor.
        int dx = Math.round(-crop[0]);
        int dy = Math.round(-crop[1]);
        canvas.drawBitmap(bitmap, new Rect(left, top, right, bottom),
                new Rect(left + dx, top + dy, right + dx, bottom + dy), null);
        return out;
    }

    /**
     * Top-left corner of the crop in bitmap pixels.
     */
    public float[] getCroppedBitmapxy() {
        // Unclamped like getCropRect, so it can be negative when the image does not cover the
        // view.
        float[] crop = getCropRect();
        return new float[] { crop[0], crop[1] };
    }

    public Matrix getMatrixBitmapMove() {
        // new Matrix copies the matrix, so callers cannot change the live one; setMatrixBitmapMove
        // copies values back with set and applies them.
        return new Matrix(imageMatrix);
    }

    public void setMatrixBitmapMove(Matrix matrix) {
        imageMatrix.set(matrix);
        setImageMatrix(imageMatrix);
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        // The new bound takes effect on the next pinch; the current zoom is not clamped again
        // here.
        this.maxZoom = maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public int getPaddingColor() {
        return paddingColor;
    }

    public void setPaddingColor(int paddingColor) {
        this.paddingColor = paddingColor;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
    }

    public void setMultiImage(boolean multiImage) {
        this.multiImage = multiImage;
    }

    public void setDoPreScaling(boolean doPreScaling) {
        this.doPreScaling = doPreScaling;
    }
}
