/*
 * Adds the video that an export task has just written as a new sticker layer on the main screen.
 * It makes that layer the current, frontmost sticker with its controls shown, and refreshes the
 * layer list.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

public class StickerAddRunnable implements Runnable
{
    public final MainActivity.ExportTask handler;

    @Override
    public void run()
    {
        VideoSticker videosticker = new VideoSticker(handler.mainActivity);
        // The path is outputDir and outputName joined as they are, with nothing inserted between
        // them.
        videosticker.loadVideo(handler.outputDir + handler.outputName, videosticker);
        videosticker.setOperationListener(handler.mainActivity.stickerSelectListener);
        handler.mainActivity.centerView.addView(videosticker);
        handler.mainActivity.stickerViews.add(videosticker);
        handler.mainActivity.currentSticker = videosticker;
        videosticker.setControlImageViewHiddens(false);
        // The layer fragment and the activity both receive the updated list, which already
        // includes the new sticker.
        handler.mainActivity.layerFragment.setLayerViews(handler.mainActivity.stickerViews);
        handler.mainActivity.setStickerViews(this.handler.mainActivity.stickerViews);
        handler.mainActivity.bringStickerToFront(this.handler.mainActivity.currentSticker);
        handler.mainActivity.showPopupIfNeeded();
        videosticker.setListener(handler.mainActivity.videoStickerListener);
    }

    public StickerAddRunnable (MainActivity.ExportTask exporttask)
    {
        handler = exporttask;
    }
}
