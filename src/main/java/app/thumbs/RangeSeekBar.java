/*
 * Keeps both thumbs and the play marker as fractions from 0 to 1 of the range. normalize converts
 * values on the way in and denormalize converts them on the way out. A thumb press is picked on
 * ACTION_DOWN, moved by trackTouch on each later event and reported through notifyListener.
 * Drawing maps fractions to x positions inset by one thumb width on each side, where the thumbs
 * sit. Call setRangeValues before reading selected values, because denormalize reads absoluteMin
 * directly.
 */
package app.thumbs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over the trim strip's thumbnails. Values are in the range set by
 * setRangeValues (milliseconds for the trim screens); it also draws a play marker at the value
 * given to setSelectedPlayValue while setPlayFlag(true).
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Called on ACTION_DOWN (0), ACTION_UP (1) and, when notifyWhileDragging, ACTION_MOVE (2);
     * isMin is true when the min thumb is the one pressed.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        /**
         * minValue and maxValue pass through denormalize, so Integer and Long ranges report
         * rounded values.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, int action, boolean isMin);
    }

    /**
     * Both are null until setRangeValues is called. Until then normalize returns 0 and
     * onTouchEvent ignores touches.
     */
    private T absoluteMin, absoluteMax;
    /**
     * The setters and trackTouch keep normalizedMin <= normalizedMax. The selection starts as the
     * whole range and the marker starts at its start.
     */
    private double normalizedMin = 0d, normalizedMax = 1d, normalizedPlay = 0d;
    /**
     * While false, the listener hears only about press and release, not each move.
     */
    private boolean notifyWhileDragging = false;
    private boolean playFlag = false;
    private OnRangeSeekBarChangeListener<T> listener;
    /** 1 = min thumb pressed, 2 = max thumb pressed, 0 = none */
    private int pressedThumb = 0;

    /**
     * Shared by all drawing; onDraw sets the style and colour before each shape it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final int barHeight;

    public RangeSeekBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp and 50 dp in pixels; at density 2 that is 24 px and 100 px.
        thumbWidth = 12 * density;
        barHeight = (int) (50 * density);
    }

    /**
     * The fractions are not recomputed, so the selection keeps its relative place. For example,
     * min 0.25 reads 250 in 0..1000 and 500 after the range becomes 0..2000.
     */
    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        // Clamped so min never passes max. If max is at 0.5 and the value maps to 0.8, min becomes
        // 0.5. Set max before min when moving both upward.
        normalizedMin = Math.min(normalize(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(normalize(value), normalizedMin);
        invalidate();
    }

    public T getSelectedMinValue() {
        return denormalize(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return denormalize(normalizedMax);
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /** Moves the play marker to value (same unit as the range). */
    public void setSelectedPlayValue(long value) {
        // The long is boxed to a Number; values outside the range put the marker at one end.
        normalizedPlay = normalize(value);
        invalidate();
    }

    /** Shows or hides the play marker. */
    public void setPlayFlag(boolean flag) {
        playFlag = flag;
        invalidate();
    }

    /**
     * Example: range 1000..5000 and value 2000 give (2000 - 1000) / 4000 = 0.25. Values outside
     * the range clamp to 0 or 1, and an empty range (max == min) gives 0.
     */
    private double normalize(Number value) {
        if (absoluteMin == null || absoluteMax == null) return 0d;
        double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
        if (max - min == 0d) return 0d;
        return Math.min(1d, Math.max(0d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
        double v = min + normalized * (max - min);
        if (absoluteMin instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (absoluteMin instanceof Long) return (T) Long.valueOf(Math.round(v));
        if (absoluteMin instanceof Float) return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    private float toScreen(double normalized) {
        // Example: width 1000 and thumb 24 map 0 to 24, 0.5 to 500 and 1 to 976.
        return (float) (thumbWidth + normalized * (getWidth() - 2 * thumbWidth));
    }

    private double toNormalized(float x) {
        float width = getWidth() - 2 * thumbWidth;
        // The usable width is zero or negative before layout, or when the view is narrower than
        // two thumbs; every touch then maps to 0.
        if (width <= 0) return 0d;
        return Math.min(1d, Math.max(0d, (x - thumbWidth) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is 200 px only when unspecified. When the height is bounded, a smaller limit
        // shrinks the bar, but a larger one still gives barHeight.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = 200;
        int height = barHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The min thumb is drawn left of minX and the max thumb right of maxX, so the thumbs
        // bracket the selected span.
        float minX = toScreen(normalizedMin), maxX = toScreen(normalizedMax);
        int h = getHeight();
        // dim the parts outside the selected range
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, minX - thumbWidth, h, paint);
        canvas.drawRect(maxX + thumbWidth, 0, getWidth(), h, paint);
        // frame of the selected range and the two thumbs
        paint.setColor(Color.WHITE);
        canvas.drawRect(minX - thumbWidth, 0, minX, h, paint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, h, paint);
        // The top and bottom edges of the frame are each 5% of the height.
        canvas.drawRect(minX, 0, maxX, h * 0.05f, paint);
        canvas.drawRect(minX, h * 0.95f, maxX, h, paint);
        if (playFlag) {
            float playX = toScreen(normalizedPlay);
            paint.setColor(Color.RED);
            // A 4 px wide marker centred on the play position.
            canvas.drawRect(playX - 2, 0, playX + 2, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        if (!isEnabled() || absoluteMin == null) return false;
        float x = event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured to the thumb centres, half a thumb outside minX and maxX.
                // A press counts only within two thumb widths (48 px at 24 px thumbs), and a touch
                // exactly between the centres picks the min thumb.
                float dMin = Math.abs(x - (toScreen(normalizedMin) - thumbWidth / 2));
                float dMax = Math.abs(x - (toScreen(normalizedMax) + thumbWidth / 2));
                if (Math.min(dMin, dMax) > 2 * thumbWidth) {
                    pressedThumb = 0;
                    return false;
                }
                pressedThumb = dMin <= dMax ? 1 : 2;
                setPressed(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 0) return false;
                // UP and CANCEL also call trackTouch, so the reported values include the last
                // touch point. CANCEL is reported to the listener as ACTION_UP (1).
                trackTouch(x);
                if (notifyWhileDragging) notifyListener(MotionEvent.ACTION_MOVE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == 0) return false;
                trackTouch(x);
                setPressed(false);
                notifyListener(MotionEvent.ACTION_UP);
                // Reset only after notifying, so isMin in the release callback still names the
                // released thumb.
                pressedThumb = 0;
                return true;
            default:
                return false;
        }
    }

    private void trackTouch(float x) {
        if (pressedThumb == 1) {
            // Shifting by half a thumb turns a touch on the thumb's centre back into the edge
            // position, so grabbing a thumb does not make it jump. Each thumb stops at the other,
            // which keeps min <= max.
            normalizedMin = Math.min(toNormalized(x + thumbWidth / 2), normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(toNormalized(x - thumbWidth / 2), normalizedMin);
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action, pressedThumb == 1);
        }
    }
}
