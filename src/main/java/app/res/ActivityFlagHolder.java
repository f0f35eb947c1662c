package app.res;

import sticker.fenrania.com.MainActivity;

import app.res.panel.FlagPanel.FlagListener;

/**
 * Holds the activity and a flag that starts false.
 */
public class ActivityFlagHolder implements FlagListener {

    public final MainActivity activity;
    public boolean flag;

    public ActivityFlagHolder(MainActivity activity) {
        this.activity = activity;

        flag = false;
    }


}
