/*
 * Shows a list of media path strings one per page in a horizontal list: each page is a still image
 * or, for .mp4 paths, a thumbnail with a play button over a VideoView. setData supplies the paths.
 * onBindViewHolder resets the recycled holder, prefers a same-named copy under the external
 * storage folder fenrania_repost, and loads the still through Glide. ViewHolder forwards taps on
 * the image and video to onItemClickListener, records the last touched view in mGlobalView, and
 * starts playback once the player is prepared. selectMedia and mRecvPlayMedia keep the path and
 * position of the latest bind.
 */
package com.fenrania.pixabay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.fenrania.pixabay.R;
import com.fenrania.pixabay.listener.OnItemClickListener;
import com.fenrania.pixabay.util.ImageZoomHelper;
import com.fenrania.pixabay.util.XMLRealData;
import com.fenrania.pixabay.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SnappyRecyclerViewAdapter_new extends RecyclerView.Adapter<SnappyRecyclerViewAdapter_new.ViewHolder> implements RecyclerView.OnItemTouchListener {
    public static final String TAG = "SnappyRecyclerViewAdapter_new";
       
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener{
        public ImageView image;
        public ProgressBar progressBar;
        public ImageView ivWatermark;
        public ImageView ivbtnPlay;
        public VideoView videoView;


        public ViewHolder(View v) {
            super(v);

            ivWatermark = (ImageView)v.findViewById(R.id.ivWatermark);
            ivbtnPlay   = (ImageView) v.findViewById(R.id.ivbtnPlay);
            image       = (ImageView) v.findViewById(R.id.imageView1);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            videoView   = (VideoView) v.findViewById(R.id.videoView);


            // Fires once the VideoView has prepared its URI, so a video plays as soon as it is
            // ready. The isPlaying check skips a second start.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 동영상 자동 실행 시작
                    if(videoView.isPlaying() == false)
                    {
                        try {
                            videoView.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }

            });

            // Reports the tap first and then toggles playback, so the listener sees the state from
            // before the toggle.
            videoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if(adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(videoView, adapterPosition);
                        if(videoView.isPlaying() ) {
                            videoView.pause();
                        } else {
                            videoView.start();
                        }
                    }
                }
            });

            // Shares the holder's onTouch, which returns false so this click listener still fires.
            videoView.setOnTouchListener(ViewHolder.this);


            // Reports a playback error as an index click with "0". onBindViewHolder swaps this
            // listener for one that swallows errors whenever it binds an .mp4 item.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra){
                    int adapterPosition = getAdapterPosition();
                    onItemClickListener.onItemIdxClick(videoView, adapterPosition , "0");
                    return false;
                }
            });

            // Only swaps visibility: the still and the button go and the VideoView appears. The
            // VideoView already holds its URI from the bind, and starting is left to the prepared
            // and click listeners.
            ivbtnPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    image.setVisibility(View.INVISIBLE);
                    ivbtnPlay.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);

                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if(adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });

            image.setOnTouchListener(ViewHolder.this);


        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Keeps the touched view only for holders still bound to a position. Returning false
            // leaves the event to the click listeners.
            int adapterPosition = getAdapterPosition();
            if(adapterPosition != RecyclerView.NO_POSITION) {
                mGlobalView = view;
            }
            return false;
        }
    }

    /**
     * Set through setDataXml, which does not refresh the list; binding reads only mList.
     */
    public ArrayList<XMLRealData> mediaList = null;
    public List<String> mList = null;
    /**
     * Static, so it holds the path of the most recent bind across every instance of this adapter.
     */
    public static String selectMedia;
    public int mPageCount;
    public ImageZoomHelper imageZoomHelpers;
    public CustomRecyclerView mRecyclerView;

    public Context mContext = null;


    public OnItemClickListener onItemClickListener = null;
    public FragmentManager mFragment;

    public ImageZoomHelper.OnZoomListener onZoomListener = null;

    public RequestManager glideManager;

    public View tmpview=null;
    public boolean firstview=false;

    public String TotalCnt="0";
    /**
     * Position of the latest .mp4 item bound; it stays -1 until one is bound.
     */
    public int mRecvPlayMedia=-1;


    public SnappyRecyclerViewAdapter_new(Context context, CustomRecyclerView recyclerView,
                                     OnItemClickListener listener) {
        this.onItemClickListener = listener;

        // Glide Instance create.
        this.glideManager = Glide.with(context);
        this.mRecyclerView = recyclerView;
        this.mContext = context;
    }

    public String getSelectMedia() {
        // mList must hold at least one entry, because get(0) runs before the return and throws
        // otherwise.
        mList.get(0).toString();
        return selectMedia;
    }

    public void setData(List<String> list) {
        // Compares references only. Passing the same list after changing it in place skips
        // notifyDataSetChanged, so the shown pages stay as they were.
        if(mList != list) {
            mList = list;
            this.notifyDataSetChanged();
        }
    }

    public void setDataXml(ArrayList<XMLRealData> list) {
        // No notify here, so a new list shows only after the next bind or refresh.
        if (mediaList != list) {
            mediaList = list;
        }
    }

    public void setFragment(FragmentManager fragment) {
        this.mFragment = fragment;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All pages share one layout, and there is a single view type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public View mGlobalView = null;

    public ProgressBar progressBar;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

      {

          holder.image.setScaleType(ScaleType.FIT_CENTER);

        String path = mList.get(position);    //전달.
        // Updated at the start of every bind, before any load, so it tracks the latest bind rather
        // than necessarily the page on screen.
        selectMedia = path;

         // 스크린 해상도 작업
         DisplayMetrics metrics = new DisplayMetrics();
         WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
         windowManager.getDefaultDisplay().getMetrics(metrics);


        LinearLayout.LayoutParams imageParams_video = (LinearLayout.LayoutParams) holder.videoView.getLayoutParams();
        // Stretches the video to the full screen width by changing the params object in place; the
        // height keeps its layout value.
        imageParams_video.width = metrics.widthPixels;
        imageParams_video.height = imageParams_video.height;

        // Recycled holders carry the previous page's state, so every view is reset to the loading
        // look: no watermark, hidden video, visible spinner and image, hidden play button.
        holder.ivWatermark.setImageURI(null);
        holder.ivWatermark.setImageDrawable(null);
        holder.videoView.setVisibility(View.INVISIBLE);

        holder.image.setImageDrawable(null);
        holder.progressBar.setVisibility(View.VISIBLE);   // progress 보여줌
        holder.image.setVisibility(View.VISIBLE);
        holder.ivbtnPlay.setVisibility(View.INVISIBLE);

        // Only the URI's path part is kept, so a query string never reaches the name check; a path
        // ending in /media/clip.mp4 gives clip.mp4.
        final File file = new File(Uri.parse(path).getPath());
        String fileName = file.getName();

        Log.e("PATH ", "url path : " + path);
        Log.e("PATH ", "path : " + fileName);

        // endsWith is case sensitive, so a name ending in .MP4 goes down the image branch.
        if (fileName.endsWith(".mp4")) {

            holder.ivbtnPlay.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.INVISIBLE);

            // mp4이면 VideoView.

            Log.e("Video File", "mp4 : " + path);

            // Same folder and name rule as the image branch: clip.mp4 is looked up as
            // fenrania_repost/clip.mp4 under external storage.
            String basePath = Environment.getExternalStorageDirectory() + "/" + "fenrania_repost/";

            String localPath = basePath + new File(Uri.parse(path).getPath()).getName();


            File dirs = new File(basePath);    // 폴더경로
            if(!dirs.exists()) {
                // The result is not read. If the folder cannot be made, the local file is simply
                // not found and the original path is used.
                dirs.mkdirs();    // 폴더가 존재하지 않을 경우 폴더를 만듭니다.
            }

            File tmpfile = new File(localPath);
            if(tmpfile.exists()) {
               Uri uri=Uri.parse(localPath);
                holder.videoView.setVideoURI(uri);
                // Switching path also points the Glide thumbnail load below at the local copy.
                path = localPath;
            }else {
                Uri uri=Uri.parse(path);
                holder.videoView.setVideoURI(uri);
            }
            holder.videoView.requestFocus();

            holder.image.setImageDrawable(null);
              RequestBuilder<Drawable> requestBuilder = glideManager
                    .load(path)
                    ;
           // 로딩  완료 후 이벤트   --------------------------------------------
              RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                      @Override
                      public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                          holder.progressBar.setVisibility(View.INVISIBLE);   // progress 숨김

                          return false;
                      }
                      @Override
                      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                          holder.progressBar.setVisibility(View.INVISIBLE);   // progress 숨김

                          return false;
                      }
               };
            // -------------------------------------------------------------------

            // 리스너 목록을 새로 만들어 이 리스너만 등록
            requestBuilder = requestBuilder.listener(requestListener);

            requestBuilder.into(holder.image);

            // Replaces the reporting error listener set in the holder constructor. Returning true
            // marks the error as handled, so VideoView shows no error dialog of its own and
            // onItemClickListener is not told.
            holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });

           // Overwritten on every .mp4 bind, so it holds the latest bound position, not
           // necessarily the page on screen.
           mRecvPlayMedia=position;
          }
            else {

          String basePath = Environment.getExternalStorageDirectory() + "/" + "fenrania_repost/";

          String localPath = basePath + new File(Uri.parse(path).getPath()).getName();


          File dirs = new File(basePath);    // 폴더경로
          if(!dirs.exists()) {
              dirs.mkdirs();    // 폴더가 존재하지 않을 경우 폴더를 만듭니다.
          }

          File localFile = new File(localPath);
          // Both File objects name the same path, so renameTo targets the file itself; path
          // switches to the local copy only when it reports success.
          File renamedFile = new File(localPath);
          if(localFile.exists()) {
            //Move
            if(localFile.renameTo(renamedFile)) {
                path=localPath;
            }
            long localLength = localFile.length();
          }


            Log.e("Image File : ",path);

           	  RequestBuilder<Bitmap> requestBuilder = glideManager
                .asBitmap()
               	;
              requestBuilder = requestBuilder.load(path);

            // A target on holder.image, so binding the holder again cancels this load.
            requestBuilder.into(new CustomViewTarget<ImageView, Bitmap>(holder.image) {
               @Override
               public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                   holder.image.setImageBitmap(bitmap); // 여기로 bitmap 리턴
                   holder.progressBar.setVisibility(View.INVISIBLE);   // progress 숨김
               }
               @Override
               public void onLoadFailed(Drawable errorDrawable) {
                   holder.progressBar.setVisibility(View.INVISIBLE);   // progress 숨김
               }
               @Override
               public void onResourceCleared(Drawable placeholder) {
                   holder.image.setImageDrawable(null);
               }
            });
         }    //else


            // firstview flips to true on the first bind of position 0 and is never reset.
            if (position == 0) {
            	                  
                if(!firstview) {
                	firstview=true;

                }
            }//if

        }

   }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 pages.
        if (mList == null)         return 0;
        else if (mList.size() == 0) return 0;
        else return mList.size();
    }

    /**
     * Returning false intercepts nothing, so touches reach the child views; the other two
     * callbacks do nothing.
     */
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
