/*
 * Routes undo, redo and clear toolbar clicks, plus mask on/off toggles from MaskSettingsFragment,
 * to the activity's currently selected sticker. Every path reads the shared
 * activity.currentSticker and activity.stickerViews, and returns early if nothing is selected or
 * the selection is no longer in the list. It then compares the runtime class's simple name against
 * ImageSticker and VideoSticker and calls the matching layer's own method. A sticker of any other
 * class is silently ignored.
 */
package app.res;

import android.graphics.Color;
import android.view.View;

import app.editor.panel.MaskSettingsFragment;
import app.audio.player.MaskVideoView;
import sticker.fenrania.com.MainActivity;

public class ToolbarActionHandler implements MaskSettingsFragment.MaskListener {

        public final MainActivity activity;

        public ToolbarActionHandler(final MainActivity editorActivity) {
            activity = editorActivity;
        }

        /**
         * Each view id is tested in its own if, and a view matching none of them does nothing; a
         * return inside one branch ends the whole method.
         */
        public void onToolbarClick(View v) {
            if (v.getId() == ViewIds.ivbtnUndo) {
                if (activity.currentSticker == null) {
                    return;
                }
                int stickerIndex;
                // indexOf gives -1 when the selected sticker has already been removed from
                // stickerViews; returning then avoids an IndexOutOfBoundsException from get(-1).
                stickerIndex = activity.stickerViews.indexOf(activity.currentSticker);
                if (stickerIndex == -1) {
                    return;
                }
                try {
                    // Matching is by exact simple name rather than instanceof, so a subclass of
                    // ImageSticker, whose simple name differs, is not undone; Class.forName throws
                    // ClassNotFoundException only if the named class is absent, and that is caught
                    // below.
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker layer = (ImageSticker) activity.stickerViews.get(stickerIndex);
                        layer.undo();
                    }
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker layer = (VideoSticker) activity.stickerViews.get(stickerIndex);
                        layer.undo();
                    }


                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }

            // Redo takes the same selection checks and class dispatch as undo, calling redo()
            // instead.
            if (v.getId() == ViewIds.ivbtnRedo) {

                if (activity.currentSticker == null) {
                    return;
                }
                int stickerIndex;
                stickerIndex = activity.stickerViews.indexOf(activity.currentSticker);
                if (stickerIndex == -1) {
                    return;
                }
                try {
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker layer = (ImageSticker) activity.stickerViews.get(stickerIndex);
                        layer.redo();
                    }
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker layer = (VideoSticker) activity.stickerViews.get(stickerIndex);
                        layer.redo();
                    }


                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The "new" button clears the selected layer's drawing in place; it does not create a
            // sticker.
            if (v.getId() == ViewIds.ivbtnNew) {

                if (activity.currentSticker == null) {
                    return;
                }
                int stickerIndex;

                stickerIndex = activity.stickerViews.indexOf(activity.currentSticker);
                if (stickerIndex == -1) {
                    return;
                }
                try {
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker layer = (ImageSticker) activity.stickerViews.get(stickerIndex);
                        // ImageSticker layers whose path ends in "gif" are not cleared.
                        if (!(layer.getFakeCheck())) {
                            layer.clearDrawing();
                        }
                    }
                    if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker layer = (VideoSticker) activity.stickerViews.get(stickerIndex);
                        MaskVideoView maskView = layer.drawView;
                        // drawView can be null for a VideoSticker, in which case the clear button
                        // leaves the layer unchanged.
                        if(maskView!=null) {
                            // For VideoSticker, the mask canvas is filled black; no undo history is touched.
                            maskView.maskCanvas.drawColor(Color.BLACK);
                        }
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The enabled value goes both to the layer's mask flag and to the activity's hand
         * visibility, so the two stay in step.
         */
        @Override
        public void onMaskToggle(boolean enabled) {

            if (activity.currentSticker == null) {
                return;
            }
            int stickerIndex;
            stickerIndex = activity.stickerViews.indexOf(activity.currentSticker);
            if (stickerIndex == -1) {
                return;
            }
            try {
                if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                    ImageSticker layer = (ImageSticker) activity.stickerViews.get(stickerIndex);
                    // The mask flag and the hand visibility change together, and only for ImageSticker
                    // layers whose path does not end in "gif".
                    if (!(layer.getFakeCheck())) {
                        layer.setMaskFlag(enabled);
                        MainActivity.setHandVisible(activity, enabled);
                    }
                }
                // Unlike ImageSticker, a VideoSticker gets no getFakeCheck test, so the toggle is
                // applied to it every time.
                if (activity.stickerViews.get(stickerIndex).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                    VideoSticker layer = (VideoSticker) activity.stickerViews.get(stickerIndex);
                    layer.setMaskFlag(enabled);
                    MainActivity.setHandVisible(activity, enabled);
                }
            } catch (ClassNotFoundException e) {
                // If the class lookup fails, the toggle is dropped after printing the stack trace,
                // leaving the mask flag and hand visibility unchanged.
                e.printStackTrace();
            }
        }
    }
