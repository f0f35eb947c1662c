/*
 * Lets the user pick one of three text effects from a radio group and stores the choice as a
 * number in the editor activity's fontEffect field. listener must be an EditorFontEffectListener;
 * while it is null, choices are ignored and fontEffect keeps its value.
 */
package app.editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.res.EditorFontEffectListener;
import app.res.LayoutIds;
import app.res.ViewIds;

public class FontEffectFragment extends Fragment {

    public interface FontEffectListener {
    }

    /**
     * The field is read each time a button is checked, so it may be assigned after the view has
     * been created.
     */
    public FontEffectListener listener;
    public RadioGroup effectGroup;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = layoutInflater.inflate(LayoutIds.fragment_font_effect, viewGroup, false);
        view.getContext();

        effectGroup = (RadioGroup) view.findViewById(ViewIds.fontEffectGroup);
        // Maps the checked button to an effect code: basic is 0, line is 1 and all is 2. Any other
        // id, including the -1 a radio group reports when its check is cleared, returns without
        // change.
        effectGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        FontEffectListener effectListener;
                        int effect;
                        if (checkedId == ViewIds.radioButton_basic) {
                            effectListener = listener;
                            if (effectListener == null) {
                                return;
                            }
                            effect = 0;
                        } else if (checkedId == ViewIds.radioButton_line) {
                            effectListener = listener;
                            if (effectListener == null) {
                                return;
                            }
                            effect = 1;
                        } else {
                            if (checkedId != ViewIds.radioButton_all) {
                                return;
                            }
                            effectListener = listener;
                            if (effectListener == null) {
                                return;
                            }
                            effect = 2;
                        }
                        ((EditorFontEffectListener) effectListener).activity.fontEffect = effect;
                    }
                }
        );
        return view;
    }
}
