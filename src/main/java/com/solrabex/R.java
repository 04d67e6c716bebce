package com.solrabex;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_left = 2130772016;

    public static int slide_in_right = 2130772017;

    public static int slide_out_left = 2130772018;

    public static int slide_out_right = 2130772019;

    private anim() {}
  }

  public static final class color {
    public static int black = 2131099681;

    public static int grey = 2131099785;

    public static int purple_200 = 2131100440;

    public static int purple_500 = 2131100441;

    public static int purple_700 = 2131100442;

    public static int teal_200 = 2131100455;

    public static int teal_700 = 2131100456;

    public static int white = 2131100459;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    private dimen() {}
  }

  public static final class drawable {
    public static int ad_border = 2131230840;

    public static int bg_cd = 2131230846;

    public static int checkbox_selector = 2131230911;

    public static int dashed_border = 2131230931;

    public static int ic_back_white_28db = 2131231023;

    public static int ic_bookmark_black_24db = 2131231024;

    public static int ic_check_off_white_24db = 2131231031;

    public static int ic_check_on_white_24db = 2131231032;

    public static int ic_clear_black_24dp = 2131231035;

    public static int ic_exit_white_28dp = 2131231039;

    public static int ic_invisible_white_28db = 2131231072;

    public static int ic_launcher_background = 2131231074;

    public static int ic_launcher_foreground = 2131231075;

    public static int ic_next_white_32db = 2131231220;

    public static int ic_pause_white_32db = 2131231221;

    public static int ic_play_white_32db = 2131231222;

    public static int ic_previous_white_32db = 2131231223;

    public static int ic_setting_black_24db = 2131231225;

    public static int ic_tingshu_black_24db = 2131231226;

    public static int ic_tingxi_black_24db = 2131231227;

    public static int ic_up_black_32db = 2131231229;

    public static int round_outline = 2131231459;

    public static int search_box_background = 2131231461;

    private drawable() {}
  }

  public static final class id {
    public static int action_navigation_bookmark_to_detailFragment = 2131361863;

    public static int action_navigation_detail_to_playFragment = 2131361864;

    public static int action_navigation_tingshu_to_detailFragment = 2131361865;

    public static int action_navigation_tingxi_to_detailFragment = 2131361866;

    public static int ad_bar = 2131361871;

    public static int ad_view_container = 2131361878;

    public static int add_bookmark_button = 2131361880;

    public static int album_art = 2131361883;

    public static int album_bg = 2131361884;

    public static int autoplay_checkbox = 2131361903;

    public static int bookmark_container = 2131361913;

    public static int button_settings_auto_exit = 2131361931;

    public static int button_settings_playback_timer = 2131361932;

    public static int cancel_bookmark_button = 2131361936;

    public static int checkbox_auto_exit = 2131361962;

    public static int checkbox_playback_timer = 2131361963;

    public static int container = 2131361978;

    public static int countdown_text = 2131361988;

    public static int current_time = 2131361992;

    public static int detailFragment = 2131362009;

    public static int exit_button = 2131362043;

    public static int fab_scroll_to_top = 2131362097;

    public static int google_ad = 2131362124;

    public static int invisible_button = 2131362149;

    public static int item_author = 2131362153;

    public static int item_count = 2131362154;

    public static int item_count_container = 2131362155;

    public static int item_image = 2131362156;

    public static int item_last_record = 2131362157;

    public static int item_text = 2131362158;

    public static int item_title = 2131362159;

    public static int loaded_text = 2131362177;

    public static int mobile_navigation = 2131362212;

    public static int nav_host_fragment_activity_main = 2131362306;

    public static int nav_view = 2131362308;

    public static int navigation_bookmark = 2131362315;

    public static int navigation_setting = 2131362317;

    public static int navigation_tingshu = 2131362318;

    public static int navigation_tingxi = 2131362319;

    public static int next_button = 2131362323;

    public static int old_record_container = 2131362337;

    public static int old_record_lable = 2131362338;

    public static int over_view = 2131362358;

    public static int over_view_label = 2131362359;

    public static int playFragment = 2131362373;

    public static int play_container = 2131362374;

    public static int play_list_container = 2131362375;

    public static int play_pause_button = 2131362376;

    public static int previous_button = 2131362381;

    public static int recycler_view = 2131362388;

    public static int search_box = 2131362412;

    public static int seek_bar = 2131362421;

    public static int start_old = 2131362463;

    public static int swipe_refresh_layout = 2131362477;

    public static int tab_layout = 2131362480;

    public static int title = 2131362514;

    public static int toolbar = 2131362519;

    public static int total_time = 2131362524;

    public static int track_title = 2131362526;

    public static int view_pager = 2131362543;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131558429;

    public static int ad_bar = 2131558430;

    public static int fragment_bookmark = 2131558466;

    public static int fragment_detail = 2131558467;

    public static int fragment_play = 2131558468;

    public static int fragment_setting = 2131558469;

    public static int fragment_tab = 2131558470;

    public static int fragment_tingshu = 2131558471;

    public static int fragment_tingxi = 2131558472;

    public static int item_layout = 2131558473;

    public static int list_item = 2131558474;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_adaptive_back = 2131755009;

    public static int ic_launcher_adaptive_fore = 2131755010;

    public static int ic_launcher_round = 2131755011;

    private mipmap() {}
  }

  public static final class navigation {
    public static int mobile_navigation = 2131820544;

    private navigation() {}
  }

  public static final class string {
    public static int add_bookmark = 2132017184;

    public static int app_name = 2132017186;

    public static int book_no_data = 2132017188;

    public static int cancel_bookmark = 2132017202;

    public static int cover = 2132017271;

    public static int item_count = 2132017354;

    public static int last_read = 2132017356;

    public static int loaded = 2132017357;

    public static int loading = 2132017358;

    public static int old_record = 2132017516;

    public static int pause = 2132017522;

    public static int played = 2132017523;

    public static int playing = 2132017524;

    public static int scroll_to_top = 2132017532;

    public static int start_old_record = 2132017539;

    public static int stop_time = 2132017541;

    public static int time_1 = 2132017542;

    public static int time_2 = 2132017543;

    public static int title_bookmark = 2132017544;

    public static int title_setting = 2132017545;

    public static int title_tingshu = 2132017546;

    public static int title_tingxi = 2132017547;

    private string() {}
  }

  public static final class style {
    public static int Theme_Solrabex = 2132083374;

    public static int Toolbar_TitleText = 2132083491;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132213760;

    public static int data_extraction_rules = 2132213761;

    private xml() {}
  }
}
