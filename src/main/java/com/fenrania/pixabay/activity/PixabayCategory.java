/*
 * Shows a grid of search categories in a staggered RecyclerView, hands the chosen category or a
 * typed query to a Pixabay image or video search activity, and then relays the picked image path.
 * onCreate wires up the search box, back button and scroll listener and builds the adapter. It
 * then reads the searchsite, searchmedia and searchmain extras and calls loadImages for page 1. A
 * grid tap or a submitted query starts PixabayImages or PixabayVideos for request code 1, chosen
 * by searchMedia. onActivityResult either returns the "images" path to the caller or forwards it
 * to CutPhotoActivity, depending on searchMain.
 */
package com.fenrania.pixabay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.adapter.RecyclerCategoryPintrestMediaViewAdapter;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.pixabay.models.PixabayImage;

import java.util.ArrayList;
import java.util.List;

public class PixabayCategory extends BaseActivity {
    public List<PixabayImage> pixabayImageList;
    public RecyclerView lvMedia;
    public RecyclerCategoryPintrestMediaViewAdapter arrayAdapter = null;
    public static final String TAG = "PixabayCategory";
    public String defaultId, defaultDeviceid, defaultName, defaultPw, defaultSession;
    public int currentScrollState = 0;
    public static Context mContext;
    /**
     * loadImages sets this flag, and setRequestData and the scroll listener test it, so no further
     * page is requested while it stays true.
     */
    public boolean isDataLoaded = false;
    /**
     * Page counter that is set to 1 whenever the adapter is built and pre-incremented by
     * setRequestData before each next-page load.
     */
    public int mCurrentPage = 0;
    public int oldListItemscount = 1;
    public String encodeStr = "";
    public ProgressBar progressBarMain;
    public String searchKeyword = "";
    public String searchSite = "pixabay";
    /**
     * Only "image" and "video" start a search activity, so with this default a tap or a query
     * opens nothing until the searchmedia extra replaces the value.
     */
    public String searchMedia = "photo";
    /**
     * With "sub", a picked image path goes back to the caller through setResult; any other value
     * sends it on to CutPhotoActivity.
     */
    public String searchMain = "sub";

    public boolean mVisibleHint = false;
    public long mStartTime, mEndTime;
    /**
     * Pixels the toolbar counts as scrolled away, kept between 0 and the listener's toolbarHeight
     * and applied as a negative translation of linearLayout.
     */
    public int toolbarOffset = 0;
    public LinearLayout linearLayout;
    /**
     * Column count for every StaggeredGridLayoutManager built here.
     */
    public int mGridLine = 3;
    public final String CLIENT_ID = "YOUR_CLIENT_ID";


    /**
     * Shared by every adapter instance created here; only thumbnail taps do anything, and the
     * other callbacks are empty.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            if (view.getId() == R.id.thumnail_imgageView) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d("Onclick", "thumnail_imgageView ");

                // Grid positions are shifted by one. Positions 1 to 3 pick the popular, ec and
                // latest orders with no keyword, and any later position searches popular results
                // for that category's string; for example, position 5 gives index 4, the Pattern
                // string.
                switch (position - 1) {
                    case 0:
                        searchOrder = "popular";
                        searchKeyword = "";
                        break;
                    case 1:
                        searchOrder = "ec";
                        searchKeyword = "";
                        break;
                    case 2:
                        searchOrder = "latest";
                        searchKeyword = "";
                        break;
                    default:
                        searchOrder = "popular";
                        searchKeyword = mContext.getString(category[position - 1]);

                }
                Intent intent;
                // The keyword, order and searchmain extras travel to the search activity, which
                // answers through onActivityResult with request code 1.
                if (searchSite.equals("pixabay")) {
                    if (searchMedia.equals("video")) {
                        intent = new Intent(mContext, PixabayVideos.class);
                    } else if (searchMedia.equals("image")) {
                        intent = new Intent(mContext, PixabayImages.class);
                    } else {
                        return;
                    }
                    intent.putExtra("keyword", searchKeyword);
                    intent.putExtra("order", searchOrder);
                    intent.putExtra("searchmain", searchMain);
                    startActivityForResult(intent, 1);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemIdxClick(View view, int idx, String itemIdx) {

        }

        @Override
        public void onSelectClick(View view, int idx, String media_id, int position) {

        }
    };

    /**
     * Both arrays hold 30 resource ids. The click handler reads category only for positions 4 to
     * 30 (indices 3 to 29), because the first three indices are handled as fixed orders.
     */
    public int category[] = {R.string.Popular,R.string.Featured,R.string.New,R.string.Love,R.string.Pattern,R.string.Spring,R.string.Summer,R.string.Autumn,R.string.Winter,R.string.Sea,R.string.Lake,R.string.Forest,R.string.Sky,R.string.River,R.string.Sunset,R.string.Sunrise,R.string.City,R.string.Mountain,R.string.Happiness,R.string.Marriage,R.string.Stone,R.string.Food,R.string.Music,R.string.Book,R.string.Coffee,R.string.Cake,R.string.Car,R.string.Boat,R.string.Animal,R.string.Travel};
    public int CategoryImageList[] = {R.drawable.c0,R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,R.drawable.c5,R.drawable.c6,R.drawable.c7,R.drawable.c8,R.drawable.c9,R.drawable.c10,R.drawable.c11,R.drawable.c12,R.drawable.c13,R.drawable.c14,R.drawable.c15,R.drawable.c16,R.drawable.c17,R.drawable.c18,R.drawable.c19,R.drawable.c20,R.drawable.c21,R.drawable.c22,R.drawable.c23,R.drawable.c24,R.drawable.c25,R.drawable.c26,R.drawable.c27,R.drawable.c28,R.drawable.c29};
    /**
     * Completes a load pass on the UI: it hides the main spinner, stops the adapter's footer
     * loader, redraws the list and raises isDataLoaded, which holds back the scroll listener's
     * next-page request.
     */
    private void loadImages(final int page, final String search) {

        progressBarMain.setVisibility(View.GONE);
        arrayAdapter.setfooterLodingStop();
        arrayAdapter.notifyDataSetChanged();

        isDataLoaded = true;

    }
    public String searchOrder = "";
    /**
     * Guarded by isDataLoaded, so it returns at once while that flag is true; otherwise it loads
     * mCurrentPage + 1 and stores the new number, so page 1 becomes page 2.
     */
    private void setRequestData(int page) {
        if (isDataLoaded) {

            return;
        }
        isDataLoaded = false;

        loadImages(++mCurrentPage, searchKeyword);
    }
    public long mLastClickTime = 0;

