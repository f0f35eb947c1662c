/*
 * Lists the editor's layer views, labelling each row with its index and type and loading a
 * thumbnail with Glide: the video path for video layers, the image path for image layers, and a
 * fixed text icon for text layers. The row color also marks the type. Taps on the frame, thumbnail
 * or label go to the listener with the clicked view and the adapter position.
 */
package app.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.res.ImageSticker;
import app.res.TextSticker;
import app.res.VideoSticker;

import java.util.ArrayList;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }


    /**
     * Layer views in display order; the row position is the index shown in each label.
     */
    public ArrayList<View> items;
    public Context context;
    public ItemClickListener listener;

    public LayerAdapter(Context context, ArrayList<View> items) {
        this.items = items;
        this.context = context;
    }

    public class LayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout frame;
        public ImageView thumbnail;
        public TextView label;

        public LayerViewHolder(View v) {
            super(v);

            frame = v.findViewById(ViewIds.videoItemFrame);
            thumbnail = v.findViewById(ViewIds.thumimage);
            label = v.findViewById(ViewIds.tvItem);

            // All three views share one handler, so the listener tells them apart by the view
            // passed in.
            label.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            frame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {

                listener.onItemClick(v, position);
            }
        }
    }

    @Override
    public LayerAdapter.LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.layervideoitemview, parent, false);

        return new LayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(app.editor.adapters.LayerAdapter.LayerViewHolder holder, int position) {

        // Amber is the default and stays for text layers; video and image rows repaint it.
        holder.frame.setBackgroundColor(Color.parseColor("#FFC107"));

        try {

            // Types are matched by simple class name, so any class whose simple name equals
            // VideoSticker, ImageSticker or TextSticker takes that branch; views of any other type
            // keep the label and thumbnail the recycled holder already had.
            if (items.get(position).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                holder.label.setText(position + " : Video ");
                holder.frame.setBackgroundColor(Color.parseColor("#FF41BAF0"));

                String videopath = ((VideoSticker) items.get(position)).getVideopath();
                // Glide is given the video file path to produce the row thumbnail.
                RequestBuilder<Drawable> req = Glide.with(context).load(videopath);
                req.thumbnail(0.5f);
                req.into(holder.thumbnail);
            } else if (items.get(position).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                ImageSticker imageSticker = (ImageSticker) items.get(position);
                holder.label.setText(position + " : Image ");
                holder.frame.setBackgroundColor(Color.parseColor("#8BC34A"));
                String imagePath = imageSticker.getPath();
                RequestBuilder<Drawable> req = Glide.with(context).load(imagePath);
                req.thumbnail(0.5f);
                req.into(holder.thumbnail);
            } else if (items.get(position).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                TextSticker textSticker = (TextSticker) items.get(position);
                // Text rows show the sticker text after the index, for example 2 : Hello.
                holder.label.setText(position + " : " + textSticker.getText());
                RequestBuilder<Drawable> req = Glide.with(context).load(Integer.valueOf(DrawableIds.baseline_format_size_24));
                req.thumbnail(0.5f);
                req.into(holder.thumbnail);
            }


        } catch (ClassNotFoundException e) {
            // Class.forName fails only if a sticker class is absent; the row then keeps the amber
            // default.
            e.printStackTrace();
        }

        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
