package app.res;

import androidx.fragment.app.Fragment;

/**
 * Empty page of the main pager; selecting its tab reopens the current layer's editor.
 */
public class MediaEffectFragment extends Fragment {
}
