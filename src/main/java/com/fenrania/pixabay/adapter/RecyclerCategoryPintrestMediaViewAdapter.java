/*
 * Shows a fixed grid of thirty categories in a RecyclerView, each one a bundled drawable with a
 * localized label, placed between a header row and a loading footer. getItemCount and
 * getItemViewType map adapter positions to the header, the category cells and the footer.
 * onBindViewHolder shifts the position by one to index two parallel arrays, then hands the
 * drawable to Glide. Category cells get their views and content only while GridFlag is true, so
 * setGrid(true) has to run before the RecyclerView creates holders. A thumbnail click reaches the
 * OnItemClickListener with the raw adapter position.
 */
package com.fenrania.pixabay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.listener.OnMediaEventListener;
import com.fenrania.pixabay.pixabay.models.PixabayImage;
import com.fenrania.pixabay.view.SnappyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecyclerCategoryPintrestMediaViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RecyclerPixabayPintrestMediaViewAdapter";
    /**
     * Static, so every instance of this adapter shares it and each constructor call replaces it;
     * labels and the window service are read through it.
     */
    public static Context mContext;

    public interface RecyclerViewOnTouchListener { boolean onTouch(View v, MotionEvent e); }

    /**
     * Row types returned by getItemViewType; only header, item and footer are ever returned, so
     * onCreateViewHolder's null branch is reached for no produced type.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    public static final int ITEM_VIEW_TYPE_ADMOB = 3;

    public boolean lock = false;
    public boolean GridFlag = false;
    public int mGridLine = 3;
    public RecyclerViewOnTouchListener touchListener;
    public int WidthDP = 0;

    public void setGridLine(int num)
    {
        mGridLine = num;
    }
    /**
     * Turning the grid on also re-arms the footer spinner that setfooterLodingStop may have
     * hidden, while turning it off leaves that flag alone. Neither path notifies the adapter, so
     * rows already bound keep their state until rebound.
     */
    public void setGrid(boolean flag)
    {
        GridFlag = flag;
        if(GridFlag)
            mfooterLodingFlag = true;
    }

    public void setWidthDp(int dp)
    {
        WidthDP = dp;
    }
    public RequestManager glideManager;
    /**
     * Label string resources, indexed in step with CategoryImageList: entry n here names the
     * drawable at entry n there. Both arrays hold 30 entries.
     */
    public int[] category ={
            R.string.Popular,  //0
            R.string.Featured, //1
            R.string.New,      //2
            R.string.Love,     //3
            R.string.Pattern,  //4
            R.string.Spring,   //5
            R.string.Summer,   //6
            R.string.Autumn,   //7
            R.string.Winter,   //8

            R.string.Sea,      //9
            R.string.Lake,     //10
            R.string.Forest,   //11
            R.string.Sky,      //12
            R.string.River,    //13
            R.string.Sunset,   //14
            R.string.Sunrise,  //15
            R.string.City,     //16
            R.string.Mountain, //17
            R.string.Happiness,//18
            R.string.Marriage, //19
            R.string.Stone,    //20
            R.string.Food,     //21
            R.string.Music,    //22
            R.string.Book,     //23
            R.string.Coffee,   //24
            R.string.Cake,     //25
            R.string.Car,      //26
            R.string.Boat,     //27
            R.string.Animal,   //28
            R.string.Travel,   //29

    };
    /**
     * Thumbnail drawables per category. Its length alone sets the row count (length plus header
     * and footer), so a new category has to be added to both arrays at the same index.
     */
    public int[] CategoryImageList = {
            R.drawable.c0, //0
            R.drawable.c1, //1
            R.drawable.c2, //2
            R.drawable.c3, //3
            R.drawable.c4, //4
            R.drawable.c5, //5
            R.drawable.c6, //6
            R.drawable.c7, //7
            R.drawable.c8, //8

            R.drawable.c9, //9
            R.drawable.c10,//10
            R.drawable.c11,//11
            R.drawable.c12,//12
            R.drawable.c13,//13
            R.drawable.c14,//14
            R.drawable.c15,//15
            R.drawable.c16,//16
            R.drawable.c17,//17
            R.drawable.c18,//18
            R.drawable.c19,//19
            R.drawable.c20,//20
            R.drawable.c21,//21
            R.drawable.c22,//22
            R.drawable.c23,//23
            R.drawable.c24,//24
            R.drawable.c25,//25
            R.drawable.c26,//26
            R.drawable.c27,//27
            R.drawable.c28,//28
            R.drawable.c29,//29

    };
    public RecyclerView mRecyclerView;
    public OnItemClickListener onItemClickListener;
    public OnMediaEventListener onMediaEventListener;
    public List<PixabayImage> mediaList = new ArrayList<>();
    public Activity activity;
    public Dialog mWriteDialog;
    public String mselectMedia;
    public String userPictureRand;
    public String defaultId;
    public String defaultPw;
    public String defaultSession;
    public String defaultDeviceid;
    public Dialog mModifyDialog,mCommentDialog,mInfoDialog;
    public FragmentManager mchildFragmentManager;
    /**
     * True shows the footer's progress bar and false hides it; it starts true and setGrid(true)
     * sets it back to true.
     */
    public boolean mfooterLodingFlag = true;
    public boolean writeflag = false;

    public RecyclerCategoryPintrestMediaViewAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;

        userPictureRand = UUID.randomUUID().toString();

        // One Glide RequestManager, tied to the constructor's context, serves every thumbnail
        // load.
        glideManager = Glide.with(context);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    private boolean isPositionFooter(int position) {
        // The footer follows every category: with 30 drawables, position 0 is the header, 1 to 30
        // are categories and 31 is the footer.
        return position == CategoryImageList.length + 1;
    }

    @Override
    public int getItemCount() {
        // Returns -1 for a null or empty drawable list; otherwise it returns the categories plus
        // one row each for header and footer, e.g. 30 + 2 = 32.
        if(CategoryImageList == null) return -1;
        if(CategoryImageList.length == 0) return -1;
        return CategoryImageList.length + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 - Header
        if (isPositionHeader(position))
            return ITEM_VIEW_TYPE_HEADER;

        // footer
        if (isPositionFooter(position))
            return ITEM_VIEW_TYPE_FOOTER;


        //image
        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

            // Header and footer holders cast their layout params to
            // StaggeredGridLayoutManager.LayoutParams, so the RecyclerView must use a
            // StaggeredGridLayoutManager or creating them throws ClassCastException.
            if(viewType == ITEM_VIEW_TYPE_HEADER){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_header, parent, false);
                return new HeaderViewHolder(view);
            } else if(viewType == ITEM_VIEW_TYPE_FOOTER){
                view = LayoutInflater.from(parent.getContext()).inflate( R.layout.data_foot_loding, parent, false);
                return new FooterViewHolder(view);
            } else if (viewType == ITEM_VIEW_TYPE_ITEM) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_category_pintrest_layout_list, parent, false);
                    return new ItemViewHolder(view);
            } else {
                return null;
            }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skip the header row
        position = position - 1;


        // Only category cells read the arrays; after the shift, adapter position 1 becomes index 0
        // and position 30 becomes index 29.
        if (holder instanceof ItemViewHolder) {

            // Holders look up their views only when GridFlag is true, so this flag must have the
            // same value it had when the holder was created; otherwise image and tvContentDate are
            // null here.
            if(GridFlag)
            {
                // The label lookup is bounded on its own, so a drawable without a matching label
                // entry gets an empty caption instead of an out-of-bounds error.
                if(category.length > position) {
                    //photo
                    String categoryName = mContext.getString(category[position]);
                    ((ItemViewHolder) holder).tvContentDate.setText(categoryName);
                }else
                {
                    ((ItemViewHolder) holder).tvContentDate.setText("");
                }
              ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(  ConstraintLayout.LayoutParams.MATCH_PARENT,   ConstraintLayout.LayoutParams.WRAP_CONTENT );

                int height = 200;
                layoutParams.height = height;

                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                ((ItemViewHolder) holder).image.setImageDrawable(null);
                ((ItemViewHolder) holder).image.setImageBitmap(null);
                ((ItemViewHolder) holder).image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Clearing the drawable and bitmap just before this keeps the previous category's
                // picture from showing in a recycled cell while Glide loads the resource by id.
                glideManager.load(CategoryImageList[position]).into(((ItemViewHolder) holder).image);
            }
            else
            {
               int loadingPos = holder.getAdapterPosition();
            }
        }
        else if (holder instanceof HeaderViewHolder)
        {
        }
        else if (holder instanceof AdmobViewHolder)
        {
            AdmobViewHolder viewHolder = (AdmobViewHolder) holder;
        }
        else if (holder instanceof FooterViewHolder)
        {
            // Visibility is set to shown first and then hidden if loading was stopped, so a
            // recycled footer always reflects the current mfooterLodingFlag.
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            if(!mfooterLodingFlag)
            {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }



    /**
     * onClick calls this listener without a null check, so it must be set before any thumbnail is
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    public void setPhotos(List<PixabayImage> mList) {
        for (int i = 0, sizei = mList.size(); i < sizei; i++) {
        }

    }



    public void setOnMediaEventListener(OnMediaEventListener onMediaEventListener) {this.onMediaEventListener  =  onMediaEventListener;}
    public void setClear()
    {
        // Only mediaList is emptied; the rows here come from CategoryImageList, so the item count
        // does not change and no refresh is requested.
        mediaList.clear();
    }

    //하단 로딩바 숨기기
    public void setfooterLodingStop()
    {
        // Takes effect the next time the footer is bound, since no notify call is made here.
        mfooterLodingFlag = false;
    }

    /**
     * Holds one category cell; of its fields, only view, tvContentDate and image are assigned, and
     * the last two only when GridFlag is true at construction.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tvContent, tvCommentCnt, tvMore, tvDatetime;

        public ImageView ivProfile, ivWatermark;
        public TextView tvContentDate, tvUserName, tvRepostid, tvFavId;
        public ImageView image;
        public ImageView imageView, myEventEnd;
        public TextView[] tvArray = new TextView[10];
        public ProgressBar progressBar;


        public LinearLayoutManager layoutManager;
        public SnappyRecyclerViewAdapter_new snappyRecyclerViewAdapter;
        public SnapHelper snapHelper;
        public SnappyRecyclerView snappyRecyclerView;

        public View markbgColor, markfontColor, markfontColor_border;
        public TextView tvSubject, tvColorText, tvFontCount;
        public ImageView ivWatermark_profile, ivFavZoom;
        public LinearLayout watermark_linear;

        public ImageButton ibtnSend,ibtnRepost,ibtnModify;
        public ImageButton ibtnTopleft,ibtnTopright,ibtnBottomleft,ibtnBottomright,ibtnDelete,ibtnFree,ibtnMovie,ibtnSticker;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;

            if(GridFlag)
            {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                tvContentDate = (TextView) this.view.findViewById(R.id.tvContentDate);
                image = (ImageView) this.view.findViewById(R.id.thumnail_imgageView);
                image.setOnClickListener(this);

            }


        }

        public void onClick(View v) {

            int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.thumnail_imgageView:

                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before a pending data change is laid out; such clicks are dropped.
                    if (pos != RecyclerView.NO_POSITION && GridFlag) {
                        // The position counts the header row, so the first category arrives as 1
                        // and its array index is pos - 1.
                        onItemClickListener.onItemClick(v, pos);
                        Log.e("POSITION",""+pos);
                    }
                    break;
            }
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            // Full span stretches the header across every column of the staggered grid instead of
            // placing it in a single cell.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            p.setFullSpan(true);
        }

        public void onClick(View v) {
            int pos = getAdapterPosition();

            switch (v.getId()) {
            }
        }

    }

    public class AdmobViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public AdmobViewHolder(View view) {
            super(view);
            this.view = view;
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public ProgressBar progressBar;

        public FooterViewHolder(View view){
            super(view);

            this.view = view;
            // The footer layout must contain a view with id progressBar, which onBindViewHolder
            // shows or hides.
            progressBar = view.findViewById(R.id.progressBar);

            // Like the header, the footer spans all columns so the spinner gets its own row below
            // the grid.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) this.view.getLayoutParams();
            p.setFullSpan(true);
        }

    }

}
