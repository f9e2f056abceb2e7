package com.dratarel.androidtvprogramguide;

public final class R {
  public static final class drawable {
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f080019;

    public static final int abc_action_bar_item_background_material=0x7f08001a;

    public static final int abc_btn_borderless_material=0x7f08001b;

    public static final int abc_btn_check_material=0x7f08001c;

    public static final int abc_btn_check_material_anim=0x7f08001d;

    public static final int abc_btn_check_to_on_mtrl_000=0x7f08001e;

    public static final int abc_btn_check_to_on_mtrl_015=0x7f08001f;

    public static final int abc_btn_colored_material=0x7f080020;

    public static final int abc_btn_default_mtrl_shape=0x7f080021;

    public static final int abc_btn_radio_material=0x7f080022;

    public static final int abc_btn_radio_material_anim=0x7f080023;

    public static final int abc_btn_radio_to_on_mtrl_000=0x7f080024;

    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080025;

    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080026;

    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080027;

    public static final int abc_cab_background_internal_bg=0x7f080028;

    public static final int abc_cab_background_top_material=0x7f080029;

    public static final int abc_cab_background_top_mtrl_alpha=0x7f08002a;

    public static final int abc_control_background_material=0x7f08002b;

    public static final int abc_dialog_material_background=0x7f08002c;

    public static final int abc_edit_text_material=0x7f08002d;

    public static final int abc_ic_ab_back_material=0x7f08002e;

    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08002f;

    public static final int abc_ic_clear_material=0x7f080030;

    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080031;

    public static final int abc_ic_go_search_api_material=0x7f080032;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080033;

    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080034;

    public static final int abc_ic_menu_overflow_material=0x7f080035;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080036;

    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080037;

    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080038;

    public static final int abc_ic_search_api_material=0x7f080039;

    public static final int abc_ic_voice_search_api_material=0x7f08003a;

    public static final int abc_item_background_holo_dark=0x7f08003b;

    public static final int abc_item_background_holo_light=0x7f08003c;

    public static final int abc_list_divider_material=0x7f08003d;

    public static final int abc_list_divider_mtrl_alpha=0x7f08003e;

    public static final int abc_list_focused_holo=0x7f08003f;

    public static final int abc_list_longpressed_holo=0x7f080040;

    public static final int abc_list_pressed_holo_dark=0x7f080041;

    public static final int abc_list_pressed_holo_light=0x7f080042;

    public static final int abc_list_selector_background_transition_holo_dark=0x7f080043;

    public static final int abc_list_selector_background_transition_holo_light=0x7f080044;

    public static final int abc_list_selector_disabled_holo_dark=0x7f080045;

    public static final int abc_list_selector_disabled_holo_light=0x7f080046;

    public static final int abc_list_selector_holo_dark=0x7f080047;

    public static final int abc_list_selector_holo_light=0x7f080048;

    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080049;

    public static final int abc_popup_background_mtrl_mult=0x7f08004a;

    public static final int abc_ratingbar_indicator_material=0x7f08004b;

    public static final int abc_ratingbar_material=0x7f08004c;

    public static final int abc_ratingbar_small_material=0x7f08004d;

    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08004e;

    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08004f;

    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080050;

    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080051;

    public static final int abc_scrubber_track_mtrl_alpha=0x7f080052;

    public static final int abc_seekbar_thumb_material=0x7f080053;

    public static final int abc_seekbar_tick_mark_material=0x7f080054;

    public static final int abc_seekbar_track_material=0x7f080055;

    public static final int abc_spinner_mtrl_am_alpha=0x7f080056;

    public static final int abc_spinner_textfield_background_material=0x7f080057;

    public static final int abc_star_black_48dp=0x7f080058;

    public static final int abc_star_half_black_48dp=0x7f080059;

    public static final int abc_switch_thumb_material=0x7f08005a;

    public static final int abc_switch_track_mtrl_alpha=0x7f08005b;

    public static final int abc_tab_indicator_material=0x7f08005c;

    public static final int abc_tab_indicator_mtrl_alpha=0x7f08005d;

    public static final int abc_text_cursor_material=0x7f08005e;

    public static final int abc_text_select_handle_left_mtrl=0x7f08005f;

    public static final int abc_text_select_handle_middle_mtrl=0x7f080060;

    public static final int abc_text_select_handle_right_mtrl=0x7f080061;

    public static final int abc_textfield_activated_mtrl_alpha=0x7f080062;

    public static final int abc_textfield_default_mtrl_alpha=0x7f080063;

    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080064;

    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080065;

    public static final int abc_textfield_search_material=0x7f080066;

    public static final int abc_vector_test=0x7f080067;

    public static final int btn_checkbox_checked_mtrl=0x7f08007f;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080080;

    public static final int btn_checkbox_unchecked_mtrl=0x7f080081;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080082;

    public static final int btn_radio_off_mtrl=0x7f080083;

    public static final int btn_radio_off_to_on_mtrl_animation=0x7f080084;

    public static final int btn_radio_on_mtrl=0x7f080085;

    public static final int btn_radio_on_to_off_mtrl_animation=0x7f080086;

    public static final int lb_action_bg=0x7f080316;

    public static final int lb_action_bg_focused=0x7f080317;

    public static final int lb_background=0x7f080318;

    public static final int lb_card_foreground=0x7f080319;

