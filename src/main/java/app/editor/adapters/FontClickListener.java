/*
 * Per-row tap handler for a font preview: it forwards the row's preview view and the position
 * captured at bind time to the adapter's listener.
 */
package app.editor.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FontClickListener implements View.OnClickListener {
    public FontClickListener(FontAdapter adapter, int position, FontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if(position != RecyclerView.NO_POSITION)
            adapter.listener.onItemClick(holder.preview, position);
    }
    public final FontAdapter adapter;
    public final int position;
    public final FontAdapter.FontViewHolder holder;
}
