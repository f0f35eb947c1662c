package app.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Base for stickers on the canvas; subclasses supply the main view that is shown and hidden.
 */
public abstract class StickerView extends FrameLayout
{

    public abstract View getMainView();
    /**
     * Does nothing here.
     */
    public void setControlImageViewHidden(boolean show) {

    }
    /**
     * Returns null here.
     */
    public View getImageViewFlip() {
        return null;
    }

    public OnStickerClickListener operationListener;
    public void setOperationListener(OnStickerClickListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setMaskMoveFlag(boolean mask_enabled) {

    }

    /**
     * Returns the sticker itself.
     */
    public View getStickerView() {
        return this;
    }

    /**
     * Clicks are forwarded only when a listener is set; otherwise nothing happens.
     */
    public void setClick(StickerView view) {
        if (operationListener != null) {
            operationListener.onStickerClicked(view);
        }
    }

    public double centerX;
    public double centerY;

    public float scale_orgX, scale_orgY;
    public double scale_orgWidth, scale_orgHeight;
    public float rotate_orgX,rotate_orgY, rotate_newX, rotate_newY;
    public float move_orgX, move_orgY;
    public float this_orgX,this_orgY;

    protected StickerView() {
        super(null);
    }

    /**
     * Only logs the stored gesture coordinates; it returns nothing.
     */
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

    public void setControlItemsHidden(boolean isHidden) {
        throw null;
    }
    public void setControlItemsGone(boolean isGone) {
        if (isGone) {
            setVisibility(GONE);
            throw null;
        }
        setVisibility(VISIBLE);
        throw null;
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden main view takes no layout space. getMainView must not
     * return null.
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

    public interface OnStickerClickListener {
        void onStickerClicked(StickerView sget);
    }

    /**
     * Renders the drawable at its intrinsic size and tints it opaque white with SRC_IN, keeping
     * only its alpha shape.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables without an intrinsic size report -1, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN);
        drawable.draw(canvas);
        return bitmap;
    }
}
