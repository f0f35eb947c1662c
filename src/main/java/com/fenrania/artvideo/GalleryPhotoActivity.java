/*
 * Shows one image or MP4 at a time in a CropView, lists each loaded item in a four-column grid,
 * and passes the framed result to crop callbacks or background crop threads. Media arrives in one
 * of two ways: from intent extras after the first layout, or from the system picker once the
 * read-storage permission is granted. Both paths end in loadImage. For a JPEG, loadImage decodes,
 * orients and scales it and sets zoom limits; for an MP4, it sets a video path. Two handlers,
 * created on the thread that builds the activity, apply UI changes in order: one appends grid
 * items, the other reacts to grid clicks with string-tagged messages. The fields imagePath, bitmap
 * and selectedIndex are shared state read by the button listeners.
 */
package com.fenrania.artvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CropPreDrawListener;
import app.core.JpegSaveCallback;
import app.core.LocalizedActivity;
import app.core.PngResizeCallback;
import app.core.VideoCropLauncher;
import app.core.VideoCropRunner;
import app.gallery.adapter.MediaAdapter;
import app.gallery.model.LayerState;
import app.gallery.model.MatrixHolder;
import app.gallery.task.FFmpegTask;
import app.media.util.MediaUtils;

import com.fenrania.artvideo.view.CustomRecyclerView;

import cropper.PanZoomImageView;

