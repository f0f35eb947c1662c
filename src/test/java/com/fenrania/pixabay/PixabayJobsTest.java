/*
 * Drives the Pixabay category, image and video screens under Robolectric against a
 * LocalPixabayServer, which each test points PixabayService.BASE_URL at before it runs. Each test
 * builds the next screen from the intent the previous screen started, so the screens are chained
 * as a user would reach them. waitFor pumps the paused main looper while background downloads and
 * searches run. Results are checked through the server's request log, activity result codes and
 * "images" extras, and files left in the cache dir. The server and its request log are shared by
 * all tests, so every check slices the log from an index recorded just before the action it
 * examines.
 */
package com.fenrania.pixabay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrania.pixabay.activity.BaseActivity;
import com.fenrania.pixabay.activity.PixabayCategory;
import com.fenrania.pixabay.activity.PixabayImages;
import com.fenrania.pixabay.activity.PixabayVideos;
import com.fenrania.pixabay.adapter.SnappyRecyclerViewAdapter_new;
import com.fenrania.pixabay.pixabay.api_services.PixabayService;
import com.fenrania.pixabay.pixabay.models.PixabayImage;
import com.fenrania.pixabay.pixabay.models.PixabayVideo;
import com.fenrania.pixabay.server.LocalPixabayServer;
import com.fenrania.pixabay.util.XMLRealData;
import com.fenrania.pixabay.util.XMLRealParser;
import com.fenrania.pixabay.view.SnappyRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import java.util.function.*;

import sticker.fenrania.com.activity.CutPhotoActivity;
import testutil.Media;

