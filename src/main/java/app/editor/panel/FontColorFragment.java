/*
 * Applies this panel's text controls to the layer the editor has selected: font color, outline
 * color, outline width, text size and alignment. onCreateView inflates the layout, finds the
 * controls and registers this fragment as the listener of all of them. Every event then arrives in
 * onColorChanged, onClick or onProgressChanged, which choose the action by the reporting view's
 * id. Each handler reaches the editor through the activity held by listener, looks up
 * currentSticker in stickerViews, and acts only when the layer is found and is a TextSticker. The
 * sizeChanged flag on that listener links onProgressChanged and onStopTrackingTouch across one
 * drag of a bar.
 */
package app.editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.res.EditorFontColorListener;
import app.res.StickerView;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.TextSticker;

import sticker.fenrania.com.ColorPickerSeekBar;
import sticker.fenrania.com.MainActivity;

/**
 * Text styling panel. Each control edits the selected layer only while listener is set and only
 * when that layer is a TextSticker. listener must be an EditorFontColorListener, or the first event throws
 * ClassCastException.
 */
public class FontColorFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ColorPickerSeekBar.ColorChangeListener, View.OnClickListener {
    /**
     * An empty type; handlers cast the stored value to EditorFontColorListener to reach the editor
     * activity and the shared sizeChanged flag.
     */
    public interface FontColorListener {

    }
    /**
     * While this is null, every handler in the class returns without touching any layer, so it
     * must be set before the user moves a control.
     */
    public FontColorListener listener;
    public SeekBar outlineSeekBar;
    public SeekBar sizeSeekBar;
    public ColorPickerSeekBar fontColorPicker;
    public ColorPickerSeekBar outlineColorPicker;
    public ImageButton alignCenterButton;
    public ImageButton alignLeftButton;
    public ImageButton alignRightButton;
    /**
     * Both color pickers report here, and the id decides the target. The font picker's color goes
     * to setColor, and the outline picker's color goes to setShadowColor. In both cases the color
     * int is passed on unchanged.
     */
    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        if (listener != null) {
            EditorFontColorListener holder = (EditorFontColorListener) listener;
            if (seekBar.getId() == ViewIds.seekBarColorfont) {
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    // indexOf finds the first element equal to the selection, and the layer is
                    // then read back from stickerViews by that index, not taken from
                    // currentSticker directly.
                    int index = activity.stickerViews.indexOf(selected);
                    // A selected layer that is no longer in stickerViews is left unchanged.
                    if (index == -1) {
                        return;
                    }
                    try {
                        // Compares simple names only, so any class named TextSticker matches whatever its
                        // package. If the named class cannot be loaded, the stack trace is printed
                        // and the layer keeps its color.
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            ((TextSticker) holder.activity.stickerViews.get(index)).setColor(color);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // For the outline picker, the chosen color is stored as the layer's shadow color
            // through setShadowColor, after the same lookup and type check as the font color.
            if (seekBar.getId() == ViewIds.seekBarColoroutline) {
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                ((TextSticker) holder.activity.stickerViews.get(index)).setShadowColor(color);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Each align button maps to one code passed to setAlign: center is 0, left is 1 and right is
     * 2. An early return leaves the whole method, which skips no other branch because a click
     * carries only one id.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            EditorFontColorListener holder = (EditorFontColorListener) listener;
            if (view.getId() == ViewIds.ivbtnAlignCenter) {
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index == -1) {
                        return;
                    }
                    try {
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            ((TextSticker) holder.activity.stickerViews.get(index)).setAlign(0);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (view.getId() == ViewIds.ivbtnAlignLeft) {
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index == -1) {
                        return;
                    }
                    try {
                        if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            ((TextSticker) holder.activity.stickerViews.get(index)).setAlign(1);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (view.getId() == ViewIds.ivbtnAlignRight) {
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                ((TextSticker) holder.activity.stickerViews.get(index)).setAlign(2);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to viewGroup itself.
        View view = layoutInflater.inflate(LayoutIds.fragment_font_color, viewGroup, false);
        alignCenterButton = (ImageButton) view.findViewById(ViewIds.ivbtnAlignCenter);
        alignLeftButton = (ImageButton) view.findViewById(ViewIds.ivbtnAlignLeft);
        alignRightButton = (ImageButton) view.findViewById(ViewIds.ivbtnAlignRight);
        outlineSeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_outline);
        sizeSeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_size);
        fontColorPicker = (ColorPickerSeekBar) view.findViewById(ViewIds.seekBarColorfont);
        outlineColorPicker = (ColorPickerSeekBar) view.findViewById(ViewIds.seekBarColoroutline);
        // Outline width runs from 0 to 50 and starts at 5. It is set before the listener is
        // attached a few lines below, so this starting value raises no callback and changes no
        // layer.
        outlineSeekBar.setMax(50);
        outlineSeekBar.setProgress(5);
        // All seven controls report to this fragment. The size bar keeps whatever range its layout
        // gives it, because no maximum is set for it here.
        alignCenterButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        outlineSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        fontColorPicker.setOnColorSeekbarChangeListener(this);
        outlineColorPicker.setOnColorSeekbarChangeListener(this);
        // This value is set after the picker's listener has been registered, unlike the outline
        // width above.
        outlineColorPicker.setProgress(-16777216);
        return view;
    }

    /**
     * Handles the outline width and text size bars, using the progress value as it is. An outline
     * progress of 12 gives setShadow(12.0f), and a size progress of 30 gives setSize(30). fromUser
     * is not checked, so changes made in code are applied as well.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            if (seekBar.getId() == ViewIds.seekbar_outline) {
                float shadow = progress;
                EditorFontColorListener holder = (EditorFontColorListener) listener;
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                ((TextSticker) holder.activity.stickerViews.get(index)).setShadow(shadow);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (seekBar.getId() == ViewIds.seekbar_size) {
                float size = progress;
                EditorFontColorListener holder = (EditorFontColorListener) listener;
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                TextSticker textSticker = (TextSticker) holder.activity.stickerViews.get(index);
                                // Casting the float back to int returns the original progress,
                                // because every int a seek bar reports fits a float exactly, so 30
                                // stays 30.
                                textSticker.setSize((int) size);
                                // A manual size change turns auto size off once per drag
                                if (!holder.sizeChanged) {
                                    // The flag is stored on the listener, not on this fragment.
                                    // The first size change of a drag switches auto size off, and
                                    // later changes in the same drag only set the size, until
                                    // onStopTrackingTouch clears the flag.
                                    holder.sizeChanged = true;
                                    if (textSticker.getAutoSize()) {
                                        textSticker.setAutoSize(false);
                                    }
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * This runs when either bar is released, outline or size. It clears the shared flag so that
     * the next size drag checks auto size again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            ((EditorFontColorListener) listener).sizeChanged = false;
        }

    }
}
