/*
 * Maps names to int values for lookup elsewhere in the program; every field is public static final
 * int and no method is defined. Values rise in step with the ASCII order of the names, so
 * uppercase names come first: Animal at 2131820544 precedes abc_action_bar_home_description at
 * 2131820596. Most fields are constant variables set where they are declared, which the compiler
 * inlines into callers and which can serve as switch case labels. The rest are blank finals, set
 * once in the static block and read at run time, and they cannot be used as case labels.
 */
package app.res;

/**
 * Final, with no declared constructor, so the compiler supplies a public no-arg one; instances
 * carry no state because every field is static.
 */
public final class ResourceIds {
    /**
     * The first run, Animal through Winter, takes 2131820544 to 2131820595 with no gap: 52
     * consecutive values, counting the four Sticker fields set in the static block.
     */
    public static final int Animal = 2131820544;
    public static final int AudioTIme_Audio = 2131820545;
    public static final int AudioTIme_Video = 2131820546;
    public static final int Autumn = 2131820547;
    public static final int Boat = 2131820548;
    public static final int Book = 2131820549;
    public static final int Cake = 2131820550;
    public static final int Car = 2131820551;
    public static final int City = 2131820552;
    public static final int Coffee = 2131820553;
    public static final int Featured = 2131820554;
    public static final int Food = 2131820555;
    public static final int Forest = 2131820556;
    public static final int Happiness = 2131820557;
    public static final int Lake = 2131820558;
    public static final int Love = 2131820559;
    public static final int Marriage = 2131820560;
    public static final int Mountain = 2131820561;
    public static final int Music = 2131820562;
    public static final int New = 2131820563;
    /**
     * Holds only an int from the consecutive run, one above New at 2131820563 and one below
     * Pattern at 2131820565; its type carries no text.
     */
    public static final int PIXABAY_API_KEY = 2131820564;
    public static final int Pattern = 2131820565;
    public static final int Popular = 2131820566;
    public static final int River = 2131820567;
    public static final int Sea = 2131820568;
    public static final int Sky = 2131820569;
    public static final int Spring = 2131820570;
    public static final int Sticker_blur = 2131820571;
    public static final int Sticker_brush = 2131820572;
    public static final int Sticker_cancel = 2131820573;
    public static final int Sticker_fontcolor = 2131820574;
    public static final int Sticker_fontsize = 2131820575;
    /**
     * These two are declared without a value, so Java requires the static block to assign each
     * exactly once. They get 2131820576 and 2131820577, between Sticker_fontsize at 2131820575 and
     * Sticker_masktop at 2131820578.
     */
    public static final int Sticker_info;
    public static final int Sticker_layer_help;
    public static final int Sticker_masktop = 2131820578;
    public static final int Sticker_maskview = 2131820579;
    public static final int Sticker_ok = 2131820580;
    public static final int Sticker_quit = 2131820581;
    public static final int Sticker_selectfont = 2131820582;
    public static final int Sticker_selectfontmore = 2131820583;
    public static final int Sticker_selectshape = 2131820584;
    public static final int Sticker_shadow = 2131820585;
    /**
     * Blank finals again: the static block gives them 2131820586 and 2131820587, between
     * Sticker_shadow at 2131820585 and Sticker_transparent at 2131820588.
     */
    public static final int Sticker_text;
    public static final int Sticker_text_help;
    public static final int Sticker_transparent = 2131820588;
    public static final int Sticker_youtube = 2131820589;
    public static final int Stone = 2131820590;
    public static final int Summer = 2131820591;
    public static final int Sunrise = 2131820592;
    public static final int Sunset = 2131820593;
    public static final int Travel = 2131820594;
    public static final int Winter = 2131820595;
    /**
     * The abc_ run continues directly from Winter at 2131820595 and covers 2131820596 to
     * 2131820622, 27 consecutive values.
     */
    public static final int abc_action_bar_home_description = 2131820596;
    public static final int abc_action_bar_up_description = 2131820597;
    public static final int abc_action_menu_overflow_description = 2131820598;
    public static final int abc_action_mode_done = 2131820599;
    public static final int abc_activity_chooser_view_see_all = 2131820600;
    public static final int abc_activitychooserview_choose_application = 2131820601;
    public static final int abc_capital_off = 2131820602;
    public static final int abc_capital_on = 2131820603;
    public static final int abc_menu_alt_shortcut_label = 2131820604;
    public static final int abc_menu_ctrl_shortcut_label = 2131820605;
    public static final int abc_menu_delete_shortcut_label = 2131820606;
    public static final int abc_menu_enter_shortcut_label = 2131820607;
    public static final int abc_menu_function_shortcut_label = 2131820608;
    public static final int abc_menu_meta_shortcut_label = 2131820609;
    public static final int abc_menu_shift_shortcut_label = 2131820610;
    public static final int abc_menu_space_shortcut_label = 2131820611;
    public static final int abc_menu_sym_shortcut_label = 2131820612;
    public static final int abc_prepend_shortcut_label = 2131820613;
    public static final int abc_search_hint = 2131820614;
    public static final int abc_searchview_description_clear = 2131820615;
    public static final int abc_searchview_description_query = 2131820616;
    public static final int abc_searchview_description_search = 2131820617;
    public static final int abc_searchview_description_submit = 2131820618;
    public static final int abc_searchview_description_voice = 2131820619;
    public static final int abc_shareactionprovider_share_with = 2131820620;
    public static final int abc_shareactionprovider_share_with_application = 2131820621;
    public static final int abc_toolbar_collapse_description = 2131820622;
    /**
     * Here the step is 3, so 2131820624 and 2131820625 belong to no constant in this class, and a
     * reverse lookup from them finds no name.
     */
    public static final int action_devicesave = 2131820623;
    public static final int action_save = 2131820626;
    public static final int action_share = 2131820627;
    public static final int action_video = 2131820628;
    public static final int admob_app_id = 2131820629;
    public static final int alert = 2131820630;
    public static final int app_name = 2131820631;
    public static final int appbar_scrolling_view_behavior = 2131820632;
    /**
     * Preceded by appbar_scrolling_view_behavior at 2131820632, so 2131820633 has no name here.
     */
    public static final int aspectRatioXHeader = 2131820634;
    public static final int aspectRatioYHeader = 2131820635;
    public static final int banner_ad_unit_id = 2131820636;
    public static final int banner_ad_unit_id_for_test = 2131820637;
    public static final int bottom_sheet_behavior = 2131820638;
    /**
     * Follows bottom_sheet_behavior at 2131820638, leaving 2131820639 without a name in this
     * class.
     */
    public static final int character_counter_content_description = 2131820640;
    public static final int character_counter_overflowed_content_description = 2131820641;
    public static final int character_counter_pattern = 2131820642;
    public static final int chip_text = 2131820643;
    public static final int clear_text_end_icon_content_description = 2131820644;
    public static final int close = 2131820645;
    /**
     * The common_google_play_services_ names run from 2131820646 to 2131820660, 15 consecutive
     * values, and common_open_on_phone follows at 2131820661.
     */
    public static final int common_google_play_services_enable_button = 2131820646;
    public static final int common_google_play_services_enable_text = 2131820647;
    public static final int common_google_play_services_enable_title = 2131820648;
    public static final int common_google_play_services_install_button = 2131820649;
    public static final int common_google_play_services_install_text = 2131820650;
    public static final int common_google_play_services_install_title = 2131820651;
    public static final int common_google_play_services_notification_channel_name = 2131820652;
    public static final int common_google_play_services_notification_ticker = 2131820653;
    public static final int common_google_play_services_unknown_issue = 2131820654;
    public static final int common_google_play_services_unsupported_text = 2131820655;
    public static final int common_google_play_services_update_button = 2131820656;
    public static final int common_google_play_services_update_text = 2131820657;
    public static final int common_google_play_services_update_title = 2131820658;
    public static final int common_google_play_services_updating_text = 2131820659;
    public static final int common_google_play_services_wear_update_text = 2131820660;
    public static final int common_open_on_phone = 2131820661;
    public static final int common_signin_button_text = 2131820662;
    public static final int common_signin_button_text_long = 2131820663;
    public static final int copy = 2131820664;
    /**
     * copy sits at 2131820664 and crop at 2131820667, so 2131820665 and 2131820666 match no field.
     */
    public static final int crop = 2131820667;
    public static final int croppedImageDesc = 2131820668;
    public static final int cutvideotitle = 2131820669;
    /**
     * cutvideotitlefail and both demo labels are set in the static block to 2131820670, 2131820672
     * and 2131820673; 2131820671 has no name.
     */
    public static final int cutvideotitlefail;
    public static final int demo_max_label;
    public static final int demo_min_label;
    public static final int downloadprogress = 2131820674;
    public static final int downloding = 2131820675;
    public static final int editoreraser = 2131820676;
    public static final int editormove = 2131820677;
    /**
     * editormove ends at 2131820677 and this starts at 2131820679, so 2131820678 is unnamed here.
     */
    public static final int encode_percent = 2131820679;
    public static final int error_icon_content_description = 2131820680;
    public static final int etSearch = 2131820681;
    /**
     * The exo_ names fill 2131820682 to 2131820721 without a gap: 40 values, all initialized at
     * declaration and usable as case labels.
     */
    public static final int exo_controls_fastforward_description = 2131820682;
    public static final int exo_controls_fullscreen_description = 2131820683;
    public static final int exo_controls_hide = 2131820684;
    public static final int exo_controls_next_description = 2131820685;
    public static final int exo_controls_pause_description = 2131820686;
    public static final int exo_controls_play_description = 2131820687;
    public static final int exo_controls_previous_description = 2131820688;
    public static final int exo_controls_repeat_all_description = 2131820689;
    public static final int exo_controls_repeat_off_description = 2131820690;
    public static final int exo_controls_repeat_one_description = 2131820691;
    public static final int exo_controls_rewind_description = 2131820692;
    public static final int exo_controls_show = 2131820693;
    public static final int exo_controls_shuffle_off_description = 2131820694;
    public static final int exo_controls_shuffle_on_description = 2131820695;
    public static final int exo_controls_stop_description = 2131820696;
    public static final int exo_controls_vr_description = 2131820697;
    public static final int exo_download_completed = 2131820698;
    public static final int exo_download_description = 2131820699;
    public static final int exo_download_downloading = 2131820700;
    public static final int exo_download_failed = 2131820701;
    public static final int exo_download_notification_channel_name = 2131820702;
    public static final int exo_download_removing = 2131820703;
    public static final int exo_item_list = 2131820704;
    public static final int exo_track_bitrate = 2131820705;
    public static final int exo_track_mono = 2131820706;
    public static final int exo_track_resolution = 2131820707;
    public static final int exo_track_role_alternate = 2131820708;
    public static final int exo_track_role_closed_captions = 2131820709;
    public static final int exo_track_role_commentary = 2131820710;
    public static final int exo_track_role_supplementary = 2131820711;
    public static final int exo_track_selection_auto = 2131820712;
    public static final int exo_track_selection_none = 2131820713;
    public static final int exo_track_selection_title_audio = 2131820714;
    public static final int exo_track_selection_title_text = 2131820715;
    public static final int exo_track_selection_title_video = 2131820716;
    public static final int exo_track_stereo = 2131820717;
    public static final int exo_track_surround = 2131820718;
    public static final int exo_track_surround_5_point_1 = 2131820719;
    public static final int exo_track_surround_7_point_1 = 2131820720;
    public static final int exo_track_unknown = 2131820721;
    public static final int expand_button_title = 2131820722;
    public static final int exposed_dropdown_menu_content_description = 2131820723;
    public static final int fab_transformation_scrim_behavior = 2131820724;
    public static final int fab_transformation_sheet_behavior = 2131820725;
    public static final int fcm_fallback_notification_channel_label = 2131820726;
    /**
     * Both file_ fields are blank finals set to 2131820727 and 2131820728; fixedAspectRatio then
     * jumps to 2131820730.
     */
    public static final int file_replace;
    public static final int file_save;
    public static final int fixedAspectRatio = 2131820730;
    public static final int freeImage = 2131820731;
    public static final int freeVideo = 2131820732;
    /**
     * Assigned 2131820733 in the static block, between freeVideo at 2131820732 and gallery at
     * 2131820734, so it is read at run time rather than inlined.
     */
    public static final int full_ad_unit_id;
    public static final int gallery = 2131820734;
    /**
     * A jump from gallery at 2131820734 to 2131820740 leaves the five values 2131820735 to
     * 2131820739 without a name here.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131820740;
    /**
     * The steps between ibl_addfreeimage, ibl_addmedia, ibl_addtext and icon_content_description
     * are 2, 2 and 3, so 2131820742, 2131820744, 2131820746 and 2131820747 have no field.
     */
    public static final int ibl_addfreeimage = 2131820741;
    public static final int ibl_addmedia = 2131820743;
    public static final int ibl_addtext = 2131820745;
    public static final int icon_content_description = 2131820748;
    /**
     * The widest gap in the class: from 2131820748 to 2131820794, so the 45 values 2131820749 to
     * 2131820793 match no name.
     */
    public static final int lbl_addfreevideo = 2131820794;
    public static final int lbl_fontcolor = 2131820796;
    public static final int lbl_outline = 2131820797;
    public static final int lbl_outlinecolor = 2131820798;
    public static final int lbl_size = 2131820799;
    public static final int lbl_transparents = 2131820800;
    /**
     * Follows lbl_transparents at 2131820800, so 2131820801 is unnamed.
     */
    public static final int mainPlayTitle = 2131820802;
    /**
     * The mask_ names take 2131820803 to 2131820811, nine consecutive values. Five of them are
     * blank finals, so mask_Diamond can be a case label but mask_Default cannot.
     */
    public static final int mask_Default;
    public static final int mask_Diamond = 2131820804;
    public static final int mask_Hearts = 2131820805;
    public static final int mask_Line = 2131820806;
    public static final int mask_Make;
    public static final int mask_Modify;
    public static final int mask_Move;
    public static final int mask_Round = 2131820810;
    public static final int mask_Search;
    public static final int masking = 2131820812;
    public static final int mediaEditor = 2131820815;
    /**
     * mediaEditor at 2131820815 leaves 2131820816 unnamed, and 2131820819 is skipped again before
     * mtrl_exceed_max_badge_number_suffix.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820817;
    public static final int mtrl_chip_close_icon_content_description = 2131820818;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820820;
    /**
     * The mtrl_picker_ run covers 2131820821 to 2131820851: 31 consecutive values.
     */
    public static final int mtrl_picker_a11y_next_month = 2131820821;
    public static final int mtrl_picker_a11y_prev_month = 2131820822;
    public static final int mtrl_picker_announce_current_selection = 2131820823;
    public static final int mtrl_picker_cancel = 2131820824;
    public static final int mtrl_picker_confirm = 2131820825;
    public static final int mtrl_picker_date_header_selected = 2131820826;
    public static final int mtrl_picker_date_header_title = 2131820827;
    public static final int mtrl_picker_date_header_unselected = 2131820828;
    public static final int mtrl_picker_day_of_week_column_header = 2131820829;
    public static final int mtrl_picker_invalid_format = 2131820830;
    public static final int mtrl_picker_invalid_format_example = 2131820831;
    public static final int mtrl_picker_invalid_format_use = 2131820832;
    public static final int mtrl_picker_invalid_range = 2131820833;
    public static final int mtrl_picker_navigate_to_year_description = 2131820834;
    public static final int mtrl_picker_out_of_range = 2131820835;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820836;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820837;
    public static final int mtrl_picker_range_header_selected = 2131820838;
    public static final int mtrl_picker_range_header_title = 2131820839;
    public static final int mtrl_picker_range_header_unselected = 2131820840;
    public static final int mtrl_picker_save = 2131820841;
    public static final int mtrl_picker_text_input_date_hint = 2131820842;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820843;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820844;
    public static final int mtrl_picker_text_input_day_abbr = 2131820845;
    public static final int mtrl_picker_text_input_month_abbr = 2131820846;
    public static final int mtrl_picker_text_input_year_abbr = 2131820847;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820848;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820849;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820850;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820851;
    public static final int not_set = 2131820852;
    /**
     * not_set at 2131820852 is followed by 2131820861, so the eight values 2131820853 to
     * 2131820860 match no name.
     */
    public static final int openmedia = 2131820861;
    /**
     * Two values, 2131820862 and 2131820863, are skipped before this field.
     */
    public static final int password_toggle_content_description = 2131820864;
    public static final int path_password_eye = 2131820865;
    public static final int path_password_eye_mask_strike_through = 2131820866;
    public static final int path_password_eye_mask_visible = 2131820867;
    public static final int path_password_strike_through = 2131820868;
    /**
     * The permission_ hints fill 2131820869 to 2131820877, nine consecutive values.
     */
    public static final int permission_access_coarse_location_hint = 2131820869;
    public static final int permission_access_fine_location_hint = 2131820870;
    public static final int permission_call_phone_hint = 2131820871;
    public static final int permission_camera_hint = 2131820872;
    public static final int permission_get_accounts_hint = 2131820873;
    public static final int permission_read_external_hint = 2131820874;
    public static final int permission_read_phone_hint = 2131820875;
    public static final int permission_recode_audio_hint = 2131820876;
    public static final int permission_white_external_hint = 2131820877;
    /**
     * 2131820878 and 2131820879 are skipped before this field, and resfhd then jumps to
     * 2131820888, leaving 2131820881 to 2131820887 unnamed.
     */
    public static final int preference_copied = 2131820880;
    public static final int resfhd = 2131820888;
    public static final int reshd = 2131820889;
    public static final int resoriginal = 2131820890;
    public static final int ressd = 2131820891;
    public static final int resuhd = 2131820892;
    /**
     * Here sN equals 2131820892 plus N for N from 1 to 7; for example, s4 is 2131820896.
     */
    public static final int s1 = 2131820893;
    public static final int s2 = 2131820894;
    public static final int s3 = 2131820895;
    public static final int s4 = 2131820896;
    public static final int s5 = 2131820897;
    public static final int s6 = 2131820898;
    public static final int s7 = 2131820899;
    public static final int savePhone = 2131820900;
    /**
     * Set in the static block to 2131820901; searchMusic follows at 2131820903, so 2131820902 has
     * no name.
     */
    public static final int save_message;
    public static final int searchMusic = 2131820903;
    public static final int search_menu_title = 2131820904;
    public static final int selectCategory = 2131820905;
    public static final int selectMedia = 2131820906;
    public static final int select_Audio_Time = 2131820907;
    /**
     * These three select_ fields are blank finals set to 2131820908 through 2131820910, and share
     * then starts at 2131820912.
     */
    public static final int select_audio_file;
    public static final int select_masking_image;
    public static final int select_video_mask;
    /**
     * The share names run from 2131820912 to 2131820920 with no gap; showGuidelines skips
     * 2131820921.
     */
    public static final int share = 2131820912;
    public static final int shareAll = 2131820913;
    public static final int shareFacebook = 2131820914;
    public static final int shareInstagram = 2131820915;
    public static final int shareKakaoTalk = 2131820916;
    public static final int shareMail = 2131820917;
    public static final int shareMsg = 2131820918;
    public static final int shareTiktok = 2131820919;
    public static final int shareYoutube = 2131820920;
    public static final int showGuidelines = 2131820922;
    public static final int spinnertitle = 2131820923;
    public static final int status_bar_notification_info_overflow = 2131820924;
    public static final int summary_collapsed_preference_list = 2131820925;
    /**
     * The tab_ run spans 2131820926 to 2131820944, 19 values. Only tab_blur, tab_effect,
     * tab_mediaplay and tab_option are set at declaration; the other 15 get their values in the
     * static block.
     */
    public static final int tab_add;
    public static final int tab_align;
    public static final int tab_art;
    public static final int tab_blur = 2131820929;
    public static final int tab_close;
    public static final int tab_color;
    public static final int tab_effect = 2131820932;
    public static final int tab_fonteffect;
    public static final int tab_fontlist;
    public static final int tab_layer;
    public static final int tab_make;
    public static final int tab_mediacut;
    public static final int tab_mediaeffect;
    public static final int tab_mediaplay = 2131820939;
    public static final int tab_modify;
    public static final int tab_music;
    public static final int tab_option = 2131820942;
    public static final int tab_search;
    public static final int tab_shape;
    public static final int textEffect_All = 2131820945;
    public static final int textEffect_Default = 2131820946;
    public static final int textEffect_Line = 2131820947;
    public static final int textEffect_Title = 2131820948;
    public static final int textView_Font_Caption = 2131820949;
    /**
     * textView_Font_Caption ends at 2131820949, so the five values 2131820950 to 2131820954 have
     * no name before this field.
     */
    public static final int v7_preference_off = 2131820955;
    public static final int v7_preference_on = 2131820956;
    /**
     * Blank finals holding 2131820957 and 2131820958, the two largest values in the class.
     */
    public static final int videoProcessing;
    public static final int wait;

