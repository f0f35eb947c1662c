/*
 * One-shot listener that waits for the crop view's first pre-draw, when its width is known, then
 * removes itself and sets the maximum zoom to 3 * width / 1080; a 720-pixel view gets 2.0.
 */
package app.gallery.model;

import com.fenrania.artvideo.GalleryPhotoActivity;

import android.view.ViewTreeObserver;

public class CropZoomPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final GalleryPhotoActivity activity;

    public CropZoomPreDrawListener(GalleryPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.cropView.getViewTreeObserver().
                removeOnPreDrawListener(this);
        activity.cropView.setMaxZoom(3*activity.cropView.getWidth()/1080f);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
