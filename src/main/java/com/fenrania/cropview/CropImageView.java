/*
 * Draws an adjustable crop frame over the displayed bitmap and cuts the framed region out of a
 * bitmap. The four frame edges live in the static CropEdge constants, not in the view, so every
 * instance shares them. Layout and setBitmap fit the edges to the bitmap's on-screen bounds, held
 * in cropRect, and touch drags move them through the CropHandle chosen on ACTION_DOWN. onDraw dims
 * the part of cropRect outside the frame, then draws optional thirds guidelines, the border and
 * the corner marks. getCroppedImage and getCroppedImages map the frame back through the image
 * matrix into bitmap pixels.
 */
package com.fenrania.cropview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.util.MediaUtils;
import com.fenrania.artvideo.R;
import app.crop.edge.CropEdge;
import lib.media.crop.window.handle.CropHandle;

@SuppressWarnings("unused")
public class CropImageView extends AppCompatImageView
{
    /** Rectangle holding the crop rectangle in canvas space. */
    public RectF cropRect = new RectF();

    /** Offset from crop position relative to touch. */
    public PointF touchOffset = new PointF();

    /** Current crop handle, may be {@code null}. */
    public CropHandle pressedHandle;

    /** Cached reference to bounding bitmap. */
    public Bitmap fullBitmap;

    /** Bitmap size. */
    public int bitmapWidth;
    /**
     * These two fields and bitmapWidth are set only by setSize, from the bitmap passed there;
     * getCroppedImage divides by them, so they stay 0 until setSize runs.
     */
    public int bitmapHeight;

    /** Default guidelines for cropping. */
    public int guidelines = 1;

    /**
     * Only their quotient matters: getTargetAspectRatio returns aspectRatioX / aspectRatioY, width
     * over height, so 16 and 9 give about 1.78. It is used only while fixAspectRatio is true.
     */
    public float aspectRatioX = 1;
    public float aspectRatioY = 1;

    /** Restrict the cropping area to a fixed aspect ratio specified by {@code aspectRatioX} and {@code aspectRatioY}. */
    public boolean fixAspectRatio;

    /** Default paints to render cropped bitmap. */
    public Paint borderPaint;
    public Paint gridPaint;
    /**
     * Filled with the surrounding_area color and painted over the part of cropRect outside the
     * frame.
     */
    public Paint surroundingPaint;
    public Paint cornerPaint;

    /** Max touch area when screen was touched. */
    public float targetRadius;

    /** Max distance when snapping to bitmap edges. */
    public float snapRadius;

    /** Thickness of crop borders. */
    public float borderThickness;

    /** Thickness of corner indicators. */
    public float cornerThickness;

    /** Length of corner indicators. */
    public float cornerLength;

    /**
     * All three constructors end in initAttributes; this one passes null attributes, so every
     * styled value takes its default.
     */
    public CropImageView(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Unset styled values default to guidelines 1, fixAspectRatio false and a 1:1 ratio. The
     * TypedArray is recycled before any paints are built. getDimension returns the touch and
     * stroke sizes already converted to pixels.
     */
    public final void initAttributes(Context context, AttributeSet attr)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.CropImageView, 0, 0);

        guidelines = typedArray.getInteger(R.styleable.CropImageView_guidelines, 1);
        fixAspectRatio = typedArray.getBoolean(R.styleable.CropImageView_fixAspectRatio, false);
        aspectRatioX = typedArray.getFloat(R.styleable.CropImageView_aspectRatioX, 1);
        aspectRatioY = typedArray.getFloat(R.styleable.CropImageView_aspectRatioY, 1);

        typedArray.recycle();

