/*
 * A modal, non-cancelable dialog that shows a progress bar with a whole-number percent label and,
 * if Google Play services are available, a banner ad. The caller builds it with a maximum and
 * shows it, which runs onCreate to bind the views, then reports values from 0 to that maximum
 * through setProgress or updateProgress. The bar's value is always set through the shared handler,
 * but the percent label is set directly on the calling thread.
 */
package app.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

public class ProcessingDialog extends Dialog {
    public ProgressBar progressBar;
    public AdView adView;
    public Context context;
    public TextView textView;
    public TextView tvPercent;

    /**
     * Upper end of the progress scale. The constructor always replaces the default of 100 with its
     * max argument, and onCreate copies it into the bar.
     */
    public int maxProgress = 100;

    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the dialog.
     * setProgress and onCreate both queue bar updates on it.
     */
    public android.os.Handler handler = new android.os.Handler();

    public void setProgress(final int progress) {
                // progressBar is assigned only in onCreate, so calls made before the dialog is
                // first shown are dropped, label included.
                if (progressBar!= null){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }
                    });
                    // Doubles avoid integer division. Progress 37 with max 200 gives 0.185 * 100 =
                    // 18.5, which floors to 18 and shows as "18%". The label changes at once,
                    // while the bar value waits in the handler queue.
                    int percent = (int) Math.floor(
                            (double) progress / (double) maxProgress * 100);
                    tvPercent.setText(percent + "%");
                }


    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public ProcessingDialog(Context context, int theme, int max) {
        super(context);
        this.maxProgress = max;

        this.context = context;
        // Neither the back button nor a tap outside closes the dialog, so the code that shows it
        // must also dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // With a transparent window background, only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new LayoutParams replaces the window's attributes with only the dim flag and a dim
        // amount of 0.8.
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        attrs.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attrs.dimAmount = 0.8F;
        getWindow().setAttributes(attrs);
        setContentView(LayoutIds.custom_encodedialog);


        tvPercent = (TextView) findViewById(ViewIds.tvPercent);
        textView = findViewById(ViewIds.tvEncode);
        textView.setText(context.getResources().getString(ResourceIds.videoProcessing));

        progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Must come before any setProgress call so that values are clamped against the caller's
        // maximum rather than the bar's default.
        progressBar.setMax(maxProgress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
            }
        });
        // Ads are set up only when the availability check returns SUCCESS. Otherwise adView stays
        // null.
        boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ?true :false;
        if(playServicesAvailable){
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adView = findViewById(ViewIds.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each time the dialog's view is created, a new ad request goes out. The listener's
            // callbacks are all empty.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }
    }
}
