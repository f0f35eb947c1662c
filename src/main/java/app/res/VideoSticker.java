/*
 * StickerView subclass wrapping a MaskVideoView that plays a video under a mask the user can
 * paint. Many operations return early while drawView is null, so getMainView must run first; it
 * builds the view once but attaches a new touch listener on every call. loadVideo reads the file's
 * rotation and size, fits the sticker box to the screen width and passes the URI to the view. The
 * mask is filled either from a bundled asset written to maskPath or by brush points kept in the
 * view's stroke stack, and undo and redo move points between that stack and a redo stack. A
 * listener of the activity's own type drives a hand icon that follows the finger.
 */
package app.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.audio.player.MaskVideoView;
import app.media.util.MediaUtils;
import sticker.fenrania.com.MainActivity;
import sticker.fenrania.com.MainActivity.MainActivityStickerListener;

public class VideoSticker extends StickerView {


    public Context context;




    public void setListener(StickerListener stickerListener) {
        this.listener = stickerListener;
    }

    /**
     * The touch handler in getMainView casts this to MainActivityStickerListener, so only that
     * type may be set while the video view receives touches.
     */
    public StickerListener listener;
    public boolean gifFlag = false;
    public String videoPath;
    public int videoWidth;
    public int videoHeight;
    /**
     * Starts as a bare file name; the constructor replaces it with the same name inside the cache
     * directory.
     */
    public String maskPath = "0.png";
    public boolean maskFlag = false;
    public MaskVideoView  drawView;




    public VideoSticker(Context context) {
        super(context);
        this.context = context;
        maskPath = context.getCacheDir().getAbsolutePath() + "/0.png";
    }

    /**
     * Logs drawView's parent-relative left and top and its on-screen position, then returns
     * gifFlag, which does not depend on the position.
     */
    public boolean getRect_() {
        int[] locations = new int[2];
        drawView.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        Log.e("StickerView"," iv_main.left:"+drawView.getLeft()+" iv_main.top:"+drawView.getTop()+" x:"+x+" y:"+y);
        return  gifFlag;
    }


    public Rect getRects(){
        // null when no clip bounds are set, which is the default.
        Rect newRect = drawView.getClipBounds();
        int left = newRect != null ? newRect.left : 0;
        return newRect;
    }

    /**
     * Returns drawView's transform from View.getMatrix, which reflects the view's translation,
     * rotation and scale properties.
     */
    public Matrix getMatrixs(){
        Matrix tmp = new Matrix();
        float[] values = new float[9];
        Matrix viewMatrix = drawView.getMatrix();
        viewMatrix.getValues(values);
        Rect clipBounds = drawView.getClipBounds();
        int matrixSize = clipBounds != null ? clipBounds.left : 0;
        return viewMatrix;
    }


    public boolean getGifflag(){return this.gifFlag;}

    /**
     * Affects only the control items, through setControlItemsGone. Unlike TextSticker, the video
     * view's own visibility stays as it is.
     */
    public void setItemsHidden(boolean hidden) {
        if (this.drawView != null) {
            setControlItemsGone(hidden);
        }
    }

    public void setControlImageViewHiddens(boolean hidden){
        if (drawView != null) {
            setControlImageViewHidden(hidden);
        }
    }
    public void setControlItemsHiddens(boolean hidden) {
        if (drawView != null) {
            setControlItemsHidden(hidden);
        }
    }

    /**
     * Passes the call to the base implementation only once drawView exists.
     */
    @Override
    public void setControlGifViewHidden(boolean hidden) {
        if (drawView != null) {
            super.setControlGifViewHidden(hidden);
        }
    }
    public void setVisibilitys(int visibility){
        drawView.setVisibility(visibility);
    }

    public String getVideopath() {
        return videoPath;
    }

    public int getVideowidth() {
        return videoWidth;
    }

    public void stopPlayback() {
        if (this.drawView != null) {
            drawView.stopPlayer();
        }
    }

    /**
     * Codes: 0 starts playback, 1 pauses and 2 resumes drawView's player, and 3 stops it; any
     * other value does nothing. Pause and resume go straight to drawView.player, which must
     * already exist.
     */
    public void setCanvasPlay(int play) {
        if (drawView != null) {
            if (play == 0) {
                drawView.startPlayback();
            }else if (play == 1) {
                drawView.player.pause();
            } else if (play == 2) {
                drawView.player.resume();
            } else if (play == 3) {
                drawView.stopPlayer();
            }
        }
    }

