/*
 * Re-exports the generated resizelist array id as a constant for this package.
 */
package app.main.res;

import com.fenrania.artvideo.R;

/** Array resource ids, aliases of the generated R.array. */
public final class ArrayIds {
    public static final int resizelist = R.array.resizelist;
}
