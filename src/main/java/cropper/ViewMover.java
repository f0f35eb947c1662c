/*
 * Drags a view with the finger by changing its translation, not its layout. ACTION_DOWN records
 * the raw touch point and the starting translation, and each ACTION_MOVE adds the raw distance
 * travelled since then. Raw screen coordinates are not affected by the view moving under the
 * finger, so the drag does not drift.
 */
package cropper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user drag a view by its translation. With a container the view is kept inside the
 * container's bounds; the optional listener sees every touch after the move.
 */
public class ViewMover implements View.OnTouchListener {
    public final View view;
    public final ViewGroup container;
    public boolean enabled;
    public final View.OnTouchListener listener;
    public float downX;
    public float downY;
    public float startTranslationX;
    public float startTranslationY;

    public ViewMover(View view, ViewGroup container, boolean enabled, View.OnTouchListener listener) {
        this.view = view;
        this.container = container;
        this.enabled = enabled;
        this.listener = listener;
        // Installing itself as the view's touch listener replaces any listener set earlier.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            // While disabled the view handles the touch itself, and the listener is not called.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = v.getTranslationX();
                startTranslationY = v.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float tx = startTranslationX + event.getRawX() - downX;
                float ty = startTranslationY + event.getRawY() - downY;
                if (container != null) {
                    // keep the view's edges inside the container
                    tx = Math.max(-v.getLeft(), Math.min(tx, container.getWidth() - v.getRight()));
                    ty = Math.max(-v.getTop(), Math.min(ty, container.getHeight() - v.getBottom()));
                }
                v.setTranslationX(tx);
                v.setTranslationY(ty);
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onTouch(v, event);
        }
        // Always consumes the event while enabled, whatever the listener does.
        return true;
    }
}
