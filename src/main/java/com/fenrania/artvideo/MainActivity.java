/*
 * Runs the home screen, where a video plays in a MaskVideoView sized to a square of the screen
 * width, a finger image follows drags over it, and buttons open settings, a media picker,
 * PixabayCategory searches and a dialog. Picked media go to a video or photo cutter activity
 * loaded by class name. onActivityResult chains the request codes so that the cutter's returned
 * path is passed on to a further activity, also loaded by name. At startup onCreate subscribes to
 * messaging by language, checks remote config for a forced update that ends in onValueSelected,
 * loads a banner ad when Play services are present and counts launches for a rating prompt. The
 * lifecycle methods drive the mask view's playback, and permissionCallback gates the media buttons
 * through mediaEnabled.
 */
package com.fenrania.artvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.RateDialogRunnable;
import app.core.DialogConfirmListener;
import app.core.DialogDismissListener;
import app.core.LocalizedActivity;
import app.core.MainCancelListener;
import app.core.MainDismissListener;
import app.core.MainShowListener;
import app.core.MainTouchListener;
import app.core.PermissionHelper;
import app.core.PermissionHelper.PermissionCallback;
import app.core.StringChooser;
import app.core.StringChooser.StringChooserBuilder;
import app.core.StringChooser.StringChooserCallback;

import app.audio.player.MaskVideoView;
import app.media.util.MediaUtils;

import com.fenrania.pixabay.activity.PixabayCategory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.SubscribeToTopicContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.io.File;

/**
 * Implements StringChooserCallback so the force-update check in onCreate can call back into
 * onValueSelected with the store link.
 */
public class MainActivity extends LocalizedActivity implements StringChooserCallback {

    public AdView adView;
    public Context context;
    public ImageButton settingButton;
    public ImageButton mediaButton;// = 10010,10011,10012

    public ImageButton freeImageButton;//10006
    public ImageButton freeVideoButton;//10007
    public ImageButton youtubeButton;
    public MaskVideoView maskView;
    public ImageView backImage;
    public ImageView handImage;
    public TextView caption;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds. It is shared by the settings,
     * media, free-image and free-video buttons, so a tap on any of them within 1000 ms of another
     * accepted tap is dropped.
     */
    public long lastClickTime = 0;
    /**
     * Only permissionCallback writes this flag, and the media and free-media buttons do nothing
     * while it is false.
     */
    public boolean mediaEnabled = false;
    /**
     * ACTION_MOVE makes the finger image visible only while this is still false.
     */
    public boolean handVisible = false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        context = this;

        // Uses the saved languageCode preference, falling back to the device's first locale
        // language; the result is used later for the messaging subscription.
        String language = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("languageCode", getResources().getConfiguration().getLocales().get(0).getLanguage());

        android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shortCut", false);

        //back
        backImage = findViewById(R.id.main_back);

        //Hand
        handImage = findViewById(R.id.ivhand);
        handImage.setVisibility(View.GONE);

