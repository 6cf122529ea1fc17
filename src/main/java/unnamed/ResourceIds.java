/*
 * Groups int constants into two nested tables, one named for drawables and one for strings, and
 * has no code that runs. Each field is a public static final int set from a literal, so javac
 * treats it as a constant variable: the value is copied into every class that refers to it, and it
 * can be used as a switch case label. Because of this copying, a changed value only reaches
 * callers once they are recompiled. In both tables the values rise strictly from one field to the
 * next, and the field names are declared in ASCII order.
 */
package unnamed;

/**
 * Outer holder with no fields or methods of its own. It is final, so it cannot be subclassed. It
 * only gives the two nested tables a shared scope, so callers write ResourceIds.DrawableIds.name
 * or ResourceIds.StringIds.name.
 */
public final class ResourceIds {

  /**
   * Table of drawable-named ids, running from 2131230726 to 2131231543. Each value is larger than
   * the one declared before it, so no two fields share a value, and ascending value order matches
   * ASCII order of the names. The values fall into consecutive runs separated by jumps, and no
   * field holds a value inside a jump. Adding an offset to one id therefore gives another field's
   * value only inside a single run.
   */
  public static final class DrawableIds {
    /**
     * First run: the 83 abc_ fields from here through abc_vector_test take every value from
     * 2131230726 to 2131230808 with no holes. So abc_vector_test equals
     * abc_ab_share_pack_mtrl_alpha + 82.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_material = 2131230807;
    public static final int abc_vector_test = 2131230808;
    /**
     * After abc_vector_test (2131230808) the next value is 2131231194, so no field in this class
     * holds any of the 385 values in between. The short run here also skips 2131231196 and
     * 2131231197 before ic_dialog_close_dark, and 2131231200 after ic_dialog_close_light.
     */
    public static final int ic_audiotrack_dark = 2131231194;
    public static final int ic_audiotrack_light = 2131231195;
    public static final int ic_dialog_close_dark = 2131231198;
    public static final int ic_dialog_close_light = 2131231199;
    /**
     * The sixteen ic_group_collapse fields form an unbroken run from 2131231201 to 2131231216, so
     * the field for step n equals ic_group_collapse_00 + n. For example, 2131231201 + 5 =
     * 2131231206, which is the value of ic_group_collapse_05.
     */
    public static final int ic_group_collapse_00 = 2131231201;
    public static final int ic_group_collapse_01 = 2131231202;
    public static final int ic_group_collapse_02 = 2131231203;
    public static final int ic_group_collapse_03 = 2131231204;
    public static final int ic_group_collapse_04 = 2131231205;
    public static final int ic_group_collapse_05 = 2131231206;
    public static final int ic_group_collapse_06 = 2131231207;
    public static final int ic_group_collapse_07 = 2131231208;
    public static final int ic_group_collapse_08 = 2131231209;
    public static final int ic_group_collapse_09 = 2131231210;
    public static final int ic_group_collapse_10 = 2131231211;
    public static final int ic_group_collapse_11 = 2131231212;
    public static final int ic_group_collapse_12 = 2131231213;
    public static final int ic_group_collapse_13 = 2131231214;
    public static final int ic_group_collapse_14 = 2131231215;
    public static final int ic_group_collapse_15 = 2131231216;
    /**
     * The ic_group_expand run carries straight on from ic_group_collapse_15: its _00 is
     * 2131231217, one past 2131231216, and its _15 is 2131231232. The base-plus-index rule holds
     * here too, and the two runs together fill 32 consecutive values.
     */
    public static final int ic_group_expand_00 = 2131231217;
    public static final int ic_group_expand_01 = 2131231218;
    public static final int ic_group_expand_02 = 2131231219;
    public static final int ic_group_expand_03 = 2131231220;
    public static final int ic_group_expand_04 = 2131231221;
    public static final int ic_group_expand_05 = 2131231222;
    public static final int ic_group_expand_06 = 2131231223;
    public static final int ic_group_expand_07 = 2131231224;
    public static final int ic_group_expand_08 = 2131231225;
    public static final int ic_group_expand_09 = 2131231226;
    public static final int ic_group_expand_10 = 2131231227;
    public static final int ic_group_expand_11 = 2131231228;
    public static final int ic_group_expand_12 = 2131231229;
    public static final int ic_group_expand_13 = 2131231230;
    public static final int ic_group_expand_14 = 2131231231;
    public static final int ic_group_expand_15 = 2131231232;
    /**
     * Six media fields fill 2131231233 through 2131231238 right after ic_group_expand_15. Each
     * dark field comes directly before its light partner, so in this run the light value is the
     * dark value plus one.
     */
    public static final int ic_media_pause_dark = 2131231233;
    public static final int ic_media_pause_light = 2131231234;
    public static final int ic_media_play_dark = 2131231235;
    public static final int ic_media_play_light = 2131231236;
    public static final int ic_media_stop_dark = 2131231237;
    public static final int ic_media_stop_light = 2131231238;
    /**
     * The connected series has 31 steps, 00 through 30, each with a dark and a light field, giving
     * 62 consecutive values from 2131231239 to 2131231300. For step n the dark value is 2131231239
     * + 2n and the light value is one more. For example, n = 10 gives 2131231259 and 2131231260,
     * the values of ic_mr_button_connected_10_dark and ic_mr_button_connected_10_light.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231239;
    public static final int ic_mr_button_connected_00_light = 2131231240;
    public static final int ic_mr_button_connected_01_dark = 2131231241;
    public static final int ic_mr_button_connected_01_light = 2131231242;
    public static final int ic_mr_button_connected_02_dark = 2131231243;
    public static final int ic_mr_button_connected_02_light = 2131231244;
    public static final int ic_mr_button_connected_03_dark = 2131231245;
    public static final int ic_mr_button_connected_03_light = 2131231246;
    public static final int ic_mr_button_connected_04_dark = 2131231247;
    public static final int ic_mr_button_connected_04_light = 2131231248;
    public static final int ic_mr_button_connected_05_dark = 2131231249;
    public static final int ic_mr_button_connected_05_light = 2131231250;
    public static final int ic_mr_button_connected_06_dark = 2131231251;
    public static final int ic_mr_button_connected_06_light = 2131231252;
    public static final int ic_mr_button_connected_07_dark = 2131231253;
    public static final int ic_mr_button_connected_07_light = 2131231254;
    public static final int ic_mr_button_connected_08_dark = 2131231255;
    public static final int ic_mr_button_connected_08_light = 2131231256;
    public static final int ic_mr_button_connected_09_dark = 2131231257;
    public static final int ic_mr_button_connected_09_light = 2131231258;
    public static final int ic_mr_button_connected_10_dark = 2131231259;
    public static final int ic_mr_button_connected_10_light = 2131231260;
    public static final int ic_mr_button_connected_11_dark = 2131231261;
    public static final int ic_mr_button_connected_11_light = 2131231262;
    public static final int ic_mr_button_connected_12_dark = 2131231263;
    public static final int ic_mr_button_connected_12_light = 2131231264;
    public static final int ic_mr_button_connected_13_dark = 2131231265;
    public static final int ic_mr_button_connected_13_light = 2131231266;
    public static final int ic_mr_button_connected_14_dark = 2131231267;
    public static final int ic_mr_button_connected_14_light = 2131231268;
    public static final int ic_mr_button_connected_15_dark = 2131231269;
    public static final int ic_mr_button_connected_15_light = 2131231270;
    public static final int ic_mr_button_connected_16_dark = 2131231271;
    public static final int ic_mr_button_connected_16_light = 2131231272;
    public static final int ic_mr_button_connected_17_dark = 2131231273;
    public static final int ic_mr_button_connected_17_light = 2131231274;
    public static final int ic_mr_button_connected_18_dark = 2131231275;
    public static final int ic_mr_button_connected_18_light = 2131231276;
    public static final int ic_mr_button_connected_19_dark = 2131231277;
    public static final int ic_mr_button_connected_19_light = 2131231278;
    public static final int ic_mr_button_connected_20_dark = 2131231279;
    public static final int ic_mr_button_connected_20_light = 2131231280;
    public static final int ic_mr_button_connected_21_dark = 2131231281;
    public static final int ic_mr_button_connected_21_light = 2131231282;
    public static final int ic_mr_button_connected_22_dark = 2131231283;
    public static final int ic_mr_button_connected_22_light = 2131231284;
    public static final int ic_mr_button_connected_23_dark = 2131231285;
    public static final int ic_mr_button_connected_23_light = 2131231286;
    public static final int ic_mr_button_connected_24_dark = 2131231287;
    public static final int ic_mr_button_connected_24_light = 2131231288;
    public static final int ic_mr_button_connected_25_dark = 2131231289;
    public static final int ic_mr_button_connected_25_light = 2131231290;
    public static final int ic_mr_button_connected_26_dark = 2131231291;
    public static final int ic_mr_button_connected_26_light = 2131231292;
    public static final int ic_mr_button_connected_27_dark = 2131231293;
    public static final int ic_mr_button_connected_27_light = 2131231294;
    public static final int ic_mr_button_connected_28_dark = 2131231295;
    public static final int ic_mr_button_connected_28_light = 2131231296;
    public static final int ic_mr_button_connected_29_dark = 2131231297;
    public static final int ic_mr_button_connected_29_light = 2131231298;
    public static final int ic_mr_button_connected_30_dark = 2131231299;
    public static final int ic_mr_button_connected_30_light = 2131231300;
    /**
     * The connecting series uses the same interleaved layout and starts right after
     * connected_30_light (2131231300): it runs from 2131231301 to 2131231362. So dark for step n
     * is 2131231301 + 2n; n = 30 gives 2131231361, the value of ic_mr_button_connecting_30_dark.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231301;
    public static final int ic_mr_button_connecting_00_light = 2131231302;
    public static final int ic_mr_button_connecting_01_dark = 2131231303;
    public static final int ic_mr_button_connecting_01_light = 2131231304;
    public static final int ic_mr_button_connecting_02_dark = 2131231305;
    public static final int ic_mr_button_connecting_02_light = 2131231306;
    public static final int ic_mr_button_connecting_03_dark = 2131231307;
    public static final int ic_mr_button_connecting_03_light = 2131231308;
    public static final int ic_mr_button_connecting_04_dark = 2131231309;
    public static final int ic_mr_button_connecting_04_light = 2131231310;
    public static final int ic_mr_button_connecting_05_dark = 2131231311;
    public static final int ic_mr_button_connecting_05_light = 2131231312;
    public static final int ic_mr_button_connecting_06_dark = 2131231313;
    public static final int ic_mr_button_connecting_06_light = 2131231314;
    public static final int ic_mr_button_connecting_07_dark = 2131231315;
    public static final int ic_mr_button_connecting_07_light = 2131231316;
    public static final int ic_mr_button_connecting_08_dark = 2131231317;
    public static final int ic_mr_button_connecting_08_light = 2131231318;
    public static final int ic_mr_button_connecting_09_dark = 2131231319;
    public static final int ic_mr_button_connecting_09_light = 2131231320;
    public static final int ic_mr_button_connecting_10_dark = 2131231321;
    public static final int ic_mr_button_connecting_10_light = 2131231322;
    public static final int ic_mr_button_connecting_11_dark = 2131231323;
    public static final int ic_mr_button_connecting_11_light = 2131231324;
    public static final int ic_mr_button_connecting_12_dark = 2131231325;
    public static final int ic_mr_button_connecting_12_light = 2131231326;
    public static final int ic_mr_button_connecting_13_dark = 2131231327;
    public static final int ic_mr_button_connecting_13_light = 2131231328;
    public static final int ic_mr_button_connecting_14_dark = 2131231329;
    public static final int ic_mr_button_connecting_14_light = 2131231330;
    public static final int ic_mr_button_connecting_15_dark = 2131231331;
    public static final int ic_mr_button_connecting_15_light = 2131231332;
    public static final int ic_mr_button_connecting_16_dark = 2131231333;
    public static final int ic_mr_button_connecting_16_light = 2131231334;
    public static final int ic_mr_button_connecting_17_dark = 2131231335;
    public static final int ic_mr_button_connecting_17_light = 2131231336;
    public static final int ic_mr_button_connecting_18_dark = 2131231337;
    public static final int ic_mr_button_connecting_18_light = 2131231338;
    public static final int ic_mr_button_connecting_19_dark = 2131231339;
    public static final int ic_mr_button_connecting_19_light = 2131231340;
    public static final int ic_mr_button_connecting_20_dark = 2131231341;
    public static final int ic_mr_button_connecting_20_light = 2131231342;
    public static final int ic_mr_button_connecting_21_dark = 2131231343;
    public static final int ic_mr_button_connecting_21_light = 2131231344;
    public static final int ic_mr_button_connecting_22_dark = 2131231345;
    public static final int ic_mr_button_connecting_22_light = 2131231346;
    public static final int ic_mr_button_connecting_23_dark = 2131231347;
    public static final int ic_mr_button_connecting_23_light = 2131231348;
    public static final int ic_mr_button_connecting_24_dark = 2131231349;
    public static final int ic_mr_button_connecting_24_light = 2131231350;
    public static final int ic_mr_button_connecting_25_dark = 2131231351;
    public static final int ic_mr_button_connecting_25_light = 2131231352;
    public static final int ic_mr_button_connecting_26_dark = 2131231353;
    public static final int ic_mr_button_connecting_26_light = 2131231354;
    public static final int ic_mr_button_connecting_27_dark = 2131231355;
    public static final int ic_mr_button_connecting_27_light = 2131231356;
    public static final int ic_mr_button_connecting_28_dark = 2131231357;
    public static final int ic_mr_button_connecting_28_light = 2131231358;
    public static final int ic_mr_button_connecting_29_dark = 2131231359;
    public static final int ic_mr_button_connecting_29_light = 2131231360;
    public static final int ic_mr_button_connecting_30_dark = 2131231361;
    public static final int ic_mr_button_connecting_30_light = 2131231362;
    /**
     * These five fields take 2131231363 through 2131231367 with no gap after the connecting
     * series. ic_mr_button_grey has no dark or light partner, so the two-per-name pattern stops
     * there.
     */
    public static final int ic_mr_button_disabled_dark = 2131231363;
    public static final int ic_mr_button_disabled_light = 2131231364;
    public static final int ic_mr_button_disconnected_dark = 2131231365;
    public static final int ic_mr_button_disconnected_light = 2131231366;
    public static final int ic_mr_button_grey = 2131231367;
    /**
     * The run restarts at 2131231375, leaving 2131231368 to 2131231374 unused. In ASCII order the
     * two speaker_group fields sort between speaker_dark (2131231375) and speaker_light
     * (2131231378), so here a light id is not its dark id plus one; only the tv pair, 2131231379
     * and 2131231380, sits side by side.
     */
    public static final int ic_vol_type_speaker_dark = 2131231375;
    public static final int ic_vol_type_speaker_group_dark = 2131231376;
    public static final int ic_vol_type_speaker_group_light = 2131231377;
    public static final int ic_vol_type_speaker_light = 2131231378;
    public static final int ic_vol_type_tv_dark = 2131231379;
    public static final int ic_vol_type_tv_light = 2131231380;
    /**
     * The mr_ drawable fields form one consecutive run of 20 values, from 2131231407 to
     * 2131231426. No field holds any of the 26 values 2131231381 to 2131231406 that lie before it.
     */
    public static final int mr_button_connected_dark = 2131231407;
    public static final int mr_button_connected_light = 2131231408;
    public static final int mr_button_connecting_dark = 2131231409;
    public static final int mr_button_connecting_light = 2131231410;
    public static final int mr_button_dark = 2131231411;
    public static final int mr_button_light = 2131231412;
    public static final int mr_dialog_close_dark = 2131231413;
    public static final int mr_dialog_close_light = 2131231414;
    public static final int mr_dialog_material_background_dark = 2131231415;
    public static final int mr_dialog_material_background_light = 2131231416;
    /**
     * mr_group_collapse (2131231417) and mr_group_expand (2131231418) are single fields that sit
     * far from the sixteen-step ic_group runs above, so they cannot be reached by an offset from
     * those runs.
     */
    public static final int mr_group_collapse = 2131231417;
    public static final int mr_group_expand = 2131231418;
    public static final int mr_media_pause_dark = 2131231419;
    public static final int mr_media_pause_light = 2131231420;
    public static final int mr_media_play_dark = 2131231421;
    public static final int mr_media_play_light = 2131231422;
    public static final int mr_media_stop_dark = 2131231423;
    public static final int mr_media_stop_light = 2131231424;
    public static final int mr_vol_type_audiotrack_dark = 2131231425;
    public static final int mr_vol_type_audiotrack_light = 2131231426;
    /**
     * Twelve notification fields hold the consecutive values 2131231442 to 2131231453, after the
     * unused stretch 2131231427 to 2131231441. notify_panel_notification_icon_bg comes last
     * because "notify" sorts after "notification".
     */
    public static final int notification_action_background = 2131231442;
    public static final int notification_bg = 2131231443;
    public static final int notification_bg_low = 2131231444;
    public static final int notification_bg_low_normal = 2131231445;
    public static final int notification_bg_low_pressed = 2131231446;
    public static final int notification_bg_normal = 2131231447;
    public static final int notification_bg_normal_pressed = 2131231448;
    public static final int notification_icon_background = 2131231449;
    public static final int notification_template_icon_bg = 2131231450;
    public static final int notification_template_icon_low_bg = 2131231451;
    public static final int notification_tile_bg = 2131231452;
    public static final int notify_panel_notification_icon_bg = 2131231453;
    /**
     * The tooltip pair ends the table at 2131231542 and 2131231543, the largest drawable values.
     * They are still far below the smallest string value, 2131689472, so no drawable id here
     * equals any string id.
     */
    public static final int tooltip_frame_dark = 2131231542;
    public static final int tooltip_frame_light = 2131231543;
  }


