/*
 * Click handler for the manual-clear mode button in the mask editor. It switches the mask canvas
 * to manual clearing and marks this button as the active one of three. It also keeps pan, zoom and
 * double-tap off on the gesture view.
 */
package app.res;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import sticker.fenrania.com.Activity_MakeMask;
import sticker.fenrania.com.MaskingCanvasView;

public class ManualClearModeClick implements View.OnClickListener
{
    public final Activity_MakeMask activity;
    public final ImageButton modeButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;

    @Override
    public void onClick(View v)
    {
        // A second tap on the mode that is already active does nothing, so no setting is applied
        // again.
        if (modeButton.isActivated()) {
            return;
        }
        activity.maskCanvas.setAction(MaskingCanvasView.ClearMode.MANUAL_CLEAR);
        modeButton.setActivated(true);
        secondButton.setActivated(false);
        thirdButton.setActivated(false);
        // In manual mode the offset marker uses the activity's offsetDot drawable instead of the
        // circle outline that the automatic mode uses.
        activity.offsetView.setBackground(activity.offsetDot);
        modeButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.colorRed), PorterDuff.Mode.SRC_IN);
        secondButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        thirdButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        // Pan, zoom and double-tap stay off so that drags reach the mask canvas rather than moving
        // the image.
        com.alexvasilkov.gestures.Settings controller = activity.gestureView.getController().getSettings();
        controller.setPanEnabled(false);
        controller.setZoomEnabled(false);
        controller.setDoubleTapEnabled(false);
    }

    public ManualClearModeClick (Activity_MakeMask activity, ImageButton modebutton, ImageButton secondbutton, ImageButton thirdbutton)
    {
        this.activity = activity;
        modeButton = modebutton;
        secondButton = secondbutton;
        thirdButton = thirdbutton;
    }
}
