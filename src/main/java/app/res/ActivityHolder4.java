package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.MusicFragment;

/**
 * Lets the activity be passed where a music listener is expected.
 */
public class ActivityHolder4 implements MusicFragment.MusicListener
{
    public final MainActivity activity;
    public ActivityHolder4 (MainActivity activity){this.activity = activity;}
}
