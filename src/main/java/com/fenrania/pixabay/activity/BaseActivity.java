/*
 * Records each live activity in the shared static actList from attachBaseContext until onDestroy.
 * It also wraps the incoming base context through LocaleHelper.onAttach before the framework
 * stores it.
 */
package com.fenrania.pixabay.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    public static ArrayList<AppCompatActivity> actList = new ArrayList<>();

    @Override
    public void attachBaseContext(Context newBase) {
        // The list holds strong references; onDestroy removes the activity again.
        actList.add(this);
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onDestroy() {
        actList.remove(this);
        super.onDestroy();
    }

}
