package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;

import b.i.n.b_2;

import app.ArrayIds;
import app.res.TextSticker;

public class FontLoader {
    public Context context;

    public FontLoader(Context mContext) {
        context = mContext;
    }

    /**
     * The sticker's typeface changes only in the success callback; the int callback ignores its
     * argument, so the sticker keeps its current typeface.
     */
    public void loadFont(final TextSticker sticker, String font) {

        b.i.n.a_2 request = new b.i.n.a_2("com.google.android.gms.fonts",
                "com.google.android.gms",
                font,
                ArrayIds.com_google_android_gms_fonts_certs);

        b_2.g_2 callback = new b_2.g_2() {
            @Override
            public void a(Typeface typeface) {
                sticker.setType(typeface);
            }

            @Override
            public void a(int i) {
            }

        };

        Context context = this.context;

        // Created on the first call and reused for all later calls; the thread is never quit.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        b_2.a(context,
                request,
                callback,
                handler);
    }

    public Handler handler = null;
}
