/*
 * StickerView subclass whose main view is a multi-line TextView built lazily in getMainView. Most
 * setters return early, or getters return a default, while textView is null, so getMainView must
 * run first. setText measures the longest line at a fixed 70 px paint size and resizes the sticker
 * box from that measurement plus dp padding; setEditText routes through it only when autoSize is
 * on. Shadow radius and colour are kept in fields so that setShadow and setShadowColor can each
 * change one value and reapply both. Flipping is turned off by an empty override.
 */
package app.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.media.util.MediaUtils;

public class TextSticker extends StickerView {

    public Context context;
    public TextView textView;
    public float shadowRadius = 5f;
    public int shadowColor = Color.BLACK;
    public TextPaint textPaint;
    public Rect textBounds = new Rect();
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    public int maxWidth = 0;
    public boolean autoSize = false;

    /**
     * Enabling only sets the flags. Disabling resizes twice: first to the layout width minus two
     * half-margins, then to the screen width minus one half-margin. On API 26+ it also switches
     * off the auto text sizing that setText turns on. Example: with dpToPx(18) = 27, the margin is
     * 13 by integer division; a 400 px layout gives 374, and a 1080 px screen gives 1067.
     */
    public void setAutoSize(boolean enabled) {
       if (enabled) {
            this.autoSize = true;
            this.resizeFlag = false;
            return;
        }
        this.autoSize = false;
        int margin = dpToPx(18.0f, getContext()) / 2;
        float width = getLayoutParams().width - margin - margin;
        resizeView(width, width);
        this.resizeFlag = false;
        Point screenSize = MediaUtils.getScreenSize(this.context);
        int screenMargin = dpToPx(18.0f, getContext()) / 2;
        float screenWidth = screenSize.x - screenMargin;
        resizeView(screenWidth, screenWidth);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The method exists only from API 26.
            this.textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        }
    }

    public boolean getAutoSize() {
        return this.autoSize;
    }

    public TextSticker(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setFlipped(boolean flipped) {
    }

    /**
     * Uses a fixed black colour and leaves shadowRadius and shadowColor unchanged, so a later
     * setShadow or setShadowColor brings back the stored values.
     */
    public void setTextShadow(int radius) {
        if (this.textView != null) {
            this.textView.setShadowLayer(radius, 0.0f, 0.0f, Color.BLACK);
        }
    }

    public void setEditText(String str) {
        if (this.textView != null) {
            if (this.autoSize) {
                setText(str);
            } else {
                this.textView.setText(str);
            }
        }
    }

    /**
     * Without a view this returns -1, which as an int colour has the same bits as opaque white
     * (Color.WHITE).
     */
    public int getColor() {
        if (this.textView == null) {
            return -1;
        }
        return this.textView.getCurrentTextColor();
    }

    public void setColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public String getText() {
        if (this.textView != null) {
            return this.textView.getText().toString();
        }
        return null;
    }

    public void setShadowColor(int color) {
        if (this.textView != null) {
            this.shadowColor = color;
            this.textView.setShadowLayer(this.shadowRadius, 0.0f, 0.0f, color);
        }
    }

    /**
     * Hides or shows the control items through setControlItemsGone, and switches the text view
     * itself between GONE and VISIBLE.
     */
    public void setItemsHidden(boolean hidden) {
        if (this.textView != null) {
            setControlItemsGone(hidden);
        }
        if (hidden) {
            this.textView.setVisibility(View.GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
        }
    }

    public float getShadow() {
        if (this.textView == null) {
            return 0.0f;
        }
        return this.textView.getShadowRadius();
    }

    public void setShadow(float radius) {
        if (this.textView != null) {
            this.shadowRadius = radius;
            this.textView.setShadowLayer(radius, 0.0f, 0.0f, this.shadowColor);
        }
    }

    /**
     * Unlike setItemsHidden, this goes through setControlItemsHidden and leaves the text view's
     * own visibility alone.
     */
    public void setControlItemsHiddens(boolean hidden) {
        if (this.textView != null) {
            setControlItemsHidden(hidden);
        }
    }

    public void setText(String str) {

        if (this.textView != null) {

            // Each line between newlines is measured on its own. String.split drops trailing empty
            // strings, so trailing blank lines add no height.
            String[] split = str.split("\n");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
            // The longest line is chosen by character count, and the first one wins a tie. Its
            // measured width sets the box width.
            String longestLine = split[0];
            int length = split[0].length();
            length = split[0].length();
            // pick the longest line to measure
            for (int i = 0; i < split.length; i++) {
                if (length < split[i].length()) {
                    longestLine = split[i];
                    length = split[i].length();
                }
            }
            // The paint is a copy, so setting 70 px here leaves the displayed text size alone. All
            // box sizing below uses this fixed size, whatever setSize chose.
            TextPaint textPaint = new TextPaint(this.textView.getPaint());
            this.textPaint = textPaint;
            textPaint.setTextSize(70.0f);
            this.textPaint.getTextBounds(longestLine, 0, longestLine.length(), this.textBounds);
            new StaticLayout(longestLine, this.textPaint, this.maxWidth, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);
            // Width is the pixel width of the longest line's bounds, capped at 1000. Height is
            // twice the bounds height per line, or three times it for one line. Example: bounds of
            // 600×50 over 3 lines give 600 wide and 300 high; a single line gives 150 high.
            length = this.textBounds.width();
            float height = (this.textBounds.height() * 2) * split.length;
            if (split.length == 1) {
                height = this.textBounds.height() * 3;
            }
            if (this.textBounds.width() > 1000.0f) {
                length = 1000;
            }
            // With p equal to 24 dp in pixels, the width gets 3p added, and a height below 2p is
            // raised to 3p. Example: at p = 48, a width of 600 becomes 744 and a height of 80
            // becomes 144.
            int padding = dpToPx(24.0f, getContext());
            float width = length + padding + padding + padding;
            float minHeight = (padding + padding) + padding;
            if (height < padding + padding) {
                height = minHeight;
            }
            // The box is resized before the text is set. The layout request that follows makes the
            // TextView measure again inside the new box.
            resizeView(width, height);
            this.textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            this.textView.getPaint().setAntiAlias(true);
            this.textView.setText(str);
            this.textView.requestLayout();
            this.textView.invalidate();
        }
    }

    public void setType(Typeface typeface) {
        if (this.textView != null) {
            this.textView.setTypeface(typeface);
        }
    }

    /**
     * Only these four names change the style; any other string is ignored. Passing a null typeface
     * with a style makes TextView use the default family, which drops any typeface set by setType.
     */
    public void setTextType(String str) {
        if (this.textView != null) {
            if (str.equals("bold")) {
                this.textView.setTypeface(null, Typeface.BOLD);
            } else if (str.equals("normal")) {
                this.textView.setTypeface(null, Typeface.NORMAL);
            } else if (str.equals("italic")) {
                this.textView.setTypeface(null, Typeface.ITALIC);
            } else if (str.equals("bold_italic")) {
                this.textView.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    public Typeface getType() {
        if (this.textView != null) {
            return this.textView.getTypeface();
        }
        return null;
    }

    public Layout getLayouts() {
        if (this.textView != null) {
            return this.textView.getLayout();
        }
        return null;
    }

    /**
     * The size is in raw pixels.
     */
    public void setSize(int size) {
        if (this.textView != null) {
            getResources().getDisplayMetrics();
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 0 centres the text, 1 is left plus vertical centre, and 2 is right plus vertical centre. Any
     * other value leaves gravity unchanged.
     */
    public void setAlign(int align) {
        if (this.textView != null) {
            if (align == 0) {
                this.textView.setGravity(Gravity.CENTER);
            } else if (align == 1) {
                this.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (align == 2) {
                this.textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * textView must already exist. Returns the text size in pixels truncated to an int, the same
     * unit setSize takes, and logs the untruncated value at error level.
     */
    public float getSize() {
        getResources().getDisplayMetrics();
        int textSize = (int) this.textView.getTextSize();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" tv_main.getTextSize() : ");
        stringBuilder.append(this.textView.getTextSize());
        Log.e("Log", stringBuilder.toString());
        return textSize;
    }

    /**
     * Returns the text view's left and top relative to its parent, then its width and height, then
     * width and height again: always six entries.
     */
    public int[] getRects() {
        return new int[]{this.textView.getLeft(), this.textView.getTop(), this.textView.getWidth(), this.textView.getHeight(), this.textView.getWidth(), this.textView.getHeight()};
    }

    public int getLineCounts() {
        if (this.textView != null) {
            return this.textView.getLineCount();
        }
        return 0;
    }

    /**
     * Returns {ascent, line height} for the view's current paint, where line height is (bottom -
     * top) + leading. Ascent is negative because it is measured upward from the baseline. Without
     * a text view both entries stay 0.
     */
    public float[] getFontMetrics() {
        float[] metrics = new float[2];
        if (this.textView != null) {
            Paint.FontMetrics fontMetrics = this.textView.getPaint().getFontMetrics();
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            float lineHeight = (fontMetrics.bottom - fontMetrics.top) + fontMetrics.leading;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("textHeight: ");
            stringBuilder.append(textHeight);
            stringBuilder.append(" lineHeight: ");
            stringBuilder.append(lineHeight);
            stringBuilder.append(" fm.ascent:");
            stringBuilder.append(fontMetrics.ascent);
            stringBuilder.append(" fm.descent:");
            stringBuilder.append(fontMetrics.descent);
            Log.e("Logs", stringBuilder.toString());
            metrics[0] = fontMetrics.ascent;
            metrics[1] = lineHeight;
        }
        return metrics;
    }

    /**
     * Builds the text view once and returns the same instance on later calls. The defaults are
     * white centred text with a black shadow. MATCH_PARENT width with WRAP_CONTENT height lets the
     * text fill the sticker's width. The flip control is hidden because setFlipped does nothing
     * here.
     */
    @Override
    public View getMainView() {
        if (this.textView != null) {
            return this.textView;
        }
        this.textView = new TextView(getContext());
        this.textView.setTextColor(Color.WHITE);
        this.textView.setGravity(Gravity.CENTER);
        this.shadowColor = Color.BLACK;
        // setShadow applies only when textView is non-null, so this call must stay after the
        // assignment above.
        setShadow(5.0f);
        this.textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        this.textView.getPaint().setAntiAlias(true);
        getResources().getDisplayMetrics();
        this.textView.setSingleLine(false);
        this.textView.setFocusable(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.textView.setLayoutParams(layoutParams);
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(View.GONE);
        }
        return this.textView;
    }
    /**
     * Returns getStickerView() rather than the inner text view.
     */
    public View getView() {
        return getStickerView();
    }

    /**
     * textView must already exist. Only the inner text view's visibility changes.
     */
    public void setVisibilitys(int visibility) {
        this.textView.setVisibility(visibility);
    }
}
