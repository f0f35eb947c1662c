/*
 * Shows the font names from a string array resource in a four-column grid and applies a tapped
 * font to the selected text layer through FontLoader. The More button builds a full-screen dialog
 * with a three-column grid over the activity's own fonts list, stores the dialog, its grid and its
 * adapter on the activity, and shows it. Taps in that dialog go to the activity's
 * fontItemClickListener, not to this fragment. Both paths need listener to be an
 * EditorFontListListener, which supplies the activity.
 */
package app.editor.panel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.FontAdapter;
import app.fonts.FontLoader;
import app.res.ActivityBackListener;
import app.res.EditorFontListListener;
import app.res.ArrayIds;
import app.res.DismissTouchListener;
import app.res.FontItem;
import app.res.LayoutIds;
import app.res.StickerView;
import app.res.MainCancelListener;
import app.res.MainDismissListener;
import app.res.MainShowListener;
import app.res.StyleIds;
import app.res.ViewIds;
import app.res.TextSticker;

import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import sticker.fenrania.com.MainActivity;

public class FontListFragment extends Fragment {
    public interface FontListListener {
    }

    public List<FontItem> fontList;
    public RecyclerView fontRecyclerView;
    public FontAdapter fontAdapter;
    /**
     * This holds the same FontItem objects as fontList, both filled in one pass in onCreateView.
     */
    public FontItem[] fontArray;
    public Context context;
    public FontListListener listener;
    public TextView moreButton;
    public FontAdapter.FontItemClickListener itemClickListener = new FontAdapter.FontItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // listener must be an EditorFontListListener. The font is applied only when the selected
            // layer is a TextSticker still present in stickerViews.
            if (listener != null) {
                EditorFontListListener holder = (EditorFontListListener) listener;
                MainActivity activity = holder.activity;
                StickerView selected = activity.currentSticker;
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            // As elsewhere in the editor, the type test compares simple class
                            // names, and a ClassNotFoundException only prints its stack trace and
                            // leaves the layer's font unchanged.
                            if (holder.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                                TextSticker textSticker = (TextSticker) holder.activity.stickerViews.get(index);
                                // position is looked up in the activity's fonts list, not in this
                                // fragment's fontList, so the tapped row and the applied font
                                // agree only while both lists hold the fonts in the same order. A
                                // position past the end of fonts throws IndexOutOfBoundsException.
                                String fontName = holder.activity.fonts.get(position).name;
                                // A new FontLoader is created for each tap from the activity's
                                // context, and is given the layer and the font name to load onto
                                // it.
                                new FontLoader(holder.activity.context).loadFont(textSticker, fontName);
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.fragment_fontlist, viewGroup, false);
        context = view.getContext();
        // One FontItem is created per entry, in resource order, so an empty array gives an empty
        // grid.
        final String[] fontnames = getResources().getStringArray(ArrayIds.fontlist);
        fontList = new ArrayList<>();
        fontArray = new FontItem[fontnames.length];
        for (int i = 0; i < fontnames.length; i++) {
            fontArray[i] = new FontItem();
            fontArray[i].name = fontnames[i];
            fontList.add(fontArray[i]);
        }
        fontRecyclerView = (RecyclerView) view.findViewById(ViewIds.fontrecyclerView);
        GridLayoutManager fontLayoutManager = new GridLayoutManager(context, 4);
        fontRecyclerView.setLayoutManager(fontLayoutManager);
        fontAdapter = new FontAdapter(context, fontList);
        fontRecyclerView.setAdapter(fontAdapter);
        // The adapter reports grid taps to itemClickListener above, which reads the listener field
        // at tap time.
        fontAdapter.listener = itemClickListener;
        moreButton = (TextView) view.findViewById(ViewIds.tvMore);
        // Each tap builds a new dialog and replaces fontDialog, fontDialogRecycler and
        // fontDialogAdapter on the activity with the new objects.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    MainActivity activity = ((EditorFontListListener) listener).activity;
                    // The layout is inflated with no parent, because setContentView below makes
                    // the dialog's window its parent.
                    View dialogView = LayoutInflater.from(activity.context).inflate(LayoutIds.activity_font_dialog, null);
                    ((ImageButton) dialogView.findViewById(ViewIds.imageButton_Back)).setOnClickListener(new ActivityBackListener(activity));
                    activity.fontDialogRecycler = (RecyclerView) dialogView.findViewById(ViewIds.fontrecyclerView);
                    GridLayoutManager dialogLayoutManager = new GridLayoutManager(activity.context, 3);
                    activity.fontDialogRecycler.setLayoutManager(dialogLayoutManager);
                    boolean hasItemAnimator = activity.fontDialogRecycler.getItemAnimator() instanceof SimpleItemAnimator;
                    // This adapter lists activity.fonts rather than this fragment's fontList, and
                    // reports clicks to the activity's fontItemClickListener.
                    activity.fontDialogAdapter = new FontAdapter(activity, activity.fonts);
                    activity.fontDialogRecycler.setAdapter(activity.fontDialogAdapter);
                    activity.fontDialogAdapter.listener = activity.fontItemClickListener;
                    activity.fontDialog = new Dialog(activity.context, StyleIds.AppTheme_NoActionBar);
                    activity.fontDialog.setTitle("Title");
                    // Android requires window features to be requested before any content is set,
                    // so this call must stay ahead of setContentView.
                    activity.fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.fontDialog.setContentView(dialogView);
                    // The back key cancels the dialog, but a touch outside it does not. Touches on
                    // the window's root view go to DismissTouchListener instead.
                    activity.fontDialog.setCancelable(true);
                    WindowManager.LayoutParams attributes = activity.fontDialog.getWindow().getAttributes();
                    // The dialog fills the screen in both directions.
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    activity.fontDialog.getWindow().setAttributes(attributes);
                    activity.fontDialog.setCanceledOnTouchOutside(false);
                    activity.fontDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new DismissTouchListener(activity));
                    // Cancel, show and dismiss events each go to a separate listener bound to the
                    // activity.
                    activity.fontDialog.setOnCancelListener(new MainCancelListener(activity));
                    activity.fontDialog.setOnShowListener(new MainShowListener(activity));
                    activity.fontDialog.setOnDismissListener(new MainDismissListener(activity));
                    activity.fontDialog.show();
                }

            }
        });
        return view;
    }
}
