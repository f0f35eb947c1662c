/*
 * Toggles the sticker's clickedOnce flag on each click. A first click sets the flag and posts a
 * Runnable that clears it 500 ms later. A click that arrives while the flag is still set clears it
 * and returns without posting.
 */
package app.res;

import android.os.Handler;
import android.view.View;

public class StickerClickListener implements View.OnClickListener {

    public final StickerView sticker;
    @Override
    public void onClick(View view) {
        // clear the click flag again after 500 ms
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sticker.clickedOnce = false;
            }
        };
        if (sticker.clickedOnce) {
            sticker.clickedOnce = false;
            return;
        }
        sticker.clickedOnce = true;
        new Handler().postDelayed(runnable, 500);
    }

    public StickerClickListener(StickerView sticker) {
        this.sticker = sticker;
    }
}
