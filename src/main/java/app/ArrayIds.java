/*
 * Re-exports the generated fonts certificate array id as a constant for other code.
 */
package app;

import com.fenrania.artvideo.R;

/** Array resource ids, aliases of the generated R.array. */
public final class ArrayIds {
    public static final int com_google_android_gms_fonts_certs = R.array.com_google_android_gms_fonts_certs;
}
