/*
 * Inflates an options panel and keeps its three seek bars and two color pickers in public fields.
 * Each bar gets a range of 0 to 100 starting at 50. This fragment is then registered as the
 * listener for all five controls.
 */
package app.editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import sticker.fenrania.com.ColorPickerSeekBar;

public class FontOptionFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ColorPickerSeekBar.ColorChangeListener {
    public interface FontOptionListener {

    }
    /**
     * This is an empty listener type, so any value assigned here needs no methods.
     */
    public FontOptionListener listener;
    public SeekBar transparencySeekBar;
    public SeekBar outlineSeekBar;
    public SeekBar sizeSeekBar;
    public ColorPickerSeekBar fontColorPicker;
    public ColorPickerSeekBar outlineColorPicker;

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to the container.
        View view = layoutInflater.inflate(LayoutIds.fragment_font_option, viewGroup, false);
        transparencySeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_transparents);
        outlineSeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_outline);
        sizeSeekBar = (SeekBar) view.findViewById(ViewIds.seekbar_size);
        fontColorPicker = (ColorPickerSeekBar) view.findViewById(ViewIds.seekBarColorfont);
        outlineColorPicker = (ColorPickerSeekBar) view.findViewById(ViewIds.seekBarColoroutline);
        // The start values are set before any listener is attached, so they raise no change
        // callback here. A progress of 50 out of 100 places each thumb at the middle of its bar.
        transparencySeekBar.setMax(100);
        transparencySeekBar.setProgress(50);
        outlineSeekBar.setMax(100);
        outlineSeekBar.setProgress(50);
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(50);
        // Seek bar events go to onProgressChanged and the tracking methods, and color events go to
        // onColorChanged.
        transparencySeekBar.setOnSeekBarChangeListener(this);
        outlineSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        fontColorPicker.setOnColorSeekbarChangeListener(this);
        outlineColorPicker.setOnColorSeekbarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
