/*
 * A VideoView that lays a draggable crop window over the playing video. setVideo reads the video's
 * rotation and size, then getBitmapRect estimates where the video sits on screen and
 * updateCropRect fits the crop window inside that area; onLayout repeats both steps. The crop
 * window's edges live in the shared LEFT/TOP/RIGHT/BOTTOM coordinates of CropEdge, which the touch
 * handlers change and onDraw reads. A drag starts with ACTION_DOWN choosing a handle near the
 * touch, continues with ACTION_MOVE passing the offset-corrected point to that handle's mover
 * within cropRect, and ends with ACTION_UP or ACTION_CANCEL clearing the handle. Each draw dims
 * the area outside the window, then adds guidelines, border and corner marks.
 */
package com.fenrania.cropview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.VideoView;

import app.media.util.MediaUtils;
import app.crop.edge.CropEdge;
import lib.media.crop.window.handle.CropHandle;

public class CropVideoView extends VideoView {
    /**
     * Holds the on-screen bounds of the video from getBitmapRect, not the crop window; movers get
     * it as the area the edges must stay in.
     */
    public RectF cropRect = new RectF();

    /**
     * Gap between the touch point and the pressed edge, added to every move point so the edge does
     * not jump to the finger.
     */
    public PointF touchOffset = new PointF();

    /**
     * When true, drags go through moveWithAspect and the initial window keeps
     * aspectRatioX:aspectRatioY.
     */
    public boolean fixAspectRatio;

    public float aspectRatioX = 1;

    public float aspectRatioY = 1;

    /**
     * 2 shows guidelines always, 1 only while a handle is pressed, any other value never.
     */
    public int guidelines = 1;

    public Paint borderPaint;

    public Paint guidelinePaint;

    public Paint surroundingPaint;

    public Paint cornerPaint;

    /**
     * Largest distance from an edge at which a touch-down still picks a handle.
     */
    public float targetRadius;

    /**
     * Passed to the movers on every drag step.
     */
    public float snapRadius;

    public float cornerThickness;

    public float borderThickness;

    public float cornerLength;

    /**
     * Handle being dragged; null when no drag is in progress.
     */
    public CropHandle pressedHandle;

    public boolean resized = false;
    public int videoWidth;
    public int videoHeight;
    public int rotation;

    public boolean getResized() {
        return resized;
    }

    /**
     * Width over height, e.g. 16 and 9 give about 1.78; an aspectRatioY of 0 yields an infinite or
     * NaN float.
     */
    public float getTargetAspectRatio() {
        return aspectRatioX / aspectRatioY;
    }

    public CropVideoView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CropVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    /**
     * Reads the CropImageView styleable with defaults guidelines 1, free aspect ratio and 1:1,
     * then loads paints and sizes from resources; the TypedArray is recycled before Resources are
     * used.
     */
    public final void initAttributes(Context ctx, AttributeSet attrs) {
        final TypedArray attributes = ctx.obtainStyledAttributes(attrs,
                R.styleable.CropImageView, 0, 0);
        guidelines = attributes.getInteger(
                R.styleable.CropImageView_guidelines, 1);
        fixAspectRatio = attributes.getBoolean(
                R.styleable.CropImageView_fixAspectRatio, false);
        aspectRatioX = attributes.getInteger(
                R.styleable.CropImageView_aspectRatioX, 1);
        aspectRatioY = attributes.getInteger(
                R.styleable.CropImageView_aspectRatioY, 1);
        attributes.recycle();
        final Resources res = ctx.getResources();
        borderPaint = MediaUtils.createBorderPaint(res);
        guidelinePaint = MediaUtils.createGuidelinePaint(res);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(res.getColor(R.color.surrounding_area));
        surroundingPaint = paint;
        cornerPaint = MediaUtils.createCornerPaint(res);
        targetRadius = res.getDimension(R.dimen.target_radius);
        snapRadius = res.getDimension(R.dimen.snap_radius);
        borderThickness = res.getDimension(R.dimen.border_thickness);
        cornerThickness = res.getDimension(R.dimen.corner_thickness);
        cornerLength = res.getDimension(R.dimen.corner_length);
    }
    
