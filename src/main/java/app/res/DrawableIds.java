/*
 * Re-exports generated drawable ids as int constants with the same names, so callers in this
 * package can reference icons, logos and dialog backgrounds without importing R. The values are
 * resource ids, meant for calls such as setImageResource or getDrawable, not Drawable objects. A
 * constant can only be added here when a drawable of that exact name exists in the resources.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Drawable resource ids, aliases of the generated R.drawable. */
public final class DrawableIds {
    /**
     * Every value equals the R.drawable field of the same name. Renaming or deleting a resource
     * therefore breaks the build at this line rather than failing at run time.
     */
    public static final int abeezee = R.drawable.abeezee;
    public static final int addcircleoutline = R.drawable.addcircleoutline;
    public static final int artvideologo2_min = R.drawable.artvideologo2_min;
    public static final int background_dialog = R.drawable.background_dialog;
    public static final int baseline_add_circle_outline_24 = R.drawable.baseline_add_circle_outline_24;
    public static final int baseline_blur_circular_24 = R.drawable.baseline_blur_circular_24;
    public static final int baseline_brightness_auto_24 = R.drawable.baseline_brightness_auto_24;
    public static final int baseline_close_24 = R.drawable.baseline_close_24;
    public static final int baseline_color_lens_24 = R.drawable.baseline_color_lens_24;
    public static final int baseline_create_24 = R.drawable.baseline_create_24;
    public static final int baseline_filter_frames_24 = R.drawable.baseline_filter_frames_24;
    public static final int baseline_filter_tilt_shift_24 = R.drawable.baseline_filter_tilt_shift_24;
    public static final int baseline_font_download_24 = R.drawable.baseline_font_download_24;
    public static final int baseline_format_align_center_24 = R.drawable.baseline_format_align_center_24;
    public static final int baseline_format_size_24 = R.drawable.baseline_format_size_24;
    public static final int baseline_layers_24 = R.drawable.baseline_layers_24;
    public static final int baseline_movie_filter_24 = R.drawable.baseline_movie_filter_24;
    public static final int baseline_music_video_24 = R.drawable.baseline_music_video_24;
    public static final int baseline_pause_circle_outline_24 = R.drawable.baseline_pause_circle_outline_24;
    public static final int baseline_play_circle_outline_b_24 = R.drawable.baseline_play_circle_outline_b_24;
    public static final int baseline_save_alt_24 = R.drawable.baseline_save_alt_24;
    public static final int baseline_search_24 = R.drawable.baseline_search_24;
    public static final int baseline_settings_24 = R.drawable.baseline_settings_24;
    /**
     * Names are kept exactly as generated, including size suffixes such as 24px, so searching for
     * a resource name finds both its file and its alias.
     */
    public static final int ic_arrow_drop_down_24px = R.drawable.ic_arrow_drop_down_24px;
    public static final int ic_arrow_drop_up_24px = R.drawable.ic_arrow_drop_up_24px;
    public static final int ic_aspect_ratio_24px = R.drawable.ic_aspect_ratio_24px;
    /**
     * The ic_ icons below are grouped together only for reading. Each constant is looked up by
     * name, so their order carries no meaning.
     */
    public static final int ic_facebook = R.drawable.ic_facebook;
    public static final int ic_instagram = R.drawable.ic_instagram;
    public static final int ic_tiktok = R.drawable.ic_tiktok;
    public static final int ic_twitter = R.drawable.ic_twitter;
    public static final int ic_youtube = R.drawable.ic_youtube;
}
