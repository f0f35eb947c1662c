/*
 * Bottom-panel fragment offering four add actions, each reachable from both a label and an icon
 * button. Text adds a text sticker at once. Media opens the system picker for images and videos
 * with request code 100. Free image and free video open the Pixabay browser with codes 10006 and
 * 10004. Clicks work only after listener is set, and it must be an EditorAddMediaListener. Its
 * activity starts each request, so that activity's onActivityResult receives the picked media
 * under those codes.
 */
package app.editor.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrania.pixabay.activity.PixabayCategory;

import app.res.EditorAddMediaListener;
import app.res.LayoutIds;
import app.res.TextSticker;
import app.res.ViewIds;

import sticker.fenrania.com.CenterView;
import sticker.fenrania.com.MainActivity;

public class AddMediaFragment extends Fragment implements View.OnClickListener {
    public AddMediaListener listener;
    public TextView addTextLabel;
    public TextView addMediaLabel;
    public TextView addFreeImageLabel;
    public TextView addFreeVideoLabel;
    public ImageButton textButton;
    public ImageButton mediaButton;
    public ImageButton freeImageButton;
    public ImageButton freeVideoButton;
    /**
     * elapsedRealtime in milliseconds of the last click that was acted on. It starts at 0, so the
     * first click passes once the device has been up for more than a second.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(LayoutIds.fragment_add, container, false);
        addTextLabel= (TextView) view.findViewById(ViewIds.ibl_addtext);
        addMediaLabel= (TextView) view.findViewById(ViewIds.ibl_addmedia);
        addFreeImageLabel= (TextView) view.findViewById(ViewIds.ibl_addfreeimage);
        addFreeVideoLabel= (TextView) view.findViewById(ViewIds.ibl_addfreevideo);
        textButton = (ImageButton) view.findViewById(ViewIds.ibtntext);
        mediaButton = (ImageButton) view.findViewById(ViewIds.ibtnmedia);
        freeImageButton = (ImageButton) view.findViewById(ViewIds.ibtnfreeimage);
        freeVideoButton = (ImageButton) view.findViewById(ViewIds.ibtnfreevideo);

        // All eight views share this fragment as their click handler, and onClick tells them apart
        // by view id.
        addTextLabel.setOnClickListener(this);
        addMediaLabel.setOnClickListener(this);
        addFreeImageLabel.setOnClickListener(this);
        addFreeVideoLabel.setOnClickListener(this);
        textButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        freeImageButton.setOnClickListener(this);
        freeVideoButton.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        // When listener is null, every click does nothing and the debounce time is not updated.
        if (listener != null) {
            // ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
            // The time is stored before the id is checked. For example, a click accepted at 5000
            // ms blocks a click at 5600 ms, but one at 6000 ms passes, because 1000 is not less
            // than 1000.
            lastClickTime = SystemClock.elapsedRealtime();
            // The listener has to be an EditorAddMediaListener; any other AddMediaListener makes this
            // cast throw ClassCastException.
            EditorAddMediaListener holder = (EditorAddMediaListener) listener;
            // The ids are checked with separate if statements rather than else-if. Since the ids
            // differ, only one branch runs for a given view.
            if (view.getId() == ViewIds.ibl_addtext) {
                TextSticker sticker = new TextSticker(holder.activity);
                MainActivity.addSticker(holder.activity, sticker);
            }
            if (view.getId() == ViewIds.ibl_addmedia) {
                CenterView centerView = holder.activity.centerView;
                // Any playing video in the editor's center view is paused before another screen
                // opens on top. If there is no center view or no video path, nothing is paused.
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                // ACTION_PICK with a wildcard type, plus the MIME_TYPES extra, lets the picker
                // offer both videos and images.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "image/*"});
                holder.activity.startActivityForResult(intent, 100);
            }
            if (view.getId() == ViewIds.ibl_addfreeimage) {
                CenterView centerView = holder.activity.centerView;
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                // The three extras tell PixabayCategory which site and media kind to search. This
                // label path also sends searchmain set to "sub".
                Intent intent = new Intent(holder.activity.context, PixabayCategory.class);
                intent.putExtra("searchsite", "pixabay");
                intent.putExtra("searchmedia", "image");
                intent.putExtra("searchmain", "sub");
                holder.activity.startActivityForResult(intent, 10006);
            }
            if (view.getId() == ViewIds.ibl_addfreevideo) {
                CenterView centerView = holder.activity.centerView;
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                Intent intent = new Intent(holder.activity.context, PixabayCategory.class);
                intent.putExtra("searchsite", "pixabay");
                intent.putExtra("searchmedia", "video");
                intent.putExtra("searchmain", "sub");
                holder.activity.startActivityForResult(intent, 10004);
            }
            // The icon buttons repeat the label actions above with the same request codes.
            if (view.getId() == ViewIds.ibtntext) {
                TextSticker sticker = new TextSticker(holder.activity);
                MainActivity.addSticker(holder.activity, sticker);
            }
            if (view.getId() == ViewIds.ibtnmedia) {
                CenterView centerView = holder.activity.centerView;
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "image/*"});
                holder.activity.startActivityForResult(intent, 100);
            }
            if (view.getId() == ViewIds.ibtnfreeimage) {
                CenterView centerView = holder.activity.centerView;
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                // Unlike the label path for free images, this intent carries no searchmain extra.
                Intent intent = new Intent(holder.activity.context, PixabayCategory.class);
                intent.putExtra("searchsite", "pixabay");
                intent.putExtra("searchmedia", "image");
                holder.activity.startActivityForResult(intent, 10006);
            }
            if (view.getId() == ViewIds.ibtnfreevideo) {
                CenterView centerView = holder.activity.centerView;
                if (centerView != null && centerView.getVideoPath() != null) {
                    holder.activity.centerView.pauseVideo();
                }
                Intent intent = new Intent(holder.activity.context, PixabayCategory.class);
                intent.putExtra("searchsite", "pixabay");
                intent.putExtra("searchmedia", "video");
                // Same request code as the free-video label, so the result is handled in the same
                // way.
                holder.activity.startActivityForResult(intent, 10004);
            }
        }
    }
    /**
     * Has no methods. onClick depends on the implementing object being an EditorAddMediaListener.
     */
    public interface AddMediaListener {
    }
}
