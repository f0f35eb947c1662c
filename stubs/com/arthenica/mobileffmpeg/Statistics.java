// Stand-in for mobile-ffmpeg's Statistics record, which is not served.
// Filled by com.arthenica.mobileffmpeg.Config from the Debian ffmpeg program's -progress output.
package com.arthenica.mobileffmpeg;

/**
 * mobile-ffmpeg's Statistics also carries executionId, videoFps, videoQuality and speed, which
 * this stub lacks.
 */
public class Statistics {
    /** video frame number */
    private int videoFrameNumber;
    /** output size in bytes */
    private long size;
    /** output time in ms */
    private int time;
    /** bitrate in kbit/s */
    private double bitrate;

    public int getVideoFrameNumber() { return videoFrameNumber; }
    public void setVideoFrameNumber(int videoFrameNumber) { this.videoFrameNumber = videoFrameNumber; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public double getBitrate() { return bitrate; }
    public void setBitrate(double bitrate) { this.bitrate = bitrate; }
}
