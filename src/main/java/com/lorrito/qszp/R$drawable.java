/*
 * Maps drawable resource names to fixed int IDs, as compile-time constants that code passes
 * wherever a drawable resource ID is expected. Each value follows the packed Android resource ID
 * layout: the top byte is 0x7f, the next byte is 0x08 for every entry here, and the low 16 bits
 * are an entry index. Entries are sorted by name in plain character-code order. Their indexes rise
 * by exactly one from each entry to the next, from 0x0009 up to 0x0276. There are no methods and
 * no mutable state; readers only load the static final fields.
 */
package com.lorrito.qszp;

/**
 * Declared final and given only static fields, so no subclass or instance can change a lookup;
 * Java still supplies an implicit public no-argument constructor, but an instance holds nothing.
 * Each of the 622 fields is a static final int with a literal initializer, which makes it a
 * constant variable. javac copies the number into every class that reads it, so a class compiled
 * against an older copy keeps the older number until it is recompiled.
 */
public final class R$drawable {
  /**
   * Lowest value here. 0x7f080009 is 2131230729 in decimal. Masking with 0xFFFF gives entry index
   * 9, shifting right by 24 gives 0x7f, and (value >>> 16) & 0xFF gives 0x08. Because 0x7f is
   * below 0x80 the sign bit is clear, so this value and every later one is a positive int, and
   * none can equal 0.
   */
  public static final int a1 = 0x7f080009;

  /**
   * Order follows character codes, not the number inside the name. a1 is a prefix of a10 and sorts
   * first, so a10 takes the next index, 10 (0x0a), and the whole a1x group comes before a2.
   */
  public static final int a10 = 0x7f08000a;

  public static final int a11 = 0x7f08000b;

  public static final int a12 = 0x7f08000c;

  public static final int a13 = 0x7f08000d;

  public static final int a14 = 0x7f08000e;

  public static final int a15 = 0x7f08000f;

  public static final int a16 = 0x7f080010;

  public static final int a17 = 0x7f080011;

  public static final int a18 = 0x7f080012;

  public static final int a19 = 0x7f080013;

  /**
   * Worked comparison: a19 and a2 first differ at their second character, where '1' (0x31) is
   * below '2' (0x32). So a19 takes index 19 (0x13), and a2 comes only after it at 20 (0x14),
   * eleven places after a1 rather than one.
   */
  public static final int a2 = 0x7f080014;

  public static final int a20 = 0x7f080015;

  public static final int a21 = 0x7f080016;

  public static final int a22 = 0x7f080017;

  public static final int a23 = 0x7f080018;

  public static final int a24 = 0x7f080019;

  public static final int a25 = 0x7f08001a;

  public static final int a26 = 0x7f08001b;

  public static final int a27 = 0x7f08001c;

  /**
   * Same rule one step on: a27 sits at 0x1c (28) and a3 at 0x1d (29), because every name starting
   * a2 sorts ahead of a3 on the second character.
   */
  public static final int a3 = 0x7f08001d;

  public static final int a4 = 0x7f08001e;

  public static final int a5 = 0x7f08001f;

  public static final int a6 = 0x7f080020;

  public static final int a7 = 0x7f080021;

  public static final int a8 = 0x7f080022;

  /**
   * Closes the numbered run at 0x23 (35). The next name moves to 0x24 because the digit '9' (0x39)
   * sorts below the letter 'b' (0x62), which the next name carries in the same position.
   */
  public static final int a9 = 0x7f080023;

  /**
   * Names that share a leading prefix form one unbroken block under this ordering. The block of
   * names starting abc_ runs from 0x24 (36) through 0x79 (121), which is 86 entries.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080024;

  public static final int abc_action_bar_item_background_material = 0x7f080025;

  public static final int abc_btn_borderless_material = 0x7f080026;

  /**
   * A name that is a complete prefix of another sorts first, so abc_btn_check_material gets 0x27
   * (39) and abc_btn_check_material_anim the next index, 0x28 (40). The radio pair a few entries
   * on follows the same rule.
   */
  public static final int abc_btn_check_material = 0x7f080027;

  public static final int abc_btn_check_material_anim = 0x7f080028;

