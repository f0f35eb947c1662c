/*
 * Shows the list of aspect-ratio choices, each drawn as a box whose width depends on its position
 * and whose proportions come from applying the item string as a ConstraintLayout dimension ratio.
 * Positions 1 to 4, 6 and 10 get a white platform icon, position 0 gets a ratio icon and no label,
 * and the rest show only the ratio text. Clicks go to the listener, then the adapter repaints
 * every tracked box translucent and the clicked box black, recording it in selectedPosition, which
 * each bind uses to repaint the selection after scrolling.
 */
package app.cutvideo.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ResizeAdapter extends RecyclerView.Adapter<ResizeAdapter.ResizeViewHolder> {

    public interface ResizeItemClickListener {
        void onItemClick(View v, int position);
    }


    public ArrayList<String> items;
    public Context context;

    /**
     * Every resizeLayout that has been bound, kept so a click can repaint all boxes; this class
     * only ever adds to it.
     */
    public List<LinearLayout> boundLayouts = new ArrayList<>();
    /**
     * Index of the highlighted item; starts at the first item.
     */
    public int selectedPosition = 0;
    public ResizeItemClickListener listener;
    /**
     * One ConstraintSet reused for every bind; each bind clones the holder's layout into it first,
     * so constraints from another row do not carry over.
     */
    public ConstraintSet constraints = new ConstraintSet();

    public ResizeAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    public class ResizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public ConstraintLayout layout;
        public LinearLayout resizeLayout;
        public TextView label;
        public ImageView thumbnail;

        public ResizeViewHolder(View v) {
            super(v);
            cardView = v.findViewById(ViewIds.cardView);
            layout = v.findViewById(ViewIds.constraintLayout);
            resizeLayout = v.findViewById(ViewIds.resizeLinearLayout);
            label = v.findViewById(ViewIds.tvItem);
            thumbnail = v.findViewById(ViewIds.thumImage);

            layout.setOnClickListener(this);
            resizeLayout.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (listener != null) {
                    listener.onItemClick(v, position);

                    // Highlighting changes only when the clicked view is a tracked resizeLayout;
                    // clicks on the card or outer layout still reach the listener but leave the
                    // colors and selectedPosition as they were.
                    for (LinearLayout layout : boundLayouts) {
                        layout.setBackgroundColor(context.getResources().getColor(ColorIds.black_translucent));
                        layout.setTag(0);
                        if (layout == v) {
                            layout.setBackgroundColor(context.getResources().getColor(ColorIds.black));
                            layout.setTag(1);
                            selectedPosition = position;
                        }
                    }
                }
            }
        }
    }

    @Override
    public ResizeAdapter.ResizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.adapter_resize, parent, false);

        return new ResizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ResizeViewHolder holder, int position) {

        // Holders are rebound many times, so this check keeps each layout in the list once.
        if (!boundLayouts.contains(holder.resizeLayout)) {
            boundLayouts.add(holder.resizeLayout);
        }

        // Reset to translucent first because a recycled holder may still carry the black selected
        // color.
        holder.resizeLayout.setBackgroundColor(context.getResources().getColor(ColorIds.black_translucent));
        if (selectedPosition == position) {
            holder.resizeLayout.setBackgroundColor(context.getResources().getColor(ColorIds.black));
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.resizeLayout.getLayoutParams();
        // 50 dp is the default width; positions 3, 6, 7, 9 and 10 override it below.
        params.width = dpToPx(50);


        // Positions 0 to 4, 6 and 10 get an icon and positions 5, 7, 8, 9 and 11 hide the image;
        // positions past 11 keep whatever visibility and icon the recycled holder had.
        if (position == 0) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_aspect_ratio_24px);

        }
        if (position == 1) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_instagram);

        }
        if (position == 2) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_instagram);

        }
        if (position == 3) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_youtube);
            params.width = dpToPx(80);
        }
        if (position == 4) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_tiktok);
        }
        if (position == 5) {
            holder.thumbnail.setVisibility(View.GONE);

        }
        if (position == 6) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_facebook);
            params.width = dpToPx(66);
        }
        if (position == 7) {
            holder.thumbnail.setVisibility(View.GONE);
            params.width = dpToPx(60);
        }
        if (position == 8) {
            holder.thumbnail.setVisibility(View.GONE);
            params.width = dpToPx(50);
        }
        if (position == 9) {
            holder.thumbnail.setVisibility(View.GONE);
            params.width = dpToPx(60);
        }
        if (position == 10) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(holder.thumbnail.getResources().getColor(ColorIds.white));
            holder.thumbnail.setImageResource(DrawableIds.ic_twitter);
            params.width = dpToPx(90);

        }
        if (position == 11) {
            holder.thumbnail.setVisibility(View.GONE);
            params.width = dpToPx(50);

        }

        // CONSTRAINTS RESIZING
        ConstraintSet cs = constraints;
        // The item string is read as a ConstraintSet ratio string, such as 16:9, and applied to
        // the box inside this row's layout.
        cs.clone(holder.layout);
        int id = holder.resizeLayout.getId();
        String proportions = items.get(position);
        cs.setDimensionRatio(id, proportions);
        ConstraintLayout cl = holder.layout;
        cs.applyTo(cl);
        cl.setConstraintSet(null);
        cl.requestLayout();

        // Item 0 shows only its icon; every other item shows its ratio text.
        if (position == 0) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(items.get(position));
        }


    }

    /**
     * Uses the system display density and truncates, so 50 dp at density 2.75 gives 137 px, not
     * 138.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
