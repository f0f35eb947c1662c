/*
 * Applies the tapped mask to the editor's selected layer. The route to the editor runs through the
 * adapter's listener, its fragment's listener and that handler's MainActivity, whose
 * currentSticker is looked up in stickerViews. For an image layer the mask asset is copied into
 * the cache directory, decoded, combined with the layer's bitmap through applyMask and stored with
 * setMaskBitmap; for a video layer only the cache path of the mask is recorded.
 */
package app.editor.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.panel.ShapeFragment;
import app.res.StickerView;
import app.res.EditorShapeListener;

import app.res.ImageSticker;
import app.res.VideoSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sticker.fenrania.com.MainActivity;

public class MaskClickListener implements View.OnClickListener {

    public MaskClickListener (MaskAdapter adapter, int position, MaskAdapter.MaskViewHolder holder, String maskName) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.maskName = maskName;
    }

    @Override
    public void onClick(View v) {
        // The position is the one captured at bind time, not the adapter's current position.
        if (position != RecyclerView.NO_POSITION) {
            String name = maskName;
            // Assumes adapter.listener is a ShapeFragment.MaskHandler and that the fragment's
            // listener is an EditorShapeListener. Any other type throws ClassCastException.
            ShapeFragment.ShapeListener shapeListener = ((ShapeFragment.MaskHandler) adapter.listener).fragment.listener;
            if (shapeListener != null) {
                EditorShapeListener handler = (EditorShapeListener) shapeListener;
                // MainActivity holds both the layer list and the current selection used below.
                MainActivity activity = handler.activity;
                StickerView selected = activity.currentSticker;
                // Nothing happens if there is no selection or if the selected layer is no longer
                // in stickerViews.
                if (selected != null) {
                    int index = activity.stickerViews.indexOf(selected);
                    if (index != -1) {
                        try {
                            // The layer type is chosen by simple class name, the same way
                            // LayerAdapter does it.
                            if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                                ImageSticker image = (ImageSticker) handler.activity.stickerViews.get(index);
                                // Image layers whose getFakeCheck() returns true are left
                                // unchanged.
                                if (!image.getFakeCheck()) {
                                    image.setMasking(name);
                                    // The copy keeps the asset name, so heart.png lands at the
                                    // cache directory path followed by /heart.png.
                                    String cachePath = handler.activity.context.getCacheDir().getAbsolutePath() + "/" + name;
                                    String assetPath = "mask/" + name;
                                    // Copy the mask asset into the cache directory
                                    try (InputStream in = handler.activity.getResources().getAssets().open(assetPath);
                                         OutputStream out = new FileOutputStream(cachePath)) {
                                        // Copies in 1024-byte chunks until read returns -1 at end
                                        // of stream; the try block closes both streams. A failed
                                        // copy is only logged, and the steps below carry on.
                                        byte[] buffer = new byte[1024];
                                        while (true) {
                                            int read = in.read(buffer);
                                            if (read <= 0) {
                                                break;
                                            }
                                            out.write(buffer, 0, read);
                                        }
                                        out.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // A missing source file gives a null source bitmap, which is
                                    // still passed to applyMask.
                                    String path = image.getPath();
                                    boolean exists = new File(path).exists();
                                    Bitmap maskBitmap = null;
                                    Bitmap sourceBitmap;
                                    if (exists) {
                                        sourceBitmap = image.loadBitmap(path);
                                    } else {
                                        sourceBitmap = null;
                                    }
                                    // The mask is decoded only if the cache file exists; otherwise
                                    // applyMask gets null for it.
                                    if (new File(cachePath).exists()) {
                                        maskBitmap = BitmapFactory.decodeFile(cachePath);
                                    }
                                    image.setMaskBitmap(image.applyMask(sourceBitmap, maskBitmap));
                                    // Both inputs are recycled only after applyMask has returned
                                    // and its result is stored.
                                    if (sourceBitmap != null) {
                                        sourceBitmap.recycle();
                                    }
                                    if (maskBitmap != null) {
                                        maskBitmap.recycle();
                                    }
                                }
                            } else if (handler.activity.stickerViews.get(index).getClass().getSimpleName()
                                    .equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                                ((VideoSticker) handler.activity.stickerViews.get(index))
                                        .setMasking(handler.activity.context.getCacheDir().getAbsolutePath() + "/" + name);
                            } else {
                                handler.activity.stickerViews.get(index).getClass().getSimpleName()
                                        .equals(Class.forName("app.res.TextSticker").getSimpleName());
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Bound per row in onBindViewHolder; maskName is the asset file name under mask/.
     */
    public final MaskAdapter adapter;
    public final int position;
    public final MaskAdapter.MaskViewHolder holder;
    public final String maskName;
}
