/*
 * Reads the string extra Foo from the launching Intent and compares it with bar, without setting
 * any content view.
 */
package com.fenrania.artvideo;

import android.app.Activity;
import android.os.Bundle;

public class NotiControlView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get the extras Bundle for this Intent
        Bundle extras = getIntent().getExtras();

        String foo = (String) extras.get("Foo");

        boolean isBar = foo.equals("bar");

    }
}
