/*
 * Insets only the two ends of the list and leaves gaps between items unchanged. count has to match
 * the adapter's item count, or the right inset lands on another item or on none.
 */
package app.thumbs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds space px before the first item and after the item at count - 1 of the frame strip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int count;

    public SpacingItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With count 0, count - 1 is -1, the same value as RecyclerView.NO_POSITION, which a view
        // without an adapter position gets.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
