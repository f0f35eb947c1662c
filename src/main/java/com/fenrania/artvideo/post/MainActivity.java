/*
 * Hosts one MediaFragment in R.id.container. The fragment is stored and read back from saved state
 * under the key "fragment". If restoring it fails, the activity restarts itself. Every touch event
 * first goes to all registered TouchHandler and then all TouchListener entries, and touchBlocked
 * can then hold it back from the views. Back presses and activity results are routed to the
 * fragment's current child. Memory callbacks are forwarded to Glide.
 */
package com.fenrania.artvideo.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.LocalizedActivity;
import app.gallery.model.MediaFragment;
import lib.media.app.gallery.MediaListFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import com.fenrania.artvideo.R;

import java.util.ArrayList;

public class MainActivity extends LocalizedActivity
{
    /**
     * Set by initFragment; onBackPressed and onActivityResult dereference it, so it must exist
     * before they run.
     */
    public MediaFragment mediaFragment;
    /**
     * Holds the most recently created activity as a Context; the error toast in initFragment uses
     * it.
     */
    public static Context instance;

    /**
     * When true, handlers and listeners still receive each event, but dispatchTouchEvent returns
     * true without passing it to the views.
     */
    public boolean touchBlocked = false;
    /**
     * Both lists are walked with for-each, so adding or removing entries from inside a handleTouch
     * call throws ConcurrentModificationException.
     */
    public ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>(10);
    public ArrayList<TouchHandler> touchHandlers = new ArrayList<TouchHandler>(10);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_postmain);
        super.onCreate(savedInstanceState);
        this.instance = this;

        initFragment(savedInstanceState);
    }

    /**
     * Runs from onCreate and again from onRestoreInstanceState with the same bundle. Any exception
     * is shown as a long toast and printed instead of being rethrown.
     */
    public final void initFragment(Bundle savedInstanceState) {

        try {
            if (savedInstanceState != null)
            {
                // The key must match the one used by putFragment in onSaveInstanceState.
                mediaFragment = (MediaFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");

                if (mediaFragment == null)
                {
                    // No stored fragment, so a fresh instance of this activity is started without
                    // animation and this one finishes; the new instance has no saved state and
                    // takes the else branch.
                    final Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
				mediaFragment = new MediaFragment();

				 FragmentManager manager = getSupportFragmentManager();
				 FragmentTransaction transaction = manager.beginTransaction();
			     transaction.add(R.id.container, mediaFragment, "fragment");
				 // commit only schedules the transaction, so the fragment is attached after this
				 // method returns.
				 transaction.commit();

            }

        } catch (Exception e) {
            Toast.makeText(instance, "sorry... error app stop."+e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saved only when present; a restore that then finds none goes through the relaunch in
        // initFragment.
        if (mediaFragment != null)
            getSupportFragmentManager().putFragment(outState, "fragment", mediaFragment);
    }

    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        
        // After super has handled back, the current child is made visible again: an exact
        // MediaListFragment (class names compared, so subclasses do not match) gets its
        // user-visible hint, and anything else reshows the panel view.
        Fragment currentFragment = mediaFragment.getCurrentFragment();
        
        if (currentFragment.getClass().getName().equals(MediaListFragment.class.getName()))
            currentFragment.setUserVisibleHint(true);
        else
            mediaFragment.panelView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        // Clear the image loader's memory caches.
        Glide.get(this).clearMemory();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        for (TouchHandler touchHandler : touchHandlers)
            touchHandler.handleTouch(ev);

        for (TouchListener touchListener : touchListeners)
            touchListener.handleTouch(ev);
        
        if (touchBlocked)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        // Request 1 with RESULT_OK is forwarded to the current child when there is one; request 2
        // with RESULT_OK finishes this activity; other codes are ignored.
        Fragment fragment = mediaFragment.getCurrentFragment();
        
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    intent.getStringExtra("result");
                    
                    if (fragment != null)
                        fragment.onActivityResult(requestCode, resultCode, intent);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK)
                    finish();
                break;
        }
    }
    
    /**
     * Receives every touch event reaching the activity, after all TouchHandler entries.
     */
    public static interface TouchListener
    {
        public void handleTouch(MotionEvent event);
    }
    
    /**
     * Same callback as TouchListener, but kept in touchHandlers and called first.
     */
    public static interface TouchHandler
    {
        public void handleTouch(MotionEvent event);
    }
}