  /**
   * Zero-padded suffixes keep numeric order and character order in step. _000 and _015 first
   * differ at their second digit, '0' against '1', giving 0x29 and then 0x2a.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080029;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002a;

  public static final int abc_btn_colored_material = 0x7f08002b;

  public static final int abc_btn_default_mtrl_shape = 0x7f08002c;

  public static final int abc_btn_radio_material = 0x7f08002d;

  public static final int abc_btn_radio_material_anim = 0x7f08002e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08002f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080030;

  /**
   * The five-digit suffixes 00001 and 00012 first differ at their fourth digit, '0' against '1',
   * so the two land at 0x31 (49) and 0x32 (50), which is also their numeric order.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080031;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080032;

  public static final int abc_cab_background_internal_bg = 0x7f080033;

  public static final int abc_cab_background_top_material = 0x7f080034;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080035;

  public static final int abc_control_background_material = 0x7f080036;

  public static final int abc_dialog_material_background = 0x7f080037;

  public static final int abc_edit_text_material = 0x7f080038;

  public static final int abc_ic_ab_back_material = 0x7f080039;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003a;

  public static final int abc_ic_clear_material = 0x7f08003b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003c;

  public static final int abc_ic_go_search_api_material = 0x7f08003d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08003f;

  public static final int abc_ic_menu_overflow_material = 0x7f080040;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080041;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080042;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080043;

  public static final int abc_ic_search_api_material = 0x7f080044;

  /**
   * The size suffixes 16dp, 36dp and 48dp all have two digits, so character order matches size
   * here: 0x45, 0x46 and 0x47. The star_half names follow at 0x48 to 0x4a because 'b' sorts below
   * 'h'.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080045;

  public static final int abc_ic_star_black_36dp = 0x7f080046;

  public static final int abc_ic_star_black_48dp = 0x7f080047;

  public static final int abc_ic_star_half_black_16dp = 0x7f080048;

  public static final int abc_ic_star_half_black_36dp = 0x7f080049;

  public static final int abc_ic_star_half_black_48dp = 0x7f08004a;

  public static final int abc_ic_voice_search_api_material = 0x7f08004b;

  public static final int abc_item_background_holo_dark = 0x7f08004c;

  public static final int abc_item_background_holo_light = 0x7f08004d;

  public static final int abc_list_divider_material = 0x7f08004e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004f;

  public static final int abc_list_focused_holo = 0x7f080050;

  public static final int abc_list_longpressed_holo = 0x7f080051;

  public static final int abc_list_pressed_holo_dark = 0x7f080052;

  public static final int abc_list_pressed_holo_light = 0x7f080053;

  /**
   * The selector names are ordered by the first letter after the shared stem:
   * background_transition (0x54, 0x55), then disabled (0x56, 0x57), then holo (0x58, 0x59). Within
   * each pair, dark comes before light.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080054;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080056;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080057;

  public static final int abc_list_selector_holo_dark = 0x7f080058;

  public static final int abc_list_selector_holo_light = 0x7f080059;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005b;

  public static final int abc_ratingbar_indicator_material = 0x7f08005c;

  public static final int abc_ratingbar_material = 0x7f08005d;

  public static final int abc_ratingbar_small_material = 0x7f08005e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005f;

  /**
   * Here too the suffixes _000 and _005 differ only at the last digit, so 0x60 (96) comes before
   * 0x61 (97).
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080060;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080061;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080062;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080063;

  public static final int abc_seekbar_thumb_material = 0x7f080064;

  public static final int abc_seekbar_tick_mark_material = 0x7f080065;

  public static final int abc_seekbar_track_material = 0x7f080066;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080067;

  public static final int abc_spinner_textfield_background_material = 0x7f080068;

  public static final int abc_switch_thumb_material = 0x7f080069;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006a;

  public static final int abc_tab_indicator_material = 0x7f08006b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006c;

  public static final int abc_text_cursor_material = 0x7f08006d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08006e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08006f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080070;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080071;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080072;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080073;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080076;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080077;

  public static final int abc_textfield_search_material = 0x7f080078;

  /**
   * Last entry of the abc_ block, at 0x79 (121). No field reads another, so each value stands
   * alone, and the fields carry no initialization-order dependency.
   */
  public static final int abc_vector_test = 0x7f080079;

  /**
   * After abc_vector_test, the next name differs at its second character, where 'd' (0x64) is
   * above 'b' (0x62). That places add_blank_bg_416_ at 0x7a (122).
   */
  public static final int add_blank_bg_416_ = 0x7f08007a;

  public static final int aini = 0x7f08007b;

  public static final int anim_loading = 0x7f08007c;

  public static final int app_act_bg = 0x7f08007d;

  /**
   * A number in a name does not fix its position. app_bt10_bg comes before app_bt1_bg because,
   * after the shared 'app_bt1', '0' (0x30) is below '_' (0x5F). So app_bt10_bg is 0x7e (126),
   * app_bt1_bg is 0x7f (127) and app_bt2_bg is 0x80 (128).
   */
  public static final int app_bt10_bg = 0x7f08007e;

  public static final int app_bt1_bg = 0x7f08007f;

  public static final int app_bt2_bg = 0x7f080080;

  public static final int app_bt3_bg = 0x7f080081;

  public static final int app_bt4_bg = 0x7f080082;

  public static final int app_bt5_bg = 0x7f080083;

  public static final int app_bt6_bg = 0x7f080084;

  public static final int app_bt7_bg = 0x7f080085;

  public static final int app_bt8_bg = 0x7f080086;

  /**
   * With app_bt10_bg moved to the front, app_bt9_bg closes the run at 0x87 (135). That gives ten
   * names on ten consecutive indexes starting at 0x7e.
   */
  public static final int app_bt9_bg = 0x7f080087;

  public static final int app_cantuan_bg = 0x7f080088;

  public static final int app_logo = 0x7f080089;

  /**
   * The hide and show names differ at the first letter after avd_, where 'h' is below 's', giving
   * 0x8a (138) and 0x8b (139).
   */
  public static final int avd_hide_password = 0x7f08008a;

  public static final int avd_show_password = 0x7f08008b;

  public static final int back = 0x7f08008c;

  public static final int bd_ocr_cancel = 0x7f08008d;

  public static final int bd_ocr_close = 0x7f08008e;

  public static final int bd_ocr_confirm = 0x7f08008f;

  public static final int bd_ocr_gallery = 0x7f080090;

  public static final int bd_ocr_hint_align_bank_card = 0x7f080091;

  public static final int bd_ocr_hint_align_id_card = 0x7f080092;

  public static final int bd_ocr_hint_align_id_card_back = 0x7f080093;

  public static final int bd_ocr_id_card_locator_back = 0x7f080094;

  public static final int bd_ocr_id_card_locator_front = 0x7f080095;

  public static final int bd_ocr_light_off = 0x7f080096;

  public static final int bd_ocr_light_on = 0x7f080097;

  public static final int bd_ocr_passport_locator = 0x7f080098;

  public static final int bd_ocr_reset = 0x7f080099;

  public static final int bd_ocr_rotate = 0x7f08009a;

  public static final int bd_ocr_round_corner = 0x7f08009b;

  /**
   * Three names share the long stem ending take_photo_ and are ordered by the first differing
   * letter, 'h', 'n', then 's'. The highlight, normal and selector entries therefore take 0x9c,
   * 0x9d and 0x9e.
   */
  public static final int bd_ocr_take_photo_highlight = 0x7f08009c;

  public static final int bd_ocr_take_photo_normal = 0x7f08009d;

  public static final int bd_ocr_take_photo_selector = 0x7f08009e;

