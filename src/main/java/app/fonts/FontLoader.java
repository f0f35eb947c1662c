/*
 * Requests a downloadable font by its query string from the font provider named by the authority
 * and package strings, and applies the returned typeface to a TextSticker. loadFont builds the
 * request and creates one background HandlerThread on first use. It keeps that thread's Handler in
 * the handler field and reuses it on later calls, so one looper carries every request of this
 * loader.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.ArrayIds;
import app.res.TextSticker;

public class FontLoader {
    public Context context;

    public FontLoader(Context mContext) {
        context = mContext;
    }

    public void loadFont(final TextSticker sticker, String font) {

        FontRequest request = new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms",
                font,
                ArrayIds.com_google_android_gms_fonts_certs);

        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                sticker.setType(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
            }

        };

        Context context = this.context;

        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        FontsContractCompat.requestFont(context,
                request,
                callback,
                handler);
    }

    public Handler handler = null;
}
