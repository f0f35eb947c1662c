/*
 * Click handler for the automatic-clear mode button in the mask editor. It switches the mask
 * canvas to automatic clearing and marks this button as the active one of three. It also turns off
 * pan, zoom and double-tap on the gesture view, so touches reach the canvas instead of moving the
 * image.
 */
package app.res;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import sticker.fenrania.com.Activity_MakeMask;
import sticker.fenrania.com.MaskingCanvasView;

public class AutoClearModeClick implements View.OnClickListener
{
    public final Activity_MakeMask activity;
    public final ImageButton modeButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;

    @Override
    public void onClick(View v)
    {
        // A second tap on the mode that is already active does nothing, so the canvas action and
        // gesture settings are not applied again.
        if (modeButton.isActivated()) {
            return;
        }
        activity.maskCanvas.setAction(MaskingCanvasView.ClearMode.AUTO_CLEAR);
        modeButton.setActivated(true);
        secondButton.setActivated(false);
        thirdButton.setActivated(false);
        // In this mode the offset marker shows a circle-outline drawable.
        activity.offsetView.setBackground(activity.getResources().getDrawable(DrawableIds.addcircleoutline));
        // The red tint marks the active button and light gray marks the other two, matching the
        // activated flags set above.
        modeButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.colorRed), PorterDuff.Mode.SRC_IN);
        secondButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        thirdButton.setColorFilter(ContextCompat.getColor(activity.activity, ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        com.alexvasilkov.gestures.Settings controller = activity.gestureView.getController().getSettings();
        controller.setPanEnabled(false);
        controller.setZoomEnabled(false);
        controller.setDoubleTapEnabled(false);
    }

    public AutoClearModeClick (Activity_MakeMask activity, ImageButton modebutton, ImageButton secondbutton, ImageButton thirdbutton)
    {
        this.activity = activity;
        modeButton = modebutton;
        secondButton = secondbutton;
        thirdButton = thirdbutton;
    }
}
