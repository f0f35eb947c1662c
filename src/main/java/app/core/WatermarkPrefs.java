/*
 * Wraps the private "app_storage" preference file and writes the remove_watermark flag to it;
 * apply updates the value in memory at once and saves it to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class WatermarkPrefs {
    public String watermarkKey="remove_watermark";
    public SharedPreferences preferences;

    public WatermarkPrefs(Context context){
        this.preferences = context.getSharedPreferences("app_storage", Context.MODE_PRIVATE);

    }

    public void setRemoveWatermark(boolean enabled){
        SharedPreferences.Editor editor=this.preferences.edit();
        editor.putBoolean(this.watermarkKey, enabled);
        editor.apply();
    }
}
