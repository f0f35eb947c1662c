/*
 * Re-exports five generated colour resource ids as constants. These are ids to resolve through
 * Resources, not ARGB colour values.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Color resource ids, aliases of the generated R.color. */
public final class ColorIds {
    public static final int black = R.color.black;
    public static final int black_translucent = R.color.black_translucent;
    public static final int colorRed = R.color.colorRed;
    public static final int gray_light = R.color.gray_light;
    public static final int white = R.color.white;
}
