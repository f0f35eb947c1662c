/*
 * One callback interface for several kinds of taps; an implementor must provide all five methods,
 * even those it has no use for.
 */
package com.fenrania.pixabay.listener;

import android.view.View;

/**
 * Click callbacks of the Pixabay grid and pager adapters; position is the adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onClick(View view);

    void onItemIdxClick(View view, int position, String idx);

    void onSelectClick(View view, int position, String name, int mode);
}
