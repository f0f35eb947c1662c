/*
 * Moves a view vertically by writing each animated value into its RelativeLayout top margin and
 * re-applying the layout params, which requests a new layout.
 */
package app.gallery.model;

import com.fenrania.artvideo.GalleryPhotoActivity;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class TopMarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public TopMarginAnimationListener(GalleryPhotoActivity activity, View topView) {
        this.view = topView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float-valued
        // animator fails this cast.
        int val = (Integer) valueAnimator.getAnimatedValue();
        Log.i("PhotoActivity","val: "+val);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = val;
        view.setLayoutParams(params);

        view.invalidate();
    }
}
