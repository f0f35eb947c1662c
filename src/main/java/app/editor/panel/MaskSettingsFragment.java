package app.editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.AutoRepeatTouchListener;
import app.res.StickerView;
import app.res.LayoutIds;
import app.res.ToolbarActionHandler;
import app.res.ViewIds;
import app.res.ImageSticker;
import app.res.VideoSticker;

import sticker.fenrania.com.MainActivity;

// MaskSettingsFragment — the brush/eraser settings panel for mask mode. Drives brush, blur and
// transparency adjustments of the selected layer from its SeekBars and forwards toolbar taps and
// eraser-toggle changes to the host's ToolbarActionHandler.
public class MaskSettingsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // MaskListener — contract implemented by the host-side handler; callers cast it to
    // ToolbarActionHandler.
    public interface MaskListener {
        void onToolbarClick(View v);

        void onMaskToggle(boolean enabled);
    }

    /**
     * Set by the host; while it is null, toggle changes, button taps and layer adjustments are all
     * dropped, but the seekbar labels still update.
     */
    public MaskListener listener;

    // ── Mask toggle ──────────────────────────────────────────────────────────────────────────

    // toggleGroup — the onEraser / offMove RadioGroup inflated from the toggle id.
    public RadioGroup toggleGroup;

    // ── Action buttons ───────────────────────────────────────────────────────────────────────

    // undoButton — inflated from ivbtnUndo.
    public ImageButton undoButton;

    // redoButton — inflated from ivbtnRedo.
    public ImageButton redoButton;

    // newButton — inflated from ivbtnNew.
    public ImageButton newButton;

    // ── Labels ───────────────────────────────────────────────────────────────────────────────

    // brushLabel — tvDisbrush; displays the current brush seekbar progress value as text.
    public TextView brushLabel;

    // blurLabel — tvBlur; displays the current blur seekbar progress value as text.
    public TextView blurLabel;

    // ── SeekBars ─────────────────────────────────────────────────────────────────────────────

    // brushSeekBar — inflated from brush_seekBar.
    public SeekBar brushSeekBar;

    // blurSeekBar — inflated from blur_seekBar.
    public SeekBar blurSeekBar;

    // transparencySeekBar — inflated from transparentSeekBar.
    public SeekBar transparencySeekBar;

    // setUserVisibleHint — no custom logic required in this fragment.
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // ── Fragment lifecycle ───────────────────────────────────────────────────────────────────

    // onCreate — standard fragment creation hook; no custom initialization required.
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // onCreateView — inflates fragment_maskmain, binds all views, wires the onEraser/offMove
    // RadioGroup, sets AutoRepeatTouchListeners on ivbtnUndo and ivbtnRedo, a plain click listener
    // on ivbtnNew (delegated to onClick(View)), this fragment as listener of all three SeekBars,
    // and sets the initial brush and blur progress values.
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_maskmain, container, false);

        toggleGroup = root.findViewById(ViewIds.toggle);
        toggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // onEraser reports true and offMove reports false; any other checked id, including
                // -1 from a cleared group, is ignored.
                if (checkedId == ViewIds.onEraser) {
                    if (listener == null) {
                        return;
                    }
                    ((ToolbarActionHandler) listener).onMaskToggle(true);
                } else if (checkedId == ViewIds.offMove) {
                    if (listener == null) {
                        return;
                    }
                    ((ToolbarActionHandler) listener).onMaskToggle(false);
                }
            }
        });

        undoButton = root.findViewById(ViewIds.ivbtnUndo);
        redoButton = root.findViewById(ViewIds.ivbtnRedo);
        newButton = root.findViewById(ViewIds.ivbtnNew);
        brushLabel = root.findViewById(ViewIds.tvDisbrush);
        brushSeekBar = root.findViewById(ViewIds.brush_seekBar);
        blurLabel = root.findViewById(ViewIds.tvBlur);
        blurSeekBar = root.findViewById(ViewIds.blur_seekBar);
        transparencySeekBar = root.findViewById(ViewIds.transparentSeekBar);

        // Undo and redo use AutoRepeatTouchListener instead of a click listener, and its callback
        // goes through onClick(View) like ivbtnNew, so all three reach the same onToolbarClick
        // path.
        undoButton.setOnTouchListener(new AutoRepeatTouchListener(
                0,
                10,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        MaskSettingsFragment.this.onClick(v);
                    }
                })
        );
        redoButton.setOnTouchListener(new AutoRepeatTouchListener(
                0,
                10,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        MaskSettingsFragment.this.onClick(v);
                    }
                })
        );
        newButton.setOnClickListener(this);

        // Listeners are attached before the initial setProgress calls, so those calls reach
        // onProgressChanged and fill the labels. A SeekBar only reports a change when the value
        // actually differs.
        brushSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar.setOnSeekBarChangeListener(this);

        // Starting values are brush 15 and blur 80. If the listener is already set, they are
        // applied to the selected layer too, because fromUser is not checked.
        brushSeekBar.setProgress(15);
        blurSeekBar.setProgress(80);

        return root;
    }

    // setEraserChecked — programmatically selects the RadioGroup child matching [eraser].
    // Null-guards toggleGroup so the call is safe to issue before onCreateView has run.
    public void setEraserChecked(final boolean eraser) {
        if (toggleGroup != null) {
            // RadioGroup.check fires the checked-change listener when the selection changes, so
            // this also reaches onMaskToggle on the handler.
            toggleGroup.check(eraser ? ViewIds.onEraser : ViewIds.offMove);
        }
    }

    // ── OnClickListener ──────────────────────────────────────────────────────────────────────

    // onClick — forwards button taps (ivbtnUndo, ivbtnRedo, ivbtnNew) to the ToolbarActionHandler.
    // If listener is null the tap is silently ignored.
    @Override
    public void onClick(final View v) {
        // A null listener drops the tap with no fallback.
        if (listener == null) {
            return;
        }
        ((ToolbarActionHandler) listener).onToolbarClick(v);
    }

    // ── SeekBar callbacks ────────────────────────────────────────────────────────────────────

    // onProgressChanged — updates the TextView labels and applies the new transparency, brush
    // or blur value to the activity's selected layer.
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
                                  final boolean fromUser) {
        // Labels are updated before the listener check, so they reflect the seekbar even when no
        // handler is attached.
        if (seekBar.getId() == ViewIds.blur_seekBar) {
            blurLabel.setText(String.valueOf(progress));
        }
        if (seekBar.getId() == ViewIds.brush_seekBar) {
            brushLabel.setText(String.valueOf(progress));
        }
        // From here on, the new value is applied to the layer for every change, whether it came
        // from the user or from code.
        if (listener == null) {
            return;
        }
        final ToolbarActionHandler handler = (ToolbarActionHandler) listener;

        // Transparency maps progress to alpha in hundredths. For example, progress 40 gives 0.4
        // and progress 100 gives 1.0.
        if (seekBar.getId() == ViewIds.transparentSeekBar) {
            final float value = progress;
            final MainActivity activity = handler.activity;
            final StickerView selected = activity.currentSticker;
            if (selected != null) {
                final int index = activity.stickerViews.indexOf(selected);
                // If the selected layer is not in activity.stickerViews, nothing is applied, and the
                // method returns.
                if (index == -1) {
                    return;
                }
                try {
                    // Layers are matched by simple class name against ImageSticker. If Class.forName cannot
                    // load the named class, the catch below logs it and this adjustment is
                    // skipped.
                    if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                            .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ((ImageSticker) handler.activity.stickerViews.get(index)).setAlpha(value / 100.0F);
                    }
                    // Both checks run independently, so a layer is handled by whichever simple
                    // name matches.
                    if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                            .equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        final VideoSticker layer = (VideoSticker) handler.activity.stickerViews.get(index);
                        layer.setAlpha(value / 100.0F);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (seekBar.getId() == ViewIds.brush_seekBar) {
            // A progress of 0 becomes a brush size of 1.0.
            final float brushSize = progress < 1.0F ? 1.0F : progress;
            final MainActivity activity = handler.activity;
            final StickerView selected = activity.currentSticker;
            if (selected != null) {
                final int index = activity.stickerViews.indexOf(selected);
                if (index == -1) {
                    return;
                }
                try {
                    if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                            .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ((ImageSticker) handler.activity.stickerViews.get(index)).setBrushSize(brushSize);
                    }
                    if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                            .equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        ((VideoSticker) handler.activity.stickerViews.get(index)).setBrushSize(brushSize);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (seekBar.getId() == ViewIds.blur_seekBar) {
            // Blur has the same lower bound of 1.0, so a progress of 0 gives a blur size of 1.0.
            final float blurSize = progress < 1.0F ? 1.0F : progress;
            final MainActivity activity = handler.activity;
            final StickerView selected = activity.currentSticker;
            if (selected != null) {
                final int index = activity.stickerViews.indexOf(selected);
                // This branch skips a missing index instead of returning, which has the same
                // effect because it is the last step.
                if (index != -1) {
                    try {
                        if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            ((ImageSticker) handler.activity.stickerViews.get(index)).setBlurSize(blurSize);
                        }
                        if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                                .equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            ((VideoSticker) handler.activity.stickerViews.get(index)).setBlurSize(blurSize);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // onStartTrackingTouch — no custom behavior at this layer.
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    // onStopTrackingTouch — no custom behavior at this layer.
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

}
