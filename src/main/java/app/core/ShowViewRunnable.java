/*
 * When run, makes the activity's backImage visible, reaching it through the VideoStartedListener
 * it was built with.
 */
package app.core;

import android.view.View;

import com.fenrania.artvideo.VideoStartedListener;

public class ShowViewRunnable implements Runnable {
    public final VideoStartedListener owner;

    @Override
    public void run() {
        owner.activity.backImage.setVisibility(View.VISIBLE);
    }

    public ShowViewRunnable(VideoStartedListener owner) {
        this.owner=owner;
    }
}
