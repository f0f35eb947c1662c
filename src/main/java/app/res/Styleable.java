/*
 * Pairs the attribute array of MaxHeightLinearLayout with the index of its maxHeightDp entry in
 * the TypedArray that obtainStyledAttributes returns.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Styleable resource ids, aliases of the generated R.styleable. */
public final class Styleable {
    public static final int[] MaxHeightLinearLayout = R.styleable.MaxHeightLinearLayout;
    public static final int MaxHeightLinearLayout_maxHeightDp = R.styleable.MaxHeightLinearLayout_maxHeightDp;
}
