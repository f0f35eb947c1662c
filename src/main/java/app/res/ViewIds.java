/*
 * Declares a flat table of integer view-ID constants, each marked @IdRes so that Android lint can
 * flag an ordinary int passed where an ID resource is expected. The class has no state and no
 * methods, so other code only reads these fields. Each field is a static final int with a constant
 * initializer, so the Java compiler copies its value into every class that references it, and a
 * changed value reaches those classes only when they are recompiled. Every value has 0x7f0a as its
 * upper 16 bits, and the lower half runs from 0x0001 at the top of the list to 0x0293 at the
 * bottom.
 */
package app.res;

import androidx.annotation.IdRes;

/**
 * Final, so it cannot be subclassed, and it holds nothing but constants. Because they are
 * compile-time constants they can serve as case labels in a switch over an int such as a view's
 * ID. If two fields ever held the same value, such a switch would fail to compile with a duplicate
 * label. The top byte 0x7f is below 0x80, so every value is a positive int. For example,
 * 0x7f0a0001 is 2131361793 in decimal, which is the form that Integer.toString and string
 * concatenation produce.
 */
public final class ViewIds {
    /**
     * The list is ordered by the character codes of the names, and upper-case letters come before
     * lower-case ones, so BOTTOM_END through TOP_START lead the list. Values rise along that
     * order: BOTTOM_END is 0x7f0a0001 and BOTTOM_START is 0x7f0a0002.
     */
    @IdRes public static final int BOTTOM_END = 0x7f0a0001;
    @IdRes public static final int BOTTOM_START = 0x7f0a0002;
    /**
     * LinearLayout here (0x7f0a0005) and linearLayout further down (0x7f0a0159) are separate
     * constants whose names differ only in the case of the first letter. Java names are
     * case-sensitive, so picking the wrong one still compiles and yields the other ID. For
     * example, a view whose ID is 2131361797 (0x7f0a0005) does not compare equal to linearLayout.
     */
    @IdRes public static final int LinearLayout = 0x7f0a0005;
    /**
     * Values are not contiguous. LinearLayout is 0x7f0a0005 and TOP_END is 0x7f0a000d, so an ID
     * cannot be reached by adding an offset to a neighbour. Reference the named field instead.
     */
    @IdRes public static final int TOP_END = 0x7f0a000d;
    @IdRes public static final int TOP_START = 0x7f0a000e;
    /**
     * Despite the similar name, this is unrelated to tag_accessibility_clickable_spans further
     * down: 0x7f0a0010 here against 0x7f0a0220 there. Each must be referenced by its exact name.
     */
    @IdRes public static final int accessibility_action_clickable_span = 0x7f0a0010;
    /**
     * The 32 constants numbered 0 to 31 are listed in character order of their names, not numeric
     * order, so _10 through _19 sit between _1 and _2. Values follow the listed order, not the
     * index: _0 is 0x7f0a0011, _1 is 0x7f0a0012, _10 is 0x7f0a0013 and _2 is 0x7f0a001d. Computing
     * 0x7f0a0011 plus the index is therefore right only for indices 0 and 1. For index 2 it gives
     * 0x7f0a0013, which is _10. Code that needs the ID for a given index has to map each index to
     * its named field explicitly, in index order.
     */
    @IdRes public static final int accessibility_custom_action_0 = 0x7f0a0011;
    @IdRes public static final int accessibility_custom_action_1 = 0x7f0a0012;
    @IdRes public static final int accessibility_custom_action_10 = 0x7f0a0013;
    @IdRes public static final int accessibility_custom_action_11 = 0x7f0a0014;
    @IdRes public static final int accessibility_custom_action_12 = 0x7f0a0015;
    @IdRes public static final int accessibility_custom_action_13 = 0x7f0a0016;
    @IdRes public static final int accessibility_custom_action_14 = 0x7f0a0017;
    @IdRes public static final int accessibility_custom_action_15 = 0x7f0a0018;
    @IdRes public static final int accessibility_custom_action_16 = 0x7f0a0019;
    @IdRes public static final int accessibility_custom_action_17 = 0x7f0a001a;
    @IdRes public static final int accessibility_custom_action_18 = 0x7f0a001b;
    @IdRes public static final int accessibility_custom_action_19 = 0x7f0a001c;
    /**
     * Index 2 comes after index 19 (0x7f0a001c) and takes 0x7f0a001d, the value that the name
     * order assigns it.
     */
    @IdRes public static final int accessibility_custom_action_2 = 0x7f0a001d;
    /**
     * Index 20 is 0x7f0a001e, one above _2. Adjacency in value tracks the name order, not the
     * number in the name.
     */
    @IdRes public static final int accessibility_custom_action_20 = 0x7f0a001e;
    @IdRes public static final int accessibility_custom_action_21 = 0x7f0a001f;
    @IdRes public static final int accessibility_custom_action_22 = 0x7f0a0020;
    @IdRes public static final int accessibility_custom_action_23 = 0x7f0a0021;
    @IdRes public static final int accessibility_custom_action_24 = 0x7f0a0022;
    @IdRes public static final int accessibility_custom_action_25 = 0x7f0a0023;
    @IdRes public static final int accessibility_custom_action_26 = 0x7f0a0024;
    @IdRes public static final int accessibility_custom_action_27 = 0x7f0a0025;
    @IdRes public static final int accessibility_custom_action_28 = 0x7f0a0026;
    @IdRes public static final int accessibility_custom_action_29 = 0x7f0a0027;
    /**
     * Index 3 is 0x7f0a0028, after the whole 20s group and before _30 and _31. So _30 (0x7f0a0029)
     * sits numerically between _3 and _4.
     */
    @IdRes public static final int accessibility_custom_action_3 = 0x7f0a0028;
    @IdRes public static final int accessibility_custom_action_30 = 0x7f0a0029;
    @IdRes public static final int accessibility_custom_action_31 = 0x7f0a002a;
    @IdRes public static final int accessibility_custom_action_4 = 0x7f0a002b;
    @IdRes public static final int accessibility_custom_action_5 = 0x7f0a002c;
    @IdRes public static final int accessibility_custom_action_6 = 0x7f0a002d;
    @IdRes public static final int accessibility_custom_action_7 = 0x7f0a002e;
    @IdRes public static final int accessibility_custom_action_8 = 0x7f0a002f;
    /**
     * _9 holds the group's highest value, 0x7f0a0030. The group spans 0x7f0a0011 to 0x7f0a0030,
     * which is 0x1f plus one, or 32 consecutive values, with exactly one constant per value.
     */
    @IdRes public static final int accessibility_custom_action_9 = 0x7f0a0030;
    /**
     * action0 sorts before action_bar because the digit '0' (0x30) has a lower character code than
     * '_' (0x5f). It is a distinct constant, 0x7f0a0031, and has no link to the action_bar names.
     */
    @IdRes public static final int action0 = 0x7f0a0031;
    /**
     * The seven action_bar names take seven consecutive values, 0x7f0a0032 to 0x7f0a0038.
     * action_bar_activity_content, action_bar_container and action_bar_root are three different
     * IDs despite the overlapping names.
     */
    @IdRes public static final int action_bar = 0x7f0a0032;
    @IdRes public static final int action_bar_activity_content = 0x7f0a0033;
    @IdRes public static final int action_bar_container = 0x7f0a0034;
    @IdRes public static final int action_bar_root = 0x7f0a0035;
    @IdRes public static final int action_bar_spinner = 0x7f0a0036;
    @IdRes public static final int action_bar_subtitle = 0x7f0a0037;
    @IdRes public static final int action_bar_title = 0x7f0a0038;
    @IdRes public static final int action_container = 0x7f0a0039;
    @IdRes public static final int action_context_bar = 0x7f0a003a;
    @IdRes public static final int action_divider = 0x7f0a003b;
    @IdRes public static final int action_image = 0x7f0a003c;
    @IdRes public static final int action_menu_divider = 0x7f0a003d;
    @IdRes public static final int action_menu_presenter = 0x7f0a003e;
    /**
     * action_mode_bar (0x7f0a003f) and action_mode_bar_stub (0x7f0a0040) are two IDs. A lookup by
     * one never matches a view that carries the other.
     */
    @IdRes public static final int action_mode_bar = 0x7f0a003f;
    @IdRes public static final int action_mode_bar_stub = 0x7f0a0040;
    @IdRes public static final int action_mode_close_button = 0x7f0a0041;
    @IdRes public static final int action_text = 0x7f0a0042;
    @IdRes public static final int actions = 0x7f0a0043;
    @IdRes public static final int activity_chooser_view_content = 0x7f0a0044;
    @IdRes public static final int adView = 0x7f0a0045;
    @IdRes public static final int add = 0x7f0a0046;
    @IdRes public static final int adjust_height = 0x7f0a0047;
    @IdRes public static final int adjust_width = 0x7f0a0048;
    @IdRes public static final int alertTitle = 0x7f0a0049;
    /**
     * Another break in the sequence: alertTitle is 0x7f0a0049 and always is 0x7f0a004c, so nothing
     * here can be derived by arithmetic on a neighbour.
     */
    @IdRes public static final int always = 0x7f0a004c;
    @IdRes public static final int artvideologo = 0x7f0a004f;
    @IdRes public static final int async = 0x7f0a0051;
    @IdRes public static final int auto = 0x7f0a0052;
    @IdRes public static final int blocking = 0x7f0a005a;
    @IdRes public static final int blur_seekBar = 0x7f0a005b;
    @IdRes public static final int bottom = 0x7f0a005c;
    @IdRes public static final int bottomLine = 0x7f0a005d;
    @IdRes public static final int browser_actions_header_text = 0x7f0a005f;
    @IdRes public static final int browser_actions_menu_item_icon = 0x7f0a0060;
    @IdRes public static final int browser_actions_menu_item_text = 0x7f0a0061;
    @IdRes public static final int browser_actions_menu_items = 0x7f0a0062;
    @IdRes public static final int browser_actions_menu_view = 0x7f0a0063;
    @IdRes public static final int brush_seekBar = 0x7f0a0064;
    /**
     * In the btn names, the entries with an upper-case letter after the prefix (btnAdd to
     * btnSearchMusic) come before those with a lower-case letter (btnfhd to btnuhd), because
     * upper-case letters have smaller character codes.
     */
    @IdRes public static final int btnAdd = 0x7f0a0066;
    @IdRes public static final int btnCancel = 0x7f0a0067;
    @IdRes public static final int btnClose = 0x7f0a0068;
    @IdRes public static final int btnCrop = 0x7f0a0069;
    @IdRes public static final int btnFirst = 0x7f0a006a;
    @IdRes public static final int btnNext = 0x7f0a006c;
    @IdRes public static final int btnNextSave = 0x7f0a006d;
    @IdRes public static final int btnNextShare = 0x7f0a006e;
    @IdRes public static final int btnOk = 0x7f0a0070;
    @IdRes public static final int btnPlay = 0x7f0a0071;
    @IdRes public static final int btnSearchMusic = 0x7f0a0073;
    /**
     * These five names hold five consecutive values, 0x7f0a0074 to 0x7f0a0078. A switch over a
     * clicked view's ID can therefore list all of them as separate case labels.
     */
    @IdRes public static final int btnfhd = 0x7f0a0074;
    @IdRes public static final int btnhd = 0x7f0a0075;
    @IdRes public static final int btnoriginal = 0x7f0a0076;
    @IdRes public static final int btnsd = 0x7f0a0077;
    @IdRes public static final int btnuhd = 0x7f0a0078;
    @IdRes public static final int buttonPanel = 0x7f0a0079;
    @IdRes public static final int cancel_action = 0x7f0a007d;
    @IdRes public static final int cancel_button = 0x7f0a007e;
    @IdRes public static final int canvasView = 0x7f0a007f;
    @IdRes public static final int cardView = 0x7f0a0080;
    @IdRes public static final int center = 0x7f0a0081;
    /**
     * checkbox (0x7f0a0086), checked (0x7f0a0087) and chkImage (0x7f0a008d) are three independent
     * IDs. Similar spelling does not make them interchangeable.
     */
    @IdRes public static final int checkbox = 0x7f0a0086;
    @IdRes public static final int checked = 0x7f0a0087;
    @IdRes public static final int chip = 0x7f0a0088;
    @IdRes public static final int chip_group = 0x7f0a008c;
    @IdRes public static final int chkImage = 0x7f0a008d;
    @IdRes public static final int chronometer = 0x7f0a008e;
    @IdRes public static final int clear_text = 0x7f0a008f;
    @IdRes public static final int confirm_button = 0x7f0a0093;
    @IdRes public static final int constraintLayout = 0x7f0a0094;
    @IdRes public static final int container = 0x7f0a0095;
    @IdRes public static final int content = 0x7f0a0096;
    @IdRes public static final int contentPanel = 0x7f0a0097;
    @IdRes public static final int contentText = 0x7f0a0098;
    @IdRes public static final int coordinator = 0x7f0a0099;
    @IdRes public static final int coordinator_layout = 0x7f0a009a;
    @IdRes public static final int cropImageView = 0x7f0a009c;
    @IdRes public static final int cropVideoView = 0x7f0a009d;
    @IdRes public static final int croppedImageView = 0x7f0a009f;
    @IdRes public static final int custom = 0x7f0a00a0;
    @IdRes public static final int customPanel = 0x7f0a00a1;
    @IdRes public static final int cut = 0x7f0a00a2;
    @IdRes public static final int cutRecyclerView = 0x7f0a00a3;
    @IdRes public static final int cutvideotitle = 0x7f0a00a4;
    @IdRes public static final int dark = 0x7f0a00a5;
    @IdRes public static final int dataBinding = 0x7f0a00a6;
    @IdRes public static final int date_picker_actions = 0x7f0a00a7;
    @IdRes public static final int decor_content_parent = 0x7f0a00aa;
    @IdRes public static final int default_activity_button = 0x7f0a00ab;
    @IdRes public static final int design_bottom_sheet = 0x7f0a00ae;
    @IdRes public static final int design_menu_item_action_area = 0x7f0a00af;
    @IdRes public static final int design_menu_item_action_area_stub = 0x7f0a00b0;
    @IdRes public static final int design_menu_item_text = 0x7f0a00b1;
    @IdRes public static final int design_navigation_view = 0x7f0a00b2;
    @IdRes public static final int dialog_button = 0x7f0a00b3;
    @IdRes public static final int dropdown_menu = 0x7f0a00bf;
    @IdRes public static final int edit_query = 0x7f0a00c3;
    @IdRes public static final int end = 0x7f0a00c4;
    @IdRes public static final int end_padder = 0x7f0a00c5;
    @IdRes public static final int etSearch = 0x7f0a00c8;
    @IdRes public static final int etText = 0x7f0a00c9;
    /**
     * The 24 exo_ constants fill the unbroken run 0x7f0a00cb to 0x7f0a00e2: 0xe2 minus 0xcb is 23,
     * plus one gives 24. Each name in the group therefore has its own value.
     */
    @IdRes public static final int exo_ad_overlay = 0x7f0a00cb;
    @IdRes public static final int exo_artwork = 0x7f0a00cc;
    @IdRes public static final int exo_buffering = 0x7f0a00cd;
    @IdRes public static final int exo_content_frame = 0x7f0a00ce;
    @IdRes public static final int exo_controller = 0x7f0a00cf;
    @IdRes public static final int exo_controller_placeholder = 0x7f0a00d0;
    @IdRes public static final int exo_duration = 0x7f0a00d1;
    @IdRes public static final int exo_error_message = 0x7f0a00d2;
    @IdRes public static final int exo_ffwd = 0x7f0a00d3;
    @IdRes public static final int exo_next = 0x7f0a00d4;
    @IdRes public static final int exo_overlay = 0x7f0a00d5;
    /**
     * exo_pause (0x7f0a00d6) and exo_play (0x7f0a00d7) are adjacent but distinct, so code handling
     * one does not receive events for a view carrying the other.
     */
    @IdRes public static final int exo_pause = 0x7f0a00d6;
    @IdRes public static final int exo_play = 0x7f0a00d7;
    @IdRes public static final int exo_position = 0x7f0a00d8;
    @IdRes public static final int exo_prev = 0x7f0a00d9;
    @IdRes public static final int exo_progress = 0x7f0a00da;
    @IdRes public static final int exo_progress_placeholder = 0x7f0a00db;
    @IdRes public static final int exo_repeat_toggle = 0x7f0a00dc;
    @IdRes public static final int exo_rew = 0x7f0a00dd;
    @IdRes public static final int exo_shuffle = 0x7f0a00de;
    @IdRes public static final int exo_shutter = 0x7f0a00df;
    @IdRes public static final int exo_subtitles = 0x7f0a00e0;
    @IdRes public static final int exo_track_selection_view = 0x7f0a00e1;
    @IdRes public static final int exo_vr = 0x7f0a00e2;
    @IdRes public static final int expand_activities_button = 0x7f0a00e3;
    @IdRes public static final int expanded_menu = 0x7f0a00e4;
    @IdRes public static final int fade = 0x7f0a00e5;
    @IdRes public static final int fill = 0x7f0a00e6;
    @IdRes public static final int filled = 0x7f0a00e9;
    @IdRes public static final int fit = 0x7f0a00ea;
    @IdRes public static final int fixed = 0x7f0a00ec;
    @IdRes public static final int fixed_height = 0x7f0a00ed;
    @IdRes public static final int fixed_width = 0x7f0a00ee;
    @IdRes public static final int fontEffectGroup = 0x7f0a00f1;
    @IdRes public static final int fontrecyclerView = 0x7f0a00f2;
    @IdRes public static final int forever = 0x7f0a00f3;
    @IdRes public static final int frAddBox = 0x7f0a00f4;
    /**
     * If a name ending in _tag is passed as the key to View.setTag(int, Object), it has to be a
     * resource ID. The platform rejects plain ints as keys, and values of this form satisfy that
     * check.
     */
    @IdRes public static final int fragment_container_view_tag = 0x7f0a00f5;
    @IdRes public static final int frameLayout = 0x7f0a00f7;
    @IdRes public static final int gestureView = 0x7f0a00f9;
    @IdRes public static final int ghost_view = 0x7f0a00fb;
    @IdRes public static final int ghost_view_holder = 0x7f0a00fc;
    /**
     * Like fragment_container_view_tag, this is an ordinary int constant. Its value 0x7f0a00fd
     * only works as a view-tag key because it sits in the resource-ID range shared by the whole
     * class.
     */
    @IdRes public static final int glide_custom_view_target_tag = 0x7f0a00fd;
    @IdRes public static final int gone = 0x7f0a00fe;
    @IdRes public static final int group_divider = 0x7f0a0102;
    @IdRes public static final int home = 0x7f0a0107;
    @IdRes public static final int horizontal = 0x7f0a010a;
    /**
     * The four ibl_add names (0x7f0a010b to 0x7f0a010e) and the lower-case ibtn names
     * ibtnfreeimage to ibtntext (0x7f0a0120 to 0x7f0a0123) have matching endings but share no
     * value. Wiring code must not assume that one stands for the other.
     */
    @IdRes public static final int ibl_addfreeimage = 0x7f0a010b;
    @IdRes public static final int ibl_addfreevideo = 0x7f0a010c;
    @IdRes public static final int ibl_addmedia = 0x7f0a010d;
    @IdRes public static final int ibl_addtext = 0x7f0a010e;
    /**
     * The ibtn names with an upper-case letter after the prefix run from ibtnAdd at 0x7f0a0110 to
     * 0x7f0a011f, with some values skipped, for example 0x7f0a0112 between ibtnBack and the next
     * entry.
     */
    @IdRes public static final int ibtnAdd = 0x7f0a0110;
    @IdRes public static final int ibtnBack = 0x7f0a0111;
    @IdRes public static final int ibtnFacebook = 0x7f0a0113;
    @IdRes public static final int ibtnInstagram = 0x7f0a0116;
    @IdRes public static final int ibtnKakaotalk = 0x7f0a0117;
    @IdRes public static final int ibtnLayerShow = 0x7f0a0118;
    @IdRes public static final int ibtnMail = 0x7f0a0119;
    @IdRes public static final int ibtnSavePhone = 0x7f0a011a;
    @IdRes public static final int ibtnSearch = 0x7f0a011b;
    @IdRes public static final int ibtnShareAll = 0x7f0a011d;
    @IdRes public static final int ibtnTiktok = 0x7f0a011e;
    @IdRes public static final int ibtnYoutube = 0x7f0a011f;
    @IdRes public static final int ibtnfreeimage = 0x7f0a0120;
    @IdRes public static final int ibtnfreevideo = 0x7f0a0121;
    @IdRes public static final int ibtnmedia = 0x7f0a0122;
    @IdRes public static final int ibtntext = 0x7f0a0123;
    /**
     * The icon names take 0x7f0a0125 to 0x7f0a0129 in a row. icon and icon_item are different IDs,
     * as are icon_frame and icon_group.
     */
    @IdRes public static final int icon = 0x7f0a0125;
    @IdRes public static final int icon_frame = 0x7f0a0126;
    @IdRes public static final int icon_group = 0x7f0a0127;
    @IdRes public static final int icon_item = 0x7f0a0128;
    @IdRes public static final int icon_only = 0x7f0a0129;
    /**
     * image, imageButton_Back, imageUrl, imageView and imageView1 are five separate constants.
     * imageView (0x7f0a0131) and imageView1 (0x7f0a0132) differ by one in value and share nothing
     * else.
     */
    @IdRes public static final int image = 0x7f0a012d;
    @IdRes public static final int imageButton_Back = 0x7f0a012e;
    @IdRes public static final int imageUrl = 0x7f0a0130;
    @IdRes public static final int imageView = 0x7f0a0131;
    @IdRes public static final int imageView1 = 0x7f0a0132;
    @IdRes public static final int info = 0x7f0a0137;
    @IdRes public static final int inside = 0x7f0a0138;
    @IdRes public static final int invisible = 0x7f0a0139;
    @IdRes public static final int italic = 0x7f0a013a;
    @IdRes public static final int itemRecyclerView = 0x7f0a013b;
    @IdRes public static final int item_touch_helper_previous_elevation = 0x7f0a013c;
    /**
     * ivBtnLayerHide, with an upper-case B, sorts ahead of the ivbtn group and is not one of its
     * members. Its value is 0x7f0a013d, while the ivbtn names run from 0x7f0a0140 to 0x7f0a014b.
     */
    @IdRes public static final int ivBtnLayerHide = 0x7f0a013d;
    @IdRes public static final int ivOffset = 0x7f0a013e;
    @IdRes public static final int ivWatermark = 0x7f0a013f;
    /**
     * The three alignment IDs are consecutive (0x7f0a0140 to 0x7f0a0142), but each is still a
     * separate case. Code treating them as a range would silently break if a value changed, so
     * compare against the named fields.
     */
    @IdRes public static final int ivbtnAlignCenter = 0x7f0a0140;
    @IdRes public static final int ivbtnAlignLeft = 0x7f0a0141;
    @IdRes public static final int ivbtnAlignRight = 0x7f0a0142;
    @IdRes public static final int ivbtnBrush = 0x7f0a0143;
    @IdRes public static final int ivbtnClear = 0x7f0a0144;
    @IdRes public static final int ivbtnMagic = 0x7f0a0145;
    @IdRes public static final int ivbtnNew = 0x7f0a0146;
    @IdRes public static final int ivbtnPlay = 0x7f0a0147;
    @IdRes public static final int ivbtnRedo = 0x7f0a0148;
    @IdRes public static final int ivbtnSave = 0x7f0a0149;
    @IdRes public static final int ivbtnUndo = 0x7f0a014a;
    @IdRes public static final int ivbtnZoom = 0x7f0a014b;
    @IdRes public static final int ivhand = 0x7f0a014c;
    @IdRes public static final int labeled = 0x7f0a014f;
    @IdRes public static final int largeLabel = 0x7f0a0150;
    @IdRes public static final int layerFrame = 0x7f0a0151;
    @IdRes public static final int left = 0x7f0a0153;
    @IdRes public static final int leftsize = 0x7f0a0154;
    @IdRes public static final int light = 0x7f0a0155;
    @IdRes public static final int line1 = 0x7f0a0156;
    @IdRes public static final int line3 = 0x7f0a0157;
    /**
     * linearLayout (0x7f0a0159) is not LinearLayout (0x7f0a0005), and linearLayout1 (0x7f0a015a)
     * is a third ID. Using the wrong one of the three compiles without complaint.
     */
    @IdRes public static final int linearLayout = 0x7f0a0159;
    @IdRes public static final int linearLayout1 = 0x7f0a015a;
    @IdRes public static final int listMedia = 0x7f0a015c;
    @IdRes public static final int listMode = 0x7f0a015d;
    @IdRes public static final int list_frame = 0x7f0a015f;
    @IdRes public static final int list_item = 0x7f0a0160;
    /**
     * lrFontFragment and lrMaskFragment are adjacent values (0x7f0a0161, 0x7f0a0162). The
     * mainFragment and mainFrame names below are likewise two different IDs, not aliases.
     */
    @IdRes public static final int lrFontFragment = 0x7f0a0161;
    @IdRes public static final int lrMaskFragment = 0x7f0a0162;
    @IdRes public static final int mainFragment = 0x7f0a0164;
    @IdRes public static final int mainFrame = 0x7f0a0165;
    @IdRes public static final int maskFrameLayout = 0x7f0a0168;
    @IdRes public static final int maskcanvasView = 0x7f0a0169;
    @IdRes public static final int masked = 0x7f0a016a;
    @IdRes public static final int maskpage = 0x7f0a016b;
    @IdRes public static final int media_actions = 0x7f0a016c;
    @IdRes public static final int message = 0x7f0a016d;
    @IdRes public static final int mini = 0x7f0a016f;
    /**
     * The six month_ names occupy 0x7f0a0170 to 0x7f0a0175 consecutively. month_navigation_next
     * and month_navigation_previous differ by one in value.
     */
    @IdRes public static final int month_grid = 0x7f0a0170;
    @IdRes public static final int month_navigation_bar = 0x7f0a0171;
    @IdRes public static final int month_navigation_fragment_toggle = 0x7f0a0172;
    @IdRes public static final int month_navigation_next = 0x7f0a0173;
    @IdRes public static final int month_navigation_previous = 0x7f0a0174;
    @IdRes public static final int month_title = 0x7f0a0175;
    /**
     * The 20 mtrl_ constants lie between 0x7f0a0177 and 0x7f0a018b. That span holds 21 values, so
     * the run is not fully contiguous. Do not index into it by offset.
     */
    @IdRes public static final int mtrl_calendar_day_selector_frame = 0x7f0a0177;
    @IdRes public static final int mtrl_calendar_days_of_week = 0x7f0a0178;
    @IdRes public static final int mtrl_calendar_frame = 0x7f0a0179;
    @IdRes public static final int mtrl_calendar_main_pane = 0x7f0a017a;
    @IdRes public static final int mtrl_calendar_months = 0x7f0a017b;
    @IdRes public static final int mtrl_calendar_selection_frame = 0x7f0a017c;
    @IdRes public static final int mtrl_calendar_text_input_frame = 0x7f0a017d;
    @IdRes public static final int mtrl_calendar_year_selector_frame = 0x7f0a017e;
    @IdRes public static final int mtrl_card_checked_layer_id = 0x7f0a017f;
    @IdRes public static final int mtrl_child_content_container = 0x7f0a0180;
    @IdRes public static final int mtrl_internal_children_alpha_tag = 0x7f0a0181;
    @IdRes public static final int mtrl_picker_fullscreen = 0x7f0a0183;
    @IdRes public static final int mtrl_picker_header = 0x7f0a0184;
    @IdRes public static final int mtrl_picker_header_selection_text = 0x7f0a0185;
    @IdRes public static final int mtrl_picker_header_title_and_selection = 0x7f0a0186;
    @IdRes public static final int mtrl_picker_header_toggle = 0x7f0a0187;
    @IdRes public static final int mtrl_picker_text_input_date = 0x7f0a0188;
    @IdRes public static final int mtrl_picker_text_input_range_end = 0x7f0a0189;
    @IdRes public static final int mtrl_picker_text_input_range_start = 0x7f0a018a;
    @IdRes public static final int mtrl_picker_title_text = 0x7f0a018b;
    @IdRes public static final int multiply = 0x7f0a018c;
    @IdRes public static final int musicEffectGroup = 0x7f0a018d;
    @IdRes public static final int myEventEnd = 0x7f0a018e;
    @IdRes public static final int navigation_header_container = 0x7f0a018f;
    @IdRes public static final int never = 0x7f0a0190;
    @IdRes public static final int none = 0x7f0a0194;
    @IdRes public static final int normal = 0x7f0a0195;
    @IdRes public static final int notification_background = 0x7f0a0196;
    @IdRes public static final int notification_main_column = 0x7f0a0197;
    @IdRes public static final int notification_main_column_container = 0x7f0a0198;
    /**
     * off (0x7f0a0199), offMove (0x7f0a019a) and on (0x7f0a019b) are independent constants.
     * offMove is not a variant of off.
     */
    @IdRes public static final int off = 0x7f0a0199;
    @IdRes public static final int offMove = 0x7f0a019a;
    @IdRes public static final int on = 0x7f0a019b;
    /**
     * onAttachStateChangeListener, onDateChanged, onEraser and onTouch are only int ID values
     * here, not listener types or methods. They can be compared with a view's ID like any other
     * field.
     */
    @IdRes public static final int onAttachStateChangeListener = 0x7f0a019c;
    @IdRes public static final int onDateChanged = 0x7f0a019d;
    @IdRes public static final int onEraser = 0x7f0a019e;
    @IdRes public static final int onTouch = 0x7f0a019f;
    @IdRes public static final int outline = 0x7f0a01a1;
    @IdRes public static final int outside = 0x7f0a01a2;
    @IdRes public static final int packed = 0x7f0a01a4;
    @IdRes public static final int parallax = 0x7f0a01a5;
    @IdRes public static final int parent = 0x7f0a01a6;
    /**
     * Referencing code must spell this name exactly as declared. A different spelling fails to
     * compile rather than resolving to this value, 0x7f0a01a7.
     */
    @IdRes public static final int parentContsraint = 0x7f0a01a7;
    @IdRes public static final int parentPanel = 0x7f0a01a8;
    @IdRes public static final int parent_matrix = 0x7f0a01aa;
    @IdRes public static final int password_toggle = 0x7f0a01ab;
    @IdRes public static final int percent = 0x7f0a01af;
    @IdRes public static final int pin = 0x7f0a01b0;
    @IdRes public static final int pivot = 0x7f0a01b1;
    @IdRes public static final int playerViews = 0x7f0a01b2;
    @IdRes public static final int player_end_time = 0x7f0a01b3;
    @IdRes public static final int positionIcon2 = 0x7f0a01b5;
    @IdRes public static final int progressBar = 0x7f0a01b7;
    @IdRes public static final int progressBarMain = 0x7f0a01b8;
    @IdRes public static final int progress_circular = 0x7f0a01b9;
    @IdRes public static final int progress_horizontal = 0x7f0a01ba;
    @IdRes public static final int radio = 0x7f0a01bb;
    /**
     * The five radioButton_ names take the consecutive values 0x7f0a01bc to 0x7f0a01c0. A
     * checked-button callback receiving an int ID can compare it directly against these fields.
     */
    @IdRes public static final int radioButton_all = 0x7f0a01bc;
    @IdRes public static final int radioButton_audio = 0x7f0a01bd;
    @IdRes public static final int radioButton_basic = 0x7f0a01be;
    @IdRes public static final int radioButton_line = 0x7f0a01bf;
    @IdRes public static final int radioButton_video = 0x7f0a01c0;
    @IdRes public static final int recycler_view = 0x7f0a01c4;
    /**
     * relativeLayout, relativeLayoutList and relativeLayoutTop are three IDs, 0x7f0a01c5 to
     * 0x7f0a01c7. A lookup by relativeLayout does not find the other two.
     */
    @IdRes public static final int relativeLayout = 0x7f0a01c5;
    @IdRes public static final int relativeLayoutList = 0x7f0a01c6;
    @IdRes public static final int relativeLayoutTop = 0x7f0a01c7;
    @IdRes public static final int resizeLinearLayout = 0x7f0a01c9;
    @IdRes public static final int right = 0x7f0a01cb;
    @IdRes public static final int right_icon = 0x7f0a01cc;
    @IdRes public static final int right_side = 0x7f0a01cd;
    @IdRes public static final int rightsize = 0x7f0a01ce;
    @IdRes public static final int rounded = 0x7f0a01d0;
    @IdRes public static final int rvlayer = 0x7f0a01d2;
    @IdRes public static final int save_non_transition_alpha = 0x7f0a01d3;
    @IdRes public static final int save_overlay_view = 0x7f0a01d4;
    @IdRes public static final int scale = 0x7f0a01d6;
    @IdRes public static final int screen = 0x7f0a01d7;
    @IdRes public static final int scrollIndicatorDown = 0x7f0a01d9;
    @IdRes public static final int scrollIndicatorUp = 0x7f0a01da;
    @IdRes public static final int scrollView = 0x7f0a01db;
    @IdRes public static final int scrollable = 0x7f0a01dc;
    /**
     * The ten search_ names fill 0x7f0a01dd to 0x7f0a01e6 without a break: 0xe6 minus 0xdd is 9,
     * plus one gives 10.
     */
    @IdRes public static final int search_badge = 0x7f0a01dd;
    @IdRes public static final int search_bar = 0x7f0a01de;
    @IdRes public static final int search_button = 0x7f0a01df;
    @IdRes public static final int search_close_btn = 0x7f0a01e0;
    @IdRes public static final int search_edit_frame = 0x7f0a01e1;
    @IdRes public static final int search_go_btn = 0x7f0a01e2;
    @IdRes public static final int search_mag_icon = 0x7f0a01e3;
    @IdRes public static final int search_plate = 0x7f0a01e4;
    @IdRes public static final int search_src_text = 0x7f0a01e5;
    @IdRes public static final int search_voice_btn = 0x7f0a01e6;
    /**
     * seekBarColorfont and seekBarColoroutline, with an upper-case B, sort before seekbar and the
     * seekbar_ names. They are different IDs, and a trailing suffix such as _outline in
     * seekbar_outline does not tie it to seekBarColoroutline.
     */
    @IdRes public static final int seekBarColorfont = 0x7f0a01e7;
    @IdRes public static final int seekBarColoroutline = 0x7f0a01e8;
    @IdRes public static final int seekbar = 0x7f0a01e9;
    @IdRes public static final int seekbar_outline = 0x7f0a01ea;
    @IdRes public static final int seekbar_placeholder = 0x7f0a01eb;
    @IdRes public static final int seekbar_size = 0x7f0a01ec;
    @IdRes public static final int seekbar_transparents = 0x7f0a01ed;
    @IdRes public static final int seekbar_value = 0x7f0a01ee;
    @IdRes public static final int select_dialog_listview = 0x7f0a01ef;
    @IdRes public static final int selected = 0x7f0a01f0;
    @IdRes public static final int shaperecyclerView = 0x7f0a01f1;
    @IdRes public static final int shortcut = 0x7f0a01f2;
    @IdRes public static final int slide = 0x7f0a01f8;
    /**
     * smallLabel (0x7f0a01f9) and largeLabel (0x7f0a0150) are unrelated values. Their distance in
     * the list only reflects the alphabetical positions of the names.
     */
    @IdRes public static final int smallLabel = 0x7f0a01f9;
    @IdRes public static final int snackbar_action = 0x7f0a01fa;
    @IdRes public static final int snackbar_text = 0x7f0a01fb;
    @IdRes public static final int spacer = 0x7f0a01ff;
    @IdRes public static final int spherical_gl_surface_view = 0x7f0a0200;
    @IdRes public static final int spinner = 0x7f0a0201;
    @IdRes public static final int split_action_bar = 0x7f0a0203;
    @IdRes public static final int spread = 0x7f0a0204;
    @IdRes public static final int spread_inside = 0x7f0a0205;
    /**
     * src_atop, src_in and src_over take three consecutive values, 0x7f0a0207 to 0x7f0a0209. Like
     * every field here, they are ID ints and carry no other meaning in this class.
     */
    @IdRes public static final int src_atop = 0x7f0a0207;
    @IdRes public static final int src_in = 0x7f0a0208;
    @IdRes public static final int src_over = 0x7f0a0209;
    @IdRes public static final int standard = 0x7f0a020a;
    @IdRes public static final int start = 0x7f0a020b;
    @IdRes public static final int status_bar_latest_event_content = 0x7f0a0210;
    @IdRes public static final int stretch = 0x7f0a0212;
    @IdRes public static final int submenuarrow = 0x7f0a0213;
    @IdRes public static final int submit_area = 0x7f0a0214;
    @IdRes public static final int surface_view = 0x7f0a0215;
    @IdRes public static final int swipe_layout = 0x7f0a0216;
    @IdRes public static final int switchWidget = 0x7f0a0218;
    @IdRes public static final int tabMode = 0x7f0a021a;
    @IdRes public static final int tableLayout = 0x7f0a021b;
    @IdRes public static final int tabs = 0x7f0a021c;
    @IdRes public static final int tabsfont = 0x7f0a021d;
    @IdRes public static final int tabsmask = 0x7f0a021e;
    /**
     * The eight tag_ names fill 0x7f0a021f to 0x7f0a0226 consecutively. As with the other _tag
     * names, their values are in the resource-ID range that View.setTag(int, Object) keys require.
     */
    @IdRes public static final int tag_accessibility_actions = 0x7f0a021f;
    @IdRes public static final int tag_accessibility_clickable_spans = 0x7f0a0220;
    @IdRes public static final int tag_accessibility_heading = 0x7f0a0221;
    @IdRes public static final int tag_accessibility_pane_title = 0x7f0a0222;
    @IdRes public static final int tag_screen_reader_focusable = 0x7f0a0223;
    @IdRes public static final int tag_transition_group = 0x7f0a0224;
    @IdRes public static final int tag_unhandled_key_event_manager = 0x7f0a0225;
    @IdRes public static final int tag_unhandled_key_listeners = 0x7f0a0226;
    @IdRes public static final int test_checkbox_android_button_tint = 0x7f0a0227;
    @IdRes public static final int test_checkbox_app_button_tint = 0x7f0a0228;
    /**
     * text (0x7f0a022b) and text2 (0x7f0a022c) are separate IDs. textClose, textID and textTitle
     * further on are not derived from either.
     */
    @IdRes public static final int text = 0x7f0a022b;
    @IdRes public static final int text2 = 0x7f0a022c;
    @IdRes public static final int textClose = 0x7f0a022d;
    @IdRes public static final int textID = 0x7f0a022f;
    @IdRes public static final int textSpacerNoButtons = 0x7f0a0231;
    @IdRes public static final int textSpacerNoTitle = 0x7f0a0232;
    @IdRes public static final int textTitle = 0x7f0a0234;
    @IdRes public static final int textView3 = 0x7f0a0236;
    @IdRes public static final int textView_Comment_Caption = 0x7f0a0238;
    @IdRes public static final int textView_SNS = 0x7f0a0239;
    @IdRes public static final int textWatcher = 0x7f0a023a;
    @IdRes public static final int text_input_end_icon = 0x7f0a023b;
    @IdRes public static final int text_input_start_icon = 0x7f0a023c;
    @IdRes public static final int textinput_counter = 0x7f0a023d;
    @IdRes public static final int textinput_error = 0x7f0a023e;
    @IdRes public static final int textinput_helper_text = 0x7f0a023f;
    @IdRes public static final int texture_view = 0x7f0a0243;
    /**
     * thumImage (0x7f0a0244) and thumimage (0x7f0a0246) differ only by the case of one letter,
     * with thumb (0x7f0a0245) sorting between them. The wrong choice compiles and yields the other
     * ID.
     */
    @IdRes public static final int thumImage = 0x7f0a0244;
    @IdRes public static final int thumb = 0x7f0a0245;
    @IdRes public static final int thumimage = 0x7f0a0246;
    /**
     * Callers must use this name exactly as declared. Its value, 0x7f0a0247, is unrelated to the
     * thumImage and thumimage constants just above.
     */
    @IdRes public static final int thumnail_imgageView = 0x7f0a0247;
    @IdRes public static final int time = 0x7f0a0248;
    @IdRes public static final int time_current = 0x7f0a0249;
    @IdRes public static final int title = 0x7f0a024a;
    @IdRes public static final int titleDividerNoCustom = 0x7f0a024b;
    @IdRes public static final int title_template = 0x7f0a024c;
    @IdRes public static final int toggle = 0x7f0a024d;
    @IdRes public static final int top = 0x7f0a024e;
    @IdRes public static final int topLine = 0x7f0a024f;
    @IdRes public static final int topPanel = 0x7f0a0250;
    @IdRes public static final int touch_outside = 0x7f0a0253;
    /**
     * The five transition_ names occupy 0x7f0a0256 to 0x7f0a025a. transitionPosition-style lookups
     * must name the exact field, since transition_layout_save and transition_scene_layoutid_cache
     * are neighbours only by value.
     */
    @IdRes public static final int transition_current_scene = 0x7f0a0256;
    @IdRes public static final int transition_layout_save = 0x7f0a0257;
    @IdRes public static final int transition_position = 0x7f0a0258;
    @IdRes public static final int transition_scene_layoutid_cache = 0x7f0a0259;
    @IdRes public static final int transition_transform = 0x7f0a025a;
    @IdRes public static final int transparentSeekBar = 0x7f0a025b;
    /**
     * The tv names run from tvBlur at 0x7f0a025d to tvtransparent at 0x7f0a0272. tvregram and
     * tvtransparent, being lower case after the prefix, sort after tvTitle.
     */
    @IdRes public static final int tvBlur = 0x7f0a025d;
    @IdRes public static final int tvBlurString = 0x7f0a025e;
    @IdRes public static final int tvBrush = 0x7f0a025f;
    @IdRes public static final int tvContentDate = 0x7f0a0260;
    @IdRes public static final int tvDisbrush = 0x7f0a0261;
    @IdRes public static final int tvEncode = 0x7f0a0262;
    @IdRes public static final int tvFilterCaption = 0x7f0a0263;
    @IdRes public static final int tvHelp = 0x7f0a0264;
    @IdRes public static final int tvInfo = 0x7f0a0265;
    @IdRes public static final int tvItem = 0x7f0a0266;
    @IdRes public static final int tvLayer = 0x7f0a0267;
    @IdRes public static final int tvMaskTopString = 0x7f0a026a;
    @IdRes public static final int tvMore = 0x7f0a026b;
    @IdRes public static final int tvNofollow = 0x7f0a026c;
    @IdRes public static final int tvPercent = 0x7f0a026e;
    @IdRes public static final int tvShare = 0x7f0a026f;
    @IdRes public static final int tvTitle = 0x7f0a0270;
    @IdRes public static final int tvregram = 0x7f0a0271;
    @IdRes public static final int tvtransparent = 0x7f0a0272;
    /**
     * unchecked (0x7f0a0273) and checked (0x7f0a0087) are independent constants, and neither is
     * the negation of the other in value.
     */
    @IdRes public static final int unchecked = 0x7f0a0273;
    @IdRes public static final int uniform = 0x7f0a0274;
    @IdRes public static final int unlabeled = 0x7f0a0275;
    @IdRes public static final int unzoomable = 0x7f0a0276;
    @IdRes public static final int up = 0x7f0a0277;
    @IdRes public static final int vertical = 0x7f0a0279;
    /**
     * The video names take 0x7f0a027a to 0x7f0a0282. video_frames_layout (0x7f0a0280) and
     * video_frames_layouts2 (0x7f0a0281) are two IDs that differ only by a suffix, so each lookup
     * must name the one it means.
     */
    @IdRes public static final int videoItemFrame = 0x7f0a027a;
    @IdRes public static final int videoLine = 0x7f0a027b;
    @IdRes public static final int videoLinear = 0x7f0a027c;
    @IdRes public static final int videoPlayerRecyclerView = 0x7f0a027d;
    @IdRes public static final int videoView = 0x7f0a027e;
    @IdRes public static final int video_decoder_gl_surface_view = 0x7f0a027f;
    @IdRes public static final int video_frames_layout = 0x7f0a0280;
    @IdRes public static final int video_frames_layouts2 = 0x7f0a0281;
    @IdRes public static final int video_frames_recyclerView = 0x7f0a0282;
    @IdRes public static final int view_offset_helper = 0x7f0a0284;
    @IdRes public static final int viewcanvas = 0x7f0a0285;
    /**
     * viewpager, viewpagerfont and viewpagermask are consecutive values, 0x7f0a0286 to 0x7f0a0288.
     * A lookup by one does not match a view carrying another.
     */
    @IdRes public static final int viewpager = 0x7f0a0286;
    @IdRes public static final int viewpagerfont = 0x7f0a0287;
    @IdRes public static final int viewpagermask = 0x7f0a0288;
    @IdRes public static final int visible = 0x7f0a0289;
    @IdRes public static final int visible_removing_fragment_view_tag = 0x7f0a028a;
    @IdRes public static final int when_playing = 0x7f0a028b;
    @IdRes public static final int wide = 0x7f0a028c;
    @IdRes public static final int wrap = 0x7f0a028f;
    @IdRes public static final int wrap_content = 0x7f0a0290;
    /**
     * zoom (0x7f0a0292), zoomable (0x7f0a0293) and unzoomable (0x7f0a0276) are three distinct
     * constants, and zoomable is not derived from zoom.
     */
    @IdRes public static final int zoom = 0x7f0a0292;
    /**
     * zoomable holds the largest value in the class, 0x7f0a0293, or 2131362451 in decimal. A new
     * constant added here must take a value not already used above, or a switch listing both as
     * case labels stops compiling.
     */
    @IdRes public static final int zoomable = 0x7f0a0293;
}
