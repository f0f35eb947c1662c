package app.res;

import android.graphics.Color;
import android.view.View;

import app.editor.panel.MaskSettingsFragment;
import app.audio.player.MaskVideoView;
import sticker.fenrania.com.MainActivity;

/**
 * Routes undo, redo, new and mask-toggle actions to the active sticker. Each returns early when
 * there is no active sticker or it is not in stickerViews.
 */
public class ToolbarActionHandler implements MaskSettingsFragment.MaskListener {

        public final MainActivity activity;

        public ToolbarActionHandler(final MainActivity activityi) {
            activity = activityi;
        }

        public void onToolbarClick(View v) {
            if (v.getId() == ViewIds.ivbtnUndo) {
                if (activity.currentSticker == null) {
                    return;
                }
                int ph;
                ph = activity.stickerViews.indexOf(activity.currentSticker);
                if (ph == -1) {
                    return;
                }
                try {
                    // Types are matched by simple class name. If a Class.forName lookup fails, its
                    // exception is printed and the later check in that block is skipped.
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker get_s = (ImageSticker) activity.stickerViews.get(ph);
                        get_s.undo();
                    }
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker get_s = (VideoSticker) activity.stickerViews.get(ph);
                        get_s.undo();
                    }


                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }

            if (v.getId() == ViewIds.ivbtnRedo) {

                if (activity.currentSticker == null) {
                    return;
                }
                int ph;
                ph = activity.stickerViews.indexOf(activity.currentSticker);
                if (ph == -1) {
                    return;
                }
                try {
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker get_s = (ImageSticker) activity.stickerViews.get(ph);
                        get_s.redo();
                    }
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker get_s = (VideoSticker) activity.stickerViews.get(ph);
                        get_s.redo();
                    }


                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (v.getId() == ViewIds.ivbtnNew) {

                if (activity.currentSticker == null) {
                    return;
                }
                int ph;

                ph = activity.stickerViews.indexOf(activity.currentSticker);
                if (ph == -1) {
                    return;
                }
                try {
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                        ImageSticker get_s = (ImageSticker) activity.stickerViews.get(ph);
                        // ImageSticker layers whose path ends in "gif" are not cleared.
                        if (!(get_s.getFakeCheck())) {
                            get_s.clearDrawing();
                        }
                    }
                    if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                        VideoSticker get_s = (VideoSticker) activity.stickerViews.get(ph);
                        MaskVideoView vidsti = get_s.drawView;
                        if(vidsti!=null) {
                            // For VideoSticker, the mask canvas is filled black; no undo history is touched.
                            vidsti.maskCanvas.drawColor(Color.BLACK);
                        }
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMaskToggle(boolean masktoggle) {

            if (activity.currentSticker == null) {
                return;
            }
            int ph;
            ph = activity.stickerViews.indexOf(activity.currentSticker);
            if (ph == -1) {
                return;
            }
            try {
                if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.ImageSticker").getSimpleName())) {
                    ImageSticker get_s = (ImageSticker) activity.stickerViews.get(ph);
                    // The mask flag and the hand visibility change together, and only for ImageSticker
                    // layers whose path does not end in "gif".
                    if (!(get_s.getFakeCheck())) {
                        get_s.setMaskFlag(masktoggle);
                        MainActivity.setHandVisible(activity, masktoggle);
                    }
                }
                if (activity.stickerViews.get(ph).getClass().getSimpleName().equals(Class.forName("app.res.VideoSticker").getSimpleName())) {
                    VideoSticker get_s = (VideoSticker) activity.stickerViews.get(ph);
                    get_s.setMaskFlag(masktoggle);
                    MainActivity.setHandVisible(activity, masktoggle);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
