/*
 * Lets the user trim and crop an MP4 whose path arrives in the "images" extra, then hands back a
 * path to the result. onCreate plays the video in a crop view, extracts a thumbnail strip in the
 * background, and sets up a range seek bar. The seek bar's thumbs, plus an offset from the strip's
 * scroll, set startMs and endMs. The aspect list fixes or frees the crop rectangle. The crop
 * button converts that rectangle from view pixels to video pixels and, if nothing changed, returns
 * the original path; otherwise VideoCutTask runs an ffmpeg command with a progress dialog and sets
 * the result. A 10 ms handler loop keeps the time labels and play marker in step and stops
 * playback at endMs.
 */
package sticker.fenrania.com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import com.arthenica.mobileffmpeg.Config;
import app.crop.edge.CropEdge;
import com.fenrania.cropview.CropVideoView;

import app.res.BackgroundDrawables;
import com.fenrania.artvideo.R;
import app.cutvideo.timeline.EncodeProgressListener;
import app.cutvideo.timeline.FrameCallback;
import app.cutvideo.timeline.FrameExtractTask;
import app.cutvideo.timeline.ResizeAdapter;
import app.dialog.progress.ProcessingDialog;
import app.thumbs.SpacingItemDecoration;
import org.androidannotations.api.BackgroundExecutor;
import app.thumbs.ThumbAdapter;
import app.thumbs.RangeSeekBar;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Fields are public and shared by onCreate, the listeners, the static helpers and VideoCutTask;
 * startMs and endMs carry the selected range between all of them.
 */
