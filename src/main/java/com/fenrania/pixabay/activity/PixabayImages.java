/*
 * Shows a two-column staggered grid of Pixabay images fetched page by page, and hands the file of
 * a tapped image back to the caller or on to another activity. onCreate reads keyword, order and
 * mode from the intent extras, wires the search box, swipe refresh and scroll listener, builds the
 * adapter and requests page 1. loadImages adds each page's hits to pixabayImageList and gives the
 * adapter only that page's hits. Scrolling near the end calls setRequestData for the next page,
 * and isDataLoaded is the guard shared by the scroll listener and the response callbacks. A
 * thumbnail tap uses a copy already in the cache directory or downloads one with
 * DownloadFileAsync; createInstagramIntent then returns the path via setResult or starts an
 * activity for result, which onActivityResult forwards.
 */
package com.fenrania.pixabay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import common.text.util.path.StringUtils;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.adapter.RecyclerPixabayPintrestMediaViewAdapter;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.pixabay.api_services.PixabayService;
import com.fenrania.pixabay.pixabay.models.PixabayImage;
import com.fenrania.pixabay.pixabay.models.PixabayImageList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PixabayImages extends BaseActivity {
    /**
     * Static, and set to this activity in onCreate; the dialogs, the adapter, the keyboard service
     * and DownloadFileAsync all reach the activity through it.
     */
    public static Context mContext;

    public String defaultDeviceid;
    public String defaultId;
    public String defaultName;
    public String defaultPw;
    public String defaultSession;

    public RecyclerView lvMedia;
    public RecyclerPixabayPintrestMediaViewAdapter arrayAdapter = null;

    public int currentScrollState = 0;

    /**
     * Paging guard: the scroll listener sets it right after asking for the next page, and the
     * success, non-success and failure callbacks in loadImages clear it.
     */
    public boolean isDataLoaded = false;
    /**
     * One-based number of the last page requested; searches and refreshes reset it to 1,
     * setRequestData adds one, and onFailure rolls it back.
     */
    public int mCurrentPage = 0;
    public int oldListItemscount = 1;
    public Dialog mWriteDialog;

    /**
     * URL-encoded form of the last typed search; the refresh paths reset it to an empty string.
     */
    public String encodeStr = "";

    public long mStartTime;
    public long mEndTime;

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ProgressBar progressBarMain;

    /**
     * Query text sent to the service on every page request; the extras set it, and so does each
     * non-empty search.
     */
    public String searchKeyword = "";
    /**
     * Passed unchanged as the order argument of every request.
     */
    public String searchOrder = "";
    /**
     * Chooses what happens to a picked file: "sub" returns it to the caller; any other value opens
     * the cut screen.
     */
    public String searchMain = "";

    public static final String TAG = "PixabayMedia";

    public boolean mVisibleHint = false;
    public LinearLayout linearLayout;
    /**
     * How far in pixels the search bar is slid up; the scroll listener keeps it between 0 and its
     * toolbarHeight.
     */
    public int toolbarOffset = 0;
    /**
     * Column count, used both for the layout manager and the adapter, so the two always agree.
     */
    public int mGridLine = 2;
    /**
     * Time of the last accepted thumbnail tap, on the elapsedRealtime clock, used for the
     * one-second debounce.
     */
    public long mLastClickTime = 0;

    /**
     * Every hit loaded since the last reset, in arrival order; a tap's adapter position minus one
     * indexes into it.
     */
    public List<PixabayImage> pixabayImageList;
    /**
     * Holds only the most recent page, and it is this list that loadImages hands to the adapter.
     */
    public List<PixabayImage> pixabayImageList_tmp;
    public final String CLIENT_ID = "YOUR_CLIENT_ID";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pixabay_media);

        // Assigned before anything that uses it, since the listeners and the adapter below read
        // mContext.
        mContext = this;
        pixabayImageList = new ArrayList<>();
        pixabayImageList_tmp = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the three search fields keep their empty-string defaults.
        if (bundle != null) {
            searchKeyword = bundle.getString("keyword");
            searchOrder = bundle.getString("order");
            searchMain = bundle.getString("searchmain");
        }

        progressBarMain = (ProgressBar) findViewById(R.id.progressBarMain);
        // Stays visible until the first response succeeds or fails.
        progressBarMain.setVisibility(View.VISIBLE);

        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        final ImageButton ibtnSearch = (ImageButton) findViewById(R.id.ibtnSearch);

        (findViewById(R.id.ibtnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        lvMedia = (RecyclerView) findViewById(R.id.listMedia);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // density is truncated to a whole number before scaling
        int density = (int) getResources().getDisplayMetrics().density;
        // For example, a density of 2.75 truncates to 2, giving paddingTop 100 and an end offset
        // of 300 pixels.
        int paddingTop = density * 50;
        int progressViewEndOffset = density * 150;
        mSwipeRefreshLayout.setProgressViewOffset(false, paddingTop, progressViewEndOffset);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // refreshList(false) hides the main bar, so only the swipe spinner shows
                        // until the response turns it off.
                        encodeStr = "";
                        refreshList(false);
                    }
                });

        ibtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty query starts a new search at page 1; an empty one reloads the
                // current searchKeyword through refreshList.
                if (!etSearch.getText().toString().trim().equals("")) {
                    try {
                        encodeStr = etSearch.getText().toString().trim();
                        encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
                        // Both the list and the adapter are emptied before the request, so the new
                        // first page does not follow old results.
                        pixabayImageList.clear();
                        arrayAdapter.setClear();

                        searchKeyword = etSearch.getText().toString().trim();

                        // Resetting the page lets later scroll requests continue with 2, 3 and so
                        // on for the new query.
                        mCurrentPage = 1;
                        loadImages(1, searchKeyword);

                        // The box is cleared only after the text has been copied into encodeStr
                        // and searchKeyword.
                        etSearch.setText("");

                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    refreshList(true);
                }
            }
        });

        // Enter works like the search button, but on an empty box it also resets encodeStr.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!etSearch.getText().toString().trim()
                            .equals("")) {

                        try {
                            encodeStr = etSearch.getText().toString().trim();
                            encodeStr = URLEncoder.encode(encodeStr, "UTF-8");

                            pixabayImageList.clear();
                            arrayAdapter.setClear();

                            searchKeyword = etSearch.getText().toString().trim();
                            mCurrentPage = 1;
                            loadImages(1, searchKeyword);

                            etSearch.setText("");

                            InputMethodManager imm = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    } else {
                        encodeStr = "";
                        refreshList(true);
                    }
                    // Consuming Enter's key-down stops the box from taking a newline; every other
                    // key returns false and is handled as usual.
                    return true;
                }
                return false;
            }
        });

        boolean isSimpleAnimator = lvMedia.getItemAnimator() instanceof SimpleItemAnimator;

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.VISIBLE);


        // Drives both infinite paging and the slide of the search bar, which tracks the scroll
        // distance.
        lvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int updowndy = 0;
            public boolean updownFlag = false;
            public int pastVisibleItems;
            // With density truncated to 2 this is 120 pixels, the furthest the bar slides up.
            public int toolbarHeight = (paddingTop) + 20;

            public void onMoved(int dy) {
                // The bar slides only when there are results, so an empty screen keeps it in
                // place.
                if (pixabayImageList != null && pixabayImageList.size() > 0) {
                    Log.d("distance :", " " + dy);
                    linearLayout.setTranslationY(-dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (updownFlag) {
                    updownFlag = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);


                // The cast holds because onCreate and refreshList both install a
                // StaggeredGridLayoutManager.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                    // Only the first span's position is used: with 8 children, 31 items and a
                    // first visible position of 22, 22 + 8 = 30 reaches 31 - 1 and a page is
                    // requested.
                    pastVisibleItems = firstVisibleItemPositions[0];
                }
                // The next page is requested when the last visible position gets near the end, and
                // only once the first page has arrived. The isDataLoaded gate stops repeat
                // requests while one is pending, and loadImages clears it again when the request
                // ends.
                if (itemCount > 1
                        && (pastVisibleItems + visibleItemCount >= (itemCount - 1))) {

                    if (isDataLoaded == false) {
                        if (pixabayImageList != null && pixabayImageList.size() > 0) {
                            // The flag is set after the call; the request is asynchronous, so its
                            // callbacks run only after this method returns and they clear the flag
                            // again.
                            setRequestData(mCurrentPage);
                            isDataLoaded = true;
                        }
                    }
                }


                // The bar is clamped and moved before this scroll's dy is added, so it shows the
                // offset from the scroll before; with height 120, an offset of 110 and dy 30 give
                // 140 here, which the next scroll clamps back to 120.
                clipToolbarOffset();
                onMoved(toolbarOffset);

                // dy is added only while there is room in that direction: downward below the
                // height, upward above zero.
                if ((toolbarOffset < toolbarHeight && dy > 0) || (toolbarOffset > 0 && dy < 0)) {
                    toolbarOffset += dy;
                }
            }

            private void clipToolbarOffset() {

                if (toolbarOffset > toolbarHeight) {
                    toolbarOffset = toolbarHeight;

                } else if (toolbarOffset < 0) {
                    toolbarOffset = 0;
                }
            }


        });

        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }

        arrayAdapter = null;
        lvMedia.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);
        lvMedia.setLayoutManager(staggeredLayoutManager);
        // Without an item animator, new pages appear without change animations.
        lvMedia.setItemAnimator(null);
        mCurrentPage = 1;

        // The adapter gets the list as well as the context, and the shared click listener is
        // attached before it is installed.
        arrayAdapter = new RecyclerPixabayPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);

        mVisibleHint = false;
        // The first request uses the keyword from the extras, or an empty query.
        loadImages(mCurrentPage, searchKeyword);
    }

    /**
     * Only taps on the thumbnail view act; the other callbacks do nothing.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (view.getId() == R.id.thumnail_imgageView) {
                // Taps less than 1000 ms after the last accepted one are dropped; elapsedRealtime
                // never goes back, so a change to the wall clock cannot break this.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                } else {
                    String mediaUrl = "";

                    mLastClickTime = SystemClock.elapsedRealtime();
                    // the adapter's first row is not an image
                    int listIndex = position - 1;

                    // Position 1 in the adapter maps to index 0 in the list.
                    mediaUrl = pixabayImageList.get(listIndex).getWebformatURL();
                    // The wait dialog is shown here and dismissed in every branch below before the
                    // handoff or the download starts.
                    createDialoginfo(getString(R.string.wait));
                    String link_url = pixabayImageList.get(listIndex).getWebformatURL();
                    String filepath = getCacheDir().getAbsolutePath() + "/";
                    // The cache file is named after the last segment of the URL path, the same
                    // name DownloadFileAsync computes.
                    String filename = new File(Uri.parse(mediaUrl).getPath()).getName();
                    String targetPath = StringUtils.joinPath(filepath, filename);

                    File tmpfileDirectory = new File(filepath);
                    if (!tmpfileDirectory.exists()) {
                        tmpfileDirectory.mkdirs();
                    }

                    // A cached file is handed off at once, and the ".jpg" suffix alone decides
                    // between the image and video types, as in onPostExecute.
                    if (new File(targetPath).exists()) {
                        if (filename.endsWith(".jpg")) {
                            mInfoDialog.dismiss();
                            createInstagramIntent("image/*", filepath, filename, 2);
                        } else {
                            mInfoDialog.dismiss();
                            createInstagramIntent("video/*", filepath, filename, 2);
                        }
                    } else {
                        mInfoDialog.dismiss();
                        // DownloadFileAsync reads only the first argument; the two empty strings
                        // are ignored.
                        new DownloadFileAsync(mContext).execute(link_url, "", "");
                    }
                }

            }
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemIdxClick(View view, int position, String idx) {

        }

        @Override
        public void onSelectClick(View view, int position, String itemName, int mode) {
        }
    };

    /**
     * The page to load comes from mCurrentPage + 1, not from mPage, and the call returns at once
     * while a request is pending.
     */
    private void setRequestData(int mPage) {

        if (isDataLoaded == true) {
            return;
        }

        isDataLoaded = false;
        mCurrentPage = mCurrentPage + 1;
        loadImages(mCurrentPage, searchKeyword);
    }


    /**
     * If the grid is not at the top, this call only scrolls back up; a second call then rebuilds
     * the layout manager and adapter and reloads page 1 of searchKeyword.
     */
    public void refreshList(boolean isShowIndicator) {

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lvMedia.getLayoutManager();
        staggeredGridLayoutManager.getChildCount();
        staggeredGridLayoutManager.getItemCount();
        int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
            // For example, a first visible position of 12 schedules the scroll to the top and
            // skips the reload.
            if (firstVisibleItemPositions[0] != 0) {
                // scroll back to the top first instead of reloading
                Handler handler = new Handler();
                // The scroll and the reset of the bar run 200 ms later on the main thread's
                // looper.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        lvMedia.scrollToPosition(0);
                        toolbarOffset = 0;
                        linearLayout.setTranslationY(toolbarOffset);

                    }
                }, 200);
                return;
            }
        }

        toolbarOffset = 0;
        linearLayout.setTranslationY(toolbarOffset);

        // true shows the main progress bar for the reload; false hides it and leaves the swipe
        // spinner as the only indicator.
        if (isShowIndicator) {

            linearLayout.setVisibility(View.VISIBLE);
            progressBarMain.setVisibility(View.VISIBLE);
        } else {
            progressBarMain.setVisibility(View.GONE);
        }

        mStartTime = System.currentTimeMillis();
        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }
        arrayAdapter = null;
        lvMedia.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);
        lvMedia.setLayoutManager(staggeredLayoutManager);
        lvMedia.setItemAnimator(null);
        arrayAdapter = new RecyclerPixabayPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);
        mCurrentPage = 1;
        // The new adapter and the list are both emptied, so the response fills the grid from the
        // start.
        arrayAdapter.setClear();
        pixabayImageList.clear();
        loadImages(mCurrentPage, searchKeyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10011 is the request code used when createInstagramIntent opens the cut screen; the
        // edited file's path comes back in the "images" extra.
        if (requestCode == 10011) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String imagePath = bundle.getString("images");
                    File tmpfile = new File(imagePath);
                    if (tmpfile.exists()) {
                        try {
                            // The next activity is looked up by name; if that class is not in the
                            // app, the exception is only logged and nothing opens.
                            Intent intent = new Intent(mContext, Class.forName("sticker.fenrania.com.MainActivity"));
                            intent.putExtra("images", imagePath);
                            mContext.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Downloads one URL into the cache directory with a 0 to 100 progress dialog, then passes the
     * file name to createInstagramIntent on the main thread.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        public String mediaName;
        public DownLoadCustomDialog mProgressDialog;
        public int mode_;
        public int position_;
        public int filter_;
        public Context dContext;

        public DownloadFileAsync(Context context) {
            dContext = context;
        }

        @Override
        public void onPreExecute() {
            // The range 0 to 100 matches the percentages that doInBackground publishes.
            mProgressDialog = new DownLoadCustomDialog(mContext, 0, 100);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            if (f_url != null) {
                mediaName = f_url[0];
            } else {
                return null;
            }
            String filePath = getCacheDir().getAbsolutePath() + "/";
            String fileName = new File(Uri.parse(mediaName).getPath()).getName();
            String targetPath = filePath + fileName;
            File targetFile = new File(targetPath);
            // A file already in the cache means no download and no handoff, since null is
            // returned.
            if (targetFile.exists()) {
                return null;
            } else {
                int lenghtOfFile = 0;
                try {
                    URL url = new URL(mediaName);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getContentLength gives -1 when the length is unknown; the percentage then
                    // stays 0 and no progress is published.
                    lenghtOfFile = conection.getContentLength();
                    // The body is read through url.openStream, which opens a second connection;
                    // the first connection only supplies the length.
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(targetPath);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int pastTotal = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // For example, 50,000 of 200,000 bytes gives 25, which is not a multiple
                        // of ten and is skipped, while 20,000 gives 10 and is published.
                        int countPercent = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;

                        // report progress in steps of ten percent
                        if (countPercent > 0 && countPercent % 10 == 0 && pastTotal <= countPercent) {
                            publishProgress("" + countPercent, fileName);
                            pastTotal = countPercent;
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // The handoff runs in onPostExecute, on the main thread.
                    return fileName;

                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file is dropped, so the next tap downloads it again.
                    new File(targetPath).delete();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // progress[0] is the percentage string; the file name in progress[1] is not read here.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String downloadedName) {

            // The dialog is dismissed first because the handoff may finish the activity.
            mProgressDialog.dismiss();
            // downloadedName is the downloaded file's name; null when nothing was downloaded.
            if (downloadedName != null) {
                createInstagramIntent(downloadedName.endsWith(".jpg") ? "image/*" : "video/*", getCacheDir().getAbsolutePath() + "/", downloadedName, 2);
            }
            Log.e("Logs", "filter2 : " + filter_);
        }
    }

    /**
     * Set by createDialoginfo and dismissed by the thumbnail tap handler in every branch.
     */
    public Dialog mInfoDialog;

    /**
     * Builds a full-width, untitled dialog with the given text that closes on any touch of its
     * root view or outside it.
     */
    private void createDialoginfo(String infoText) {

        LayoutInflater li = ((Activity) mContext).getLayoutInflater();
        View dialogView = li.inflate(R.layout.activity_dialog, null);

        TextView tv = (TextView) dialogView.findViewById(R.id.textView_SNS);
        tv.setText(infoText);

        mInfoDialog = new Dialog((Activity) mContext);
        mInfoDialog.setTitle("Title");
        // requestWindowFeature must come before setContentView, which is why it sits here; the
        // title then has no effect.
        mInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInfoDialog.setContentView(dialogView);
        mInfoDialog.setCancelable(true);

        WindowManager.LayoutParams wmlp = mInfoDialog.getWindow().getAttributes();
        // FILL_PARENT has the same value as MATCH_PARENT.
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mInfoDialog.getWindow().setAttributes(wmlp);
        mInfoDialog.setCanceledOnTouchOutside(true);
        // Any touch dismisses the dialog, and returning false lets the touch carry on to the
        // views.
        mInfoDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInfoDialog.dismiss();
                return false;
            }
        });
        mInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        mInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
            }
        });

        mInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mInfoDialog.show();
    }

    /**
     * Builds an ACTION_SEND intent carrying a content URI, then picks a mode from searchMain; here
     * the mode is always 2 or 3, so the file is either returned to the caller or opened in the cut
     * screen.
     */
    private void createInstagramIntent(String type, String mediaPath, String fileFrom, int setResultCode) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath, fileFrom);
        // FileProvider throws IllegalArgumentException unless this authority is declared and the
        // cache path is covered by its path configuration.
        Uri uri = FileProvider.getUriForFile(mContext,
                "com.fenrania.artvideo.provider", media);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        Intent intent;

        int shareMode;

        // "sub" returns the file to the caller, anything else opens the cutter
        if (searchMain.equals("sub")) {
            shareMode = 2;
        } else {
            shareMode = 3;
        }

        if (shareMode == 0) {
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        } else if (shareMode == 2) {
            intent = new Intent();
            // The path is joined by plain concatenation, so mediaPath must end in "/", which both
            // callers ensure.
            intent.putExtra("images", mediaPath + fileFrom);
            // Both callers pass 2, which the calling activity sees as the result code.
            setResult(setResultCode, intent);
            finish();
        } else if (shareMode == 3) {

            try {
                intent = new Intent(mContext, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                intent.putExtra("images", mediaPath + fileFrom);
                // The request code matches the 10011 check in onActivityResult.
                startActivityForResult(intent, 10011);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        }
    }


    /**
     * Requests one page of 30 results for query and searchOrder; Retrofit calls back on the main
     * thread, so the callbacks may touch the views and the shared fields.
     */
    private void loadImages(final int mPage, String query) {

        Call<PixabayImageList> call = PixabayService
                .createPixabayService()
                .getImageResults("YOUR_PIXABAY_API_KEY",
                        query, mPage, 30, true,
                        searchOrder);

        call.enqueue(new Callback<PixabayImageList>() {
            @Override
            public void onResponse(Call<PixabayImageList> call, Response<PixabayImageList> response) {
                Log.e("pixabay", "data");
                if (response.isSuccessful()) {
                    // A missing hits list is logged and returns before any list, flag or view
                    // changes.
                    if (response.body().getHits() == null) {
                        Log.e("Error", "error");
                        return;
                    }
                    int len = response.body().getHits().size();
                    // The full list grows by each page, so adapter positions keep lining up with
                    // it after the first row.
                    for (int i = 0; i < len; i++) {
                        pixabayImageList.add(response.body().getHits().get(i));
                    }
                    // tmp is refilled with this page only, so the adapter receives the new hits
                    // and not the whole list.
                    pixabayImageList_tmp.clear();
                    pixabayImageList_tmp.addAll(response.body().getHits());
                    arrayAdapter.setPhotos(pixabayImageList_tmp);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBarMain.setVisibility(View.GONE);
                    // Clearing the guard lets the next scroll near the end fetch another page.
                    isDataLoaded = false;
                } else {
                    isDataLoaded = false;
                    // A non-success response stops the adapter's footer loader and redraws the
                    // grid.
                    arrayAdapter.setfooterLodingStop();
                    arrayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PixabayImageList> call, Throwable t) {
                Log.e("pixabay", "error");
                // The spinners stop, and the next scroll asks for this page again.
                mCurrentPage = mPage - 1;
                isDataLoaded = false;
                mSwipeRefreshLayout.setRefreshing(false);
                progressBarMain.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Draws logo over a copy of photo in the corner chosen by pos and saves it as JPEG at quality 100.
     * Any pos outside 0 to 4 draws only photo.
     */
    private void combineImage(Bitmap photo, Bitmap logo, boolean isLandOrientation, String savedFile, int pos) {
        Bitmap bmOverlay;
        BitmapFactory.Options bmFOptions = new BitmapFactory.Options();
        bmFOptions.inDither = true;
        bmFOptions.inPurgeable = true;

        // The result has the photo's size in ARGB_8888, so the logo is clipped at the photo's
        // edges.
        bmOverlay = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(bmOverlay);

        // The photo is drawn first so the logo lies on top of it.
        canvas.drawBitmap(photo, 0, 0, paint);

        // For example, photo at 1080x1920 and logo at 200x100 give dw 880 and dh 1820, which places logo
        // flush with the right and bottom edges.
        float dw = (photo.getWidth() - logo.getWidth());
        float dh = (photo.getHeight() - logo.getHeight());

        // 1..4 place the overlay in a corner, 0 shifts it off the top left
        if (pos == 1) {
            canvas.drawBitmap(logo, 0, 0, paint);
        } else if (pos == 2) {
            canvas.drawBitmap(logo, dw, 0, paint);
        } else if (pos == 3) {
            canvas.drawBitmap(logo, 0, dh, paint);
        } else if (pos == 4) {
            canvas.drawBitmap(logo, dw, dh, paint);
        } else if (pos == 0) {
            // Drawn at -200, -200, only the part of the logo beyond 200 pixels shows; a 300 by 300
            // logo shows its bottom-right 100 by 100 area.
            canvas.drawBitmap(logo, -200, -200, paint);
        }

        // Both input bitmaps are recycled here, so callers must not draw them after this call.
        photo.recycle();

        logo.recycle();

        //save file
        try {

            FileOutputStream out = new FileOutputStream(savedFile);

            // JPEG at quality 100; any alpha from the overlay is dropped in the saved file.
            bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.close();
            bmOverlay.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
