/*
 * Sets up a full-screen editor for masking a picture, or a video's thumbnail, and hands the saved
 * mask path back to the screen that opened it. onCreate looks up the views and wires the listeners
 * first, and only then reads the extras that choose what to load. A large image is decoded at a
 * power-of-two sample size, turned upright from its EXIF tag and scaled so its longer side is at
 * most 1080 before it reaches maskCanvas. The three mode buttons pass the activity and all three
 * buttons to their click handler classes. Undo, Redo and New work directly on maskCanvas's public
 * stacks and bitmaps.
 */
package sticker.fenrania.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.interfaces.GestureView;

import app.res.AutoClearModeClick;
import app.res.BackgroundDrawables;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.LocaleAwareActivity;
import app.res.ManualClearModeClick;
import app.media.util.MediaUtils;
import app.res.ViewIds;
import app.res.ZoomModeClick;

import java.io.IOException;

public class Activity_MakeMask extends LocaleAwareActivity {
    public Context activity;
    public ImageButton backButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton saveButton;
    public ImageButton newButton;
    public Button nextButton;
    public MaskingCanvasView maskCanvas;
    public CenterView centerView;
    public SeekBar brushSeekBar;
    public TextView brushSizeLabel;
    public SeekBar blurSeekBar;
    public TextView blurLabel;
    public LinearLayout maskPage;
    public FrameLayout maskFrameLayout;
    public ImageView offsetView;
    public ShapeDrawable offsetDot;
    public GestureView gestureView;
    public String filePath;
    public String imagePath;

    /**
     * Holds 100 dp in pixels, set at the start of onCreate.
     */
    public int cursorOffset;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cursorOffset = MediaUtils.dpToPxResources(100);

        // full screen view (hide notification bar)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set the main layout
        setContentView(LayoutIds.activity_make_mask);
        activity = this;
        centerView = findViewById(ViewIds.canvasView);

        maskCanvas = findViewById(ViewIds.maskcanvasView);
        maskCanvas.setListener(new MaskingCanvasView.MaskListener() {
        });

        maskPage = findViewById(ViewIds.maskpage);

        // Returning true marks every touch that reaches the page as handled, so it is not passed
        // on to the page's parent.
        maskPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        gestureView = (GestureView) findViewById(ViewIds.gestureView);
        GestureController controller = gestureView.getController();


        // Listening to multitouch events
        controller.addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {
                float currentScale = state.getZoom();
                int scaleLimit = cursorOffset;
            }

