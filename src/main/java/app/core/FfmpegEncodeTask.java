/*
 * Builds an FFmpeg argument list that turns the saved still image into a video and hands it to the
 * gallery activity's background runner; FrameEncodeTask posts it to the main thread.
 */
package app.core;

import com.fenrania.artvideo.GalleryPhotoActivity;

public class FfmpegEncodeTask implements Runnable {
    public final FrameEncodeTask frameTask;

    public FfmpegEncodeTask(FrameEncodeTask frameTask) {
        this.frameTask = frameTask;
    }

    /**
     * The scale filter rounds each size down to an even number; a width of 721.0 gives
     * trunc(721.0/2)*2 = 720, while 720.0 stays 720.
     */
    @Override
    public void run() {
        // Encode the still image into a 5 second video with even dimensions
        String[] cmd ={"-loop","1","-y", "-i", frameTask.imagePath,"-r","10","-t","5",
                "-vf", "scale=trunc(" +
                frameTask.scaledWidth
                + "/2)*2:trunc(" +
                frameTask.scaledHeight
                + "/2)*2",
                "-pix_fmt","yuv420p", "-c:v" ,"libx264","-strict","experimental",
                "-preset","ultrafast",frameTask.cacheDirPath+""+ frameTask.callback.imageId +"_.mp4"
        };
        // The file name passed here matches the command's output path, so both name imageId_.mp4
        // in the cache directory.
        GalleryPhotoActivity.startBackgroundTask(this.frameTask.callback.galleryActivity, cmd, this.frameTask.cacheDirPath, this.frameTask.callback.imageId + "_.mp4", 5000, 2, 0);
    }
}