  /**
   * Table of string-named ids. These are constant variables in the same way as the drawable table
   * and follow the same ordering: values rise strictly, in step with ASCII order of the names,
   * from 2131689472 to 2131689697. They form two consecutive runs and two single fields, and every
   * value is greater than any drawable value.
   */
  public static final class StringIds {
    /**
     * The 29 abc_ string fields cover 2131689472 through 2131689500 without holes. So
     * abc_toolbar_collapse_description, the last of them, equals abc_action_bar_home_description +
     * 28.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    /**
     * The twelve font family fields are consecutive inside that run, from 2131689480 to
     * 2131689491. So body_1 plus 11 gives title, and display_1 through display_4 sit at 2131689484
     * through 2131689487.
     */
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_search_hint = 2131689492;
    public static final int abc_searchview_description_clear = 2131689493;
    public static final int abc_searchview_description_query = 2131689494;
    public static final int abc_searchview_description_search = 2131689495;
    public static final int abc_searchview_description_submit = 2131689496;
    public static final int abc_searchview_description_voice = 2131689497;
    public static final int abc_shareactionprovider_share_with = 2131689498;
    public static final int abc_shareactionprovider_share_with_application = 2131689499;
    public static final int abc_toolbar_collapse_description = 2131689500;
    /**
     * After 2131689500 the table jumps to 2131689629, leaving 128 values unused. The 21 mr_ string
     * fields then run without a hole up to mr_user_route_category_name at 2131689649.
     */
    public static final int mr_button_content_description = 2131689629;
    public static final int mr_cast_button_connected = 2131689630;
    public static final int mr_cast_button_connecting = 2131689631;
    public static final int mr_cast_button_disconnected = 2131689632;
    public static final int mr_chooser_searching = 2131689633;
    public static final int mr_chooser_title = 2131689634;
    /**
     * The thirteen mr_controller fields lie inside that run at 2131689635 through 2131689647.
     * Their suffixes are in ASCII order, which is why stop (2131689645) comes just before
     * stop_casting (2131689646).
     */
    public static final int mr_controller_album_art = 2131689635;
    public static final int mr_controller_casting_screen = 2131689636;
    public static final int mr_controller_close_description = 2131689637;
    public static final int mr_controller_collapse_group = 2131689638;
    public static final int mr_controller_disconnect = 2131689639;
    public static final int mr_controller_expand_group = 2131689640;
    public static final int mr_controller_no_info_available = 2131689641;
    public static final int mr_controller_no_media_selected = 2131689642;
    public static final int mr_controller_pause = 2131689643;
    public static final int mr_controller_play = 2131689644;
    public static final int mr_controller_stop = 2131689645;
    public static final int mr_controller_stop_casting = 2131689646;
    public static final int mr_controller_volume_slider = 2131689647;
    public static final int mr_system_route_name = 2131689648;
    public static final int mr_user_route_category_name = 2131689649;
    /**
     * search_menu_title stands alone at 2131689689, and status_bar_notification_info_overflow, at
     * 2131689697, is the largest value in either table. No field takes any value between them, or
     * any value between 2131689649 and 2131689689.
     */
    public static final int search_menu_title = 2131689689;
    public static final int status_bar_notification_info_overflow = 2131689697;
  }

}
