// Stand-in for mobile-ffmpeg's Statistics record (obfuscated c.d.a.d_2), which is not served.
// Filled by com.arthenica.mobileffmpeg.Config from the Debian ffmpeg program's -progress output.
package c.d.a;

public class d_2 {
    /** video frame number */
    public int a;
    /** video fps */
    public float b;
    /** video quality (q) */
    public float c;
    /** output size in bytes */
    public long d;
    /** output time in ms */
    public int e;
    /** bitrate in kbit/s */
    public double f;
    /** speed (x realtime) */
    public double g;
}
