/*
 * Shows a list of Bitmaps as equal-width thumbnails in a RecyclerView. The constructor takes the
 * screen width minus a 35 dp margin on each side as the thumbnail area. Each ThumbHolder then
 * fixes its image width to that area divided by columns. onBindViewHolder loads the bitmap at the
 * bound position through Glide, and the item count follows the size of thumbs, which callers fill.
 */
package app.thumbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.res.ViewIds;
import app.res.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context context;
    public LayoutInflater inflater;
    public List<Bitmap> thumbs = new ArrayList<>();
    public int columns = 10;
    public int screenWidth = 0;
    public int spacing = 0;
    public int thumbAreaWidth = 0;
    public RequestManager imageLoader;



    public ThumbAdapter(Context context) {

        this.context           = context;
        this.imageLoader = Glide.with(context);
        inflater          = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        int lefttPadding = dpToPx(50);
        spacing = dpToPx(35);
        // On a 1080 px screen at density 3.0, spacing is 105 px and the area is 1080 - 210 = 870
        // px, so 10 columns give 87 px per thumbnail.
        thumbAreaWidth = screenWidth - (2 * spacing);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(inflater.inflate(LayoutIds.video_thumb_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Bitmap image = thumbs.get(position);
        // The source is an in-memory Bitmap, so Glide's disk cache is switched off for it.
        imageLoader.load(image).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(((ThumbHolder)holder).thumbView);
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 35 dp at density 2.625 is
        // 91.875, which becomes 92.
        return (int)(dp * density + 0.5f);
    }

    public final class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public ThumbHolder(View itemView) {
            super(itemView);
            this.thumbView = (ImageView)itemView.findViewById(ViewIds.thumb);
            // The cast requires the thumb ImageView to have LinearLayout params; other params
            // throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.thumbView.getLayoutParams();
            // The width is fixed when the holder is created, so a later change to columns only
            // affects holders created after it.
            layoutParams.width = thumbAreaWidth / columns;
            this.thumbView.setLayoutParams(layoutParams);
        }
    }
}
