/*
 * Re-exports four generated animation ids as constants, so code in this package can name the slide
 * and translate animations directly.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Anim resource ids, aliases of the generated R.anim. */
public final class AnimIds {
    public static final int slide_down = R.anim.slide_down;
    public static final int slide_up = R.anim.slide_up;
    public static final int translate_bottom = R.anim.translate_bottom;
    public static final int translate_top = R.anim.translate_top;
}
