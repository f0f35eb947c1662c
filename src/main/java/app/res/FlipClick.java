/*
 * Click handler for a sticker's flip handle that mirrors the sticker's main view horizontally by
 * toggling its Y rotation between 0 and -180 degrees.
 */
package app.res;

import android.view.View;

import sticker.fenrania.com.MainActivity;

public class FlipClick implements View.OnClickListener
{
    public final StickerView stickerView;

    @Override
    public void onClick(View v)
    {
        v = stickerView.getMainView();
        float rotationy;
        // Only an exact -180 counts as flipped; any other value, including 180, switches to -180.
        if (v.getRotationY() == -180.0F) {
            rotationy = 0.0F;
        } else {
            rotationy = -180.0F;
        }
        v.setRotationY(rotationy);
        v.invalidate();
        stickerView.requestLayout();
        StickerView.LayerListener listener = stickerView.layerListener;
        if (listener != null)
        {
            listener = (MainActivity.StickerLayerListener)listener;
            if (listener == null) {
                throw null;
            }
        }
    }

    public FlipClick (StickerView stickerview)
    {
        stickerView = stickerview;
    }
}
