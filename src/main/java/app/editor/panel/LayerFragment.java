/*
 * Lists the editor's layers vertically and lets the user select one and set its transparency. A
 * row tap hides the controls on every layer, shows them on the tapped one, makes it currentSticker
 * and brings it to the front. It then moves the layer to the end of stickerViews and pushes the
 * reordered list back into this panel and the activity. The transparency bar sets the alpha of
 * currentSticker. setLayerViews swaps the list the adapter shows and needs the adapter that
 * onCreateView creates.
 */
package app.editor.panel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.LayerAdapter;
import app.res.EditorLayerListener;
import app.res.StickerView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ImageSticker;
import app.res.TextSticker;
import app.res.VideoSticker;

import java.util.ArrayList;

import sticker.fenrania.com.MainActivity;

/**
 * Layer list panel with a transparency bar. listener must be an EditorLayerListener, or the first
 * event throws ClassCastException.
 */
public class LayerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, LayerAdapter.ItemClickListener {
    public interface LayerListener {
    }

    /**
     * While this is null, row taps and transparency changes are ignored.
     */
    public LayerListener listener;
    public LayerAdapter layerAdapter;
    public RecyclerView layerRecycler;
    /**
     * The list starts empty and is replaced by the list passed to setLayerViews, which the adapter
     * then shares.
     */
    public ArrayList<View> layerViews;
    public SeekBar transparencySeekBar;
    public Context context;

    /**
     * A tap hides the controls of every layer, then selects the layer at position. Layers whose
     * type is not VideoSticker, ImageSticker or TextSticker are left as they are when hiding.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (listener != null) {
            EditorLayerListener holder = (EditorLayerListener) listener;
            // Hide the controls of every layer first
            for (int i = 0; i < holder.activity.stickerViews.size(); i++) {
                // Each layer is cast to its matching class before setControlItemsHiddens is
                // called. A ClassNotFoundException prints its stack trace, and the loop moves on
                // to the next layer.
                try {
                    if (holder.activity.stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        ((VideoSticker) holder.activity.stickerViews.get(i)).setControlItemsHiddens(true);
                    } else if (holder.activity.stickerViews.get(i).getClass().getSimpleName()
                            .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ((ImageSticker) holder.activity.stickerViews.get(i)).setControlItemsHiddens(true);
                    } else if (holder.activity.stickerViews.get(i).getClass().getSimpleName()
                            .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                        ((TextSticker) holder.activity.stickerViews.get(i)).setControlItemsHiddens(true);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Select the clicked layer and move it to the top of the list
            int i = 0;
            // The loop walks up to position, handles only that element and then breaks. A position
            // at or beyond the list size leaves the selection and the order as they were.
            while (i < holder.activity.stickerViews.size()) {
                if (i != position) {
                    i++;
                    continue;
                }
                try {
                    StickerView layer;
                    MainActivity activity;
                    // currentSticker is set while the layer is still in the list, so removing it
                    // by index afterwards leaves that reference, and the local layer used to
                    // re-add it, intact.
                    if (holder.activity.stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker sticker = (VideoSticker) holder.activity.stickerViews.get(i);
                        layer = sticker;
                        layer.bringToFront();
                        layer.refresh();
                        sticker.setControlItemsHiddens(false);
                        holder.activity.currentSticker = layer;
                        holder.activity.stickerViews.remove(i);
                        activity = holder.activity;
                    } else if (holder.activity.stickerViews.get(i).getClass().getSimpleName()
                            .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker sticker = (ImageSticker) holder.activity.stickerViews.get(i);
                        layer = sticker;
                        Log.i("MainActivity", "load image:  sticker.fenrania.com.StickerImageView + ");
                        layer.bringToFront();
                        layer.refresh();
                        sticker.setControlItemsHiddens(false);
                        holder.activity.currentSticker = layer;
                        holder.activity.stickerViews.remove(i);
                        activity = holder.activity;
                    } else {
                        // A layer of none of the three types stops the loop here with no selection
                        // and no reordering, though both lists are still pushed below.
                        if (!holder.activity.stickerViews.get(i).getClass().getSimpleName()
                                .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            break;
                        }
                        TextSticker sticker = (TextSticker) holder.activity.stickerViews.get(i);
                        layer = sticker;
                        layer.bringToFront();
                        layer.refresh();
                        sticker.setControlItemsHiddens(false);
                        holder.activity.currentSticker = layer;
                        holder.activity.stickerViews.remove(i);
                        activity = holder.activity;
                    }
                    // Removing and re-adding moves the selected layer to the end of stickerViews. For
                    // example, tapping 0 in [A, B, C] gives [B, C, A], so earlier row positions no
                    // longer match.
                    activity.stickerViews.add(layer);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Both calls run whatever the loop did and receive activity.stickerViews itself. The
            // layer panel then shows and shares that same list.
            MainActivity activity = holder.activity;
            activity.layerFragment.setLayerViews(activity.stickerViews);
            MainActivity mainActivity = holder.activity;
            mainActivity.setStickerViews(mainActivity.stickerViews);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        // The view is inflated without attaching, so the fragment manager can add it to the
        // container.
        View view = layoutInflater.inflate(LayoutIds.fragment_layer, viewGroup, false);
        context = view.getContext();
        transparencySeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_transparents);
        // Transparency runs from 0 to 100 and starts at 100. The value is set before the listener
        // is attached, so this start value changes no layer.
        transparencySeekBar.setMax(100);
        transparencySeekBar.setProgress(100);
        transparencySeekBar.setOnSeekBarChangeListener(this);
        // The adapter begins with this empty list; rows appear once setLayerViews supplies the
        // layers.
        layerViews = new ArrayList<View>();
        layerRecycler = (RecyclerView) view.findViewById(ViewIds.rvlayer);
        layerRecycler.setLayoutManager(new LinearLayoutManager(context));
        layerAdapter = new LayerAdapter(context, layerViews);
        // Row taps come back to onItemClick on this fragment.
        layerAdapter.listener = this;
        layerRecycler.setAdapter(layerAdapter);
        return view;
    }

    /**
     * Alpha is the progress divided by 100, so 100 gives 1.0, 50 gives 0.5 and 0 gives 0.0. The
     * three type checks are separate, so only the cast matching the layer's class runs, and layers
     * of other types keep their alpha.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null && seekBar.getId() == ViewIds.seekbar_transparents) {
            EditorLayerListener holder = (EditorLayerListener) listener;
            MainActivity activity = holder.activity;
            StickerView selected = activity.currentSticker;
            if (selected != null) {
                int index = activity.stickerViews.indexOf(selected);
                if (index != -1) {
                    try {
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            ((VideoSticker) holder.activity.stickerViews.get(index)).setAlpha(progress / 100.0F);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            ((TextSticker) holder.activity.stickerViews.get(index)).setAlpha(progress / 100.0F);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            ((ImageSticker) holder.activity.stickerViews.get(index)).setAlpha(progress / 100.0F);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A null list is ignored. Otherwise the list is stored, not copied, in both this fragment and
     * the adapter, and the adapter is told to redraw. Calling this before onCreateView throws
     * NullPointerException, because layerAdapter is still null.
     */
    public void setLayerViews(ArrayList<View> arrayListOfView) {
        ArrayList<View> arrayList = arrayListOfView;
        if (arrayList != null) {
            layerViews = arrayList;
            layerAdapter.items = arrayList;
            layerAdapter.notifyDataSetChanged();
        }
    }
}