    private float getAspectRatioX() {
        return aspectRatioX / aspectRatioY;
    }
    
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        // A new layout runs onLayout, which resets the crop window under the new mode.
        requestLayout();
    }

    /**
     * Integer.parseInt throws NumberFormatException if the width or height key returns null; a
     * missing rotation counts as 0.
     */
    public void setVideo(String videoPath) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        rotation = (rotationStr == null) ? 0 : Integer.parseInt(rotationStr);
        // For any rotation other than 0 or 180 the stored width and height are swapped so they
        // describe the video as shown, e.g. a 1920x1080 file tagged 90 becomes 1080 wide and 1920
        // tall.
        if(rotation == 0 || rotation == 180){
            videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } else {
            videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }
        // Bounds depend on videoWidth and videoHeight, so they can only be computed after the
        // metadata read above.
        this.cropRect = getBitmapRect();
        updateCropRect(cropRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Passes cropRect, the video bounds, so the four dim strips cover the video area outside
        // the crop window.
        drawSurroundingArea(canvas, cropRect);
        if (showGuidelines()) {
            drawRuleOfThirdsGuidelines(canvas);
        }
        drawBorderLines(canvas);
        drawBorderCorners(canvas);
    }

    private boolean showGuidelines() {
        if (guidelines == 2) {
            return true;
        } else if (guidelines == 1 && pressedHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the crop window into thirds: two vertical lines one third of the width in from each
     * side and two horizontal lines one third of the height in from top and bottom.
     */
    private void drawRuleOfThirdsGuidelines(Canvas canvas) {
        float left = CropEdge.LEFT.coordinate;
        float top = CropEdge.TOP.coordinate;
        float right = CropEdge.RIGHT.coordinate;
        float bottom = CropEdge.BOTTOM.coordinate;
        float oneThirdCropWidth = CropEdge.getWidth() / 3;
        float firstThirdX = left + oneThirdCropWidth;
        canvas.drawLine(firstThirdX, top, firstThirdX, bottom, guidelinePaint);
        float secondThirdX = right - oneThirdCropWidth;
        canvas.drawLine(secondThirdX, top, secondThirdX, bottom, guidelinePaint);
        float oneThirdCropHeight = CropEdge.getHeight() / 3;
        float firstThirdY = top + oneThirdCropHeight;
        canvas.drawLine(left, firstThirdY, right, firstThirdY, guidelinePaint);
        float secondThirdY = bottom - oneThirdCropHeight;
        canvas.drawLine(left, secondThirdY, right, secondThirdY, guidelinePaint);
    }

    private void drawSurroundingArea(Canvas canvas, RectF bitmapRect) {
        float left = bitmapRect.left;
        float top = bitmapRect.top;
        float right = bitmapRect.right;
        float bottom = bitmapRect.bottom;
        float cropLeft = CropEdge.LEFT.coordinate;
        float cropTop = CropEdge.TOP.coordinate;
        float cropRight = CropEdge.RIGHT.coordinate;
        float cropBottom = CropEdge.BOTTOM.coordinate;
        // Top and bottom strips span the full width; the side strips cover only the rows between
        // cropTop and cropBottom, so no area is painted twice.
        canvas.drawRect(left, top, right, cropTop, surroundingPaint);
        canvas.drawRect(left, cropBottom, right, bottom, surroundingPaint);
        canvas.drawRect(left, cropTop, cropLeft, cropBottom, surroundingPaint);
        canvas.drawRect(cropRight, cropTop, right, cropBottom, surroundingPaint);
    }

    private void drawBorderLines(Canvas canvas) {
        canvas.drawRect(CropEdge.LEFT.coordinate, CropEdge.TOP.coordinate, CropEdge.RIGHT.coordinate, CropEdge.BOTTOM.coordinate, borderPaint);
    }

    private void drawBorderCorners(Canvas canvas) {
        float left = CropEdge.LEFT.coordinate;
        float top = CropEdge.TOP.coordinate;
        float right = CropEdge.RIGHT.coordinate;
        float bottom = CropEdge.BOTTOM.coordinate;
        // With cornerThickness 5 and borderThickness 3, lengthOffset is 1 and thicknessOffset is
        // 3.5; each corner mark sits 1 outside the border line and overshoots the corner by 3.5 so
        // the two strokes meet, then runs cornerLength along the edge.
        float lengthOffset = (cornerThickness - borderThickness) / 2;
        float thicknessOffset = cornerThickness - borderThickness / 2;
        float topLeftX = left - lengthOffset;
        float topLeftYStart = top - thicknessOffset;
        float topLeftYEnd = top + cornerLength;
        canvas.drawLine(topLeftX, topLeftYStart, topLeftX, topLeftYEnd, cornerPaint);
        float topLeftXEnd = left + cornerLength;
        float topLeftY = top - lengthOffset;
        canvas.drawLine(left - thicknessOffset, topLeftY, topLeftXEnd, topLeftY, cornerPaint);
        float topRightX = right + lengthOffset;
        float topRightYStart = top - thicknessOffset;
        float topRightYEnd = top + cornerLength;
        canvas.drawLine(topRightX, topRightYStart, topRightX, topRightYEnd, cornerPaint);
        float topRightXStart = right + thicknessOffset;
        float topRightY = top - lengthOffset;
        float topRightXEnd = right - cornerLength;
        canvas.drawLine(topRightXStart, topRightY, topRightXEnd, topRightY, cornerPaint);
        float bottomLeftX = left - lengthOffset;
        float bottomLeftYStart = bottom + thicknessOffset;
        float bottomLeftYEnd = bottom - cornerLength;
        canvas.drawLine(bottomLeftX, bottomLeftYStart, bottomLeftX, bottomLeftYEnd, cornerPaint);
        float bottomLeftXEnd = left + cornerLength;
        float bottomLeftY = bottom + lengthOffset;
        canvas.drawLine(left - thicknessOffset, bottomLeftY, bottomLeftXEnd, bottomLeftY, cornerPaint);
        float bottomRightX = right + lengthOffset;
        float bottomRightYStart = bottom + thicknessOffset;
        float bottomRightYEnd = bottom - cornerLength;
        canvas.drawLine(bottomRightX, bottomRightYStart, bottomRightX, bottomRightYEnd, cornerPaint);
        float bottomRightXStart = right + thicknessOffset;
        float bottomRightY = bottom + lengthOffset;
        float bottomRightXEnd = right - cornerLength;
        canvas.drawLine(bottomRightXStart, bottomRightY, bottomRightXEnd, bottomRightY, cornerPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass recomputes the bounds and resets the crop window to its initial
        // placement, dropping any window the user has dragged.
        cropRect = getBitmapRect();
        updateCropRect(cropRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // getAction is compared unmasked, so multi-pointer actions fall to default and return
        // false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onActionDown always returns true, so this view keeps receiving the gesture even
                // when no handle was hit.
                return onActionDown(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                onActionMove(event.getX(), event.getY());
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                onActionUp();
                return true;
            default:
                return false;
        }
    }

    private boolean onActionDown(float x, float y) {
        float left = CropEdge.LEFT.coordinate;
        float top = CropEdge.TOP.coordinate;
        float right = CropEdge.RIGHT.coordinate;
        float bottom = CropEdge.BOTTOM.coordinate;
        // Picks the edge or corner within targetRadius of the touch; null means the touch missed
        // and later moves do nothing.
        pressedHandle = MediaUtils.getNearestEdge(x, y, left, top, right, bottom, targetRadius);
        if (pressedHandle != null) {
            // touchOffset is passed in to be filled for the chosen handle, and onActionMove adds
            // it to each point.
            MediaUtils.computeOffset(pressedHandle, x, y, left, top, right, bottom, touchOffset);
            invalidate();
        }
        return true;
    }

    private void onActionMove(float x, float y) {
        if (pressedHandle != null) {
            x += touchOffset.x;
            y += touchOffset.y;
            if (fixAspectRatio) {
                pressedHandle.mover.moveWithAspect(x, y, getTargetAspectRatio(), cropRect, snapRadius);
            } else {
                pressedHandle.mover.move(x, y, cropRect, snapRadius);
            }
            invalidate();
        }
    }

    private void onActionUp() {
        if (pressedHandle != null) {
            pressedHandle = null;
            // Redraw so guidelines in mode 1 disappear once the handle is released.
            invalidate();
        }
    }

    /**
     * Takes translation from the view's own transform matrix and sizes from the whole display,
     * then clamps the result to the view's width and height. The context must be an Activity or
     * the cast throws ClassCastException.
     */
    private RectF getBitmapRect() {
        float[] matrixValues = new float[9];
        getMatrix().getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        // Before setVideo both sizes are 0, the ratios become NaN or infinite, and the guard below
        // keeps the full display size.
        float drawableRatio = (float) this.videoHeight / this.videoWidth;
        float screenSizeRatio = (float) displayHeight / displayWidth;
        int drawableDisplayHeight = displayHeight;
        int drawableDisplayWidth = displayWidth;

        if (videoWidth > 0 && videoHeight > 0) {
            // E.g. on a 1080x1920 display a 1080x2400 video has ratio 2.22 against 1.78, so height
            // becomes 1080 * 2.22 = 2400 and is then clamped to getHeight().
            if (drawableRatio > screenSizeRatio) {
                drawableDisplayHeight = (int)(displayWidth * drawableRatio);
            } else if (drawableRatio < screenSizeRatio) {
                drawableDisplayWidth = (int) (displayHeight / drawableRatio);
            }
        }
        int drawableIntrinsicWidth = videoWidth;
        int drawableIntrinsicHeight = videoHeight;


        Log.e(">>","drawableIntrinsicWidth: "+drawableIntrinsicWidth+" scaleX: "+scaleX+" drawableDisplayWidth: "+Math.round(drawableIntrinsicWidth/screenSizeRatio)+" screenSizeRatio: "+screenSizeRatio+" drawableDisplayHeight: "+Math.round(drawableIntrinsicHeight/screenSizeRatio));

        // Negative translation is clamped to 0, so left and top never fall outside the view.
        float bitmapRectLeft = Math.max(transX, 0);
        float bitmapRectTop = Math.max(transY, 0);
        float bitmapRectRight = Math.min(bitmapRectLeft + drawableDisplayWidth, getWidth());
        float bitmapRectBottom = Math.min(bitmapRectTop + drawableDisplayHeight, getHeight());

        Log.e(">>","getWidth: "+getWidth()+" getHeight: "+getHeight());
        Log.e(">>","left: "+bitmapRectLeft+" top: "+bitmapRectTop+" right: "+bitmapRectRight+" bottom: "+bitmapRectBottom);


        final float sizeRatio = (float) videoWidth / videoHeight;
        if (sizeRatio > 0) {
            getWidth();
        }

        return new RectF(bitmapRectLeft, bitmapRectTop, bitmapRectRight, bitmapRectBottom);
    }

    public final void updateCropRect(RectF bitmapRect) {
        // With fixed ratio the window is centred and as large as fits: bounds 1000x500 with 1:1
        // give ratio 2 > 1, so the width becomes 500 and the window spans centerX - 250 to centerX
        // + 250 over the full height.
        if (fixAspectRatio) {
            float bitmapRatio = bitmapRect.width() / bitmapRect.height();
            float cropRatio = getTargetAspectRatio();
            if (bitmapRatio > cropRatio) {
                float newCropWidth = bitmapRect.height() * getTargetAspectRatio();
                float cropOffset = newCropWidth / 2;
                CropEdge.LEFT.coordinate = bitmapRect.centerX() - cropOffset;
                CropEdge.TOP.coordinate = bitmapRect.top;
                CropEdge.RIGHT.coordinate = bitmapRect.centerX() + cropOffset;
                CropEdge.BOTTOM.coordinate = bitmapRect.bottom;
            } else {
                // When the bounds are relatively taller than the target, the full width is kept
                // and the height is width / ratio, centred vertically.
                float newCropHeight = bitmapRect.width() / getTargetAspectRatio();
                float cropOffset = newCropHeight / 2;
                CropEdge.LEFT.coordinate = bitmapRect.left;
                CropEdge.TOP.coordinate = bitmapRect.centerY() - cropOffset;
                CropEdge.RIGHT.coordinate = bitmapRect.right;
                CropEdge.BOTTOM.coordinate = bitmapRect.centerY() + cropOffset;
            }
        } else {
            // Both paddings are 0, so the free window starts exactly on the video bounds.
            float horizontalPadding = 0;
            float verticalPadding = 0;
            CropEdge.LEFT.coordinate = bitmapRect.left + horizontalPadding;
            CropEdge.TOP.coordinate = bitmapRect.top + verticalPadding;
            CropEdge.RIGHT.coordinate = bitmapRect.right - horizontalPadding;
            CropEdge.BOTTOM.coordinate = bitmapRect.bottom - verticalPadding;
        }
    }
}
