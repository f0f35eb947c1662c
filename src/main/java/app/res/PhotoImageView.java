/*
 * An image view that fixes its scale type when built and loads pictures straight from a file path.
 */
package app.res;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the editor and share canvases; the picture is fitted and centred, which
 * CenterView's position helpers assume.
 */
public class PhotoImageView extends ImageView {

    public PhotoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // This runs after the super constructor has read the XML attributes, so it overrides any
        // scaleType set in a layout.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows the image file at the given path.
     */
    public void setImageBitmapurl(String path) {
        // Decodes the whole file at full size on the calling thread. A path BitmapFactory cannot
        // decode gives null, which clears the shown image.
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
