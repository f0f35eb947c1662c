/*
 * Stacks a pan-and-zoom image, an overlay and a video texture in one square FrameLayout, and shows
 * either an image or a video for cropping. setImageBitmap and setVideoPath switch between the two
 * modes by toggling child visibility and videoFlag, and most image settings are passed straight to
 * cropImage. For video, size and rotation are read from the file with MediaMetadataRetriever. The
 * texture view is then sized and given a transform, and the crop window in source pixels is stored
 * in fields that getVideoResize returns. The context must be an Activity, and both listeners are
 * static, so every instance shares them.
 */
package imagecrop.fenrania.com;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cropper.AsyncCropListener;
import cropper.AsyncCropTask;
import cropper.PanZoomImageView;
import cropper.OverlayView;
import cropper.VideoTextureView;
import cropper.ViewMover;

public class CropView
  extends FrameLayout
{
  /**
   * Static, so the last listener set on any CropView receives touches for all of them;
   * onTouchEvent calls it without a null check, so it must be set before the first touch.
   */
  public static TouchListener touchListener;
  public static MatrixListener matrixListener;
  public Context context;
  public PanZoomImageView cropImage;
  public OverlayView overlayView;
  public VideoTextureView videoView;
  public float defaultWidth = 1080.0F;
  public float defaultHeight = 1350.0F;
  /**
   * Set by setVideoPath and cleared by setImageBitmap; adjustVideoLayout and refreshCrop use it to
   * choose between the video and the image path.
   */
  public boolean videoFlag = false;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CropView(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(ctx, attrs, defStyleAttr, defStyleRes);
    initViews(ctx, attrs);
  }

  public CropView(Context ctx, AttributeSet attrs, int defStyleAttr)
  {
    super(ctx, attrs, defStyleAttr);
    initViews(ctx, attrs);
  }

  public CropView(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
    initViews(ctx, attrs);
  }

  public CropView(Context ctx)
  {
    super(ctx);
    initViews(ctx, null);
  }

  /**
   * Every constructor ends here. The cast of context to Activity further down makes any other
   * Context throw ClassCastException.
   */
  @SuppressLint({"ClickableViewAccessibility"})
  public final void initViews(Context ctx, AttributeSet attrs)
  {
    this.context = ctx;

    cropImage = new PanZoomImageView(ctx, attrs);
    overlayView = new OverlayView(ctx, attrs);
    videoView = new VideoTextureView(ctx);
    FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
    // In landscape: width 0 and height MATCH_PARENT; otherwise width MATCH_PARENT and height 0.
    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      fillParams.width = 0;
      fillParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
    // cropImage, overlayView and videoView all share these centred params, which fill the width in
    // portrait and the height in landscape.
    FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      layerParams.width = 0;
      layerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
    layerParams.gravity = Gravity.CENTER;
    // The index gives the drawing order, so the video texture at 2 is drawn above the overlay at
    // 1, which is drawn above the image at 0.
    addView(this.cropImage, 0, layerParams);

    addView(this.overlayView, 1, layerParams);

    addView(this.videoView, 2, layerParams);

    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);

    // Provisional full-display size for the video view; setVideoPath and layoutVideo replace it
    // once the video's size is known.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

    this.videoView.setLayoutParams(layoutParams);

    this.cropImage.setGestureCallback(new GestureCallback());

    new ViewMover(this.videoView, (ViewGroup)getParent(), true, null);
  }

  public void cropAsync(AsyncCropListener cropListener)
  {
    // The crop itself runs inside AsyncCropTask on cropImage, and cropListener receives whatever
    // that task reports.
    new AsyncCropTask(cropListener).execute(new PanZoomImageView[] { this.cropImage });
  }

  public Bitmap getCroppedBitmap()
  {
    try
    {
      Bitmap bitmap = this.cropImage.getCroppedBitmap();
      return bitmap;
    }
    catch (OutOfMemoryError error)
    {
      // OutOfMemoryError from the crop is rethrown unchanged, so callers see the same error.
      throw error;
    }
  }

    public void getCroppedBitmapxy() {
        this.cropImage.getCroppedBitmapxy();
    }

  public int getCropperWidth() {

    // Falls back to 0 when cropImage has not been created yet.
    if (this.cropImage != null) {
      return this.cropImage.getWidth();
    }
    return 0;
  }

  public Matrix getMatrixBitmapMove()
  {
    return this.cropImage.getMatrixBitmapMove();
  }

    public Matrix getMatrixInfo() {
        return this.cropImage.getMatrixBitmapMove();
    }

  public float getMaxZoom()
  {
    return this.cropImage.getMaxZoom();
  }

  public float getMinZoom()
  {
    return this.cropImage.getMinZoom();
  }

  public int getPaddingColor()
  {
    return this.cropImage.getPaddingColor();
  }

  /**
   * Forces a square: in portrait or undefined orientation the height becomes the width, and
   * otherwise the width becomes the height. For example, a portrait measure of 1080 wide gives
   * 1080 x 1080. The second super.onMeasure replaces the result of the first.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    switch (getContext().getResources().getConfiguration().orientation)
    {
    default:
      int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY), heightMeasureSpec);
      break;
    case Configuration.ORIENTATION_PORTRAIT:
    case Configuration.ORIENTATION_UNDEFINED:
      int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY));
      break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    touchListener.onTouch(event);
    // Returning true for every event keeps the whole gesture coming to this view, whatever the
    // listener returns.
    return true;
  }

  public void setDebug(boolean debug)
  {
    this.cropImage.setDebug(debug);
  }

  public void setGestureEnabled(boolean gestureEnabled)
  {
    this.cropImage.setGestureEnabled(gestureEnabled);
  }

  /**
   * Switches to image mode: hides the video and shows the image with its overlay.
   */
  public void setImageBitmap(Bitmap bitmap)
  {
    this.videoFlag = false;
    this.videoView.setVisibility(View.GONE);
    this.overlayView.setVisibility(View.VISIBLE);
    this.cropImage.setVisibility(View.VISIBLE);
    this.cropImage.setImageBitmap(bitmap);
  }

  public void setMakeSquare(boolean makeSquare)
  {
    this.cropImage.setMakeSquare(makeSquare);
  }

  public void setMatrixBitmapMove(Matrix matrix)
  {
    this.cropImage.setMatrixBitmapMove(matrix);
  }

  public void setMaxZoom(float maxZoom)
  {
    this.cropImage.setMaxZoom(maxZoom);
  }

  public void setMinZoom(float minZoom)
  {
    this.cropImage.setMinZoom(minZoom);
  }

  public void setMultiImage(boolean multiImage)
  {
    this.cropImage.setMultiImage(multiImage);
  }

  public void setOnMatrixListener(MatrixListener listener)
  {
    // Stored in the static field, so it replaces the listener for every CropView instance.
    matrixListener = listener;
  }

  public void setOnMyTouchListener(TouchListener listener)
  {
    touchListener = listener;
  }

  public void setPaddingColor(int color)
  {
    this.cropImage.setPaddingColor(color);
  }

  public void setPreScaling(boolean preScaling)
  {
    this.cropImage.setDoPreScaling(preScaling);
  }

  public void setTouchEnabled(boolean touchEnabled)
  {
    this.cropImage.setTouchEnabled(touchEnabled);
  }

  /**
   * Switches to video mode and sizes the video view from file metadata. layoutVideo then re-reads
   * the file and sets the final size and transform.
   */
  public void setVideoPath(String path) {
      this.videoFlag = true;

      DisplayMetrics dm = new DisplayMetrics();
      ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);

      this.videoView.setVisibility(View.VISIBLE);
      this.overlayView.setVisibility(View.GONE);
      this.cropImage.setVisibility(View.GONE);

      int videoWidth = 0;
      int videoHeight = 0;

      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      retriever.setDataSource(path);

      String metaRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      int rotation = metaRotation == null ? 0 : Integer.parseInt(metaRotation);

      // At rotation 0 or 180 the stored size is kept, and any other rotation swaps width and
      // height. A 1920 x 1080 file with rotation 90 is laid out 1080 wide and 1920 tall. Only
      // rotation 0 falls back to this view's size when the width is missing. Elsewhere a missing
      // value makes parseInt throw NumberFormatException.
      switch (rotation) {
          case 0:
              if(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null) {
                  videoWidth = getWidth();
                  videoHeight = getHeight();
              } else {
                  videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                  videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              }
              break;

          case 180:
              videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
              videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              break;

          default:
              videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
              break;
      }
      try { retriever.release(); } catch (java.io.IOException e) { }

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth,  videoHeight);

      this.videoView.setLayoutParams(layoutParams);

      // Kept so that refreshCrop and adjustVideoLayout can read the same file's metadata again.
      savedPath = path;
      this.videoView.setVideo(path);

      layoutVideo(path);
  }

  public void setVideouri(Uri path) {
  }

  public boolean getVideoFlag() {
      return this.videoFlag;
  }

  public String savedPath;
  /**
   * Crop window inside the source frame, in video pixels: offsets from the left and top edges plus
   * the window's width and height. layoutVideo and adjustVideoLayout reset these to the full frame
   * on each call before their branches narrow them.
   */
  public float videoOffsetY = 0;
  public float videoOffsetX = 0;
  public float videoScaledWidth = 0;
  public float videoScaledHeight = 0;
  /**
   * False whenever the window is the whole frame; the branches that compute an inset window set it
   * to true.
   */
  public boolean videoResizeFlag = false;
  public int videoPadX = 0;
  public int videoPadY = 0;

  public boolean getVideoResizeFlag () {
      Log.e("Logs", " videoResizeFlag:" + videoResizeFlag);
      return videoResizeFlag;
  }
  /**
   * Scratch buffer reused by every getMatrixValue call, so its contents hold only until the next
   * call.
   */
  public float[] matrixValues = new float[9];

  /*
   * videoResize[0] - xOffset current img
   * videoResize[1] - yOffset current img
   * videoResize[2] - current width img
   * videoResize[3] - current height img
   * videoResize[4] - horizontal padding
   * videoResize[5] - vertical padding
   * */
  public float[] getVideoResize() {
      // A new array is built on each call, so callers may change it without touching the fields.
      // The values are those of the latest layout pass.
      return new float[] { videoOffsetX, videoOffsetY, videoScaledWidth, videoScaledHeight, videoPadX, videoPadY };
  }

  public void adjustVideoLayout () {

      // The video path repeats the metadata read against savedPath. Here rotation 0 and 180 both
      // require the size metadata, with no fallback to the view's size.
      if (this.videoFlag) {
          String videoPath = savedPath;
          DisplayMetrics metrics = new DisplayMetrics();
          ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

          int videoWidth = 0;
          int videoHeight = 0;
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          retriever.setDataSource(videoPath);

          String metaRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
          int rotation = metaRotation == null ? 0 : Integer.parseInt(metaRotation);

          switch (rotation) {

              case 0:
              case 180:
                  videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                  videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                  break;

              default:
                  videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                  videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                  break;
          }


          int cw = metrics.widthPixels;
          float sw = (float) videoWidth;
          float sh = (float) videoHeight;
          videoOffsetY = 0;
          videoOffsetX = 0;
          videoScaledWidth = sw;
          videoScaledHeight = sh;
          videoResizeFlag = false;
          FrameLayout.LayoutParams layoutParams;

          // The view's transform is reset and applied before branching, so a previous scale or
          // shift never carries over.
          Matrix videoMatrix = new Matrix();
          videoMatrix = this.videoView.getMatrix();
          videoMatrix.reset();
          this.videoView.setTransform(videoMatrix);

          float vmax = Math.max(sw, sh);

            // Non-square frames with both sides at least 1080 keep their native size as the view
            // size; every other non-square frame gets a square view as wide as the screen.
            if (sw != sh) {
                if (videoWidth >= 1080 && videoHeight >= 1080) {
                    layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                } else {
                    layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
                }
                this.videoView.setLayoutParams(layoutParams);

                if (videoHeight >= 1080) {
                    if (videoWidth >= 1080) {
                        // scale the shorter side down to the screen width
                        float sc = Math.min(videoWidth, videoHeight) / (float) cw;
                        float scaledW = sw / sc;
                        float scaledH = sh / sc;
                        float inv = 1.0f / sc;
                        videoMatrix.setScale(inv, inv);
                        if (videoHeight < videoWidth) {
                            videoMatrix.postTranslate((cw - scaledW) / 2, (cw - scaledH) / 2);
                            videoOffsetY = 0;
                            videoOffsetX = (sw - sh) / 2;
                            videoScaledWidth = sw - (Math.abs(videoOffsetX) * 2);
                            videoScaledHeight = sh;
                        } else {
                            videoMatrix.postTranslate(0, (cw - scaledH) / 2);
                            videoOffsetY = (sh - sw) / 2;
                            videoOffsetX = 0;
                            videoScaledWidth = sw;
                            videoScaledHeight = sh - (Math.abs(videoOffsetY) * 2);
                        }
                        videoResizeFlag = true;
                        this.videoView.setTransform(videoMatrix);
                    } else {
                        // A tall frame narrower than 1080 gets no transform here; only the centred
                        // square window is computed.
                        videoOffsetY = (sh - sw) / 2;
                        videoOffsetX = 0;
                        videoScaledWidth = sw;
                        videoScaledHeight = sh - (Math.abs(videoOffsetY) * 2);
                        videoResizeFlag = true;
                    }
                } else {
                    if (sh > sw) {
                        int vmin = Math.min(videoWidth, videoHeight);
                        // sc reduces to sh / sw. For 720 x 960 on a 1080 px screen it is 1.333:
                        // the height stretches to 1440 and shifts up 180, and the window is 720 x
                        // 720 starting 120 px down.
                        float sc = metrics.widthPixels / ((sw / sh) * (float) metrics.widthPixels);
                        videoMatrix.setScale(1, sc);
                        videoMatrix.postTranslate(0, (((float) cw) - (sc * ((float) cw))) / 2);

                        this.videoView.setTransform(videoMatrix);

                        videoOffsetY = (sh - sw) / 2;
                        videoOffsetX = 0;
                        videoScaledWidth = sw;
                        videoScaledHeight = sh - (Math.abs(videoOffsetY) * 2);
                    } else {
                        // sc reduces to sw / sh. For 1280 x 720 it is 1.778: the width stretches
                        // to 1920 and shifts left 420, and the window is 720 x 720 starting 280 px
                        // in.
                        float sc = metrics.widthPixels / ((sh / sw) * (float) metrics.widthPixels);
                        videoMatrix.setScale(sc, 1);
                        videoMatrix.postTranslate(((float) cw - (sc * ((float) cw))) / 2, 0);

                        this.videoView.setTransform(videoMatrix);

                        videoOffsetY = 0;
                        videoOffsetX = (sw - sh) / 2;
                        videoScaledWidth = sw - (Math.abs(videoOffsetX) * 2);
                        videoScaledHeight = sh;
                    }
                    videoResizeFlag = true;

                    if (videoWidth >= 1080) {
                        float sc = metrics.widthPixels / ((sh / sw) * (float) metrics.widthPixels);
                        videoMatrix.setScale(sc, 1);
                        videoMatrix.postTranslate(((float) cw - (sc * ((float) cw))) / 2, 0);

                        this.videoView.setTransform(videoMatrix);

                        videoOffsetY = 0;
                        videoOffsetX = (sw - sh) / 2;
                        videoScaledWidth = sw - (Math.abs(videoOffsetX) * 2);
                        videoScaledHeight = sh;
                        videoResizeFlag = true;
                    }
                }
            } else if (sw >= 1080) {
                // A square frame of 1080 or more is scaled toward 1080 px, with 1440 x 1440 giving
                // 0.75, and the window stays the whole frame.
                float sc = 1080 / sw;
                videoMatrix.setScale(sc, sc);
                this.videoView.setTransform(videoMatrix);
            } else {
                videoOffsetY = 0;
                videoOffsetX = 0;
                videoScaledWidth = sw;
                videoScaledHeight = sh;
                videoResizeFlag = false;
            }

            float pivotX = this.videoView.getPivotX();
            float pivotY = this.videoView.getPivotY();

        } else {
          // In image mode the drawable is refitted to the current crop width unless the aspect
          // ratio is fixed.
          if (!cropImage.fixAspectRatio) {
            Drawable imageDrawable = this.cropImage.getDrawable();
            if (imageDrawable != null) {
              this.cropImage.fitDrawable(imageDrawable, this.cropImage.getWidth());
            }
          }
        }
  }

  public void refreshCrop() {
    if (this.videoFlag) {
      // In video mode the full layout pass runs again from the stored path.
      layoutVideo(this.savedPath);
    } else {
      // The image is refreshed only when neither a fixed aspect ratio nor free-style cropping is
      // active.
      if (!cropImage.fixAspectRatio
          && !cropImage.freeStyleCropEnabled) {
        Drawable drawable = this.cropImage.getDrawable();
        if (drawable != null) {
          this.cropImage.refreshDrawable(drawable, this.cropImage.getWidth());
        }
      }
    }
  }


  public void stopVideo() {
      VideoTextureView videoView = this.videoView;
      MediaPlayer player = videoView.mediaPlayer;
      // Stops only a playing player and keeps it after a normal stop. If isPlaying or stop throws,
      // the player is released and set to null, so later calls skip it.
      if (player != null) {
          try {
              if (player.isPlaying()) {
                  videoView.mediaPlayer.stop();
              }
          } catch (Exception e) {
              String message = "setVideoStop : " + e;
              if (videoView.mediaPlayer != null) {
                  videoView.mediaPlayer.release();
                  videoView.mediaPlayer = null;
              }
          }
      }
  }

  public Matrix videoMatrixTrans = new Matrix();
  /**
   * type is one of the Matrix index constants from 0 to 8; the values are copied into the shared
   * matrixValues buffer first.
   */
  public final float getMatrixValue(Matrix cmatrix, int type) {
    cmatrix.getValues(matrixValues);
    return matrixValues[type];
  }

  /**
   * Sizes and transforms the video view for the file at path and records the crop window. A width
   * of 1080 or more with a height below 1080 gets a screen-wide view of proportional height,
   * centred vertically, so 1920 x 1080 on a 1080 px screen gives 1080 x 607. A narrower frame gets
   * a screen-wide view of proportional height, so 720 x 1280 gives 1080 x 1920.
   */
  public final void layoutVideo(String path) {

      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

      int videoWidth = 0;
      int videoHeight = 0;
      String videoPath = path;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      retriever.setDataSource(videoPath);

      String metaRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      int rotation = metaRotation == null ? 0 : Integer.parseInt(metaRotation);
      switch (rotation) {
          case 0:
              if(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null) {
                  videoWidth = getWidth();
                  videoHeight = getHeight();
              } else {
                  videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                  videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              }
              break;

          case 180:
              videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
              videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              break;

          default:
              videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
              videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
              break;
      }
      try { retriever.release(); } catch (java.io.IOException e) { }

      Log.w("CropView", " videoWidth: " + videoWidth + " videoHeight: " + videoHeight);

      Matrix videoMatrix = new Matrix();
      videoMatrix = videoView.getMatrix();
      videoMatrix.reset();
      this.videoView.setTransform(videoMatrix);


      int cw = metrics.widthPixels;
      float sw = (float)videoWidth;
      float sh = (float)videoHeight;
      // Defaults describe the whole frame with no resize, and each branch below overwrites only
      // what it changes.
      videoOffsetY = 0;
      videoOffsetX = 0;
      videoScaledWidth = sw;
      videoScaledHeight = sh;
      videoResizeFlag = false;

      FrameLayout.LayoutParams layoutParams;


    if (videoWidth >= 1080) {
        if (videoHeight >= 1080) {
          layoutParams = new FrameLayout.LayoutParams(videoWidth,  videoHeight);
        } else {
          layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels,  (int) (((double)videoHeight / (double)videoWidth) * (double) metrics.widthPixels));
          layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
    } else {

        if (sh > sw) {
          layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels,  (int) (((videoHeight / (double)videoWidth) * (double)  metrics.widthPixels)));
        } else {
          layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels,  (int) (((videoHeight / (double)videoWidth) * (double)  metrics.widthPixels)));
          layoutParams.gravity = Gravity.CENTER;
        }
    }

      this.videoView.setLayoutParams(layoutParams);



      float vmax = Math.max(sw, sh);
      boolean is16x9 = false;
        // Compared exactly with 0.8f further down, so only sizes whose quotient rounds to 0.8f,
        // such as 1080 x 1350 or 864 x 1080, take the 4:5 cases.
        float videoRatio = (float) sw / sh;
        if (sh >= this.defaultHeight) {
            is16x9 = true;
        }
        if (sw >= this.defaultWidth) {
            is16x9 = true;
        }

      if (sw != sh) {
          // A frame at least 1080 wide but under 1080 tall matches no branch here. It keeps the
          // identity transform and the full-frame window.
          if (sw >= 1080) {
              if (sh >= 1080) {
                  if (sh > sw) {
                      // fit the width of a 4:5 frame to the screen
                      float facX = metrics.widthPixels / (sw / 0.8f);
                      videoMatrix.setScale(facX, facX);
                      float scaledHeight = sh * facX;
                      videoMatrix.postTranslate((metrics.widthPixels - (sw * facX)) / 2, (metrics.widthPixels - scaledHeight) / 2);
                      this.videoView.setTransform(videoMatrix);

                      // For 1080 x 1920 on a 1080 px screen, facX is 0.8 and the drawn height is
                      // 1536. The translate is (108, -228), giving an offset of 228 / 0.8 = 285
                      // and a 1080 x 1350 window, which is 4:5.
                      videoOffsetY = ((scaledHeight - (float) metrics.widthPixels) / 2) / facX;
                      videoOffsetX = 0;
                      videoScaledWidth = sw;
                      videoScaledHeight = sh - (Math.abs(videoOffsetY) * 2);
                      videoResizeFlag = true;

                      // a 4:5 video already matches the frame and needs no crop offsets
                      if (videoRatio == 0.8f) {
                          videoOffsetY = 0;
                          videoOffsetX = 0;
                          videoScaledWidth = sw;
                          videoScaledHeight = sh;
                          videoResizeFlag = false;
                      }
                  } else {
                      // A wide frame is scaled to the screen width and centred vertically. 1920 x
                      // 1080 gives facX 0.5625 and a shift of 236.25 px down, and the window stays
                      // the whole frame.
                      float facX = metrics.widthPixels / sw;
                      videoMatrix.setScale(facX, facX);
                      videoMatrix.postTranslate((metrics.widthPixels - (facX * sw)) / 2, (metrics.widthPixels - (facX * sh)) / 2);
                      this.videoView.setTransform(videoMatrix);

                      videoOffsetY = 0;
                      videoOffsetX = 0;
                      videoScaledWidth = sw;
                      videoScaledHeight = sh;
                  }
              }
          } else if (sh > sw) {
              // Tall frames narrower than 1080 draw at 0.8 scale; scaledHeight is the height when the
              // width fills the screen.
              float scaledHeight = sh / sw * metrics.widthPixels;
              int mh = getHeight();

              // At 0.8 scale the horizontal shift centres the narrower image: 0.1 of the screen
              // width, or 108 px on a 1080 px screen.
              videoMatrix.setScale(0.8f, 0.8f);

              // An exact 4:5 frame keeps the whole frame as its window and gets no vertical shift.
              if (videoRatio == 0.8f) {
                  videoMatrix.postTranslate((metrics.widthPixels - (metrics.widthPixels * 0.8f)) / 2, 0);
                  videoOffsetY = 0;
                  videoOffsetX = 0;
                  videoScaledWidth = sw;
                  videoScaledHeight = sh;
                  this.videoView.setTransform(videoMatrix);
              } else {
                  videoMatrix.postTranslate((metrics.widthPixels - (metrics.widthPixels * 0.8f)) / 2, (metrics.widthPixels - (scaledHeight * 0.8f)) / 2);
                  // windowHeight is the height of a 4:5 window: 720 x 1280 gives 900 and an offset of (1280
                  // - 900) / 2 = 190. It never exceeds the frame (720 x 800 keeps 800).
                  float windowHeight = Math.min(sw / 0.8f, sh);
                  videoOffsetY = (sh - windowHeight) / 2;
                  videoOffsetX = 0;

                  videoScaledWidth = sw;
                  videoScaledHeight = windowHeight;
                  videoResizeFlag = true;

                  this.videoView.setTransform(videoMatrix);
              }
          } else {
              // A wide frame under 1080 wide gets no transform and keeps the full-frame window.
              videoOffsetY = 0;
              videoOffsetX = 0;
              videoScaledWidth = sw;
              videoScaledHeight = sh;
          }
      } else if (sw >= 1080) {
          // Same square scaling as in adjustVideoLayout: 1440 x 1440 gives 0.75.
          float sc = 1080 / sw;
          videoMatrix.setScale(sc, sc);
          this.videoView.setTransform(videoMatrix);
      } else {
          // Square frames under 1080, including a 0 x 0 size, keep the identity transform and the
          // full frame.
          videoOffsetY = 0;
          videoOffsetX = 0;
          videoScaledWidth = sw;
          videoScaledHeight = sh;
          videoResizeFlag = false;
      }

      Matrix currentMatrix = this.videoView.getMatrix();

      float transX = getMatrixValue(currentMatrix, Matrix.MTRANS_X);
      float transY = getMatrixValue(currentMatrix, Matrix.MTRANS_Y);
      float matrixScaleX = getMatrixValue(currentMatrix, Matrix.MSCALE_X);
      float matrixScaleY = getMatrixValue(currentMatrix, Matrix.MSCALE_Y);
      videoMatrixTrans.reset();
      videoMatrixTrans = this.videoView.getMatrix();
      float viewWidth = this.videoView.getWidth();
      float viewHeight = this.videoView.getHeight();
      float scalesX = this.videoView.getScaleX();
      float scalesY = this.videoView.getScaleY();
      float pivotX = this.videoView.getPivotX();
      float pivotY = this.videoView.getPivotY();
  }

  public static abstract interface TouchListener
  {
    public abstract boolean onTouch(MotionEvent event);
  }
  public static abstract interface MatrixListener
  {
    public abstract void onMatrixChanged(Matrix matrix, int imageIndex);
  }

  public class GestureCallback
          implements PanZoomImageView.GestureListener
  {
    private GestureCallback()
    {
    }
  }

}
