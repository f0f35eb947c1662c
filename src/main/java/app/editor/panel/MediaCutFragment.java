/*
 * Builds the trim panel for the editor's current video and keeps a cut range in sync with
 * MainActivity. onCreateView reads the video duration, sizes the thumbnail strip, starts frame
 * extraction on a background executor, adds a range seek bar and starts a 10 ms loop that updates
 * the time labels, moves the play marker and stops playback at the right handle. Handle moves set
 * leftPos and rightPos, adding the offsetMs that the strip's scroll position determines, and copy
 * them into the activity through listener. listener must be set before the first handle change,
 * and onDestroyView ends the refresh loop.
 */
package app.editor.panel;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.EditorCutVideoHost;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.media.util.MediaUtils;
import app.thumbs.RangeSeekBar;
import app.thumbs.SpacingItemDecoration;
import org.androidannotations.api.BackgroundExecutor;
import app.thumbs.ThumbAdapter;

import java.io.File;
import java.math.BigDecimal;

import sticker.fenrania.com.CenterView;
import sticker.fenrania.com.MainActivity;

/**
 * Trim panel for the editor's current video: a thumbnail strip, a range seek bar and a play
 * button. The selected range is written to MainActivity. The hosting context must be a
 * MainActivity, and listener must be an EditorCutVideoHost.
 */
public class MediaCutFragment extends Fragment {

    /**
     * Declares no methods; the range listener casts listener to EditorCutVideoHost to reach the
     * activity.
     */
    public interface CutVideoHost {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_cutvideo, container, false);
        context = view.getContext();
        // Casting the view's context fails unless the fragment is hosted by MainActivity.
        editorView = ((MainActivity)context).centerView;
        // The title is found from the root view, so it may lie outside this fragment's own layout.
        final TextView cutvideotitle = (TextView) view.getRootView().findViewById(ViewIds.cutvideotitle);
        String inputVideoPath = editorView.getVideoPath();
        // Only paths ending in ".mp4" get the trim controls; any other path only shows the failure
        // title.
        if(inputVideoPath != null && inputVideoPath.endsWith(".mp4")){
            frameWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The strip is 50 dp high.
            frameHeight = MediaUtils.dpToPxRounded(context, 50);
            paddingPx = 0;
            // With paddingPx 0, contentWidth equals the screen width.
            contentWidth = frameWidth - paddingPx * 2;
            // Screen width minus 60 dp, split into 10 cells. Example: with 1080 px and 60 dp = 180
            // px, each cell is 90 px.
            frameCellWidth = (frameWidth - MediaUtils.dpToPxRounded(context, 60)) / 10;
            viewportWidth = contentWidth;

            framesRecycler = (RecyclerView) view.findViewById(ViewIds.video_frames_recyclerView);
            framesRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            framesAdapter = new ThumbAdapter(context);
            framesRecycler.setAdapter(framesAdapter);
            framesRecycler.addOnScrollListener(scrollListener);

            // Consuming every touch stops the user from dragging the strip, so it moves only when
            // scrolled in code.
            framesRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            videoDurationMs = 0;
            if(inputVideoPath.endsWith(".mp4")){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // A null path cannot reach here, since the branch above requires one.
                    retriever.setDataSource(context, Uri.fromFile(new File(inputVideoPath)));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // extractMetadata returns null when the key is missing, and parseLong then
                    // throws NumberFormatException, which the catch below handles.
                    videoDurationMs = Long.parseLong(time);
                } catch (RuntimeException e) {
                    // A file that cannot be opened or has no duration metadata only shows the
                    // failure title, as any other path does.
                    cutvideotitle.setText(ResourceIds.cutvideotitlefail);
                    return view;
                } finally {
                    // The IOException catch is there because release is declared to throw it on
                    // newer SDKs.
                    try { retriever.release(); } catch (java.io.IOException e) { }
                }
            }

            leftPos = 0;
            // Videos up to 10 s use 10 segments; longer ones get about one per second. Example:
            // 25,000 ms gives 25. mDurationMs is set only on the longer branch.
            if (videoDurationMs <= 10000) {
                segmentCount = 10;
            } else {
                // The float result is truncated, so 10,999 ms gives 10 segments, as many as a 10 s
                // clip.
                segmentCount = (int) (videoDurationMs * 1.0f / 10000 * 10);
                mDurationMs = videoDurationMs;
            }
            // The right handle starts at the full duration, so the whole clip is selected at
            // first.
            rightPos = videoDurationMs;