    /**
     * Rebuilds the grid from page 1, but only when the first column already shows item 0.
     */
    public void refreshList(boolean showProgress) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lvMedia.getLayoutManager();
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);

        // not at the top yet: scroll back first instead of reloading
        if (firstPositions != null && firstPositions.length > 0 && firstPositions[0] != 0) {
            // The jump to the top and the toolbar reset run 200 ms later through a Handler on this
            // thread. No reload follows, so a second call made from the top is needed to rebuild
            // the grid.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvMedia.scrollToPosition(0);
                    toolbarOffset = 0;
                    linearLayout.setTranslationY(-toolbarOffset);
                }
            },200);

            return;
        }

        // An offset of 0 puts linearLayout back at its untranslated position.
        toolbarOffset = 0;
        linearLayout.setTranslationY(-toolbarOffset);
        if (showProgress) {
            linearLayout.setVisibility(View.VISIBLE);
            progressBarMain.setVisibility(View.VISIBLE);
        } else {
            progressBarMain.setVisibility(View.GONE);
        }
        mStartTime = System.currentTimeMillis();
        // The old adapter is cleared before it is dropped. A fresh layout manager with mGridLine
        // columns and a fresh adapter then replace both, and setItemAnimator(null) turns off
        // change animations.
        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }
        arrayAdapter = null;
        lvMedia.setHasFixedSize(true);

        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);
        lvMedia.setLayoutManager(sgm);
        lvMedia.setItemAnimator(null);

        arrayAdapter = new RecyclerCategoryPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);
        // The page count restarts at 1 to match the fresh adapter before the first load.
        mCurrentPage = 1;
        arrayAdapter.setClear();
        loadImages(mCurrentPage, searchKeyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every search launch in this class uses request code 1. Neither case checks resultCode;
        // each acts whenever data is present.
        switch (requestCode) {

            case (1): {
                if (data == null) return;
                String path = data.getStringExtra("images");

                // Outside "sub" mode the path goes to CutPhotoActivity, which is looked up by
                // class name at run time; if that class is missing, the stack trace is printed and
                // this activity stays open.
                if (!searchMain.equals("sub")){
                    Intent intent = null;
                    try {
                        intent = new Intent(mContext, Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
                        intent.putExtra("images", path);
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // In "sub" mode the path returns to whoever started this activity, with result
                // code 10004.
                Intent intent = new Intent();
                intent.putExtra("images", path);
                setResult(10004, intent);
                finish();
                break;
            }
            // Request code 2 returns the path with result code 10006, but only in "sub" mode;
            // otherwise the result is dropped.
            case (2): {
                if (data == null) return;
                String path = data.getStringExtra("images");

                if (!searchMain.equals("sub"))return;
                Intent intent = new Intent();
                intent.putExtra("images", path);
                setResult(10006, intent);
                finish();
                break;
            }

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pixabay_category);

        // mContext is static, so it points at the newest instance, and the listeners and adapter
        // below use it as their Context.
        mContext = this;
        pixabayImageList = new ArrayList<>();

        progressBarMain = (ProgressBar) findViewById(R.id.progressBarMain);
        progressBarMain.setVisibility(View.VISIBLE);
        EditText etSearch = (EditText) findViewById(R.id.etSearch);
        ImageButton searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
        ImageButton backButton = (ImageButton) findViewById(R.id.ibtnBack);
        lvMedia = (RecyclerView) findViewById(R.id.listMedia);
        // Density is truncated to an int, so 2.75 becomes 2, and this value feeds the toolbar
        // height below.
        final int density = (int) getResources().getDisplayMetrics().density;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                // A non-empty trimmed query opens a search. An empty one refreshes the grid
                // through refreshList.
                if (!etSearch.getText().toString().trim().equals("")) {

                    String search = etSearch.getText().toString().trim();
                    if (searchSite.equals("pixabay")) {
                        if (searchMedia.equals("video")) {
                            intent = new Intent(mContext, PixabayVideos.class);
                        } else if (searchMedia.equals("image")) {
                            intent = new Intent(mContext, PixabayImages.class);
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            intent.putExtra("keyword", search);
                            intent.putExtra("order", searchOrder);
                            intent.putExtra("searchmain", searchMain);
                            startActivityForResult(intent, 1);
                        }
                    }


                    // The field is emptied and the keyboard hidden only after a non-empty query.
                    etSearch.setText("");
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                } else {
                    refreshList(true);
                }
            }
        });

        // Enter submits like the search button but reacts only on key-down, so one press fires
        // once. These intents carry no order extra, and an empty field also clears encodeStr
        // before refreshing.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Intent intent;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {


                    if (!etSearch.getText().toString().trim().equals("")) {
                        String searchText = etSearch.getText().toString().trim();
                        if (searchSite.equals("pixabay")) {
                            if (searchMedia.equals("video")) {
                                intent = new Intent(mContext, PixabayVideos.class);
                                intent.putExtra("keyword", searchText);
                                intent.putExtra("searchmain", searchMain);
                                startActivityForResult(intent, 1);
                            } else if (searchMedia.equals("image")) {
                                intent = new Intent(mContext, PixabayImages.class);
                                intent.putExtra("keyword", searchText);
                                intent.putExtra("searchmain", searchMain);
                                startActivityForResult(intent, 1);
                            }
                        }


                        etSearch.setText("");
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    } else {
                        encodeStr = "";
                        refreshList(true);
                    }

                    // Returning true consumes the Enter press, while every other key falls through
                    // to the EditText.
                    return true;
                }
                return false;
            }
        });

        boolean isSimpleAnimator = lvMedia.getItemAnimator() instanceof SimpleItemAnimator;
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.VISIBLE);
        lvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int pastVisibleItems;
            int updowndy = 0;
            boolean updownFlag = false;
            // Upper bound in pixels for toolbarOffset: with a density of 2 this is 2 * 50 + 20 =
            // 120.
            int toolbarHeight = density * 50 + 20;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
                // Only the first column's position is used, and if no positions come back the
                // previous value is kept.
                if (firstPositions != null && firstPositions.length > 0) {
                    pastVisibleItems = firstPositions[0];
                }

                // near the end of the list: request the next page
                if (totalItemCount > 1) {
                    // Fires once the visible items plus the items scrolled past reach the last
                    // item; for example, 12 visible from position 17 of 30 gives 29 >= 29. It also
                    // needs a non-empty pixabayImageList, and setting isDataLoaded afterwards
                    // blocks repeats.
                    if ((visibleItemCount + pastVisibleItems >= (totalItemCount - 1))) {
                        if (isDataLoaded == false && pixabayImageList != null && pixabayImageList.size() > 0) {
                            setRequestData(mCurrentPage);
                            isDataLoaded = true;
                        }

                    }
                }

                // The offset is clamped before dy is added, so after this event it can overshoot
                // until the next event clamps it; for example, 110 + 30 = 140 is pulled back to
                // 120.
                clipToolbarOffset();
                onMoved(toolbarOffset);

                // dy accumulates only while moving toward the far bound: down scrolls (dy > 0)
                // grow the offset while it is below toolbarHeight, and up scrolls shrink it while
                // it is above 0.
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

            private void onMoved(int distance)
            {
                int listSize = 0;
                if (pixabayImageList != null)
                    listSize = pixabayImageList.size();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(updownFlag){
                    updownFlag = false;
                }
            }
        });
        // Same adapter and layout setup as refreshList, done once here without its scroll-to-top
        // check.
        if (arrayAdapter != null) {
            arrayAdapter.setClear();
        }
        arrayAdapter = null;
        lvMedia.setHasFixedSize(true);

        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(mGridLine, StaggeredGridLayoutManager.VERTICAL);

        lvMedia.setLayoutManager(sgm);
        lvMedia.setItemAnimator(null);

        mCurrentPage = 1;

        arrayAdapter = new RecyclerCategoryPintrestMediaViewAdapter(mContext, lvMedia);
        arrayAdapter.setOnItemClickListener(onItemClickListener);
        arrayAdapter.setGrid(true);
        arrayAdapter.setGridLine(mGridLine);
        lvMedia.setAdapter(arrayAdapter);
        mVisibleHint = false;

        // Extras are read after the adapter exists and before the first load. searchsite and
        // searchmedia are always taken when there are extras, but searchmain is taken only when it
        // is present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchSite = extras.getString("searchsite");
            searchMedia = extras.getString("searchmedia");
            if (extras.getString("searchmain") != null) searchMain = extras.getString("searchmain");
        }

        // Completes the first pass for page 1 and leaves isDataLoaded true, which the scroll
        // listener checks before asking for another page.
        loadImages(1, searchKeyword);

    }


}
