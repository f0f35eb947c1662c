/*
 * Click handler for the zoom mode button in the mask editor. It sets the mask canvas to zoom and
 * marks this button as the active one of three. It turns on pan, pinch zoom and double-tap on the
 * gesture view with fixed limits; unlike the clear modes, it leaves the offset marker's background
 * unchanged.
 */
package app.res;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import sticker.fenrania.com.Activity_MakeMask;
import sticker.fenrania.com.MaskingCanvasView;

public class ZoomModeClick implements View.OnClickListener
{
    public final Activity_MakeMask activity;
    public final ImageButton modeButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;

    @Override
    public void onClick(View v)
    {
        // A second tap on the mode that is already active does nothing, so the gesture settings
        // are not applied again.
        if (modeButton.isActivated()) {
            return;
        }
        activity.maskCanvas.setAction(MaskingCanvasView.ClearMode.ZOOM);
        modeButton.setActivated(true);
        secondButton.setActivated(false);
        thirdButton.setActivated(false);
        // The red tint marks this button as active and light gray marks the other two.
        modeButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.colorRed), PorterDuff.Mode.SRC_IN);
        secondButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        thirdButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        com.alexvasilkov.gestures.Settings controller = activity.gestureView.getController().getSettings();
        // Zoom is capped at 4 times the base scale.
        controller.setMaxZoom(4.0F);
        controller.setDoubleTapZoom(-1.0F);
        controller.setPanEnabled(true);
        controller.setZoomEnabled(true);
        controller.setDoubleTapEnabled(true);
        // With zero overscroll distance, panning stops at the image's edges.
        controller.setOverscrollDistance(0.0F, 0.0F);
        controller.setOverzoomFactor(2.0F);
    }

    public ZoomModeClick (Activity_MakeMask activity, ImageButton modebutton, ImageButton secondbutton, ImageButton thirdbutton)
    {
        this.activity = activity;
        modeButton = modebutton;
        secondButton = secondbutton;
        thirdButton = thirdbutton;
    }
}
