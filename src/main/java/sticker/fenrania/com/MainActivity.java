/*
 * Edits a base photo or video shown in centerView by stacking layers on it (ImageSticker for
 * images and GIFs, VideoSticker for clips, TextSticker for text) and then exports the result.
 * stickerViews is the shared, ordered list of layers: selection moves a layer to its end, the
 * layer list adapter and LayerFragment display it, and export walks it to build inputs and filters
 * in matching order. New media arrives through pickers and cutter activities chained by request
 * codes in onActivityResult, while the mask and text panels are tab pagers whose last tabs act as
 * buttons on currentSticker. A photo export snapshots the canvas, stamps a logo in the corner and
 * saves a JPEG. A video export builds an ffmpeg argument list and runs it in ExportTask, which
 * then opens sharing or adds the processed clip as a layer.
 */
package sticker.fenrania.com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.arthenica.mobileffmpeg.Config;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;

import app.media.util.MediaUtils;

import app.audio.player.MaskVideoView;
import app.dialog.progress.ProcessingDialog;
import app.editor.panel.AddMediaFragment;
import app.editor.panel.FontColorFragment;
import app.editor.panel.FontEffectFragment;
import app.editor.panel.FontListFragment;
import app.editor.panel.MediaCutFragment;
import app.editor.panel.LayerFragment;
import app.res.EditorFontListListener;
import app.res.EditorFontColorListener;
import app.res.EditorFontEffectListener;
import app.res.EditorCutVideoHost;
import app.res.EditorAddMediaListener;
import app.res.EditorMusicListener;
import app.res.EditorLayerListener;
import app.res.EditorShapeListener;
import app.res.ActivityTouchListener;
import app.res.EmptyDismissListener;
import app.res.DismissTouchListener;
import app.res.MainCancelHandler;
import app.res.MainCancelListener;
import app.res.MainDialogShowListener;
import app.res.MainDismissListener;
import app.res.MainShowListener;
import app.res.MediaEffectFragment;
import app.res.PlaceholderFragment;
import app.res.SoftKeyboardDismisser;
import app.res.TextInputSubmitClick;
import app.res.AnimIds;
import app.res.ArrayIds;
import app.res.DrawableIds;
import app.res.EditTextOkClickListener;
import app.res.EncodeFhdClickListener;
import app.res.EncodeHdClickListener;
import app.res.EncodeOriginalClickListener;
import app.res.EncodeProgressListener;
import app.res.EncodeSdClickListener;
import app.res.EncodeUhdClickListener;
import app.res.FontItem;
import app.res.StickerView;
import app.res.LayoutIds;
import app.res.LocaleAwareActivity;
import app.res.MaskAdapter;
import app.res.MaskItem;
import app.res.StickerAddRunnable;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.res.ToolbarActionHandler;
import app.res.ViewIds;
import app.res.ImageSticker;
import app.res.TextSticker;
import app.res.VideoSticker;
import app.editor.adapters.FontAdapter;
import app.editor.adapters.LayerAdapter;
import app.fonts.FontLoader;
import app.editor.panel.MaskSettingsFragment;
import app.editor.panel.MusicFragment;
import app.editor.panel.ShapeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends LocaleAwareActivity implements LayerAdapter.ItemClickListener {
    public RecyclerView listRecyclerView;
    public Dialog fontDialog;
    public Animation slideOutAnim;
    public Animation slideInAnim;
    public InterstitialAd mInterstitialAd;
    public PlaceholderFragment modifyFragment;
    public PlaceholderFragment alignFragment;
    public PlaceholderFragment closeFragment;
    public LinearLayout fontPanel;
    public TabLayout fontTabs;
    /**
     * Paging is switched off in onCreate, so the text panel changes page only through its tabs;
     * maskPager below is set up the same way.
     */
    public CustomViewPager fontPager;
    public FontPagerAdapter fontPagerAdapter;
    public AddMediaFragment addFragment;
    public FontColorFragment colorFragment;
    public FontListFragment fontListFragment;
    public TabLayout mainTabs;
    public ViewPager mainPager;
    public Dialog loadingDialog;
    public MainPagerAdapter mainPagerAdapter;
    /**
     * Layers in selection order, with the most recently selected layer last. The same list object
     * is handed to layerAdapter, and setStickerViews repoints the adapter to it. Export adds
     * ffmpeg inputs and filters in this order, so reordering it changes input indices.
     */
    public ArrayList<View> stickerViews;
    public AddMediaFragment addLayerFragment;
    public Context context;
    public FontEffectFragment fontEffectFragment;
    public MusicFragment musicFragment;
    public CenterView centerView;
    public LayerFragment layerFragment;
    public ImageView artLogo;
    public MediaEffectFragment mediaEffectFragment;
    public ImageView handIcon;
    public MediaCutFragment mediaCutFragment;
    public FrameLayout addBoxLayout;
    public LinearLayout maskPanel;
    public Button firstButton;
    public TabLayout maskTabs;
    public ImageButton backButton;
    public CustomViewPager maskPager;
    public RecyclerView fontDialogRecycler;
    public MaskPagerAdapter maskPagerAdapter;
    /**
     * Holds the same FontItem objects as fontArray, indexed like the fontlist array resource;
     * fontItemClickListener reads the name at the clicked position.
     */
    public List<FontItem> fonts;
    public MaskSettingsFragment artMaskFragment;
    public FontItem[] fontArray;
    public ShapeFragment shapeMaskFragment;
    public Button nextButton;
    public PlaceholderFragment makeMaskFragment;
    /**
     * Set to true each time the canvas touch listener runs with a layer list present.
     */
    public boolean hasPendingSave;
    public PlaceholderFragment searchMaskFragment;
    /**
     * Path of the base media. It is first read from the launching intent's "images" extra and
     * later replaced by a background picked through 10011 or 10012. Its ending (.jpg, .png or
     * .mp4) chooses between the photo and video paths in the picker, the save button and export.
     */
    public String mediaPath;
    /**
     * Parsed from mediaPath when the launching intent has extras; while it is null, the first
     * button hides its box and opens no picker.
     */
    public Uri mediaUri;
    public LayerAdapter layerAdapter;
    /**
     * The -filter_complex graph text, rebuilt on each export by passing the previous value into
     * each MediaUtils filter builder in turn; it is reset to an empty string before every build.
     */
    public String videoOutputTemp;
    public RecyclerView layerRecycler;
    public LinearLayout layerFrame;
    /**
     * Set to true by ExportTask when ffmpeg returns 0.
     */
    public boolean exportDone;
    public ImageButton hideLayerButton;
    public ImageButton showLayerButton;
    public FontAdapter fontDialogAdapter;
    /**
     * The selected layer, or null after a touch on the canvas. The mask results 1000, 1001, 300
     * and 301 cast it to the layer type that started the request.
     */
    public StickerView currentSticker = null;
    /**
     * Width of the last picked video, rotation-adjusted, and during export the output width chosen
     * from the quality; videoHeight is set alongside it in the export.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Argument list reused across exports; exportVideo empties it before adding a new command.
     */
    public ArrayList<String> ffmpegArgs = new ArrayList<>();
    /**
     * Names of the files in the assets "mask" folder, filled in onCreate and shown by MaskAdapter
     * in the bundled-mask grid.
     */
    public ArrayList<MaskItem> maskList;
    /**
     * An empty string means no audio was picked. Otherwise it holds a plain file path that
     * exportVideo reads for its duration and feeds to the amovie filter.
     */
    public String audioPath;
    /**
     * Zero makes each text layer a single-frame image input during export; any other value loops
     * the image and is passed to buildFadeOverlayFilter.
     */
    public int fontEffect;
    /**
     * When 1 and audioPath is set, the export length and start follow the audio file instead of
     * the video cut.
     */
    public int audioFlag;
    /**
     * Start of the cut in milliseconds, formatted for -ss. A looping audio export resets it to 0.
     */
    public long cutStartMs;
    public long cutEndMs;
    public long clipDuration;
    /**
     * Cut length in milliseconds; 0 means unset, and exportVideo then fills it with the full video
     * duration.
     */
    public long cutDurationMs;
    /**
     * True while a layer's mask is being edited with the hand icon; mask menu item 3 sets it and
     * item 4 or a canvas touch clears it.
     */
    public boolean maskEditMode;
    /**
     * Time of the last accepted save tap from SystemClock.elapsedRealtime, used to ignore taps
     * less than 1000 ms apart.
     */
    public long lastClickTime;
    public boolean handVisible;
    /**
     * Text alignment cycled 0, 1, 2 by the align tab and passed to TextSticker.setAlign; the text
     * dialogs and the video save path reset it to 0.
     */
    public int alignMode;
    public MainActivityStickerListener videoStickerListener;
    public app.res.StickerListener imageStickerListener;
    public View.OnTouchListener stickerTouchListener;
    public StickerLayerListener stickerSelectListener;
    /**
     * Icons for the tabs, with entry i set on tab i after setupWithViewPager. The mask array has
     * five entries for five pages and the text array six for six pages.
     */
    public final int[] maskTabIcons;
    public final int[] fontTabIcons;
    public final int[] mainTabIcons;
    /**
     * The main page shown before page 4 was chosen. Page 4 acts as a button and returns the pager
     * here.
     */
    public int lastMainPage;
    public FontAdapter.FontItemClickListener fontItemClickListener;

    /**
     * Only the false case touches the view. Passing true records the flag but does not make the
     * hand icon visible here.
     */
    public static void setHandVisible(MainActivity activity, boolean visible) {
        activity.handVisible = visible;
        if (!visible) {
            activity.handIcon.setVisibility(View.GONE);
        }
    }

    // Shares or saves the media: 0 opens ShareActivity, 1 the system chooser, 2 saves a copy in the cache.
    public final void createInstagramIntent(String type, String mediaPath, String mediaName, int swap_code) {
        // The send intent and its content URI are built for every swap code, but only swap code 1
        // launches it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(mediaPath, mediaName);
        // FileProvider.getUriForFile turns the file into a content URI under the given authority.
        // It throws IllegalArgumentException when the file lies outside the provider's configured
        // paths, so mediaPath must point inside them.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", media));

        if (swap_code == 0) {
            // Swap code 0 hands the directory and the file name separately to ShareActivity; no
            // URI is passed.
            Intent chooser = new Intent(context, ShareActivity.class);
            chooser.putExtra("mediaPath", mediaPath);
            chooser.putExtra("mediaName", mediaName);
            startActivity(chooser);
        } else if (swap_code == 1) {
            startActivity(Intent.createChooser(share, "Share to"));
        } else if (swap_code == 2) {
            // The timestamp has one-second resolution, so saved copies get distinct names only
            // when saves are at least a second apart.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date now = new Date();

            File repostfolder = new File(context.getCacheDir() + "/fenrania_repost/saved/");
            if (!repostfolder.exists()) {
                repostfolder.mkdirs();
            }

            String filefrom = context.getCacheDir() + "/fenrania_repost/" + mediaName;
            String fileto = context.getCacheDir() + "/fenrania_repost/saved/" + formatter.format(now) + "_" + mediaName;

            context.getCacheDir().getAbsolutePath();
            try {
                // The source is mediaPath and mediaName joined with no separator, so mediaPath
                // must end with "/"; every caller here passes a directory ending in "/".
                MediaUtils.copyStream(mediaPath + mediaName, fileto);
                Log.e("-->", " >= 14");
                // Asks the media scanner to index the new copy; the callback only logs the path
                // and URI.
                MediaScannerConnection.scanFile(context, new String[]{fileto}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("ExternalStorage", "Scanned " + path + ":");
                        Log.e("ExternalStorage", "-> uri=" + uri);
                    }
                });

                // The dialog cannot be cancelled, so the user must pick OK or Cancel, and both end
                // with the info dialog showing the saved path.
                AlertDialog.Builder replaceDialog = new AlertDialog.Builder(context);
                replaceDialog.setCancelable(false);
                replaceDialog.setTitle(getResources().getString(ResourceIds.file_replace));

                replaceDialog.setIcon(android.R.drawable.ic_dialog_alert);
                replaceDialog.setPositiveButton("OK", (dialog, which) -> {
                    try {
                        // OK copies the saved file over the activity's mediaPath field, not over
                        // the mediaPath parameter.
                        MediaUtils.copyStream(fileto, MainActivity.this.mediaPath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    showProgressDialog(MainActivity.this, fileto + " \n" + getResources().getString(ResourceIds.save_message));
                });

                replaceDialog.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                    showProgressDialog(MainActivity.this, fileto + " \n" + getResources().getString(ResourceIds.save_message));
                });

                replaceDialog.show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10007 is the photo cutter's result. Its "images" extra holds the cropped image path,
        // which becomes a new ImageSticker layer.
        if (requestCode == 10007 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                maskPanel.setVisibility(View.VISIBLE);

                String resultPath = extras.getString("images");

                final ImageSticker sticker = new ImageSticker(this);
                try {
                    sticker.path = resultPath;
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // The first decode reads only the size into outWidth and outHeight, without
                    // allocating pixels.
                    bmOptions.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(resultPath, bmOptions);

                    int imageHeight = bmOptions.outHeight;

                    int imageWidth = bmOptions.outWidth;

                    bmOptions = new BitmapFactory.Options();

                    int scale = 1;
                    if (imageHeight > 1080 || imageWidth > 1080) {
                        int halfHeight = imageHeight / 2;
                        int halfWidth = imageWidth / 2;

                        // Largest power-of-two sample size that keeps both halves above 1080.
                        while ((halfHeight / scale) > 1080 && (halfWidth / scale) > 1080) {
                            scale *= 2;
                        }
                    }
                    // Example: a 5000 x 4000 image gives halves 2500 and 2000. Scale 1 passes
                    // since both exceed 1080, so scale becomes 2. With 1250 and 1000 the test
                    // fails, so scale stays 2 and the decode yields 2500 x 2000.
                    bmOptions.inSampleSize = scale;

                    Bitmap realImage = BitmapFactory.decodeFile(resultPath, bmOptions);
                    int angle;
                    // The EXIF orientation tag becomes a rotation angle. An unreadable file gives
                    // angle 0, so the image is used unrotated.
                    try {
                        angle = sticker.orientationToDegrees(new ExifInterface(resultPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL));
                    } catch (IOException e) {
                        e.printStackTrace();
                        angle = 0;
                    }

                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);

                    Bitmap rotatedBitmap;
                    // A non-zero angle produces a rotated bitmap. Otherwise a mutable ARGB_8888
                    // copy is made, so the same later code handles both cases.
                    if (angle != 0) {
                        rotatedBitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), matrix, false);
                    } else {
                        rotatedBitmap = realImage.copy(Bitmap.Config.ARGB_8888, true);
                    }

                    rotatedBitmap.getWidth();
                    rotatedBitmap.getHeight();

                    realImage.getWidth();
                    realImage.getHeight();

                    // GIF paths keep the layer without a drawView. Other images are
                    // placed inside it with a 9dp margin on each side, half of 18dp.
                    if (!resultPath.endsWith(".gif")) {
                        int margin = StickerView.dpToPx(18.0F, sticker.getContext());
                        FrameLayout.LayoutParams drawParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        drawParams.gravity = Gravity.CENTER;
                        drawParams.setMargins((margin / 2), (margin / 2), (margin / 2), (margin / 2));
                        ViewGroup parentView = (ViewGroup) sticker.getMainView().getParent();
                        sticker.addView(sticker.drawView, 0, drawParams);
                        sticker.drawView.setBackgroundColor(0);
                        sticker.drawView.setBitmap(rotatedBitmap);
                    }
                    rotatedBitmap.recycle();
                } catch (Exception e) {
                    String message = "load image: e " + e;
                }
                // Same add sequence as for the other layer types. The layer is registered, added
                // to the canvas and the list, and made current. Then the layer list refreshes, the
                // other layers' controls are hidden and the help popup may show. The list add must
                // come before setLayerViews, or the new layer does not appear.
                sticker.setOperationListener(stickerSelectListener);
                centerView.addView(sticker);
                stickerViews.add(sticker);
                currentSticker = sticker;
                sticker.setControlImageViewHiddens(true);
                layerFragment.setLayerViews(stickerViews);
                setStickerViews(stickerViews);
                bringStickerToFront(currentSticker);
                showPopupIfNeeded();

                // The image listener is attached after the layer is on the canvas and has become
                // current.
                sticker.setListener(imageStickerListener);
            }
        }

        // 10006 forwards the chosen image to the photo cutter, found by class name, whose result
        // returns as 10007. An unknown class is only logged.
        if (requestCode == 10006 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String resultPath = extras.getString("images");

                try {
                    Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                    resultIntent.putExtra("images", resultPath);
                    startActivityForResult(resultIntent, 10007);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // 10005 is the video cutter's result. Unlike image layers, the new VideoSticker is added
        // with its controls shown, since false is passed to setControlImageViewHiddens.
        if (requestCode == 10005 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                maskPanel.setVisibility(View.VISIBLE);

                String resultPath = extras.getString("images");

                final VideoSticker sticker = new VideoSticker(this);
                sticker.loadVideo(resultPath, sticker);

                sticker.setOperationListener(stickerSelectListener);
                centerView.addView(sticker);
                stickerViews.add(sticker);
                currentSticker = sticker;
                sticker.setControlImageViewHiddens(false);
                layerFragment.setLayerViews(stickerViews);
                setStickerViews(stickerViews);
                bringStickerToFront(currentSticker);
                showPopupIfNeeded();

                sticker.setListener(videoStickerListener);
            }
        }

        // 10004 forwards the chosen video to the video cutter, whose result returns as 10005.
        if (requestCode == 10004 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String resultPath = extras.getString("images");

                try {
                    Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutVideoActivity"));
                    resultIntent.putExtra("images", resultPath);
                    startActivityForResult(resultIntent, 10005);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Used only by the 301 branch below, where it stays null if the picked mask file is
        // missing.
        Bitmap maskImage = null;

        // 1001 is the mask maker's result for an image layer. A missing result file sets a null
        // mask bitmap.
        if (requestCode == 1001 && data != null) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                String imageFilePath = extras.getString("result");
                // Assumes currentSticker is still the ImageSticker layer that opened the mask maker; the cast
                // fails for any other type.
                final ImageSticker sticker = (ImageSticker) currentSticker;

                sticker.getPath();
                sticker.setMaskBitmap(new File(imageFilePath).exists() ? BitmapFactory.decodeFile(imageFilePath) : null);
                sticker.getFakeCheck();
            }
        }

        // 1000 is the mask maker's result for a video layer. The path is passed as is, with no
        // bitmap decoded, and the cast assumes currentSticker is still that VideoSticker.
        if (requestCode == 1000 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String imageFilePath = extras.getString("result");
                final VideoSticker selectedLayer = (VideoSticker) currentSticker;
                selectedLayer.setMasking(imageFilePath);
            }
        }
        // Picked png mask for an ImageSticker layer: the mask is combined with the layer's own image through
        // applyMask, and the result is stored as the mask bitmap.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            // getFilePath turns the picker's content URI into a file path for the mask.
            String maskImgPath = MediaUtils.getFilePath(context, data.getData());
            final ImageSticker sticker = (ImageSticker) currentSticker;
            sticker.setMasking(maskImgPath);

            String layerPath = sticker.getPath();
            Bitmap layerBitmap = BitmapFactory.decodeFile(layerPath);
            File layerFile = new File(layerPath);

            // When the layer's file exists, the bitmap used for masking comes from the layer's own
            // loadBitmap rather than the plain decode above.
            if (layerFile.exists()) {
                layerBitmap = sticker.loadBitmap(layerPath);
            }
            File maskFile = new File(maskImgPath);
            if (maskFile.exists()) {
                maskImage = BitmapFactory.decodeFile(maskImgPath);
            }
            Bitmap result = sticker.applyMask(layerBitmap, maskImage);

            sticker.setMaskBitmap(result);

            layerBitmap.recycle();
            maskImage.recycle();
        }

        // VideoSticker layers take only the mask path; no bitmap is built here.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            String maskImgPath = MediaUtils.getFilePath(context, data.getData());

            final VideoSticker videoSticker = (VideoSticker) currentSticker;

            videoSticker.setMasking(maskImgPath);
        }

        // 200 is an audio pick. File.length returns 0 for an empty or missing file, so both are
        // deleted and reported by a toast, and audioPath keeps its previous value.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String pickedAudioPath = MediaUtils.getFilePath(context, data.getData());

            File f = new File(pickedAudioPath);
            if (f.length() <= 0) {
                f.delete();
                Toast.makeText(this, "audio file zero size" + pickedAudioPath, Toast.LENGTH_SHORT).show();
            } else {
                // The plain path, which exportVideo reads as a file and escapes for the amovie
                // filter.
                audioPath = pickedAudioPath;
            }
        }

        // 10012 is a background video from the cutter. mediaPath is replaced, so later saves and
        // exports use the new file, and the canvas plays it only if the file exists.
        if (requestCode == 10012 && data != null) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                mediaPath = extras.getString("images");

                File baseFile = new File(mediaPath);

                if (baseFile.exists()) {
                    centerView.setVideoPath(mediaPath);
                }
            }
        }
        // 10011 is a background image from the cutter. mediaPath is replaced and the decoded
        // bitmap is drawn on the canvas.
        if (requestCode == 10011 && data != null) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                mediaPath = extras.getString("images");

                File baseFile = new File(mediaPath);

                if (baseFile.exists()) {
                    Bitmap bMap = BitmapFactory.decodeFile(mediaPath);
                    centerView.setImageBitmap(bMap);
                    centerView.invalidate();
                }
            }
        }

        // 10010 comes from the add button. An .mp4 goes to the video cutter with bg "video" and
        // returns as 10012, and anything else goes to the photo cutter with bg "image" and returns
        // as 10011.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                String pickedPath = MediaUtils.getFilePath(context, data.getData());
                if (pickedPath.endsWith(".mp4")) {
                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(pickedPath);
                    Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
                    String videoRotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // A missing rotation tag counts as 0.
                    int rotationInt = videoRotation == null ? 0 : Integer.parseInt(videoRotation);
                    // Rotation 0 or 180 keeps the stored width, and any other rotation takes the
                    // stored height. Example: a 1920 x 1080 file tagged 90 gives videoWidth 1080.
                    videoWidth = (rotationInt == 0) ? Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) : (rotationInt == 180) ? Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) : Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    try {
                        Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutVideoActivity"));
                        resultIntent.putExtra("images", pickedPath);
                        resultIntent.putExtra("bg", "video");
                        startActivityForResult(resultIntent, 10012);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                        resultIntent.putExtra("images", pickedPath);
                        resultIntent.putExtra("bg", "image");
                        startActivityForResult(resultIntent, 10011);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Adds a layer from the first-button picker. A very wide .mp4 is downscaled first, and any
        // other .mp4 goes to the video cutter (10005). A .gif becomes an ImageSticker layer directly, and
        // anything else goes to the photo cutter (10007).
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                maskPanel.setVisibility(View.VISIBLE);

                MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                String pickedPath = MediaUtils.getFilePath(context, data.getData());
                Log.e("setImageGif", pickedPath);

                if (pickedPath.endsWith(".mp4")) {
                    File f = new File(pickedPath);
                    String filename = f.getName();
                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(pickedPath);
                    // The duration in milliseconds becomes the progress maximum of the downscale
                    // run.
                    int videoDuration = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    String videoRotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotationInt = videoRotation == null ? 0 : Integer.parseInt(videoRotation);
                    videoWidth = (rotationInt == 0) ? Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) : (rotationInt == 180) ? Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) : Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // Very wide videos are first scaled down to half their width.
                    if (videoWidth > 10800) {
                        String outputVideoPath = context.getCacheDir().getAbsolutePath() + "/out_vid_" + filename;
                        // scale=W/2:-1 halves the width and lets ffmpeg derive the height from the
                        // aspect ratio; the rotate metadata is set to 0 and output goes to the
                        // cache. Example: videoWidth 12000 gives scale=6000:-1.
                        String[] commandArray = {"-y", "-i", pickedPath, "-filter:v", "scale=" + videoWidth / 2 + ":-1", "-c:v", "libx264", "-c:a", "aac", "-metadata", "s:v:0 rotate=0", "-preset", "ultrafast", outputVideoPath};
                        // outputMode 1000 makes ExportTask post StickerAddRunnable on the main
                        // thread after a successful run, rather than opening sharing.
                        runFfmpeg(commandArray, context.getCacheDir().getAbsolutePath(), "/out_vid_" + filename, videoDuration, 1, 1000);
                    } else {
                        try {
                            Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutVideoActivity"));
                            resultIntent.putExtra("images", pickedPath);
                            startActivityForResult(resultIntent, 10005);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (pickedPath.endsWith(".gif")) {
                    // A GIF skips the cutter and loads straight into an ImageSticker, which then
                    // goes through the same add sequence as other layers.
                    final ImageSticker gifSticker = new ImageSticker(this);
                    gifSticker.loadImage(pickedPath, gifSticker);

                    gifSticker.setOperationListener(stickerSelectListener);
                    centerView.addView(gifSticker);
                    stickerViews.add(gifSticker);
                    currentSticker = gifSticker;
                    gifSticker.setControlImageViewHiddens(true);
                    layerFragment.setLayerViews(stickerViews);
                    setStickerViews(stickerViews);
                    bringStickerToFront(currentSticker);
                    showPopupIfNeeded();
                } else {
                    try {
                        Intent resultIntent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                        resultIntent.putExtra("images", pickedPath);
                        startActivityForResult(resultIntent, 10007);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_main);
        // Stored for the listeners and helpers, which use context rather than this.
        context = this;
        // Created before layerAdapter below, which is handed this same list object.
        stickerViews = new ArrayList<View>();

        centerView = (CenterView) findViewById(ViewIds.canvasView);
        // stickerTouchListener was built in the constructor, which runs before onCreate, so it is
        // not null here.
        centerView.setOnTouchListener(stickerTouchListener);

        artLogo = (ImageView) findViewById(ViewIds.artvideologo);
        handIcon = (ImageView) findViewById(ViewIds.ivhand);
        addBoxLayout = (FrameLayout) findViewById(ViewIds.frAddBox);

        firstButton = (Button) findViewById(ViewIds.btnFirst);
        // The picker depends on the base media: a .jpg base allows images only and an .mp4 base
        // offers video and images. Any other ending returns after the add box has already been
        // hidden.
        firstButton.setOnClickListener(view -> {
            addBoxLayout.setVisibility(View.GONE);
            Intent pickIntent = null;
            if (mediaUri != null) {

                if (mediaPath.endsWith(".jpg")) {
                    pickIntent = new Intent("android.intent.action.PICK");
                    pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*"});
                } else if (mediaPath.endsWith(".mp4")) {
                    pickIntent = new Intent("android.intent.action.PICK");
                    pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("*/*");
                    pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*, image/*"});
                } else {
                    return;
                }
                startActivityForResult(pickIntent, 100);
            }
        });

        showLayerButton = findViewById(ViewIds.ibtnLayerShow);

        // Toggles the layer list. Hiding plays slide_up with the down arrow, and showing plays
        // slide_down with the up arrow.
        showLayerButton.setOnClickListener(view -> {
            if (layerFrame.getVisibility() == View.VISIBLE) {
                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.slide_up);
                layerFrame.startAnimation(slideDown);
                layerFrame.setVisibility(View.GONE);
                showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_down_24px);

            } else {
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.slide_down);
                layerFrame.startAnimation(slideUp);
                layerFrame.setVisibility(View.VISIBLE);
                showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_up_24px);
            }
        });
        // The toggle lambdas read layerFrame when clicked, so assigning it after they are
        // registered still works, but it must be set before the visibility check below.
        layerFrame = findViewById(ViewIds.layerFrame);

        hideLayerButton = (ImageButton) findViewById(ViewIds.ivBtnLayerHide);
        // Same toggle as the show button, and it sets the show button's icon too, so both buttons
        // keep one arrow state.
        hideLayerButton.setOnClickListener(view -> {
            if (layerFrame.getVisibility() == View.VISIBLE) {
                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.slide_up);
                layerFrame.startAnimation(slideDown);
                layerFrame.setVisibility(View.GONE);
                showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_down_24px);

            } else {
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.slide_down);
                layerFrame.startAnimation(slideUp);
                layerFrame.setVisibility(View.VISIBLE);
                showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_up_24px);
            }
        });

        // Matches the arrow icon to the layer list's starting visibility from the layout.
        if (layerFrame.getVisibility() == View.VISIBLE) {
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.slide_down);
            layerFrame.startAnimation(slideDown);
            showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_up_24px);

        } else {
            showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_down_24px);
        }

        layerRecycler = findViewById(ViewIds.rvlayer);
        layerRecycler.setLayoutManager(new LinearLayoutManager(context));
        layerAdapter = new LayerAdapter(context, stickerViews);
        // This activity receives row clicks through onItemClick.
        layerAdapter.listener = this;
        layerRecycler.setAdapter(layerAdapter);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        slideInAnim = AnimationUtils.loadAnimation(this, AnimIds.translate_top);
        slideOutAnim = AnimationUtils.loadAnimation(this, AnimIds.translate_bottom);

        // A single listener with empty callbacks is shared by both slide animations.
        AnimationEndListener animationEndListener = new AnimationEndListener();
        slideInAnim.setAnimationListener(animationEndListener);
        slideOutAnim.setAnimationListener(animationEndListener);

        //======================setup mask fragment=======================
        maskPanel = (LinearLayout) findViewById(ViewIds.lrMaskFragment);
        maskTabs = (TabLayout) findViewById(ViewIds.tabsmask);
        maskPager = (CustomViewPager) findViewById(ViewIds.viewpagermask);
        // Swiping is disabled, so only a tab tap can select a page and trigger the button pages.
        maskPager.pagingEnabled = false;
        maskPagerAdapter = new MaskPagerAdapter(getSupportFragmentManager());
        artMaskFragment = new MaskSettingsFragment();
        artMaskFragment.listener = new ToolbarActionHandler(this);

        shapeMaskFragment = new ShapeFragment();
        shapeMaskFragment.listener = new EditorShapeListener(this);
        closeFragment = new PlaceholderFragment();
        makeMaskFragment = new PlaceholderFragment();
        searchMaskFragment = new PlaceholderFragment();

        // The page order fixes the indices the listener below acts on: 2 make mask, 3 pick a png,
        // 4 close.
        maskPagerAdapter.addPage(artMaskFragment, getString(ResourceIds.tab_art));
        maskPagerAdapter.addPage(shapeMaskFragment, getString(ResourceIds.tab_shape));
        maskPagerAdapter.addPage(makeMaskFragment, getString(ResourceIds.tab_make));
        maskPagerAdapter.addPage(searchMaskFragment, getString(ResourceIds.tab_search));
        maskPagerAdapter.addPage(closeFragment, getString(ResourceIds.tab_close));

        maskPager.setAdapter(maskPagerAdapter);
        // A limit of 5 keeps all five mask pages created while the panel is in use.
        maskPager.setOffscreenPageLimit(5);
        maskTabs.setupWithViewPager(maskPager);

        // Tabs exist only after setupWithViewPager has built them from the adapter, so icons are
        // set afterwards.
        maskTabs.getTabAt(0).setIcon(maskTabIcons[0]);
        maskTabs.getTabAt(1).setIcon(maskTabIcons[1]);
        maskTabs.getTabAt(2).setIcon(maskTabIcons[2]);
        maskTabs.getTabAt(3).setIcon(maskTabIcons[3]);
        maskTabs.getTabAt(4).setIcon(maskTabIcons[4]);

        // Pages 2-4 act as buttons: make mask, pick a png mask, close the panel.
        maskPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Make mask sends the current layer's file and on-screen rect to
                // Activity_MakeMask. VideoSticker results return as 1000 and ImageSticker results as 1001.
                if (i == 2) {
                    // Calling onPageSelected(0) runs no branch. setCurrentItem(0, false) jumps
                    // back to the first page without animation, so the tab acts as a button and
                    // the panel stays on page 0.
                    onPageSelected(0);
                    maskPager.setCurrentItem(0, false);
                    // Creates the cache folders so the mask maker has a place to write mask.png.
                    String dirPath = context.getCacheDir() + "/fenrania_repost/";
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                    File dirMask = new File(dirPathMask);
                    if (!dirMask.exists()) {
                        dirMask.mkdirs();
                    }
                    String maskSavePath = dirMask.getAbsolutePath() + File.separator + "mask.png";

                    if (currentSticker != null) {
                        // A current layer that is no longer in the list ends the handler.
                        int selectedPos = stickerViews.indexOf(currentSticker);
                        if (selectedPos == -1)
                            return;

                        try {
                            // Types are matched by simple class name, so a subclass of a layer
                            // type matches no branch and is ignored.
                            if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName()))) {
                                VideoSticker selectedLayer = (VideoSticker) stickerViews.get(selectedPos);
                                try {
                                    String videopath = selectedLayer.getVideopath();
                                    Intent maskIntent = new Intent(context, Class.forName("sticker.fenrania.com.Activity_MakeMask"));
                                    maskIntent.putExtra("images", videopath);
                                    maskIntent.putExtra("filepath", maskSavePath);

                                    // The array from getBitmapPositionInsideVideoView is sent with
                                    // entries 4 and 5 replaced by the layer view's width and
                                    // height.
                                    int[] rect = centerView.getBitmapPositionInsideVideoView();

                                    rect[4] = selectedLayer.getWidth();
                                    rect[5] = selectedLayer.getHeight();

                                    maskIntent.putExtra("rect", rect);
                                    startActivityForResult(maskIntent, 1000);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {

                                ImageSticker selectedLayer = (ImageSticker) stickerViews.get(selectedPos);
                                try {
                                    String path = selectedLayer.getPath();
                                    Intent maskIntent = new Intent(context, Class.forName("sticker.fenrania.com.Activity_MakeMask"));
                                    maskIntent.putExtra("images", path);
                                    maskIntent.putExtra("filepath", maskSavePath);
                                    int[] rect = centerView.getBitmapPositionInsideVideoView();
                                    rect[4] = selectedLayer.getWidth();
                                    rect[5] = selectedLayer.getHeight();
                                    maskIntent.putExtra("rect", rect);
                                    startActivityForResult(maskIntent, 1001);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Search offers png files only. Results come back as 300 for VideoSticker and 301 for ImageSticker and
                // are applied to currentSticker.
                if (i == 3) {
                    onPageSelected(0);
                    maskPager.setCurrentItem(0, false);

                    String dirPath = context.getCacheDir() + "/fenrania_repost/";
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                    File dirMask = new File(dirPathMask);
                    if (!dirMask.exists()) {
                        dirMask.mkdirs();
                    }
                    if (currentSticker != null) {
                        int selectedPos = stickerViews.indexOf(currentSticker);
                        if (selectedPos == -1)
                            return;

                        try {
                            if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName()))) {
                                VideoSticker selectedLayer = (VideoSticker) stickerViews.get(selectedPos);
                                Intent pickIntent = new Intent();
                                pickIntent.setType("image/png");
                                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(pickIntent, "Png Image"), 300);
                            } else if (stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {

                                ImageSticker selectedLayer = (ImageSticker) stickerViews.get(selectedPos);
                                Intent pickIntent = new Intent();
                                pickIntent.setType("image/png");
                                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(pickIntent, "Png Image"), 301);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Close hides the panel and, for a video or image layer, turns mask editing off
                // and hides the hand icon.
                if (i == 4) {
                    onPageSelected(0);
                    maskPager.setCurrentItem(0, false);
                    maskPanel.setVisibility(View.GONE);
                    if (currentSticker != null) {
                        int selectedPos = stickerViews.indexOf(currentSticker);
                        if (selectedPos == -1)
                            return;

                        try {
                            if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName()))) {
                                VideoSticker selectedLayer = (VideoSticker) stickerViews.get(selectedPos);
                                selectedLayer.setMaskFlag(false);
                                setHandVisible(MainActivity.this, false);
                            } else if (stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {

                                ImageSticker selectedLayer = (ImageSticker) stickerViews.get(selectedPos);
                                selectedLayer.setMaskFlag(false);
                                setHandVisible(MainActivity.this, false);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {
            }
        });
        //======================end setup mask fragment=======================

        //======================setup text fragment=======================
        fontPanel = (LinearLayout) findViewById(ViewIds.lrFontFragment);
        fontTabs = (TabLayout) findViewById(ViewIds.tabsfont);
        fontPager = (CustomViewPager) findViewById(ViewIds.viewpagerfont);
        fontPager.pagingEnabled = false;
        fontPagerAdapter = new FontPagerAdapter(getSupportFragmentManager());
        colorFragment = new FontColorFragment();
        colorFragment.listener = new EditorFontColorListener(this);
        fontListFragment = new FontListFragment();
        fontListFragment.listener = new EditorFontListListener(this);
        fontEffectFragment = new FontEffectFragment();
        fontEffectFragment.listener = new EditorFontEffectListener(this);
        // closeFragment now points at the text panel's close page; the mask pager keeps the
        // instance added to it earlier.
        closeFragment = new PlaceholderFragment();
        modifyFragment = new PlaceholderFragment();
        alignFragment = new PlaceholderFragment();

        // The page order fixes the indices the listener below acts on: 3 edit text, 4 align, 5
        // close.
        fontPagerAdapter.addPage(colorFragment, getString(ResourceIds.tab_color));
        fontPagerAdapter.addPage(fontListFragment, getString(ResourceIds.tab_fontlist));
        fontPagerAdapter.addPage(fontEffectFragment, getString(ResourceIds.tab_fonteffect));
        fontPagerAdapter.addPage(modifyFragment, getString(ResourceIds.tab_modify));
        fontPagerAdapter.addPage(alignFragment, getString(ResourceIds.tab_align));
        fontPagerAdapter.addPage(closeFragment, getString(ResourceIds.tab_close));

        fontPager.setAdapter(fontPagerAdapter);
        fontPager.setOffscreenPageLimit(5);
        fontTabs.setupWithViewPager(fontPager);

        fontTabs.getTabAt(0).setIcon(fontTabIcons[0]);
        fontTabs.getTabAt(1).setIcon(fontTabIcons[1]);
        fontTabs.getTabAt(2).setIcon(fontTabIcons[2]);
        fontTabs.getTabAt(3).setIcon(fontTabIcons[3]);
        fontTabs.getTabAt(4).setIcon(fontTabIcons[4]);
        fontTabs.getTabAt(5).setIcon(fontTabIcons[5]);

        // Pages 3-5 act as buttons: edit text, cycle alignment, close the panel.
        fontPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Edit calls setClick on the current layer only when it is a TextSticker.
                if (i == 3) {
                    onPageSelected(0);
                    fontPager.setCurrentItem(0, false);

                    if (currentSticker != null) {
                        int selectedPos = stickerViews.indexOf(currentSticker);
                        if (selectedPos == -1)
                            return;

                        try {
                            if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName()))) {
                                TextSticker textLayer = (TextSticker) stickerViews.get(selectedPos);
                                textLayer.setClick(textLayer);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (i == 4) {
                    onPageSelected(0);
                    fontPager.setCurrentItem(0, false);

                    // alignMode advances even when no text layer is selected. Example: 2 becomes
                    // 3, which wraps to 0.
                    alignMode++;
                    if (alignMode == 3) {
                        alignMode = 0;
                    }

                    if (currentSticker != null) {
                        int pos = stickerViews.indexOf(currentSticker);
                        if (pos == -1)
                            return;

                        try {
                            if ((stickerViews.get(pos).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName()))) {
                                TextSticker textLayer = (TextSticker) stickerViews.get(pos);
                                textLayer.setAlign(alignMode);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Close only hides the text panel and leaves currentSticker as it is.
                if (i == 5) {
                    onPageSelected(0);
                    fontPager.setCurrentItem(0, false);
                    fontPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {
            }
        });
        //======================end setup text fragment=======================

        //======================setup main fragment=======================
        mainTabs = (TabLayout) findViewById(ViewIds.tabs);
        mainPager = (ViewPager) findViewById(ViewIds.viewpager);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        addFragment = new AddMediaFragment();
        addFragment.listener = new EditorAddMediaListener(this);

        addLayerFragment = new AddMediaFragment();
        addLayerFragment.listener = new EditorAddMediaListener(this);

        musicFragment = new MusicFragment();
        musicFragment.listener = new EditorMusicListener(this);

        layerFragment = new LayerFragment();
        layerFragment.listener = new EditorLayerListener(this);

        mediaCutFragment = new MediaCutFragment();
        mediaCutFragment.listener = new EditorCutVideoHost(this);

        mediaEffectFragment = new MediaEffectFragment();

        // Five pages are added, and index 4, the media effect page, is treated as a button by the
        // listener below.
        mainPagerAdapter.addPage(addLayerFragment, getString(ResourceIds.tab_add));
        mainPagerAdapter.addPage(musicFragment, getString(ResourceIds.tab_music));
        mainPagerAdapter.addPage(layerFragment, getString(ResourceIds.tab_layer));
        mainPagerAdapter.addPage(mediaCutFragment, getString(ResourceIds.tab_mediacut));
        mainPagerAdapter.addPage(mediaEffectFragment, getString(ResourceIds.tab_mediaeffect));
        mainPager.setAdapter(mainPagerAdapter);
        // A limit of 6 covers all five pages, so none are destroyed when switching.
        mainPager.setOffscreenPageLimit(6);
        mainTabs.setupWithViewPager(mainPager);

        mainTabs.getTabAt(0).setIcon(mainTabIcons[0]);
        mainTabs.getTabAt(1).setIcon(mainTabIcons[1]);
        mainTabs.getTabAt(2).setIcon(mainTabIcons[2]);
        mainTabs.getTabAt(3).setIcon(mainTabIcons[3]);
        mainTabs.getTabAt(4).setIcon(mainTabIcons[4]);

        // Page 4 returns to the last page and opens the selected layer's editor.
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 4) {
                    // Going back to lastMainPage calls this listener again with that index, which
                    // only records it once more. Example: from page 2, choosing page 4 returns to
                    // 2.
                    mainPager.setCurrentItem(lastMainPage, true);
                    if (currentSticker != null) {
                        int selectedPos = stickerViews.indexOf(currentSticker);
                        if (selectedPos == -1)
                            return;

                        try {
                            StickerView sticker;
                            if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName()))) {
                                sticker = (VideoSticker) stickerViews.get(selectedPos);
                            } else if (stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                                sticker = (ImageSticker) stickerViews.get(selectedPos);
                            } else if ((stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName()))) {
                                sticker = (TextSticker) stickerViews.get(selectedPos);
                            } else {
                                return;
                            }
                            // setClick runs on the selected layer, whichever of the three types it
                            // is.
                            sticker.setClick(sticker);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    lastMainPage = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {
            }
        });

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        mainTabs.addOnTabSelectedListener(tabListener);
        //======================end setup main fragment=======================

        // Mask images bundled in the assets
        try {
            // list returns bare file names inside the assets "mask" folder, not full paths;
            // maskList was created in the constructor, so it is not null here.
            String[] mask = this.getApplicationContext().getAssets().list("mask");
            for (int i = 0; i < mask.length; i++) {
                maskList.add(new MaskItem(mask[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        backButton = (ImageButton) findViewById(ViewIds.ibtnBack);
        backButton.setOnClickListener(v -> finish());

        // Save and share button
        nextButton = (Button) findViewById(ViewIds.btnNext);
        nextButton.setOnClickListener(v -> {

            // Example: a second tap 600 ms after the first is ignored.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The layer list is hidden before the canvas is captured.
            layerFrame.setVisibility(View.GONE);
            showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_down_24px);
            if (mediaPath.endsWith(".jpgs") || mediaPath.endsWith(".png")) {
                createInstagramIntent("image/*", context.getCacheDir().getAbsolutePath() + "/", mediaPath.substring(mediaPath.lastIndexOf("/") + 1), 0);
            }
            // The photo path hides every layer's controls so handles are not captured. The else
            // branch casts any layer that is neither VideoSticker nor ImageSticker to TextSticker.
            if (mediaPath.endsWith(".jpg") || (mediaPath.endsWith(".png"))) {
                for (int i = 0; i < stickerViews.size(); i++) {
                    try {
                        if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        } else {
                            TextSticker sticker = (TextSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                centerView.setDrawingCacheEnabled(true);
                centerView.buildDrawingCache();
                centerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // The drawing cache holds the whole canvas view, including the areas around the
                // image.
                Bitmap drawingCache = centerView.getDrawingCache();

                String destPath = context.getCacheDir() + "/fenrania_repost/";
                File dir = new File(destPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Entries 0 to 3 are the image's left, top, width and height inside the canvas,
                // and the crop below keeps just that area.
                int[] drawingRect = centerView.getBitmapPositionInsideImageView();
                int left = drawingRect[0];
                int top = drawingRect[1];
                int drawingRectWidth = drawingRect[2];
                int drawingRectHeight = drawingRect[3];
                int intrinsicWidth = drawingRect[4];
                int intrinsicHeight = drawingRect[5];
                // Bitmap.createBitmap throws IllegalArgumentException if the rectangle reaches
                // outside the drawing cache.
                Bitmap mutableBitmap = Bitmap.createBitmap(drawingCache, left, top, drawingRectWidth, drawingRectHeight);

                int textImageHeight = dpToPx(130);
                int textImageWidth = dpToPx(65);

                Bitmap artlogo = BitmapFactory.decodeResource(getResources(), DrawableIds.artvideologo2_min);

                // createBitmap takes the width first, so the logo canvas is dpToPx(130) wide and
                // dpToPx(65) tall. Example: at density 3 that is 390 x 195 pixels.
                Bitmap artlogoResized = Bitmap.createBitmap(textImageHeight, textImageWidth, Bitmap.Config.ARGB_8888);
                Canvas logoCanvas = new Canvas(artlogoResized);
                RectF src = new RectF(0, 0, artlogo.getWidth(), artlogo.getHeight());
                RectF dst = new RectF(0, 0, textImageHeight, textImageWidth);
                Matrix scaleMatrix = new Matrix();
                // ScaleToFit.CENTER keeps the logo's aspect ratio and centres it in that box,
                // leaving transparent bands where the ratios differ.
                scaleMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                logoCanvas.drawBitmap(artlogo, scaleMatrix, new Paint());

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                Canvas canvas = new Canvas(mutableBitmap);
                canvas.drawBitmap(mutableBitmap, 0, 0, paint);

                // The logo goes into the bottom-right corner.
                Matrix placeMatrix = new Matrix();
                RectF logoRect = new RectF(0, 0, artlogoResized.getWidth(), artlogoResized.getHeight());
                placeMatrix.mapRect(logoRect);
                // Translating by the size differences puts the logo's bottom-right corner on the
                // image's. Example: a 1080 x 1080 crop and a 390 x 195 logo give an offset of 690,
                // 885.
                placeMatrix.postTranslate(drawingRectWidth - logoRect.width(), drawingRectHeight - logoRect.height());

                canvas.drawBitmap(artlogoResized, placeMatrix, paint);

                String savePath = context.getCacheDir() + "/fenrania_repost/" + "fenrania.jpg";

                File file = new File(savePath);
                if (!file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(new File(savePath));
                    // JPEG quality 100 is written over the same cache file name on each save.
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The drawing cache is switched off again once the snapshot is written.
                centerView.setDrawingCacheEnabled(false);
                // Swap code 0 hands the saved file to ShareActivity.
                createInstagramIntent("image/*", destPath, "fenrania.jpg", 0);
            } else if (mediaPath.endsWith(".mp4")) {
                // Clearing lastClickTime lets the save button respond at once after the quality
                // dialog closes.
                lastClickTime = 0;
                alignMode = 0;

                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View textEntryView = inflater.inflate(LayoutIds.activity_dialog_encode, null);
                final TextView titleTextView = (TextView) textEntryView.findViewById(ViewIds.tvTitle);
                final TextView infoTextView = (TextView) textEntryView.findViewById(ViewIds.tvInfo);
                final Button btnSizeOriginal = (Button) textEntryView.findViewById(ViewIds.btnoriginal);
                final Button btnSizeHD = (Button) textEntryView.findViewById(ViewIds.btnhd);
                final Button btnSizeFHD = (Button) textEntryView.findViewById(ViewIds.btnfhd);
                final Button btnSizeUHD = (Button) textEntryView.findViewById(ViewIds.btnuhd);
                final Button btnSizeSD = (Button) textEntryView.findViewById(ViewIds.btnsd);
                titleTextView.setText(getResources().getString(ResourceIds.Sticker_info));

                final Dialog dialog = new Dialog(context, StyleIds.full_screen_dialog);
                dialog.setTitle(getResources().getString(ResourceIds.Sticker_info));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(textEntryView);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawableResource(DrawableIds.background_dialog);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                dialog.setCanceledOnTouchOutside(false);

                // The root view of the dialog window receives ActivityTouchListener for its
                // touches.
                dialog.getWindow().getDecorView().getRootView().setOnTouchListener(new ActivityTouchListener(this));

                // Each quality button has its own listener object, given this activity and the
                // dialog.
                btnSizeOriginal.setOnClickListener(new EncodeOriginalClickListener(this, dialog));
                btnSizeHD.setOnClickListener(new EncodeHdClickListener(this, dialog));
                btnSizeFHD.setOnClickListener(new EncodeFhdClickListener(this, dialog));
                btnSizeUHD.setOnClickListener(new EncodeUhdClickListener(this, dialog));
                btnSizeSD.setOnClickListener(new EncodeSdClickListener(this, dialog));
                dialog.setOnCancelListener(new MainCancelHandler(this));

                dialog.setOnShowListener(new MainDialogShowListener(this));

                dialog.setOnDismissListener(new EmptyDismissListener(this));
                dialog.show();
            }
        });

        // Font names for the font list
        String[] fontList = getResources().getStringArray(ArrayIds.fontlist);

        fonts = new ArrayList<FontItem>();
        // fontArray and fonts hold the same FontItem objects, in the order of the fontlist
        // array.
        fontArray = new FontItem[fontList.length];

        fontDialogRecycler = (RecyclerView) findViewById(ViewIds.fontrecyclerView);
        // Each font name gets a FontItem stored in both fontArray and fonts at the same index.
        for (int i = 0; i < fontList.length; i++) {
            fontArray[i] = new FontItem();
            fontArray[i].name = fontList[i];

            fonts.add(fontArray[i]);
        }

        ((ImageButton) findViewById(ViewIds.ibtnAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button picks a new background, whose result returns as 10010.
                Intent pickIntent = new Intent("android.intent.action.PICK");
                pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("*/*");
                pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*, image/*"});
                startActivityForResult(pickIntent, 10010);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mediaPath = bundle.getString("images");
            mediaPath = mediaPath.replaceAll(" ", "\\ ");
            mediaUri = Uri.parse(mediaPath);
        }

        if (mediaUri != null) {

            File dataFile = new File(mediaPath);

            // A .jpg base is decoded into the canvas and an .mp4 base is played; any other ending
            // leaves the canvas unset, and a missing file leaves it empty.
            if (mediaPath.endsWith(".jpg")) {
                if (dataFile.exists()) {
                    Bitmap bMap = BitmapFactory.decodeFile(mediaPath);
                    centerView.setImageBitmap(bMap);
                }

            } else if (mediaPath.endsWith(".mp4")) {

                File baseFile = new File(mediaPath);
                if (baseFile.exists()) {
                    centerView.setVideoPath(mediaPath);
                }
            }
        }

        // Mode 0 is MODE_PRIVATE, the same file and mode as the editor below.
        SharedPreferences posts_prefs = context.getSharedPreferences("Preferences_posts", 0);
        boolean showAds_Full = false;
        try {
            showAds_Full = posts_prefs.getBoolean("PREF_ADFLAG", false);
        } catch (Exception e) {
        }
        int adCount = 0;

        // Counts openings while the ad flag is on. Values 1 to 19 are stored, and once 19 is
        // stored each later opening computes 20 and stores nothing. Ads load from the eleventh
        // opening on, and on every opening after that.
        if (showAds_Full) {
            try {
                adCount = posts_prefs.getInt("PREF_ADCOUNT", 0);
            } catch (Exception e) {
            }
            if (++adCount < 20) {
                SharedPreferences pref = context.getSharedPreferences(
                        "Preferences_posts", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("PREF_ADCOUNT", adCount);
                editor.apply();
            }

            if (adCount > 10) {
                // Ads are set up only when Google Play services reports SUCCESS.
                boolean isPlayServiceFound = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

                if (isPlayServiceFound) {

                    MobileAds.initialize(context, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });

                    mInterstitialAd = new InterstitialAd(context);
                    mInterstitialAd.setAdUnitId(getString(ResourceIds.full_ad_unit_id));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The interstitial is shown as soon as it loads, with no other
                            // trigger.
                            mInterstitialAd.show();
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (centerView != null) {
            if (centerView.videoView != null) {
                // Pauses the base video and passes code 1 to every video layer.
                centerView.videoView.pause();
            }
            setCanvasPlayMode(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (centerView != null) {
            if (centerView.videoView != null) {
                // onStart runs before onResume, so on return the base video gets start then resume
                // and video layers get code 0 then 2.
                centerView.videoView.resume();
            }
            setCanvasPlayMode(2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (centerView != null) {
            if (centerView.videoView != null) {
                centerView.videoView.start();
            }
            setCanvasPlayMode(0);
        }
    }

    /**
     * layer must be a TextSticker already in stickerViews; otherwise indexOf gives -1 and get(-1) throws.
     */
    public static void showTextDialog(MainActivity activity, StickerView layer) {
        activity.fontPanel.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = inflater.inflate(LayoutIds.activity_dialog_write, null);

        final TextView titleTextView = (TextView) textEntryView.findViewById(ViewIds.tvTitle);
        final TextView infoTextView = (TextView) textEntryView.findViewById(ViewIds.tvInfo);
        final EditText inputEt = (EditText) textEntryView.findViewById(ViewIds.etText);
        inputEt.requestFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard for the text field that just requested focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        final Button cancelButton = (Button) textEntryView.findViewById(ViewIds.btnCancel);
        final Button saveButton = (Button) textEntryView.findViewById(ViewIds.btnOk);

        titleTextView.setText(activity.getResources().getString(ResourceIds.Sticker_text));
        infoTextView.setText(activity.getResources().getString(ResourceIds.Sticker_text_help));

        final Dialog writeDialog = new Dialog(activity.context);
        writeDialog.setTitle(activity.getResources().getString(ResourceIds.Sticker_text));
        writeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // ADJUST_RESIZE lets the dialog shrink above the keyboard instead of being covered by it.
        writeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        writeDialog.setContentView(textEntryView);
        writeDialog.setCancelable(true);
        writeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        writeDialog.getWindow().setAttributes(lp);
        writeDialog.setCanceledOnTouchOutside(false);

        writeDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new ActivityTouchListener(activity));

        int pos = activity.stickerViews.indexOf(layer);
        // The field is prefilled with the layer's current text, and EditTextOkClickListener gets
        // this existing layer.
        TextSticker textSticker = (TextSticker) activity.stickerViews.get(pos);
        inputEt.setText(textSticker.getText());
        cancelButton.setOnClickListener(new SoftKeyboardDismisser(activity, imm, writeDialog));
        saveButton.setOnClickListener(new EditTextOkClickListener(activity, imm, inputEt, textSticker, writeDialog));
        writeDialog.setOnCancelListener(new MainCancelListener(activity));
        writeDialog.setOnShowListener(new MainShowListener(activity));
        writeDialog.setOnDismissListener(new MainDismissListener(activity));
        writeDialog.show();
    }

    public static void showProgressDialog(final MainActivity activity, String info) {

        // Builds a message-only dialog: the progress bar is hidden, so only info is shown.
        final View dialogView = LayoutInflater.from(activity.context).inflate(LayoutIds.activity_dialog, null);

        final TextView messageText = (TextView) dialogView.findViewById(ViewIds.textView_SNS);
        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(ViewIds.progressBar);
        messageText.setText(info);
        progressBar.setVisibility(View.INVISIBLE);

        // Each call replaces loadingDialog, so the field refers to the latest dialog only.
        activity.loadingDialog = new Dialog(activity.context, StyleIds.full_screen_dialog);
        activity.loadingDialog.setTitle("Title");
        activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.loadingDialog.setContentView(dialogView);
        activity.loadingDialog.setCancelable(true);

        WindowManager.LayoutParams lp = activity.loadingDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        activity.loadingDialog.getWindow().setAttributes(lp);
        // Unlike the other dialogs here, a tap outside dismisses this one.
        activity.loadingDialog.setCanceledOnTouchOutside(true);
        activity.loadingDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new DismissTouchListener(activity));
        activity.loadingDialog.setOnCancelListener(new MainCancelHandler(activity));
        activity.loadingDialog.setOnShowListener(new MainDialogShowListener(activity));
        activity.loadingDialog.setOnDismissListener(new EmptyDismissListener(activity));
        activity.loadingDialog.show();
    }

    /**
     * Asks for the text of textLayer, which need not be in stickerViews yet; alignMode restarts at 0.
     */
    public static void addSticker(final MainActivity activity, final TextSticker textLayer) {
        // Unlike showTextDialog, this does not look the layer up in stickerViews and does not show
        // fontPanel; TextInputSubmitClick receives textLayer directly.
        activity.alignMode = 0;

        LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = inflater.inflate(LayoutIds.activity_dialog_write, null);

        final TextView titleTextView = (TextView) textEntryView.findViewById(ViewIds.tvTitle);
        final TextView infoTextView = (TextView) textEntryView.findViewById(ViewIds.tvInfo);
        final EditText inputEt = (EditText) textEntryView.findViewById(ViewIds.etText);
        inputEt.requestFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        final Button cancelButton = (Button) textEntryView.findViewById(ViewIds.btnCancel);
        final Button saveButton = (Button) textEntryView.findViewById(ViewIds.btnOk);

        titleTextView.setText(activity.getResources().getString(ResourceIds.Sticker_text));
        infoTextView.setText(activity.getResources().getString(ResourceIds.Sticker_text_help));

        final Dialog dialog = new Dialog(activity.context);
        dialog.setTitle(activity.getResources().getString(ResourceIds.Sticker_text));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(textEntryView);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().getDecorView().getRootView().setOnTouchListener(new ActivityTouchListener(activity));
        cancelButton.setOnClickListener(new SoftKeyboardDismisser(activity, imm, dialog));
        // Cancel gets the keyboard manager and the dialog, and save gets them with the input field
        // and the new layer.
        saveButton.setOnClickListener(new TextInputSubmitClick(activity, imm, inputEt, textLayer, dialog));

        dialog.setOnCancelListener(new MainCancelListener(activity));
        dialog.setOnShowListener(new MainShowListener(activity));
        dialog.setOnDismissListener(new MainDismissListener(activity));
        dialog.show();
    }

    /**
     * Null is ignored. Otherwise the adapter is pointed at the list and redrawn, and the layer
     * list is raised above the canvas layers that were just added.
     */
    public void setStickerViews(ArrayList<View> stickerViews) {
        if (stickerViews != null) {
            this.stickerViews = stickerViews;
            layerAdapter.items = stickerViews;
            layerAdapter.notifyDataSetChanged();
            layerFrame.bringToFront();
        }
    }

    /**
     * Runs before onCreate, so the listeners and final icon arrays it sets exist when onCreate
     * wires views to them.
     */
    public MainActivity() {
        new ArrayList<>();
        maskList = new ArrayList<MaskItem>();
        audioPath = "";
        new ArrayList<>();
        fontEffect = 0;
        audioFlag = 0;
        cutStartMs = 0;
        clipDuration = 0;
        cutDurationMs = 0;
        maskEditMode = false;
        lastClickTime = 0;
        handVisible = false;
        alignMode = 0;
        videoStickerListener = new MainActivityStickerListener();
        // An anonymous StickerListener that overrides no methods, given to image layers.
        imageStickerListener = new app.res.StickerListener() {
        };
        // Touching the canvas deselects everything. All controls are hidden, mask editing ends, VideoSticker
        // players pause, both panels hide and nothing is current. Returning false leaves the touch
        // unconsumed, so centerView still handles it.
        stickerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stickerViews != null) {
                    hasPendingSave = true;
                    for (int i = 0; i < stickerViews.size(); i++) {
                        try {
                            if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                                VideoSticker selectedLayer = (VideoSticker) stickerViews.get(i);
                                selectedLayer.setControlItemsHiddens(true);
                                selectedLayer.setMaskFlag(false);
                                setHandVisible(MainActivity.this, false);
                                // Each video layer's player, when present, is paused, so touching
                                // the canvas stops all layer playback.
                                MaskVideoView.Player player = selectedLayer.drawView.player;
                                if (player != null) {
                                    player.pause();
                                }
                            } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                                ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                                sticker.setControlItemsHiddens(true);
                                sticker.setMaskFlag(false);
                                setHandVisible(MainActivity.this, false);
                            } else {
                                TextSticker sticker = (TextSticker) stickerViews.get(i);
                                sticker.setControlItemsHiddens(true);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    maskEditMode = false;
                    maskPanel.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                    currentSticker = null;
                }
                return false;
            }
        };
        stickerSelectListener = new StickerLayerListener() {
            @Override
            public void onLayerSelected(StickerView layer) {
                // Every layer's controls and panel are hidden first. Then only this layer's controls and
                // its panel, text or mask, are shown. Last, the layer moves to the end of stickerViews. If
                // the layer is not in the list, it becomes current and nothing else changes.
                layer.setControlItemsHidden(false);
                // If the previous current layer is no longer in stickerViews, the method returns
                // here with layer's controls shown but before it becomes current.
                if (currentSticker != null) {
                    int selectedPos = stickerViews.indexOf(currentSticker);
                    if (selectedPos == -1)
                        return;

                    try {
                        if (!stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName());
                        }
                        stickerViews.get(selectedPos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName());
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                currentSticker = layer;
                int pos = stickerViews.indexOf(layer);
                if (pos == -1)
                    return;

                // Any video or image layer in the list hides the mask panel, and any text layer
                // hides the text panel, so both close before the selected layer reopens its own.
                for (int i = 0; i < stickerViews.size(); i++) {
                    try {
                        if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            maskPanel.setVisibility(View.GONE);
                            VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            maskPanel.setVisibility(View.GONE);
                            ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            fontPanel.setVisibility(View.GONE);
                            TextSticker sticker = (TextSticker) stickerViews.get(i);
                            sticker.setControlItemsHiddens(true);
                        }
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                for (int i = 0; i < stickerViews.size(); i++) {

                    if (i == pos) {
                        try {
                            if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                fontPanel.setVisibility(View.VISIBLE);
                                TextSticker sticker = (TextSticker) stickerViews.get(i);
                                sticker.setControlItemsHiddens(false);
                                int color = sticker.getColor();
                                // Walks the colour palette until the sticker's colour is found; the position is not used.
                                for (int j = 0; j < 1793; j++) {
                                    int red;
                                    int green;
                                    int blue;
                                    // Example of the walk: j = 300 falls in the second band,
                                    // giving red 0, green 44 and blue 212.
                                    if (j < 256) {
                                        red = 0;
                                        green = 0;
                                        blue = j;
                                    } else if (j < 512) {
                                        green = j % 256;
                                        blue = 256 - j % 256;
                                        red = 0;
                                    } else if (j < 768) {
                                        blue = j % 256;
                                        red = 0;
                                        green = 255;
                                    } else if (j < 1024) {
                                        red = j % 256;
                                        green = 256 - j % 256;
                                        blue = 256 - j % 256;
                                    } else if (j < 1280) {
                                        blue = j % 256;
                                        green = 0;
                                        red = 255;
                                    } else if (j >= 1536) {
                                        if (j < 1792) {
                                            blue = j % 256;
                                            red = 255;
                                        } else {
                                            blue = 0;
                                            red = 0;
                                        }
                                        green = red;
                                    } else {
                                        green = j % 256;
                                        blue = 256 - j % 256;
                                        red = 255;
                                    }
                                    if (Color.argb(255, red, green, blue) == color)
                                        break;
                                }
                                // Setting the alpha to its own value reapplies the stored opacity
                                // to the layer.
                                sticker.setAlpha(sticker.getAlpha());
                            }
                        } catch (ClassNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        try {
                            if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {

                                ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                                sticker.setControlItemsHiddens(false);
                                sticker.setAlpha(sticker.getAlpha());
                                maskPanel.setVisibility(View.VISIBLE);
                                // The eraser is unchecked and the hand icon hidden each time an
                                // image or video layer is selected.
                                artMaskFragment.setEraserChecked(false);

                                setHandVisible(MainActivity.this, false);
                            }
                        } catch (ClassNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        try {
                            if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {

                                VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                                sticker.setControlItemsHiddens(false);
                                sticker.setAlpha(sticker.getAlpha());
                                maskPanel.setVisibility(View.VISIBLE);
                                artMaskFragment.setEraserChecked(false);

                                setHandVisible(MainActivity.this, false);
                            }
                        } catch (ClassNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Moving the layer to the end keeps the most recently selected layer last in the list, the
                // same place onItemClick uses.
                stickerViews.remove(pos);
                stickerViews.add(layer);

                layerFragment.setLayerViews(stickerViews);
                setStickerViews(stickerViews);
            }

            @Override
            public void onLayerEdit(StickerView layer) {

                // Text layers open the text dialog. VideoSticker and ImageSticker open a five-item mask menu: 0
                // bundled masks, 1 make, 2 pick a png, 3 start mask editing, 4 stop it. Other
                // types return without a dialog.
                int pos = stickerViews.indexOf(layer);
                try {
                    if (stickerViews.get(pos).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {

                        fontPanel.setVisibility(View.VISIBLE);
                        showTextDialog(MainActivity.this, layer);
                    } else {
                        AlertDialog.Builder imageBuilder;
                        if (stickerViews.get(pos).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {

                            maskPanel.setVisibility(View.VISIBLE);
                            VideoSticker selectedLayer = (VideoSticker) layer;

                            imageBuilder = new AlertDialog.Builder(context);
                            imageBuilder.setTitle(getResources().getString(ResourceIds.select_video_mask));
                            ArrayAdapter<String> imageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Default));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Make));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Search));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Modify));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Move));
                            imageBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                            // The picked index selects the action, and the menu dialog is
                            // dismissed after any choice.
                            DialogInterface.OnClickListener imageClickListener = (dialog, which) -> {
                                if (which == 0) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    GridView gridView = new GridView(context);
                                    gridView.setAdapter(new MaskAdapter(context, maskList));
                                    gridView.setNumColumns(4);
                                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

                                    builder.setView(gridView);
                                    builder.setTitle(getResources().getString(ResourceIds.select_masking_image));
                                    AlertDialog maskDialog = builder.show();

                                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                                        MaskItem mask = maskList.get(position);
                                        // A video layer gets a cache path named after the asset;
                                        // this branch does not copy the asset into the cache.
                                        selectedLayer.setMasking(context.getCacheDir().getAbsolutePath() + "/" + mask.name);
                                        maskDialog.dismiss();
                                    });
                                } else if (which == 1) {
                                    String dirPath = context.getCacheDir() + "/fenrania_repost/";
                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                                    File dirMask = new File(dirPathMask);
                                    if (!dirMask.exists()) {
                                        dirMask.mkdirs();
                                    }

                                    String maskSavePath = dirMask.getAbsolutePath() + File.separator + "mask.png";

                                    try {
                                        String videopath = selectedLayer.getVideopath();
                                        Intent maskIntent = new Intent(context, Class.forName("sticker.fenrania.com.Activity_MakeMask"));
                                        maskIntent.putExtra("images", videopath);
                                        maskIntent.putExtra("filepath", maskSavePath);

                                        int[] rect = centerView.getBitmapPositionInsideVideoView();

                                        rect[4] = selectedLayer.getWidth();
                                        rect[5] = selectedLayer.getHeight();

                                        maskIntent.putExtra("rect", rect);
                                        startActivityForResult(maskIntent, 1000);
                                    } catch (ClassNotFoundException ex) {
                                        ex.printStackTrace();
                                    }

                                } else if (which == 2) {
                                    String dirPath = context.getCacheDir() + "/fenrania_repost/";

                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                                    File dirMask = new File(dirPathMask);
                                    if (!dirMask.exists()) {
                                        dirMask.mkdirs();
                                    }
                                    // currentSticker is set so that the 300 result is applied to
                                    // this layer.
                                    currentSticker = layer;
                                    Intent maskIntent = new Intent();
                                    maskIntent.setType("image/png");
                                    maskIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(maskIntent, "Png Image"), 300);

                                } else if (which == 3) {
                                    // Item 3 turns mask editing on and shows the hand icon; item 4
                                    // turns both off and hides the panel.
                                    maskEditMode = true;
                                    selectedLayer.setMaskFlag(true);
                                    setHandVisible(MainActivity.this, true);
                                    maskPanel.setVisibility(View.VISIBLE);
                                } else if (which == 4) {
                                    maskEditMode = false;
                                    selectedLayer.setMaskFlag(false);
                                    setHandVisible(MainActivity.this, false);
                                    maskPanel.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            };
                            imageBuilder.setAdapter(imageAdapter, imageClickListener);
                        } else {
                            // Layer types other than VideoSticker and ImageSticker return here
                            // without a dialog.
                            if (!stickerViews.get(pos).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                                return;
                            }

                            maskPanel.setVisibility(View.VISIBLE);
                            ImageSticker selectedLayer = (ImageSticker) layer;

                            imageBuilder = new AlertDialog.Builder(context);
                            imageBuilder.setTitle(getResources().getString(ResourceIds.select_video_mask));
                            ArrayAdapter<String> imageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Default));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Make));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Search));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Modify));
                            imageAdapter.add(getResources().getString(ResourceIds.mask_Move));
                            imageBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                            DialogInterface.OnClickListener imageClickListener = (dialog, which) -> {
                                if (which == 0) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    GridView gridView = new GridView(context);
                                    gridView.setAdapter(new MaskAdapter(context, maskList));
                                    gridView.setNumColumns(4);
                                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

                                    builder.setView(gridView);
                                    builder.setTitle(getResources().getString(ResourceIds.select_masking_image));
                                    AlertDialog maskDialog = builder.show();

                                    gridView.setOnItemClickListener((parent, view, position, id) -> {

                                        MaskItem mask = maskList.get(position);
                                        // An image layer gets the bare asset name. The asset is
                                        // then copied into the cache at quality 100 and combined
                                        // with the layer's own image.
                                        selectedLayer.setMasking(mask.name);
                                        String sourceFilePathImage = mask.name;
                                        String sourceMaskFilePathImage = context.getCacheDir().getAbsolutePath() + "/" + sourceFilePathImage;

                                        // Copy the bundled mask from the assets into the cache.
                                        String path = "mask/" + sourceFilePathImage;
                                        AssetManager am = getResources().getAssets();

                                        try {
                                            MediaUtils.saveBitmap(BitmapFactory.decodeStream(am.open(path)), new File(sourceMaskFilePathImage), 100);
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                        }
                                        String layerPath = selectedLayer.getPath();
                                        Bitmap maskImage = null;
                                        Bitmap layerBitmap;
                                        if (new File(layerPath).exists()) {
                                            layerBitmap = selectedLayer.loadBitmap(layerPath);
                                        } else {
                                            layerBitmap = null;
                                        }

                                        if (new File(sourceMaskFilePathImage).exists()) {
                                            maskImage = BitmapFactory.decodeFile(sourceMaskFilePathImage);
                                        }
                                        // applyMask combines the layer bitmap with the mask, and
                                        // the result becomes the layer's mask bitmap.
                                        Bitmap result = selectedLayer.applyMask(layerBitmap, maskImage);

                                        selectedLayer.setMaskBitmap(result);
                                        layerBitmap.recycle();
                                        maskImage.recycle();
                                        maskDialog.dismiss();
                                    });
                                } else if (which == 1) {
                                    String dirPath = context.getCacheDir() + "/fenrania_repost/";

                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                                    File dirMask = new File(dirPathMask);
                                    if (!dirMask.exists()) {
                                        dirMask.mkdirs();
                                    }

                                    String maskSavePath = dirMask.getAbsolutePath() + File.separator + "mask.png";
                                    try {
                                        String path = selectedLayer.getPath();
                                        Intent maskIntent = new Intent(context, Class.forName("sticker.fenrania.com.Activity_MakeMask"));
                                        maskIntent.putExtra("images", path);
                                        maskIntent.putExtra("filepath", maskSavePath);

                                        int[] rect = centerView.getBitmapPositionInsideVideoView();

                                        rect[4] = selectedLayer.getWidth();
                                        rect[5] = selectedLayer.getHeight();

                                        maskIntent.putExtra("rect", rect);
                                        startActivityForResult(maskIntent, 1001);
                                    } catch (ClassNotFoundException ex) {
                                        ex.printStackTrace();
                                    }

                                } else if (which == 2) {
                                    String dirPath = context.getCacheDir() + "/fenrania_repost/";
                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String dirPathMask = context.getCacheDir() + "/fenrania_repost/Mask/";
                                    File dirMask = new File(dirPathMask);
                                    if (!dirMask.exists()) {
                                        dirMask.mkdirs();
                                    }
                                    // currentSticker is set so that the 301 result is applied to
                                    // this layer.
                                    currentSticker = layer;
                                    Intent maskIntent = new Intent();
                                    maskIntent.setType("image/png");
                                    maskIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(maskIntent, "Png Image"), 301);

                                } else if (which == 3) {
                                    maskEditMode = true;
                                    selectedLayer.setMaskFlag(true);
                                    setHandVisible(MainActivity.this, true);
                                    maskPanel.setVisibility(View.VISIBLE);
                                } else if (which == 4) {
                                    maskEditMode = false;
                                    selectedLayer.setMaskFlag(false);
                                    setHandVisible(MainActivity.this, false);
                                    maskPanel.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            };
                            imageBuilder.setAdapter(imageAdapter, imageClickListener);
                        }
                        // Shows whichever menu was built, the video one or the image one.
                        imageBuilder.show();
                    }

                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        };
        maskTabIcons = new int[]{
                DrawableIds.baseline_blur_circular_24,
                DrawableIds.baseline_filter_frames_24,
                DrawableIds.baseline_filter_tilt_shift_24,
                DrawableIds.baseline_search_24,
                DrawableIds.baseline_close_24
        };
        fontTabIcons = new int[]{
                DrawableIds.baseline_color_lens_24,
                DrawableIds.baseline_font_download_24,
                DrawableIds.baseline_brightness_auto_24,
                DrawableIds.baseline_create_24,
                DrawableIds.baseline_format_align_center_24,
                DrawableIds.baseline_close_24
        };
        mainTabIcons = new int[]{
                DrawableIds.baseline_add_circle_outline_24,
                DrawableIds.baseline_music_video_24,
                DrawableIds.baseline_layers_24,
                DrawableIds.baseline_movie_filter_24,
                DrawableIds.baseline_settings_24,
                DrawableIds.baseline_close_24
        };
        lastMainPage = 0;
        // Applies the picked font only when the current layer is a TextSticker. fontDialog is dismissed in
        // every case, so it must exist before a font is clicked.
        fontItemClickListener = new FontAdapter.FontItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A layer that is no longer in the list, or is not a TextSticker, gets no font,
                // but the dialog is still dismissed.
                if (currentSticker != null) {
                    int pos = stickerViews.indexOf(currentSticker);
                    if (pos != -1) {
                        try {
                            if (stickerViews.get(pos).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                TextSticker textSticker = (TextSticker) stickerViews.get(pos);
                                // position indexes fonts, so it must come from an adapter over the
                                // same font list.
                                String fontName = fonts.get(position).name;
                                new FontLoader(context).loadFont(textSticker, fontName);
                            }
                        } catch (ClassNotFoundException ex) {
                            ex.printStackTrace();
                            fontDialog.dismiss();
                        }
                    }
                }
                fontDialog.dismiss();
            }
        };
    }

    public static void startExport(MainActivity activity, String quality) {
        // Passes the quality string straight to exportVideo, which knows "original", "hd", "fhd",
        // "uhd" and "sd"; any other value keeps the source size.
        activity.exportVideo(quality);
    }

    public static int dpToPxStatic(int dp) {
        // Uses the system display density and truncates. Example: 10 dp at density 2.625 gives 26
        // pixels.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Passes mode to every VideoSticker layer and leaves the other types alone. Codes: 0 in onStart, 1 in
     * onPause and exportVideo, 2 in onResume, 3 in onStop.
     */
    public final void setCanvasPlayMode(int mode) {
        for (int i = 0; i < stickerViews.size(); i++) {
            try {
                if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                    VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                    sticker.setCanvasPlay(mode);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position indexes stickerViews directly, since the adapter shows this same list. All controls
     * are hidden, then the clicked layer is raised in its parent, refreshed, shown, made current
     * and moved to the end. Example: position 0 of [A, B, C] gives [B, C, A]. An out-of-range
     * position selects nothing, but both lists are still refreshed.
     */
    @Override
    public void onItemClick(View view, int position) {

        for (int i = 0; i < stickerViews.size(); i++) {
            try {
                if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                    VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                    sticker.setControlItemsHiddens(true);
                } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                    ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                    sticker.setControlItemsHiddens(true);
                } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                    TextSticker sticker = (TextSticker) stickerViews.get(i);
                    sticker.setControlItemsHiddens(true);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < stickerViews.size(); i++) {
            if (i != position) {
                continue;
            }
            try {

                if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                    VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                    sticker.bringToFront();
                    sticker.refresh();
                    sticker.setControlItemsHiddens(false);
                    currentSticker = sticker;
                    stickerViews.remove(i);
                    stickerViews.add(sticker);
                } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                    ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                    Log.i("MainActivity", "load image: " + " sticker.fenrania.com.StickerImageView + ");

                    sticker.bringToFront();
                    sticker.refresh();
                    sticker.setControlItemsHiddens(false);
                    currentSticker = sticker;
                    stickerViews.remove(i);
                    stickerViews.add(sticker);
                } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                    TextSticker sticker = (TextSticker) stickerViews.get(i);
                    sticker.bringToFront();
                    sticker.refresh();
                    sticker.setControlItemsHiddens(false);
                    currentSticker = sticker;
                    stickerViews.remove(i);
                    stickerViews.add(sticker);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The loop stops after the clicked index, so the list is changed only once while being
            // walked.
            break;
        }
        layerFragment.setLayerViews(stickerViews);
        setStickerViews(stickerViews);
    }

    public final void bringStickerToFront(StickerView layer) {
        // Hides the controls of every other layer and leaves layer itself untouched; no view order
        // changes here.
        for (int i = 0; i < stickerViews.size(); i++) {
            try {
                if (layer != stickerViews.get(i)) {
                    if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker sticker = (VideoSticker) stickerViews.get(i);
                        sticker.setControlItemsHiddens(true);
                    } else if (stickerViews.get(i).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker sticker = (ImageSticker) stickerViews.get(i);
                        sticker.setControlItemsHiddens(true);
                    } else {
                        TextSticker sticker = (TextSticker) stickerViews.get(i);
                        sticker.setControlItemsHiddens(true);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public final void runFfmpeg(String[] commandArray, String outputDir, String outputName, int progressMax, int outputFormat, int outputMode) {
        // ExportTask shows the progress dialog with progressMax, then acts on outputMode after
        // success: 0 opens sharing with outputFormat as the swap code, and 1000 adds a layer.
        new ExportTask(context, commandArray, outputDir, outputName, progressMax, outputFormat, outputMode).execute(new String[0]);
    }

    public int dpToPx(int dp) {
        // Uses this activity's display metrics and truncates. Example: 130 dp at density 3 gives
        // 390 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Builds the ffmpeg command that renders all layers, the watermark and the optional audio onto the video.
    public final void exportVideo(String originalVideoWidthHeight) {
        layerFrame.setVisibility(View.GONE);
        showLayerButton.setImageResource(DrawableIds.ic_arrow_drop_down_24px);
        // Only an .mp4 base is exported here; any other base does nothing.
        if (mediaPath.endsWith(".mp4")) {

            if (this.centerView != null && this.centerView.getVideoPath() != null) {
                centerView.stopVideoPlayback();
            }
            // The base video is stopped and every video layer gets code 1 before the command is
            // built.
            setCanvasPlayMode(1);

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(mediaPath);
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            String videoDataDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The stored width and height, read without rotation, feed the output size below.
            int sourceWidth = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int sourceHeight = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            Integer.valueOf(videoDataDuration).intValue();

            int textImageHeight = dpToPx(130);

            int textImageWidth = dpToPx(65);
            Bitmap artlogo = BitmapFactory.decodeResource(getResources(), DrawableIds.artvideologo2_min);

            Bitmap artlogoResized = Bitmap.createBitmap(textImageHeight, textImageWidth, Bitmap.Config.ARGB_8888);
            Canvas logoCanvas = new Canvas(artlogoResized);
            RectF src = new RectF(0, 0, artlogo.getWidth(), artlogo.getHeight());
            RectF dst = new RectF(0, 0, textImageHeight, textImageWidth);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            logoCanvas.drawBitmap(artlogo, scaleMatrix, new Paint());

            // Entries 0 to 3 hold the video's position and size inside the canvas.
            int[] drawingRect = centerView.getBitmapPositionInsideVideoView();
            int left = drawingRect[0];
            int top = drawingRect[1];
            int drawingRectWidth = drawingRect[2];
            int drawingRectHeight = drawingRect[3];
            int videoRight = drawingRect[4];
            int videoBottom = drawingRect[5];

            // The resized logo is saved to the cache, where it becomes the watermark input of the
            // command.
            String watermarkPath = context.getCacheDir() + "/watermark.jpg";
            try {
                MediaUtils.saveBitmap(artlogoResized, new File(watermarkPath), 100);
            } catch (IOException e) {
                System.out.print("watermark error");
                e.printStackTrace();
            }

            // cutDurationMs 0 means no clip length has been set, so the whole file is used.
            // Otherwise cutDurationMs becomes the clip length and cutStartMs keeps its current
            // value. All values here are in milliseconds.
            if (cutDurationMs == 0) {
                // Example: a "15000" duration with cutDurationMs at 0 sets both clipDuration and
                // cutDurationMs to 15000.
                clipDuration = Integer.valueOf(videoDataDuration);
                cutDurationMs = Integer.valueOf(videoDataDuration);
            } else {
                clipDuration = cutDurationMs;
            }
            Integer.valueOf(videoDataDuration).intValue();
            // The progress maximum is the clip length in milliseconds and is overridden below by
            // the audio length when audio drives the export.
            int progressMax = (int) cutDurationMs;

            // With audio and audioFlag 1, the export runs for the whole audio file: cutStartMs is
            // reset to 0 in the field, and an 8000 ms file makes both the -t length and the
            // progress maximum 8000.
            if (!audioPath.equals("") && (audioFlag == 1)) {
                MediaMetadataRetriever audioRetriever = new MediaMetadataRetriever();
                audioRetriever.setDataSource(audioPath);
                audioRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                String audioDataDuration = audioRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Long.parseLong(audioDataDuration);
                cutStartMs = 0;
                clipDuration = Integer.valueOf(audioDataDuration);
                progressMax = Integer.valueOf(audioDataDuration);
            }

            // With no layers and no audio, nothing is encoded: the original file is handed to
            // ShareActivity from its own folder.
            if (stickerViews.size() <= 0 && audioPath.equals("")) {
                String dirPath = new File(Uri.parse(mediaPath).getPath()).getParent();

                String baseFileName = new File(Uri.parse(mediaPath).getPath()).getName();

                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Log.e("dirPath ", dirPath);
                Log.e("baseFileName ", baseFileName);
                Log.e("st_galleryuri ", mediaPath);

                createInstagramIntent("video/*", dirPath + "/", baseFileName, 0);

            } else {
                // Empties the argument list left from a previous export; after the first pass
                // clear makes the size 0, so the loop ends.
                for (int k = 0; k < ffmpegArgs.size(); k++) {
                    ffmpegArgs.remove(k);
                    ffmpegArgs.clear();
                }

                videoWidth = sourceWidth;
                videoHeight = sourceHeight;
                boolean isOriginal = originalVideoWidthHeight.equals("original");
                // Landscape or square sources fix the height and scale the width; portrait sources
                // fix the width and scale the height. Example: 1920 x 1080 at "hd" gives 720 /
                // 1080 * 1920 = 1280 x 720, and 1000 x 562 gives 1281 after truncation.
                if (sourceWidth >= sourceHeight) {
                    if (!isOriginal) {
                        if (originalVideoWidthHeight.equals("hd")) {
                            videoWidth = (int) (720.0 / videoHeight * videoWidth);
                            videoHeight = 720;
                        } else if (originalVideoWidthHeight.equals("fhd")) {
                            videoWidth = (int) (1080.0 / videoHeight * videoWidth);
                            videoHeight = 1080;
                        } else if (originalVideoWidthHeight.equals("uhd")) {
                            videoWidth = (int) (2160.0 / videoHeight * videoWidth);
                            videoHeight = 2160;
                        } else if (originalVideoWidthHeight.equals("sd")) {
                            videoWidth = (int) (480.0 / videoHeight * videoWidth);
                            videoHeight = 480;
                        }
                    }
                } else if (!isOriginal) {
                    if (originalVideoWidthHeight.equals("hd")) {
                        videoHeight = (int) (720.0 / videoWidth * videoHeight);
                        videoWidth = 720;
                    } else if (originalVideoWidthHeight.equals("fhd")) {
                        videoHeight = (int) (1080.0 / videoWidth * videoHeight);
                        videoWidth = 1080;
                    } else if (originalVideoWidthHeight.equals("uhd")) {
                        videoHeight = (int) (2160.0 / videoWidth * videoHeight);
                        videoWidth = 2160;
                    } else if (originalVideoWidthHeight.equals("sd")) {
                        videoHeight = (int) (480.0 / videoWidth * videoHeight);
                        videoWidth = 480;
                    }
                }

                videoOutputTemp = "";
                ffmpegArgs.add("-y");
                // With audio, the base video is read through a looping lavfi movie source whose
                // timestamps are rebuilt from the frame count. -ss and -t before -i cut that
                // input, so the loop fills the audio length.
                if (!audioPath.equals("")) {
                    ffmpegArgs.add("-ss");
                    ffmpegArgs.add(MediaUtils.formatDuration(cutStartMs));
                    ffmpegArgs.add("-t");
                    ffmpegArgs.add(MediaUtils.formatDuration(clipDuration));
                    ffmpegArgs.add("-f");
                    ffmpegArgs.add("lavfi");
                    ffmpegArgs.add("-i");
                    ffmpegArgs.add("movie=filename=" + mediaPath + ":loop=0,setpts=N/FRAME_RATE/TB");
                } else {
                    // Without audio, the base file is read directly, with -re at its native frame
                    // rate and the same cut.
                    ffmpegArgs.add("-ss");
                    ffmpegArgs.add(MediaUtils.formatDuration(cutStartMs));
                    ffmpegArgs.add("-t");
                    ffmpegArgs.add(MediaUtils.formatDuration(clipDuration));
                    ffmpegArgs.add("-re");
                    ffmpegArgs.add("-i");
                    ffmpegArgs.add(mediaPath);
                }

                // The default points to external storage, but every text layer below replaces it
                // with its own cache file before use.
                String imagePath = Environment.getExternalStorageDirectory() + "/fenrania.jpg";

                // Counts the inputs; index 0 is the base video.
                int inputIndex = 1;
                // Becomes true when a TextSticker layer sits at index 0 and stays true for the later
                // layers.
                boolean textLayerFirst = false;

                // One or two extra inputs per layer.
                for (int layerIndex = 0; layerIndex < stickerViews.size(); layerIndex++) {
                    try {
                        // Input order here must match the filter loop below. A VideoSticker layer adds two
                        // inputs, the looped mask image and then the looping movie. ImageSticker and TextSticker
                        // layers add one each. Example: layers [VideoSticker, TextSticker] give base 0, mask 1, movie
                        // 2, image 3, watermark 4, audio 5.
                        if (stickerViews.get(layerIndex).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            VideoSticker sticker = (VideoSticker) stickerViews.get(layerIndex);
                            sticker.setCanvasPlay(1);
                            String path = sticker.getVideopath();

                            String masking = sticker.getMasking();
                            // A mask whose file name ends in "0.png" is replaced by the layer's
                            // getMaskSavePath file; any other mask path is used directly.
                            String maskInput = new File(masking).getName().endsWith("0.png") ? sticker.getMaskSavePath() : masking;

                            // -loop 1 repeats the single mask image as a stream for the overlay.
                            ffmpegArgs.add("-loop");
                            ffmpegArgs.add("1");
                            ffmpegArgs.add("-i");
                            ffmpegArgs.add(maskInput);

                            ffmpegArgs.add("-f");
                            ffmpegArgs.add("lavfi");
                            ffmpegArgs.add("-i");
                            ffmpegArgs.add("movie=filename=" + path + ":loop=0,setpts=N/FRAME_RATE/TB");
                            inputIndex++;
                            inputIndex++;
                        } else if (stickerViews.get(layerIndex).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                            ImageSticker sticker = (ImageSticker) stickerViews.get(layerIndex);

                            String gifPath = sticker.getGifpath();
                            int[] sizeArray = MediaUtils.getGifSize(context, gifPath);
                            // Index 1 of getGifSize is the frame delay in milliseconds, and 0
                            // falls back to 100.
                            int frameDelay = sizeArray[1] == 0 ? 100 : sizeArray[1];

                            // A gifPath of "fake" is rebuilt by saveRotatedImage from the layer's
                            // on-screen rectangle and rotation before it is used.
                            if (gifPath.equals("fake")) {
                                double rotation = sticker.getRotation();

                                Rect rect = MediaUtils.computeVideoRect(context, sticker, centerView, mediaPath, rotation);
                                Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                                gifPath = sticker.saveRotatedImage(rotation, rect.left, rect.top, rect.right, rect.bottom, sticker.getWidth(), sticker.getHeight());
                            }
                            ffmpegArgs.add("-f");
                            ffmpegArgs.add("lavfi");
                            ffmpegArgs.add("-i");
                            // 1000 / frameDelay is integer frames per second, and frame N gets
                            // timestamp N divided by it. Example: a 40 ms delay gives 25, so frame
                            // 50 sits at 2 s; a 30 ms delay truncates to 33.
                            ffmpegArgs.add("movie=filename=" + gifPath + ":loop=0,setpts=N/(" + 1000 / frameDelay + "*TB)");
                            inputIndex++;
                        } else if (stickerViews.get(layerIndex).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                            if (layerIndex == 0) {
                                textLayerFirst = true;
                            }
                            if (textLayerFirst) {
                                // The text layer's image is read from a cache JPEG named after its
                                // layer index; this method only reads that file.
                                imagePath = context.getCacheDir() + "/fenrania" + layerIndex + ".jpg";
                                // The image is looped into a stream only when fontEffect is
                                // non-zero; otherwise it is a single-frame input.
                                if (fontEffect != 0) {
                                    ffmpegArgs.add("-loop");
                                    ffmpegArgs.add("1");
                                }
                                ffmpegArgs.add("-i");
                            } else {
                                imagePath = context.getCacheDir() + "/fenrania" + layerIndex + ".jpg";
                                if (fontEffect != 0) {
                                    ffmpegArgs.add("-loop");
                                    ffmpegArgs.add("1");
                                }
                                ffmpegArgs.add("-i");
                            }
                            ffmpegArgs.add(imagePath);
                            inputIndex++;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // The watermark is always the last visual input, and inputIndex equals its index at
                // this point. The increment after it gives the index of the audio input that
                // follows.
                ffmpegArgs.add("-i");
                ffmpegArgs.add(watermarkPath);

                // Index of the audio input, which follows the watermark.
                inputIndex++;

                if (!audioPath.equals("")) {
                    ffmpegArgs.add("-ss");
                    ffmpegArgs.add(MediaUtils.formatDuration(cutStartMs));
                    ffmpegArgs.add("-t");
                    ffmpegArgs.add(MediaUtils.formatDuration(clipDuration));
                    ffmpegArgs.add("-f");
                    ffmpegArgs.add("lavfi");
                    ffmpegArgs.add("-i");
                    // Each ' becomes \\\' (three backslashes and a quote). The string holds six
                    // backslashes, which the replacement syntax halves. Example: it's.mp3 becomes
                    // it\\\'s.mp3.
                    ffmpegArgs.add("amovie=filename=" + audioPath.replaceAll("'", "\\\\\\\\\\\\'") + ":loop=0,asetpts=N/SR/TB");

                    // -t caps each looped lavfi input, and -shortest ends the output with the
                    // first stream to finish.
                    ffmpegArgs.add("-shortest");
                }

                // cnt stays in step with the input indices counted above. A VideoSticker layer advances it
                // by two: once in its branch and once at the end of the try. An ImageSticker layer advances
                // it by one inside its branch, because continue skips the shared increment. A TextSticker
                // layer advances it by one. After the loop it equals the watermark's input index,
                // e.g. 4 for layers [VideoSticker, TextSticker].
                int cnt = 1;
                for (int k = 0; k < stickerViews.size(); k++) {
                    try {
                        if (stickerViews.get(k).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                            VideoSticker sticker = (VideoSticker) stickerViews.get(k);
                            float alpha = sticker.getAlpha();
                            // cnt is 1 only for the first filter, so -filter_complex is added
                            // once, just before the first filter text.
                            if (cnt == 1) {
                                ffmpegArgs.add("-filter_complex");
                            }

                            // cnt is this video layer's first input, the mask, and the builder
                            // appends its overlay stage to the graph text so far.
                            videoOutputTemp = MediaUtils.buildImageOverlayFilter(context, stickerViews, centerView, videoOutputTemp, mediaPath, cnt, false, k, alpha, 0, 0, videoWidth, videoHeight);

                            cnt++;
                        } else {
                            if (stickerViews.get(k).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                                ImageSticker sticker = (ImageSticker) stickerViews.get(k);
                                // Both GIF and still image layers use buildOverlayFilter with the
                                // same arguments at input cnt.
                                if (sticker.getGifflag()) {
                                    float alpha = sticker.getAlpha();
                                    if (cnt == 1) {
                                        ffmpegArgs.add("-filter_complex");
                                    }

                                    videoOutputTemp = MediaUtils.buildOverlayFilter(context, stickerViews, centerView, videoOutputTemp, mediaPath, cnt, false, k, alpha, 0, 0, videoWidth, videoHeight);
                                    cnt++;
                                    // The layer is made visible and refreshed after its filter is
                                    // built.
                                    sticker.setVisibility(View.VISIBLE);
                                } else {
                                    float alpha = sticker.getAlpha();
                                    if (cnt == 1) {
                                        ffmpegArgs.add("-filter_complex");
                                    }
                                    videoOutputTemp = MediaUtils.buildOverlayFilter(context, stickerViews, centerView, videoOutputTemp, mediaPath, cnt, false, k, alpha, 0, 0, videoWidth, videoHeight);
                                    cnt++;
                                    sticker.setVisibility(View.VISIBLE);
                                }
                                sticker.refresh();
                                continue;
                            }
                            if (!stickerViews.get(k).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                continue;
                            }
                            String bitmapString;
                            if (textLayerFirst) {
                                if (cnt == 1) {
                                    ffmpegArgs.add("-filter_complex");
                                }
                                // Text layers use buildFadeOverlayFilter with fontEffect, and both
                                // branches pass the same arguments.
                                bitmapString = MediaUtils.buildFadeOverlayFilter(context, stickerViews, centerView, videoOutputTemp, mediaPath, cnt, false, k, fontEffect, 0, 0, videoWidth, videoHeight);
                            } else {
                                if (cnt == 1) {
                                    ffmpegArgs.add("-filter_complex");
                                }
                                bitmapString = MediaUtils.buildFadeOverlayFilter(context, stickerViews, centerView, videoOutputTemp, mediaPath, cnt, false, k, fontEffect, 0, 0, videoWidth, videoHeight);
                            }
                            videoOutputTemp = bitmapString;
                        }
                        cnt++;

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                if (!audioPath.equals("")) {
                    // With audio but no layers, the loop above added no -filter_complex, so it is
                    // added here before the watermark stage.
                    if (stickerViews.size() <= 0)
                        ffmpegArgs.add("-filter_complex");
                } else if (stickerViews.size() <= 0) {
                    cnt++;
                }

                // Adds the watermark overlay at input cnt to the graph, scaled against videoWidth
                // and videoHeight.
                videoOutputTemp = MediaUtils.buildAlphaOverlayFilter(videoOutputTemp, cnt, centerView, mediaPath, videoWidth, videoHeight);

                String savenewPath = context.getCacheDir().getAbsolutePath() + "/";

                if (stickerViews.size() > 0 || !audioPath.equals("")) {
                    // The graph text follows -filter_complex, and -map [vidend] selects the graph
                    // output with that label as the video.
                    ffmpegArgs.add(videoOutputTemp);
                    ffmpegArgs.add("-map");
                    ffmpegArgs.add("[vidend]");
                }

                if (!audioPath.equals("")) {
                    ffmpegArgs.add("-map");
                    // inputIndex is now the audio input's index, e.g. 5 for [VideoSticker,
                    // TextSticker], and the "?" keeps the map optional if that input has no audio
                    // stream.
                    ffmpegArgs.add(inputIndex + ":a?");
                } else if (stickerViews.size() > 0) {
                    ffmpegArgs.add("-map");
                    // Without picked audio, the base video's audio is kept when it has any.
                    ffmpegArgs.add("0:a?");
                }
                // yuv420p with libx264 gives widely playable H.264, and crf 18 with the ultrafast
                // preset trades file size for speed.
                ffmpegArgs.add("-pix_fmt");
                ffmpegArgs.add("yuv420p");

                ffmpegArgs.add("-c:v");
                ffmpegArgs.add("libx264");
                ffmpegArgs.add("-c:a");
                ffmpegArgs.add("aac");

                ffmpegArgs.add("-preset");
                ffmpegArgs.add("ultrafast");
                ffmpegArgs.add("-crf");
                ffmpegArgs.add("18");

                ffmpegArgs.add(savenewPath + "fenrania_out_video.mp4");

                String[] stringArray = ffmpegArgs.toArray(new String[ffmpegArgs.size()]);
                Log.e("Logs", "stringArray:" + Arrays.toString(stringArray));
                // outputMode 0 with outputFormat 0 makes ExportTask open ShareActivity for the
                // cache file after a successful run.
                runFfmpeg(stringArray, savenewPath, "fenrania_out_video.mp4", progressMax, 0, 0);
            }
        }
    }

    public final void showLayerHelpDialog() {
        // Opening the help dialog also resets alignMode to 0.
        alignMode = 0;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(LayoutIds.activity_dialog_msg, null);

        final TextView titleTextView = (TextView) dialogView.findViewById(ViewIds.tvTitle);
        final TextView infoTextView = (TextView) dialogView.findViewById(ViewIds.tvInfo);
        final Button btnCancel = (Button) dialogView.findViewById(ViewIds.btnCancel);
        final Button btnOk = (Button) dialogView.findViewById(ViewIds.btnOk);

        titleTextView.setText(getResources().getString(ResourceIds.Sticker_info));
        infoTextView.setText(getResources().getString(ResourceIds.Sticker_layer_help));

        final Dialog dialog = new Dialog(context, StyleIds.full_screen_dialog);
        dialog.setTitle(getResources().getString(ResourceIds.Sticker_info));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().getDecorView().getRootView().setOnTouchListener((view, motionEvent) -> {
            return false;
        });
        // "Cancel" stops the help popup from showing again.
        btnCancel.setOnClickListener(v -> {
            SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("PREF_POPUP", 1);
            editor.apply();
            dialog.dismiss();
        });

        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setOnCancelListener(dialogInterface -> {
        });

        dialog.setOnShowListener(dialogInterface -> {
        });

        dialog.setOnDismissListener(dialogInterface -> {
        });
        dialog.show();
    }

    public final void showPopupIfNeeded() {
        // Shows the help only while PREF_POPUP is 0 or missing. Exceptions, such as
        // ClassCastException from a non-int value, are swallowed and no dialog appears.
        SharedPreferences settings = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        try {
            if (settings.getInt("PREF_POPUP", 0) == 0) {
                showLayerHelpDialog();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (centerView != null) {
            // Stopping releases the base video and passes code 3 to every video layer.
            centerView.stopVideoPlayback();
            setCanvasPlayMode(3);
        }
    }

    /**
     * The layer listener the editor gives every layer; the layer's delete, edit and flip handles
     * reach the editor through mainActivity.
     */
    public abstract class StickerLayerListener implements StickerView.LayerListener {
        public final MainActivity mainActivity = MainActivity.this;
    }

    /**
     * The listener of video layers; VideoSticker moves the hand icon through activity.
     */
    public class MainActivityStickerListener implements app.res.StickerListener {
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Shared by both slide animations in onCreate; every callback is empty.
     */
    public class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Pages are kept as prebuilt fragment instances with titles in parallel lists, and getItem
     * returns the instance at that index. addPage must run before setAdapter, because ViewPager
     * throws IllegalStateException if the count changes without notifyDataSetChanged.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Same structure as MainPagerAdapter, holding the six text panel pages.
     */
    public class FontPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FontPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Same structure as MainPagerAdapter, holding the five mask panel pages.
     */
    public class MaskPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public MaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Runs one ffmpeg command on a background thread while ProcessingDialog is shown;
     * runFfmpeg describes the follow-up on success.
     */
    public class ExportTask extends AsyncTask {

        public ProcessingDialog progressDialog;
        public final MainActivity mainActivity = MainActivity.this;
        public boolean started = false;
        public Context context;
        public String[] commandArgs;
        public String outputDir;
        public String outputName;
        public int progressMax;
        public int outputFormat;
        public int outputMode;

        @Override
        public Object doInBackground(Object[] params) {
            // EncodeProgressListener is given this task for ffmpeg statistics.
            Config.enableStatisticsCallback(new EncodeProgressListener(this));
            // nativeFFmpegExecute blocks this background thread until ffmpeg ends and returns its
            // exit code.
            int returnCode = Config.nativeFFmpegExecute(commandArgs);
            // 0: success, 255: cancelled
            if (returnCode == 0) {
                exportDone = true;
                if (outputMode == 0) {
                    // outputMode 0 hands the output to the share method, using outputFormat as its
                    // swap code.
                    createInstagramIntent("video/*", outputDir, outputName, outputFormat);
                } else if (outputMode == 1000) {
                    // StickerAddRunnable is posted to the main looper, so the layer is added on
                    // the UI thread.
                    new Handler(Looper.getMainLooper()).post(new StickerAddRunnable(this));
                }
            } else if (returnCode != 255) {
                Log.e("ExportTask", String.format("Command execution failed with rc=%d and the output below.",
                        returnCode));
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground and closes the dialog whatever the
            // result.
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            // started makes the first progress update show 0 whatever it carries.
            started = true;
            progressDialog = new ProcessingDialog(context, 0, progressMax);
            ProgressBar progressBar = progressDialog.progressBar;
            if (progressBar != null) {
                // When the dialog has a bar, its maximum is set again to progressMax and the bar
                // reset to 0 before showing.
                progressDialog.maxProgress = progressMax;
                progressBar.setProgress(0);
            }
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // The values are cast to String[], and the first element is parsed as an integer.
            // Example: "5000" moves the bar to 5000 out of progressMax.
            String[] progressOutputs = (String[]) values;
            if (started) {
                started = false;
                progressDialog.updateProgress(0);
            } else {
                progressDialog.updateProgress(Integer.parseInt(progressOutputs[0]));
            }
        }

        public ExportTask(Context context, String[] commandArgs, String outputDir, String outputName, int progressMax, int outputFormat, int outputMode) {
            this.context = context;
            this.commandArgs = commandArgs;
            this.outputDir = outputDir;
            this.outputName = outputName;
            this.progressMax = progressMax;
            this.outputFormat = outputFormat;
            this.outputMode = outputMode;
        }

        public static void reportProgress(ExportTask task, Object[] values) {
            // publishProgress is protected and final in AsyncTask, so this static helper lets
            // outside classes report progress, which arrives in onProgressUpdate on the UI thread.
            task.publishProgress(values);
        }
    }
}
