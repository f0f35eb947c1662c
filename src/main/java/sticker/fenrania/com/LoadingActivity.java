/*
 * Shows the loading layout, then posts a FinishRunnable built with this activity to run 1000 ms
 * later on the creating thread's Handler.
 */
package sticker.fenrania.com;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.res.FinishRunnable;
import app.res.LayoutIds;

public class LoadingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_loading);
        new Handler().postDelayed(new FinishRunnable(this), 1000);
    }
}
