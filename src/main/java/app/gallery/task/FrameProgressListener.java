package app.gallery.task;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

public class FrameProgressListener implements StatisticsCallback {
	public final FFmpegTask task;

	@Override
	public void apply(Statistics statistics) {
		String.format("frame : %d, time: %d  size %d", statistics.getVideoFrameNumber(), statistics.getTime(), statistics.getSize());


		int time = statistics.getTime();
		double bitrate = statistics.getBitrate();

		// Skips statistics whose time or bitrate is -1. The time is sent as the progress value.
		if(time != -1 && bitrate != -1)
			FFmpegTask.publish(task, new String[]{String.valueOf(time),"encode"});
	}

	public FrameProgressListener(FFmpegTask task) {
		this.task = task;
	}

}