  public static final int beishang = 0x7f08009f;

  public static final int beishangs = 0x7f0800a0;

  /**
   * Digits inside names compare one character at a time. bg_16_white_ (0xa1) comes before
   * bg_34_coner_ (0xa2), and bg_3a_18_ (0xa3) follows bg_34 because 'a' (0x61) is above '4'
   * (0x34).
   */
  public static final int bg_16_white_ = 0x7f0800a1;

  public static final int bg_34_coner_ = 0x7f0800a2;

  public static final int bg_3a_18_ = 0x7f0800a3;

  public static final int bg_3a_80_coner_ = 0x7f0800a4;

  /**
   * Four names share the stem bg_3a_rang_15_. The bare stem takes 0xa5, then the ones ending 1, 2
   * and s take 0xa6, 0xa7 and 0xa8, since '1' and '2' are below 's'.
   */
  public static final int bg_3a_rang_15_ = 0x7f0800a5;

  public static final int bg_3a_rang_15_1 = 0x7f0800a6;

  public static final int bg_3a_rang_15_2 = 0x7f0800a7;

  public static final int bg_3a_rang_15_s = 0x7f0800a8;

  public static final int bg_41_corner_10 = 0x7f0800a9;

  public static final int bg_45566_rang_15_ = 0x7f0800aa;

  public static final int bg_7d_corner_10 = 0x7f0800ab;

  public static final int bg_a8a8a8_15_stroke_1_ = 0x7f0800ac;

  public static final int bg_bottom_5_white_ = 0x7f0800ad;

  public static final int bg_buy = 0x7f0800ae;

  public static final int bg_buy2 = 0x7f0800af;

  public static final int bg_color_cece_corner_2_ = 0x7f0800b0;

  public static final int bg_color_cece_corner_3_ = 0x7f0800b1;

  public static final int bg_color_coner_f7_2_layout = 0x7f0800b2;

  public static final int bg_color_white_corner_19_ = 0x7f0800b3;

  public static final int bg_corner_eeeee_2 = 0x7f0800b4;

  public static final int bg_d7_stroke_1_ = 0x7f0800b5;

  public static final int bg_dialog_album_items_background_easy_photos = 0x7f0800b6;

  public static final int bg_dialog_loading_easy_photos = 0x7f0800b7;

  public static final int bg_editext_cursor_ = 0x7f0800b8;

  public static final int bg_fffaf4_coner_4_layout_ = 0x7f0800b9;

  public static final int bg_gray_25_ = 0x7f0800ba;

  public static final int bg_gwk = 0x7f0800bb;

  public static final int bg_menu_done_easy_photos = 0x7f0800bc;

  public static final int bg_notise1 = 0x7f0800bd;

  public static final int bg_notise2 = 0x7f0800be;

  public static final int bg_order_detail_color_ = 0x7f0800bf;

  public static final int bg_second_level_menu_easy_photos = 0x7f0800c0;

  public static final int bg_seek_bar_alpha_easy_photos = 0x7f0800c1;

  public static final int bg_select_false_easy_photos = 0x7f0800c2;

  public static final int bg_select_false_unable_easy_photos = 0x7f0800c3;

  public static final int bg_select_true_easy_photos = 0x7f0800c4;

  public static final int bg_selected_frame_easy_photos = 0x7f0800c5;

  public static final int bg_selected_frame_puzzle_easy_photos = 0x7f0800c6;

  public static final int bg_shape = 0x7f0800c7;

  public static final int bg_spec_fb_2_ = 0x7f0800c8;

  public static final int bg_text_sticker_editor_easy_photos = 0x7f0800c9;

  public static final int bg_tuangou = 0x7f0800ca;

  public static final int bg_view_coner_7 = 0x7f0800cb;

  public static final int bg_white_15_ = 0x7f0800cc;

  public static final int bg_white_2_corner_layout = 0x7f0800cd;

  public static final int bg_white_5dp_all = 0x7f0800ce;

  public static final int bg_white_strok_2_41_ = 0x7f0800cf;

  public static final int bianbian = 0x7f0800d0;

  public static final int bingbujiandan = 0x7f0800d1;

  public static final int bizui = 0x7f0800d2;

  public static final int black_background = 0x7f0800d3;

  /**
   * Numbers inside names are not ordered by size: black_r17dp_ comes before black_r3dp_ because
   * '1' is below '3', giving 0xd4 and 0xd5.
   */
  public static final int black_r17dp_empty_rect_shape = 0x7f0800d4;

  public static final int black_r3dp_empty_rect_shape = 0x7f0800d5;

  /**
   * The same effect over a longer run: r14dp (0xd6), r20dp (0xd7), r5dp (0xd8), r8dp (0xd9). Only
   * the first digit decides, so 14 and 20 both come before 5.
   */
  public static final int blue_r14dp_empty_rect_shape = 0x7f0800d6;

  public static final int blue_r20dp_empty_rect_shape = 0x7f0800d7;

  public static final int blue_r5dp_rect_shape = 0x7f0800d8;

  public static final int blue_r8dp_empty_rect_shape = 0x7f0800d9;

  /**
   * The blue_rect_ names follow the blue_r-plus-digit ones because, after 'blue_r', the letter 'e'
   * (0x65) is above any digit. blue_rect_10_shape therefore takes 0xda, right after 0xd9.
   */
  public static final int blue_rect_10_shape = 0x7f0800da;

  public static final int blue_rect_20_shape = 0x7f0800db;

  public static final int blue_rect_26_shape = 0x7f0800dc;

  public static final int brvah_sample_footer_loading = 0x7f0800dd;

  public static final int brvah_sample_footer_loading_progress = 0x7f0800de;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800df;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800e0;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800e1;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800e2;

  public static final int btn_radio_off_mtrl = 0x7f0800e3;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800e4;

  public static final int btn_radio_on_mtrl = 0x7f0800e5;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800e6;

