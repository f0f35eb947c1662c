/*
 * Holds a context and a callback that receives a chosen string; builder() returns a
 * StringChooserBuilder that holds only the context.
 */
package app.core;

import android.content.Context;

public class StringChooser {
    public StringChooserCallback callback;
    public Context context;


    public StringChooser(Context context, StringChooserCallback callback) {
        this.context=context;
        this.callback=callback;
    }

    public static StringChooserBuilder builder(Context context) {
        return new StringChooserBuilder(context);
    }

    public static class StringChooserBuilder {
        /**
         * Public and starts null; nothing in the builder sets it.
         */
        public StringChooserCallback callback;
        public Context context;

        public StringChooserBuilder(Context context) {
            this.context = context;
        }

    }

    /**
     * Implemented by the caller; onValueSelected receives the selected string.
     */
    public interface StringChooserCallback {
        void onValueSelected(String selectedText);
    }
}
