/*
 * Runs on a worker thread started by PngResizeCallback with the image path, fitted size and cache
 * directory, and moves back to the main looper to start the FFmpeg encode.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FrameEncodeTask implements Runnable {
    /**
     * Supplies the image id and gallery activity that name the output and run the command.
     */
    public final PngResizeCallback callback;
    public final String imagePath;
    public final double scaledWidth;
    public final double scaledHeight;
    public final String cacheDirPath;

    public FrameEncodeTask(PngResizeCallback callback, String imagePath, double scaledWidth, double scaledHeight,String cacheDirPath) {
        this.callback=callback;
        this.imagePath=imagePath;
        this.scaledWidth=scaledWidth;
        this.scaledHeight=scaledHeight;
        this.cacheDirPath=cacheDirPath;
    }

    @Override
    public void run() {
        List<String> cmdList = new ArrayList<>();
        cmdList.add(callback.galleryActivity.selectedIndex.toString());
        // Posting to a main-looper handler makes FfmpegEncodeTask.run execute on the main thread
        // after this worker hands it off.
        new Handler(Looper.getMainLooper()).post(new FfmpegEncodeTask(this));
    }
}