        final Resources resources = context.getResources();
        borderPaint = MediaUtils.createBorderPaint(resources);
        gridPaint = MediaUtils.createGuidelinePaint(resources);

        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resources.getColor(R.color.surrounding_area));
        surroundingPaint = paint;

        cornerPaint = MediaUtils.createCornerPaint(resources);

        targetRadius = resources.getDimension(R.dimen.target_radius);
        snapRadius = resources.getDimension(R.dimen.snap_radius);
        borderThickness = resources.getDimension(R.dimen.border_thickness);
        cornerThickness = resources.getDimension(R.dimen.corner_thickness);
        cornerLength = resources.getDimension(R.dimen.corner_length);
    }

    /**
     * Keeps the full-size bitmap that getCroppedImage cuts from, which may be larger than the
     * displayed one; the bitmap must not be null.
     */
    public void setSize(Bitmap bitmap) {
        this.fullBitmap = bitmap;
        this.bitmapWidth = fullBitmap.getWidth();
        this.bitmapHeight = fullBitmap.getHeight();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Every layout pass recomputes the on-screen bounds and refits the frame to them, so a
        // requestLayout, such as the one from setFixedAspectRatio, discards a dragged frame.
        cropRect = getBitmapRect();
        updateCropEdges(cropRect);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);


        final RectF rect = cropRect;
        final float left = CropEdge.LEFT.coordinate;
        final float top = CropEdge.TOP.coordinate;
        final float right = CropEdge.RIGHT.coordinate;
        final float bottom = CropEdge.BOTTOM.coordinate;

        // The overlay is four strips with no overlap: full-width strips above and below the frame,
        // then left and right strips between the frame's top and bottom. For example, cropRect
        // 0,0-800,600 with frame 100,50-700,550 gives 0-800 by 0-50, 0-800 by 550-600, 0-100 by
        // 50-550 and 700-800 by 50-550.
        canvas.drawRect(rect.left, rect.top, rect.right, top, surroundingPaint);//top
        canvas.drawRect(rect.left, bottom, rect.right, rect.bottom, surroundingPaint);//bottom
        canvas.drawRect(rect.left, top, left, bottom, surroundingPaint);//left
        canvas.drawRect(right, top, rect.right, bottom, surroundingPaint);//right

        boolean drawGuidelines = false;
        // Mode 0 never shows the grid, 1 shows it only while a handle is held (pressedHandle set
        // between down and up), and 2 always shows it; any other value shows none.
        switch (guidelines) {
            case 0: drawGuidelines = false; break;

            case 1: drawGuidelines = (pressedHandle != null); break;

            case 2: drawGuidelines = true; break;
        }

        if (drawGuidelines) {
            final float cropLeft = CropEdge.LEFT.coordinate;
            final float cropTop = CropEdge.TOP.coordinate;
            final float cropRight = CropEdge.RIGHT.coordinate;
            final float cropBottom = CropEdge.BOTTOM.coordinate;

            final float gridTop = cropTop;
            final float gridBottom = cropBottom;

            // The lines sit at one and two thirds of the frame: a frame from x 100 to 400 is 300
            // wide, so the vertical lines fall at 200 and 300, and the horizontal pair works the
            // same way on the height.
            float oneThirdWidth  = CropEdge.getWidth()  / 3.0f;
            float x1 = cropLeft + oneThirdWidth; // left
            canvas.drawLine(x1, gridTop, x1, gridBottom, gridPaint);

            float x2 = cropRight - oneThirdWidth; // right
            canvas.drawLine(x2, gridTop, x2, gridBottom, gridPaint);

            float oneThirdHeight  = CropEdge.getHeight()  / 3.0f;
            float y1 = cropTop + oneThirdHeight; // top
            canvas.drawLine(cropLeft,  y1, cropRight,  y1, gridPaint);

            float y2 = cropBottom - oneThirdHeight; // bottom
            canvas.drawLine(cropLeft,  y2, cropRight,  y2, gridPaint);
        }

        // Border.
        canvas.drawRect(
                CropEdge.LEFT.coordinate,
                CropEdge.TOP.coordinate,
                CropEdge.RIGHT.coordinate,
                CropEdge.BOTTOM.coordinate,
                borderPaint
        );

        // Draw corners above the border
        final float cropLeft = CropEdge.LEFT.coordinate;
        final float cropTop = CropEdge.TOP.coordinate;
        final float cropRight = CropEdge.RIGHT.coordinate;
        final float cropBottom = CropEdge.BOTTOM.coordinate;

        // lateralOffset moves the thicker corner stroke outward so its inner side lines up with
        // the border's inner side, and startOffset extends each stroke past the corner so the
        // vertical and horizontal strokes meet. With cornerThickness 6 and borderThickness 2,
        // lateralOffset is 2 and startOffset is 5. The top-left vertical stroke then runs at x =
        // left-2, covering left-5 to left+1 like the border's left+1 inner side, from top-5 down
        // to top+cornerLength.
        final float lateralOffset = (cornerThickness - borderThickness) / 2f;
        final float startOffset = cornerThickness - (borderThickness / 2f);


        // Top left
        canvas.drawLine(
                cropLeft - lateralOffset, cropTop - startOffset,
                cropLeft - lateralOffset, cropTop + cornerLength,
                cornerPaint);
        canvas.drawLine(
                cropLeft - startOffset, cropTop - lateralOffset,
                cropLeft + cornerLength, cropTop - lateralOffset,
                cornerPaint);

        // Top right
        canvas.drawLine(
                cropRight + lateralOffset, cropTop - startOffset,
                cropRight + lateralOffset, cropTop + cornerLength,
                cornerPaint);
        canvas.drawLine(
                cropRight + startOffset, cropTop - lateralOffset,
                cropRight - cornerLength, cropTop - lateralOffset,
                cornerPaint);

        // Bottom left
        canvas.drawLine(
                cropLeft - lateralOffset, cropBottom + startOffset,
                cropLeft - lateralOffset, cropBottom - cornerLength,
                cornerPaint);
        canvas.drawLine(
                cropLeft - startOffset, cropBottom + lateralOffset,
                cropLeft + cornerLength, cropBottom + lateralOffset,
                cornerPaint);

        // Bottom right
        canvas.drawLine(
                cropRight + lateralOffset, cropBottom + startOffset,
                cropRight + lateralOffset, cropBottom - cornerLength,
                cornerPaint);
        canvas.drawLine(
                cropRight + startOffset, cropBottom + lateralOffset,
                cropRight - cornerLength, cropBottom + lateralOffset,
                cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled view returns false so the gesture can go to other views. DOWN and MOVE are
        // consumed, UP and CANCEL end the drag, and any other action returns false.
        if (!isEnabled())
            return false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return onActionUp(event);

            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;

            default: return false;
        }

        return true;
    }

    /** Set the guidelines mode of the crop screen. */
    public void setGuidelines(int guidelines) {
        // Takes the 0/1/2 mode read by onDraw; the frame does not move, so a redraw is enough.
        this.guidelines = guidelines;

        invalidate();
    }

    /** Set the cropping rectangle to conform to a fixed aspect ratio or not. Defaults to {@code false}. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // requestLayout leads to onLayout, which refits the frame for the new mode through
        // updateCropEdges.
        fixAspectRatio = fixedAspectRatio;

        requestLayout();
    }

    /** Set the bitmap for the image view. */
    public void setBitmap(Bitmap bitmap) {
        // Refits the frame at once from the current image matrix and redraws; the next layout pass
        // refits it again.
        setImageBitmap(bitmap);

        cropRect = getBitmapRect();
        updateCropEdges(cropRect);

        invalidate();
    }

    /** Returns the cropped bitmap. */
    public Bitmap getCroppedImages() {
        final Drawable drawable = getDrawable();
        // Returns null unless the drawable is a BitmapDrawable.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }

        float[] matrixValues = new float[9];
        // getValues fills the 3x3 matrix row by row; only the scale and translation entries are
        // read, so any rotation or skew is ignored.
        getImageMatrix().getValues(matrixValues);


        //Left, top
        final float scaleX = matrixValues[Matrix.MSCALE_X];
        final float scaleY = matrixValues[Matrix.MSCALE_Y];
        final double transX = matrixValues[Matrix.MTRANS_X];
        final double transY = matrixValues[Matrix.MTRANS_Y];

        // The translation is taken off: a negative one (image overflowing the view) adds its size
        // as an offset, a positive one (letterbox) removes it.
        double bitmapLeft = -transX;
        double bitmapTop  = -transY;

        //Bitmap
        Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();

        // Scale between the displayed area and the bitmap
        double scaleFitWidth  = scaleX;
        double scaleFitHeight = scaleY;

        // Scale cropX and cropY to fit the original bitmap coordinates
        double cropX      = (CropEdge.LEFT.coordinate + bitmapLeft) / scaleFitWidth;
        double cropY      = (bitmapTop + CropEdge.TOP.coordinate) / scaleFitHeight;

        Log.e(">>", "bitmapLeft : " + bitmapLeft + " Edge.LEFT.getCoordinate():" + CropEdge.LEFT.coordinate + " cropX: " + cropX + " cropY:" + cropY + " originalBitmap.width" + originalBitmap.getWidth() + " scaleX:" + scaleFitWidth + " getWidth:" + getWidth() + " transY:" + transY);

        // Scale crop bound size to the original bitmap size
        double cropWidth  = Math.min(CropEdge.getWidth()  / scaleFitWidth,  originalBitmap.getWidth()  - cropX);
        double cropHeight = Math.min(CropEdge.getHeight() / scaleFitHeight, originalBitmap.getHeight() - cropY);

        Log.e(">>", "cropWidth : " + cropWidth + " cropHeight:" + cropHeight);

        // The int casts truncate, so 70.6 becomes 70. createBitmap throws if the region has no
        // positive size or reaches outside the bitmap.
        return Bitmap.createBitmap(originalBitmap, (int)cropX, (int)cropY, (int)cropWidth, (int)cropHeight);
    }

    /** Returns the cropped bitmap. */
    public Bitmap getCroppedImage() {
        // Uses the same mapping as getCroppedImages but cuts from the full-size bitmap given to
        // setSize, so setSize must have run first. After the matrix is undone, each coordinate is
        // divided by the ratio of displayed size to full size.
        final Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }

        float[] matrixValues = new float[9];
        getImageMatrix().getValues(matrixValues);

        //Left, top
        final double scaleX = matrixValues[Matrix.MSCALE_X];
        final double scaleY = matrixValues[Matrix.MSCALE_Y];
        final double transX = matrixValues[Matrix.MTRANS_X];
        final double transY = matrixValues[Matrix.MTRANS_Y];
        double bitmapLeft = -transX;
        double bitmapTop  = -transY;

        //Bitmap
        Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();

        // Ratio between the displayed bitmap and the full-size bitmap
        double ratioX = (double) originalBitmap.getWidth()  / bitmapWidth;
        double ratioY = (double) originalBitmap.getHeight() / bitmapHeight;

        // Scale cropX and cropY to fit the full bitmap coordinates
        double cropX      = (CropEdge.LEFT.coordinate + bitmapLeft) / scaleX / ratioX;
        double cropY      = (bitmapTop + CropEdge.TOP.coordinate) / scaleY / ratioY;

        Log.e(">>", "bitmapLeft : " + bitmapLeft + " Edge.LEFT.getCoordinate():" + CropEdge.LEFT.coordinate + " cropX: " + cropX + " cropY:" + cropY + " originalBitmap.width" + originalBitmap.getWidth() + " scaleX:" + scaleX + " getWidth:" + getWidth() + " transY:" + transY);

        // Scale crop bound size to the full bitmap size
        double cropWidth  = Math.min(CropEdge.getWidth()  / scaleX / ratioX, bitmapWidth  - cropX);
        double cropHeight = Math.min(CropEdge.getHeight() / scaleY / ratioY, bitmapHeight - cropY);

        Log.e(">>", "mFullBitmap.getWidth() : " + fullBitmap.getWidth() / 1 + " mFullBitmap.getHeight():" + fullBitmap.getHeight() / 1);
        Log.e(">>", "Edge.getWidth() : " + CropEdge.getWidth() / scaleX + " Edge.getHeight():" + CropEdge.getHeight() / scaleY);
        Log.e(">>", "cropWidth : " + cropWidth + " cropHeight:" + cropHeight);

        return Bitmap.createBitmap(fullBitmap, (int)cropX, (int)cropY, (int)cropWidth, (int)cropHeight);
    }

    /** Returns the actual bitmap rectangle. */
    private RectF getBitmapRects()
    {
        final Drawable drawable = getDrawable();
        if (drawable == null)
            return new RectF();

        float[] matrixValues = new float[9];
        getMatrix().getValues(matrixValues);

        final float scaleX = matrixValues[Matrix.MSCALE_X];
        final float scaleY = matrixValues[Matrix.MSCALE_Y];
        final float transX = matrixValues[Matrix.MTRANS_X];
        final float transY = matrixValues[Matrix.MTRANS_Y];
        
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);  
        
        int screenWidth = metrics.widthPixels;  
        int screenHeight = metrics.heightPixels;  
        
        int imageHeight = bitmapHeight;
        int imageWidth = bitmapWidth;
        
        float imageSizeRatio = (float) imageHeight / imageWidth;
        
        float screenSizeRatio = (float) screenHeight / screenWidth;


        if (imageWidth > 0 && imageHeight > 0) {
            // Fit the screen size to the image aspect ratio
            if (imageSizeRatio > screenSizeRatio) {
                screenHeight = (int) (imageSizeRatio * screenWidth);
            } else if (imageSizeRatio < screenSizeRatio) {
                screenWidth = (int) (screenHeight / imageSizeRatio);
            }
        }


        final int leftOffset = getWidth() - drawable.getIntrinsicWidth();
        final int topOffset = getHeight() - drawable.getIntrinsicHeight();

        final int drawableDisplayWidth = Math.round(bitmapWidth  * screenSizeRatio);
        final int drawableDisplayHeight = Math.round(bitmapHeight * screenSizeRatio);

        Log.e(">>", "drawableIntrinsicWidth: " + bitmapWidth + " scaleX: " + scaleX + " drawableDisplayWidth: " + drawableDisplayWidth + " screenSizeRatio: " + screenSizeRatio + " drawableDisplayHeight: " + drawableDisplayHeight);

        // Final bitmap bounds
        float left   = Math.max(transX, leftOffset);
        float top    = Math.max(transY, topOffset);
        final float right  = Math.min(left + screenWidth, getWidth());
        final float bottom = Math.min(top  + screenHeight, getHeight());

        Log.e(">>", "left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " lwidth: " + leftOffset + " lheight: " + topOffset + " width: " + screenWidth + " height: " + screenHeight + " getWidth():" + getWidth() + " getHeight(): " + getHeight());



        return new RectF(left, top, right, bottom);
    }

    /** Returns the actual bitmap rectangle. */
    private RectF getBitmapRect()
    {
        // The translation gives the top-left corner and intrinsic size times scale gives the
        // extent, both clipped to the view. For example, a 400x300 drawable at scale 2 is 800x600;
        // with transX 50 in a 900-wide view, left is 50 and right is min(850, 900) = 850. With no
        // drawable the result is an empty rectangle.
        final Drawable drawable = getDrawable();
        if (drawable == null)
            return new RectF();

        float[] matrixValues = new float[9];
        getImageMatrix().getValues(matrixValues);

        final float scaleX = matrixValues[Matrix.MSCALE_X];
        final float scaleY = matrixValues[Matrix.MSCALE_Y];
        final float transX = matrixValues[Matrix.MTRANS_X];
        final float transY = matrixValues[Matrix.MTRANS_Y];


        final int drawableIntrinsicWidth  = drawable.getIntrinsicWidth();
        final int drawableIntrinsicHeight = drawable.getIntrinsicHeight();

        final int drawableDisplayWidth  = Math.round(drawableIntrinsicWidth  * scaleX);
        final int drawableDisplayHeight = Math.round(drawableIntrinsicHeight * scaleY);

        // Final bitmap bounds
        float left   = Math.max(transX, 0);
        float top    = Math.max(transY, 0);
        final float right  = Math.min(left + drawableDisplayWidth,  getWidth());
        final float bottom = Math.min(top  + drawableDisplayHeight, getHeight());

        Log.e(">>", "left: " + left + " top: " + top);

        return new RectF(left, top, right, bottom);
    }

    /** Returns the target aspect ratio. */
    private float getTargetAspectRatio() {
        return (aspectRatioX / aspectRatioY);
    }

    /**
     * MediaUtils.getNearestEdge picks a handle from the touch point, the current frame edges and
     * targetRadius. A null result leaves pressedHandle null, so later moves change nothing. On a
     * hit, computeOffset fills touchOffset for onActionMove to add.
     */
    private void onActionDown(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        final float left = CropEdge.LEFT.coordinate;
        final float top = CropEdge.TOP.coordinate;
        final float right = CropEdge.RIGHT.coordinate;
        final float bottom =  CropEdge.BOTTOM.coordinate;

        pressedHandle = MediaUtils.getNearestEdge(x, y, left, top, right, bottom, targetRadius);

        if (pressedHandle != null) {
            MediaUtils.computeOffset(pressedHandle, x, y, left, top, right, bottom, touchOffset);
            invalidate();
        }
    }

    private boolean onActionUp(MotionEvent e) {
        // Lets the parent intercept again after onActionMove blocked it. Clearing the handle makes
        // guidelines in mode 1 disappear on the redraw.
        getParent().requestDisallowInterceptTouchEvent(false);
        if (pressedHandle != null) {
            pressedHandle = null;
            invalidate();
        }
        return true;
    }

    private void onActionMove(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        if (pressedHandle != null) {
            // The mover receives the finger position shifted by the offset stored on ACTION_DOWN.
            final float touchX = x + touchOffset.x;
            final float touchY = y + touchOffset.y;

            // With a fixed ratio the mover also gets the width/height target; both variants are
            // given cropRect and snapRadius.
            if (fixAspectRatio) {
                float aspectRatio = getTargetAspectRatio();
                pressedHandle.mover.moveWithAspect(touchX, touchY, aspectRatio, cropRect, snapRadius);
            }
            else {
                pressedHandle.mover.move(touchX, touchY, cropRect, snapRadius);
            }

            invalidate();
        }
        // Runs on every move, pressed handle or not, so parents such as a scrolling list or pager
        // stop intercepting for the rest of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Without a fixed ratio the frame covers the whole rectangle. With one, a rectangle wider than
     * the target gets a frame of full height and a centered width, and otherwise a frame of full
     * width and a centered height. For example, with target 1, a 0,0-800,400 rectangle gives left
     * 200 and right 600, and a 400x800 rectangle gives top 200 and bottom 600.
     */
    public final void updateCropEdges(RectF bitmapRect) {
        if (fixAspectRatio) {
            final float bitmapRatio = bitmapRect.width() / bitmapRect.height();
            final float targetRatio = getTargetAspectRatio();

            if (bitmapRatio > targetRatio) {
                final float bitmapHeight = bitmapRect.height();
                final float bitmapWidth  = targetRatio * bitmapHeight;
                final float left   = (bitmapRect.centerX() - (bitmapWidth  / 2f));
                final float top  = bitmapRect.top;
                final float right   = (bitmapRect.centerX() + (bitmapWidth  / 2f));
                final float bottom = bitmapRect.bottom;

                CropEdge.LEFT.coordinate = left;
                CropEdge.TOP.coordinate = top;
                CropEdge.RIGHT.coordinate = right;
                CropEdge.BOTTOM.coordinate = bottom;
            }
            else {
                final float bitmapWidth  = bitmapRect.width();
                final float bitmapHeight = bitmapWidth / targetRatio;
                final float left   = bitmapRect.left;
                final float top  = (bitmapRect.centerY() - (bitmapHeight / 2f));
                final float right   = bitmapRect.right;
                final float bottom = (bitmapRect.centerY() + (bitmapHeight / 2f));

                CropEdge.LEFT.coordinate = left;
                CropEdge.TOP.coordinate = top;
                CropEdge.RIGHT.coordinate = right;
                CropEdge.BOTTOM.coordinate = bottom;
            }
        }
        else {
            final float horizontalPadding = 0;
            final float verticalPadding   = 0;

            CropEdge.LEFT.coordinate = bitmapRect.left   + horizontalPadding;
            CropEdge.TOP.coordinate = bitmapRect.top    + verticalPadding;
            CropEdge.RIGHT.coordinate = bitmapRect.right  - horizontalPadding;
            CropEdge.BOTTOM.coordinate = bitmapRect.bottom - verticalPadding;
        }
    }
}