    static {
        // Runs once, when the class is initialized. Reading any blank final from another class
        // starts that initialization, while reading an inlined constant does not. Each line
        // targets a distinct field, so their order does not change any value. Leaving one out, or
        // assigning one twice, fails compilation.
        Sticker_info = 2131820576;
        Sticker_layer_help = 2131820577;
        Sticker_text = 2131820586;
        Sticker_text_help = 2131820587;
        cutvideotitlefail = 2131820670;
        demo_max_label = 2131820672;
        demo_min_label = 2131820673;
        file_replace = 2131820727;
        file_save = 2131820728;
        full_ad_unit_id = 2131820733;
        // These five mask_ assignments fill the gaps left among mask_Diamond, mask_Hearts,
        // mask_Line and mask_Round, whose values are given at declaration.
        mask_Default = 2131820803;
        mask_Make = 2131820807;
        mask_Modify = 2131820808;
        mask_Move = 2131820809;
        mask_Search = 2131820811;
        save_message = 2131820901;
        select_audio_file = 2131820908;
        select_masking_image = 2131820909;
        select_video_mask = 2131820910;
        // The tab_ assignments rise by one except where tab_blur at 2131820929, tab_effect at
        // 2131820932, tab_mediaplay at 2131820939 and tab_option at 2131820942 already hold a
        // value.
        tab_add = 2131820926;
        tab_align = 2131820927;
        tab_art = 2131820928;
        tab_close = 2131820930;
        tab_color = 2131820931;
        tab_fonteffect = 2131820933;
        tab_fontlist = 2131820934;
        tab_layer = 2131820935;
        tab_make = 2131820936;
        tab_mediacut = 2131820937;
        tab_mediaeffect = 2131820938;
        tab_modify = 2131820940;
        tab_music = 2131820941;
        tab_search = 2131820943;
        tab_shape = 2131820944;
        videoProcessing = 2131820957;
        // The final value. Since 2131820958 minus 2131820544 is 414, the values span 415 slots,
        // more than the fields declared here because of the gaps.
        wait = 2131820958;
    }
}
