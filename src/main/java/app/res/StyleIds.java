/*
 * Holds two style ids under the same names as their R.style fields, for use from app.res code.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Style resource ids, aliases of the generated R.style. */
public final class StyleIds {
    public static final int AppTheme_NoActionBar = R.style.AppTheme_NoActionBar;
    public static final int full_screen_dialog = R.style.full_screen_dialog;
}
