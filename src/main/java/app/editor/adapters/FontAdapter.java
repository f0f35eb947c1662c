/*
 * Shows one preview image per font, looking up a drawable whose name is derived from the font
 * name, and reports taps through the listener via a FontClickListener set on each bind.
 */
package app.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.FontItem;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public interface FontItemClickListener {
        void onItemClick(View v,int position);
    }


    public List<FontItem> fonts;
    public Context context;

    public FontItemClickListener listener;

    public FontAdapter(Context context,List<FontItem> items)
    {
        this.fonts = items;
        this.context = context;
    }

    /**
     * The preview's clicks are handled by the FontClickListener attached in onBindViewHolder,
     * since this constructor registers no click listener.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public ImageView preview;

        public FontViewHolder(View v){
            super(v);

            preview = v.findViewById(ViewIds.imageView);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION){

                listener.onItemClick(v,position);
            }
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.row_display_font_activity, parent, false);

        return new FontViewHolder(v);

    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {

        // The drawable name is the font name with spaces turned to underscores, then lowercased:
        // "Open Sans" becomes open_sans.
        String font = fonts.get(position).name.replace(" ", "_");
        // Clearing first keeps a recycled holder from showing the previous font when the new
        // lookup finds nothing.
        holder.preview.setImageDrawable(null);
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(""+font.toLowerCase(),"drawable",context.getPackageName());
        holder.preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.preview.setImageResource(id);
        holder.preview.setOnClickListener(new FontClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
