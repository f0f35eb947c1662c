package app.res;

import sticker.fenrania.com.MainActivity;

public class EncodeProgressListener implements c.d.a.e_2
{
    public final MainActivity.ExportTask handler;

    @Override
    public void a(c.d.a.d_2 stats)
    {
        String.format("frame_________: %d, time: %d  size %d", new Object[]{Integer.valueOf(stats.a), Integer.valueOf(stats.e), Long.valueOf(stats.d)});
        int time = stats.e;
        double bitrate = stats.f;
        // Progress is reported only when neither value is -1; the time goes out as text tagged
        // "encode".
        if (time != -1 && bitrate != -1.0D) {
            MainActivity.ExportTask.reportProgress(handler, new String[]{String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener (MainActivity.ExportTask exportTask)
    {
        handler = exportTask;
    }
}
