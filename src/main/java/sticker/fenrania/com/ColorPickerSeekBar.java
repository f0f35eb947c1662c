/*
 * A seek bar that works as a color picker. Progress 0–1791 is split into seven 256-step segments
 * that run black, blue, green, cyan, red, magenta, yellow, white, matching the gradient painted on
 * the track. onSizeChanged rebuilds that gradient for the new width and sets the maximum. The bar
 * registers itself as its own change listener, turns each progress change into an RGB color, tints
 * the thumb with it, and forwards color and touch events to ColorChangeListener. With no listener
 * set, nothing happens, including the thumb tint.
 */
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

public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set through setOnColorSeekbarChangeListener; while null, all callbacks return early.
     */
    public ColorChangeListener listener;

    public interface ColorChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Subtracting the thumb width makes the gradient end where the thumb's travel ends.
        int measuredWidth = getMeasuredWidth() - getThumb().getIntrinsicWidth();
        int[] colors = {Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE};
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, measuredWidth, 0.0f, colors, null, Shader.TileMode.CLAMP);
        Shader linearGradient2 = new LinearGradient(0.0f, 0.0f, 5.0f, 200.0f, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(linearGradient);
        setProgressDrawable(shapeDrawable);
        // Gives the thumb a dark grey tint until the first progress change recolors it.
        getThumb().setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_ATOP);
        Resources resources = getResources();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(DrawableIds.abeezee);
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), 20, 20, true);
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(resources, createScaledBitmap);
        bitmapDrawable2.setBounds(0, 0, bitmapDrawable2.getIntrinsicWidth(), bitmapDrawable2.getIntrinsicHeight());
        // 1791 is 7 × 256 − 1, so the last segment, yellow to white, is reached fully.
        setMax(1791);
    }

    /**
     * Each constructor registers this object as the listener; another setOnSeekBarChangeListener
     * call would replace it and stop color callbacks.
     */
    public ColorPickerSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        ColorChangeListener colorChangeListener = this.listener;
        if (colorChangeListener == null) {
            return;
        }
        // progress is split into 256-wide segments; value ends up as the blue channel
        int red = 0;
        int green;
        // Each segment fades one channel. Example: 600 falls in 512–767, so blue is 600 % 256 = 88
        // and green is 255, giving (0, 255, 88). Below 256, red and green stay 0 and blue rises,
        // black to blue.
        if (value >= 256) {
            if (value < 512) {
                green = value % 256;
                value = 255 - green;
            } else if (value < 768) {
                value = value % 256;
                green = 255;
            } else if (value >= 1024) {
                if (value < 1280) {
                    value = value % 256;
                    green = 0;
                    red = 255;
                } else if (value >= 1536) {
                    if (value < 1792) {
                        value = value % 256;
                        red = 255;
                        green = 255;
                    } else {
                        value = 0;
                        green = 0;
                    }
                } else {
                    green = value % 256;
                    value = 255 - green;
                    red = 255;
                }
            } else {
                red = value % 256;
                value = 255 - red;
                green = value;
            }
        } else {
            green = 0;
        }
        // Pure white gets a dark grey SRC_ATOP tint instead of a white one; every other color
        // replaces the thumb's color with SRC_IN.
        if (Color.argb(255, red, green, value) == Color.WHITE) {
            seekBar.getThumb().setColorFilter(Color.parseColor("#ff333333"), PorterDuff.Mode.SRC_ATOP);
        } else {
            seekBar.getThumb().setColorFilter(Color.argb(255, red, green, value), PorterDuff.Mode.SRC_IN);
        }
        colorChangeListener.onColorChanged(seekBar, Color.argb(255, red, green, value), fromUser);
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

    public void setOnColorSeekbarChangeListener(ColorChangeListener colorChangeListener) {
        this.listener = colorChangeListener;
    }
}
