package app.res;

import sticker.fenrania.com.MainActivity;

public class EncodeProgressListener implements c.d.a.e_2
{
    public final MainActivity.ExportTask handler;

    @Override
    public void a(c.d.a.d_2 s)
    {
        String.format("frame_________: %d, time: %d  size %d", new Object[]{Integer.valueOf(s.a), Integer.valueOf(s.e), Long.valueOf(s.d)});
        int time = s.e;
        double ssim = s.f;
        // Progress is reported only when neither value is -1; the time goes out as text tagged
        // "encode".
        if (time != -1 && ssim != -1.0D) {
            MainActivity.ExportTask.reportProgress(handler, new String[]{String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener (MainActivity.ExportTask handler1)
    {
        handler = handler1;
    }
}
