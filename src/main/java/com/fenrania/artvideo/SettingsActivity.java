/*
 * Shows the settings layout, whose language row builds and shows a new full-window dialog on each
 * click. The dialog lists language_names; its item, cancel button, outside-touch, window-touch,
 * cancel, show and dismiss listeners are all constructed with this activity. The fields are public
 * and are set in onCreate or just before the dialog is shown, so any of those listeners can read
 * them once it runs.
 */
package com.fenrania.artvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.core.DismissOnTouchListener;
import app.core.LanguageItemClickListener;
import app.core.LocalizedActivity;
import app.core.PassThroughTouchListener;
import app.core.SettingsCancelListener;
import app.core.SettingsClickListener;
import app.core.SettingsDismissListener;
import app.core.SettingsShowListener;

/**
 * Settings screen: one row that opens the language dialog. Picking a language
 * (LanguageItemClickListener) stores languageCodes[position] and restarts the app.
 */
public class SettingsActivity extends LocalizedActivity {
    /**
     * Set to this in onCreate.
     */
    public Context context;
    /**
     * Replaced by a new Dialog on every showLanguageDialog call, so it holds the dialog shown most
     * recently.
     */
    public Dialog languageDialog;
    /** Same order as the names shown in the dialog; forms MediaUtils.setAppLocale reads. */
    public String[] languageCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        // Loaded before the row can be clicked. A list position from the dialog indexes this
        // array, so language_codes and language_names must have the same length and order.
        languageCodes = getResources().getStringArray(R.array.language_codes);
        findViewById(R.id.settingsLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
    }

    public void showLanguageDialog() {
        // With a null parent, the layout_ attributes of the dialog's root are dropped; the window
        // layout set below sizes it instead.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_language, null);
        ListView list = (ListView) dialogView.findViewById(R.id.languageList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        list.setOnItemClickListener(new LanguageItemClickListener(this));
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new SettingsClickListener(this));
        // A touch on the dimmed area around the list closes the dialog.
        dialogView.findViewById(R.id.languageOutside).setOnTouchListener(new DismissOnTouchListener(this));

        languageDialog = new Dialog(this);
        // This has to come before setContentView; Android refuses window features requested after
        // content is added.
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.setContentView(dialogView);
        // Back cancels the dialog, which calls the cancel listener and then the dismiss listener.
        languageDialog.setCancelable(true);
        // Once the default background is removed and the window is stretched to the whole screen,
        // the inflated views, including languageOutside, make up everything shown and touchable.
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        languageDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new PassThroughTouchListener(this));
        languageDialog.setOnCancelListener(new SettingsCancelListener(this));
        languageDialog.setOnShowListener(new SettingsShowListener(this));
        languageDialog.setOnDismissListener(new SettingsDismissListener(this));
        languageDialog.show();
    }
}