            // The decoration receives the segment count along with the padding.
            framesRecycler.addItemDecoration(new SpacingItemDecoration(paddingPx, segmentCount));

            // Milliseconds per segment beyond the first ten. Example: 25,000 ms with 25 segments
            // gives 15,000 / 15 = 1000. For clips of 10 s or less it is 0, which keeps the scroll
            // offset at 0.
            mAverageMsPx = segmentCount - 10 > 0
                    ? (videoDurationMs - 10000) / (float)(segmentCount - 10)
                    : 0;

            long videoStartMs = 0;
            long videoEndMs = videoDurationMs;
            // The callback receives the extracted thumbnails for this fragment.
            CutVideoFrameCallback callback = new CutVideoFrameCallback(this);
            // The constructor takes the end time before the start time, after the video path.
            FrameExtractTask task = new FrameExtractTask(this, "", videoStartMs, "", inputVideoPath,
                    videoEndMs, videoStartMs, callback);
            // Frame extraction runs off the main thread, so the panel appears before the
            // thumbnails.
            BackgroundExecutor.execute(task);

            rangeSeekBar = new RangeSeekBar<>(context);
            // The handles range over the clip in int milliseconds, starting at its full length.
            rangeSeekBar.setRangeValues(0, (int) videoDurationMs);
            rangeSeekBar.setSelectedMinValue(0);
            rangeSeekBar.setSelectedMaxValue((int) videoDurationMs);
            // Notifying while dragging makes the range listener run on every move, not only on
            // release.
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);

            ((LinearLayout) view.findViewById(ViewIds.seekbar_placeholder)).addView(rangeSeekBar);

            playButton = (ImageButton) view.findViewById(ViewIds.btnPlay);
            // Focus goes to the play button when the panel opens.
            playButton.requestFocus();
            // Every press first seeks to the left handle, then toggles between play and pause.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekVideoTo(MediaCutFragment.this, MediaCutFragment.this.leftPos);
                    setPlaying(MediaCutFragment.this, !MediaCutFragment.this.playing);
                }
            });
            currentTimeText = view.findViewById(ViewIds.time_current);
            endTimeText = view.findViewById(ViewIds.player_end_time);
            // The labels show the editor's own position and duration at once, before the first
            // refresh.
            currentTimeText.setText(formatTime((int) editorView.getCurrentPosition()));
            endTimeText.setText(formatTime((int) editorView.getDuration()));
            if(handler == null) {
                handler = new Handler();
            }
            // refreshes the time labels and play marker every 10 ms
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(editorView != null){
                        // The position is read once for this tick and used for both the label and
                        // the marker.
                        long currPos = editorView.getCurrentPosition();
                        currentTimeText.setText(formatTime((int) currPos));
                        endTimeText.setText(formatTime((int) editorView.getDuration()));

                        // Playback stops once the position reaches the right handle. setPlaying
                        // moves the marker to leftPos, and then this line resets it to 0.
                        if((int)editorView.getCurrentPosition() >= rightPos  && playing ==true ){
                            // playing is true here, so this stops playback.
                            setPlaying(MediaCutFragment.this, ! playing);
                            rangeSeekBar.setSelectedPlayValue(0);
                        } else {
                            if(playing == true){
                                // The marker follows the position only while playing; when stopped
                                // it stays where setPlaying put it.
                                rangeSeekBar.setSelectedPlayValue((int) currPos);
                            }
                        }
                        // Rescheduling continues as long as editorView is non-null, until the
                        // view is destroyed.
                        handler.postDelayed(this, 10);
                    }
                }
            });

        }else{
            // Paths that are null or not ".mp4" get no strip, seek bar or refresh loop.
            cutvideotitle.setText(ResourceIds.cutvideotitlefail);
        }

        return view;
    }

    /**
     * Does nothing when the editor has no VideoView. The position is cut to int milliseconds.
     */
    public static void seekVideoTo(MediaCutFragment fragment, long leftProgressPos) {
        // The player is read from the editor each call, so it follows any change of the editor's
        // VideoView.
        VideoView player = fragment.editorView.videoView;
        if (player != null) {
            player.seekTo((int) leftProgressPos);
        }
    }
    /**
     * When starting, seeks to the left handle before playback begins. When stopping, returns the
     * play marker to the left handle and switches the icon back to play.
     */
    public static void setPlaying(MediaCutFragment fragment, boolean playing) {
        // The field is set first, since the branches below read fragment.playing.
        fragment.playing = playing;
        int res;
        if (playing){
            seekVideoTo(fragment, fragment.leftPos);
        }
        // The editor view receives the same flag, which makes it play or pause.
        fragment.editorView.setPlayWhenReady(playing);
        if (!fragment.playing) {
            // Stopping puts the marker back on the left handle.
            fragment.rangeSeekBar.setSelectedPlayValue((int) fragment.leftPos);
            fragment.rangeSeekBar.setPlayFlag(false);
            res = app.res.DrawableIds.baseline_play_circle_outline_b_24;
            fragment.playButton.setImageResource(res);

        } else {
            fragment.rangeSeekBar.setPlayFlag(true);
            res = app.res.DrawableIds.baseline_pause_circle_outline_24;
            fragment.playButton.setImageResource(res);
        }
    }

    /**
     * Zero or less gives "00:00". Under an hour the format is MM:SS.s with seconds floored to one
     * decimal: 65,430 ms gives "01:05.4", and 5000 ms gives "00:05.0". From an hour up the format
     * is HH:MM:SS, capped at "99:59:59" beyond 99 hours.
     */
    public static String formatTime(double millis) {
        if (millis <= 0)
            return ("00:00");
        double sec = millis / 1000;
        long minute;
        int hour;
        int min;
        int second;
        double milliSecond;
        String strHour;
        String strMin;
        String strSecond;
        // The cast binds to sec before the division, so this is whole seconds divided by 60.
        // Example: 65,430 ms gives sec 65.43, then 65 / 60 = 1 minute.
        minute = (int) sec / 60;
        if (minute < 60) {
            second = (int) sec % 60;
            // The fractional remainder keeps tenths: 65.43 % 60 gives 5.43, which floors to 5.4.
            milliSecond = sec % 60;

            roundTo(milliSecond, 1, "F");
            double roundedSecond = roundTo(milliSecond, 1, "F");

            // Seconds from 0 to under 10 get a leading zero, so 5.4 becomes "05.4".
            strSecond = (roundedSecond >= 0) && (roundedSecond < 10)
                    ? "0" + Double.toString(roundedSecond)
                    : "" + roundedSecond;
            return (twoDigits((int) minute) + ":" + strSecond);
        } else {
            // Example: 3,725,000 ms gives sec 3725 and minute 62, so hour 1, min 2 and second 3725
            // - 3600 - 120 = 5, formatted "01:02:05".
            hour = (int) (minute / 60);
            // More than 99 hours does not fit two digits, so a fixed maximum is returned.
            if (hour > 99)
                return "99:59:59";
            min = (int) (minute % 60);
            second = (int) (sec - hour * 3600 - min * 60);
            strHour = twoDigits(hour);
            strMin = twoDigits(min);
            strSecond = twoDigits(second);

            return (strHour + ":" + strMin + ":" + strSecond);
        }
    }

    /**
     * Modes: "U" rounds half up, "F" floors, "C" takes the ceiling, and anything else truncates
     * toward zero. The double's decimal value is used, so 2.3 floors to 2.3.
     */
    public static double roundTo(double number, int scale, String option) {
        // valueOf goes through the double's shortest decimal string, so 5.43 is handled as exactly
        // 5.43.
        BigDecimal retVal = BigDecimal.valueOf(number);
        if (option.equalsIgnoreCase("U")) {
            retVal = retVal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        } else if (option.equalsIgnoreCase("F")) {
            // Example: 5.47 at scale 1 floors to 5.4, while "U" would give 5.5.
            retVal = retVal.setScale(scale, BigDecimal.ROUND_FLOOR);
        } else if (option.equalsIgnoreCase("C")) {
            retVal = retVal.setScale(scale, BigDecimal.ROUND_CEILING);
        } else {
            retVal = retVal.setScale(scale, BigDecimal.ROUND_DOWN);
        }
        // The result goes back through a string, so it is the double nearest to the scaled
        // decimal.
        return Double.parseDouble(retVal.toString());
    }

    /**
     * Pads 0 to 9 with a leading zero, for example 7 gives "07". Negative values and values of 10
     * or more are returned unchanged.
     */
    public static String twoDigits(int quotient) {
        return ((quotient >= 0) && (quotient < 10) ? "0" + Integer.toString(quotient) : "" + quotient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stops the refresh that onCreateView started
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created only when the video is an ".mp4" with a readable duration; setPlaying uses it.
     */
    public RangeSeekBar<Integer> rangeSeekBar;
    /**
     * Must be an EditorCutVideoHost by the time a handle moves, or the cast in rangeListener
     * fails.
     */
    public CutVideoHost listener;
    public ThumbAdapter framesAdapter;
    /**
     * The editor's CenterView taken from MainActivity; it supplies the video path, position,
     * duration and player.
     */
    public CenterView editorView;
    /**
     * Created with the fragment, so onDestroyView can remove callbacks even when no loop was
     * started.
     */
    public Handler handler= new Handler();

    public RecyclerView framesRecycler;
    public ImageButton playButton;
    public TextView currentTimeText;
    public TextView endTimeText;

    /**
     * True between a play press and the next stop, whether by the button or by reaching the right
     * handle.
     */
    public boolean playing = false;

    public Context context;
    /**
     * Receives one thumbnail at a time from the extraction worker, together with the frame
     * interval.
     */
    public interface FrameListener<T, V> {
        void onFrame(T frames, V millis);
    }

    /**
     * Absolute start and end of the cut in milliseconds, each a handle value plus offsetMs.
     */
    public long leftPos;
    public long rightPos;
    /**
     * Number of thumbnail segments; 10 for clips up to 10 s.
     */
    public int segmentCount;

    /**
     * Placeholder; onCreateView replaces it with the screen width.
     */
    public int frameWidth = 1080;
    public int frameHeight = 0;
    public int paddingPx = 0;
    public int contentWidth = 0;
    /**
     * Width in pixels of one thumbnail cell; the scroll offset is measured in these cells.
     */
    public int frameCellWidth = 0;
    public int viewportWidth = 0;
    /**
     * Milliseconds by which the strip's scroll shifts the handle values; 0 when the strip is at
     * its start.
     */
    public long offsetMs = 0L;

    public long videoDurationMs = 0L;
    public long mDurationMs;
    /**
     * Milliseconds per segment beyond the first ten; multiplied by cells scrolled it gives
     * offsetMs.
     */
    public float mAverageMsPx;

    public int mLastScrollX;
    public boolean mCanScrolledX;
    public int mScaledTouchSlop;

    /**
     * Handle values are relative to the strip, so offsetMs is added to give absolute times. Every
     * change, even before release, overwrites the activity's cut range.
     */
    public final RangeSeekBar.OnRangeSeekBarChangeListener rangeListener =
            new RangeSeekBar.OnRangeSeekBarChangeListener() {

                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue, int action, boolean isMin) {
                    Log.d("CutVideoFragment", "-----minValue----->>>>>>" + minValue);
                    Log.d("CutVideoFragment", "-----maxValue----->>>>>>" + maxValue);

                    // The seek bar reports Integer values, so the casts hold for this bar's type.
                    MediaCutFragment.this.leftPos = ((Integer) minValue).intValue() + MediaCutFragment.this.offsetMs;
                    MediaCutFragment.this.rightPos = ((Integer) maxValue).intValue() + MediaCutFragment.this.offsetMs;

                    Log.d("CutVideoFragment", "-----mLeftProgressPos----->>>>>>" + MediaCutFragment.this.leftPos);
                    Log.d("CutVideoFragment", "-----mRightProgressPos----->>>>>>" + MediaCutFragment.this.rightPos);
                    // hand the selected range to the activity
                    MainActivity activity = ((EditorCutVideoHost) MediaCutFragment.this.listener).activity;
                    // The activity's cut range is overwritten on every callback, including while
                    // dragging.
                    activity.cutStartMs = MediaCutFragment.this.leftPos;
                    activity.cutEndMs = MediaCutFragment.this.rightPos;
                    // Example: handles at 2000 and 7500 ms give a cut of 5500 ms.
                    activity.cutDurationMs = MediaCutFragment.this.rightPos - MediaCutFragment.this.leftPos;
                    long seekValue = 0;
                    switch (action) {
                        // Pressing a handle updates the range but does not seek.
                        case MotionEvent.ACTION_DOWN:
                            break;
                        // Dragging a handle seeks the video to the opposite handle: moving the
                        // left one shows the right bound. ACTION_DOWN does not seek.
                        case MotionEvent.ACTION_MOVE:
                            if (isMin) {
                                seekValue = MediaCutFragment.this.rightPos;
                            } else {
                                seekValue = MediaCutFragment.this.leftPos;
                            }
                            MediaCutFragment.seekVideoTo(MediaCutFragment.this, seekValue);
                            break;
                        // Releasing seeks to the opposite handle, as moving does.
                        case MotionEvent.ACTION_UP:
                            if (isMin) {
                                seekValue = MediaCutFragment.this.rightPos;
                            } else {
                                seekValue = MediaCutFragment.this.leftPos;
                            }
                            MediaCutFragment.seekVideoTo(MediaCutFragment.this, seekValue);
                            break;
                    }
                    Log.d("CutVideoFragment", "-----mLeftProgressPos----->>>>>>" + MediaCutFragment.this.leftPos);
                    Log.d("CutVideoFragment", "-----mRightProgressPos----->>>>>>" + MediaCutFragment.this.rightPos);
                    Log.d("CutVideoFragment", "--------------------------------isMin----->>>>>>" + isMin + " action:" + action);
                }
            };

    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d("CutVideoFragment", "newState = " + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    MediaCutFragment.this.mCanScrolledX = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) MediaCutFragment.this.framesRecycler.getLayoutManager();
                    // The strip position is rebuilt from its first visible item, since
                    // RecyclerView does not report an absolute scroll offset here.
                    int scrollPosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleItemView = layoutManager.findViewByPosition(scrollPosition);
                    // Example: with 90 px items and item 2 first visible with its left edge at -30
                    // px, scrollX is 90 * 2 + 30 = 210.
                    int itemWidth = firstVisibleItemView.getWidth();
                    // Assumes all thumbnails have the width of the first visible one.
                    int scrollX = itemWidth * scrollPosition - firstVisibleItemView.getLeft();
                    // The distance is measured from the last position that passed the threshold,
                    // not from the last event.
                    int deltaX = Math.abs(MediaCutFragment.this.mLastScrollX - scrollX);
                    // Movements under the slop threshold return before mLastScrollX is updated, so
                    // small moves add up until they pass it.
                    if (deltaX < MediaCutFragment.this.mScaledTouchSlop) {
                        return;
                    }

                    // scrollX equal to -paddingPx means the strip is at its start, so there is no
                    // offset.
                    if (scrollX == -MediaCutFragment.this.paddingPx) {
                        // At the start the left bound is left unchanged; only the offset is
                        // cleared.
                        MediaCutFragment.this.offsetMs = 0;
                    } else {
                        // Example: mAverageMsPx 1000, scrollX 180 and cell width 90 give an offset
                        // of 2000 ms. Only the left bound is recomputed here; rightPos changes
                        // when the seek bar moves.
                        MediaCutFragment.this.offsetMs = (long) (MediaCutFragment.this.mAverageMsPx * (MediaCutFragment.this.paddingPx + scrollX) / MediaCutFragment.this.frameCellWidth);
                        // The left bound is rebuilt from the seek bar's current minimum plus the
                        // new offset.
                        MediaCutFragment.this.leftPos = ((Integer) MediaCutFragment.this.rangeSeekBar.getSelectedMinValue()).intValue() + MediaCutFragment.this.offsetMs;
                        Log.d("CutVideoFragment", "onScrolled >>>> mLeftPos = " + MediaCutFragment.this.leftPos
                                + " scrollX:" + scrollX
                                + " mAverageMsPx:" + MediaCutFragment.this.mAverageMsPx);
                    }


                    // Stored only after a movement past the threshold, for the next comparison.
                    MediaCutFragment.this.mLastScrollX = scrollX;
                }
            };

}