  public static final int bukan = 0x7f0800e7;

  public static final int bushuo = 0x7f0800e8;

  public static final int buting = 0x7f0800e9;

  public static final int cai = 0x7f0800ea;

  public static final int calendar_bg = 0x7f0800eb;

  public static final int car_item_select = 0x7f0800ec;

  public static final int chan = 0x7f0800ed;

  public static final int chanzui = 0x7f0800ee;

  public static final int check_image = 0x7f0800ef;

  public static final int checked_select = 0x7f0800f0;

  public static final int cloce = 0x7f0800f1;

  public static final int coupon_bg = 0x7f0800f2;

  public static final int dash_circle_shape = 0x7f0800f3;

  public static final int dash_rect_shape = 0x7f0800f4;

  public static final int days_bg = 0x7f0800f5;

  public static final int default_favor = 0x7f0800f6;

  public static final int default_logo = 0x7f0800f7;

  public static final int design_bottom_navigation_item_background = 0x7f0800f8;

  public static final int design_fab_background = 0x7f0800f9;

  public static final int design_ic_visibility = 0x7f0800fa;

  public static final int design_ic_visibility_off = 0x7f0800fb;

  public static final int design_password_eye = 0x7f0800fc;

  public static final int design_snackbar_background = 0x7f0800fd;

  public static final int dialog_bg = 0x7f0800fe;

  public static final int dialog_bg_white_corner_10_drawable_ = 0x7f0800ff;

  public static final int dkplayer_battery_level = 0x7f080100;

  public static final int dkplayer_ic_action_arrow_back = 0x7f080101;

  public static final int dkplayer_ic_action_autorenew = 0x7f080102;

  /**
   * A name that stops where others continue comes first, so the entry ending _battery takes 0x103
   * (259). The nine names adding _10 through _90 follow on 0x104 through 0x10c: 0x10c minus 0x104
   * is 8, plus one for the first.
   */
  public static final int dkplayer_ic_action_battery = 0x7f080103;

  public static final int dkplayer_ic_action_battery_10 = 0x7f080104;

  public static final int dkplayer_ic_action_battery_20 = 0x7f080105;

  public static final int dkplayer_ic_action_battery_30 = 0x7f080106;

  public static final int dkplayer_ic_action_battery_40 = 0x7f080107;

  public static final int dkplayer_ic_action_battery_50 = 0x7f080108;

  public static final int dkplayer_ic_action_battery_60 = 0x7f080109;

  public static final int dkplayer_ic_action_battery_70 = 0x7f08010a;

  public static final int dkplayer_ic_action_battery_80 = 0x7f08010b;

  public static final int dkplayer_ic_action_battery_90 = 0x7f08010c;

  public static final int dkplayer_ic_action_brightness = 0x7f08010d;

  public static final int dkplayer_ic_action_close = 0x7f08010e;

  public static final int dkplayer_ic_action_fast_forward = 0x7f08010f;

  public static final int dkplayer_ic_action_fast_rewind = 0x7f080110;

  public static final int dkplayer_ic_action_fullscreen = 0x7f080111;

  public static final int dkplayer_ic_action_fullscreen_exit = 0x7f080112;

  public static final int dkplayer_ic_action_lock_close = 0x7f080113;

  public static final int dkplayer_ic_action_lock_open = 0x7f080114;

  public static final int dkplayer_ic_action_pause = 0x7f080115;

  public static final int dkplayer_ic_action_play_arrow = 0x7f080116;

  public static final int dkplayer_ic_action_replay = 0x7f080117;

  public static final int dkplayer_ic_action_volume_off = 0x7f080118;

  public static final int dkplayer_ic_action_volume_up = 0x7f080119;

  public static final int dkplayer_layer_progress_bar = 0x7f08011a;

  public static final int dkplayer_progress_loading = 0x7f08011b;

  public static final int dkplayer_seekbar_thumb = 0x7f08011c;

  public static final int dkplayer_seekbar_thumb_normal = 0x7f08011d;

  public static final int dkplayer_seekbar_thumb_pressed = 0x7f08011e;

  public static final int dkplayer_selector_full_screen_button = 0x7f08011f;

  public static final int dkplayer_selector_lock_button = 0x7f080120;

  public static final int dkplayer_selector_play_button = 0x7f080121;

  public static final int dkplayer_shape_back_bg = 0x7f080122;

  public static final int dkplayer_shape_play_bg = 0x7f080123;

  public static final int dkplayer_shape_standard_controller_top_bg = 0x7f080124;

  /**
   * Between these two near-identical names, the first differing letter decides. After the common
   * stem, standard has 'n' (0x6E) where stardard has 'r' (0x72), so the former takes 0x124 and
   * this one 0x125.
   */
  public static final int dkplayer_shape_stardard_controller_bottom_bg = 0x7f080125;

  public static final int dkplayer_shape_status_view_btn = 0x7f080126;

  public static final int dot_a8_ = 0x7f080127;

  public static final int drawable_bg_7_coner_white_layout = 0x7f080128;

  public static final int drawable_bg_coner_767680_layout = 0x7f080129;

  public static final int dw_bg_41619d_2_ = 0x7f08012a;

  public static final int dw_bg_8041619d_2_ = 0x7f08012b;

  public static final int edit_cursor_color = 0x7f08012c;

  public static final int edit_cursor_line = 0x7f08012d;

  /**
   * edit_cursor_line and edit_cursor_line_ differ only by a trailing underscore, yet they are
   * separate fields with separate IDs, 0x12d and 0x12e. Using one where the other is meant
   * compiles without complaint and points at the other drawable entry.
   */
  public static final int edit_cursor_line_ = 0x7f08012e;

  public static final int emo = 0x7f08012f;

  public static final int et_cursor = 0x7f080130;

  public static final int et_cursor_tran = 0x7f080131;

  public static final int et_login_code = 0x7f080132;

  public static final int fl_tab_index = 0x7f080133;