public class CutVideoActivity
        extends AppCompatActivity
{
    public ImageButton closeButton;

    public Context context;

    /**
     * Plays the video and holds the crop rectangle; the crop button reads its view matrix, size,
     * video size, rotation and resized flag.
     */
    public CropVideoView cropView;
    public ImageButton cropButton;

    public FrameLayout mainFrame;

    /**
     * Entries of R.array.resizelist; index 0 frees the crop, and the other entries are parsed as
     * "W:H" by aspectItemListener.
     */
    public String[] resizeOptions;

    public RecyclerView aspectRecyclerView;

    public String videoPath;

    public RecyclerView frameRecyclerView;

    public ThumbAdapter frameAdapter;

    /**
     * Selection bounds in milliseconds on the full timeline. They are written by the range
     * listener and the scroll listener, and read by playback, the time loop and the ffmpeg
     * command.
     */
    public long startMs;
    public long endMs;
    public long longDurationMs;
    public RangeSeekBar<Integer> rangeSeekBar;
    public Handler handler;

    public int scrollThreshold;
    public int lastScrollX;
    public boolean userScrolling;

    public ImageButton playButton;
    public TextView currentTimeView;
    public TextView endTimeView;

    /**
     * Replaced with the display width in onCreate before any strip size is derived from it.
     */
    public int screenWidth = 1080;
    public int thumbWidthPx = 0;
    public int stripWidth = 0;
    public int leftOffset = 0;
    /**
     * Milliseconds of video per thumbnail beyond the first ten; the scroll listener multiplies it
     * by scrolled thumbnail widths to get a time offset.
     */
    public float msPerThumb;
    public int thumbHeightPx = 0;

    /**
     * Number of thumbnails in the strip, also handed to SpacingItemDecoration.
     */
    public int frameCount;
    /**
     * Set when the intent carries a non-null "bg" extra; it selects result code 10012 instead of
     * 10005 for both the unchanged and the encoded result.
     */
    public boolean fromBgPicker = false;
    public int initialStripX = 0;
    public long durationMs = 0;

    /**
     * Mirrors whether the crop view is playing; setPlaying is the one place that changes it.
     */
    public boolean playing = false;

    /**
     * trimPosMs and sourceDurationMs are filled in the crop thread to test whether the selection
     * spans the whole video; trimLengthMs is the encoded length in ms.
     */
    public long trimPosMs = 0, sourceDurationMs = 0, trimLengthMs = 0;

    /**
     * 0 for a free crop, otherwise the crop view's target ratio after an aspect entry is picked.
     */
    public double aspectRatio = 0.0;

    /**
     * Added to both seek bar values so the thumbs, which span 0..durationMs, map onto the scrolled
     * timeline.
     */
    public long scrollOffsetMs = 0;



    /**
     * Wires the views in order: close and crop buttons, crop view and aspect list first. Then, for
     * an .mp4 path, playback, the thumbnail strip, the seek bar, the play button and the time
     * loop. A path not ending in .mp4 only gets the failure title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        context = CutVideoActivity.this;

        cropButton = findViewById(R.id.btnCrop);
        closeButton = findViewById(R.id.btnClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




            cropView = (CropVideoView) findViewById(R.id.cropVideoView);
        cropView.setWillNotDraw(false);

        cropView.setFixedAspectRatio(false);
        // Gives the crop view standard playback controls driven through its MediaPlayerControl
        // methods.
        MediaController mediaController = new MediaController(context);
        mediaController.setMediaPlayer(cropView);
        cropView.setMediaController(mediaController);

        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        mainFrame.setBackground(BackgroundDrawables.create());


        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused and the player suspended before the crop is measured, so the
                // encode below runs without the preview playing.
                cropView.pause();
                cropView.suspend();
                CropVideoView cv = CutVideoActivity.this.cropView;
                double d = aspectRatio;
                 boolean isResized = true;

                double ratio;
                cv.resized=isResized;
                // Reads the view's 3x3 transform matrix in row-major order: indices 0 and 4 are
                // the X and Y scales, 2 and 5 the X and Y translations. A negative translation
                // means the content is shifted left or up, so its magnitude is added to the crop
                // origin.
                Matrix matrix = cv.getMatrix();
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);

                double scaleX = matrixValues[0];
                double scaleY = matrixValues[4];
                double transX = matrixValues[2];
                double transY = matrixValues[5];
                double trimmedWidth, trimmedHeight;
                double trimX = transX<0.0 ? Math.abs(transX) : 0;
                double trimY = transY<0.0 ? Math.abs(transY) : 0;
                Log.e(">>","scaleX : "+scaleX + " scaleY : " + scaleY);

                // View pixels per video pixel on each axis; a 1080-wide view showing a 1920-wide
                // video gives 0.5625.
                double fitScaleX = (double)cv.getWidth()/(double)cv.videoWidth;
                double fitScaleY  = (double)cv.getHeight()/(double)cv.videoHeight;
                Log.e(">>","scaleX0 : "+fitScaleX   + " scaleY0 : " + fitScaleY);

                // Portrait video: if the crop height mapped through the X scale is smaller than
                // the video height, the X scale is used for both axes. Landscape or square video
                // does the same check on width and uses the Y scale for both.
                if(cv.videoHeight>cv.videoWidth){
                    if (CropEdge.getHeight() / fitScaleX<cv.videoHeight){
                        fitScaleY = fitScaleX;
                    }
                }
                else {
                    if (CropEdge.getWidth() / fitScaleY<cv.videoWidth){
                        fitScaleX = fitScaleY;
                    }
                }

                Log.e(">>","(mVideoWidth / mVideoHeight)  : "+(double)((double)cv.videoWidth/(double)cv.videoHeight));
                Log.e(">>","fitScaleX : "+fitScaleX   + " fitScaleY :" + fitScaleY);
                Log.e(">>","getWidth() : "+cv.getWidth() + " getHeight() :" + cv.getHeight());

                // Crop size in video pixels, rounded; with fitScaleX 0.5625 a 540-pixel crop edge
                // width becomes 960.
                trimmedWidth = Math.round(CropEdge.getWidth()/fitScaleX/1);
                trimmedHeight = Math.round(CropEdge.getHeight()/fitScaleY/1);

                Log.e(">>","Edge.getWidth() : "+CropEdge.getWidth()   + " Edge.getHeight():" + CropEdge.getHeight());
                Log.e(">>","Edge.getWidth() : "+CropEdge.getWidth()/fitScaleX/1  + " Edge.getHeight():" + CropEdge.getHeight()/fitScaleY/1 );
                Log.e(">>","Edge.getWidth() : "+CropEdge.getWidth()/fitScaleX   + " Edge.getHeight():" + CropEdge.getHeight()/fitScaleY);
                Log.e(">>","cropWidth : "+trimmedWidth   + " cropHeight:" + trimmedHeight);
                Log.e(">>","cropX: "+(double) ( trimX + CropEdge.LEFT.coordinate) / fitScaleX / 1
                        + " cropY: " + (double) ( trimY + CropEdge.TOP.coordinate) / fitScaleY / 1
                        + " cropWidth: " + trimmedWidth  + " cropHeight:" + trimmedHeight
                        +" Edge.getWidth() / scaleX:" +  CropEdge.getWidth() / fitScaleX + " scaleX:" + fitScaleX + " Math.min(Edge.getHeight() / scaleY: " + CropEdge.getHeight() / fitScaleY+ " scaleY: " + fitScaleY);


                // resized, set true above, is cleared when the crop covers the whole frame. It is
                // set true again for rotations other than 0 and 180, so such videos are encoded
                // even with a full-frame crop.
                if (trimmedWidth==cv.videoWidth && trimmedHeight==cv.videoHeight){
                    cv.resized=false;
                }
                if (cv.rotation==0||cv.rotation==180){

                }else {
                    cv.resized=true;
                }

                // The Rect is used as a holder: left and top are the crop origin in video pixels,
                // and right and bottom are the crop width and height. cropFilterValue reads them
                // back in that order.
                Rect cropBox = new Rect((int)((double)(trimX+CropEdge.LEFT.coordinate)/fitScaleX), (int)((double)(trimY+CropEdge.TOP.coordinate)/fitScaleY), (int)(trimmedWidth/1), (int)(trimmedHeight/1));



             ratio=   CutVideoActivity.this.cropView.getTargetAspectRatio();



                // The duration lookup and the unchanged-video check run on a worker thread;
                // whatever touches the UI or starts the task is posted back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                      boolean isResize=   CutVideoActivity.this.cropView.getResized();

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoPath);
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Integer videoInMsec = Integer.parseInt(time );
                        Integer.parseInt(time );

                        trimPosMs = 0;
                        sourceDurationMs = videoInMsec;

                        // The selection is compared with the full clip: trimPosMs is 0 and
                        // sourceDurationMs the full length, so only a start of 0 with an end equal
                        // to the duration counts as untouched.
                        int cmp = trimPosMs < startMs ? -1 : (( trimPosMs == startMs ) ? 0 : 1);

                                // With no resize and a selection covering the whole video, such as
                                // startMs 0 and endMs 30000 on a 30000 ms clip, the original path
                                // is returned and no encoding happens.
                                if (  isResize==false && trimPosMs == startMs  && sourceDurationMs == endMs   ) {
                                    // The result is set and the screen finished on the main thread.
                                    runOnUiThread(new Runnable() { public void run() {
                                    if (fromBgPicker) {
                                        Intent i = new Intent(  );
                                        i.putExtra("images", videoPath);
                                        setResult(10012, i);
                                    } else {
                                        Intent i = new Intent();
                                        i.putExtra("images", videoPath);
                                        setResult(10005, i);
                                    }
                                    finish();
                                    }});
                                return;
                                }

                            // The command is built and VideoCutTask started on the main looper, as
                            // AsyncTask.execute must be called from the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The timestamp has one-second resolution, so a second export
                                    // in the same second reuses the name; the old file is deleted
                                    // first and "-y" also lets ffmpeg overwrite.
                                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                                    String fileName = timeStamp + ".mp4";
                                    String absolutePath = context.getCacheDir() +"/" + fileName + ".mp4";
                                    File file = new File(context.getCacheDir(), "/" + fileName + ".mp4");

                                    if (file.exists())
                                        file.delete();

                                    // "-ss" before "-i" seeks the input to startMs and "-t" limits
                                    // output to endMs minus startMs. The crop filter takes
                                    // width:height:x:y, and rotate metadata on the first video
                                    // stream is set to 0. Audio is copied, the pixel format is
                                    // yuv420p, and encoding uses the ultrafast preset at CRF 18.
                                    String[] trimmingCmd = new String[]{
                                            "-y", "-ss", MediaUtils.formatDuration(Double.valueOf(startMs)), "-t",
                                            MediaUtils.formatDuration(Double.valueOf(endMs - startMs)), "-i", videoPath,
                                            "-filter:v", "crop=" + cropFilterValue(cropBox.right, cropBox.bottom, cropBox.left, cropBox.top), "-metadata:s:v:0", "rotate=0",
                                            "-c:a", "copy", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "18", absolutePath
                                    };
                                    trimLengthMs = (endMs - startMs);
                                    // The task gets the cache directory and the same file name as
                                    // absolutePath, so the path it returns is the file ffmpeg
                                    // writes. The trim length in ms becomes the dialog's maximum
                                    // progress.
                                    new VideoCutTask(context, trimmingCmd, context.getCacheDir().getAbsolutePath() + "/", fileName + ".mp4", (int) trimLengthMs, 2, 0).execute();
                                }
                            });
                    }

                // Builds the ffmpeg crop filter value as width:height:x:y; callers pass
                // cropBox.right, cropBox.bottom, cropBox.left, cropBox.top to match.
                private String  cropFilterValue( int width, int height, int x, int y) {
                    return width + ":" + height + ":" + x + ":" + y;
                }


            }).start();

            }
        });






        this.resizeOptions= CutVideoActivity.this.getResources().getStringArray(R.array.resizelist);







        aspectRecyclerView = (RecyclerView) findViewById(R.id.cutRecyclerView);
        aspectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ArrayList<String> resizeList = new ArrayList<String>();
        Collections.addAll(resizeList, resizeOptions);

        ResizeAdapter aspectAdapter = new ResizeAdapter(this, resizeList);
        // The click listener is attached before the adapter is set on the list.
        aspectAdapter.listener = aspectItemListener;
        aspectRecyclerView.setAdapter(aspectAdapter);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            videoPath = bundle.getString("images");
            // Any non-null "bg" value marks the caller as the background picker; its content is
            // not read.
            if (bundle.getString("bg") != null) {
                fromBgPicker = true;
            }


            if (videoPath.endsWith(".mp4")) {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                int[] position = bundle.getIntArray("rect");

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                DisplayMetrics metrics = new DisplayMetrics();

                wm.getDefaultDisplay().getMetrics(metrics);

                String path = videoPath;

                // The same path goes to setVideo and setVideoPath, and playback starts straight
                // away.
                cropView.setVideo(path);

                cropView.setVideoPath(path);

                cropView.start();

                if (videoPath != null && videoPath.endsWith(".mp4")) {
                        // Detect device screen width (assuming full-screen usage)
                        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

                        // Thumbnails are 50 dp tall; leftOffset is 0 here, so the strip width
                        // equals the screen width.
                        thumbHeightPx = MediaUtils.dpToPxRounded(context, 50);
                        leftOffset = 0;

                        stripWidth = screenWidth + leftOffset;

                        // Width of one thumbnail in pixels
                        thumbWidthPx = (screenWidth - MediaUtils.dpToPxRounded(context, 60)) / 10;

                        initialStripX = stripWidth;

                        frameRecyclerView = findViewById(R.id.video_frames_recyclerView);

                        frameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

                        frameAdapter = new ThumbAdapter(context);

                        frameRecyclerView.setAdapter(frameAdapter);
                        frameRecyclerView.addOnScrollListener(scrollListener);

                        frameRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Consume all touches so the frame strip can't be dragged directly
                                return true;
                            }
                        });

                        long longDuration = 0;
                        String sourcePath = videoPath;
                        if (sourcePath.endsWith(".mp4")) {
                            // The duration is read again through a file URI. release is wrapped
                            // because it declares IOException.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(context, Uri.fromFile(new File(sourcePath)));
                            longDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            try { retriever.release(); } catch (java.io.IOException e) { }
                        }

                        durationMs = longDuration;
                        startMs = 0L;

                        // A 25000 ms video gives 25000 / 10000 * 10 = 25 frames, one per second,
                        // and an 8000 ms video gets 10. longDurationMs is only set in the longer
                        // branch.
                        if (durationMs <= 10000) {
                            // Videos up to 10 seconds use 10 frames
                            frameCount = 10;
                        } else {
                            // Longer videos get one frame per second
                            frameCount = (int) (durationMs * 1.0f / 10000f * 10f);
                            longDurationMs = durationMs;
                        }
                        endMs = durationMs;





                        frameRecyclerView.addItemDecoration(new SpacingItemDecoration( leftOffset,    frameCount));
                        // Milliseconds covered by each frame beyond the first ten; 0 when there is nothing to scroll
                        if (frameCount - 10 > 0) {
                            // For the 25000 ms example: (25000 - 10000) / (25 - 10) = 1000 ms per
                            // thumbnail.
                            msPerThumb = ((float) (durationMs - 10000) / (frameCount - 10));
                        } else {
                            msPerThumb = 0f;
                        }


                        // Thumbnail extraction gets the path and durationMs and runs on
                        // BackgroundExecutor, with a FrameCallback built on this activity.
                        FrameCallback callback = new FrameCallback(CutVideoActivity.this);
                        FrameExtractTask extractTask=    new FrameExtractTask(CutVideoActivity.this, "", 0L, "", videoPath,  durationMs ,0L, callback);

                        BackgroundExecutor.execute(extractTask);


                // The seek bar spans 0 to durationMs in ms, cast to int, and both thumbs start at
                // the ends, so the first selection is the whole video.
                int minValue = 0;
                int maxValue = (int) durationMs;

                rangeSeekBar = new RangeSeekBar<Integer>(context);
                rangeSeekBar.setRangeValues(minValue, maxValue);
                rangeSeekBar.setSelectedMinValue(minValue);
                rangeSeekBar.setSelectedMaxValue(maxValue);

                // Report values while the thumbs are being dragged
                rangeSeekBar.setNotifyWhileDragging(true);
                rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);

                LinearLayout layout = findViewById(R.id.seekbar_placeholder);
                layout.addView(rangeSeekBar);

                playButton = findViewById(R.id.btnPlay);
                playButton.requestFocus();
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Seeks to the selection start and then toggles; when starting, setPlaying
                        // seeks to startMs again.
                        seekToMs(CutVideoActivity.this, startMs);
                        setPlaying(CutVideoActivity.this, !playing);
                    }
                });

                currentTimeView = (TextView) findViewById(R.id.time_current);
                endTimeView = (TextView) findViewById(R.id.player_end_time);

                // Labels are filled once here, before the repeating loop takes over.
                currentTimeView.setText(formatTime((double) cropView.getCurrentPosition()));
                endTimeView.setText(formatTime((double) cropView.getDuration()));


                // The handler is kept in a field so onDestroy can remove the loop posted to it.
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                // Repeats every 10 ms for as long as cropView is non-null, updating both time
                // labels and the play marker; onDestroy removes it.
                this.handler.post(new Runnable() {
                    public void run() {
                        if (cropView != null) {
                            long position = (long) cropView.getCurrentPosition();
                            currentTimeView.setText(formatTime((double) position));
                            endTimeView.setText(formatTime((double) cropView.getDuration()));
                            // Reaching endMs while playing stops playback through setPlaying,
                            // which moves the marker to startMs. The marker is then set to 0.
                            if (cropView.getCurrentPosition() >= endMs && playing) {
                                setPlaying(CutVideoActivity.this, !playing);
                                rangeSeekBar.setSelectedPlayValue(0);
                            } else if (playing) {
                                rangeSeekBar.setSelectedPlayValue((int) position);
                            }
                            handler.postDelayed(this, 10);
                            return;
                        }
                    }
                });
                }
            } else {
                    TextView textView = (TextView) findViewById(R.id.cutvideotitle);
                    textView.setText(R.string.cutvideotitlefail);
            }
        }
    }



    @Override
    public void onDestroy() {
        // Clears every pending callback, which stops the 10 ms loop that would otherwise keep
        // touching the destroyed views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The millisecond position is cast to int for VideoView.seekTo.
     */
    public static void seekToMs(CutVideoActivity activity, long ms) {
        activity.cropView.seekTo((int) ms);
    }

    public static void setPlaying(CutVideoActivity activity, boolean value) {
        activity.playing = value;

        // Starting always seeks to startMs first, so each play begins at the selection start, not
        // where the last one stopped.
        if (value) {
            activity.cropView.seekTo((int) activity.startMs);
        }
        VideoView videoView = activity.cropView;
        if (videoView != null) {
            if (value) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }

        // The seek bar's play flag and the button icon follow the new state; stopping also moves
        // the marker back to startMs.
        if (!activity.playing) {
            activity.rangeSeekBar.setSelectedPlayValue((int) activity.startMs);
            activity.rangeSeekBar.setPlayFlag(false);
            activity.playButton.setImageResource(R.drawable.baseline_play_circle_outline_b_24);
        } else {
            activity.rangeSeekBar.setPlayFlag(true);
            activity.playButton.setImageResource(R.drawable.baseline_pause_circle_outline_24);
        }
    }



    /**
     * Under an hour the result is MM:SS.s with seconds floored to one decimal: 65432 ms gives 1
     * minute and 5.432 s, floored to 5.4, so "01:05.4". Zero or negative input gives "00:00".
     */
    public static String formatTime(double d) {
        if (d <= 0.0d) {
            return "00:00";
        }
        int i;
        double secondsOfMinute;
        double exactSeconds = d / 1000.0d;
        int wholeSeconds = (int) exactSeconds;
        int totalMinutes = wholeSeconds / 60;
i=0;
        if (totalMinutes < 60) {
            i = wholeSeconds % 60;
            secondsOfMinute = exactSeconds % 60.0d;
            StringBuilder sb = new StringBuilder();
            sb.append(padTwoDigits(totalMinutes));
            sb.append(":");
            double roundTo = roundTo(secondsOfMinute, 1, "F");
            StringBuilder secondsText;
            // Seconds below 10 get a leading zero, so 5.4 prints as "05.4" while 12.3 stays
            // "12.3".
            if (roundTo < 0.0d || roundTo >= 10.0d) {
                secondsText = new StringBuilder();
                secondsText.append("");
                secondsText.append(roundTo);
            } else {
                secondsText = new StringBuilder();
                secondsText.append("0");
                secondsText.append(Double.toString(roundTo));
            }
            sb.append(secondsText.toString());
            return sb.toString();
        } else if (totalMinutes / 60 <= 99) {
            i = (int) (totalMinutes / 60);
            totalMinutes %= 60;
            return padTwoDigits(i) + ":" + padTwoDigits(totalMinutes) + ":" + padTwoDigits((int) ((d / 1000.0d) - ((double) ((i * 3600) + (totalMinutes * 60)))));
        } else {
            return "99:59:59";
        }
    }

    /**
     * "U" rounds half up, "F" rounds
     * toward floor, "C" rounds toward ceiling, and anything else rounds toward zero.
     */
    public static double roundTo(double value, int placeValue, String mode) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so roundTo(2.25, 1, "U")
        // gives 2.3 and roundTo(5.432, 1, "F") gives 5.4. The scaled value is parsed back to a
        // double.
        if (mode.equalsIgnoreCase("U")) {
            return Double.parseDouble(BigDecimal.valueOf(value).setScale(placeValue, RoundingMode.HALF_UP).toString());
        }
        if (mode.equalsIgnoreCase("F")) {
            return Double.parseDouble(BigDecimal.valueOf(value).setScale(placeValue, RoundingMode.FLOOR).toString());
        }
        if (mode.equalsIgnoreCase("C")) {
            return Double.parseDouble(BigDecimal.valueOf(value).setScale(placeValue, RoundingMode.CEILING).toString());
        }
        return Double.parseDouble(BigDecimal.valueOf(value).setScale(placeValue, RoundingMode.DOWN).toString());
    }

    /**
     * Pads 0 to 9 with one zero, so 7 becomes "07". Negative numbers and numbers from 10 up are
     * returned as they are, so -3 stays "-3".
     */
    public static String padTwoDigits(int num) {
        if (num < 0 || num >= 10) {
            return "" + num;
        }
        return "0" + Integer.toString(num);
    }


    private Handler handler2 = new Handler() ;


    /**
     * Maps the frame strip's scroll position to a time offset for the trim range.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            userScrolling = false;

            // Scroll position in pixels is the first visible item's index times its width minus
            // its left edge. Item 2, 90 pixels wide, with its left edge at -30 gives 2 * 90 + 30 =
            // 210.
            LinearLayoutManager layoutManager = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();

            View firstView = layoutManager.findViewByPosition(pos);

            int scrollX = (pos * firstView.getWidth()) - firstView.getLeft();

            // Changes smaller than scrollThreshold are ignored, and lastScrollX is updated only
            // when a change gets past this check.
            int delta = Math.abs(lastScrollX - scrollX);
            if (delta < scrollThreshold) {
                return;
            }

            // At the strip's left edge the offset resets to 0, but startMs keeps its value until
            // the range listener next fires.
            if (scrollX == -leftOffset) {
                scrollOffsetMs = 0;


            } else {
                // Converts the strip scroll into a time offset; with msPerThumb 1000, scrollX 180
                // and thumbWidthPx 90 the offset is 2000 ms.
                scrollOffsetMs = (long) (msPerThumb * (scrollX + leftOffset) / thumbWidthPx);
                // Compute actual start of user trim selection in full timeline
                startMs = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
            }

            lastScrollX = scrollX;


        }
    };

    public ResizeAdapter.ResizeItemClickListener aspectItemListener = new ResizeAdapter.ResizeItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Entry 0 frees the crop rectangle and clears aspectRatio.
            if (position == 0) {
                aspectRatio = 0.0d;
                CutVideoActivity.this.cropView.setFixedAspectRatio(false);
            } else {


                CutVideoActivity.this.cropView.setFixedAspectRatio(true);

                // A label such as "16:9" is split on the colon into 16 and 9 for the crop view's
                // ratio fields.
                String ratioText = resizeOptions[position];
                String[] parts = ratioText.split(":");

                float widthRatio = Float.parseFloat(parts[0]);
                float heightRatio = Float.parseFloat(parts[1]);

                CropVideoView cropVideoView =   CutVideoActivity.this.cropView;


                // A zero or negative part throws here before the crop view is changed.
                if (widthRatio <= 0 || heightRatio <= 0) {
                    throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
                } else {

                    cropVideoView.aspectRatioX = widthRatio;
                    cropVideoView.aspectRatioY = heightRatio;
                    // The crop view is laid out again only when its fixAspectRatio flag is set.
                    if (cropVideoView.fixAspectRatio) {
                        cropVideoView.requestLayout();
                    }

                    aspectRatio = CutVideoActivity.this.cropView.getTargetAspectRatio();

                }
            }
            // Redraws the crop view in both branches so the overlay shows the new mode.
            CutVideoActivity.this.cropView.invalidate();

        }
    };


    public final RangeSeekBar.OnRangeSeekBarChangeListener<Integer> rangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
        // Follow changes to seekbar thumb positions
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar, Integer minValue,
                                                    Integer maxValue, int action, boolean isMin) {

            String minText = "-----minValue----->>>>>>" + minValue;
            String maxText = "-----maxValue----->>>>>>" + maxValue;

            // Compute actual start/end of user trim selection in full timeline
            startMs = (long) minValue + scrollOffsetMs;
            // Both ends are shifted by the strip offset; a min thumb at 2000 ms with
            // scrollOffsetMs 3000 gives startMs 5000.
            endMs = (long) maxValue + scrollOffsetMs;

            switch (action) {
                // Pressing a thumb updates the range but does not seek.
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Up and move behave the same: seek to the end when the min thumb is the
                    // one moved, otherwise to the start; down does not seek.
                    long newPos = isMin ? endMs : startMs ;
                    cropView.seekTo((int)newPos );
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isMin)
                        newPos = endMs  ;
                    else
                        newPos = startMs ;

                    cropView.seekTo((int)newPos );
                    break;
            }

        }
    };

    /**
     * Inner class, so it can call the activity's setResult, finish and runOnUiThread once ffmpeg
     * succeeds.
     */
    public class VideoCutTask extends AsyncTask<String, String, Void> {

        public Context context;
        public ProcessingDialog progressDialog;
        public String[] command;
        public String outputDir;
        public String outputName;
        public boolean resetPending = false;
        public int maxProgress;

        @Override
        public void onPreExecute() {
            // With this flag set, the first progress update shows 0 whatever value it carries, and
            // later updates show the parsed value.
            resetPending = true;
            // The dialog's maximum is the trim length in milliseconds passed to the constructor.
            progressDialog = new ProcessingDialog(context, 0, maxProgress);
            int max = maxProgress;
            ProgressBar progressBar = progressDialog.progressBar;
            if (progressBar != null) {
                progressDialog.maxProgress = max;
                progressBar.setProgress(0);
            }
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(final String... params) {
            // The statistics callback is registered before the run, so EncodeProgressListener,
            // given this task, can report progress during it.
            Config.enableStatisticsCallback(new EncodeProgressListener(this));
            // nativeFFmpegExecute runs the command to completion on this background thread and
            // returns its return code.
            int rc = Config.nativeFFmpegExecute(command);
            // On success the output path, built from outputDir plus outputName, is returned with
            // 10012 or 10005 by fromBgPicker, and the screen is finished on the main thread.
            if (rc == Config.RETURN_CODE_SUCCESS) {
                // The result is set and the screen finished on the main thread.
                runOnUiThread(new Runnable() { public void run() {
                if (fromBgPicker) {
                    Intent i = new Intent();

                    i.putExtra("images", outputDir + outputName);
                    setResult(10012, i);
                } else {
                    Intent i = new Intent();

                    i.putExtra("images", outputDir + outputName);
                    setResult(10005, i);
                }
                finish();
                }});
            } else if (rc == Config.RETURN_CODE_CANCEL) {

            } else {

                // On cancel or failure no result is set and the activity stays open; onPostExecute
                // still closes the dialog.
                Log.e("VideoCutTask", String.format("Command execution failed with rc=%d and the output below.", rc));
            }
            return null;
        }


        @Override
        public void onProgressUpdate(String... percent) {
            if (resetPending) {
                progressDialog.updateProgress(0);
                resetPending = false;
            } else {
                // The first published value is parsed as an integer progress.
                progressDialog.updateProgress(Integer.parseInt(percent[0]));
            }
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs after doInBackground whatever the return code, so the dialog closes in every
            // case.
            progressDialog.dismiss();
        }


        /**
         * Stores the command, output location and progress maximum; processCount and the last
         * argument are not stored.
         */
        public VideoCutTask(Context context, String[] cmd, String outputDir, String outputName, int maxProgress, int processCount, int unusedFlag) {

            this.context = context;
            this.command = cmd;
            this.outputDir = outputDir;
            this.outputName = outputName;
            this.maxProgress = maxProgress;
        }

        public static void reportProgress(VideoCutTask task, Object[] values) {
            // Lets code outside the task publish progress, which reaches onProgressUpdate on the
            // main thread as a String array.
            task.publishProgress((String[]) values);
        }


    }
}
