/*
 * Runs an FFmpeg command on the AsyncTask background thread while a ProcessingDialog tracks
 * progress up to maxProgress; the dialog is shown in onPreExecute and dismissed in onPostExecute.
 * FrameProgressListener feeds values in through publish. On success, and only when saveToGallery
 * is 0, the output file is shared.
 */
package app.gallery.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.media.util.MediaUtils;
import app.dialog.progress.ProcessingDialog;

import com.arthenica.mobileffmpeg.Config;

public class FFmpegTask extends AsyncTask<String, String, String> {
	public Context context;
	public String[] commandArgs;
	public ProcessingDialog progressDialog;
	public boolean firstUpdate = false;
	public int maxProgress;
	public int shareTarget;
	public int saveToGallery;

	public String outputPath;
	public String fileName;

	public FFmpegTask(Context c,String[] commandArgs, String outputPath, String fileName, int maxProgress, int shareTarget, int saveToGallery) {
		context = c;
		this.commandArgs = commandArgs;
		this.outputPath = outputPath;
		this.fileName = fileName;
		this.maxProgress = maxProgress;
		this.shareTarget = shareTarget;
		this.saveToGallery = saveToGallery;
	}

	@Override
	public String doInBackground(String... strings) {
		// The statistics callback is set globally before the execute call, which blocks until it
		// returns a code, so statistics from this run reach this task.
		Config.enableStatisticsCallback(new FrameProgressListener(this));
		int rc = Config.nativeFFmpegExecute(commandArgs);


		if(rc == Config.RETURN_CODE_SUCCESS){
			if(saveToGallery == 0)
				MediaUtils.shareFile(context,"video/*", outputPath, fileName, shareTarget);
		} else if(rc == Config.RETURN_CODE_CANCEL){
		} else {
			Log.e("FFmpegTask", String.format("Command execution failed with rc=%d and the output below.", rc));
		}

		return null;
	}

	@Override
	public void onPostExecute(String result) {
		progressDialog.dismiss();
	}

	@Override
	public void onProgressUpdate(String... message) {
		// The first update after onPreExecute only resets the bar to 0, and its value is dropped.
		if(firstUpdate) {
			firstUpdate = false;
			progressDialog.setProgress(0);
			return;
		}

		// message[0] must be an integer string; the listener sends the statistics time here.
		int progress = Integer.parseInt(message[0]);

		progressDialog.setProgress(progress);
	}

	// lets the statistics callback report progress through this task
	public static void publish(FFmpegTask task, String[] values) {
		task.publishProgress(values);
	}

	@Override
	public void onPreExecute() {
		firstUpdate = true;
		progressDialog  = new ProcessingDialog(context, 0, maxProgress);
		progressDialog.show();
		super.onPreExecute();
	}

}
