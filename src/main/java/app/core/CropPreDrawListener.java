/*
 * Caps the crop view's zoom just before its first draw, when its width is known, then removes
 * itself so later draws skip this.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.fenrania.artvideo.GalleryPhotoActivity;

public class CropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final GalleryPhotoActivity activity;

    public CropPreDrawListener(GalleryPhotoActivity galleryPhotoActivity) {
        this.activity=galleryPhotoActivity;
    }

    @Override
    public boolean onPreDraw() {
        activity.cropView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The cap is twice the width over 1080: a 540-pixel view gets 1.0, a 1080-pixel view 2.0.
        float maxZoom = (float) (2 * activity.cropView.getWidth()) / 1080f;
        activity.cropView.setMaxZoom(maxZoom);
        return true;
    }
}
