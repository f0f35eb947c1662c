/*
 * A plain VideoView subclass with only the two-argument constructor, so it is made by layout
 * inflation and not from code with a context alone.
 */
package app.res;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view of the editor and share canvases.
 */
public class PlayerVideoView extends VideoView {

    public PlayerVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
