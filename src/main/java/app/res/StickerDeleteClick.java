/*
 * Click handler for a sticker's delete handle. It removes the sticker from its parent view and,
 * when the sticker has a layer listener, drops it from the main activity's sticker list. It also
 * clears the selection, refreshes the layer list and leaves mask editing with both panels hidden.
 */
package app.res;

import android.view.View;
import android.view.ViewGroup;

import sticker.fenrania.com.MainActivity;

public class StickerDeleteClick implements View.OnClickListener
{
    public final StickerView stickerView;

    @Override
    public void onClick(View v)
    {
        // A sticker that is already detached is left alone, so a repeated tap does nothing.
        if (stickerView.getParent() == null) {
            return;
        }
        ((ViewGroup)stickerView.getParent()).removeView(stickerView);
        StickerView layer = stickerView;
        StickerView.LayerListener listener = layer.layerListener;
        // Without a listener the view is removed but the activity's list is not updated.
        if (listener == null) {
            return;
        }
        // The listener must be the main activity's StickerLayerListener; any other LayerListener
        // type throws ClassCastException here.
        MainActivity.StickerLayerListener editorListener = (MainActivity.StickerLayerListener)listener;
        editorListener.mainActivity.stickerViews.remove(layer);
        editorListener.mainActivity.currentSticker = null;
        editorListener.mainActivity.layerFragment.setLayerViews(editorListener.mainActivity.stickerViews);
        editorListener.mainActivity.setStickerViews(editorListener.mainActivity.stickerViews);
        editorListener.mainActivity.maskEditMode = false;
        // GONE, so both panels stop taking layout space.
        editorListener.mainActivity.fontPanel.setVisibility(View.GONE);
        editorListener.mainActivity.maskPanel.setVisibility(View.GONE);
        MainActivity.setHandVisible(editorListener.mainActivity, false);
    }

    public StickerDeleteClick (StickerView stickerview)
    {
        stickerView = stickerview;
    }
}