  public static final int fou_slecect = 0x7f080134;

  public static final int fx_tab_index = 0x7f080135;

  public static final int ganmao = 0x7f080136;

  /**
   * A digit right after the stem sorts ahead of an underscore. gray2_ (with '2' at 0x32) comes
   * before gray_ (with '_' at 0x5F), so gray2_r18dp_ takes 0x137 and gray2_r2dp_ takes 0x138, both
   * before gray_a8_ at 0x139.
   */
  public static final int gray2_r18dp_empty_rect_shape = 0x7f080137;

  public static final int gray2_r2dp_empty_rect_shape = 0x7f080138;

  public static final int gray_a8_empty_rect_shape = 0x7f080139;

  public static final int gray_empty_rect_shape = 0x7f08013a;

  public static final int gray_r14dp_empty_rect_shape = 0x7f08013b;

  /**
   * Within the gray_r run the order is 14dp (0x13b), 25dp (0x13c), 2dp (0x13d), 8dp (0x13e). 25dp
   * comes before 2dp because, after the shared '2', '5' (0x35) is below 'd' (0x64).
   */
  public static final int gray_r25dp_empty_rect_shape = 0x7f08013c;

  public static final int gray_r2dp_empty_rect_shape = 0x7f08013d;

  public static final int gray_r8dp_empty_rect_shape = 0x7f08013e;

  public static final int gray_radius = 0x7f08013f;

  public static final int gray_rect_15_tl_shape = 0x7f080140;

  public static final int gray_rect_15_tr_shape = 0x7f080141;

  public static final int green_bg = 0x7f080142;

  public static final int green_top_bg = 0x7f080143;

  public static final int group_buy_bg = 0x7f080144;

  public static final int group_count_bg = 0x7f080145;

  public static final int group_single_buy_bg = 0x7f080146;

  public static final int guzhang = 0x7f080147;

  public static final int gwc_tab_index = 0x7f080148;

  public static final int haha = 0x7f080149;

  public static final int haixiu = 0x7f08014a;

  public static final int han = 0x7f08014b;

  public static final int haqian = 0x7f08014c;

  public static final int head_img = 0x7f08014d;

  public static final int hehe = 0x7f08014e;

  public static final int heng = 0x7f08014f;

  public static final int hengs = 0x7f080150;

  /**
   * The three home_tabtop_ names come before home_tabtoptextcolor_select because the underscore
   * (0x5F) is below 't' (0x74) at the first differing position. They take 0x151 to 0x153, and that
   * name takes 0x154.
   */
  public static final int home_tabtop_select = 0x7f080151;

  public static final int home_tabtop_selected_shape = 0x7f080152;

  public static final int home_tabtop_unselected_shape = 0x7f080153;

  public static final int home_tabtoptextcolor_select = 0x7f080154;

  public static final int huaiyi = 0x7f080155;

  public static final int huaxin = 0x7f080156;

  public static final int hy_tab_index = 0x7f080157;

  /**
   * The 43 names starting ic_ span 0x158 to 0x182. icon_close then takes 0x183 because, after
   * 'ic', the underscore (0x5F) is below 'o' (0x6F).
   */
  public static final int ic_album_item_choose_easy_photos = 0x7f080158;

  public static final int ic_album_items_name_easy_photos = 0x7f080159;

  public static final int ic_arrow_back_easy_photos = 0x7f08015a;

  public static final int ic_arrow_down_easy_photos = 0x7f08015b;

  public static final int ic_arrow_up_easy_photos = 0x7f08015c;

  public static final int ic_black_easy_photos = 0x7f08015d;

  public static final int ic_blue_easy_photos = 0x7f08015e;

  public static final int ic_calendar_black_24dp = 0x7f08015f;

  public static final int ic_camera_easy_photos = 0x7f080160;

  public static final int ic_clear_black_24dp = 0x7f080161;

  public static final int ic_clear_easy_photos = 0x7f080162;

  public static final int ic_cyan_easy_photos = 0x7f080163;

  public static final int ic_delete_easyy_photos = 0x7f080164;

  public static final int ic_edit_black_24dp = 0x7f080165;

  public static final int ic_edit_easy_photos = 0x7f080166;

  public static final int ic_gray_easy_photos = 0x7f080167;

  public static final int ic_green_easy_photos = 0x7f080168;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f080169;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f08016a;

  public static final int ic_launcher_background = 0x7f08016b;

  public static final int ic_launcher_foreground = 0x7f08016c;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f08016d;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f08016e;

  public static final int ic_mtrl_checked_circle = 0x7f08016f;

  public static final int ic_mtrl_chip_checked_black = 0x7f080170;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080171;

  public static final int ic_mtrl_chip_close_circle = 0x7f080172;

  public static final int ic_notifications_easy_photos = 0x7f080173;

  public static final int ic_orange_easy_photos = 0x7f080174;

  public static final int ic_play_easy_photos = 0x7f080175;

  public static final int ic_purple_easy_photos = 0x7f080176;

  public static final int ic_puzzle_corner_easy_photos = 0x7f080177;

  public static final int ic_puzzle_flip_easy_photos = 0x7f080178;

  public static final int ic_puzzle_mirror_easy_photos = 0x7f080179;

  public static final int ic_puzzle_padding_easy_photos = 0x7f08017a;

  public static final int ic_puzzle_replace_easy_photos = 0x7f08017b;

  public static final int ic_puzzle_rotate_easy_photos = 0x7f08017c;

  public static final int ic_red_easy_photos = 0x7f08017d;

  public static final int ic_selector_easy_photos = 0x7f08017e;

  public static final int ic_selector_true_easy_photos = 0x7f08017f;

  public static final int ic_settings_easy_photos = 0x7f080180;

  public static final int ic_white_easy_photos = 0x7f080181;

  public static final int ic_yelow_easy_photos = 0x7f080182;

  public static final int icon_close = 0x7f080183;

