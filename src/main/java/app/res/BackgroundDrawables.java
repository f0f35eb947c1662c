/*
 * Draws a repeating checker pattern over whatever bounds it is given. The constructor paints one
 * tile bitmap a single time and wraps it in a repeating BitmapShader on paint. draw then only
 * fills the bounds rectangle, and the shader supplies the squares. Alpha and colour filter changes
 * go to that same paint, so they apply to the whole pattern.
 */
package app.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The transparency checkerboard shown behind the editing frames (mask maker, photo and video
 * cutters), so that erased or transparent areas can be seen. Needs no Context.
 */
public class BackgroundDrawables extends Drawable {
    public Paint paint = new Paint();

    public BackgroundDrawables() {
        // One tile holds 2 x 2 squares of 8 dp: white and light grey.
        int square = Math.max(1, (int) (8 * Resources.getSystem().getDisplayMetrics().density));
        // The tile is two squares on each side. At density 2.0, square is 16 px and the tile is 32
        // × 32; max keeps each square at least 1 px.
        Bitmap tile = Bitmap.createBitmap(square * 2, square * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(Color.WHITE);
        Paint grey = new Paint();
        grey.setColor(0xFFCCCCCC);
        // The top-right and bottom-left squares turn grey, while the other two stay white, so
        // neighbouring tiles continue the alternation.
        canvas.drawRect(square, 0, square * 2, square, grey);
        canvas.drawRect(0, square, square, square * 2, grey);
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Each call builds a new instance with its own tile bitmap.
     */
    public static Drawable create() {
        return new BackgroundDrawables();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
