package sticker.fenrania.com;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.res.DrawableIds;

/**
 * A seek bar whose progress maps to an opaque colour. It registers itself as its own change
 * listener and forwards events to listener, which may be null.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public ColorChangeListener listener;

    public interface ColorChangeListener {
        void onColorChanged(SeekBar seekBar, int i, boolean z);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // This is rebuilt on every size change. The gradient spans the width minus the thumb,
        // which matches the thumb's travel, and the max is reset each time.
        int measuredWidth = getMeasuredWidth() - getThumb().getIntrinsicWidth();
        // Eight stops give seven spans of 256 progress steps each, hence setMax(1791) = 7 * 256 -
        // 1.
        int[] iArr = {-16777216, -16776961, -16711936, -16711681, -65536, -65281, -256, -1};
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, measuredWidth, 0.0f, iArr, (float[]) null, Shader.TileMode.CLAMP);
        Shader linearGradient2 = new LinearGradient(0.0f, 0.0f, 5.0f, 200.0f, new int[]{-65536, -256, -16711936, -16711681, -16776961, -65281, -65536}, (float[]) null, Shader.TileMode.CLAMP);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(linearGradient);
        setProgressDrawable(shapeDrawable);
        getThumb().setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_ATOP);
        Resources resources = getResources();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(DrawableIds.abeezee);
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), 20, 20, true);
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(resources, createScaledBitmap);
        bitmapDrawable2.setBounds(0, 0, bitmapDrawable2.getIntrinsicWidth(), bitmapDrawable2.getIntrinsicHeight());
        setMax(1791);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnSeekBarChangeListener(this);
    }

    /**
     * With no listener, the thumb is not recoloured either.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        ColorChangeListener colorChangeListener = this.listener;
        if (colorChangeListener == null) {
            return;
        }
        // progress is split into 256-wide segments; i ends up as the blue channel
        int red = 0;
        int green;
        // Example: progress 600 lies in the 512 to 767 span, so red = 0, green = 255 and blue =
        // 600 % 256 = 88. Progress at or above 1792 gives black.
        if (i >= 256) {
            if (i < 512) {
                green = i % 256;
                i = 255 - green;
            } else if (i < 768) {
                i = i % 256;
                green = 255;
            } else if (i >= 1024) {
                if (i < 1280) {
                    i = i % 256;
                    green = 0;
                    red = 255;
                } else if (i >= 1536) {
                    if (i < 1792) {
                        i = i % 256;
                        red = 255;
                        green = 255;
                    } else {
                        i = 0;
                        green = 0;
                    }
                } else {
                    green = i % 256;
                    i = 255 - green;
                    red = 255;
                }
            } else {
                red = i % 256;
                i = 255 - red;
                green = i;
            }
        } else {
            green = 0;
        }
        // Opaque white (-1) gets a dark grey SRC_ATOP filter instead of a SRC_IN tint, so the
        // thumb is not drawn plain white.
        if (Color.argb(255, red, green, i) == -1) {
            seekBar.getThumb().setColorFilter(Color.parseColor("#ff333333"), PorterDuff.Mode.SRC_ATOP);
        } else {
            seekBar.getThumb().setColorFilter(Color.argb(255, red, green, i), PorterDuff.Mode.SRC_IN);
        }
        colorChangeListener.onColorChanged(seekBar, Color.argb(255, red, green, i), z);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ColorChangeListener colorChangeListener = this.listener;
        if (colorChangeListener == null) {
            return;
        }
        colorChangeListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ColorChangeListener colorChangeListener = this.listener;
        if (colorChangeListener == null) {
            return;
        }
        colorChangeListener.onStopTrackingTouch(seekBar);
    }

    /**
     * Replaces any previous listener. Passing null stops forwarding.
     */
    public void setOnColorSeekbarChangeListener(ColorChangeListener colorChangeListener) {
        this.listener = colorChangeListener;
    }
}