  public static final int img_btn_bg_n = 0x7f080184;

  public static final int img_btn_bg_y = 0x7f080185;

  public static final int img_load_fail = 0x7f080186;

  public static final int jingya = 0x7f080187;

  public static final int jingyas = 0x7f080188;

  public static final int jirou = 0x7f080189;

  public static final int jiyan = 0x7f08018a;

  public static final int join1_bg = 0x7f08018b;

  public static final int join2_bg = 0x7f08018c;

  public static final int jpush_ic_action_cancle = 0x7f08018d;

  public static final int jpush_ic_action_close = 0x7f08018e;

  public static final int jpush_ic_action_close2 = 0x7f08018f;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f080190;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f080191;

  public static final int jpush_richpush_btn_selector = 0x7f080192;

  public static final int jpush_richpush_progressbar = 0x7f080193;

  public static final int julife_tab_index = 0x7f080194;

  public static final int jverify_dialog_bg = 0x7f080195;

  public static final int keai = 0x7f080196;

  public static final int kouzhao = 0x7f080197;

  public static final int ku = 0x7f080198;

  public static final int kun = 0x7f080199;

  public static final int launch_layout = 0x7f08019a;

  public static final int left_bg_white_5_ = 0x7f08019b;

  public static final int lei = 0x7f08019c;

  public static final int leng = 0x7f08019d;

  public static final int lenghan = 0x7f08019e;

  public static final int line_bg_layout = 0x7f08019f;

  public static final int live_praise_icon = 0x7f0801a0;

  public static final int loading = 0x7f0801a1;

  public static final int loading_bg = 0x7f0801a2;

  public static final int login_bg = 0x7f0801a3;

  public static final int login_check = 0x7f0801a4;

  public static final int login_select = 0x7f0801a5;

  public static final int login_uncheck = 0x7f0801a6;

  public static final int main_tab_index = 0x7f0801a7;

  public static final int member_bg = 0x7f0801a8;

  public static final int member_bg_tr_2 = 0x7f0801a9;

  public static final int member_bottom_bg = 0x7f0801aa;

  public static final int member_bottom_bg2 = 0x7f0801ab;

  /**
   * member_center_bg and member_center_bg_ also differ only by a trailing underscore and hold
   * 0x1ac and 0x1ad. member_center_exchange_bg follows at 0x1ae because 'b' is below 'e'.
   */
  public static final int member_center_bg = 0x7f0801ac;

  public static final int member_center_bg_ = 0x7f0801ad;

  public static final int member_center_exchange_bg = 0x7f0801ae;

  /**
   * Four names share the stem member_sex_ and run from 0x1af to 0x1b2. The two c_d7_ names come
   * first because 'c' is below both 'f' and 'm', and within that pair flame comes before man.
   */
  public static final int member_sex_c_d7_flame_select_layout_ = 0x7f0801af;

  public static final int member_sex_c_d7_man_s_select_layout_ = 0x7f0801b0;

  public static final int member_sex_flame_select_layout_ = 0x7f0801b1;

  public static final int member_sex_man_select_layout_ = 0x7f0801b2;

  public static final int member_top_bg = 0x7f0801b3;

  public static final int mine_bg = 0x7f0801b4;

  public static final int mtrl_dialog_background = 0x7f0801b5;

  public static final int mtrl_dropdown_arrow = 0x7f0801b6;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0801b7;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801b8;

  public static final int mtrl_ic_cancel = 0x7f0801b9;

  public static final int mtrl_ic_error = 0x7f0801ba;

  public static final int mtrl_popupmenu_background = 0x7f0801bb;

  public static final int mtrl_popupmenu_background_dark = 0x7f0801bc;

  public static final int mtrl_tabs_default_indicator = 0x7f0801bd;

  public static final int nanguo = 0x7f0801be;

  public static final int nanguos = 0x7f0801bf;

  public static final int navigation_empty_icon = 0x7f0801c0;

  public static final int no_banner = 0x7f0801c1;

  public static final int noticepay_bg = 0x7f0801c2;

  public static final int notification_action_background = 0x7f0801c3;

  public static final int notification_bg = 0x7f0801c4;

  public static final int notification_bg_low = 0x7f0801c5;

  public static final int notification_bg_low_normal = 0x7f0801c6;

  public static final int notification_bg_low_pressed = 0x7f0801c7;

  public static final int notification_bg_normal = 0x7f0801c8;

  public static final int notification_bg_normal_pressed = 0x7f0801c9;

  public static final int notification_icon_background = 0x7f0801ca;

  public static final int notification_template_icon_bg = 0x7f0801cb;

  public static final int notification_template_icon_low_bg = 0x7f0801cc;

  public static final int notification_tile_bg = 0x7f0801cd;

  public static final int notify_panel_notification_icon_bg = 0x7f0801ce;

  public static final int nu = 0x7f0801cf;

  public static final int officical_tag = 0x7f0801d0;

  public static final int ok = 0x7f0801d1;

  public static final int onekey_press = 0x7f0801d2;

  public static final int onepay_buy_item_bg = 0x7f0801d3;

  public static final int orange_r8dp_empty_rect_shape = 0x7f0801d4;

  /**
   * oringbt_bg takes 0x1d5 and oringbt_r50_bg takes 0x1d6, because after the shared stem 'b' is
   * below 'r'.
   */
  public static final int oringbt_bg = 0x7f0801d5;

  public static final int oringbt_r50_bg = 0x7f0801d6;

  public static final int outu = 0x7f0801d7;

  public static final int pig_gif = 0x7f0801d8;

  public static final int pink_rect_10_shape = 0x7f0801d9;

  public static final int proce_select = 0x7f0801da;

  public static final int progress_bar_bg = 0x7f0801db;

  public static final int progress_bar_easy_photos = 0x7f0801dc;

  public static final int progress_horizontal = 0x7f0801dd;

  public static final int progressbar_style = 0x7f0801de;

