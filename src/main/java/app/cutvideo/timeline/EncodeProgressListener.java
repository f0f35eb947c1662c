package app.cutvideo.timeline;

import c.d.a.d_2;
import c.d.a.e_2;
import sticker.fenrania.com.activity.CutVideoActivity;

/**
 * Forwards encoder statistics to VideoCutTask as progress updates.
 */
public class EncodeProgressListener implements e_2 {

    @Override
    public void a(d_2 stats) {
        String.format(
                "frame_________: %d, time: %d  size %d", stats.a, stats.e, stats.d);

        int time = stats.e;
        double progress = stats.f;
        // If either field is -1, no update is sent. The time goes out as text tagged "encode".
        if (time != -1 && progress != -1) {
            CutVideoActivity.VideoCutTask.reportProgress(encoder, new String[]{
                String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener(CutVideoActivity.VideoCutTask encListner) {
        encoder = encListner;
    }
    public final CutVideoActivity.VideoCutTask encoder;
}
