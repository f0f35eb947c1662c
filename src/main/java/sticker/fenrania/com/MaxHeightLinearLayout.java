package sticker.fenrania.com;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.res.Styleable;

/**
 * LinearLayout whose height never exceeds maxHeightDp.
 */
public class MaxHeightLinearLayout extends LinearLayout {

    public int maxHeightDp;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Retrieve styleable attributes.
        TypedArray a =
            context.getTheme().obtainStyledAttributes(attrs, Styleable.MaxHeightLinearLayout, 0, 0);
        try {
            // Only set by this constructor; the other two leave maxHeightDp at 0.
            maxHeightDp = a.getInteger(Styleable.MaxHeightLinearLayout_maxHeightDp, 0);
        } finally {
            a.recycle();
        }
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure height according to maximum size.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int maxHeightPx = (int) (maxHeightDp * scale);
        int modifiedHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, modifiedHeightMeasureSpec);
    }

    public void setMaxHeightDp(int maxHeight) {
        maxHeightDp = maxHeight;
        // Only redraws; the new limit applies on the next measure pass.
        invalidate();
    }
}