  public static final int purple_r2dp_empty_rect_shape = 0x7f0801df;

  public static final int push_pure_close = 0x7f0801e0;

  public static final int qcode_top_bg = 0x7f0801e1;

  public static final int qidao = 0x7f0801e2;

  public static final int qiguai = 0x7f0801e3;

  public static final int qingzhu = 0x7f0801e4;

  public static final int qrcode_bg = 0x7f0801e5;

  public static final int quan = 0x7f0801e6;

  public static final int quanyi_state_shape = 0x7f0801e7;

  public static final int quanyi_state_shape2 = 0x7f0801e8;

  public static final int re = 0x7f0801e9;

  public static final int recommenbg = 0x7f0801ea;

  public static final int refund_tag_bg_ = 0x7f0801eb;

  public static final int renzhu = 0x7f0801ec;

  public static final int result_text_bottom_select = 0x7f0801ed;

  public static final int result_text_color_select = 0x7f0801ee;

  /**
   * The three retry_btn_ names (0x1ef to 0x1f1) come before retry_select (0x1f2) because, after
   * 'retry_', the letter 'b' is below 's'.
   */
  public static final int retry_btn_default = 0x7f0801ef;

  public static final int retry_btn_press = 0x7f0801f0;

  public static final int retry_btn_selector = 0x7f0801f1;

  public static final int retry_select = 0x7f0801f2;

  public static final int right_bottom_white_5_ = 0x7f0801f3;

  /**
   * Digits before an underscore sort first again. The drawable2 and drawable3 variants take 0x1f4
   * and 0x1f5, and the plain drawable_layout name takes 0x1f6, because '2' and '3' are below '_'.
   */
  public static final int sear_toolbar_editext_drawable2_layout = 0x7f0801f4;

  public static final int sear_toolbar_editext_drawable3_layout = 0x7f0801f5;

  public static final int sear_toolbar_editext_drawable_layout = 0x7f0801f6;

  public static final int search_result_bg_layout = 0x7f0801f7;

  public static final int seekbar_seek_ = 0x7f0801f8;

  public static final int sel_check_bg_ = 0x7f0801f9;

  public static final int select_bg = 0x7f0801fa;

  public static final int selector_pickerview_btn = 0x7f0801fb;

  public static final int sepc_selected_shape = 0x7f0801fc;

  public static final int sepc_unselected_shape = 0x7f0801fd;

  public static final int sex_text_select = 0x7f0801fe;

  public static final int shadow_layer = 0x7f0801ff;

  public static final int shape_round_orange_bg = 0x7f080200;

  public static final int shengbing = 0x7f080201;

  public static final int shiwang = 0x7f080202;

  public static final int sign_bg1_shape = 0x7f080203;

  /**
   * sign_disable2_bg takes 0x204, ahead of sign_disable_bg at 0x205, and the enable pair repeats
   * the pattern at 0x206 and 0x207. Here the suffixed name comes before the plain one in both
   * pairs.
   */
  public static final int sign_disable2_bg = 0x7f080204;

  public static final int sign_disable_bg = 0x7f080205;

  public static final int sign_enable2_bg = 0x7f080206;

  public static final int sign_enable_bg = 0x7f080207;

  public static final int sign_notice_bg = 0x7f080208;

  public static final int siwen = 0x7f080209;

  public static final int sp_white_status = 0x7f08020a;

  public static final int spec_bg_select = 0x7f08020b;

  public static final int spec_text_select = 0x7f08020c;

  public static final int stat_sys_third_app_notify = 0x7f08020d;

  /**
   * The 32 names of this run occupy 0x20e through 0x22d: 0x22d minus 0x20e is 31, plus one for the
   * first. Android resource IDs are tied to the build that produced them, so a number stored
   * outside the app may name a different entry under another build.
   */
  public static final int superplayer_biz_video_progressbar = 0x7f08020e;

  public static final int superplayer_bottom_shadow = 0x7f08020f;

  public static final int superplayer_btn_back_play = 0x7f080210;

  public static final int superplayer_gray_thumb = 0x7f080211;

  public static final int superplayer_gray_track = 0x7f080212;

  public static final int superplayer_green_thumb = 0x7f080213;

  public static final int superplayer_green_track = 0x7f080214;

  public static final int superplayer_ic_danmuku_off = 0x7f080215;

  public static final int superplayer_ic_danmuku_on = 0x7f080216;

  public static final int superplayer_ic_float_close = 0x7f080217;

  public static final int superplayer_ic_light_max = 0x7f080218;

  public static final int superplayer_ic_light_min = 0x7f080219;

  public static final int superplayer_ic_play = 0x7f08021a;

  public static final int superplayer_ic_player_lock = 0x7f08021b;

  public static final int superplayer_ic_player_unlock = 0x7f08021c;

  public static final int superplayer_ic_replay = 0x7f08021d;

  public static final int superplayer_ic_vod_cover_top = 0x7f08021e;

  public static final int superplayer_ic_vod_fullscreen = 0x7f08021f;

  public static final int superplayer_ic_vod_more_normal = 0x7f080220;

  public static final int superplayer_ic_vod_pause_normal = 0x7f080221;

  public static final int superplayer_ic_vod_play_normal = 0x7f080222;

  public static final int superplayer_ic_vod_snapshot_normal = 0x7f080223;

  public static final int superplayer_ic_vod_thumb = 0x7f080224;

  public static final int superplayer_ic_volume_max = 0x7f080225;

  public static final int superplayer_ic_volume_min = 0x7f080226;

  public static final int superplayer_layer_list_progress_bar = 0x7f080227;

  public static final int superplayer_laylist_vod_video_progress = 0x7f080228;

  public static final int superplayer_shape_round_bg = 0x7f080229;

  public static final int superplayer_shape_vtt_text_bg = 0x7f08022a;

  public static final int superplayer_thumb = 0x7f08022b;

