/*
 * Modal progress dialog with a transparent, dimmed window, a progress bar whose maximum is the max
 * given to the constructor, and a percentage label. The views exist only after onCreate runs on
 * first show, so the setters do nothing before then.
 */
package com.fenrania.pixabay.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrania.pixabay.R;

public class DownLoadCustomDialog extends Dialog
{
    public Button mNegativeButton;
    public Button mPositiveButton;
    public View.OnClickListener mPositiveListener;
    public View.OnClickListener mNegativeListener;
    public ProgressBar progressBar;
    public TextView tvPercent,tvEncode;
    public Context mContext;

    public int mMin = 0;
    public int mMax = 100;
    public int mLiveProgress = 0;

    /**
     * Neither the back key nor a touch outside can dismiss it, so the caller must dismiss it when
     * the work ends.
     */
    public DownLoadCustomDialog(Context context , int min , int max)
    {
        super(context);

        mMin = min;
        mMax = max;
        mContext = context;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams is applied, so the content behind the dialog is darkened by a dim
        // amount of 0.8 and any attribute not set here takes its default.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;

        getWindow().setAttributes(layoutParams);


        setContentView(R.layout.custom_downloaddialog);

        tvPercent = (TextView) findViewById(R.id.tvPercent);
        tvEncode = (TextView) findViewById(R.id.tvEncode);
        tvEncode.setText(mContext.getResources().getString(R.string.downloding));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Progress restarts at 0 on every onCreate, and the bar clamps larger values to mMax.
        progressBar.setMax(mMax);
        mLiveProgress = 0;

    }

    public void setProgress(int progress)
    {
        if(progressBar != null) {
            progressBar.setProgress(progress);
            // Example: progress = 37, mMax = 150 gives 24.67, floored to 24%.
            int percent = (int)Math.floor((double)progress / (double)mMax * 100);
            tvPercent.setText(percent + "%");
        }
    }

    public void setProgressMsg(int progress)
    {
        if(progressBar != null) {
            // Integer math truncates the same way: 3700 / 150 = 24. mMax must not be zero, and progress
            // * 100 overflows above 21,474,836.
            int percent = progress * 100 / mMax;

            tvPercent.setText(percent + "%");

            progressBar.setProgress(progress);

        }
    }

    /**
     * Only the bar returns to 0; tvPercent keeps its last text.
     */
    public void setReset()
    {
        if(progressBar != null)
            progressBar.setProgress(0);
    }

}
