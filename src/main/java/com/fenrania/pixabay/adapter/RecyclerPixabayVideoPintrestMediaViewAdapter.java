/*
 * Feeds a RecyclerView with a list of PixabayVideo records laid out as a staggered grid, with one
 * header row and one footer row that span all columns. Callers append records through setPhotos,
 * which refreshes the whole list. getItemCount, getItemViewType and onBindViewHolder share one
 * position scheme: 0 is the header, 1 to size are records and size+1 is the footer. Item cells are
 * wired and filled only while GridFlag is true, so setGrid must run before the first cells are
 * created. Each bound cell gets a height scaled from the video's tiny rendition to the column
 * width and a thumbnail loaded through Glide, and thumbnail taps go to onItemClickListener.
 */
package com.fenrania.pixabay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.listener.OnMediaEventListener;
import com.fenrania.pixabay.pixabay.models.PixabayVideo;
import com.fenrania.pixabay.util.ImageZoomHelper;
import com.fenrania.pixabay.util.TextUtils;
import com.fenrania.pixabay.view.SnappyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;


public class  RecyclerPixabayVideoPintrestMediaViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * RecyclerView adapter class with a staggered layout
	 */
	   
        
    public String defaultId;
    public String defaultPw;
    public String defaultDeviceid;
    public String defaultSession;
    
    
    public static final String TAG = "RecyclerPixabayPintrestMediaViewAdapter";
	public Activity                                    activity                = null;
	
	/**
	 * Static, so the last adapter constructed replaces the context for every instance.
	 * ItemViewHolder reads the window service from it and onBindViewHolder casts it to Activity,
	 * so the constructor must receive an Activity.
	 */
	public static Context                              mContext               = null;
	public RecyclerViewOnTouchListener                 touchListener           = null;
	public OnMediaEventListener                        onMediaEventListener     = null;
	public boolean                                     lock                    = false;
	
	/**
	 * Gates both the view lookups in ItemViewHolder and the binding in onBindViewHolder. A holder
	 * created while this was false keeps null views, and its cell stays empty even if the flag is
	 * set later.
	 */
	public boolean                                    GridFlag =false;
	/**
	 * Number of columns used to size each cell. Values 3 and 2 have their own margins, and any
	 * other value uses 32 dp.
	 */
	public int                                        mGridLine = 3;
	public int                                        WidthDP = 0;
	/**
	 * When false, the footer's progress bar is hidden at its next bind; setGrid(true) turns it
	 * back on.
	 */
	public boolean                                    mfooterLodingFlag=true;
	public boolean writeflag=false;

	public Dialog mWriteDialog;
	public Dialog mInfoDialog;
	public Dialog mCommentDialog;
	public Dialog mModifyDialog;

	public String mselectMedia;
	
	
	
	public OnItemClickListener                         onItemClickListener               = null;
	public FragmentManager mchildFragmentManager;
	
	public String                                      userPictureRand;
	
	/**
	 * Records in display order. Adapter position p maps to mediaList index p-1 because of the
	 * header row.
	 */
	public List<PixabayVideo> mediaList                  = new ArrayList<PixabayVideo>();
	public RequestManager glideManager;

	public RecyclerView mRecyclerView = null;
	public ImageZoomHelper                  imageZoomHelpers;

	public static final int ITEM_VIEW_TYPE_HEADER = 0;               // Item Header 타입
	public static final int ITEM_VIEW_TYPE_ITEM   = 1;               // Item Item 타입
	public static final int ITEM_VIEW_TYPE_FOOTER   = 2;               // Item Footer 타입
	public static final int ITEM_VIEW_TYPE_ADMOB   = 3;               // Item Admob 타입


	public RecyclerPixabayVideoPintrestMediaViewAdapter(Context context, RecyclerView recyclerView) {
		mContext = context;
		mRecyclerView = recyclerView;
		
		userPictureRand = UUID.randomUUID().toString();
		// Glide Instance create.
		glideManager = Glide.with(context);
	}
	
	public void setWidthDp(int dp) {
		WidthDP = dp;
	}

	public void setGrid(boolean flag) {
		GridFlag = flag;
         
		// Switching grid mode on re-enables the footer spinner that setfooterLodingStop may have
		// turned off.
		if(GridFlag) {
			mfooterLodingFlag=true;
		}
	}
	
	public void setGridLine(int num) {
		mGridLine =num;
	}
	
	/**
	 * Takes effect when the footer is next bound; a footer already on screen keeps its spinner
	 * until then.
	 */
	public void setfooterLodingStop() {
		mfooterLodingFlag=false;
	}

	public void setOnMediaEventListener(OnMediaEventListener onMediaEventListener) {
		this.onMediaEventListener = onMediaEventListener;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
    
	/**
	 * Emptying the list also drops the header and footer, since getItemCount returns 0 for an
	 * empty list.
	 */
	public void setClear() {
		mediaList.clear();
		notifyDataSetChanged();
	}
	
	// Header Holder 생성
	public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public View view;

		public HeaderViewHolder(View view) {
			super(view);
			this.view = view;

			// The cast holds only when the RecyclerView uses a StaggeredGridLayoutManager, whose
			// params the parent supplies during inflation. Full span stretches the header across
			// every column.
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) this.view.getLayoutParams();
			layoutParams.setFullSpan(true);

		}

		@Override
		public void onClick(View view) {
		}
	}
	// Item Holder 생성
	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public View markfontColor ;
		public View markfontColor_border;
		public TextView tvFontCount;
		public View markbgColor;
		public View view;
		public ImageView ivWatermark;
		public ImageView ivWatermark_profile;
		public LinearLayoutManager layoutManager;
		public LinearLayout watermark_linear;

		public ImageButton ibtnTopleft;
		public ImageButton ibtnBottomleft;
		public ImageButton ibtnSend;
		public ImageButton ibtnTopright;
		public ImageButton ibtnBottomright;
		public ImageButton ibtnModify;
		public ImageButton ibtnRepost;
		public ImageButton ibtnDelete;
		public TextView tvRepostid;

		public TextView[] tvArray=new TextView[10];
		public ImageView ivProfile;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvContentDate;
		public TextView tvMore;

		public ImageButton ibtnMovie;
		public ImageButton ibtnFree;
		public ImageButton ibtnSticker;

		public TextView tvSubject;
		public TextView tvDatetime;

		
		public TextView tvFavId;
		public TextView tvCommentCnt;
		public ImageView ivFavZoom;
		public TextView tvColorText;

		public ImageView myEventEnd;
		public ImageView imageView;
		public ImageView image;
		public ProgressBar progressBar;


		public SnappyRecyclerView snappyRecyclerView;

		public SnappyRecyclerViewAdapter_new snappyRecyclerViewAdapter;
		public SnapHelper snapHelper;
		
		public ItemViewHolder(View itemview) {
			super(itemview);
			this.view = itemview;
			
			// Views are looked up only in grid mode; outside it, every view field stays null.
			if(GridFlag) {
                 // 스크린 해상도 작업 
           		   DisplayMetrics metrics = new DisplayMetrics();
        		   WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        		   windowManager.getDefaultDisplay().getMetrics(metrics);
           		   
           		   
					tvContentDate=view.findViewById(R.id.tvContentDate);
					myEventEnd   = (ImageView) view.findViewById(R.id.myEventEnd);
						imageView           = (ImageView) view.findViewById(R.id.imageView);

						image   = (ImageView)view.findViewById(R.id.thumnail_imgageView);
						// Only the thumbnail gets this holder as its click listener, so onClick
						// sees only that id.
						image.setOnClickListener(this);
						
					progressBar   =(ProgressBar)view.findViewById(R.id.progressBar);
				
					myEventEnd.setBackgroundColor(Color.BLACK);
		         }//if 
			
		}

		@Override
		public void onClick(View view) {
			// This is the adapter position including the header, so the listener gets the
			// mediaList index plus one: a tap on the first record reports 1.
			int position = getAdapterPosition();
			
			if(position != RecyclerView.NO_POSITION) {
			if(GridFlag) {
			   switch (view.getId()) {
				case R.id.thumnail_imgageView:
					onItemClickListener.onItemClick(view, position);
					Log.e("POSITION",""+position);
					break;
				default:
					break;
				}
			 }//GridFlag
			}//if
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public View view;
		public ProgressBar progressBar;

		public FooterViewHolder(View view) {
			super(view);
			this.view = view;

			progressBar =(ProgressBar)view.findViewById(R.id.progressBar);
			
			// Same full-span rule as the header, so the loading row sits below all columns.
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) this.view.getLayoutParams();
			layoutParams.setFullSpan(true);

		}
	}

	public class AdmobViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public AdmobViewHolder(View view) {
			super(view);
			this.view = view;
		}

	}
	
	// 아이템 타입 구분
	@Override public int getItemViewType(int position) {
		// With 3 records the count is 5: position 0 is the header, 1 to 3 are items and 4 is the
		// footer.
		if (isPositionHeader(position))      return ITEM_VIEW_TYPE_HEADER;       // 헤더일 경우
		else if (isPositionFooter(position)) return ITEM_VIEW_TYPE_FOOTER;       // 푸터일 경우
		return ITEM_VIEW_TYPE_ITEM;                     // 헤더 & 푸터 둘다 아닐경우 아이템으로 치환.
	}

	// 아이템의 포지션이 헤더인지 여부.
	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	private boolean isPositionFooter(int position) {
		// size()+1 is the last position that getItemCount exposes for a non-empty list.
		return position == mediaList.size()+1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for any viewType other than the three handled here, and getItemViewType
		// produces only those three.
		RecyclerView.ViewHolder vh = null;
		
		switch (viewType) {
			case ITEM_VIEW_TYPE_HEADER:
				View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_data_header, parent, false);
				vh = new HeaderViewHolder(headerView);
				break;
			case ITEM_VIEW_TYPE_ITEM:
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_pintrest_layout_list, parent, false);
				vh = new ItemViewHolder(itemView);
				break;
				
			case ITEM_VIEW_TYPE_FOOTER:
				View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_foot_loding, parent, false);    				
				vh = new FooterViewHolder(layoutView);
				break;
		}
		return vh;
	}

	
	@Override
	public int getItemCount() {
		// Header and footer exist only alongside at least one record.
		if (mediaList == null)         return 0;
		else if (mediaList.size() == 0) return 0;
		else return mediaList.size() + 2;
		
		
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// 헤더 자리를 빼고 데이터 인덱스로 변환
		position = position-1;

		// For the header and footer, position is now -1 and size respectively; neither value is
		// used as an index.
		if(holder instanceof HeaderViewHolder){
		}
		 else if(holder instanceof FooterViewHolder){
			 	FooterViewHolder viewHolder = (FooterViewHolder)holder;
                // Shown by default and hidden again when setfooterLodingStop has been called, so a
                // recycled footer always reflects the current flag.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                
                if(!mfooterLodingFlag) {
                	viewHolder.progressBar.setVisibility(View.GONE);
                }

		 }
		 else if(holder instanceof ItemViewHolder){
			 if(GridFlag) {
				    final ItemViewHolder viewHolder = (ItemViewHolder)holder;
				    
				    viewHolder.image.setScaleType(ScaleType.CENTER_CROP);
				      
           			// Cells with an empty tiny URL return here, before text, size or image are
           			// set, so the holder keeps whatever an earlier bind left in it.
           			final String photo = mediaList.get(position).getVideos().getTiny().getUrl();
           			
           			if(TextUtils.isEmptyString(photo)) {
           				return;
           			}
           			String user= mediaList.get(position).getUser();   //전달.
           			 
                   	viewHolder.tvContentDate.setText(user);
           			 

           		   DisplayMetrics metrics = new DisplayMetrics();
        		   // Requires mContext to be an Activity. The metrics give the full screen width,
        		   // which serves as the grid width.
        		   WindowManager windowManager = ((Activity) mContext).getWindowManager();
        		   windowManager.getDefaultDisplay().getMetrics(metrics);
        		   
        		   float screenDensity = metrics.density;
        		   int intWidthPixel = metrics.widthPixels;
           			
        				// The tiny width is a divisor for both widthRatio and scale. A width of 0 throws
        				// ArithmeticException in the integer division on the next lines.
        				int intWidth = mediaList.get(position).getVideos().getTiny().getWidth();
        				int tinyHeight = mediaList.get(position).getVideos().getTiny().getHeight();
        				
        		    int intWidthPixel_half = intWidthPixel/2; //해상도/2
           		    int widthRatio=intWidthPixel/intWidth;  //작은 썸네일 들어갈수 있는 간격
           		    float columnWidth = 0;
           		    float cellWidth = 0;
           		 
           		  //셀안에 패딩 넣기.
           		    if(mGridLine==3) {
           		     	// The integer division happens before the float assignment. At 1080 px
           		     	// over 3 columns this gives 360, and at density 3 the 22 dp margin leaves
           		     	// 360 - 66 = 294 px.
           		     	columnWidth = intWidthPixel/mGridLine;
                     	cellWidth = columnWidth- (22 * screenDensity); //셀간에 여백까지 22         
           		    } else {
           		    	// With 2 columns at 1080 px and density 3 this is 540, less 72 for the 24
           		    	// dp margin, giving 468 px.
           		    	columnWidth = intWidthPixel/mGridLine;
           		    	if(mGridLine==2) {
                         	cellWidth = columnWidth- (24 * screenDensity); //셀간에 여백까지 24 
           		    	} else {
                         	cellWidth = columnWidth- (32 * screenDensity); //셀간에 여백까지 32
           		    	}
           		    }
           		 
                        // Scales the video's tiny height to the cell width, keeping the aspect
                        // ratio. A 640×360 tiny at 294 px gives scale ≈ 0.459 and a height of 165 px.
                        double scale =  cellWidth/(double)intWidth;
           		       
                    ConstraintLayout.LayoutParams imageParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Set on the image before the load starts, so the staggered cell already has
                    // its final height when Glide delivers the picture.
                    imageParams.height = (int) (tinyHeight * scale);
                    viewHolder.image.setLayoutParams(imageParams);
                    
                    RequestOptions option = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            ;
                    
                    // Both clears drop the previous record's picture, so a recycled holder shows
                    // nothing until Glide finishes.
                    viewHolder.image.setImageDrawable(null);           // clear.
           			viewHolder.image.setImageBitmap(null);
           				
           			viewHolder.image.setScaleType(ScaleType.FIT_CENTER);
           			
           			
           			// Glide ties this request to the view, so a later load into the same image
           			// replaces it when the holder is reused.
           			glideManager
                    .load(photo)
                    .into(viewHolder.image);
           			 
           			Log.e("photo",photo);
           			viewHolder.imageView.setImageDrawable(null);           // clear.
           			// Hides the badge whose background the holder constructor set to black.
           			viewHolder.myEventEnd.setVisibility(View.GONE);

				
           		
			 }/*GridFlag */ else {
				holder.getAdapterPosition();
			 }
		 }
	}

	
	public void setPhotos(List<PixabayVideo> data) {
		// Appends rather than replaces; data must not be null, since size() is called on it.
		int cnt = data.size();
		 
		for(int i=0; i < cnt; i++) {
			mediaList.add(data.get(i));
		}
		// Header and footer rows appear with the first items, so the whole list is refreshed.
		this.notifyDataSetChanged();                                                               
	}

	public interface RecyclerViewOnTouchListener {
		boolean onTouch(View view, MotionEvent event);
	}

}
