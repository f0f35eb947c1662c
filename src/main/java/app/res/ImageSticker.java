/*
 * Image layer of the editor, built on StickerView. getMainView lazily creates the ImageView that
 * shows the picture. A MaskCanvasView held in drawView owns the drawing bitmaps and the undo and
 * redo point stacks that the mask methods drive. Content arrives through Glide in loadImage or as
 * a bitmap through setMaskBitmap, while saveRotatedImage, applyMask and loadBitmap are bitmap and
 * file helpers. gifFlag and path record what was loaded and feed getGifflag, getGifpath and
 * getFakeCheck. Many methods guard on imageView and do nothing before getMainView; others
 * dereference it directly and need getMainView called first.
 */
package app.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.media.util.MediaUtils;

/**
 * Image layer that shows content in imageView and edits a mask in drawView. Methods that check
 * imageView do nothing until getMainView has created it.
 */
public class ImageSticker extends StickerView {
    /**
     * Created on the first getMainView call and null until then; the null guards throughout this
     * class test this field.
     */
    public ImageView imageView;
    public String ownerId;
    public StickerListener listener;
    /**
     * The constructor replaces this with an absolute path in the cache directory.
     */
    public String masking = "0.png";

    /**
     * Created in the constructor, before imageView exists. undo, redo and clearDrawing reach
     * straight into its stacks and bitmaps.
     */
    public MaskCanvasView drawView;
    /**
     * Set true by loadImage, setMaskBitmap and the mask-flag setters. No method of this class sets
     * it back to false; getGifflag and getRect_ report it.
     */
    public boolean gifFlag = false;
    /**
     * The constructor's context, used for the cache-directory path in saveRotatedImage.
     */
    public Context context;
    /**
     * Source path recorded by loadImage and returned by getJpgpath and getPath; getGifpath and
     * getFakeCheck test its suffix.
     */
    public String path;
    /**
     * Current mask mode. setMaskBitmap forwards it to drawView, and the two mask-flag setters
     * overwrite it.
     */
    public boolean maskFlag = false;

