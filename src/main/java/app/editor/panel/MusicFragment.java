package app.editor.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.EditorMusicListener;
import app.res.ResourceIds;
import app.res.ViewIds;

import sticker.fenrania.com.MainActivity;

// MusicFragment — the panel for audio management: a music search button that opens an audio
// file chooser (with a 1-second anti-spam guard) and a RadioGroup that selects the audio flag
// of the host activity.
public class MusicFragment extends Fragment {

    // MusicListener — contract implemented by the host-side handler; callers cast it to
    // EditorMusicListener.
    public interface MusicListener {
    }

    // ── Fields ────────────────────────────────────────────────────────────────

    public MusicListener listener;

    // musicEffectGroup — RadioGroup for music/effect selection.
    public RadioGroup musicEffectGroup;

    // btnSearch — search button of the music layout.
    public Button btnSearch;

    // lastSearchClick — timestamp of last search click for 1-second anti-spam debounce.
    public long lastSearchClick = 0L;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    // onCreate — standard fragment creation hook; no custom initialization required.
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // onCreateView — inflates fragment_music, binds btnSearch and musicEffectGroup, wires the
    // debounced click listener that opens an audio chooser (request code 200) and the checked
    // listener that stores the selected audio flag on the activity.
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_music, container, false);

        // The cast is to Button, so the btnSearchMusic view in fragment_music must be a Button.
        btnSearch = (Button) root.findViewById(ViewIds.btnSearchMusic);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no listener, the tap is ignored and the debounce timestamp is not updated.
                if (MusicFragment.this.listener == null) {
                    return;
                }
                final long now = SystemClock.elapsedRealtime();
                // A tap less than 1000 ms after the last accepted tap is ignored. For example,
                // after a tap accepted at 5000 ms, a tap at 5600 ms is dropped and a tap at 6000
                // ms opens the chooser. elapsedRealtime is monotonic, so clock changes do not
                // affect this.
                if (now - lastSearchClick < 1000L) {
                    return;
                }
                // The timestamp is taken only for accepted taps, so the window is measured from
                // the last chooser launch, not from every tap.
                lastSearchClick = SystemClock.elapsedRealtime();
                final EditorMusicListener handler = (EditorMusicListener) MusicFragment.this.listener;
                final Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                final MainActivity activity = handler.activity;
                // The chooser is launched from the activity rather than this fragment, so its
                // result reaches the activity's onActivityResult with request code 200.
                activity.startActivityForResult(Intent.createChooser(intent,
                        activity.getResources().getString(ResourceIds.select_audio_file)), 200);
            }
        });

        musicEffectGroup = (RadioGroup) root.findViewById(ViewIds.musicEffectGroup);
        musicEffectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // radioButton_video selects flag 0, radioButton_audio selects flag 1.
                if (checkedId == ViewIds.radioButton_video) {
                    // If no listener is attached, audioFlag stays unchanged. Checked ids other
                    // than the two radio buttons also leave it unchanged.
                    if (listener == null) {
                        return;
                    }
                    ((EditorMusicListener) listener).activity.audioFlag = 0;
                } else if (checkedId == ViewIds.radioButton_audio) {
                    if (listener == null) {
                        return;
                    }
                    ((EditorMusicListener) listener).activity.audioFlag = 1;
                }
            }
        });

        return root;
    }
}
