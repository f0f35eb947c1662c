/*
 * A grid layer for the crop area that measures itself as a square through squareSide and draws
 * lines at the thirds of its own size. The lines are half-transparent white and one density pixel
 * wide, and nothing else is painted, so the image below stays visible between them.
 */
package cropper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a rule-of-thirds grid over the crop area.
 */
public class OverlayView extends View {
    public Paint gridPaint;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        // 1 dp in pixels, for example 3 px at density 3.
        gridPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        // The overlay only draws; touches go through to the image below.
        setClickable(false);
    }

    /**
     * Square: the width in portrait (or undefined orientation), the height in landscape. The
     * owner gives this view a 0 size on the other side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured side replaces whatever super.onMeasure chose. For example, portrait with a
        // width spec of 1080 gives 1080 by 1080, whatever the height spec.
        int side = squareSide(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(side, side);
    }

    /** The side of the square both crop layers take: see onMeasure. */
    static int squareSide(View view, int widthMeasureSpec, int heightMeasureSpec) {
        int orientation = view.getContext().getResources().getConfiguration().orientation;
        return MeasureSpec.getSize(orientation == Configuration.ORIENTATION_LANDSCAPE ? heightMeasureSpec : widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // i = 1 and 2 place lines at one and two thirds; a width of 900 gives x = 300 and 600. The
        // outer edges are not drawn.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, gridPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, gridPaint);
        }
    }
}
