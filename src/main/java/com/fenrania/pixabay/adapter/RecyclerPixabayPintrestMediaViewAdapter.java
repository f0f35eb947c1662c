/*
 * Lists Pixabay images in a staggered grid between a header row and a loading footer, sizing each
 * cell from the image's own dimensions. setPhotos appends a page to mediaList and refreshes
 * everything, setClear empties it, and getItemCount adds header and footer only once an image
 * exists. onBindViewHolder shifts the adapter position by one to index mediaList and derives the
 * column width from screen width, column count and padding. It then sets the cell height to keep
 * the aspect ratio and has Glide load the preview URL. Clicks reach the OnItemClickListener with
 * the header-inclusive position.
 */
package com.fenrania.pixabay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.listener.OnMediaEventListener;
import com.fenrania.pixabay.pixabay.models.PixabayImage;
import com.fenrania.pixabay.pixabay.models.PixabayVideo;
import com.fenrania.pixabay.util.ImageZoomHelper;
import com.fenrania.pixabay.util.TextUtils;
import com.fenrania.pixabay.view.SnappyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecyclerPixabayPintrestMediaViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RecyclerPixabayPintrestMediaViewAdapter";
    /**
     * Static, so all instances share the last constructor's context; onBindViewHolder casts it to
     * Activity, so that constructor must receive an Activity.
     */
    public static Context mContext;

    public interface RecyclerViewOnTouchListener { boolean onTouch(View v, MotionEvent e); }

    /**
     * Row types returned by getItemViewType; only header, item and footer are returned, so
     * onCreateViewHolder's null branch is reached for no produced type.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    public static final int ITEM_VIEW_TYPE_ADMOB = 3;


    public boolean lock = false;
    public boolean GridFlag = false;
    /**
     * Column count used when sizing cells: the screen width is divided by it and the padding is
     * chosen from it (22 for 3, 24 for 2, 32 otherwise). A value of 0 makes that division throw.
     */
    public int mGridLine = 3;
    public RecyclerViewOnTouchListener touchListener;
    public int WidthDP = 0;

    public void setGridLine(int num)
    {
        mGridLine = num;
    }
    /**
     * Turning the grid on also re-arms the footer spinner hidden by setfooterLodingStop; no notify
     * call is made, so bound rows change only when rebound.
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

    public RecyclerView mRecyclerView;
    public OnItemClickListener onItemClickListener;
    public OnMediaEventListener onMediaEventListener;
    /**
     * Backing list for image rows: row n (from 1) shows element n - 1, setPhotos appends to it and
     * setClear empties it.
     */
    public List<PixabayImage> mediaList = new ArrayList<>();
    public List<PixabayVideo> mediaListVideo;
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
    public boolean mfooterLodingFlag = true;
    public boolean writeflag = false;

    public RecyclerPixabayPintrestMediaViewAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;

        userPictureRand = UUID.randomUUID().toString();

        // One Glide RequestManager, tied to the constructor's context, serves every preview load.
        glideManager = Glide.with(context);
    }
    public ImageZoomHelper imageZoomHelpers;
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    private boolean isPositionFooter(int position) {
        // With 20 images, position 0 is the header, 1 to 20 are images and 21 is the footer.
        return position == mediaList.size() + 1;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so header and footer are absent until the first
        // image arrives.
        if(mediaList == null) return 0;
        if(mediaList.size() == 0) return 0;
        return mediaList.size() + 2;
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
            // StaggeredGridLayoutManager.LayoutParams, so the RecyclerView must use that layout
            // manager or creation throws ClassCastException.
            if(viewType == ITEM_VIEW_TYPE_HEADER){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_data_header, parent, false);
                return new HeaderViewHolder(view);
            } else if(viewType == ITEM_VIEW_TYPE_FOOTER){
                view = LayoutInflater.from(parent.getContext()).inflate( R.layout.data_foot_loding, parent, false);
                return new FooterViewHolder(view);
            } else if (viewType == ITEM_VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_pintrest_layout_list, parent, false);
                    return new ItemViewHolder(view);
            } else {
                return null;
            }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skip the header row
        position = position - 1;


        // After the shift, image rows use indexes 0 to size - 1; header and footer holders take
        // other branches and never index mediaList.
        if (holder instanceof ItemViewHolder) {

            // Views are looked up only when GridFlag was true at holder creation, so the flag must
            // not differ now or image and tvContentDate are null.
            if(GridFlag)
            {
                //photo
                ((ItemViewHolder) holder).image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String thumbnails = mediaList.get(position).getPreviewURL();

                // An empty preview URL leaves the row untouched, so a recycled cell keeps its
                // previous image and caption.
                if(TextUtils.isEmptyString(thumbnails)) return;

                String userName = mediaList.get(position).getUser();
                ((ItemViewHolder) holder).tvContentDate.setText(userName);


                // Reads the window's metrics through the Activity; widthPixels and density feed
                // the sizing below.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


                float density = displayMetrics.density;
                int deviceWidth = displayMetrics.widthPixels;
                int imageWidth = mediaList.get(position).getImageWidth();
                int imageHeight = mediaList.get(position).getImageHeight();
                // Integer division by the image width: a width of 0 throws ArithmeticException
                // here before any sizing happens.
                int widthRatio= displayMetrics.widthPixels / mediaList.get(position).getImageWidth();
                int halfWidth = deviceWidth / 2;

                int padding;

                // Scale the image height to the column width minus padding
                float columnWidth = 0;
                // deviceWidth / mGridLine is integer division, and the dp padding is then
                // converted with density. Example: 1080 px at density 3 with 3 columns gives 360 -
                // 22 × 3 = 294 px; with 2 columns, 540 - 24 × 3 = 468 px.
                if(mGridLine == 3)
                {
                    padding=22;
                    columnWidth = (deviceWidth / mGridLine) - padding*density;
                }
                else
                {
                    if(mGridLine == 2)
                        padding=24;
                    else
                        padding=32;
                    columnWidth = (deviceWidth / mGridLine) - padding*density;
                }
                // Ratio of column width to the image's original width. A 640 × 427 image in a 294
                // px column gives 294 / 640 = 0.459375 and a height of (int)(427 × 0.459375) = 196
                // px.
                double scale = (double) columnWidth / (double) imageWidth;

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams( ConstraintLayout.LayoutParams.MATCH_PARENT,   ConstraintLayout.LayoutParams.WRAP_CONTENT );

                int height = (int) (imageHeight * scale);
                // The height is fixed on the ImageView before loading, so the cell takes its final
                // size in the staggered grid without waiting for Glide; the width follows the
                // parent.
                layoutParams.height = height;
                ((ItemViewHolder) holder).image.setLayoutParams(layoutParams);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                ((ItemViewHolder) holder).image.setImageDrawable(null);
                ((ItemViewHolder) holder).image.setImageBitmap(null);
                ((ItemViewHolder) holder).image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The view was cleared just before, so a recycled cell does not show the previous
                // image during this load, and FIT_CENTER has replaced the earlier CENTER_CROP.
                RequestBuilder<Drawable> requestBuilder = glideManager.load(thumbnails);
                requestBuilder.thumbnail(0.5f);

                requestBuilder.into(((ItemViewHolder) holder).image);

                Log.e("photo",thumbnails);

                ((ItemViewHolder) holder).imageView.setImageDrawable(null);
                ((ItemViewHolder) holder).myEventEnd.setVisibility(View.GONE);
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
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Visibility is set to shown first and then hidden if loading was stopped, so a
            // recycled footer always matches mfooterLodingFlag.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            if(!mfooterLodingFlag)
            {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onClick calls this listener without a null check, so it must be set before any image is
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnMediaEventListener(OnMediaEventListener onMediaEventListener) {
        this.onMediaEventListener  =  onMediaEventListener;
    }
    /**
     * mList must not be null; its elements are appended in order after the current ones.
     */
    public void setPhotos(List<PixabayImage> mList) {
        for (int i = 0, sizei = mList.size(); i < sizei; i++) {
                    mediaList.add(mList.get(i));
        }
        // Header and footer rows appear with the first items, so the whole list is refreshed.
        notifyDataSetChanged();

    }

    public void setClear()
    {
        // After this, getItemCount returns 0, so header and footer also vanish until the next
        // setPhotos.
        mediaList.clear();
        notifyDataSetChanged();
    }

    //하단 로딩바 숨기기
    public void setfooterLodingStop()
    {
        // Takes effect the next time the footer is bound, since no notify call is made here.
        mfooterLodingFlag = false;
    }


    /**
     * Holds one image cell; only view, tvContentDate, myEventEnd, imageView, image and progressBar
     * are assigned, all but view only when GridFlag is true at construction.
     */
    public class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tvContent, tvCommentCnt, tvMore, tvDatetime;
        public ImageView imageView;
        public ImageView image;
        public ProgressBar progressBar;
        public ImageView myEventEnd;

        public ImageButton ibtnTopleft,ibtnTopright,ibtnBottomleft,ibtnBottomright;

        public TextView tvUserName,tvRepostid,tvFavId;
        public TextView tvContentDate;

        public ImageView ivFavZoom;
        public LinearLayout watermark_linear;
        public ImageButton ibtnSend,ibtnRepost,ibtnModify;
        public ImageButton ibtnDelete,ibtnFree,ibtnMovie,ibtnSticker;
        public ImageView ivProfile,ivWatermark_profile,ivWatermark;
        public LinearLayoutManager layoutManager;
        public SnappyRecyclerViewAdapter_new snappyRecyclerViewAdapter;
        public SnapHelper snapHelper;
        public SnappyRecyclerView snappyRecyclerView;

        public View markbgColor, markfontColor, markfontColor_border;
        public TextView tvSubject, tvColorText, tvFontCount;
        public TextView[] tvArray = new TextView[10];

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;

            if(GridFlag)
            {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                tvContentDate = (TextView) this.view.findViewById(R.id.tvContentDate);
                myEventEnd = (ImageView) this.view.findViewById(R.id.myEventEnd);
                imageView = (ImageView) this.view.findViewById(R.id.imageView);
                image = (ImageView) this.view.findViewById(R.id.thumnail_imgageView);
                image.setOnClickListener(this);
                progressBar = (ProgressBar)this.view.findViewById(R.id.progressBar);
                // myEventEnd gets a black background here, and every grid bind sets it to GONE.
                myEventEnd.setBackgroundColor(Color.BLACK);
            }


        }

        public void onClick(View v) {

            int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.thumnail_imgageView:

                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before a pending change is laid out; such clicks are dropped.
                    if (pos != RecyclerView.NO_POSITION && GridFlag) {
                        // The position counts the header row, so the first image arrives as 1 and
                        // mediaList.get(pos - 1) is the tapped image.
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
            // Full span stretches the header across every column of the staggered grid.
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
            // the images.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) this.view.getLayoutParams();
            p.setFullSpan(true);
        }

    }

}
