/*
 * Abstract movable layer: a FrameLayout that wraps a subclass's main view with a border and four
 * corner handles for delete, flip, edit and scale-rotate. The constructor builds the handles, adds
 * the main view, and wires click handlers that report to a LayerListener. Dragging the body moves
 * the layer by the finger's total screen offset. Dragging the scale handle resizes the layer about
 * its centre and rotates it by the change in angle around that centre.
 */
package app.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public abstract class StickerView extends FrameLayout
{

    /**
     * Called from the constructor before subclass field initialisers run, so implementations must
     * not rely on subclass fields.
     */
    public abstract View getMainView();
    public void setControlImageViewHidden(boolean show) {

    }
    /**
     * Returns the flip handle.
     */
    public View getImageViewFlip() {
        return flipButton;
    }

    /**
     * May be null; every use in this class checks it first.
     */
    public LayerListener layerListener;
    public void setOperationListener(LayerListener operationListener) {
        this.layerListener = operationListener;
    }

    // While the mask is edited, touches paint the mask and the layer stays in place.
    public boolean maskMoveFlag = false;
    public void setMaskMoveFlag(boolean mask_enabled) {
        maskMoveFlag = mask_enabled;
    }

    public View getStickerView() {
        return this;
    }

    /**
     * Reports the view passed in, which need not be this one, as edited.
     */
    public void setClick(StickerView view) {
        if (layerListener != null) {
            layerListener.onLayerEdit(view);
        }
    }

    /**
     * Screen position of the layer's centre, captured when a scale drag starts.
     */
    public double centerX;
    public double centerY;

    /**
     * Finger point and layout size at the start of a scale drag; the resize ratio is measured
     * against these.
     */
    public float scale_orgX, scale_orgY;
    public double scale_orgWidth, scale_orgHeight;
    /**
     * rotate_org holds the previous finger point and moves forward on each MOVE, so rotation
     * builds up step by step.
     */
    public float rotate_orgX,rotate_orgY, rotate_newX, rotate_newY;
    /**
     * The finger's raw screen point when a move drag starts.
     */
    public float move_orgX, move_orgY;
    /**
     * The layer's x and y when a drag starts, which is the base for both moving and the centred
     * resize.
     */
    public float this_orgX,this_orgY;

    // Control items around the main view: a border and four handles, each a square of 18 dp.
    public View border;
    public ImageView deleteButton;
    public ImageView scaleButton;
    public ImageView flipButton;
    public ImageView editButton;
    public boolean clickedOnce = false;
    public boolean resizeFlag = false;
    /**
     * Set in the constructor; when true, setControls never shows the flip handle.
     */
    public boolean flipHidden = false;

    public StickerView(Context context) {
        super(context);
        // An 18 dp handle is 36 px at density 2, and the margin is then 18 px.
        int size = dpToPx(18.0f, context);
        int margin = size / 2;
        border = new View(context);
        border.setBackgroundResource(com.fenrania.artvideo.R.drawable.sticker_border);
        deleteButton = newControl(context, com.fenrania.artvideo.R.drawable.baseline_close_24, size, Gravity.TOP | Gravity.LEFT);
        flipButton = newControl(context, com.fenrania.artvideo.R.drawable.sticker_flip, size, Gravity.TOP | Gravity.RIGHT);
        editButton = newControl(context, com.fenrania.artvideo.R.drawable.baseline_create_24, size, Gravity.BOTTOM | Gravity.LEFT);
        scaleButton = newControl(context, com.fenrania.artvideo.R.drawable.gallery_rotate, size, Gravity.BOTTOM | Gravity.RIGHT);

        // The main view and the border sit inside the handles, half a handle from each edge.
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(margin, margin, margin, margin);
        // The main view is added first, so the border and handles draw over it.
        addView(getMainView(), mainParams);
        // A subclass that hides the flip handle in getMainView keeps it hidden.
        flipHidden = flipButton.getVisibility() == GONE;
        addView(border, borderParams);
        addView(deleteButton);
        addView(flipButton);
        addView(editButton);
        addView(scaleButton);

        // The layer starts as a 150 dp square, centred in its parent.
        int self = dpToPx(150.0f, context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(self, self);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        deleteButton.setOnClickListener(new StickerDeleteClick(this));
        editButton.setOnClickListener(new StickerEditClick(this));
        flipButton.setOnClickListener(new FlipClick(this));
        // The body's listener moves the layer, and the scale handle has its own listener, which
        // consumes its touches.
        setOnTouchListener(moveListener);
        scaleButton.setOnTouchListener(scaleListener);
    }

    /**
     * Builds one square handle of the given side, pinned to a corner by gravity.
     */
    private ImageView newControl(Context context, int drawable, int size, int gravity) {
        ImageView control = new ImageView(context);
        control.setImageResource(drawable);
        control.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = gravity;
        control.setLayoutParams(params);
        return control;
    }

    /**
     * The cast truncates toward zero: 150 dp at density 2.625 is 393.75, which gives 393.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Gives the same result as dpToPx.
     */
    public static int dpToPxInt(float dp, Context context) {
        return dpToPx(dp, context);
    }

    /**
     * Sets the layer's own size in pixels, handles included.
     */
    public void resizeView(float width, float height) {
        // Uses the FrameLayout params that the constructor set.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        setLayoutParams(params);
    }

    public void setFlipped(boolean flipped) {
        // Uses the same -180 value that FlipClick toggles, so the two agree on which state counts
        // as flipped.
        getMainView().setRotationY(flipped ? -180.0F : 0.0F);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void updateControls() {
        border.invalidate();
        invalidate();
    }

    // A touch on the layer selects it; dragging moves it unless the mask is being edited.
    public final OnTouchListener moveListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start position and raw finger point are stored so that MOVE places the
                    // layer by the total offset rather than by step deltas.
                    this_orgX = getX();
                    this_orgY = getY();
                    move_orgX = event.getRawX();
                    move_orgY = event.getRawY();
                    if (layerListener != null) {
                        layerListener.onLayerSelected(StickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!maskMoveFlag) {
                        // Example: with the layer at x 100 and the finger going down at raw 300, a
                        // move to 340 gives x 140.
                        setX(this_orgX + event.getRawX() - move_orgX);
                        setY(this_orgY + event.getRawY() - move_orgY);
                    }
                    break;
            }
            // Returning true consumes every event, so this listener gets the whole gesture.
            return true;
        }
    };

    // Dragging the scale handle resizes the layer around its centre and rotates it with the finger.
    public final OnTouchListener scaleListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int[] location = new int[2];
                    StickerView.this.getLocationOnScreen(location);
                    // The centre is the on-screen location plus half the size, in the same raw
                    // coordinates as the finger.
                    centerX = location[0] + getWidth() / 2.0;
                    centerY = location[1] + getHeight() / 2.0;
                    this_orgX = getX();
                    this_orgY = getY();
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();
                    scale_orgWidth = getLayoutParams().width;
                    scale_orgHeight = getLayoutParams().height;
                    rotate_orgX = event.getRawX();
                    rotate_orgY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rotate_newX = event.getRawX();
                    rotate_newY = event.getRawY();
                    // The scale ratio is the finger's distance from the centre now, divided by
                    // that distance at the start of the drag.
                    double orgLength = Math.hypot(scale_orgX - centerX, scale_orgY - centerY);
                    double newLength = Math.hypot(rotate_newX - centerX, rotate_newY - centerY);
                    // A zero start distance, with the finger exactly at the centre, skips resizing
                    // and avoids dividing by zero.
                    if (orgLength > 0) {
                        double ratio = newLength / orgLength;
                        // Each side has a lower bound of 36 dp. At density 1, a 300 px side with
                        // ratio 0.05 gives 15, which is raised to 36.
                        int minSize = dpToPx(36.0f, getContext());
                        int width = (int) Math.max(minSize, scale_orgWidth * ratio);
                        int height = (int) Math.max(minSize, scale_orgHeight * ratio);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                        params.width = width;
                        params.height = height;
                        setLayoutParams(params);
                        // Keep the centre where it was.
                        setX((float) (this_orgX - (width - scale_orgWidth) / 2));
                        setY((float) (this_orgY - (height - scale_orgHeight) / 2));
                    }
                    // Screen y grows downward, so a positive angle difference is clockwise, the
                    // same direction as setRotation; a finger moving from 0° to 10° around the
                    // centre adds 10°.
                    double angleOrg = Math.toDegrees(Math.atan2(rotate_orgY - centerY, rotate_orgX - centerX));
                    double angleNew = Math.toDegrees(Math.atan2(rotate_newY - centerY, rotate_newX - centerX));
                    setRotation((float) (getRotation() + angleNew - angleOrg));
                    // Moving the reference point forward keeps each step's angle from being added
                    // twice.
                    rotate_orgX = rotate_newX;
                    rotate_orgY = rotate_newY;
                    break;
            }
            return true;
        }
    };

    public void getPosition()
    {
        Log.e("Position","this_orgX:"+this_orgX+"   this_orgY:"+this_orgY);
        Log.e("Position","scale_orgX:"+scale_orgX+"   scale_orgY:"+scale_orgY);
        Log.e("Position","scale_orgWidth:"+scale_orgWidth+"   scale_orgHeight:"+scale_orgHeight);
        Log.e("Position","rotate_orgX:"+rotate_orgX+"   rotate_orgY:"+rotate_orgY);
        Log.e("Position","rotate_newX:"+rotate_newX+"   rotate_newY:"+rotate_newY);
        Log.e("Position","move_orgX:"+move_orgX+"   move_orgY:"+move_orgY);
        Log.e("Position","centerX:"+centerX+"   centerY:"+centerY);
    }

    /**
     * INVISIBLE keeps the handles' layout space, and the layer itself stays shown.
     */
    public void setControlItemsHidden(boolean isHidden) {
        setControls(isHidden ? INVISIBLE : VISIBLE);
    }
    /**
     * GONE hides the whole layer, not only its handles.
     */
    public void setControlItemsGone(boolean isGone) {
        if (isGone) {
            setVisibility(GONE);
            setControls(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setControls(VISIBLE);
    }

    private void setControls(int visibility) {
        border.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
        scaleButton.setVisibility(visibility);
        // A flip handle that was gone at construction stays gone, whatever visibility is
        // requested.
        flipButton.setVisibility(flipHidden ? GONE : visibility);
        editButton.setVisibility(visibility);
    }

    /**
     * Hides only the content; the border and handles keep their own visibility.
     */
    public void setControlGifViewHidden(boolean hide) {
        View mainView;
        mainView = getMainView();

        if (hide) {
            mainView.setVisibility(GONE);
        } else {
            mainView.setVisibility(VISIBLE);
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("Log","onDraw Events ---------");
    }

    public interface LayerListener {
        void onLayerSelected(StickerView layer);

        void onLayerEdit(StickerView layer);
    }

    /**
     * Renders a drawable at its intrinsic size and tints it white with SRC_IN, which keeps its
     * alpha shape and replaces its colour. A drawable without an intrinsic size reports -1, and
     * createBitmap then throws.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN);
        drawable.draw(canvas);
        return bitmap;
    }
}
