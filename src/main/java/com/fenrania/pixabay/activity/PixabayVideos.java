/*
 * Shows Pixabay video search results in a staggered grid, loads further pages as the user scrolls,
 * and turns a tapped thumbnail into a local cache file whose path goes back to the caller or on to
 * another activity. onCreate reads the keyword, order and mode extras, builds the grid and
 * adapter, and asks loadVideos for page 1. loadVideos enqueues a Retrofit call whose callback
 * appends the hits to pixabayVideoList and hands that page to the adapter. The scroll listener,
 * setRequestData and the isDataLoaded flag keep the listener from asking for another page until
 * the previous request's callback has run, while a new search, a swipe or a blank search resets
 * the page counter and list before reloading. A tap reuses a file already in the cache dir or has
 * DownloadFileAsync fetch it, and createInstagramIntent then either finishes with the path as the
 * result or opens a follow-up activity whose result onActivityResult forwards.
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

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.adapter.RecyclerPixabayVideoPintrestMediaViewAdapter;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.pixabay.api_services.PixabayService;
import com.fenrania.pixabay.pixabay.models.PixabayVideo;
import com.fenrania.pixabay.pixabay.models.PixabayVideoList;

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

public class PixabayVideos extends BaseActivity {

    public static final String TAG = "PixabayMedia";
    /**
     * Replaced by a fresh instance on every refreshList; the Retrofit callbacks reach whichever
     * adapter the field holds when they run.
     */
    public RecyclerPixabayVideoPintrestMediaViewAdapter arrayAdapter = null;
    public int currentScrollState = 0;
    /**
     * True from the moment the scroll listener asks for the next page until either loadVideos
     * callback runs; while it is true no further page is requested.
     */
    public boolean isDataLoaded = false;//로딩 중 인지 체크
    /**
     * Every hit of every loaded page in order; thumbnail taps index into it, and new searches and
     * refreshes clear it.
     */
    public List<PixabayVideo> pixabayVideoList; //서버응답값 대입
    /**
     * Only the hits of the most recent response, which is the list given to the adapter.
     */
    public List<PixabayVideo> pixabayVideoList_tmp;
    /**
     * Page number of the latest request: 1 after onCreate, a search or a refresh, raised by
     * setRequestData and lowered again when a request fails.
     */
    public int mCurrentPage = 0; // 밑으로 내릴때 마닥 페이지 정보
    public int oldListItemscount = 1;
    /**
     * Set to this activity in onCreate and used for dialogs, the adapter, the FileProvider and
     * starting activities.
     */
    public static Context mContext;
    public LinearLayout linearLayout;
    /**
     * UTF-8 URL-encoded form of the last typed search text; a swipe refresh or a blank Enter
     * clears it.
     */
    public String encodeStr = "";
    public String searchKeyword = "";
    public String searchOrder = "";
    /**
     * From the "searchmain" extra: "sub" makes createInstagramIntent finish with the file path as
     * the result, and any other value opens the follow-up activity.
     */
    public String searchMain = "";
    public String defaultPw;
    public String defaultId;
    public String defaultName;
    public String defaultDeviceid;
    public String defaultSession;
    public long mStartTime;
    public long mEndTime;
    public ProgressBar progressBarMain = null; //메인화면 progressbar
    public boolean mVisibleHint = false;
    /**
     * How many pixels the search bar is shifted up; the scroll listener keeps it between 0 and its
     * toolbarHeight, and refreshList sets it back to 0.
     */
    public int toolbarOffset = 0; //화면 스크롤 관련 변수
    public RecyclerView lvMedia; //recyclerview matrix mode
    /**
     * Column count used for both the layout manager and the adapter.
     */
    public int mGridLine = 2; //2line
    /**
     * SystemClock.elapsedRealtime of the last thumbnail tap that was accepted.
     */
    public long mLastClickTime = 0; // multi click 방지
    /**
     * Replaced by createDialoginfo on each accepted tap.
     */
    public Dialog mInfoDialog; //대기 progress
    public final String CLIENT_ID = "YOUR_CLIENT_ID"; // APP CODE
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Dialog mWriteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_media);
        mContext = this; //context parent
        pixabayVideoList = new ArrayList<>();// 모델과 리스트 기본 선언
        pixabayVideoList_tmp = new ArrayList<>();// 모델과 리스트 기본 선언

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the three fields keep their initial empty strings; with extras, getString
        // gives null for any missing key.
        if (extras != null) {
            searchKeyword = extras.getString("keyword");
            searchOrder = extras.getString("order");
            searchMain = extras.getString("searchmain");
        }
        //progress bar
        progressBarMain = (ProgressBar) findViewById(R.id.progressBarMain);
        progressBarMain.setVisibility(View.VISIBLE);
        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        final ImageButton searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
        final ImageButton backButton = (ImageButton) findViewById(R.id.ibtnBack);
        lvMedia = (RecyclerView) findViewById(R.id.listMedia);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The density is truncated to an int, so 2.75 becomes 2 and the refresh spinner then
        // starts at 100 px and pulls down to 300 px.
        int myDensity = (int) getResources().getDisplayMetrics().density;
        mSwipeRefreshLayout.setProgressViewOffset(false, myDensity * 50, myDensity * 150);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe drops the encoded text and reloads the current keyword; false hides the
                // main progress bar because the swipe spinner is already showing.
                encodeStr = "";
                refreshList(false);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text starts a new search; blank text reloads the current keyword
                // through refreshList.
                if (!etSearch.getText().toString().trim().equals("")) {
                    try {
                        String searchText = etSearch.getText().toString().trim();
                        // Encoding happens before the list is cleared, so an encoding failure
                        // leaves the current results in place.
                        encodeStr = URLEncoder.encode(searchText, "UTF-8");
                        // The list and adapter are emptied before page 1 of the new keyword,
                        // because loadVideos appends to them.
                        pixabayVideoList.clear();
                        arrayAdapter.setClear();
                        searchKeyword = searchText;
                        // Page 1 here and in loadVideos makes later scroll requests count up from
                        // 1.
                        mCurrentPage = 1;
                        loadVideos(1, searchKeyword);
                        // The box is cleared and the keyboard hidden only after the request has
                        // been queued.
                        etSearch.setText("");
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshList(true);
                }

            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled and consumed with true; Enter's key-up and
                // every other key return false so the EditText still handles typing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // Repeats the search button's steps, so a change to one path should be made to
                    // the other.
                    if (!etSearch.getText().toString().trim().equals("")) {
                        try {
                            String searchText = etSearch.getText().toString().trim();
                            encodeStr = URLEncoder.encode(searchText, "UTF-8");
                            pixabayVideoList.clear();
                            arrayAdapter.setClear();

                            searchKeyword = searchText;
                            mCurrentPage = 1;
                            loadVideos(1, searchKeyword);
                            etSearch.setText("");
                            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unlike a blank button press, a blank Enter also clears encodeStr before
                        // reloading.
                        encodeStr = "";
                        refreshList(true);
                    }


                    return true;
                }
                return false; // same
            }
        });


        boolean isSimpleAnimator = lvMedia.getItemAnimator() instanceof SimpleItemAnimator;
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.VISIBLE);
        // Drives paging and slides the search bar (linearLayout) up as the grid scrolls down and
        // back down as it scrolls up.
        lvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int updowndy = 0;
            boolean updownFlag = false;
            // Keeps the last known first visible position when the layout manager reports none.
            int pastVisibleItems;
            // Number of pixels the bar can slide; with density 3 it is 170.
            int toolbarHeight = 50 * myDensity + 20; //xml과 현재 기기 density와 상관관계
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (updownFlag) {
                    updownFlag = false;
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    // Position of the first visible item in the first span only.
                    pastVisibleItems = firstVisibleItems[0];
                }

                if (totalItemCount > 1) {
                    // Triggers when the first visible position plus the child count reaches the
                    // next-to-last item; for example, first visible 12 with 8 children and 21
                    // items gives 20 >= 20.
                    if (pastVisibleItems + visibleItemCount >= totalItemCount - 1) {

                        // setRequestData returns at once when the flag is set, so the flag is
                        // raised after the call; later onScrolled events then skip paging until a
                        // loadVideos callback clears it.
                        if (isDataLoaded == false) {
                            if (pixabayVideoList != null) {
                                // No paging happens before the first page has arrived or after a
                                // reset has emptied the list.
                                if (pixabayVideoList.size() > 0) {
                                    setRequestData(mCurrentPage);
                                    isDataLoaded = true;
                                }
                            }
                        }
                    }

                }

                // The offset is clipped and applied before this event's dy is added, so the bar
                // trails one event behind; with height 170, offset 160 and dy 30, the bar is drawn
                // at 160, the offset becomes 190 and the next event clips it to 170.
                clipToolbarOffset();
                onMoved(toolbarOffset);


                // The offset grows only while it is below the height and the scroll is downward,
                // and shrinks only while it is above 0 and the scroll is upward.
                if ((toolbarOffset < toolbarHeight && dy > 0) ||
                        (toolbarOffset > 0 && dy < 0)) {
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


            public void onMoved(int distance) {
                // While the list is empty the bar is left where it is.
                if (pixabayVideoList != null && pixabayVideoList.size() > 0) {
                    Log.d("distance :", " " + distance);
                    linearLayout.setTranslationY(-distance);
                }
            }
        });


        //Creating Adapter object
        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }
        arrayAdapter = null;

        lvMedia.setHasFixedSize(true);
        //Creating LayoutManager
        StaggeredGridLayoutManager gridLayoutmanager = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);
        lvMedia.setLayoutManager(gridLayoutmanager);
        // Item animations are turned off, so pages added to the adapter appear without animation.
        lvMedia.setItemAnimator(null);
        // Page numbers start at 1, matching the first loadVideos call below.
        mCurrentPage = 1;
        arrayAdapter = new RecyclerPixabayVideoPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);
        mVisibleHint = false;
        loadVideos(1, searchKeyword);
    }

    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Only taps on the thumbnail image start the handoff; other views in the item are
            // ignored.
            if (view.getId() == R.id.thumnail_imgageView) {
                // 중복 클릭 방지 시간 설정
                long SELECT_TIME_GAP = 1000;
                // Taps within 1000 ms of the last accepted one are dropped without updating
                // mLastClickTime; after an accepted tap at 5000 ms, a tap at 5800 is ignored and
                // one at 6100 is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < SELECT_TIME_GAP) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d("Onclick", "thumnail_imgageView ");
                //filepath 데이터 변경 medium으로 변환됨
                String mediaurl = pixabayVideoList.get(position - 1).getVideos().getMedium().getUrl();
                createDialoginfo(getString(R.string.wait));
                final String mediaName = pixabayVideoList.get(position - 1).getVideos().getMedium().getUrl();
                // 디렉터리 설정 및 생성
                final String baseDir = getCacheDir().getAbsolutePath() + "/";
                // The cache file is named after the last segment of the URL path, with any query
                // left out; a URL whose path ends in /videos/b.mp4 is stored as b.mp4 in the cache
                // dir.
                final String mediaFilename = new File(Uri.parse(mediaurl).getPath()).getName();
                final String baseFile = baseDir + mediaFilename;
                File file = new File(baseDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                //파일이 있으면 다운로드 받지 않고 그대로 전송
                if (new File(baseFile).exists()) {
                    if (mediaFilename.endsWith(".jpg")) {
                        mInfoDialog.dismiss();
                        createInstagramIntent("image/*", baseDir, mediaFilename, 2);
                    } else {
                        mInfoDialog.dismiss();
                        createInstagramIntent("video/*", baseDir, mediaFilename, 2);
                    }


                } else {
                    // The wait dialog is closed here; DownloadFileAsync shows its own progress
                    // dialog, downloads the file and calls createInstagramIntent from
                    // onPostExecute.
                    mInfoDialog.dismiss();
                    new DownloadFileAsync(mContext).execute(mediaName, "", "");

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                URL url = new URL(mediaName);
                                URLConnection connection = url.openConnection();
                                connection.connect();
                                // getting file length
                                int lenghtOfFile = connection.getContentLength();
                                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                                InputStream input = new BufferedInputStream(url.openStream());
                                // Output stream to write file
                                OutputStream output = new FileOutputStream(baseFile);


                                byte data[] = new byte[1024];


                                int count = 0;
                                while ((count = input.read(data)) != -1) {

                                    // writing data to file
                                    output.write(data, 0, count);
                                }
                                output.flush();
                                // closing streams
                                output.close();
                                input.close();
                                //동영상 인지 사진으로 미디어 타입 체크
                                if (mediaFilename.endsWith(".jpg")) {
                                    mInfoDialog.dismiss();
                                    createInstagramIntent("image/*", baseDir, mediaFilename, 2);
                                } else if (mediaFilename.endsWith(".mp4")) {
                                    createInstagramIntent("video/*", baseDir, mediaFilename, 2);
                                    mInfoDialog.dismiss();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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
        public void onItemIdxClick(View view, int position, String itemidx) {
        }

        @Override
        public void onSelectClick(View view, int check, final String imgName, int position) {
        }
    };


    /**
     * isUpdate is true for the search-bar paths and false for a swipe refresh.
     */
    public void refreshList(boolean isUpdate) {
        StaggeredGridLayoutManager gridLayoutmanager = (StaggeredGridLayoutManager) lvMedia.getLayoutManager();
        gridLayoutmanager.getChildCount();
        gridLayoutmanager.getItemCount();
        int[] firstVisibleItems = gridLayoutmanager.findFirstVisibleItemPositions(null);
        if (firstVisibleItems != null && firstVisibleItems.length > 0) {
            // When the grid is scrolled away from the top, the call only scrolls back after 200
            // ms, resets the bar and returns without reloading; a second refresh made at the top
            // does the reload.
            if (firstVisibleItems[0] != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvMedia.scrollToPosition(0);
                        toolbarOffset = 0; //최상위로
                        linearLayout.setTranslationY(toolbarOffset);
                    }
                }, 200);
                return;
            }
        }
        toolbarOffset = 0; //최상위로
        linearLayout.setTranslationY(toolbarOffset);
        // True shows the search bar and the main spinner; false hides the main spinner because the
        // swipe spinner is showing.
        if (isUpdate) {
            linearLayout.setVisibility(View.VISIBLE);
            progressBarMain.setVisibility(View.VISIBLE);
        } else {
            progressBarMain.setVisibility(View.GONE);
        }
        mStartTime = System.currentTimeMillis();
        // The adapter and layout manager are rebuilt so page 1 starts from an empty adapter and a
        // fresh layout.
        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }
        arrayAdapter = null;
        lvMedia.setHasFixedSize(true);
        //Creating LayoutManager
        StaggeredGridLayoutManager newLayoutManager = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);
        lvMedia.setLayoutManager(newLayoutManager);
        lvMedia.setItemAnimator(null);
        arrayAdapter = new RecyclerPixabayVideoPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);


        // The list is cleared before the request because loadVideos appends to it.
        mCurrentPage = 1;
        arrayAdapter.setClear();
        pixabayVideoList.clear();

        loadVideos(mCurrentPage, searchKeyword);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 is the request code that createInstagramIntent uses for the follow-up activity.
        switch (requestCode) {
            case 10012:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The returned "images" path is forwarded only when that file exists; the
                        // target activity is found by class name at run time, and a missing class
                        // is only printed.
                        String videoPath = bundle.getString("images");
                        boolean fileflag = new File(videoPath).exists();
                        if (fileflag) {
                            try {
                                Intent intent = new Intent(mContext, Class.forName("sticker.fenrania.com.MainActivity"));
                                intent.putExtra("images", videoPath);
                                mContext.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void createInstagramIntent(String type, String mediaPath, String fileName, int mode) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);
        // Create the URI from the media
        File media = new File(mediaPath, fileName);
        // getUriForFile needs a provider with this authority whose paths cover the cache dir;
        // otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, "com.fenrania.artvideo.provider", media);


        //write or sub or home 구분 2 : 서브 3 : 와이어 0 : intent 모두를수행
        if (searchMain.equals("sub")) {
            // The mode argument is replaced here: "sub" gives 2 and every other value gives 3.
            mode = 2;
        } else {
            mode = 3;
        }
        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (mode == 0) {
            share.setPackage("com.instagram.android");
            startActivity(share);
        } else if (mode == 2) {
            // mediaPath ends with "/" in every caller, so mediaPath + fileName is the full path,
            // for example the cache dir followed by "/b.mp4".
            Intent data = new Intent();
            data.putExtra("images", mediaPath + fileName);
            // Result code 1 carries the path under "images", and then this activity closes.
            setResult(1, data);
            finish();
        } else if (mode == 3) {
            try {
                Intent intent = new Intent(mContext, Class.forName("sticker.fenrania.com.activity.CutVideoActivity"));
                intent.putExtra("images", mediaPath + fileName);
                // The result comes back to onActivityResult under request code 10012.
                startActivityForResult(intent, 10012);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            startActivity(Intent.createChooser(share, "Share to"));
        }
    }

    /**
     * Draws logo over photo on a copy the size of photo. logoMode 1 places it top-left, 2 top-right, 3
     * bottom-left and 4 bottom-right; 0 offsets it by -200, -200; any other value draws photo alone.
     * For a 1080x1920 photo and a 200x100 logo, mode 4 draws at (880, 1820). Both inputs are recycled, so
     * callers must not use them afterwards.
     */
    private void combineImage(Bitmap photo, Bitmap logo, boolean rotateFlag, String savePath, int logoMode) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPurgeable = true;
        // The output bitmap is ARGB_8888 at the photo's size, so any part of the logo outside it
        // is cut off.
        final Bitmap bmOverlay = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Canvas comboImage = new Canvas(bmOverlay);
        comboImage.drawBitmap(photo, 0, 0, paint);
        // These offsets are negative when the logo is wider or taller than the photo, which pushes
        // it past the left or top edge.
        float offsetX = photo.getWidth() - logo.getWidth();
        float offsetY = photo.getHeight() - logo.getHeight();
        if (logoMode == 1) {
            comboImage.drawBitmap(logo, 0, 0, paint);
        } else if (logoMode == 2) {
            comboImage.drawBitmap(logo, offsetX, 0, paint);
        } else if (logoMode == 3) {
            comboImage.drawBitmap(logo, 0, offsetY, paint);
        } else if (logoMode == 4) {

            comboImage.drawBitmap(logo, offsetX, offsetY, paint);
        } else if (logoMode == 0) {

            comboImage.drawBitmap(logo, -200, -200, paint);
        }


        if (photo != null) {
            photo.recycle();
        }
        if (logo != null) {
            logo.recycle();
        }
        try {
            FileOutputStream output = new FileOutputStream(savePath);
            // Written as JPEG at quality 100 whatever the extension of savePath; a failure is only
            // printed.
            bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();
            bmOverlay.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Params are URLs, of which only the first is read; progress values are {percent, file name};
     * the result is the downloaded file name or null.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {

        public Context dContext;
        public int mode_;
        public int filter_;
        public int position_;
        public String mediaName;
        /**
         * Makes the first progress update show 0.
         */
        public boolean firstflag = false;
        public DownLoadCustomDialog mProgressDialog;

        public DownloadFileAsync(Context context) {
            this.dContext = context;

        }

        @Override
        public String doInBackground(String... aurl) { //파일 다운로드 하는 함수
            if (aurl != null) {
                mediaName = aurl[0];
                final String baseDir = getCacheDir().getAbsolutePath() + "/";
                final String mediaFilename = new File(Uri.parse(mediaName).getPath()).getName();
                final String path = getCacheDir() + "/" + mediaFilename;

                // An existing cache file is not downloaded again and null is returned, so
                // onPostExecute only closes the dialog.
                if (!new File(path).exists()) {

                    try {

                        URL url = new URL(mediaName);
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        // -1 when the server sends no length, which turns off progress updates.
                        int lenghtOfFile = conn.getContentLength();
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = new FileOutputStream(path);
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count = 0;
                        int progressIdx = 0;
                        while ((count = input.read(data)) != -1) {
                            total += count;

                            // Publishes only when the percentage is positive, a multiple of 10 and
                            // not below the last published one; total * 100 is a long, so large
                            // files do not overflow. With a 10000-byte file, 1024-byte reads give
                            // 10, 20, 30 and so on; with 100000 bytes, 10 is published at 10240
                            // bytes and 11 at 11264 bytes is skipped.
                            if (lenghtOfFile > 0 && ((int) ((total * 100) / lenghtOfFile) > 0) && ((int) ((total * 100) / lenghtOfFile) % 10 == 0) && (progressIdx <= ((total * 100) / lenghtOfFile))) {
                                progressIdx = (int) ((total * 100) / lenghtOfFile);
                                publishProgress(new String[]{String.valueOf(progressIdx), mediaFilename});

                            }

                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        // The handoff runs in onPostExecute, on the main thread.
                        return mediaFilename;

                    } catch (IOException e) {

                        e.printStackTrace();
                        // A partial file is dropped, so the next tap downloads it again.
                        new File(path).delete();
                    }

                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String downloadedName) {

            // Closes the dialog opened in onPreExecute, whether or not a file was downloaded.
            mProgressDialog.dismiss();
            // downloadedName is the downloaded file's name; null when nothing was downloaded.
            if (downloadedName != null) {
                final String baseDir = getCacheDir().getAbsolutePath() + "/";
                // Only .jpg and .mp4 names are handed on; for any other name the task ends with
                // just the dialog closed.
                if (downloadedName.endsWith(".jpg")) {
                    createInstagramIntent("image/*", baseDir, downloadedName, 2);
                } else if (downloadedName.endsWith(".mp4")) {
                    createInstagramIntent("video/*", baseDir, downloadedName, 2);
                }
            }
        }

        @Override
        public void onPreExecute() {

            firstflag = true;
            // Shown on the main thread before doInBackground starts.
            mProgressDialog = new DownLoadCustomDialog(mContext, 0, 100);
            mProgressDialog.show();
            super.onPreExecute();

        }

        @Override
        public void onProgressUpdate(String... progress) {
            if (firstflag) {
                firstflag = false;
                mProgressDialog.setProgress(0);
            } else {
                // progress[0] is the percentage string from publishProgress; progress[1], the file
                // name, is not shown.
                mProgressDialog.setProgress(Integer.valueOf(progress[0]));
            }
        }

    }

    private void setRequestData(int page) {
        // The scroll listener calls this before raising isDataLoaded, so the guard passes there;
        // the assignment below leaves the flag false.
        if (isDataLoaded) return;
        isDataLoaded = false;
        // Pre-increments, so after page 3 the request is for page 4.
        ++mCurrentPage;
        loadVideos(mCurrentPage, searchKeyword);
    }


    private void loadVideos(int pageNo, String query) {
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the list and views are touched there.
        Call<PixabayVideoList> videoResultsCall = PixabayService.createPixabayVideoService().getVideoResults("YOUR_PIXABAY_API_KEY", query, pageNo, 20, true, searchOrder);
        videoResultsCall.enqueue(new Callback<PixabayVideoList>() {
            @Override
            public void onResponse(Call<PixabayVideoList> call, Response<PixabayVideoList> response) { // 정상적으로 통신이 성공된올 처리
                if (response.isSuccessful()) {

                    int datasize = response.body().getHits().size();
                    Log.e("pixabay", "datasize: " + datasize);
                    for (int i = 0; i < datasize; i++) {
                        // Every hit is appended to the full list used for tap lookup.
                        pixabayVideoList.add(response.body().getHits().get(i));

                    }
                    // The adapter is given only this page's hits.
                    pixabayVideoList_tmp.clear();
                    pixabayVideoList_tmp.addAll(response.body().getHits());
                    arrayAdapter.setPhotos(pixabayVideoList_tmp);
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBarMain.setVisibility(View.GONE);

                    // Clearing the flag lets the next scroll near the end request another page.
                    isDataLoaded = false;

                } else { // 통신이 실패 했을때 (이유 불문)
                    // An unsuccessful HTTP status stops the adapter's footer loader and redraws
                    // without adding items.
                    isDataLoaded = false;
                    arrayAdapter.setfooterLodingStop();
                    arrayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PixabayVideoList> call, Throwable t) {
                Log.e("pixabay", "error");
                Log.e(TAG, "pixabay error: " + t.getMessage());
                Log.e(TAG, "pixabay request: " + call.request());
                // The spinners stop, and the next scroll asks for this page again.
                mCurrentPage = pageNo - 1;
                isDataLoaded = false;
                mSwipeRefreshLayout.setRefreshing(false);
                progressBarMain.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Creates a new dialog on each call and stores it in mInfoDialog, replacing the reference to
     * any earlier one.
     */
    private void createDialoginfo(String infoText) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_dialog, null);
        TextView textSNS = (TextView) v.findViewById(R.id.textView_SNS);
        textSNS.setText(infoText);
        mInfoDialog = new Dialog((Activity) mContext);
        mInfoDialog.setTitle("Title");
        // requestWindowFeature has to come before setContentView, or Android throws.
        mInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInfoDialog.setContentView(v);
        mInfoDialog.setCancelable(true);
        WindowManager.LayoutParams params = mInfoDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;   //크기설정
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mInfoDialog.getWindow().setAttributes(params);

        // A touch outside the dialog also cancels it.
        mInfoDialog.setCanceledOnTouchOutside(true);

        // A touch anywhere on the dialog's root view closes it; returning false lets the touch go
        // on to the views.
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
}