/** The Pixabay screens from PixabayCategory's start, against LocalPixabayServer. */
@RunWith(RobolectricTestRunner.class)
public class PixabayJobsTest {
    static LocalPixabayServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) server = LocalPixabayServer.start();
        // Reset before every test because failingServerEndsInTheCodesOwnHandling points the
        // service at a stopped host.
        PixabayService.BASE_URL = server.baseUrl;
        Media.forgetFileProviderRoots();
    }

    /** Runs the main looper while the workers run, until done (at most 30 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before any wait, so an already true condition returns at once.
        // The 30000 ms deadline is wall-clock time, not looper time.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A real sleep lets worker threads make progress. The looper then advances 50 ms of
            // paused time to deliver the callbacks and delayed messages they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Pumps the looper for about 200 ms of wall time whatever happens. Because its condition
     * depends only on the clock, it never times out.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The category screen with the extras home ("main") and the editor ("sub") give it. */
    static PixabayCategory category(String media, String main) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PixabayCategory.class)
                .putExtra("searchsite", "pixabay").putExtra("searchmedia", media).putExtra("searchmain", main);
        // visible() attaches the window so the RecyclerView lays out rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        return Robolectric.buildActivity(PixabayCategory.class, intent).setup().visible().get();
    }

    /** Taps a grid row's picture, a second after the last tap. */
    static View tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Gives layout a looper pass after the scroll. The row must be bound before its holder can
        // be looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The click goes to the thumbnail inside the row, not to the row itself.
        row.findViewById(R.id.thumnail_imgageView).performClick();
        return row;
    }

    /**
     * Kept so a test can later pass this exact intent to receiveResult, making the category screen
     * treat the result as an answer to its own request.
     */
    IntentForResult opened;

    /** Taps a category tile; builds the screen it starts and waits for its first page. */
    <T extends Activity> T openTile(PixabayCategory c, int tile, Class<T> screen) throws Exception {
        // Tile numbers are adapter positions, and position 0 is the header. Tile 4 is therefore
        // the fourth tile, "Love".
        tap(c.lvMedia, tile);
        opened = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened.intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.listMedia);
        // An item count above zero means the first page of hits has arrived and been bound.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void categoryGridSortTilesAndLabelTiles() {
        PixabayCategory c = category("image", "sub");
        assertEquals(32, c.lvMedia.getAdapter().getItemCount());   // header, 30 tiles, footer
        // Each entry holds the adapter position, the label shown, the "keyword" extra and the
        // "order" extra. The first three are sort tiles with no keyword ("Featured" sorts by
        // "ec"); the others search their label in popular order.
        String[][] tiles = {{"1", "Popular", "", "popular"}, {"2", "Featured", "", "ec"}, {"3", "New", "", "latest"},
                {"4", "Love", "Love", "popular"}, {"30", "Travel", "Travel", "popular"}};
        for (String[] t : tiles) {
            View row = tap(c.lvMedia, Integer.parseInt(t[0]));
            assertEquals(t[1], ((TextView) row.findViewById(R.id.tvContentDate)).getText().toString());
            IntentForResult next = shadowOf(c).getNextStartedActivityForResult();
            assertEquals(PixabayImages.class.getName(), next.intent.getComponent().getClassName());
            // Every tile starts the images screen with request code 1 and passes "searchmain"
            // through unchanged.
            assertEquals(1, next.requestCode);
            assertEquals(t[2], next.intent.getStringExtra("keyword"));
            assertEquals(t[3], next.intent.getStringExtra("order"));
            assertEquals("sub", next.intent.getStringExtra("searchmain"));
        }
    }

    /** Page numbers of the searches the server got since request number from. */
    static List<String> pages(int from, String api) {
        // Works on a copy, so the sublist is not a view over a list the server may still be
        // appending to.
        List<String> all = new ArrayList<>(server.requests), pages = new ArrayList<>();
        // The prefix keeps image and video searches apart, since "/api/videos/?" does not start
        // with "/api/?". The greedy regex reduces a request to the digits after its last "&page=",
        // e.g. "/api/?q=Love&page=3&per_page=30" gives "3".
        for (String r : all.subList(from, all.size())) if (r.startsWith(api)) pages.add(r.replaceAll(".*&page=(\\d+).*", "$1"));
        return pages;
    }

    /** Scrolls to the end until the server answers 400 past page 3, then pulls to refresh. */
    static void pageAndRefresh(Activity screen, IntFunction<String> url, IntSupplier size, int perPage, String api)
            throws Exception {
        RecyclerView list = screen.findViewById(R.id.listMedia);
        // Only page 1, loaded by openTile, is present at this point.
        assertEquals(perPage, size.getAsInt());
        int before = server.requests.size();
        View footer = null;
        // The footer is null until the last row is laid out. The loop ends once its progress bar
        // is GONE, which is when the screen has stopped paging.
        for (int n = 0; footer == null || footer.getVisibility() != View.GONE; n++) {
            // Caps the loop at 30 scrolls and 7 page requests, so a screen that keeps paging fails
            // the test instead of spinning.
            assertTrue(n < 30 && pages(before, api).size() < 8);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            footer = last == null ? null : last.itemView.findViewById(R.id.progressBar);
        }
        // Pages 1 to 3 are held. Page 4 was asked for but added nothing. With perPage 30 that
        // gives 90 hits and 92 adapter rows, the two extra rows being the list's fixed rows around
        // the hits.
        assertEquals(3 * perPage, size.getAsInt());
        assertEquals(3 * perPage + 2, list.getAdapter().getItemCount());
        Set<String> urls = new HashSet<>();
        // A repeated URL would mean a page was appended twice.
        for (int i = 0; i < 3 * perPage; i++) assertTrue(urls.add(url.apply(i)));
        // Each page was asked exactly once. Page 4 is the request that ended paging.
        assertEquals("[2, 3, 4]", pages(before, api).toString());

        // pull to refresh at the top: page 1 again, the old pages dropped
        String first = url.apply(0);
        list.scrollToPosition(0);
        settle();
        View swipe = screen.findViewById(R.id.swipe_layout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y=60 down to y=400 in 40 px steps, far enough to trigger a
        // refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        for (int y = 80; y <= 400; y += 40) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // the spinner's move ends in View.onAnimationEnd, called by a device's draw pass (none here)
        settle();
        ViewGroup g = (ViewGroup) swipe;
        // The layout's other child, beside the list, is its spinner view. Both child orders are
        // accepted.
        View spinner = g.getChildAt(0) == list ? g.getChildAt(1) : g.getChildAt(0);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        int refresh = server.requests.size();   // before the request, which may reach the server first
        end.invoke(spinner);
        // The refresh is done when page 1 has been requested and the list has shrunk back to one
        // page.
        waitFor(() -> pages(refresh, api).size() > 0 && size.getAsInt() == perPage);
        assertEquals("[1]", pages(refresh, api).toString());
        assertEquals(perPage + 2, list.getAdapter().getItemCount());
        // Page 1 answers the same hits, so the first URL is unchanged after the old pages are
        // dropped.
        assertEquals(first, url.apply(0));
    }

    /** Pages once more, then searches in the screen: page 1 of the new words, and page 2 on scrolling. */
    static void searchAfterPaging(Activity screen, IntSupplier size, int perPage, String api) throws Exception {
        RecyclerView list = screen.findViewById(R.id.listMedia);
        int before = server.requests.size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the refresh only page 1 is held, so this scroll loads page 2.
        waitFor(() -> size.getAsInt() == 2 * perPage);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("Sea");
        screen.findViewById(R.id.ibtnSearch).performClick();
        // A search replaces the list with page 1 of the new words.
        waitFor(() -> size.getAsInt() == perPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> size.getAsInt() == 2 * perPage);
        // Gives "2" from the scroll before the search, "1" from the search, and "2" from the
        // scroll after it.
        assertEquals("[2, 1, 2]", pages(before, api).toString());
    }

    @Test
    public void imageAndVideoSearchPageWhileScrollingAndRefresh() throws Exception {
        PixabayImages s = openTile(category("image", "sub"), 4, PixabayImages.class);
        // Images page 30 at a time and videos 20. The lambdas pick the URL each screen downloads.
        pageAndRefresh(s, i -> s.pixabayImageList.get(i).getWebformatURL(), s.pixabayImageList::size, 30, "/api/?");
        searchAfterPaging(s, s.pixabayImageList::size, 30, "/api/?");
        PixabayVideos v = openTile(category("video", "sub"), 4, PixabayVideos.class);
        pageAndRefresh(v, i -> v.pixabayVideoList.get(i).getVideos().getMedium().getUrl(), v.pixabayVideoList::size, 20,
                "/api/videos/?");
        searchAfterPaging(v, v.pixabayVideoList::size, 20, "/api/videos/?");
    }

    /** A downloaded hit: its cache file, named after the URL's last segment, as the server sent it. */
    static File cached(Activity screen, String url) {
        // For example, ".../files/i2_640x640.jpg" is cached as "i2_640x640.jpg".
        File file = new File(screen.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    /** The code and "images" an activity finished with. */
    static void assertResult(Activity a, int code, File file) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        assertEquals(file.getPath(), shadowOf(a).getResultIntent().getStringExtra("images"));
    }

    static IntentForResult next(Activity a) throws InterruptedException {
        // peek leaves the intent in place, so the get below still returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static void assertEditor(Activity a, String path) {
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals("sticker.fenrania.com.MainActivity", editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("images"));
    }

    /** A server JPEG: its size and its hit's colour. */
    static void assertServerJpeg(File file, int w, int h) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        // The hit number comes from the file name, e.g. "i7_640x427.jpg" gives 7, which is passed
        // to LocalPixabayServer.color.
        int want = LocalPixabayServer.color(Integer.parseInt(file.getName().replaceAll("i(\\d+)_.*", "$1")));
        int got = b.getPixel(w / 2, h / 2);
        // Compares the blue, green and red bytes (shifts 0, 8, 16), each within 4 to allow for
        // JPEG error. Alpha is ignored.
        for (int sh = 0; sh <= 16; sh += 8) assertEquals(want >> sh & 255, got >> sh & 255, 4);
    }

    @Test
    public void tapImageReturnsItToTheEditorOrCutsIt() throws Exception {
        // sub (editor): the second hit (640x640) downloads and comes back as "images"
        PixabayCategory c = category("image", "sub");
        PixabayImages s = openTile(c, 4, PixabayImages.class);
        String url = s.pixabayImageList.get(1).getWebformatURL();
        // Adapter positions run one ahead of list indexes, so position 2 is hit 1.
        tap(s.lvMedia, 2);
        // In "sub" mode the screen finishes on its own once the download has been written.
        waitFor(s::isFinishing);
        File jpg = cached(s, url);
        assertServerJpeg(jpg, 640, 640);
        assertResult(s, 2, jpg);
        // The category screen, given the images screen's answer for its own request, finishes in
        // turn with 10004 and the same path.
        shadowOf(c).receiveResult(opened.intent, 2, shadowOf(s).getResultIntent());
        assertResult(c, 10004, jpg);

        // main (home): the first hit (640x427) goes to the photo cutter, its crop to the editor
        PixabayImages m = openTile(category("image", "main"), 1, PixabayImages.class);
        String first = m.pixabayImageList.get(0).getWebformatURL();
        tap(m.lvMedia, 1);
        // In "main" mode the screen starts the cutter for a result instead of finishing.
        IntentForResult cut = next(m);
        assertEquals(CutPhotoActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(10011, cut.requestCode);
        File downloaded = cached(m, first);
        assertServerJpeg(downloaded, 640, 427);
        assertEquals(downloaded.getPath(), cut.intent.getStringExtra("images"));
        CutPhotoActivity cutter = Robolectric.buildActivity(CutPhotoActivity.class, cut.intent).setup().visible().get();
        cutter.findViewById(R.id.btnCrop).performClick();
        // Runs the real cutter with the downloaded file, clicks Crop, and hands its result back to
        // the images screen.
        shadowOf(m).receiveResult(cut.intent, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        String cropped = shadowOf(cutter).getResultIntent().getStringExtra("images");
        assertEditor(m, cropped);
        // Cropping the untouched full window keeps the image's 640 px width.
        assertEquals(640, BitmapFactory.decodeFile(cropped).getWidth());
    }

    @Test
    public void tapVideoReturnsItToTheEditorOrCutsIt() throws Exception {
        PixabayCategory c = category("video", "sub");
        PixabayVideos s = openTile(c, 6, PixabayVideos.class);
        String url = s.pixabayVideoList.get(2).getVideos().getMedium().getUrl();
        // Position 3 is hit 2, for the same reason as with images.
        tap(s.lvMedia, 3);
        waitFor(s::isFinishing);
        File mp4 = cached(s, url);
        // Media.probe must report the server's clip as sent, so the download was not altered on
        // the way.
        assertEquals("320x180 2.000000", Media.probe(mp4));
        // Videos finish with code 1 where images use 2.
        assertResult(s, 1, mp4);
        shadowOf(c).receiveResult(opened.intent, 1, shadowOf(s).getResultIntent());
        assertResult(c, 10004, mp4);

        PixabayVideos m = openTile(category("video", "main"), 2, PixabayVideos.class);
        String first = m.pixabayVideoList.get(0).getVideos().getMedium().getUrl();
        tap(m.lvMedia, 1);
        IntentForResult cut = next(m);
        assertEquals("sticker.fenrania.com.activity.CutVideoActivity", cut.intent.getComponent().getClassName());
        assertEquals(10012, cut.requestCode);
        File clip = cached(m, first);
        assertEquals(clip.getPath(), cut.intent.getStringExtra("images"));
        // the video cutter's answer for the whole clip uncut: 10005 with the same path
        shadowOf(m).receiveResult(cut.intent, 10005, new Intent().putExtra("images", clip.getPath()));
        assertEditor(m, clip.getPath());
    }

    @Test
    public void searchWithNoHitsShowsTheEmptyList() throws Exception {
        PixabayCategory c = category("image", "sub");
        ((EditText) c.findViewById(R.id.etSearch)).setText(LocalPixabayServer.NO_HITS);
        c.findViewById(R.id.ibtnSearch).performClick();
        // The category screen's own search starts the images screen with the typed words as
        // "keyword".
        Intent next = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(LocalPixabayServer.NO_HITS, next.getStringExtra("keyword"));
        int before = server.requests.size();
        PixabayImages s = Robolectric.buildActivity(PixabayImages.class, next).setup().visible().get();
        // A hidden progress bar is the only sign on this screen that the search has ended.
        waitFor(() -> s.progressBarMain.getVisibility() == View.GONE);
        assertEquals("[1]", pages(before, "/api/?").toString());
        assertEquals(0, s.lvMedia.getAdapter().getItemCount());
        // No child views means no header or footer row is drawn either.
        assertEquals(0, s.lvMedia.getChildCount());
        assertFalse(s.isFinishing());
    }

    @Test
    public void failingServerEndsInTheCodesOwnHandling() throws Exception {
        // a download whose host is gone: the progress dialog closes, no file, no hand-off
        LocalPixabayServer gone = LocalPixabayServer.start();
        PixabayService.BASE_URL = gone.baseUrl;
        // The first page comes from the second server. Stopping it afterwards makes the download
        // URLs of that page unreachable.
        PixabayImages s = openTile(category("image", "sub"), 4, PixabayImages.class);
        String url = s.pixabayImageList.get(0).getWebformatURL();
        gone.stop();
        tap(s.lvMedia, 1);
        // The latest dialog is the one the tap opened. It must close even though the download
        // failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(s.getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).exists());
        assertFalse(s.isFinishing());
        // Nothing was started for a result, so the cutter was never reached.
        assertNull(shadowOf(s).peekNextStartedActivityForResult());

        // a search the server cannot answer: the spinner stops, the list stays empty, the screen open
        PixabayVideos v = Robolectric.buildActivity(PixabayVideos.class, new Intent()
                .putExtra("keyword", "Sea").putExtra("order", "popular").putExtra("searchmain", "sub")).setup().visible().get();
        // BASE_URL still points at the stopped server. The log line is the sign that the search
        // failed and was handled.
        waitFor(() -> ShadowLog.getLogsForTag(PixabayVideos.TAG).stream().anyMatch(l -> l.msg.startsWith("pixabay error")));
        assertEquals(View.GONE, v.progressBarMain.getVisibility());
        assertEquals(0, v.lvMedia.getAdapter().getItemCount());
        assertFalse(v.isFinishing());

        // a next page the server cannot answer: once it is back, the next scroll asks for that page again
        int logged = ShadowLog.getLogsForTag("pixabay").size();
        s.lvMedia.scrollToPosition(s.lvMedia.getAdapter().getItemCount() - 1);
        // A new "pixabay" log line shows that the page 2 request failed.
        waitFor(() -> ShadowLog.getLogsForTag("pixabay").size() > logged);
        PixabayService.BASE_URL = server.baseUrl;
        int before = server.requests.size();
        // A small scroll triggers loading again.
        s.lvMedia.scrollBy(0, -10);
        // 60 items means page 2 was appended to page 1.
        waitFor(() -> s.pixabayImageList.size() == 60);
        // Page 2 is requested again, so the failed request did not advance the page number.
        assertEquals("[2]", pages(before, "/api/?").toString());

        // a file host that drops the connection midway: no part of the file is kept
        String drop = rawHost("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2000\r\n", new byte[5000], 0);
        // Gson parses single quotes and unquoted names here. The hit behind position 2 is replaced
        // so the tap downloads from the dropping host.
        s.pixabayImageList.set(1, new Gson().fromJson("{webformatURL:'" + drop + "i2_640x640.jpg'}", PixabayImage.class));
        tap(s.lvMedia, 2);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(s.getCacheDir(), "i2_640x640.jpg").exists());
        PixabayVideos w = openTile(category("video", "sub"), 5, PixabayVideos.class);
        w.pixabayVideoList.set(0, new Gson().fromJson("{videos:{medium:{url:'" + drop + "v1_medium.mp4'}}}", PixabayVideo.class));
        tap(w.lvMedia, 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(w.getCacheDir(), "v1_medium.mp4").exists());
        assertFalse(s.isFinishing() || w.isFinishing());
    }

    /** A host on this machine that answers every request with head and body after a delay, then closes. */
    static String rawHost(String head, byte[] body, long delay) throws IOException {
        // Port 0 takes any free port. Binding to loopback keeps the host on this machine.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            // Connections are served one at a time. try-with-resources closes each one after the
            // write, and that close is what ends the response.
            while (true) try (Socket c = socket.accept()) {
                // One read is taken as the request, which is not parsed.
                c.getInputStream().read(new byte[8192]);
                Thread.sleep(delay);
                c.getOutputStream().write(head.getBytes());
                c.getOutputStream().write(body);
            } catch (Exception e) {
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
        // Callers append a file name, such as "i4_64x64.jpg", to this base URL.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/files/";
    }

    @Test
    public void closedScreenLeavesTheListOfOpenScreens() {
        // Built with no extras, since only registration in the list is checked.
        ActivityController<PixabayCategory> c = Robolectric.buildActivity(PixabayCategory.class).setup();
        assertTrue(BaseActivity.actList.contains(c.get()));
        c.pause().stop().destroy();
        // Destroying the screen must remove it from BaseActivity.actList.
        assertFalse(BaseActivity.actList.contains(c.get()));
    }

    @Test
    public void realDataParseEndsWithItsMessageAndRecordsCrossAParcelWhole() {
        List<Object> got = new ArrayList<>();
        // The callback stores each message's obj, so the test sees what the parser posted.
        Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.obj));
        ArrayList<XMLRealData> records = new ArrayList<>();
        new XMLRealParser("<list><id>7</id><favflag>Y</favflag><user_write>3</user_write><user_follow>1</user_follow>"
                + "<user_id>u9</user_id><endtag>e</endtag></list>", handler, records).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message was posted, and its obj prints as "RealDataEnd".
        assertEquals("[RealDataEnd]", got.toString());
        Parcel parcel = Parcel.obtain();
        records.get(0).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0);
        XMLRealData r = XMLRealData.CREATOR.createFromParcel(parcel);
        // Every field written must come back in the same order.
        assertEquals("7 Y 3 1 u9", String.join(" ", r.wId, r.wFavFlag, r.wUser_Write, r.wUser_Follow, r.wUser_ID));
    }

    @Test
    public void snappyPagerFlingsForwardAndShowsThePictureBoundLast() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        SnappyRecyclerView pager = new SnappyRecyclerView(a);
        LinearLayoutManager layout = new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layout);
        a.setContentView(pager);
        pager.fling(5000, 0);   // no items yet
        // Fling and idle with no adapter and no items must not throw.
        pager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The two nulls fill the other constructor arguments, which this test does not use.
        SnappyRecyclerViewAdapter_new adapter = new SnappyRecyclerViewAdapter_new(a, null, null);
        pager.setAdapter(adapter);
        String files = server.baseUrl + "files/";
        adapter.setData(Arrays.asList(files + "i1_64x64.jpg", files + "i2_64x64.jpg", files + "i3_64x64.jpg"));
        settle();
        pager.scrollBy(100, 0);
        // A forward fling after a short drag must snap to item 1, not skip past it or fall back to
        // item 0.
        pager.fling(5000, 0);
        settle();
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());

        // a slow picture bound first, a quick one after it in the same row: the quick one stays
        byte[] jpeg;
        try (InputStream in = new URL(files + "i4_64x64.jpg").openStream()) {
            jpeg = in.readAllBytes();
        }
        // The same JPEG bytes, served 1500 ms late.
        String slow = rawHost("HTTP/1.1 200 OK\r\nContent-Length: " + jpeg.length + "\r\n\r\n", jpeg, 1500);
        adapter.setData(Collections.singletonList(slow + "i4_64x64.jpg"));
        settle();
        // The quick picture is bound to the same row while the slow one is still on its way.
        adapter.setData(Collections.singletonList(files + "i5_64x64.jpg"));
        long end = System.currentTimeMillis() + 3000;
        // Waits past the slow answer, so a late result would already have been drawn.
        waitFor(() -> System.currentTimeMillis() > end);
        ImageView image = ((SnappyRecyclerViewAdapter_new.ViewHolder) pager.findViewHolderForAdapterPosition(0)).image;
        // Masking with 0xffffff drops alpha. The centre pixel must have colour 5, the quick
        // picture's, so the slow load did not overwrite it.
        int got = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(32, 32) & 0xffffff;
        for (int sh = 0; sh <= 16; sh += 8) assertEquals(LocalPixabayServer.color(5) >> sh & 255, got >> sh & 255, 4);
    }
}
