/*
 * Binds a list of LayerState entries to grid cells. Each cell loads the entry's label through
 * Glide, shows a play badge when the label ends in .mp4, and shows the entry's visible flag as a
 * checkbox. Thumbnail taps and the one-time auto-selection of the first cell both go to
 * itemClickListener, so it must be set before the first bind. Cell views are sized from the
 * display width when they are created.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.LayerState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.fenrania.artvideo.R;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the first bind of position 0, so the automatic selection fires once; clearing it lets
     * the next bind of position 0 fire it again.
     */
    public boolean autoSelectDone = false;

    
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
      }
    
    public OnItemClickListener itemClickListener;
    
    public ArrayList<LayerState> items = new ArrayList<LayerState>();

    public Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_layout, parent, false);

        return new ItemViewHolder(v);
    }

      
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (items == null || items.size() <= 0) return;
        final LayerState item = items.get(position);
        // The badge and scale type are reset on every bind because holders are recycled and may
        // still show an earlier video's badge.
        itemHolder.playButton.setVisibility(View.GONE);
        itemHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String filename = items.get(position).label;

        // media is a video
        if(filename.endsWith(".mp4"))
            itemHolder.playButton.setVisibility(View.VISIBLE);

          //load the image
          RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
          request = request.load(filename);
          request.into(itemHolder.thumbnail);
          // Calls the click callback for the first cell as if its thumbnail had been tapped, so a
          // selection exists without user input.
          if(position == 0 && !autoSelectDone){
        	  autoSelectDone = true;
        	  itemClickListener.onItemClick(itemHolder.thumbnail, position);
          }

        // Both branches set the checkbox, so a recycled cell does not keep an earlier entry's
        // check mark.
        if (items.get(position).visible) {
            itemHolder.checkBox.setChecked(true);
            itemHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            itemHolder.checkBox.setChecked(false);
            itemHolder.checkBox.setVisibility(View.GONE);
        }

        itemHolder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        if (items.size() == 0) return 0;
        return items.size();

    }

    public MediaAdapter(Context context) {
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView playButton;

        public ItemViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.img);
            checkBox = (CheckBox) v.findViewById(com.fenrania.pixabay.R.id.chkImage);
            playButton = (ImageView) v.findViewById(R.id.ivbtnPlay);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the position as currently laid out, so the index
                    // passed matches the cell the user tapped.
                    int position = getLayoutPosition();
                    itemClickListener.onItemClick(view, position);
                }
            });
            checkBox.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so normal handling
                    // continues.
                    return false;
                }
            });

            // On a 1080-pixel-wide display the thumbnail becomes 270 by 270 and the play badge 90
            // by 90. Both casts require the views to sit in a RelativeLayout.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            lparams.width  = metrics.widthPixels / 4;
            lparams.height = metrics.widthPixels / 4;
            thumbnail.setLayoutParams(lparams);

            lparams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            lparams.width  = metrics.widthPixels / 12;
            lparams.height = metrics.widthPixels / 12;
            playButton.setLayoutParams(lparams);

        }
    }
    

}
