/*
 * Drives the home screen and the screens it opens under Robolectric, one test per job: clicking
 * buttons, feeding results back through the ShadowActivity, and checking the intents, dialogs,
 * preferences and views that follow. Each test builds a fresh MainActivity through home(), which
 * idles the main looper 1.5 s so the buttons' shared click throttle has passed before the first
 * click. Remote config values and services availability are process-wide singletons the tests set
 * directly, so resetStandIns puts them back after every test. Preferences and permissions are
 * arranged per test through prefs, rated and grant before home() runs.
 */
package com.fenrania.artvideo;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.audio.player.MaskVideoView;
import app.core.PermissionHelper;
import app.gallery.model.MediaFragment;
import app.res.LocaleAwareActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import lib.media.app.gallery.MediaListFragment;
import sticker.fenrania.com.LoadingActivity;
import testutil.Media;

/** The jobs of the home screen (issue 4), each run from its start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The Robolectric application, used by the helpers for files, strings, preferences and system
     * services.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test because both values are held by singletons; a config left by
     * forceUpdateDialog would show the dialog in later tests, and SUCCESS left by bannerAdStandIn
     * would give them an ad view.
     */
    @After
    public void resetStandIns() {
        FirebaseRemoteConfig.getInstance().activatedConfigsCache.container = null;
        GoogleApiAvailability.getInstance().availability = ConnectionResult.SERVICE_MISSING;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then, so posted
     * delays and throttle windows are stepped exactly; idle(0) runs only what is already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The launcher, past the buttons' 1 s throttle (the clock starts near 0 here). */
    private static MainActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // layout is attached and measured before any touch or click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return home;
    }

    private void grant() {
        // Without these two grants the media and free buttons only start a permission request, as
        // buttonsWaitForPermissionAndThrottle shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0; the event goes straight to the view, so x and y are
        // in the view's own coordinates, not the window's.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private SharedPreferences prefs(String name) {
        // null selects the default preferences, where languageCode and PREF_FCM_TOKEN are kept;
        // any other name opens that file in private mode (0).
        return name == null ? PreferenceManager.getDefaultSharedPreferences(ctx) : ctx.getSharedPreferences(name, 0);
    }

    private static String cls(Intent intent) {
        // Throws if the intent has no component, so each use also checks that the intent is
        // explicit.
        return intent.getComponent().getClassName();
    }

    @Test
    public void rubToRevealIntro() {
        // Every media source reports a 2000 ms duration and no preparation delay, so the intro
        // video prepares at once and reaches PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainActivity home = home();
        MaskVideoView mask = home.maskView;
        assertEquals(MaskVideoView.PlaybackState.PLAYING, mask.state);
        assertEquals(View.VISIBLE, home.backImage.getVisibility());
        // A negative repeat count is Animation.INFINITE, so the caption keeps animating until the
        // first touch.
        assertTrue(home.caption.getAnimation().getRepeatCount() < 0);

        // The first DOWN hides the caption and clears its animation.
        touch(mask, MotionEvent.ACTION_DOWN, 60, 60);
        assertEquals(View.GONE, home.caption.getVisibility());
        assertNull(home.caption.getAnimation());
        touch(mask, MotionEvent.ACTION_MOVE, 150, 100);
        assertEquals(View.VISIBLE, home.handImage.getVisibility());
        int[] at = new int[2];
        mask.getLocationInWindow(at);
        // The hand sits 40 dp left of the finger in window coordinates: with density 1 and the
        // mask at window x 0, a touch at x 150 puts the hand at 110; the delta of 1 allows for
        // rounding.
        assertEquals(150 + at[0] - 40 * ctx.getResources().getDisplayMetrics().density, home.handImage.getX(), 1);
        // The stroke from (60,60) to (150,100) paints white into the mask, while a point 150 px
        // below it stays black, so only the rubbed area is revealed.
        assertEquals(Color.WHITE, mask.maskBitmap.getPixel(150, 100));
        assertEquals(Color.BLACK, mask.maskBitmap.getPixel(150, 250));
        touch(mask, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(View.GONE, home.handImage.getVisibility());
    }

    @Test
    public void settingsStoresLanguageAndRestartsAtLauncher() {
        MainActivity home = home();
        home.settingButton.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), cls(open));
        // Each row is {list position, stored languageCode, resulting Locale.toString()}: the
        // stored code keeps the zh-rTW form while the applied locale reads zh_TW.
        String[][] picks = {{"1", "ko", "ko"}, {"4", "zh-rTW", "zh_TW"}};
        for (String[] pick : picks) {
            // A fresh SettingsActivity for each pick, from the same intent, because a pick
            // finishes the screen.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
            settings.findViewById(R.id.settingsLanguage).performClick();
            ListView list = settings.languageDialog.findViewById(R.id.languageList);
            int position = Integer.parseInt(pick[0]);
            // The view is null and the position doubles as the row id.
            list.performItemClick(null, position, position);
            assertEquals(pick[1], prefs(null).getString("languageCode", null));
            assertEquals(pick[2], settings.getResources().getConfiguration().getLocales().get(0).toString());
            Intent restart = shadowOf(settings).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), cls(restart));
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
            // Masking keeps other flags out of the check, so only the clear-task and new-task pair
            // must both be set.
            assertEquals(flags, restart.getFlags() & flags);
            assertTrue(settings.isFinishing());
            assertFalse(settings.languageDialog.isShowing());
        }
        // Screens built on LocaleAwareActivity read the same stored code.
        LocaleAwareActivity screen = new LocaleAwareActivity();
        // Called directly, without launching, so the screen applies the code left by the last
        // pick, zh-rTW.
        screen.attachBaseContext(ctx);
        assertEquals("zh_TW", screen.getResources().getConfiguration().getLocales().get(0).toString());
    }

    @Test
    public void pickMediaGoesToTheCutterThenTheEditor() throws Exception {
        grant();
        MainActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        // Real files are written into the app's files directory, so the home screen can tell the
        // video from the photo and find each file.
        String video = Media.mp4(new File(ctx.getFilesDir(), "clip.mp4"), 320, 240, 1).getPath();
        String photo = Media.jpeg(new File(ctx.getFilesDir(), "photo.jpg"), 200, 100).getPath();
        // Each row is {picked path, cutter class simple name, bg extra, cutter request code}.
        String[][] routes = {{video, "CutVideoActivity", "video", "10012"}, {photo, "CutPhotoActivity", "image", "10011"}};
        for (String[] route : routes) {
            // Idles before each click so the second pass is not swallowed by the 1 s throttle.
            idle(1500);
            home.mediaButton.performClick();
            IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(10010, pick.requestCode);
            // Answers the picker's request as a file URI, the form the cutter then receives as a
            // plain path.
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(route[0]))));
            IntentForResult cut = shadow.getNextStartedActivityForResult();
            assertEquals("sticker.fenrania.com.activity." + route[1], cls(cut.intent));
            assertEquals(route[0], cut.intent.getStringExtra("images"));
            assertEquals(route[2], cut.intent.getStringExtra("bg"));
            assertEquals(Integer.parseInt(route[3]), cut.requestCode);
            // Drops any queued starts so the next check sees only what the cutter's result causes.
            shadow.clearNextStartedActivities();

            // Whichever cutter ran, its result names the photo, and the editor receives that path
            // unchanged.
            shadow.receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("images", photo));
            Intent editor = shadow.getNextStartedActivity();
            assertEquals("sticker.fenrania.com.MainActivity", cls(editor));
            assertEquals(photo, editor.getStringExtra("images"));
            // A cutter result naming a file that is not there opens nothing.
            shadow.receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("images", photo + ".gone"));
            assertNull(shadow.getNextStartedActivity());
        }
    }

    @Test
    public void pickedContentUriIsCopiedForTheCutter() throws Exception {
        grant();
        Media.forgetFileProviderRoots();
        MainActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        File photo = Media.jpeg(new File(ctx.getFilesDir(), "shared.jpg"), 200, 100);
        home.mediaButton.performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        // A content URI has no file path of its own, so the cutter gets a path to a copy; equal
        // lengths show the whole file came through.
        Uri uri = FileProvider.getUriForFile(ctx, "com.fenrania.artvideo.provider", photo);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(photo.length(), new File(cut.intent.getStringExtra("images")).length());
    }

    @Test
    public void freeImageAndVideoOpenPixabayCategory() {
        grant();
        MainActivity home = home();
        View[] buttons = {home.freeImageButton, home.freeVideoButton};
        for (int i = 0; i < 2; i++) {
            // Idles before each click so the second button is past the throttle.
            idle(1500);
            buttons[i].performClick();
            IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(com.fenrania.pixabay.activity.PixabayCategory.class.getName(), cls(open.intent));
            // The image button uses request code 10006 and the video button 10007.
            assertEquals(10006 + i, open.requestCode);
            assertEquals("pixabay", open.intent.getStringExtra("searchsite"));
            assertEquals(i == 0 ? "image" : "video", open.intent.getStringExtra("searchmedia"));
            assertEquals("main", open.intent.getStringExtra("searchmain"));
        }
    }

    @Test
    public void buttonsWaitForPermissionAndThrottle() {
        MainActivity home = home();
        // Without permissions the click only starts the permission request, and nothing else is
        // queued.
        home.freeImageButton.performClick();
        assertEquals(PermissionHelper.REQUEST_CODE, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        grant();
        home.freeImageButton.performClick();
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());
        // Clicked with no idle after the last click, so the throttle shared by the buttons
        // swallows it.
        home.freeVideoButton.performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void infoDialogCancelDismissesOkOpensTutorial() {
        MainActivity home = home();
        home.youtubeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.Sticker_youtube), ((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Clicked again with no idle, so this button is not held by the 1 s throttle.
        home.youtubeButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ctx.getString(R.string.tutorial_url), view.getDataString());
    }

    /**
     * Puts a container holding the three force-update keys straight into the activated cache, as
     * if a fetch had been activated; the builder's other fields keep their defaults.
     */
    private static void remoteConfig(String required, String version) throws Exception {
        ConfigContainer.Builder values = ConfigContainer.newBuilder();
        values.builderConfigsJson = new JSONObject().put("force_update_required", required)
                .put("force_update_current_version", version).put("force_update_store_url", "https://example.org/store");
        FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(new ConfigContainer(values.builderConfigsJson,
                values.builderFetchTime, values.builderAbtExperiments, values.builderPersonalizationMetadata));
    }

    @Test
    public void forceUpdateDialog() throws Exception {
        // A required update to 9.9.9 makes the dialog appear during launch, and it cannot be
        // cancelled.
        remoteConfig("true", "9.9.9");
        MainActivity home = home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs tasks already due, so the click's effects are in place before the checks.
        idle(0);
        assertEquals("https://example.org/store", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());

        // The config is still active, so a new home shows the dialog again; the negative button
        // finishes without opening anything.
        home = home();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void forceUpdateHiddenWithDefaultsInstalledVersionOrNotRequired() throws Exception {
        // Three launches in turn: no config, required with version 1.1.1, and not required with
        // 9.9.9; getLatestDialog stays null only if none of them shows a dialog.
        home();
        remoteConfig("true", "1.1.1");
        home();
        remoteConfig("false", "9.9.9");
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Launches home with the rate counters stored before it (launches, first launch days ago). */
    private MainActivity rated(long launches, long days) {
        // commit() writes at once, so home() reads these counters; the first launch is set days
        // whole days back, e.g. days 4 gives now minus 345,600,000 ms.
        prefs("apprater").edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 86400000L).commit();
        return home();
    }

    @Test
    public void ratePrompt() {
        SharedPreferences rater = prefs("apprater");
        // 6 stored launches plus this one make 7, and 4 days is past 3, so the dialog shows.
        MainActivity home = rated(6, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.fenrania.artvideo", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // Later closes the dialog without setting dontshowagain, so a later launch may ask again.
        rated(6, 4);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rater.getBoolean("dontshowagain", false));

        rated(6, 4);
        // No sets dontshowagain; after ShadowDialog.reset forgets the shown dialog, a further
        // launch shows none although the count still rises.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(rater.getBoolean("dontshowagain", false));
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWaitsForSevenLaunchesAndThreeDays() {
        // 5 + 1 = 6 launches after 4 days is too few; 6 + 1 = 7 launches after 1 day is too soon;
        // neither shows.
        rated(5, 4);
        rated(6, 1);
        assertNull(ShadowDialog.getLatestDialog());
        // The last stored count, 6, plus that launch.
        assertEquals(7, prefs("apprater").getLong("launch_count", 0));
    }

    @Test
    public void pushTopicNotificationAndToken() {
        home();
        // Home subscribes to a topic named for the language, en here.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("en"));

        // The service is created on its own; a message with a notification body posts a
        // notification on the app's channel, creating that channel, whose tap opens MainActivity.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("gcm.notification.body", "New effects are here");
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals(ctx.getString(R.string.notification_channel_id), posted.getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertEquals("New effects are here", shadowOf(posted).getContentText().toString());
        assertEquals(MainActivity.class.getName(), cls(shadowOf(posted.contentIntent).getSavedIntent()));

        // The new token is kept in default preferences under PREF_FCM_TOKEN.
        service.onNewToken("token-1");
        assertEquals("token-1", prefs(null).getString("PREF_FCM_TOKEN", null));

        // NotiControlView opened with an arbitrary extra stays open.
        Intent foo = new Intent(ctx, NotiControlView.class).putExtra("Foo", "bar");
        assertFalse(Robolectric.buildActivity(NotiControlView.class, foo).setup().get().isFinishing());
    }

    @Test
    public void bannerAdStandIn() {
        // With services reported missing, the value set after each test, home creates no ad view;
        // with SUCCESS it creates one and sets its listener.
        assertNull(home().adView);
        GoogleApiAvailability.getInstance().availability = ConnectionResult.SUCCESS;
        assertNotNull(home().adView.adListener);
    }

    @Test
    public void loadingFinishesAfterOneSecond() {
        // Subtracts the time setup took, so the first idle ends 999 ms after start, when the
        // screen is still open; one more millisecond reaches 1000 ms and it finishes.
        long start = SystemClock.uptimeMillis();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        idle(999 - (SystemClock.uptimeMillis() - start));
        assertFalse(loading.isFinishing());
        idle(1);
        assertTrue(loading.isFinishing());
    }

    /** A media store answering two files. */
    public static class TwoFiles extends ContentProvider {
        /**
         * Ignores the URI and selection and answers one column named by the caller's projection,
         * so the projection must have exactly one column; rows come as b.mp4, then a.jpg.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"/sdcard/b.mp4"});
            c.addRow(new Object[]{"/sdcard/a.jpg"});
            return c;
        }
        /**
         * Creation succeeds; the write methods change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void postScreenHostsMediaListAndHandlesBackAndResults() {
        // Every query the media list makes to the media authority is answered by TwoFiles.
        ShadowContentResolver.registerProviderInternal("media", new TwoFiles());
        Class<com.fenrania.artvideo.post.MainActivity> type = com.fenrania.artvideo.post.MainActivity.class;
        com.fenrania.artvideo.post.MainActivity post = Robolectric.buildActivity(type).setup().get();
        MediaFragment media = post.mediaFragment;
        assertSame(media, post.getSupportFragmentManager().findFragmentByTag("fragment"));
        assertTrue(media.getCurrentFragment() instanceof MediaListFragment);
        ListView list = (ListView) media.getCurrentFragment().getView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is a.jpg, the second row, so the list keeps the provider's order.
        list.performItemClick(null, 1, 1);
        Intent editor = shadowOf(post).getNextStartedActivity();
        assertEquals("sticker.fenrania.com.MainActivity", cls(editor));
        assertEquals("/sdcard/a.jpg", editor.getStringExtra("images"));

        // A cancelled result with request code 2 leaves the screen open, while an OK result
        // finishes it.
        post.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertFalse(post.isFinishing());
        post.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(post.isFinishing());
        // A fresh screen, since the first is finishing; back finishes it.
        post = Robolectric.buildActivity(type).setup().get();
        post.onBackPressed();
        assertTrue(post.isFinishing());
    }
}
