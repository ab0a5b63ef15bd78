/*
 * Maps each color resource name to a fixed int id, one public static final int per name, so code
 * can name a color by field instead of by a literal number. The class has no methods and no state
 * that changes, and every field is read only. The values run without a gap from 0x7f060000 on the
 * first field to 0x7f060241 on the last. They rise by one per field in declaration order, and that
 * order is ascending character order: digits first, then uppercase letters, then '_', then
 * lowercase letters. Each value is an id for a resource, not a color value; the color itself comes
 * from passing the id to Android's resource lookup.
 */
package com.lorrito.qszp;

/**
 * The '$' in the name matches the binary name the JVM gives a nested class color inside a class R.
 * Because the class is final it cannot be subclassed, and with no constructor declared it keeps
 * Java's default one. No instance is ever needed, since every member is static.
 */
public final class R$color {
    /**
     * Every field is a compile-time constant, so javac copies its value into each class that reads
     * it. A changed value here reaches a reader only once that reader is recompiled too. In
     * Android's id layout the top byte, 0x7f, is the package and the next byte, 0x06, is the
     * resource type, which every field here shares. The low 16 bits are the entry index, so this
     * first name is entry 0x0000 and the next one is entry 0x0001.
     */
    public static final int ColorF3ECE4 = 0x7f060000;
    public static final int ColorFCF5FA = 0x7f060001;
    /**
     * Popupwindows_bg sorts third, after both Color names and before every lowercase name, because
     * comparison is by character code: 'P' follows 'C', and both come before 'a'. That order gives
     * it entry 0x0002.
     */
    public static final int Popupwindows_bg = 0x7f060002;
    /**
     * a8a8a8 is the first name that begins with a lowercase letter, so it takes entry 0x0003 right
     * after the three capitalized names. It is its own field, separate from c_A8A8A8 at 0x7f06006c
     * and colora8 at 0x7f060115.
     */
    public static final int a8a8a8 = 0x7f060003;
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060006;
    public static final int abc_btn_colored_text_material = 0x7f060007;
    public static final int abc_color_highlight_material = 0x7f060008;
    public static final int abc_decor_view_status_guard = 0x7f060009;
    public static final int abc_decor_view_status_guard_light = 0x7f06000a;
    public static final int abc_hint_foreground_material_dark = 0x7f06000b;
    public static final int abc_hint_foreground_material_light = 0x7f06000c;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000d;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000e;
    public static final int abc_primary_text_material_dark = 0x7f06000f;
    public static final int abc_primary_text_material_light = 0x7f060010;
    public static final int abc_search_url_text = 0x7f060011;
    public static final int abc_search_url_text_normal = 0x7f060012;
    public static final int abc_search_url_text_pressed = 0x7f060013;
    public static final int abc_search_url_text_selected = 0x7f060014;
    public static final int abc_secondary_text_material_dark = 0x7f060015;
    public static final int abc_secondary_text_material_light = 0x7f060016;
    public static final int abc_tint_btn_checkable = 0x7f060017;
    public static final int abc_tint_default = 0x7f060018;
    public static final int abc_tint_edittext = 0x7f060019;
    public static final int abc_tint_seek_thumb = 0x7f06001a;
    public static final int abc_tint_spinner = 0x7f06001b;
    public static final int abc_tint_switch_track = 0x7f06001c;
    public static final int accent_material_dark = 0x7f06001d;
    public static final int accent_material_light = 0x7f06001e;
    public static final int act_price = 0x7f06001f;
    public static final int album_item_count_easy_photos = 0x7f060020;
    public static final int album_item_name_easy_photos = 0x7f060021;
    public static final int album_items_background_easy_photos = 0x7f060022;
    public static final int amount_selected = 0x7f060023;
    public static final int androidx_core_ripple_material_light = 0x7f060024;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060025;
    /**
     * appColor sorts before app_blue3 because uppercase 'C' comes before '_', and '_' comes before
     * any lowercase letter. For the same reason appColor2 and appColor50 follow it directly at
     * 0x26, 0x27 and 0x28, and app_blue3 takes 0x29.
     */
    public static final int appColor = 0x7f060026;
    public static final int appColor2 = 0x7f060027;
    public static final int appColor50 = 0x7f060028;
    public static final int app_blue3 = 0x7f060029;
    public static final int app_clolr10 = 0x7f06002a;
    public static final int app_gold = 0x7f06002b;
    public static final int app_gold2 = 0x7f06002c;
    public static final int app_gold3 = 0x7f06002d;
    public static final int app_green = 0x7f06002e;
    public static final int app_green2 = 0x7f06002f;
    public static final int app_green3 = 0x7f060030;
    public static final int app_light2_green = 0x7f060031;
    public static final int app_light3_green = 0x7f060032;
    public static final int app_light_green = 0x7f060033;
    public static final int app_red = 0x7f060034;
    public static final int background = 0x7f060035;
    public static final int background_floating_material_dark = 0x7f060036;
    public static final int background_floating_material_light = 0x7f060037;
    public static final int background_material_dark = 0x7f060038;
    public static final int background_material_light = 0x7f060039;
    public static final int black = 0x7f06003a;
    public static final int black_1 = 0x7f06003b;
    public static final int black_2 = 0x7f06003c;
    public static final int blue = 0x7f06003d;
    public static final int blue2 = 0x7f06003e;
    public static final int blueNew = 0x7f06003f;
    public static final int bright_foreground_disabled_material_dark = 0x7f060040;
    public static final int bright_foreground_disabled_material_light = 0x7f060041;
    public static final int bright_foreground_inverse_material_dark = 0x7f060042;
    public static final int bright_foreground_inverse_material_light = 0x7f060043;
    public static final int bright_foreground_material_dark = 0x7f060044;
    public static final int bright_foreground_material_light = 0x7f060045;
    public static final int button_material_dark = 0x7f060046;
    public static final int button_material_light = 0x7f060047;
    /**
     * The c_ names begin here at entry 0x48 and run to c_white at 0x8c, which is 0x8c - 0x48 + 1 =
     * 69 fields. Inside the group, suffixes starting with a digit sort first, so c_1A000 leads,
     * and c_black, the first lowercase suffix, comes only after c_FFFAF4.
     */
    public static final int c_1A000 = 0x7f060048;
    public static final int c_1F767680 = 0x7f060049;
    public static final int c_252525 = 0x7f06004a;
    public static final int c_30_000000 = 0x7f06004b;
    public static final int c_31343D = 0x7f06004c;
    public static final int c_323239 = 0x7f06004d;
    public static final int c_33000000 = 0x7f06004e;
    public static final int c_33939391 = 0x7f06004f;
    public static final int c_359A2B = 0x7f060050;
    public static final int c_39393B = 0x7f060051;
    public static final int c_3A5FC8 = 0x7f060052;
    public static final int c_4084BC = 0x7f060053;
    public static final int c_41619D = 0x7f060054;
    public static final int c_455668 = 0x7f060055;
    public static final int c_4D4D4D = 0x7f060056;
    /**
     * c_4D4D4D (0x56) and c_4dffffff (0x57) first differ at 'D' versus 'd', and the uppercase
     * letter sorts first. Java names are case-sensitive, so each is a separate field with its own
     * id.
     */
    public static final int c_4dffffff = 0x7f060057;
    public static final int c_596280 = 0x7f060058;
    /**
     * c_5962800 follows c_596280 because a name that is a prefix of another sorts first. They are
     * separate ids, 0x58 and 0x59.
     */
    public static final int c_5962800 = 0x7f060059;
    public static final int c_598078 = 0x7f06005a;
    public static final int c_627970 = 0x7f06005b;
    public static final int c_656565 = 0x7f06005c;
    public static final int c_658BB7 = 0x7f06005d;
    public static final int c_686868 = 0x7f06005e;
    public static final int c_6A706A = 0x7f06005f;
    public static final int c_6E5A26 = 0x7f060060;
    public static final int c_757575 = 0x7f060061;
    public static final int c_767680 = 0x7f060062;
    public static final int c_803A5FC8 = 0x7f060063;
    public static final int c_8041619D = 0x7f060064;
    public static final int c_8696A7 = 0x7f060065;
    public static final int c_8E8E93 = 0x7f060066;
    public static final int c_90A79A = 0x7f060067;
    public static final int c_939391 = 0x7f060068;
    public static final int c_95A59D = 0x7f060069;
    public static final int c_9B9B9B = 0x7f06006a;
    public static final int c_A0A0A0 = 0x7f06006b;
    public static final int c_A8A8A8 = 0x7f06006c;
    public static final int c_AAC0EC = 0x7f06006d;
    public static final int c_AF4B4B = 0x7f06006e;
    public static final int c_C09A87 = 0x7f06006f;
    public static final int c_CBBFA4 = 0x7f060070;
    public static final int c_CCBA92 = 0x7f060071;
    public static final int c_D66464 = 0x7f060072;
    public static final int c_D7D7D7 = 0x7f060073;
    public static final int c_DBDBDB = 0x7f060074;
    public static final int c_DCD3CF = 0x7f060075;
    public static final int c_E06C6C = 0x7f060076;
    public static final int c_E3E3E3 = 0x7f060077;
    public static final int c_E72F52 = 0x7f060078;
    public static final int c_E83150 = 0x7f060079;
    public static final int c_E93250 = 0x7f06007a;
    public static final int c_EEEEEE = 0x7f06007b;
    /**
     * c_EEEEEE (0x7b) and c_EEEEEEs (0x7c) are two entries, not aliases, so a caller gets only the
     * id of the exact name it writes.
     */
    public static final int c_EEEEEEs = 0x7f06007c;
    public static final int c_F3270C = 0x7f06007d;
    public static final int c_F3A27B = 0x7f06007e;
    public static final int c_F3DACE = 0x7f06007f;
    public static final int c_F4E0B9 = 0x7f060080;
    public static final int c_F7F7F7 = 0x7f060081;
    public static final int c_F9C2E6 = 0x7f060082;
    public static final int c_FBFBFB = 0x7f060083;
    public static final int c_FE5E10 = 0x7f060084;
    public static final int c_FF161616 = 0x7f060085;
    public static final int c_FF4465 = 0x7f060086;
    public static final int c_FFFAF4 = 0x7f060087;
    public static final int c_black = 0x7f060088;
    public static final int c_ececea = 0x7f060089;
    public static final int c_f3f3f3 = 0x7f06008a;
    public static final int c_f9f9f9 = 0x7f06008b;
    public static final int c_white = 0x7f06008c;
    public static final int cardview_dark_background = 0x7f06008d;
    public static final int cardview_light_background = 0x7f06008e;
    public static final int cardview_shadow_end_color = 0x7f06008f;
    public static final int cardview_shadow_start_color = 0x7f060090;
    public static final int category_tab = 0x7f060091;
    public static final int checkbox_themeable_attribute_color = 0x7f060092;
    public static final int cl_sl_index_custom_tab = 0x7f060093;
    public static final int classify_background = 0x7f060094;
    /**
     * The color names start here at entry 0x95. Within them, every name whose suffix starts with a
     * digit sorts before any name whose suffix starts with a letter, so color008FEB comes first
     * and colorA4A4A4 at 0xd2 is the first letter-led one.
     */
    public static final int color008FEB = 0x7f060095;
    public static final int color0E0E0E = 0x7f060096;
    public static final int color0F0F0F = 0x7f060097;
    /**
     * color0F0F0F (0x97) and color0f0f0f (0x98) differ only in case and get adjacent ids. Neither
     * one stands in for the other.
     */
    public static final int color0f0f0f = 0x7f060098;
    public static final int color10FF8535 = 0x7f060099;
    public static final int color111111 = 0x7f06009a;
    public static final int color14FFFFFF = 0x7f06009b;
    public static final int color17AA1C = 0x7f06009c;
    public static final int color191919 = 0x7f06009d;
    public static final int color1A1A1A = 0x7f06009e;
    public static final int color1C0B3A = 0x7f06009f;
    public static final int color1F1F1F = 0x7f0600a0;
    /**
     * color25 sits between color1F1F1F and color281744 because the sort compares one character at
     * a time, not numeric length. '2' follows '1', and at the next position '5' comes before '8',
     * so color25 gets 0xa1 and color281744 gets 0xa2.
     */
    public static final int color25 = 0x7f0600a1;
    public static final int color281744 = 0x7f0600a2;
    public static final int color2B2B2B = 0x7f0600a3;
    public static final int color333333 = 0x7f0600a4;
    public static final int color37 = 0x7f0600a5;
    public static final int color38197A = 0x7f0600a6;
    public static final int color3C3C3C = 0x7f0600a7;
    public static final int color3D3D3D = 0x7f0600a8;
    public static final int color3F3F3F = 0x7f0600a9;
    public static final int color40B4B4B4 = 0x7f0600aa;
    public static final int color444444 = 0x7f0600ab;
    public static final int color49 = 0x7f0600ac;
    public static final int color4990E2 = 0x7f0600ad;
    public static final int color4A4A4A = 0x7f0600ae;
    public static final int color4F4F4F = 0x7f0600af;
    public static final int color50000000 = 0x7f0600b0;
    public static final int color515151 = 0x7f0600b1;
    public static final int color5378AB = 0x7f0600b2;
    public static final int color55000000 = 0x7f0600b3;
    public static final int color576F6F6F = 0x7f0600b4;
    public static final int color577699 = 0x7f0600b5;
    public static final int color5A5A5A = 0x7f0600b6;
    public static final int color5B5B5B = 0x7f0600b7;
    public static final int color66000000 = 0x7f0600b8;
    public static final int color666666 = 0x7f0600b9;
    public static final int color6d6d6d = 0x7f0600ba;
    public static final int color727272 = 0x7f0600bb;
    public static final int color73FF6602 = 0x7f0600bc;
    public static final int color787878 = 0x7f0600bd;
    public static final int color7C7B7B = 0x7f0600be;
    public static final int color7F4A90E2 = 0x7f0600bf;
    public static final int color7F7F7F = 0x7f0600c0;
    public static final int color80000000 = 0x7f0600c1;
    public static final int color808080 = 0x7f0600c2;
    public static final int color818181 = 0x7f0600c3;
    public static final int color838383 = 0x7f0600c4;
    public static final int color848484 = 0x7f0600c5;
    public static final int color89A4C9 = 0x7f0600c6;
    public static final int color8C8C8C = 0x7f0600c7;
    public static final int color8DBEC4 = 0x7f0600c8;
    public static final int color8F8F8F = 0x7f0600c9;
    public static final int color93 = 0x7f0600ca;
    public static final int color959595 = 0x7f0600cb;
    public static final int color959FA6 = 0x7f0600cc;
    public static final int color969696 = 0x7f0600cd;
    public static final int color979797 = 0x7f0600ce;
    public static final int color99000000 = 0x7f0600cf;
    public static final int color999999 = 0x7f0600d0;
    public static final int color9EA8EA = 0x7f0600d1;
    public static final int colorA4A4A4 = 0x7f0600d2;
    public static final int colorABABAB = 0x7f0600d3;
    public static final int colorAccent = 0x7f0600d4;
    public static final int colorB0B0B0 = 0x7f0600d5;
    public static final int colorB9B9B9 = 0x7f0600d6;
    public static final int colorC3C3C3 = 0x7f0600d7;
    public static final int colorCC9900 = 0x7f0600d8;
    public static final int colorCCCCCC = 0x7f0600d9;
    public static final int colorCDCDCD = 0x7f0600da;
    public static final int colorCECECE = 0x7f0600db;
    public static final int colorD0D0D0 = 0x7f0600dc;
    public static final int colorD4D4D4 = 0x7f0600dd;
    public static final int colorD8D8D8 = 0x7f0600de;
    public static final int colorD9D9D9 = 0x7f0600df;
    public static final int colorDCDCDC = 0x7f0600e0;
    public static final int colorDDA66F = 0x7f0600e1;
    public static final int colorDDDDDD = 0x7f0600e2;
    public static final int colorE1E1E1 = 0x7f0600e3;
    public static final int colorE3E3EC = 0x7f0600e4;
    public static final int colorE5E5E5 = 0x7f0600e5;
    public static final int colorE9E9E9 = 0x7f0600e6;
    public static final int colorECB408 = 0x7f0600e7;
    public static final int colorEDEDEE = 0x7f0600e8;
    public static final int colorEECC76 = 0x7f0600e9;
    public static final int colorEF0000 = 0x7f0600ea;
    public static final int colorEF5F00 = 0x7f0600eb;
    public static final int colorF0F0F0 = 0x7f0600ec;
    /**
     * colorF3 (0xed) sorts just ahead of colorF3F3F3 (0xee) because it is that name's prefix. It
     * is also distinct from the lowercase colorf3 at 0x11c further down.
     */
    public static final int colorF3 = 0x7f0600ed;
    public static final int colorF3F3F3 = 0x7f0600ee;
    public static final int colorF3F3F5 = 0x7f0600ef;
    public static final int colorF4F4F4 = 0x7f0600f0;
    public static final int colorF66100 = 0x7f0600f1;
    public static final int colorF6F5F4 = 0x7f0600f2;
    public static final int colorF6F6F6 = 0x7f0600f3;
    public static final int colorF7 = 0x7f0600f4;
    public static final int colorF7F4EA = 0x7f0600f5;
    public static final int colorF7F7F7 = 0x7f0600f6;
    public static final int colorF8F8F8 = 0x7f0600f7;
    public static final int colorFAFAFA = 0x7f0600f8;
    public static final int colorFEDAE4 = 0x7f0600f9;
    public static final int colorFEFBFB = 0x7f0600fa;
    public static final int colorFF1010 = 0x7f0600fb;
    public static final int colorFF1313 = 0x7f0600fc;
    public static final int colorFF3B30 = 0x7f0600fd;
    public static final int colorFF444444 = 0x7f0600fe;
    public static final int colorFF4F4F = 0x7f0600ff;
    public static final int colorFF5252 = 0x7f060100;
    public static final int colorFF552E = 0x7f060101;
    public static final int colorFF6602 = 0x7f060102;
    public static final int colorFF8535 = 0x7f060103;
    public static final int colorFF8E44 = 0x7f060104;
    public static final int colorFFA467 = 0x7f060105;
    public static final int colorFFAD44 = 0x7f060106;
    public static final int colorFFB63F = 0x7f060107;
    public static final int colorFFD571 = 0x7f060108;
    public static final int colorFFE89C = 0x7f060109;
    /**
     * colorOther follows colorFFE89C because 'O' comes after 'F'. The word-style names colorOther,
     * colorPrimary, colorPrimaryDark and colorTranl therefore sit after every suffix starting with
     * a digit or A to F, and before color_act.
     */
    public static final int colorOther = 0x7f06010a;
    public static final int colorPrimary = 0x7f06010b;
    public static final int colorPrimaryDark = 0x7f06010c;
    public static final int colorTranl = 0x7f06010d;
    /**
     * color_act opens the underscore names at 0x10e. '_' sorts after every uppercase letter and
     * before every lowercase one, which places these between colorTranl and colora8.
     */
    public static final int color_act = 0x7f06010e;
    public static final int color_price = 0x7f06010f;
    public static final int color_price2 = 0x7f060110;
    public static final int color_primary = 0x7f060111;
    public static final int color_primary_dark = 0x7f060112;
    public static final int color_red2 = 0x7f060113;
    public static final int color_red5 = 0x7f060114;
    /**
     * The lowercase-suffix names from colora8 to colorf7 follow at 0x115 through 0x11e, ten fields
     * in all. colorf3 and colorf7 here are distinct from colorF3 and colorF7 above.
     */
    public static final int colora8 = 0x7f060115;
    public static final int colorc4 = 0x7f060116;
    public static final int colord6 = 0x7f060117;
    public static final int colord64 = 0x7f060118;
    public static final int colord65 = 0x7f060119;
    public static final int colore2 = 0x7f06011a;
    public static final int coloree = 0x7f06011b;
    public static final int colorf3 = 0x7f06011c;
    public static final int colorf5 = 0x7f06011d;
    public static final int colorf7 = 0x7f06011e;
    public static final int comment_custom_tab = 0x7f06011f;
    public static final int coupon_select_color = 0x7f060120;
    public static final int design_bottom_navigation_shadow_color = 0x7f060121;
    public static final int design_box_stroke_color = 0x7f060122;
    public static final int design_dark_default_color_background = 0x7f060123;
    public static final int design_dark_default_color_error = 0x7f060124;
    public static final int design_dark_default_color_on_background = 0x7f060125;
    public static final int design_dark_default_color_on_error = 0x7f060126;
    public static final int design_dark_default_color_on_primary = 0x7f060127;
    public static final int design_dark_default_color_on_secondary = 0x7f060128;
    public static final int design_dark_default_color_on_surface = 0x7f060129;
    public static final int design_dark_default_color_primary = 0x7f06012a;
    public static final int design_dark_default_color_primary_dark = 0x7f06012b;
    public static final int design_dark_default_color_primary_variant = 0x7f06012c;
    public static final int design_dark_default_color_secondary = 0x7f06012d;
    public static final int design_dark_default_color_secondary_variant = 0x7f06012e;
    public static final int design_dark_default_color_surface = 0x7f06012f;
    public static final int design_default_color_background = 0x7f060130;
    public static final int design_default_color_error = 0x7f060131;
    public static final int design_default_color_on_background = 0x7f060132;
    public static final int design_default_color_on_error = 0x7f060133;
    public static final int design_default_color_on_primary = 0x7f060134;
    public static final int design_default_color_on_secondary = 0x7f060135;
    public static final int design_default_color_on_surface = 0x7f060136;
    public static final int design_default_color_primary = 0x7f060137;
    public static final int design_default_color_primary_dark = 0x7f060138;
    public static final int design_default_color_primary_variant = 0x7f060139;
    public static final int design_default_color_secondary = 0x7f06013a;
    public static final int design_default_color_secondary_variant = 0x7f06013b;
    public static final int design_default_color_surface = 0x7f06013c;
    public static final int design_error = 0x7f06013d;
    public static final int design_fab_shadow_end_color = 0x7f06013e;
    public static final int design_fab_shadow_mid_color = 0x7f06013f;
    public static final int design_fab_shadow_start_color = 0x7f060140;
    public static final int design_fab_stroke_end_inner_color = 0x7f060141;
    public static final int design_fab_stroke_end_outer_color = 0x7f060142;
    public static final int design_fab_stroke_top_inner_color = 0x7f060143;
    public static final int design_fab_stroke_top_outer_color = 0x7f060144;
    public static final int design_icon_tint = 0x7f060145;
    public static final int design_snackbar_background_color = 0x7f060146;
    public static final int dim_foreground_disabled_material_dark = 0x7f060147;
    public static final int dim_foreground_disabled_material_light = 0x7f060148;
    public static final int dim_foreground_material_dark = 0x7f060149;
    public static final int dim_foreground_material_light = 0x7f06014a;
    public static final int dkplayer_background_color = 0x7f06014b;
    public static final int dkplayer_theme_color = 0x7f06014c;
    public static final int dkplayer_theme_color_translucent = 0x7f06014d;
    public static final int easy_photos_bar_primary = 0x7f06014e;
    public static final int easy_photos_bar_primary_dark = 0x7f06014f;
    public static final int easy_photos_bar_primary_translation = 0x7f060150;
    public static final int easy_photos_bg_dialog_loading = 0x7f060151;
    public static final int easy_photos_bg_primary = 0x7f060152;
    public static final int easy_photos_fg_accent = 0x7f060153;
    public static final int easy_photos_fg_primary = 0x7f060154;
    public static final int easy_photos_fg_primary_dark = 0x7f060155;
    public static final int easy_photos_status_bar = 0x7f060156;
    /**
     * emui_color_gray_10 (0x158) sorts before emui_color_gray_7 (0x159) because the sort compares
     * '1' with '7' at the first differing character. The number value of the suffix plays no part.
     */
    public static final int emui_color_gray_1 = 0x7f060157;
    public static final int emui_color_gray_10 = 0x7f060158;
    public static final int emui_color_gray_7 = 0x7f060159;
    public static final int error_color_material_dark = 0x7f06015a;
    public static final int error_color_material_light = 0x7f06015b;
    public static final int foreground_material_dark = 0x7f06015c;
    public static final int foreground_material_light = 0x7f06015d;
    public static final int gap = 0x7f06015e;
    public static final int gray = 0x7f06015f;
    public static final int gray65 = 0x7f060160;
    public static final int gray_name = 0x7f060161;
    public static final int highlighted_text_material_dark = 0x7f060162;
    public static final int highlighted_text_material_light = 0x7f060163;
    public static final int hint = 0x7f060164;
    public static final int hintText = 0x7f060165;
    public static final int line = 0x7f060166;
    public static final int line_view = 0x7f060167;
    public static final int lit_green = 0x7f060168;
    public static final int main_custom_tab = 0x7f060169;
    public static final int mall_title_color = 0x7f06016a;
    public static final int material_blue_grey_800 = 0x7f06016b;
    public static final int material_blue_grey_900 = 0x7f06016c;
    public static final int material_blue_grey_950 = 0x7f06016d;
    public static final int material_deep_teal_200 = 0x7f06016e;
    public static final int material_deep_teal_500 = 0x7f06016f;
    public static final int material_grey_100 = 0x7f060170;
    public static final int material_grey_300 = 0x7f060171;
    public static final int material_grey_50 = 0x7f060172;
    public static final int material_grey_600 = 0x7f060173;
    public static final int material_grey_800 = 0x7f060174;
    public static final int material_grey_850 = 0x7f060175;
    public static final int material_grey_900 = 0x7f060176;
    public static final int material_on_background_disabled = 0x7f060177;
    public static final int material_on_background_emphasis_high_type = 0x7f060178;
    public static final int material_on_background_emphasis_medium = 0x7f060179;
    public static final int material_on_primary_disabled = 0x7f06017a;
    public static final int material_on_primary_emphasis_high_type = 0x7f06017b;
    public static final int material_on_primary_emphasis_medium = 0x7f06017c;
    public static final int material_on_surface_disabled = 0x7f06017d;
    public static final int material_on_surface_emphasis_high_type = 0x7f06017e;
    public static final int material_on_surface_emphasis_medium = 0x7f06017f;
    public static final int menu_text_easy_photos = 0x7f060180;
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060181;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060182;
    public static final int mtrl_bottom_nav_item_tint = 0x7f060183;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f060184;
    public static final int mtrl_btn_bg_color_selector = 0x7f060185;
    public static final int mtrl_btn_ripple_color = 0x7f060186;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060187;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060188;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060189;
    public static final int mtrl_btn_text_color_disabled = 0x7f06018a;
    public static final int mtrl_btn_text_color_selector = 0x7f06018b;
    public static final int mtrl_btn_transparent_bg_color = 0x7f06018c;
    public static final int mtrl_calendar_item_stroke_color = 0x7f06018d;
    public static final int mtrl_calendar_selected_range = 0x7f06018e;
    public static final int mtrl_card_view_foreground = 0x7f06018f;
    public static final int mtrl_card_view_ripple = 0x7f060190;
    public static final int mtrl_chip_background_color = 0x7f060191;
    public static final int mtrl_chip_close_icon_tint = 0x7f060192;
    public static final int mtrl_chip_ripple_color = 0x7f060193;
    public static final int mtrl_chip_surface_color = 0x7f060194;
    public static final int mtrl_chip_text_color = 0x7f060195;
    public static final int mtrl_choice_chip_background_color = 0x7f060196;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060197;
    public static final int mtrl_choice_chip_text_color = 0x7f060198;
    public static final int mtrl_error = 0x7f060199;
    public static final int mtrl_extended_fab_bg_color_selector = 0x7f06019a;
    public static final int mtrl_extended_fab_ripple_color = 0x7f06019b;
    public static final int mtrl_extended_fab_text_color_selector = 0x7f06019c;
    public static final int mtrl_fab_ripple_color = 0x7f06019d;
    public static final int mtrl_filled_background_color = 0x7f06019e;
    public static final int mtrl_filled_icon_tint = 0x7f06019f;
    public static final int mtrl_filled_stroke_color = 0x7f0601a0;
    public static final int mtrl_indicator_text_color = 0x7f0601a1;
    public static final int mtrl_navigation_item_background_color = 0x7f0601a2;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0601a3;
    public static final int mtrl_navigation_item_text_color = 0x7f0601a4;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0601a5;
    public static final int mtrl_outlined_icon_tint = 0x7f0601a6;
    public static final int mtrl_outlined_stroke_color = 0x7f0601a7;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0601a8;
    public static final int mtrl_scrim_color = 0x7f0601a9;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0601aa;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0601ab;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601ac;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601ad;
    public static final int mtrl_tabs_ripple_color = 0x7f0601ae;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0601af;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601b0;
    public static final int mtrl_textinput_disabled_color = 0x7f0601b1;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601b2;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0601b3;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601b4;
    public static final int notice_color = 0x7f0601b5;
    public static final int notification_action_color_filter = 0x7f0601b6;
    public static final int notification_icon_bg_color = 0x7f0601b7;
    public static final int notification_material_background_media_default_color = 0x7f0601b8;
    /**
     * oringe and its numbered variants sort by character, not by number value. So oringe100
     * (0x1bb) falls between oringe10 (0x1ba) and oringe20 (0x1bc), and oringe_sign10 follows
     * oringe90 because '_' sorts after every digit.
     */
    public static final int oringe = 0x7f0601b9;
    public static final int oringe10 = 0x7f0601ba;
    public static final int oringe100 = 0x7f0601bb;
    public static final int oringe20 = 0x7f0601bc;
    public static final int oringe30 = 0x7f0601bd;
    public static final int oringe40 = 0x7f0601be;
    public static final int oringe50 = 0x7f0601bf;
    public static final int oringe60 = 0x7f0601c0;
    public static final int oringe70 = 0x7f0601c1;
    public static final int oringe80 = 0x7f0601c2;
    public static final int oringe90 = 0x7f0601c3;
    /**
     * The oringe_sign group repeats that order: oringe_sign100 at 0x1c5 sits between oringe_sign10
     * at 0x1c4 and oringe_sign20 at 0x1c6.
     */
    public static final int oringe_sign10 = 0x7f0601c4;
    public static final int oringe_sign100 = 0x7f0601c5;
    public static final int oringe_sign20 = 0x7f0601c6;
    public static final int oringe_sign30 = 0x7f0601c7;
    public static final int oringe_sign40 = 0x7f0601c8;
    public static final int oringe_sign50 = 0x7f0601c9;
    public static final int oringe_sign60 = 0x7f0601ca;
    public static final int oringe_sign70 = 0x7f0601cb;
    public static final int oringe_sign80 = 0x7f0601cc;
    public static final int oringe_sign90 = 0x7f0601cd;
    public static final int pickerview_bgColor_default = 0x7f0601ce;
    public static final int pickerview_bgColor_overlay = 0x7f0601cf;
    public static final int pickerview_bg_topbar = 0x7f0601d0;
    public static final int pickerview_timebtn_nor = 0x7f0601d1;
    public static final int pickerview_timebtn_pre = 0x7f0601d2;
    public static final int pickerview_topbar_title = 0x7f0601d3;
    public static final int pickerview_wheelview_textcolor_center = 0x7f0601d4;
    public static final int pickerview_wheelview_textcolor_divider = 0x7f0601d5;
    public static final int pickerview_wheelview_textcolor_out = 0x7f0601d6;
    public static final int pink = 0x7f0601d7;
    public static final int primary_dark_material_dark = 0x7f0601d8;
    public static final int primary_dark_material_light = 0x7f0601d9;
    public static final int primary_material_dark = 0x7f0601da;
    public static final int primary_material_light = 0x7f0601db;
    public static final int primary_text_default_material_dark = 0x7f0601dc;
    public static final int primary_text_default_material_light = 0x7f0601dd;
    public static final int primary_text_disabled_material_dark = 0x7f0601de;
    public static final int primary_text_disabled_material_light = 0x7f0601df;
    public static final int province_line_border = 0x7f0601e0;
    public static final int purple_200 = 0x7f0601e1;
    public static final int purple_500 = 0x7f0601e2;
    public static final int purple_700 = 0x7f0601e3;
    public static final int ripple_material_dark = 0x7f0601e4;
    public static final int ripple_material_light = 0x7f0601e5;
    public static final int scan_corner_color = 0x7f0601e6;
    public static final int screen_text = 0x7f0601e7;
    public static final int search_text_color = 0x7f0601e8;
    public static final int secondary_text_default_material_dark = 0x7f0601e9;
    public static final int secondary_text_default_material_light = 0x7f0601ea;
    public static final int secondary_text_disabled_material_dark = 0x7f0601eb;
    public static final int secondary_text_disabled_material_light = 0x7f0601ec;
    public static final int select_color = 0x7f0601ed;
    public static final int send_vip = 0x7f0601ee;
    public static final int sign_text = 0x7f0601ef;
    public static final int sign_text2 = 0x7f0601f0;
    public static final int split_line = 0x7f0601f1;
    public static final int stroke_bg = 0x7f0601f2;
    public static final int superplayer_biz_audio_progress_bg = 0x7f0601f3;
    public static final int superplayer_biz_audio_progress_first = 0x7f0601f4;
    public static final int superplayer_biz_audio_progress_second = 0x7f0601f5;
    public static final int superplayer_black = 0x7f0601f6;
    public static final int superplayer_black_a10_color = 0x7f0601f7;
    public static final int superplayer_color_gray = 0x7f0601f8;
    public static final int superplayer_color_tint_red = 0x7f0601f9;
    public static final int superplayer_default_bg = 0x7f0601fa;
    public static final int superplayer_default_progress_background_color = 0x7f0601fb;
    public static final int superplayer_default_progress_color = 0x7f0601fc;
    public static final int superplayer_super_vod_vtt_bg = 0x7f0601fd;
    public static final int superplayer_text_radio_color = 0x7f0601fe;
    public static final int superplayer_transparent = 0x7f0601ff;
    public static final int superplayer_vod_player_text_color = 0x7f060200;
    public static final int superplayer_white = 0x7f060201;
    public static final int switch_thumb_disabled_material_dark = 0x7f060202;
    public static final int switch_thumb_disabled_material_light = 0x7f060203;
    public static final int switch_thumb_material_dark = 0x7f060204;
    public static final int switch_thumb_material_light = 0x7f060205;
    public static final int switch_thumb_normal_material_dark = 0x7f060206;
    public static final int switch_thumb_normal_material_light = 0x7f060207;
    public static final int teal_200 = 0x7f060208;
    public static final int teal_700 = 0x7f060209;
    public static final int test_mtrl_calendar_day = 0x7f06020a;
    public static final int test_mtrl_calendar_day_selected = 0x7f06020b;
    /**
     * The text names come in this order: the bare prefix, then digits, then uppercase, then '_'.
     * That gives text, text1, text2, textColor, textCommentGray and textNew the ids 0x20c through
     * 0x211, ahead of text_68_Color at 0x212.
     */
    public static final int text = 0x7f06020c;
    public static final int text1 = 0x7f06020d;
    public static final int text2 = 0x7f06020e;
    public static final int textColor = 0x7f06020f;
    public static final int textCommentGray = 0x7f060210;
    public static final int textNew = 0x7f060211;
    public static final int text_68_Color = 0x7f060212;
    public static final int text_82_Color = 0x7f060213;
    public static final int text_999_Color = 0x7f060214;
    public static final int text_blue_Color = 0x7f060215;
    public static final int text_cancle_Color = 0x7f060216;
    public static final int text_confirm_Color = 0x7f060217;
    public static final int text_enable = 0x7f060218;
    public static final int text_sticker_black_easy_photos = 0x7f060219;
    public static final int text_sticker_blue_easy_photos = 0x7f06021a;
    public static final int text_sticker_cyan_easy_photos = 0x7f06021b;
    public static final int text_sticker_editor_fragment_bar_easy_photos = 0x7f06021c;
    public static final int text_sticker_editor_fragment_bg_easy_photos = 0x7f06021d;
    public static final int text_sticker_gray_easy_photos = 0x7f06021e;
    public static final int text_sticker_green_easy_photos = 0x7f06021f;
    public static final int text_sticker_orange_easy_photos = 0x7f060220;
    public static final int text_sticker_purple_easy_photos = 0x7f060221;
    public static final int text_sticker_red_easy_photos = 0x7f060222;
    public static final int text_sticker_white_easy_photos = 0x7f060223;
    public static final int text_sticker_yellow_easy_photos = 0x7f060224;
    public static final int text_while_Color = 0x7f060225;
    public static final int title_bg = 0x7f060226;
    public static final int title_bg2 = 0x7f060227;
    public static final int title_transpant = 0x7f060228;
    public static final int tooltip_background_dark = 0x7f060229;
    public static final int tooltip_background_light = 0x7f06022a;
    public static final int tradinfo_bg = 0x7f06022b;
    public static final int transparency = 0x7f06022c;
    public static final int transparency_black = 0x7f06022d;
    public static final int transparent = 0x7f06022e;
    public static final int transparent_easy_photos = 0x7f06022f;
    public static final int upsdk_color_gray_1 = 0x7f060230;
    public static final int upsdk_color_gray_10 = 0x7f060231;
    public static final int upsdk_color_gray_7 = 0x7f060232;
    /**
     * white and its variants follow the same character order: white10 at 0x234, white100 at 0x235,
     * white20 at 0x236, and so on up to white90 at 0x23d. white_1 and white_2 come after every
     * digit-suffixed name.
     */
    public static final int white = 0x7f060233;
    public static final int white10 = 0x7f060234;
    public static final int white100 = 0x7f060235;
    public static final int white20 = 0x7f060236;
    public static final int white30 = 0x7f060237;
    public static final int white40 = 0x7f060238;
    public static final int white50 = 0x7f060239;
    public static final int white60 = 0x7f06023a;
    public static final int white70 = 0x7f06023b;
    public static final int white80 = 0x7f06023c;
    public static final int white90 = 0x7f06023d;
    public static final int white_1 = 0x7f06023e;
    public static final int white_2 = 0x7f06023f;
    public static final int white_easy_photos = 0x7f060240;
    /**
     * yellow is the last entry, 0x241, so the table holds 0x241 + 1 = 578 fields. No field here
     * has an id above 0x7f060241.
     */
    public static final int yellow = 0x7f060241;
}
