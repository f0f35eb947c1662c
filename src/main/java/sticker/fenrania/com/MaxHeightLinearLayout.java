/*
 * Caps a LinearLayout's height at maxHeightDp, read from the maxHeightDp XML attribute or set
 * through setMaxHeightDp. onMeasure converts the cap to pixels with the system display density and
 * narrows the parent's height spec before the normal LinearLayout measure runs.
 */
package sticker.fenrania.com;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.res.Styleable;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Stays 0, so no cap applies, when the one- or three-argument constructor is used, as neither
     * reads attributes.
     */
    public int maxHeightDp;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Retrieve styleable attributes.
        TypedArray typedArray =
            context.getTheme().obtainStyledAttributes(attrs, Styleable.MaxHeightLinearLayout, 0, 0);
        try {
            maxHeightDp = typedArray.getInteger(Styleable.MaxHeightLinearLayout_maxHeightDp, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure height according to maximum size. The parent's size and exact mode are kept
        // below the maximum; a maximum of 0 means none was set.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int maxHeightPx = (int) (maxHeightDp * scale);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int modifiedHeightMeasureSpec = heightMeasureSpec;
        // For example, 200 dp at density 2.0 is 400 px: AT_MOST 600 becomes AT_MOST 400, EXACTLY
        // 600 becomes EXACTLY 400, UNSPECIFIED becomes AT_MOST 400, and AT_MOST 300 is left as is.
        if (maxHeightDp > 0 && (heightMode == MeasureSpec.UNSPECIFIED || heightSize > maxHeightPx)) {
            modifiedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightPx,
                heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, modifiedHeightMeasureSpec);
    }

    public void setMaxHeightDp(int maxHeight) {
        maxHeightDp = maxHeight;
        // The new limit applies on the layout pass this requests.
        requestLayout();
    }
}
