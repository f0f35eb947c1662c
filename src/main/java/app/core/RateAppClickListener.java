package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateAppClickListener implements View.OnClickListener {
    public final Context appContext;
    public final Dialog dialog;

    public RateAppClickListener(Context appContext, Dialog dialog) {
        this.appContext = appContext;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        String marketUrl = "market://details?id=" + appContext.getPackageName();
        // The dialog is dismissed only after startActivity returns; if no app handles the URI,
        // ActivityNotFoundException is thrown and the dismiss is skipped.
        appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        dialog.dismiss();
    }
}