    /**
     * Sets gifFlag and path before either request starts. The first request fills imageView. The
     * second resizes the given sticker once its resource is ready.
     */
    public void loadImage(String path, final ImageSticker sticker) {
        gifFlag = true;
        this.path = path;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Decodes path into whatever drawable type fits and shows it in imageView. imageView must
        // already exist, or this line throws.
        com.bumptech.glide.Glide.with(getContext()).asDrawable().load(path).into(imageView);
        // The GIF request uses the application context, so it is not tied to the view's host. If
        // path is not a GIF, the asGif load fails, onResourceReady is never called, and the
        // sticker keeps its earlier size.
        com.bumptech.glide.Glide.with(this.getContext().getApplicationContext())
                .asGif()
                .load(path)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable, com.bumptech.glide.request.transition.Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                // Calling getMainView on the sticker also creates its ImageView if it did not
                // exist yet.
                View mainView = sticker.getMainView();
                int coorX = gifDrawable.getIntrinsicWidth();
                int coorY = gifDrawable.getIntrinsicHeight();
                // The sticker becomes a centered square 150 dp on a side, whatever the resource's
                // own size.
                int dips = 150;
                // If dpToPxInt maps 150 dp to 450 px, the sticker becomes 450 × 450.
                int sizePx = dpToPxInt(dips, getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizePx, sizePx);
                params.setMargins(0, 0, 0, 0);
                params.gravity = Gravity.CENTER;

                sticker.setLayoutParams(params);
                FrameLayout.LayoutParams contparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                contparams.setMargins(0, 0, 0, 0);
                sticker.setLayoutParams(params);

                // invalidate redraws the image, and requestLayout makes the parent apply the new
                // params.
                mainView.invalidate();
                sticker.requestLayout();
            }
        });
    }

    /**
     * The value is kept only when imageView exists; before getMainView it is dropped.
     */
    public void setMasking(String maskName) {
        if (imageView != null) {
            this.masking = maskName;

        }

    }

    public String getMasking() {
        return masking;
    }

    /**
     * Neither this setter nor setImageDrawable checks for null, so getMainView must run first.
     */
    public void setImageResource(int resourceID) {
        imageView.setImageResource(resourceID);
    }

    public void setImageDrawable(Drawable draw) {
        imageView.setImageDrawable(draw);
    }

    /**
     * Builds the drawing view and gives this layer a square size derived from the screen width.
     * imageView is not created here.
     */
    public ImageSticker(Context context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = context;
        masking = context.getCacheDir().getAbsolutePath() + "/0.png";
        Point point = MediaUtils.getScreenSize(context);

        // drawView exists from construction on, so its setters can be reached before the image
        // view is made.
        drawView = new MaskCanvasView(context, null);

        // Division binds first, so each side is point.x minus half of 18 dp. If 18 dp is 36 px on
        // a 1080 px wide screen, the layer is 1062 × 1062. Both sides use the width, so it stays
        // square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x - dpToPxInt(16 + 2, getContext()) / 2, point.x - dpToPxInt(16 + 2, getContext()) / 2);

        params.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams contparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Half of 18 dp is the same amount subtracted from each side above; for example, 18 px
        // when 18 dp is 36 px.
        int margin = dpToPxInt(16 + 2, getContext()) / 2;

        contparams.setMargins(margin, margin, margin, margin);
        // Only params, the square size, is applied to this view.
        setLayoutParams(params);



        // Returning false leaves touch events unconsumed.
        drawView.setOnTouchListener(new OnTouchListener() {
            // Because the listener returns false, touches on drawView reach its own onTouchEvent
            // and then its parents.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false;
            }
        });

    }

    /**
     * Writes drawView.displayBitmap to a new cache file and returns the path even if the write failed. The
     * name ends in "gif", which getGifpath and getFakeCheck test for, but the bytes are PNG.
     */
    public String saveRotatedImage(double degree, int x, int y, int x2, int y2, int w, int h) {
        String path = "";
        // A millisecond timestamp keeps file names distinct for calls at least 1 ms apart.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        String currentDateandTime = sdf.format(new Date());
        // getCacheDir returns a File; concatenating it into a string uses its path.
        path = context.getCacheDir() + "/sticker_" + currentDateandTime + "stickerfake.gif";

        // Draw the drawing bitmap rotated and translated into a bitmap of the given size
        Bitmap rotatedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The rotated output is drawn into its own w × h bitmap through this canvas; displayBitmap
        // itself is only read.
        Canvas canvas = new Canvas(rotatedBitmap);
        Matrix matrix = new Matrix();
        // Rotation is about the origin, then the result is shifted by (x, y).
        matrix.postRotate((float) degree);
        // For example, degree 90 with x = w turns a drawing lying along the top edge so it lies
        // down the right side, inside the w × h bitmap.
        matrix.postTranslate(x, y);
        canvas.drawBitmap(drawView.displayBitmap, matrix, null);

        File file = new File(path);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 70 has no effect on the output.
            drawView.displayBitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
            stream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(final String id) {
        ownerId = id;
    }

    /**
     * Creates the view once and returns the same instance afterwards. Every imageView null check
     * in this class depends on this method having run.
     */
    @Override
    public View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return imageView;
    }


    /**
     * Hides imageView so only drawView's mask shows. Any exception, such as imageView still being
     * null, is logged and the later steps are skipped.
     */
    public void setMaskBitmap(Bitmap maskedImage) {
        try {
            // imageView still receives the bitmap even though it is hidden on the next line.
            imageView.setImageBitmap(maskedImage);
            imageView.setVisibility(View.INVISIBLE);
            // drawView gets the same bitmap as its mask source, and then the current maskFlag.
            drawView.setMaskBitmapBitmap(maskedImage);
            drawView.setMaskFlag(maskFlag);
            gifFlag = true;
        } catch (Exception e) {
            Log.i("stickerView", "load image: e " + e);
        }
    }

    /**
     * No null guard here; getMainView must run first.
     */
    public void setVisibilitys(int viewVisibility) {
        imageView.setVisibility(viewVisibility);
    }

    public Matrix getMatrixs() {

        Matrix matrix = new Matrix();
        float[] values = new float[9];
        // The fresh Matrix is replaced by imageView's image matrix, which is what the method
        // returns.
        matrix = imageView.getImageMatrix();
        matrix.getValues(values);

        Drawable drawable = imageView.getDrawable();

        Rect rect = drawable.getBounds();
        int abcleft = rect.left;


        return matrix;
    }

    /**
     * Works only when the drawable is a BitmapDrawable. Any other type, such as a GifDrawable from
     * loadImage, throws ClassCastException.
     */
    public Bitmap getImageBitmap() {
        BitmapDrawable bm = (BitmapDrawable) imageView.getDrawable();
        return bm.getBitmap();
    }

    /**
     * The image matrix affects drawing only when imageView's scale type is MATRIX.
     */
    public void setMatrix(Matrix mm) {

        imageView.setImageMatrix(mm);
    }

    public int[] getRects() {
        Drawable drawable = imageView.getDrawable();

        // These are the drawable's own bounds, before the image matrix is applied, not the view's
        // position on screen.
        Rect rect = drawable.getBounds();
        int abcleft = rect.left;
        int abctop = rect.top;
        int abcright = rect.right;
        int abcbottom = rect.bottom;
        // The array has six slots, but only left, top, right and bottom are filled; indices 4 and
        // 5 stay 0.
        int[] arr = new int[6];
        arr[0] = abcleft;
        arr[1] = abctop;
        arr[2] = abcright;
        arr[3] = abcbottom;
        return arr;
    }

    /**
     * Returns gifFlag, the same value as getGifflag.
     */
    public boolean getRect_() {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int abcleft = imageView.getLeft();
        int abtop = imageView.getTop();

        return gifFlag;
    }

    /**
     * This wrapper and the two after it forward to StickerView only once imageView exists; on a
     * sticker without a view they do nothing.
     */
    public void setControlItemsHiddens(boolean hide) {

        if (imageView != null)
            super.setControlItemsHidden(hide);
    }

    public void setControlImageViewHiddens(boolean hide) {

        if (imageView != null)
            super.setControlImageViewHidden(hide);
    }

    /**
     * Overriding puts the same null guard in place when StickerView code calls this method.
     */
    @Override
    public void setControlGifViewHidden(boolean hideView) {

        if (imageView != null)
            super.setControlGifViewHidden(hideView);
    }

    /**
     * Returns null for a null original. maskImage must then be non-null, since only
     * OutOfMemoryError is caught; after that error the result may be blank.
     */
    public Bitmap applyMask(Bitmap original, Bitmap maskImage) {
        int width, height;
        Bitmap mask = null;
        if (original != null) {
            try {
                width = original.getWidth();
                height = original.getHeight();

                // The result starts fully transparent at the original's size.
                mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


                // The mask is stretched to exactly the original's size, ignoring aspect ratio; a
                // 100×100 mask over a 400×200 image becomes 400×200.
                Bitmap scaledMask = Bitmap.createScaledBitmap(maskImage, width, height, true);
                Canvas mCanvas = new Canvas(mask);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                        | Paint.DITHER_FLAG);
                // DST_IN multiplies the original's alpha by the mask's, so a mask pixel at alpha
                // 128 over an opaque pixel leaves about 50%. The original must already be on the
                // canvas.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(original, 0, 0, null);
                mCanvas.drawBitmap(scaledMask, 0, 0, paint);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return mask;
    }

    /**
     * Normal, flipped, transposed and unknown orientations all map to 0.
     */
    public int orientationToDegrees(int exifOrientation) {
        int rotationDegrees = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationDegrees = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationDegrees = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationDegrees = 270;
        }
        return rotationDegrees;
    }

    /**
     * Always returns a new bitmap: a mutable ARGB_8888 copy or a rotated one. The file must
     * decode, or the null from decodeFile makes this throw. Unreadable EXIF means no rotation.
     */
    public Bitmap loadBitmap(String fileName) {
        Bitmap decodeFile = BitmapFactory.decodeFile(fileName);
        ExifInterface exif;
        // 0 is ExifInterface.ORIENTATION_UNDEFINED. It is kept if reading the EXIF data throws,
        // and it maps to no rotation.
        int orientation = 0;
        try {
            exif = new ExifInterface(fileName);
            // A missing tag yields ORIENTATION_NORMAL, which also maps to 0 degrees.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degrees = orientationToDegrees(orientation);

        Matrix rotateMatrix = new Matrix();
        // Rotation is about the origin, and createBitmap shifts the result back to start at 0,0. A
        // 4000×3000 photo tagged ROTATE_90 comes out 3000×4000.
        rotateMatrix.postRotate(degrees);


        // filter false picks nearest-neighbour sampling, which is exact for right-angle turns.
        return degrees != 0 ? Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(),
                decodeFile.getHeight(), rotateMatrix, false) : decodeFile.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * This setter and setBlurSize are ignored until getMainView has run, even though drawView
     * already exists.
     */
    public void setBrushSize(float brushSize) {

        if (imageView != null)
            drawView.setBrushSize(brushSize);
    }

    public void setBlurSize(float blurSize) {

        if (imageView != null)
            drawView.setBlurSize(blurSize);
    }

    /**
     * Turning the mask on hides imageView; turning it off does not show it again.
     */
    public void setMaskFlag(boolean maskFlag) {
        this.maskFlag = maskFlag;
        drawView.setMaskFlag(maskFlag);
        // The inherited move flag is switched together with the mask flag.
        setMaskMoveFlag(maskFlag);
        if (maskFlag) {
            gifFlag = true;
            // No null guard here. With maskFlag true before getMainView, this throws after
            // drawView and the move flag have already changed.
            imageView.setVisibility(View.INVISIBLE);

        }

    }

    public boolean getMaskFlag() {

        return maskFlag;
    }

    /**
     * Unlike setMaskFlag, the move flag is always cleared, and imageView is hidden when flags is
     * false.
     */
    public void setMaskFlagMakeMasking(boolean flags) {

        maskFlag = flags;
        drawView.setMaskFlag(maskFlag);
        setMaskMoveFlag(false);

        if (!flags) {
            gifFlag = true;
            imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Forwards to the inherited setControlItemsGone only after getMainView has run.
     */
    public void setItemsHidden(boolean gone) {
        if (imageView != null)
            setControlItemsGone(gone);
    }

    public void setListener(app.res.StickerListener listener) {

        this.listener = listener;

    }

    /**
     * Moves the newest point to redoStack and rebuilds the drawing without it.
     */
    public void undo() {

        // Nothing happens before getMainView or when there is nothing to undo.
        if (imageView != null) {
            if (!drawView.undoStack.empty()) {
                // Sizes are read before the pop so the listener gets old and new counts, e.g. undo
                // 3→2 and redo 0→1.
                int undoSize = drawView.undoStack.size();
                int redoSize = drawView.redoStack.size();
                Pair<Float, Float> point = drawView.undoStack.pop();
                // displayCanvas draws into displayBitmap, which clearDrawing keeps separate from
                // maskBitmap.
                Canvas canvas = drawView.displayCanvas;
                // With no drawing canvas, the point still moves to redoStack but nothing is
                // repainted.
                if (canvas != null) {
                    // Restore the background and replay the remaining points
                    canvas.drawBitmap(drawView.maskBitmap, 0.0F, 0.0F, new Paint());
                    // Points replay oldest first, from the stack bottom, so overlaps paint in
                    // their original order.
                    for (int i = 0; i < drawView.undoStack.size(); i++) {
                        Pair<Float, Float> replayed = drawView.undoStack.get(i);
                        drawView.eraseCircle(canvas, replayed.first, replayed.second);
                    }
                }
                // The popped point goes to redoStack only after the repaint, and the replay reads
                // only undoStack.
                drawView.redoStack.push(point);
                drawView.invalidate();
                if (drawView.listener != null) {
                    // Each callback fires only when its count actually changed; on every
                    // successful undo, both counts change.
                    if (undoSize != drawView.undoStack.size()) {
                        drawView.listener.onUndoChanged(undoSize, drawView.undoStack.size());
                    }
                    if (redoSize != drawView.redoStack.size()) {
                        drawView.listener.onRedoChanged(redoSize, drawView.redoStack.size());
                    }
                }
            }
        }


    }

    /**
     * Moves the newest redo point back onto undoStack and paints only that point. Like undo, it
     * needs getMainView first and a non-empty stack, and it reports size changes the same way.
     */
    public void redo() {

        if (imageView != null) {
            if (!drawView.redoStack.empty()) {
                int undoSize = drawView.undoStack.size();
                int redoSize = drawView.redoStack.size();
                Pair<Float, Float> point = drawView.redoStack.pop();
                // Drawing is additive, so redo paints only the restored point.
                drawView.eraseCircle(drawView.displayCanvas, point.first, point.second);
                drawView.undoStack.push(point);
                drawView.invalidate();
                if (drawView.listener != null) {
                    if (undoSize != drawView.undoStack.size()) {
                        drawView.listener.onUndoChanged(undoSize, drawView.undoStack.size());
                    }
                    if (redoSize != drawView.redoStack.size()) {
                        drawView.listener.onRedoChanged(redoSize, drawView.redoStack.size());
                    }
                }
            }

        }

    }

    /**
     * Resets drawView to its untouched source. Both stacks are emptied, and maskBitmap and
     * displayBitmap are rebuilt from sourceBitmap at drawView.width × drawView.height.
     */
    public void clearDrawing() {

        if (imageView != null) {
            if (drawView != null) {
                // Both stacks are emptied without history callbacks.
                drawView.undoStack.clear();
                drawView.redoStack.clear();
                // Rebuild the background from the source bitmap, centered in the canvas size
                drawView.maskBitmap = Bitmap.createBitmap(drawView.width, drawView.height, Bitmap.Config.ARGB_8888);
                // The new maskBitmap is transparent, so the margins left by centring the source
                // stay clear.
                drawView.drawCanvas = new Canvas(drawView.maskBitmap);
                RectF sourceRect = new RectF(0.0F, 0.0F, drawView.sourceBitmap.getWidth(), drawView.sourceBitmap.getHeight());
                RectF targetRect = new RectF(0.0F, 0.0F, drawView.width, drawView.height);
                Matrix matrix = new Matrix();
                // CENTER keeps the aspect ratio: a 1000×500 source in an 800×800 canvas scales by
                // 0.8 to 800×400, placed 200 px down.
                matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
                // The source is drawn with drawView's brushPaint onto the blank mask bitmap.
                drawView.drawCanvas.drawBitmap(drawView.sourceBitmap, matrix, drawView.brushPaint);
                Bitmap background = drawView.maskBitmap;
                // currentBitmap and maskBitmap now refer to the same bitmap object.
                drawView.currentBitmap = background;
                // A mutable copy keeps strokes out of maskBitmap, which undo repaints from.
                drawView.displayBitmap = background.copy(background.getConfig(), true);
                // Later strokes and undo replays draw through this canvas into the copy.
                drawView.displayCanvas = new Canvas(drawView.displayBitmap);
                drawView.invalidate();
            }
        }

    }

    public boolean getGifflag() {
        return gifFlag;
    }

    /**
     * Returns path unchanged, whatever its extension.
     */
    public String getJpgpath() {
        return path;
    }

    public String getGifpath() {
        // Case-sensitive suffix test; any path not ending in "gif" yields "fake". path must be
        // set.
        return (path.endsWith("gif")) ? path : "fake";
    }

    /**
     * Uses the same test as getGifpath: true exactly when path ends in "gif", as the names built
     * by saveRotatedImage do.
     */
    public boolean getFakeCheck() {
        return (path.endsWith("gif")) ? true : false;
    }

    public String getPath() {
        return path;
    }
}
