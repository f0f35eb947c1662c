package app.res;

import androidx.fragment.app.Fragment;

/**
 * Empty pager page; its tab works as a button through the editor's page listener.
 */
public class PlaceholderFragment extends Fragment {
}
