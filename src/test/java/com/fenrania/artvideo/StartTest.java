/*
 * Checks the app's start under Robolectric: the manifest's launch intent names MainActivity, which
 * reaches RESUMED with its mask video view and home controls inflated. It also checks that a
 * languageCode stored in default preferences is applied both by App.attachBaseContext and by a
 * launched MainActivity.
 */
package com.fenrania.artvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.audio.player.MaskVideoView;

/** The start: App and the launcher as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensWithItsViews() {
        // The cast fails if the running application is not an App.
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity home = controller.get();
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        FrameLayout maskFrame = home.findViewById(R.id.maskFrame);
        // The mask view must be the frame's first child.
        assertTrue(maskFrame.getChildAt(0) instanceof MaskVideoView);
        for (int id : new int[]{R.id.ibtnSetting, R.id.ibtnmedia, R.id.ibtnfreeimage, R.id.ibtnfreevideo,
                R.id.ibtnyoutube, R.id.tvMainCaption, R.id.ivhand, R.id.main_back}) {
            assertNotNull(home.findViewById(id));
        }
    }

    @Test
    public void storedLanguageCodeIsApplied() {
        android.content.Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // commit() writes at once, so App reads ko when attached.
        PreferenceManager.getDefaultSharedPreferences(base).edit().putString("languageCode", "ko").commit();
        // A new App, not the running one, is attached to base only to apply the stored code; the
        // check reads base's own resources, so the change reaches the base context itself.
        new App().attachBaseContext(base);
        assertEquals("ko", base.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A launched home applies the same stored code to its own resources.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ko", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