            @Override
            public void onStateReset(State from, State to) {
            }
        });



        //Variables to switch between the three modes of the tool
        ImageButton ivbtnMagic = findViewById(ViewIds.ivbtnMagic);
        ImageButton ivbtnBrush = findViewById(ViewIds.ivbtnBrush);
        ImageButton ivbtnZoom = findViewById(ViewIds.ivbtnZoom);

        //sets the default color of brush icon to red
        ivbtnBrush.setColorFilter(ContextCompat.getColor(activity,ColorIds.colorRed), PorterDuff.Mode.SRC_IN);
        // The other two tools start gray, which matches the activated flags set below: manual
        // clear is the only active mode at start.
        ivbtnZoom.setColorFilter(ContextCompat.getColor(activity,ColorIds.gray_light), PorterDuff.Mode.SRC_IN);
        ivbtnMagic.setColorFilter(ContextCompat.getColor(activity,ColorIds.gray_light), PorterDuff.Mode.SRC_IN);

        //click listener when automatic clearing is selected
        ivbtnMagic.setActivated(false);
        // Each handler gets the activity as its first argument, so it can reach maskCanvas,
        // gestureView and the other public fields declared above.
        ivbtnMagic.setOnClickListener(new AutoClearModeClick(this, ivbtnMagic, ivbtnBrush, ivbtnZoom));

        //click listener when manual clearing is selected. This is the initial default mode
        ivbtnBrush.setActivated(true);
        // The canvas mode is set here, before any button is clicked, so the canvas state matches
        // the brush button that starts activated.
        maskCanvas.setAction(MaskingCanvasView.ClearMode.MANUAL_CLEAR);
        ivbtnBrush.setOnClickListener(new ManualClearModeClick(this, ivbtnBrush, ivbtnMagic, ivbtnZoom));

        //click listener when zoom is selected. Switches the tool to zooming and moving around
        ivbtnZoom.setActivated(false);
        // gesture settings start disabled
        Settings settings = gestureView.getController().getSettings();
        // Pan, zoom and double-tap stay off until something turns them on again through the
        // controller's settings.
        settings.setPanEnabled(false);
        settings.setZoomEnabled(false);
        settings.setDoubleTapEnabled(false);
        ivbtnZoom.setOnClickListener(new ZoomModeClick(this, ivbtnZoom, ivbtnBrush, ivbtnMagic));

        maskFrameLayout = findViewById(ViewIds.maskFrameLayout);

        // The frame behind the mask gets the drawable built by BackgroundDrawables.create().
        maskFrameLayout.setBackground(BackgroundDrawables.create());

        //initialize offset dot view
        RoundRectShape rr = new RoundRectShape( new float[] { 1, 1, 1, 1, 1, 1, 1, 1},null,null);
        // The offset dot is a 24 dp square oval drawn as the background of the ivOffset view.
        offsetDot = new ShapeDrawable(new OvalShape());
        offsetDot.setIntrinsicHeight(MediaUtils.dpToPxResources(24));
        offsetDot.setIntrinsicWidth(MediaUtils.dpToPxResources(24));
        offsetDot.getPaint().setColor(Color.parseColor("#990000"));
        offsetView = findViewById(ViewIds.ivOffset);
        offsetView.setBackground(offsetDot);

        //create mask canvas
        maskCanvas.setFocusable(true);
        maskCanvas.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        maskCanvas.setStrokeWidth(24);

        backButton = findViewById(ViewIds.ibtnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called without setResult, so the caller gets RESULT_CANCELED and no
                // "result" extra.
                finish();
            }
        });

        redoButton = findViewById(ViewIds.ivbtnRedo);
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entries holding a bitmap swap with the current one, others move across
                if (maskCanvas.redoStack.size() > 0) {
                    // Pair is used raw here, so second has to be cast back to Bitmap. Worked
                    // example: the current bitmap is C and undo pops an entry holding B. C goes to
                    // redo as (null, C) and B becomes current. A redo then pops (null, C), pushes
                    // (null, B) onto undo and makes C current again.
                    Pair pair = maskCanvas.redoStack.pop();
                    if (pair.second != null) {
                        maskCanvas.undoStack.push(new Pair<>(null, maskCanvas.currentBitmap));
                        maskCanvas.currentBitmap = (Bitmap) pair.second;
                    } else {
                        maskCanvas.undoStack.push(pair);
                    }
                    maskCanvas.redoStack.isEmpty();
                    // Redraws the canvas so the restored bitmap or moved entry shows at once.
                    maskCanvas.invalidate();
                }
            }
        });

        undoButton = findViewById(ViewIds.ivbtnUndo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entries holding a bitmap swap with the current one, others move across
                if (maskCanvas.undoStack.size() > 0) {
                    // This mirrors redo with the stacks exchanged, so the two buttons undo each
                    // other's steps.
                    Pair pair = maskCanvas.undoStack.pop();
                    if (pair.second != null) {
                        maskCanvas.redoStack.push(new Pair<>(null, maskCanvas.currentBitmap));
                        maskCanvas.currentBitmap = (Bitmap) pair.second;
                    } else {
                        maskCanvas.redoStack.push(pair);
                    }
                    maskCanvas.undoStack.isEmpty();
                    maskCanvas.invalidate();
                }
            }
        });

        newButton = findViewById(ViewIds.ivbtnNew);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is cleared first so undo and redo cannot bring back bitmaps from before
                // the reset. sourceBitmap must already be set, and viewWidth and viewHeight
                // must be above 0, because Bitmap.createBitmap throws on a zero size.
                maskCanvas.undoStack.clear();
                maskCanvas.redoStack.clear();
                maskCanvas.invalidate();
                // redraw the source image centered into a fresh bitmap
                maskCanvas.maskBitmap = Bitmap.createBitmap(maskCanvas.viewWidth, maskCanvas.viewHeight, Bitmap.Config.ARGB_8888);
                maskCanvas.drawCanvas = new Canvas(maskCanvas.maskBitmap);
                RectF sourceRect = new RectF(0.0F, 0.0F, maskCanvas.sourceBitmap.getWidth(), maskCanvas.sourceBitmap.getHeight());
                RectF targetRect = new RectF(0.0F, 0.0F, maskCanvas.viewWidth, maskCanvas.viewHeight);
                Matrix matrix = new Matrix();
                // CENTER scales by the smaller of the two ratios and centers the result. A
                // 1000x500 source in a 1080x1080 view gets scale min(1.08, 2.16) = 1.08. It is
                // drawn at 1080x540, starting (1080 - 540) / 2 = 270 px from the top.
                matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
                maskCanvas.drawCanvas.drawBitmap(maskCanvas.sourceBitmap, matrix, null);
                Bitmap baseBitmap = maskCanvas.maskBitmap;
                // currentBitmap gets its own mutable copy, so drawing on it does not change
                // maskBitmap, the clean redraw of the source.
                maskCanvas.currentBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
                maskCanvas.invalidate();
            }
        });

        saveButton = findViewById(ViewIds.ivbtnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] maskRect = centerView.getBitmapPositionInsideImageView();

                // saveImage takes the working file path and the layer path, and returns the
                // written path or null.
                String finalpath = maskCanvas.saveImage(filePath,imagePath);
                // Nothing was saved: no result, and the screen stays open.
                if (finalpath == null) return;

                Intent intent = getIntent();
                // The launching intent is reused as the result, so it still carries its own extras
                // ("images", "filepath", "rect") next to "result".
                intent.putExtra("result",finalpath);

                // The result code tells video (1000) from image (1001) by the layer file's
                // extension.
                if (imagePath.endsWith(".mp4"))
                setResult(1000, intent);
                else setResult(1001, intent);

                finish();
            }
        });

        nextButton = findViewById(ViewIds.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] maskRect = centerView.getBitmapPositionInsideImageView();

                // Next takes the same steps as Save: it writes through saveImage, stops on null,
                // and returns the path with code 1000 or 1001 by the layer file's extension.
                String finalpath = maskCanvas.saveImage(filePath,imagePath);
                if (finalpath == null) return;

                Intent intent = getIntent();
                intent.putExtra("result",finalpath);
                if (imagePath.endsWith(".mp4"))
                setResult(1000, intent);
                else setResult(1001, intent);

                finish();

            }
        });

        //brush size slider
        brushSizeLabel = findViewById(ViewIds.tvDisbrush);
        brushSeekBar = findViewById(ViewIds.brush_seekBar);
        // The progress is set before the listener is attached, so this starting value does not
        // reach setBrushSize or the label.
        brushSeekBar.setProgress(30);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float brushSize = brushSeekBar.getProgress();
                // A progress of 0 becomes 1, so the brush never has zero size. The label shows the
                // float form, such as "30.0".
                if(brushSize<1) brushSize = 1;
                maskCanvas.setBrushSize(brushSize);
                brushSizeLabel.setText(String.valueOf(brushSize));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The canvas redraws once, when the user lets go of the slider.
                maskCanvas.invalidate();
            }
        });

        //brush blurriness slider
        blurLabel = findViewById(ViewIds.tvBlur);
        blurSeekBar = findViewById(ViewIds.blur_seekBar);
        // The same order as the brush slider: 80 is set before the listener, so the canvas blur is
        // not set from it.
        blurSeekBar.setProgress(80);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float blurSize = blurSeekBar.getProgress();
                // A progress of 0 is raised to 1, as for the brush size.
                if(blurSize<1) blurSize = 1;
                maskCanvas.setBlurSize(blurSize );
                blurLabel.setText(String.valueOf(blurSize));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Bundle extras = getIntent().getExtras();
        // With no extras the canvas gets no bitmap at all. When extras are present, "images" must
        // be present too, since endsWith is called on it straight away.
        if (extras != null) {
            imagePath = extras.getString("images");
            filePath = extras.getString("filepath");
            if(imagePath.endsWith(".mp4")){
                // A video is shown as its MINI_KIND thumbnail. The "rect" extra is passed on as
                // the video rectangle.
                Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Images.Thumbnails.MINI_KIND);
                int[] videoRect = extras.getIntArray("rect");
                maskCanvas.setMaskFlag(true);
                maskCanvas.setVideoRect(videoRect);
                maskCanvas.setBitmap(videoThumbnail);


            } else {
                maskCanvas.setMaskFlag(true);
                int[] videoRect = extras.getIntArray("rect");
                maskCanvas.setVideoRect(videoRect);
                Bitmap bitmap =null;
                int rotate = 0;
                // 1080 is the target size used both for picking the sample size and for the final
                // scaling below.
                int size = 1080;

                int width,height;
                BitmapFactory.Options options  =   new  BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds  =   true ;
                BitmapFactory.decodeFile(imagePath, options);
                height  =   options.outHeight;
                width =  options.outWidth;
                options  =  new  BitmapFactory.Options();
                options.inSampleSize   =   1 ;
                // power-of-two sample size that keeps half the image above the target size
                if  (height  >  size  ||  width  >  size)   {
                    int  halfHeight  =  height  /  2 ;
                    int  halfWidth  =  width  /  2 ;
                    int  sampling  =  1 ;
                    while  (halfHeight  /  sampling  >  size  &&  halfWidth  /  sampling  >  size)
                        sampling  *=   2 ;
                    options.inSampleSize   =  sampling;
                }
                Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath, options);
                // Not an image: the screen closes with no result, as on Back.
                if (decodedBitmap == null) {
                    finish();
                    return;
                }
                try {
                    // An IOException, or an orientation other than these three rotations (flips
                    // included), leaves rotate at 0.
                    ExifInterface exif = new ExifInterface(imagePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotate = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotate = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotate = 270;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                // A rotated image becomes a new bitmap made through the matrix. Otherwise the
                // decode is copied as mutable ARGB_8888.
                if (rotate != 0)
                    bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
                else bitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                // The longer side is capped at 1080 while the aspect ratio is kept. A 2000x1500
                // bitmap gets ratio 0.54 and becomes 1080x810. A square one takes the else branch,
                // so 1500x1500 becomes 1080x1080. A side already at or under 1080 keeps its size.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    width = 1080;
                    if (width < bitmap.getWidth()) {
                        float ratio = (float) width / (float) bitmap.getWidth();
                        height = (int) (bitmap.getHeight() * ratio);
                    } else {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                } else {
                    height = 1080;
                    if (height < bitmap.getHeight()) {
                        float ratio = (float) height / (float) bitmap.getHeight();
                        width = (int) (bitmap.getWidth() * ratio);
                    } else {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }

                        // Filtering is on, which smooths the downscaled pixels.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                maskCanvas.setBitmap(scaledBitmap);
            }
        }
    }
}
