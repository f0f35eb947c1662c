/*
 * Loads the drawable currently shown in an ImageSticker's image view as a GIF through Glide, with
 * disk caching turned off, then reads the decoded GIF's intrinsic width and height.
 */
package app.res;

import java.util.concurrent.ExecutionException;

    public class CacheLoadTask implements Runnable {
        public final ImageSticker view;

        public CacheLoadTask(ImageSticker v) {
            this.view = v;
        }

        @Override
        public void run() {
            try {
                // Load synchronously through a future target at the original size
                com.bumptech.glide.request.FutureTarget<com.bumptech.glide.load.resource.gif.GifDrawable> futureTarget =
                        com.bumptech.glide.Glide.with(view.context).asGif().load(view.imageView.getDrawable())
                                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                .submit();
                // get() blocks until Glide has decoded the GIF, so run() must execute off the main
                // thread; an interruption or a failed load is only printed, and run() then returns
                // without reading any size.
                com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = futureTarget.get();
                gifDrawable.getIntrinsicWidth();
                gifDrawable.getIntrinsicHeight();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }


        }
    }
