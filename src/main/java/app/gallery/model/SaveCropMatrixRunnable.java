package app.gallery.model;

import com.fenrania.artvideo.GalleryPhotoActivity;

import android.graphics.Matrix;

/**
 * Stores the crop view's current transform on the selected item. When the crop view returns a
 * matrix and the item already holds one, the item's matrix is replaced by a copy, so later crop
 * changes leave it as saved.
 */
public class SaveCropMatrixRunnable implements Runnable {
    public final GalleryPhotoActivity activity;

    @Override
    public void run() {
        Matrix m = activity.cropView.getMatrixInfo();
        if (m != null) {
            float[] arr = new float[9];
            m.getValues(arr);
            float x = arr[Matrix.MTRANS_X];
            float y = arr[Matrix.MTRANS_Y];

            if (activity.items.get(activity.selectedIndex).matrix != null) {
                activity.items.get(activity.selectedIndex).matrix = new Matrix(m);
            }
        }
    }

    public SaveCropMatrixRunnable(GalleryPhotoActivity activity) {
        this.activity = activity;
    }
}