    public static final int lb_card_shadow_focused=0x7f08031a;

    public static final int lb_card_shadow_normal=0x7f08031b;

    public static final int lb_control_button_primary=0x7f08031c;

    public static final int lb_control_button_secondary=0x7f08031d;

    public static final int lb_headers_right_fading=0x7f08031e;

    public static final int lb_ic_actions_right_arrow=0x7f08031f;

    public static final int lb_ic_cc=0x7f080320;

    public static final int lb_ic_fast_forward=0x7f080321;

    public static final int lb_ic_fast_rewind=0x7f080322;

    public static final int lb_ic_guidedactions_item_chevron=0x7f080323;

    public static final int lb_ic_hq=0x7f080324;

    public static final int lb_ic_in_app_search=0x7f080325;

    public static final int lb_ic_loop=0x7f080326;

    public static final int lb_ic_loop_one=0x7f080327;

    public static final int lb_ic_more=0x7f080328;

    public static final int lb_ic_nav_arrow=0x7f080329;

    public static final int lb_ic_pause=0x7f08032a;

    public static final int lb_ic_pip=0x7f08032b;

    public static final int lb_ic_play=0x7f08032c;

    public static final int lb_ic_play_fit=0x7f08032d;

    public static final int lb_ic_playback_loop=0x7f08032e;

    public static final int lb_ic_replay=0x7f08032f;

    public static final int lb_ic_sad_cloud=0x7f080330;

    public static final int lb_ic_search_mic=0x7f080331;

    public static final int lb_ic_search_mic_out=0x7f080332;

    public static final int lb_ic_shuffle=0x7f080333;

    public static final int lb_ic_skip_next=0x7f080334;

    public static final int lb_ic_skip_previous=0x7f080335;

    public static final int lb_ic_stop=0x7f080336;

    public static final int lb_ic_thumb_down=0x7f080337;

    public static final int lb_ic_thumb_down_outline=0x7f080338;

    public static final int lb_ic_thumb_up=0x7f080339;

    public static final int lb_ic_thumb_up_outline=0x7f08033a;

    public static final int lb_in_app_search_bg=0x7f08033b;

    public static final int lb_in_app_search_shadow_focused=0x7f08033c;

    public static final int lb_in_app_search_shadow_normal=0x7f08033d;

    public static final int lb_onboarding_start_button_background=0x7f08033e;

    public static final int lb_playback_now_playing_bar=0x7f08033f;

    public static final int lb_playback_progress_bar=0x7f080340;

    public static final int lb_search_orb=0x7f080341;

    public static final int lb_selectable_item_rounded_rect=0x7f080342;

    public static final int lb_speech_orb=0x7f080343;

    public static final int lb_text_dot_one=0x7f080344;

    public static final int lb_text_dot_one_small=0x7f080345;

    public static final int lb_text_dot_two=0x7f080346;

    public static final int lb_text_dot_two_small=0x7f080347;

    public static final int notification_action_background=0x7f080390;

    public static final int notification_bg=0x7f080391;

    public static final int notification_bg_low=0x7f080392;

    public static final int notification_bg_low_normal=0x7f080393;

    public static final int notification_bg_low_pressed=0x7f080394;

    public static final int notification_bg_normal=0x7f080395;

    public static final int notification_bg_normal_pressed=0x7f080396;

    public static final int notification_icon_background=0x7f080397;

    public static final int notification_template_icon_bg=0x7f080398;

    public static final int notification_template_icon_low_bg=0x7f080399;

    public static final int notification_tile_bg=0x7f08039a;

    public static final int notify_panel_notification_icon_bg=0x7f08039b;

    public static final int cyneren_button_background=0x7f0803b0;

    public static final int cyneren_channel_item_background=0x7f0803b1;

    public static final int cyneren_current_time_indicator_triangle=0x7f0803b2;

    public static final int cyneren_filter_spinner_background=0x7f0803b3;

    public static final int cyneren_gap_item_background=0x7f0803b4;

    public static final int cyneren_icon_dropdown=0x7f0803b5;

    public static final int cyneren_icon_placeholder=0x7f0803b6;

    public static final int cyneren_item_program_background=0x7f0803b7;

    public static final int cyneren_item_time_background=0x7f0803b8;

    public static final int cyneren_tile_placeholder=0x7f0803b9;

    public static final int tooltip_frame_dark=0x7f080420;

    public static final int tooltip_frame_light=0x7f080421;
  }

  public static final class font {
    public static final int open_sans_bold=0x7f090008;

    public static final int open_sans_regular=0x7f090009;
  }

  public static final class fraction {
    public static final int lb_browse_header_unselect_alpha=0x7f0a0000;

    public static final int lb_browse_rows_scale=0x7f0a0001;

    public static final int lb_focus_zoom_factor_large=0x7f0a0002;

    public static final int lb_focus_zoom_factor_medium=0x7f0a0003;

    public static final int lb_focus_zoom_factor_small=0x7f0a0004;

    public static final int lb_focus_zoom_factor_xsmall=0x7f0a0005;

    public static final int lb_search_bar_speech_orb_max_level_zoom=0x7f0a0006;

    public static final int lb_search_orb_focused_zoom=0x7f0a0007;

    public static final int lb_view_active_level=0x7f0a0008;

    public static final int lb_view_dimmed_level=0x7f0a0009;
  }
}
