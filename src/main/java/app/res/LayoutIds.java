/*
 * Gathers every layout id used by the editor, trim, font, mask, share and Pixabay screens into one
 * class in app.res, under the same names as the layout files. Each field holds the int of the
 * R.layout field with the same name. It can be passed wherever a layout resource id is expected,
 * such as inflate or setContentView.
 */
package app.res;

import com.fenrania.artvideo.R;

/** Layout resource ids, aliases of the generated R.layout. */
public final class LayoutIds {
    /**
     * Each name must match a layout file of the app. If a layout is renamed or deleted, this class
     * stops compiling instead of failing at runtime.
     */
    public static final int activity_cut_photo = R.layout.activity_cut_photo;
    public static final int activity_dialog = R.layout.activity_dialog;
    public static final int activity_dialog_encode = R.layout.activity_dialog_encode;
    public static final int activity_dialog_msg = R.layout.activity_dialog_msg;
    public static final int activity_dialog_write = R.layout.activity_dialog_write;
    public static final int activity_font_dialog = R.layout.activity_font_dialog;
    public static final int activity_loading = R.layout.activity_loading;
    public static final int activity_make_mask = R.layout.activity_make_mask;
    public static final int activity_share = R.layout.activity_share;
    public static final int adapter_resize = R.layout.adapter_resize;
    public static final int custom_encodedialog = R.layout.custom_encodedialog;
    public static final int exoplayer = R.layout.exoplayer;
    public static final int fragment_add = R.layout.fragment_add;
    public static final int fragment_cutvideo = R.layout.fragment_cutvideo;
    public static final int fragment_font_color = R.layout.fragment_font_color;
    public static final int fragment_font_effect = R.layout.fragment_font_effect;
    public static final int fragment_font_option = R.layout.fragment_font_option;
    public static final int fragment_fontlist = R.layout.fragment_fontlist;
    public static final int fragment_layer = R.layout.fragment_layer;
    public static final int fragment_maskmain = R.layout.fragment_maskmain;
    public static final int fragment_music = R.layout.fragment_music;
    public static final int fragment_shape = R.layout.fragment_shape;
    public static final int image_item = R.layout.image_item;
    public static final int layervideoitemview = R.layout.layervideoitemview;
    public static final int row_display_activity = R.layout.row_display_activity;
    public static final int row_display_font_activity = R.layout.row_display_font_activity;
    public static final int sticker_activity_main = R.layout.sticker_activity_main;
    public static final int video_thumb_item_layout = R.layout.video_thumb_item_layout;
    public static final int videoview = R.layout.videoview;
}
