/*
 * Shows the mask images bundled under the mask/ asset folder, one per MaskItem, and attaches to
 * each a MaskClickListener carrying the mask name so a tap can apply it to the selected layer.
 */
package app.editor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.MaskItem;
import app.res.ViewIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskViewHolder> {

    /**
     * Declares no methods; the click handler casts the stored listener to
     * ShapeFragment.MaskHandler to reach the editor.
     */
    public interface MaskItemListener {
    }


    public ArrayList<MaskItem> masks;
    public Context context;

    public MaskItemListener listener;

    public MaskAdapter(Context context, ArrayList<MaskItem> items) {
        this.masks = items;
        this.context = context;
    }

    public class MaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MaskViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(ViewIds.imageView);
        }

    }

    @Override
    public MaskAdapter.MaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(LayoutIds.row_display_activity, parent, false);

        return new MaskViewHolder(v);

    }

    @Override
    public void onBindViewHolder(MaskAdapter.MaskViewHolder holder, int position) {

        try {
            final String maskName = masks.get(position).name;
            // A mask named heart.png is read from assets at mask/heart.png.
            String assetPath = "mask/" + masks.get(position).name;
            InputStream assetStream = context.getResources().getAssets().open(assetPath);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // The drawable is decoded in full before the stream is closed below.
            holder.thumbnail.setImageDrawable(Drawable.createFromStream(assetStream, null));
            holder.thumbnail.setOnClickListener(new MaskClickListener(this, position, holder, maskName));
            assetStream.close();
        }
        catch(IOException ex)
        {
            // If the asset cannot be opened, the holder keeps its previous image and click
            // listener.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return masks.size();
    }
}