    /**
     * The video view is created once, centred at wrap-content size. The touch listener returns
     * false so the view's own touch handling still runs. It acts only when a listener is set and
     * the activity's handVisible is true.
     */
    @Override
    public View getMainView() {
        if (drawView == null) {
            drawView = new MaskVideoView(getContext(),null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            drawView.setLayoutParams(params);
        }
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    MainActivityStickerListener editorListener  =(MainActivityStickerListener)listener;
                    if (editorListener.activity.handVisible){

                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                // Shows the hand icon and raises it and the layer frame above the
                                // sibling views.
                                editorListener.activity.handIcon.setVisibility(View.VISIBLE);
                                editorListener.activity.handIcon.bringToFront();
                                editorListener.activity.layerFrame.bringToFront();
                                break;
                            case MotionEvent.ACTION_MOVE:


                                Rect rect = new Rect();
                                Point p = new Point();
                                boolean hasTouch = v.getLocalVisibleRect(rect);
                                // getGlobalVisibleRect fills p with the view's top-left offset in
                                // global coordinates, which is the origin for the icon position
                                // below.
                                boolean hasSub = v.getGlobalVisibleRect(rect,p);

                                int right = v.getWidth() ;
                                int bottom = v.getHeight();

                                // keep the hand icon following the finger
                                float x = p.x +event.getX() - MainActivity.dpToPxStatic(40);
                                float y = p.y +event.getY() - MainActivity.dpToPxStatic(80);
                                editorListener.activity.handIcon.setX(x);
                                editorListener.activity.handIcon.setY(y);

                                break;

                            // Lifting the finger hides the icon again.
                            case  MotionEvent.ACTION_UP:
                                editorListener.activity.handIcon.setVisibility(View.GONE);
                                break;

                        }

                    }

                }