        // Reads the screen width in pixels from the default display and makes the height equal to
        // it, so the surface and its layout form a square, for example 1080 by 1080 on a screen
        // 1080 pixels wide.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = width;

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutMain);
        final FrameLayout maskFrame = (FrameLayout) findViewById(R.id.maskFrame);

        // The mask view is created in code, sized to the square and added into maskFrame before
        // touch handling and playback are set up.
        maskView = new MaskVideoView(context, null);
        maskView.resetSurface(width, height);
        maskFrame.addView(maskView);

        // Touch handling works in three steps: DOWN stops and hides the pulsing caption and raises
        // the finger image, MOVE shows the image and moves it to follow the pointer, and UP hides
        // it again.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        caption.clearAnimation();
                        caption.setVisibility(View.GONE);
                        handImage.bringToFront();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (!handVisible) {
                            handVisible = true;
                            handImage.setVisibility(View.VISIBLE);
                        }

                        Rect rect = new Rect();
                        Point offset = new Point();

                        // offset gives where this view sits in screen-visible coordinates, and it
                        // is added to the event coordinates, which are relative to the view.
                        v.getGlobalVisibleRect(rect, offset);

                        int viewWidth = v.getWidth();
                        int viewHeight = v.getHeight();

                        // Compute the "actual" location of the pointer in view coordinates
                        float x = event.getX() + offset.x - (int) (40 * Resources.getSystem().getDisplayMetrics().density);
                        float y = event.getY() + offset.y - (int) (80 * Resources.getSystem().getDisplayMetrics().density);

                        // The image sits 40 dp left of and 80 dp above the touch point, converted
                        // with the system density. At density 2.0, a touch at (100, 300) with
                        // offset (0, 200) places it at (20, 340).
                        handImage.setX(x);
                        handImage.setY(y);
                        break;
                    case MotionEvent.ACTION_UP:

                        handImage.setVisibility(View.GONE);
                        break;
                }
                // Returning false leaves the event unconsumed, so MaskVideoView's own onTouchEvent
                // still receives it.
                return false;
            }
        });
        // The container around the mask frame is given the same square size and centred.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, height);
        rlp.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(rlp);
        // Brush and mask settings are applied before the video source is set and playback starts.
        maskView.setBrushSize(30);
        maskView.setMaskFlag(true);
        AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.main);
        // A video source is set only when the raw resource yields a descriptor.
        if (afd != null) {
            maskView.setVideoFromAssets(afd);
        }
        maskView.setOnVideoStartedListener(new VideoStartedListener(this));
        maskView.startPlayback();

        caption = (TextView) findViewById(R.id.tvMainCaption);
        caption.bringToFront();
        // The caption pulses: its alpha rises from 0 to 0.6 over 700 ms after a 20 ms offset, then
        // reverses, without end, until a touch clears it.
        Animation animation = new AlphaAnimation(0.0f, 0.6f);
        animation.setDuration(700);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);

        caption.setAnimation(animation);

        settingButton = (ImageButton) findViewById(R.id.ibtnSetting);

        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // For example, a tap 600 ms after the last accepted tap returns here. A tap at
                // 1000 ms or later opens settings and restarts the window.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intentSet = new Intent(context, SettingsActivity.class);
                startActivity(intentSet);

            }
        });
        mediaButton = (ImageButton) findViewById(R.id.ibtnmedia);
        mediaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // ensurePermission reports through permissionCallback, the only writer of
                // mediaEnabled, so the picker opens only if that flag is already true at this
                // point.
                PermissionHelper.ensurePermission((MainActivity) context, permissionCallback);
                if (mediaEnabled) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The MIME-type extra limits the picker to videos and images, and the choice
                    // comes back to onActivityResult under 10010.
                    i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("*/*");
                    String[] mimetypes = {"video/*", "image/*"};
                    i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    startActivityForResult(i, 10010);
                }
            }
        });
        //freeimage
        freeImageButton = (ImageButton) findViewById(R.id.ibtnfreeimage);
        freeImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This button uses the same permission gate and shared debounce as the media
                // button, and starts PixabayCategory for images with request code 10006.
                PermissionHelper.ensurePermission((MainActivity) context, permissionCallback);
                if (mediaEnabled) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent pixabayIntent = new Intent(context, PixabayCategory.class);
                    pixabayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pixabayIntent.putExtra("searchsite", "pixabay");
                    pixabayIntent.putExtra("searchmedia", "image");
                    pixabayIntent.putExtra("searchmain", "main");
                    startActivityForResult(pixabayIntent, 10006);
                }

            }
        });
        //freevideo
        freeVideoButton = (ImageButton) findViewById(R.id.ibtnfreevideo);
        freeVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This is the video counterpart of the free-image button, with request code 10007.
                PermissionHelper.ensurePermission((MainActivity) context, permissionCallback);
                if (mediaEnabled) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent pixabayIntent = new Intent(context, PixabayCategory.class);
                    pixabayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pixabayIntent.putExtra("searchsite", "pixabay");
                    pixabayIntent.putExtra("searchmedia", "video");
                    pixabayIntent.putExtra("searchmain", "main");
                    startActivityForResult(pixabayIntent, 10007);
                }
            }
        });
        //youtube
        youtubeButton = (ImageButton) findViewById(R.id.ibtnyoutube);
        youtubeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap builds a fresh dialog from activity_dialog_youtube, and its buttons and
                // lifecycle events go to app.core listener classes that hold this activity.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.activity_dialog_youtube, null);

                TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
                TextView tvInfo = (TextView) dialogView.findViewById(R.id.tvInfo);
                Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
                Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);

                tvTitle.setText(getResources().getString(R.string.Sticker_info));
                tvInfo.setText(getResources().getString(R.string.Sticker_youtube));

                final Dialog dialog = new Dialog((MainActivity) context);
                dialog.setTitle(getResources().getString(R.string.Sticker_info));
                // requestWindowFeature must come before setContentView, because Android rejects
                // feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);//此处设置是否允许back键被支持
                // The transparent background lets the inflated layout supply the dialog's look,
                // and setAttributes is called again so the wrap-content size set on the attributes
                // object takes effect.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
                // Back dismisses the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().getDecorView().getRootView().setOnTouchListener(new MainTouchListener(MainActivity.this));
                btnCancel.setOnClickListener(new DialogDismissListener(MainActivity.this, dialog));
                btnOk.setOnClickListener(new DialogConfirmListener(MainActivity.this, dialog));
                dialog.setOnCancelListener(new MainCancelListener(MainActivity.this));
                dialog.setOnShowListener(new MainShowListener(MainActivity.this));
                dialog.setOnDismissListener(new MainDismissListener(MainActivity.this));
                dialog.show();
            }
        });

        // An empty language code becomes en before it is passed on.
        if (language.equals("")) {
            language = "en";
        }
        // The language code is handed to SubscribeToTopicContinuation, which runs once the
        // messaging instance's topicsSubscriberTask succeeds.
        FirebaseMessaging.getInstance().topicsSubscriberTask.onSuccessTask(new SubscribeToTopicContinuation(language));

        // Force-update check against the remote config values
        StringChooserBuilder versionBuilder = StringChooser.builder(this);
        // The builder's callback is this activity, and it is passed into the chooser whose
        // callback later receives the store link.
        versionBuilder.callback = this;
        StringChooser versionChooser = new StringChooser(versionBuilder.context, versionBuilder.callback);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        ConfigGetParameterHandler handler = remoteConfig.getHandler;
        boolean forceUpdateRequired;
        // Lookup order: activated value, then default, then false. Values matching TRUE_REGEX give true
        // and values matching FALSE_REGEX give false; anything else falls through to the next source.
        String activatedValue = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigsCache, "force_update_required");
        if (activatedValue != null && ConfigGetParameterHandler.TRUE_REGEX.matcher(activatedValue).matches()) {
            // Only values from the activated cache notify the handler's listeners; a default value
            // is read without notifying them.
            handler.callListeners("force_update_required", ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
            forceUpdateRequired = true;
        } else if (activatedValue != null && ConfigGetParameterHandler.FALSE_REGEX.matcher(activatedValue).matches()) {
            handler.callListeners("force_update_required", ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
            forceUpdateRequired = false;
        } else {
            String defaultValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, "force_update_required");
            if (defaultValue != null && ConfigGetParameterHandler.TRUE_REGEX.matcher(defaultValue).matches()) {
                forceUpdateRequired = true;
            } else {
                // When neither source holds a boolean, the missing-value log is written and the
                // flag stays false.
                if (defaultValue == null || !ConfigGetParameterHandler.FALSE_REGEX.matcher(defaultValue).matches()) {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist("force_update_required", "Boolean");
                }
                forceUpdateRequired = false;
            }
        }
        if (forceUpdateRequired) {
            // Any difference between the two strings triggers the dialog, not only an older app.
            // With remote 1.5 and a versionName of 1.4-beta stripped to 1.4 they differ, while a
            // remote 1.4 matches.
            String currentVersion = remoteConfig.getString("force_update_current_version");
            Context checkerContext = versionChooser.context;
            String appVersion = "";
            try {
                appVersion = checkerContext.getPackageManager().getPackageInfo(checkerContext.getPackageName(), 0).versionName;
                // Removing letters and hyphens turns 1.4.2-beta into 1.4.2 before the comparison.
                appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("k", e.getMessage());
            }
            String storeUrl = remoteConfig.getString("force_update_store_url");
            if (currentVersion != null && !TextUtils.equals(currentVersion, appVersion)) {
                StringChooserCallback callback = versionChooser.callback;
                // The dialog opens only when the chooser holds a callback.
                if (callback != null) {
                    callback.onValueSelected(storeUrl);
                }
            }
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Ads are initialised and the banner is loaded only when Play services report SUCCESS;
        // otherwise adView stays unassigned.
        int result = googleAPI.isGooglePlayServicesAvailable(MainActivity.this);

        if (result == ConnectionResult.SUCCESS) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

        }

        Context mContext = this;
        // Rating state lives in the private apprater preferences, and a true dontshowagain skips
        // all counting and prompting.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", MODE_PRIVATE);
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch，得到第一次启动的时间
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // The first launch time is stored only while the key is still 0 and is kept unchanged
            // on later launches.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }


            // Wait for at least 7 launches and 3 days before prompting
            if (launch_count >= 7) {
                // The prompt needs both conditions. For example, on the 7th launch with the first
                // launch 80 hours ago, 80 is at least 72 hours (259200000 ms), so showRateDialog
                // runs. At 50 hours nothing shows and the count keeps growing.
                if (System.currentTimeMillis() >= date_firstLaunch + 259200000L) {
                    //用了3天
                    new Thread(new RateDialogRunnable(mContext, editor));
                    MediaUtils.showRateDialog(mContext, editor);
                }
            }

            // commit writes synchronously on every counted launch, so the counter and first-launch
            // time persist whether or not the dialog appeared.
            editor.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The mask view's render thread follows the activity's pause and resume.
        if (maskView != null) maskView.renderThread.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (maskView != null) maskView.renderThread.onResume();
    }

    @Override
    public void onValueSelected(String versionUrl) {

        // Non-cancelable update dialog: one button opens the store, the other closes the app
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.update_title));
        builder.setMessage(getString(R.string.update_info));
        builder.setPositiveButton(getString(R.string.update),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(MainActivity.this, versionUrl);
                    }
                });

        builder.setNegativeButton(getString(R.string.updateno),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining finishes this activity, so the home screen stays closed until
                        // the app is updated.
                        finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Opens the link in whichever app handles ACTION_VIEW for it, then finishes the given
     * activity, so choosing update also leaves this screen. If no app handles the link,
     * startActivity throws ActivityNotFoundException before finish runs.
     */
    public static void openUrl(MainActivity mainActivity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }

    /**
     * Flow: the picker (10010) hands the file to a cutter, photo (10011) or video (10012). The
     * cutter's result carries the edited path in "images", which is passed on to
     * sticker.fenrania.com.MainActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned file that exists on disk is forwarded; if the target class cannot be
        // loaded, the stack trace is printed and nothing opens.
        if (requestCode == 10012 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String filePath = bundle.getString("images");
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        Intent intent = new Intent(context, Class.forName("sticker.fenrania.com.MainActivity"));
                        intent.putExtra("images", filePath);
                        context.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        String error = "createInstagramIntent :" + e;
                        e.printStackTrace();
                    }
                }
            }
        }
        // This branch is handled the same way as the 10012 branch, for the photo cutter's result.
        if (requestCode == 10011 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String filePath = bundle.getString("images");
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        Intent intent = new Intent(context, Class.forName("sticker.fenrania.com.MainActivity"));
                        intent.putExtra("images", filePath);
                        context.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        String error = "createInstagramIntent :" + e;
                        e.printStackTrace();
                    }
                }
            }
        }

        // The picked Uri is turned into a file path. A path ending in .mp4 goes to the video
        // cutter, and the match is case-sensitive, so .MP4 goes to the photo cutter with
        // everything else.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            try {
                String result = MediaUtils.getFilePath(context, data.getData());
                if (result.endsWith(".mp4")) {


                    File file = new File(result);
                    int duration = 0;
                    int maxWidth = 0;

                    String fileName = file.getName();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(result);
                    // Integer.valueOf throws on a missing duration, and setDataSource throws on an
                    // unreadable file; the outer catch absorbs both, so no cutter opens.
                    duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                    String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // A missing rotation counts as 0. For example, a clip stored as 1920 by 1080
                    // with rotation 90 gives maxWidth 1080, while rotation 0 or 180 gives 1920.
                    int rotation = (rotationString == null) ? 0 : Integer.parseInt(rotationString);
                    // Displayed width: the stored height when the video is turned sideways
                    maxWidth = (rotation == 0) ? Integer.parseInt(retriever.extractMetadata
                            (MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) : ((rotation == 180) ? Integer.parseInt
                            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) :

                            Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                    try {
                        Intent intent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutVideoActivity"));
                        // The video cutter receives the path under images and bg set to video, and
                        // replies under 10012.
                        intent.putExtra("images", result);
                        intent.putExtra("bg", "video");
                        startActivityForResult(intent, 10012);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(context, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                        intent.putExtra("images", result);
                        // The photo cutter receives the path the same way with bg set to image,
                        // and replies under 10011.
                        intent.putExtra("bg", "image");
                        startActivityForResult(intent, 10011);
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
    public void onStart() {
        super.onStart();
        // Playback restarts whenever the activity becomes visible and stops again in onStop.
        if (maskView != null) maskView.startPlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (maskView != null) maskView.stopPlayer();
    }

    /**
     * PermissionHelper reports here, and these are the only writes to mediaEnabled, so a refusal
     * disables the three media buttons until a later grant.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void onPermissionRefused() {
            mediaEnabled = false;
        }

        @Override
        public void onPermissionGranted() {
            mediaEnabled = true;
        }

    };
}
