package app.gallery.task;

import c.d.a.d_2;
import c.d.a.e_2;

public class FrameProgressListener implements e_2 {
	public final FFmpegTask task;

	@Override
	public void a(d_2 statistics) {
		String.format("frame : %d, time: %d  size %d", statistics.a, statistics.e, statistics.d);


		int time = statistics.e;
		double speed = statistics.f;

		// Skips statistics whose time or speed is -1. The time is sent as the progress value.
		if(time != -1 && speed != -1)
			FFmpegTask.publish(task, new String[]{String.valueOf(time),"encode"});
	}

	public FrameProgressListener(FFmpegTask task) {
		this.task = task;
	}

}