                return false;
            }
        });
        return this.drawView;
    }

    public boolean getMaskFlag(){
        return this.maskFlag;
    }

    /**
     * drawView must already exist. Turning masking on also enables mask moving and resets maskPath
     * to the default cache file. Turning it off keeps the last path set.
     */
    public void setMaskFlag(boolean flag){
        this.maskFlag = flag;
        drawView.setMaskFlag(flag);
        setMaskMoveFlag(flag);
        if(flag){
            this.maskPath = context.getCacheDir().getAbsolutePath() + "/0.png";
        }
    }

    public String getMasking(){
        return maskPath;
    }


    /**
     * set image mask resource, set maskPath
     * @param maskPath target file path; its file name selects the asset under mask/
     */
    public void setMasking(String maskPath) {
        if (drawView != null) {
            this.maskPath = maskPath;
            // Only the file name of maskPath picks the asset, so a target of cache/x/star.png
            // reads mask/star.png.
            String assetPath = "mask/" + new File(maskPath).getName();
            AssetManager assetManager = getResources().getAssets();
            try {
                InputStream inputStream = assetManager.open(assetPath);
                Bitmap ret = BitmapFactory.decodeStream(inputStream);
                // The decoded asset is written to maskPath through MediaUtils.saveBitmap at
                // quality 100. If the asset is missing, the IOException is printed and drawView
                // still receives the path.
                MediaUtils.saveBitmap(ret, new File(maskPath), 100);

            }catch (IOException ex){
                ex.printStackTrace();
            }
            drawView.setMasking(maskPath);
        }
    }
    /**
     * Uses the same asset lookup as setMasking, but copies the asset's bytes to maskPath unchanged
     * in 1 KB chunks instead of decoding and re-encoding them.
     */
    public void setShapeMasking(String maskPath) {
        if (drawView != null) {
            this.maskPath = maskPath;
            String assetPath = "mask/" + new File(maskPath).getName();
            AssetManager assetManager = getResources().getAssets();
            try {
                InputStream inputStream = assetManager.open(assetPath);
                FileOutputStream fileOutputStream = new FileOutputStream(maskPath);
                byte[] buf =new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, length);
                }
                // Close streams
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
            drawView.setMasking(maskPath);
        }
    }

    /**
     * Any nonzero rotation, not only 90 or 270, swaps width and height so they describe the frame
     * as displayed. Missing width or height metadata makes parseInt throw NumberFormatException.
     */
    public void  loadVideo(String videoFilePath,VideoSticker videoSticker){
        videoPath = videoFilePath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);
        String rotation  = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int rotate = rotation == null ? 0 : Integer.parseInt(rotation);
        Log.i("StickerView", "Rotation = " + rotate);
        if (rotate == 0)
        {
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        }
        else
        {
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }
        // The target side s is the screen width minus half of 18 dp. The longer video side maps to
        // s, and the other side is scaled by the aspect ratio, plus two half-margins. Example:
        // screen 1080 and margin 27 give s = 1053; a 1920×1080 video gives (int)(1053·0.5625)+54 =
        // 646, so 1053×646, and a 1080×1920 video gives 646×1053.
        Point mPoint = MediaUtils.getScreenSize(context);
        int margin=  dpToPx(18, getContext()) / 2;
        int width = mPoint.x - margin;
        int height = mPoint.x - margin;
        if (videoWidth > videoHeight) {
            int h = (int)((double) height * ((double) videoHeight / (double) videoWidth))+margin*2;
            // resizeView acts on the videoSticker argument, while resetSurface and setVideoUri act
            // on this instance's drawView.
            videoSticker.resizeView(width, h);
            drawView.resetSurface(width, h);
        } else {
            int w = (int)((double) height * ((double) videoWidth / (double) videoHeight))+margin*2;
            videoSticker.resizeView(w, height);
            drawView.resetSurface(w, height);
        }
        drawView.setVideoUri(getContext(), Uri.parse(videoPath));
        requestLayout();
    }





    /**
     * Pops the most recently undone point, paints it back onto the mask canvas and pushes it onto
     * the stroke stack, so a redo costs one brush draw.
     */
    public void redo(){
        if (drawView != null && !drawView.redoPoints.empty()) {

            int stackCount = drawView.strokePoints.size();
            int redoCount = drawView.redoPoints.size();

            Pair<Float,Float> lastPoints = drawView.redoPoints.pop();
            drawView.drawBrush(drawView.maskCanvas, lastPoints.first, lastPoints.second);
            drawView.strokePoints.push(lastPoints);
            drawView.invalidate();

        }
    }

    /**
     * A painted point cannot be erased on its own. Undo therefore clears the mask canvas to black
     * and repaints every remaining point from the bottom of the stack up, then puts the removed
     * point on the redo stack. Each undo costs one draw per remaining point.
     */
    public void undo(){
        if (drawView != null) {
            if (!drawView.strokePoints.empty()) {

                int stackCount = drawView.strokePoints.size();
                int redoCount = drawView.redoPoints.size();

                Pair<Float,Float> undolastPoints = drawView.strokePoints.pop();
                //reset mask canvas and redraw
                if (drawView.maskCanvas != null) {
                    drawView.maskCanvas.drawColor(Color.BLACK);
                    for (int k = 0; k < drawView.strokePoints.size(); k++) {
                        Pair<Float, Float> lastPoints = drawView.strokePoints.get(k);
                        drawView.drawBrush(drawView.maskCanvas, lastPoints.first, lastPoints.second);
                    }
                }
                drawView.redoPoints.push(undolastPoints);
                drawView.invalidate();

            }
        }
    }


    /**
     * Writes drawView's mask bitmap as PNG data to a cache file named with a millisecond timestamp
     * and returns its path; the file holds PNG whatever its suffix. PNG is lossless, so the
     * quality of 70 has no effect. Write failures are printed and the path is still returned.
     */
    public String getMaskSavePath() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        String stamp = sdf.format(new Date());
        String suffix = ".gif";
        String tmpName = "sample_" + stamp + "samplefake"+suffix;
        String savePath = context.getCacheDir() + "/" + tmpName;
        // Throws before any file is created when the video view has not been built.
        if (drawView == null) {
            throw new NullPointerException();
        }
        File file = new File(savePath);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            drawView.maskBitmap.compress(Bitmap.CompressFormat.PNG, 70, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return savePath;
    }

    /**
     * Passed to drawView only once it exists; a value set before then is dropped.
     */
    public void setBlurSize( float imageBlurSize){
        if (drawView != null) {
            drawView.setBlurSize(imageBlurSize);
        }
    }

    /**
     * Like setBlurSize, a brush size given before drawView exists is not kept.
     */
    public void setBrushSize( float imageBrushSize){
        if (drawView != null) {
            drawView.setBrushSize(imageBrushSize);
        }
    }


}