import imagecrop.fenrania.com.CropView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryPhotoActivity extends LocalizedActivity implements MediaAdapter.OnItemClickListener, CropView.MatrixListener {

	static {
		Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Current working bitmap, set by loadImage after orientation and scaling and replaced by a
	 * rotated copy from the rotate button.
	 */
	public Bitmap bitmap;
	/**
	 * Grid position of the last clicked item, 0 before any click. The next buttons pass it to the
	 * crop callbacks and runners, and LayoutUpdateHandler uses it to index items.
	 */
	public Integer selectedIndex = 0;

	/**
	 * Chooses the snap button's next action; it starts true, so the first press calls
	 * adjustVideoLayout.
	 */
	public boolean snapToggle = true;
	public ImageView thumbnails[];
  	/**
  	 * Path of the media last given to loadImage. Its .jpg or .mp4 suffix decides how the next
  	 * buttons crop.
  	 */
  	public String imagePath;

	public FrameLayout listFrame;
	public FrameLayout topFrame;
 	/**
 	 * Set to this activity in onCreate. startBackgroundTask and loadImage read it, so both need
 	 * onCreate to have run.
 	 */
 	public Context context;

	public Integer selectedCount = 0;

	public CropView cropView;

	public Handler uiHandler;
	public Handler itemHandler;

	//recycleview variable
	public ArrayList<LayerState> items;
	/**
	 * Per-index crop records added by loadImage when autoAddSelection is set, with at most one
	 * holder per index.
	 */
	public ArrayList<MatrixHolder> selections;
	public MediaAdapter galleryAdapter;
	public CustomRecyclerView galleryView;
	/**
	 * busy and locked are both cleared by the "C" message in LayoutUpdateHandler.
	 */
	public boolean busy;
	public boolean animating;
	public boolean locked;
	/**
	 * Shared by both next buttons for debouncing, so a press on one also blocks the other for that
	 * button's window.
	 */
	public long lastClickTime = 0;

	/**
	 * Handlers built without a looper bind to the constructing thread's looper, so their messages
	 * run on that thread in the order they are sent.
	 */
	public GalleryPhotoActivity() {
		new ArrayList<>();
		uiHandler = new LayoutUpdateHandler();
		itemHandler = new GalleryItemHandler();
	}

	/**
	 * Runs an FFmpegTask with the activity's context field, which onCreate sets, so this is usable
	 * only after onCreate.
	 */
	public static void startBackgroundTask(GalleryPhotoActivity activity, final String[] cmd, final String outputDir, final String fileName,
                                           final int maxProgress, final int shareTarget, final int saveToGallery) {
		new FFmpegTask(activity.context, cmd, outputDir, fileName, maxProgress, shareTarget, saveToGallery).execute();
	}

	/**
	 * Lays the grid out in four columns with auto-measure, so the list is sized from its content
	 * rather than a fixed size.
	 */
	private void prepareRecyclerView() {
		galleryView.setNestedScrollingEnabled(false);
		galleryView.setHasFixedSize(false);

		RecyclerView.LayoutManager galleryLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
		((GridLayoutManager) galleryLayoutManager).setAutoMeasureEnabled(true);
		galleryView.setLayoutManager(galleryLayoutManager);
	}

	/**
	 * Appends the LayerState in msg.obj to the adapter's list and announces the insert at
	 * msg.arg1. loadImage sends the list size at send time as arg1, which is the index an appended
	 * item takes. onCreate makes the adapter share items, so onItemClick sees the same entry.
	 */
	public class GalleryItemHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			galleryAdapter.items.add((LayerState) msg.obj);
			galleryAdapter.notifyItemInserted(msg.arg1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 22
				&& grantResults.length == 1
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			final boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED;
			if (!granted) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						22);
			} else {
				// Display gallery
				final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, 21);
			}
		} else {
			Toast.makeText(this, "Gallery permission not granted", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the media at path in the crop view and appends a grid entry for it. A .jpg path
	 * (case-sensitive suffix) is decoded, EXIF-rotated and scaled against a 1080 px frame with
	 * zoom limits. A .mp4 path only gets a video path. Any other suffix gets just the grid entry.
	 * When uri is given, it is used to look up a readable file. With autoAddSelection, a
	 * MatrixHolder is added for autoAddIndex unless one with that index exists. It touches views,
	 * so it must run on the UI thread.
	 */
	public static void loadImage(GalleryPhotoActivity activity, Uri uri, String path, boolean autoAddSelection, int autoAddIndex) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		Log.i("TAG", "display width : "+displaymetrics.widthPixels+", height : "+displaymetrics.heightPixels+", densityDpi : "+displaymetrics.densityDpi);

		// Set before decoding, so a failed decode still leaves imagePath pointing at this media
		// for the next buttons.
		activity.imagePath = path;
		// the loaded media is listed in the grid, at the end of the list
		LayerState item = new LayerState();
		item.label = path;
		// The grid entry is added when itemHandler handles this message, not inside this call.
		activity.itemHandler.sendMessage(activity.itemHandler.obtainMessage(0, activity.galleryAdapter.items.size(), 0, item));

		//set type - image or video
		if (activity.imagePath.endsWith(".jpg")) {
			try {
				Log.i("PhotoActivity", "load image: " + activity.imagePath);
				String filePath = null;
				if (uri != null) {
					// Asks the provider for the DATA column, the file path behind the content URI.
					// A query with no cursor falls back to the URI's own path.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					try {
						Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);

						if (cursor != null) {
							int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							filePath = cursor.getString(columnIndex);
							cursor.close();
						} else {
							filePath = uri.getPath();
						}
					} catch (Exception e) {
						// the path is not readable from the provider, read the content through a descriptor
						filePath = "false";
					}

				}

				Bitmap decoded;
				// The "false" value marks a provider that gave no readable path.
				if (filePath.equals("false")) {
					Bitmap image = null;
					try {
						ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
						FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
						// This bitmap is decoded straight from the descriptor at full size,
						// without any inSampleSize.
						image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
						parcelFileDescriptor.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					File cacheDir = activity.context.getCacheDir();
					new File(cacheDir, File.separator + "studio_tmpfile.jpg").exists();

					// The copy gives ExifInterface, which is built from a path below, a real file
					// to read. FileOutputStream truncates, so each load overwrites the previous
					// copy under the same cache name.
					File dest = new File(cacheDir, File.separator + "studio_tmpfile.jpg");
					// The shared file's own bytes are copied, EXIF included.
					InputStream in = activity.getContentResolver().openInputStream(uri);
					FileOutputStream out = new FileOutputStream(dest);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.flush();
					out.close();
					filePath = activity.context.getCacheDir().getAbsolutePath() + File.separator + "studio_tmpfile.jpg";
					decoded = image;
				} else {
					// First decode with inJustDecodeBounds=true to check dimensions
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// With inJustDecodeBounds set, only outWidth and outHeight are filled and no
					// pixels are allocated.
					BitmapFactory.decodeFile(filePath, options);

					int imageHeight = options.outHeight;
					int imageWidth = options.outWidth;

					options.inJustDecodeBounds = false;
					options.inSampleSize = 1;
					// For a 4000x3000 photo the halves are 2000x1500. At inSampleSize 1 both
					// exceed 1080, so the size doubles to 2; 1500/2 = 750 is not above 1080, so
					// decoding uses 2 and gives 2000x1500. Images with neither side above 1080
					// decode at full size.
					if (imageHeight > 1080 || imageWidth > 1080) {
						int halfHeight = (imageHeight / 2);
						int halfWidth = (imageWidth / 2);

						// Calculate the largest inSampleSize value that is a power of 2 and keeps both
						// height and width larger than the requested height and width.
						while ((halfHeight / options.inSampleSize) > 1080
								&& (halfWidth / options.inSampleSize) > 1080) {
							options.inSampleSize *= 2;
						}
					}

					Log.i("PhotoActivity", "options.inSampleSize : " + imageWidth + " " + imageHeight + " " + options.inSampleSize);

					decoded = BitmapFactory.decodeFile(filePath, options);
				}

				ExifInterface exif = new ExifInterface(filePath);
				// A missing tag reads as normal. Only the three pure rotations map to degrees;
				// every other orientation value gets 0.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int rotationAmount = 0;

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotationAmount = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotationAmount = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotationAmount = 270;
				}

				Matrix matrix = new Matrix();
				matrix.postRotate(rotationAmount);
        Log.i("PhotoActivity", "bitmap: " + rotationAmount);
        // Unrotated images are copied into an ARGB_8888 mutable bitmap instead of using the
        // decoded one directly.
        if (rotationAmount != 0) {
					activity.bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
				} else {
					activity.bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
				}

				Log.i("PhotoActivity", "bitmap: " + activity.bitmap.getWidth() + " " + activity.bitmap.getHeight() + " "
						+ decoded.getWidth() + " " + decoded.getHeight());
			} catch (final Exception e) {
				Log.i("PhotoActivity", "load image: e " + e);
				return;
			}

			// The old bitmap is detached from the views before it is recycled, so no view draws a
			// recycled bitmap. retainBitmap skips the recycle.
			activity.cropView.setImageBitmap(null);
			PanZoomImageView cropImage = activity.cropView.cropImage;
			if (!cropImage.retainBitmap) {
				cropImage.setImageBitmap(null);
				Bitmap oldBitmap = cropImage.sourceBitmap;
				if (oldBitmap != null) {
					oldBitmap.recycle();
				}
			}

			int shortSide;

			// Both branches give the bitmap's width: a wider image takes the max, which is its
			// width, and any other takes the min, which is also its width. So the shortSide test
			// below compares the width with 1080.
			if ((activity.bitmap.getWidth()) > (activity.bitmap.getHeight())) {
				shortSide = Math.max((activity.bitmap.getWidth()), (activity.bitmap.getHeight()));
			} else {
				shortSide = Math.min((activity.bitmap.getWidth()), (activity.bitmap.getHeight()));
			}

			//only divide if the image is a certain size
			float scaleWidth = 0F;
			float scaleHeight;
			// scaleAmount maps the width to 1080. scaleWidth does the same but is set only when
			// the width is over 1080. scaleHeight divides by a further 0.8 when the width is over
			// 1080 or the image is portrait. For width 2160: scaleWidth = 2.0 and scaleHeight =
			// 2160 / 0.8 / 1080 = 2.5.
			float scaleAmount = activity.bitmap.getWidth() / (float) 1080;
			if (shortSide > 1080) {
				scaleHeight = activity.bitmap.getWidth() / 0.8f / (float) 1080;
				scaleWidth = activity.bitmap.getWidth() / (float) 1080;
			} else {
				if (activity.bitmap.getWidth() < activity.bitmap.getHeight()) {
					scaleHeight = activity.bitmap.getWidth() / 0.8f / (float) 1080;
				} else {
					scaleHeight = activity.bitmap.getWidth() / (float) 1080;
				}
			}
			// Max zoom is twice the view width over 1080, so 2.0 for a 1080 px view. Before the
			// view has a width, a CropPreDrawListener is registered on its view tree observer
			// instead.
			if (activity.cropView.getWidth() != 0) {
				activity.cropView.setMaxZoom((float) activity.cropView.getWidth()*2 / (float) 1080);
			} else {
				activity.cropView.getViewTreeObserver().addOnPreDrawListener(new CropPreDrawListener(activity));
			}

			float heightZoom = 1;

			// Dividing both sides by scaleWidth brings the width to 1080 and keeps the aspect
			// ratio, so 2160x1620 becomes 1080x810. The frame is then at most 1080x1350 and
			// shrinks to the bitmap on any side where the bitmap is smaller.
			if (activity.bitmap.getWidth() > 1080) {
				float scaledWidth = activity.bitmap.getWidth() / scaleWidth;
				float scaledHeight = activity.bitmap.getHeight() / scaleWidth;


				activity.bitmap = Bitmap.createScaledBitmap(activity.bitmap, (int) scaledWidth, (int) scaledHeight, true);
				float frameHeight = (float) 1350;
				float frameWidth = (float) 1080;
        if(activity.bitmap.getHeight() < 1350)
					frameHeight =  (float) activity.bitmap.getHeight();
				if(activity.bitmap.getWidth() < 1080)
					frameWidth =  (float) activity.bitmap.getWidth();
				// Min zoom fits the frame to the screen width. With a 1080 px screen and a
				// 1080x1440 bitmap, frameHeight caps at 1350, so heightZoom = 0.8 and widthZoom =
				// 1.0. Portrait uses heightZoom.
				heightZoom = (float) displaymetrics.widthPixels / frameHeight ;
				float widthZoom =  (float) displaymetrics.widthPixels / frameWidth ;

				if(activity.bitmap.getWidth() < activity.bitmap.getHeight())
					activity.cropView.setMinZoom(heightZoom);
				else
          activity.cropView.setMinZoom(widthZoom);
				Log.i("PhotoActivity", "load image: heightZoom " + heightZoom);

			} else {
				// Images taller than three widths are widened to 1080 px, while their height grows
				// by only 0.8 of that factor. 300x1200 becomes roughly 1080x3456, since 1200 /
				// (300 / 0.8 / 1080) = 3456. Other images keep their size.
				if(activity.bitmap.getHeight() > activity.bitmap.getWidth() * 3)
					activity.bitmap = Bitmap.createScaledBitmap(activity.bitmap, (int) (activity.bitmap.getWidth() / scaleAmount), (int) (activity.bitmap.getHeight()/scaleHeight), true);

				else
					activity.bitmap = Bitmap.createScaledBitmap(activity.bitmap, (int) (activity.bitmap.getWidth() ), (int) (activity.bitmap.getHeight()), true);
				float frameHeight = (float) 1350;
				float frameWidth = (float) 1080;
        if(activity.bitmap.getHeight() < 1350)
          frameHeight =  (float) activity.bitmap.getHeight();
				if(activity.bitmap.getWidth() < 1080)
          frameWidth =  (float) activity.bitmap.getWidth();
				// As in the wide branch, each zoom is the screen width over a frame side. A
				// 900x600 image on a 1080 px screen gets frameWidth 900 and a min zoom of 1080 /
				// 900 = 1.2.
				heightZoom = (float) displaymetrics.widthPixels / frameHeight ;
        float widthZoom =  (float) displaymetrics.widthPixels / frameWidth ;
        if(activity.bitmap.getWidth() <= activity.bitmap.getHeight() ) {
					// A portrait image narrower than its 4:5 frame zooms on width/0.8 instead. For
					// 800x1200 on a 1080 px screen, 800 / 0.8 = 1000 <= 1200, so heightZoom = 1080
					// / 1000 = 1.08.
					if (!(((float) activity.bitmap.getWidth() / (float) 0.8) > frameHeight)) {
						heightZoom = (float) displaymetrics.widthPixels / (frameWidth / 0.8f);
					}
        }
				else
					heightZoom = widthZoom;
				activity.cropView.setMinZoom(heightZoom);
			}

			float cropViewHeight = activity.bitmap.getHeight();

			// The fade-in starts before the bitmap is set, so the new image appears under the
			// running animation.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
			activity.cropView.startAnimation(myFadeInAnimation);


			activity.cropView.setImageBitmap(activity.bitmap);

			// The view's matrix after the bitmap is set is fed back as its bitmap-move matrix. It
			// is also the matrix stored for an auto-added selection below.
			Matrix matrix = activity.cropView.getMatrixInfo();

			float[] matrixValues = new float[9];
			matrix.getValues(matrixValues);

			activity.cropView.setMatrixBitmapMove(matrix);

			// The linear scan keeps one holder per index. A repeated autoAddIndex leaves the first
			// holder, with its matrix and label, unchanged.
			if (autoAddSelection) {
				boolean indexFound = false;
				for (int i = 0; i < activity.selections.size(); i++) {
					if (autoAddIndex == activity.selections.get(i).index) {
						indexFound = true;
						break;
					}
				}

				if (!indexFound) {
					MatrixHolder holder = new MatrixHolder();
					holder.index = autoAddIndex;
					holder.setMatrix(activity.cropView.getMatrixInfo());
					holder.label = activity.imagePath;
					activity.selections.add(holder);
				}
			}
		} else if (activity.imagePath.endsWith(".mp4") ) {
			if (autoAddSelection) {
				boolean indexFound = false;
				for (int i = 0; i < activity.selections.size(); i++) {
					if (autoAddIndex == activity.selections.get(i).index) {
						indexFound = true;
						break;
					}
				}

				if (!indexFound) {
					MatrixHolder holder = new MatrixHolder();
					holder.index = autoAddIndex;
					holder.setMatrix(activity.cropView.getMatrixInfo());
					holder.label = activity.imagePath;
					activity.selections.add(holder);
				}
			}

			Log.e("filePath---------- : ", path);

			activity.cropView.setVideoPath(path);

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_main_portrait);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main_portrait);

		context = this;

		cropView = (CropView)findViewById(R.id.imageview);
		// The touch and drag listeners here return false, so those events are not consumed by
		// them.
		cropView.setOnMyTouchListener(new CropView.TouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				return false;
			}
		});

		cropView.setDebug(true);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Point size = new Point();
		Display display = wm.getDefaultDisplay();
		display.getSize(size);


		topFrame = (FrameLayout)findViewById(R.id.top_frame);

		listFrame = (FrameLayout)findViewById(R.id.list_frame);

		thumbnails = new ImageView[30];
		items = new ArrayList<LayerState>();

		galleryView = (CustomRecyclerView) findViewById(R.id.gvImageList);

		prepareRecyclerView();

		selections = new ArrayList<MatrixHolder>();
		galleryAdapter = new MediaAdapter(getApplicationContext());
		// The adapter and the activity share one list instance, so entries appended through
		// galleryAdapter.items are what onItemClick and LayoutUpdateHandler read.
		galleryAdapter.items = items;
		galleryView.setAdapter(galleryAdapter);
		galleryView.setNestedScrollingEnabled(false);

		// Grid clicks reach onItemClick, and the crop view's matrix updates reach onMatrixChanged.
		galleryAdapter.itemClickListener = this;

		cropView.setOnMatrixListener(this);

		cropView.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View view, DragEvent dragEvent) {
				return false;
			}       });

		new Thread(new Runnable() {
			public void run() {
			}
		}).start();

		Spinner spinner = (Spinner)findViewById(R.id.gallerySpinner);
		spinner.setVisibility(View.GONE);

		ImageView rotateButton = (ImageView)findViewById(R.id.rotate_button);
		// Each press turns the working bitmap 90 degrees and shows the result. The press is
		// ignored until loadImage has produced a bitmap.
		rotateButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (bitmap == null) {
					Log.e("PhotoActivity", "bitmap is not loaded yet");
					return;
				}
				Bitmap rotated = MediaUtils.rotateBitmap(bitmap, 90F);
				bitmap = rotated;

				cropView.setImageBitmap(bitmap);
			}
		});

		ImageView snapButton = (ImageView)findViewById(R.id.snap_button);
		// Alternates between adjustVideoLayout and refreshCrop, starting with adjustVideoLayout.
		snapButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (snapToggle) {
					cropView.adjustVideoLayout();
				} else {
					cropView.refreshCrop();
				}
				snapToggle = !snapToggle;
			}
		});

		ImageButton btnBack= (ImageButton) findViewById(R.id.ibtnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		Button nextVideoButton = (Button)findViewById(R.id.next_video_button);

		nextVideoButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Log.d("Logs","next video button");
				// Debounce against the shared lastClickTime: after a next-button press at t = 0, a
				// press here at t = 1500 ms returns, since 1500 < 2000.
				if ( SystemClock.elapsedRealtime() - lastClickTime < 2000){
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();

				// selectedIndex is an Integer. Unboxing a null would throw. imagePath is null until
				// the delayed load has resolved a path.
				if (selectedIndex == null || imagePath == null) {
					return;
				}
				int index = selectedIndex;

				// JPEG crops go through cropAsync with a PngResizeCallback. MP4 crops run a
				// VideoCropLauncher on a new thread. Other suffixes do nothing.
				if (imagePath.endsWith(".jpg")) {	//is jpeg image
					cropView.cropAsync(new PngResizeCallback(GalleryPhotoActivity.this, index));
				}  else if (imagePath.endsWith(".mp4")) {	//is mp4 video
					Thread thread = new Thread(new VideoCropLauncher(GalleryPhotoActivity.this, index));
					thread.start();
				}
			}

		});

		Button nextButton = (Button)findViewById(R.id.next_button);

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Playback stops before the debounce check, so even an ignored press halts the
				// video.
				if (cropView != null) {
					cropView.stopVideo();
				}

				if ( SystemClock.elapsedRealtime() - lastClickTime < 1000){
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();

				if (selectedIndex == null || imagePath == null) {
					return;
				}
				int index = selectedIndex;

				// Same split as the next-video button, but with JpegSaveCallback and
				// VideoCropRunner.
				if (imagePath.endsWith(".jpg")) {	//is jpeg image
					cropView.cropAsync(new JpegSaveCallback(GalleryPhotoActivity.this, index));
				}  else if (imagePath.endsWith(".mp4")) {	//is mp4 video
					Thread thread = new Thread(new VideoCropRunner(GalleryPhotoActivity.this, index));
					thread.start();
				}
			}
		});

		FrameLayout cropFrame = cropView;

		// Runs once: the listener removes itself on its first call. It then reads the extras after
		// a 500 ms delay on a Handler made on the main thread, after the crop view has been laid
		// out.
		cropFrame.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						cropView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						cropView.getHeight();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								// Read the media passed in the intent extras
								Bundle extras = getIntent().getExtras();
								Uri importUri = null;
								String mediaPath = null;
								// The "images" string takes priority over EXTRA_STREAM. With no extras
								// the user picks from the gallery once the permission is granted.
								if (extras == null) {
									ActivityCompat.requestPermissions(GalleryPhotoActivity.this,
											new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);
									return;
								}
								// The "images" string serves both as the Uri and, unchanged, as
								// the path, so loadImage's suffix checks run on that string.
								String imagesExtra = extras.getString("images");

								if (imagesExtra != null) {
									importUri = Uri.parse(imagesExtra);
									Log.e("galleryPhoto",imagesExtra);
									mediaPath = imagesExtra;
								} else {

									importUri = (Uri)extras.get(Intent.EXTRA_STREAM);
									Log.i("PhotoActivity", "load image: " + extras.get(Intent.EXTRA_STREAM).toString());

									try {
										// An IOException leaves mediaPath null, and nothing is
										// loaded.
										mediaPath = MediaUtils.getFilePathOrCopy(context, importUri);
									} catch (IOException e) {
										e.printStackTrace();
									}
									Log.i("PhotoActivity", "load image: " + mediaPath);
								}

								if (mediaPath != null) {
									loadImage(GalleryPhotoActivity.this, importUri, mediaPath, false, 0);
								}
							}
						}, 500);
					}
				});
	}

	@Override
	public void onMatrixChanged(Matrix matrix, int index) {
	}

	// ----------------------------------------------------------------------------------- //
  public class LayoutUpdateHandler extends Handler {

		/**
		 * Dispatches on the string in msg.obj. "C" resets the top frame's margin, clears locked
		 * and busy, refreshes the selected grid item and scrolls to msg.arg1. "D" restores the
		 * selected item's saved matrix into the crop view. "E" walks selections only when
		 * selectedCount is positive.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("C")) {
				RelativeLayout.LayoutParams topFrameParams = (RelativeLayout.LayoutParams) topFrame.getLayoutParams();
				FrameLayout.LayoutParams galleryParams = (FrameLayout.LayoutParams) galleryView.getLayoutParams();

				// The margin is written only when it differs from 0, so repeated clicks do not
				// re-set the layout params.
				if (topFrameParams.topMargin != 0) {
					topFrameParams.topMargin = 0;
					topFrame.setLayoutParams(topFrameParams);
					topFrame.invalidate();
				}

				locked = false;
				busy = false;

				galleryAdapter.notifyItemChanged(selectedIndex);

				galleryView.getLayoutManager().scrollToPosition(msg.arg1);
			}
			if (msg.obj.equals("D")) {
				// Items without a stored matrix leave the crop view as it is.
				if (items.get(selectedIndex).matrix != null) {
					Matrix m = items.get(selectedIndex).matrix;
					cropView.setMatrixBitmapMove(m);
				}
			}
			if (msg.obj.equals("E")) {
				if (selectedCount > 0) {
					for (int i = 0; i < selections.size(); i++) {
						int index = selections.get(i).index;
						String uri = selections.get(i).label;
						Matrix m = selections.get(i).matrix;


					}
				}

			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			final int barHeight = topFrame.getMeasuredHeight();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 103) {
			finish();
    }
		// The picked media (request 21) is loaded; any other successful result closes this screen.
		if (resultCode == RESULT_OK && requestCode == 21) {
			try {
				// The picked URI is turned into a path and loaded without auto-selection. An
				// IOException skips the load.
				loadImage(this, data.getData(), MediaUtils.getFilePathOrCopy(this, data.getData()), false, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(resultCode == RESULT_OK){
			finish();
		}
  }

	@Override
	public void onPause() {
		super.onPause();
		if (cropView != null) {
      cropView.stopVideo();
		}
	}

	@Override
	public void onResume() {
		// Video is stopped on resume as well as on pause, so playback is halted both when the
		// screen is left and when it returns.
		super.onResume();
    if (cropView != null) {
      cropView.stopVideo();
    }
	}

	@Override
	public void onItemClick(View view, int position) {

		// Only selectedIndex changes here. The local imagePath hides the field, which keeps the
		// last loaded path for the next buttons.
		selectedIndex = position;

		String imagePath = items.get(position).label;
		boolean choice = items.get(position).visible;

		// "C" is sent before "D" on the same handler, so the grid refresh and scroll run before
		// the saved matrix is applied.
		Message msg = this.uiHandler.obtainMessage();
		msg.obj = "C";
		msg.arg1 = position;
		uiHandler.sendMessage(msg);

		Message matrixMessage = this.uiHandler.obtainMessage();
		matrixMessage.obj = "D";
		uiHandler.sendMessage(matrixMessage);
	}
}
