/*
 * Click handler for a sticker's edit handle that passes the sticker to the main activity's layer
 * listener as an edit request.
 */
package app.res;

import android.view.View;

import sticker.fenrania.com.MainActivity;

public class StickerEditClick implements View.OnClickListener
{
    public final StickerView stickerView;

    @Override
    public void onClick(View v)
    {
        StickerView layer = stickerView;
        StickerView.LayerListener listener = layer.layerListener;
        // Without a listener the tap does nothing.
        if (listener != null)
        {
            ((MainActivity.StickerLayerListener)listener).onLayerEdit(layer);
        }
    }

    public StickerEditClick (StickerView stickerview)
    {
        stickerView = stickerview;
    }
}
