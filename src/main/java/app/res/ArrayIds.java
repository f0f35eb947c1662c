/*
 * Re-exports the generated fontlist array id as a constant for this package.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Array resource ids, aliases of the generated R.array. */
public final class ArrayIds {
    public static final int fontlist = R.array.fontlist;
}
