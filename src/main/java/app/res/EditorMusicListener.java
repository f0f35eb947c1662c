/*
 * Holds the activity as a MusicListener. The class is concrete and empty, so the interface has no
 * abstract methods.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.MusicFragment;

/**
 * Lets the activity be passed where a music listener is expected.
 */
public class EditorMusicListener implements MusicFragment.MusicListener
{
    public final MainActivity activity;
    public EditorMusicListener (MainActivity activity){this.activity = activity;}
}