  public static final int superplayer_top_shadow = 0x7f08022c;

  public static final int superplayer_track = 0x7f08022d;

  public static final int svip_bg = 0x7f08022e;

  public static final int svip_select = 0x7f08022f;

  public static final int taiyang = 0x7f080230;

  public static final int tancai = 0x7f080231;

  public static final int tanqi = 0x7f080232;

  public static final int test_custom_background = 0x7f080233;

  public static final int thumb_seek_bar_alpha_easy_photos = 0x7f080234;

  public static final int tooltip_frame_dark = 0x7f080235;

  public static final int tooltip_frame_light = 0x7f080236;

  /**
   * transp_rect_26_shape (0x237) comes before transp_rect_shape (0x238) because '2' is below 's'.
   * transparent_rect_10_shape follows at 0x239 because, after 'transp', '_' (0x5F) is below 'a'
   * (0x61).
   */
  public static final int transp_rect_26_shape = 0x7f080237;

  public static final int transp_rect_shape = 0x7f080238;

  public static final int transparent_rect_10_shape = 0x7f080239;

  /**
   * The 18 names of this run take 0x23a through 0x24b. Each normal, press and unable triple within
   * it is ordered n, p, u by its first letter.
   */
  public static final int umcsdk_check_image = 0x7f08023a;

  public static final int umcsdk_exception_bg = 0x7f08023b;

  public static final int umcsdk_exception_icon = 0x7f08023c;

  public static final int umcsdk_get_smscode_btn_bg = 0x7f08023d;

  public static final int umcsdk_load_complete_w = 0x7f08023e;

  public static final int umcsdk_load_dot_white = 0x7f08023f;

  public static final int umcsdk_login_btn_bg = 0x7f080240;

  public static final int umcsdk_login_btn_normal = 0x7f080241;

  public static final int umcsdk_login_btn_press = 0x7f080242;

  public static final int umcsdk_login_btn_unable = 0x7f080243;

  public static final int umcsdk_mobile_logo = 0x7f080244;

  public static final int umcsdk_return_bg = 0x7f080245;

  public static final int umcsdk_shape_input = 0x7f080246;

  public static final int umcsdk_sms_normal = 0x7f080247;

  public static final int umcsdk_sms_press = 0x7f080248;

  public static final int umcsdk_sms_unable = 0x7f080249;

  public static final int umcsdk_toast_bg = 0x7f08024a;

  public static final int umcsdk_uncheck_image = 0x7f08024b;

  /**
   * uncheck_image takes 0x24c right after the preceding run because its second character 'n'
   * (0x6E) is above the 'm' (0x6D) those names share. It is a separate entry from check_image at
   * 0xef.
   */
  public static final int uncheck_image = 0x7f08024c;

  public static final int upsdk_cancel_bg = 0x7f08024d;

  public static final int upsdk_cancel_normal = 0x7f08024e;

  public static final int upsdk_cancel_pressed_bg = 0x7f08024f;

  public static final int upsdk_third_download_bg = 0x7f080250;

  public static final int verifycode_bg = 0x7f080251;

  /**
   * vip_bg, vip_select and vip_v take 0x252, 0x253 and 0x254, ordered by 'b', 's', 'v' after the
   * shared stem.
   */
  public static final int vip_bg = 0x7f080252;

  public static final int vip_select = 0x7f080253;

  public static final int vip_v = 0x7f080254;

  public static final int wd_tab_index = 0x7f080255;

  public static final int weibosdk_common_shadow_top = 0x7f080256;

  public static final int weibosdk_empty_failed = 0x7f080257;

  public static final int welcome = 0x7f080258;

  public static final int welcome_bottom_ico = 0x7f080259;

  public static final int welcome_title = 0x7f08025a;

  public static final int white_r25dp_empty_rect_shape = 0x7f08025b;

  public static final int white_radius = 0x7f08025c;

  public static final int white_rect_10_shape = 0x7f08025d;

  public static final int white_rect_15_tl_shape = 0x7f08025e;

  public static final int white_rect_15_tr_shape = 0x7f08025f;

  /**
   * The white_rund_16dp_ names come before white_rund_8dp_ because '1' is below '8'. The normal
   * and press variants take 0x260 and 0x261, and the 8dp one takes 0x262.
   */
  public static final int white_rund_16dp_rect_shape_normal = 0x7f080260;

  public static final int white_rund_16dp_rect_shape_press = 0x7f080261;

  public static final int white_rund_8dp_rect_shape2 = 0x7f080262;

  public static final int white_top_couner_30_ = 0x7f080263;

  public static final int wugu = 0x7f080264;

  public static final int wuyu = 0x7f080265;

  /**
   * xiaoku is a prefix of xiaoku2, so the two hold 0x266 and 0x267. The same prefix rule puts
   * nanguo before nanguos and heng before hengs.
   */
  public static final int xiaoku = 0x7f080266;

  public static final int xiaoku2 = 0x7f080267;

  public static final int xingxing = 0x7f080268;

  public static final int xingxingyan = 0x7f080269;

  public static final int xixi = 0x7f08026a;

  public static final int xu = 0x7f08026b;

  public static final int yaowan = 0x7f08026c;

  public static final int ye = 0x7f08026d;

  public static final int yes_slecect = 0x7f08026e;

  public static final int yihuo = 0x7f08026f;

  public static final int yintian = 0x7f080270;

  public static final int yun = 0x7f080271;

  public static final int yunbei = 0x7f080272;

  public static final int zaijian = 0x7f080273;

  public static final int zan = 0x7f080274;

  public static final int zanghua = 0x7f080275;

  /**
   * Highest value, 0x7f080276: 2131231350 in decimal, entry index 0x276 (630). Counting from index
   * 9 gives 630 − 9 + 1 = 622 fields, each one above the last. So no two fields share a value, and
   * any of them can appear as a distinct case label in one switch.
   */
  public static final int zhadan = 0x7f080276;
}
