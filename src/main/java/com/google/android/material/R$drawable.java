/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, so code can
 * refer to a drawable by a plain number. Most fields get their value in the declaration, which
 * makes them compile-time constants that javac copies into every class that reads them. Seven
 * fields are declared blank and get their values in the static initializer at the end. Reads of
 * those seven go through the field at run time, and the first such read runs that initializer.
 * There are no methods, and no state changes after class initialization.
 */
package com.google.android.material;

/**
 * The class is final and every field is static, so it cannot be subclassed and an instance would
 * hold no state. It declares no constructor, so javac supplies a public no-argument one.
 */
public final class R$drawable {

	/**
	 * The value is given inline, so this field is a constant expression and can be a switch case
	 * label or an annotation attribute. A class compiled against it keeps the number 2131231565 in
	 * its own bytecode until that class is recompiled.
	 */
	public static final int material_cursor_drawable = 2131231565;//	<item>@drawable/material_cursor_drawable</item>

	/**
	 * Blank final: the compiler requires exactly one assignment in the static block, which sets
	 * 2131231566, one above material_cursor_drawable. Because it is not a constant expression, it
	 * cannot be used as a switch case label.
	 */
	public static final int material_ic_calendar_black_24dp;//	<item>@drawable/material_ic_calendar_black_24dp</item>

	/**
	 * The static block sets 2131231568, between material_ic_clear_black_24dp (2131231567) and
	 * material_ic_keyboard_arrow_left_black_24dp (2131231569). With it in place, the ten material_
	 * identifiers run without a gap from 2131231565 to 2131231574.
	 */
	public static final int material_ic_edit_black_24dp;//	<item>@drawable/material_ic_edit_black_24dp</item>

	/**
	 * Set to 2131231618 at initialization, between mtrl_dialog_background (2131231617) and
	 * mtrl_ic_arrow_drop_down (2131231619). Each number in this class appears on exactly one
	 * field, so a value maps back to a single name.
	 */
	public static final int mtrl_dropdown_arrow;//	<item>@drawable/mtrl_dropdown_arrow</item>

	/**
	 * Its value 2131231621 comes from the static block. Another class reads it as a field access
	 * rather than an inlined number, so that class sees a changed value without being recompiled.
	 */
	public static final int mtrl_ic_cancel;

	/**
	 * Set to 2131231623 in the static block, between mtrl_ic_error (2131231622) and
	 * mtrl_popupmenu_background (2131231624).
	 */
	public static final int mtrl_navigation_bar_item_background;//	<item>@drawable/mtrl_navigation_bar_item_background</item>

	/**
导航条图标空

	 */
	public static final int navigation_empty_icon;//	<item>@drawable/navigation_empty_icon</item>

	/**
	 * Set to 2131231012, between design_ic_visibility_off (2131231011) and
	 * design_snackbar_background (2131231013). With it, the five design_ identifiers run without a
	 * gap from 2131231009 to 2131231013.
	 */
	public static final int design_password_eye;//	<item>@drawable/design_password_eye</item>

	/**
	 * The abc_ run starts here at 2131230745 and rises by one per field, in declaration order,
	 * through abc_spinner_textfield_background_material at 2131230807. That is sixty-three values.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230745;//	<item>@drawable/abc_ab_share_pack_mtrl_alpha</item>

	public static final int abc_action_bar_item_background_material = 2131230746;//	<item>@drawable/abc_action_bar_item_background_material</item>

	public static final int abc_btn_borderless_material = 2131230747;//	<item>@drawable/abc_btn_borderless_material</item>

	public static final int abc_btn_check_material = 2131230748;//	<item>@drawable/abc_btn_check_material</item>

	public static final int abc_btn_check_material_anim = 2131230749;//	<item>@drawable/abc_btn_check_material_anim</item>

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230750;//	<item>@drawable/abc_btn_check_to_on_mtrl_000</item>

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230751;//	<item>@drawable/abc_btn_check_to_on_mtrl_015</item>

	public static final int abc_btn_colored_material = 2131230752;//	<item>@drawable/abc_btn_colored_material</item>

	public static final int abc_btn_default_mtrl_shape = 2131230753;//	<item>@drawable/abc_btn_default_mtrl_shape</item>

	public static final int abc_btn_radio_material = 2131230754;//	<item>@drawable/abc_btn_radio_material</item>

	public static final int abc_btn_radio_material_anim = 2131230755;//	<item>@drawable/abc_btn_radio_material_anim</item>

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230756;//	<item>@drawable/abc_btn_radio_to_on_mtrl_000</item>

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230757;//	<item>@drawable/abc_btn_radio_to_on_mtrl_015</item>

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230758;//	<item>@drawable/abc_btn_switch_to_on_mtrl_00001</item>

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230759;//	<item>@drawable/abc_btn_switch_to_on_mtrl_00012</item>

	public static final int abc_cab_background_internal_bg = 2131230760;//	<item>@drawable/abc_cab_background_internal_bg</item>

	public static final int abc_cab_background_top_material = 2131230761;//	<item>@drawable/abc_cab_background_top_material</item>

	public static final int abc_cab_background_top_mtrl_alpha = 2131230762;//	<item>@drawable/abc_cab_background_top_mtrl_alpha</item>

	public static final int abc_control_background_material = 2131230763;//	<item>@drawable/abc_control_background_material</item>

	public static final int abc_dialog_material_background = 2131230764;//	<item>@drawable/abc_dialog_material_background</item>

	public static final int abc_edit_text_material = 2131230765;//	<item>@drawable/abc_edit_text_material</item>

	public static final int abc_ic_ab_back_material = 2131230766;//	<item>@drawable/abc_ic_ab_back_material</item>

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230767;//	<item>@drawable/abc_ic_arrow_drop_right_black_24dp</item>

	public static final int abc_ic_clear_material = 2131230768;//	<item>@drawable/abc_ic_clear_material</item>

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230769;//	<item>@drawable/abc_ic_commit_search_api_mtrl_alpha</item>

	public static final int abc_ic_go_search_api_material = 2131230770;//	<item>@drawable/abc_ic_go_search_api_material</item>

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230771;//	<item>@drawable/abc_ic_menu_copy_mtrl_am_alpha</item>

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230772;//	<item>@drawable/abc_ic_menu_cut_mtrl_alpha</item>

	public static final int abc_ic_menu_overflow_material = 2131230773;//	<item>@drawable/abc_ic_menu_overflow_material</item>

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230774;//	<item>@drawable/abc_ic_menu_paste_mtrl_am_alpha</item>

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230775;//	<item>@drawable/abc_ic_menu_selectall_mtrl_alpha</item>

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230776;//	<item>@drawable/abc_ic_menu_share_mtrl_alpha</item>

	public static final int abc_ic_search_api_material = 2131230777;//	<item>@drawable/abc_ic_search_api_material</item>

	public static final int abc_ic_voice_search_api_material = 2131230778;//	<item>@drawable/abc_ic_voice_search_api_material</item>

	public static final int abc_item_background_holo_dark = 2131230779;//	<item>@drawable/abc_item_background_holo_dark</item>

	public static final int abc_item_background_holo_light = 2131230780;//	<item>@drawable/abc_item_background_holo_light</item>

	public static final int abc_list_divider_material = 2131230781;//	<item>@drawable/abc_list_divider_material</item>

	public static final int abc_list_divider_mtrl_alpha = 2131230782;//	<item>@drawable/abc_list_divider_mtrl_alpha</item>

	public static final int abc_list_focused_holo = 2131230783;//	<item>@drawable/abc_list_focused_holo</item>

	public static final int abc_list_longpressed_holo = 2131230784;//	<item>@drawable/abc_list_longpressed_holo</item>

	public static final int abc_list_pressed_holo_dark = 2131230785;//	<item>@drawable/abc_list_pressed_holo_dark</item>

	public static final int abc_list_pressed_holo_light = 2131230786;//	<item>@drawable/abc_list_pressed_holo_light</item>

	public static final int abc_list_selector_background_transition_holo_dark = 2131230787;//	<item>@drawable/abc_list_selector_background_transition_holo_dark</item>

	public static final int abc_list_selector_background_transition_holo_light = 2131230788;//	<item>@drawable/abc_list_selector_background_transition_holo_light</item>

	public static final int abc_list_selector_disabled_holo_dark = 2131230789;//	<item>@drawable/abc_list_selector_disabled_holo_dark</item>

	public static final int abc_list_selector_disabled_holo_light = 2131230790;//	<item>@drawable/abc_list_selector_disabled_holo_light</item>

	public static final int abc_list_selector_holo_dark = 2131230791;//	<item>@drawable/abc_list_selector_holo_dark</item>

	public static final int abc_list_selector_holo_light = 2131230792;//	<item>@drawable/abc_list_selector_holo_light</item>

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230793;//	<item>@drawable/abc_menu_hardkey_panel_mtrl_mult</item>

	public static final int abc_popup_background_mtrl_mult = 2131230794;//	<item>@drawable/abc_popup_background_mtrl_mult</item>

	public static final int abc_ratingbar_indicator_material = 2131230795;//	<item>@drawable/abc_ratingbar_indicator_material</item>

	public static final int abc_ratingbar_material = 2131230796;//	<item>@drawable/abc_ratingbar_material</item>

	public static final int abc_ratingbar_small_material = 2131230797;//	<item>@drawable/abc_ratingbar_small_material</item>

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230798;//	<item>@drawable/abc_scrubber_control_off_mtrl_alpha</item>

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230799;//	<item>@drawable/abc_scrubber_control_to_pressed_mtrl_000</item>

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230800;//	<item>@drawable/abc_scrubber_control_to_pressed_mtrl_005</item>

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230801;//	<item>@drawable/abc_scrubber_primary_mtrl_alpha</item>

	public static final int abc_scrubber_track_mtrl_alpha = 2131230802;//	<item>@drawable/abc_scrubber_track_mtrl_alpha</item>

	public static final int abc_seekbar_thumb_material = 2131230803;//	<item>@drawable/abc_seekbar_thumb_material</item>

	public static final int abc_seekbar_tick_mark_material = 2131230804;//	<item>@drawable/abc_seekbar_tick_mark_material</item>

	public static final int abc_seekbar_track_material = 2131230805;//	<item>@drawable/abc_seekbar_track_material</item>

	public static final int abc_spinner_mtrl_am_alpha = 2131230806;//	<item>@drawable/abc_spinner_mtrl_am_alpha</item>

	public static final int abc_spinner_textfield_background_material = 2131230807;//	<item>@drawable/abc_spinner_textfield_background_material</item>

	/**
	 * Numbering picks up at 2131230810 after 2131230807, and again jumps from 2131230814 to
	 * 2131230818 further down. Values rise in declaration order but do not always step by one, so
	 * one identifier cannot be computed by adding an offset to another.
	 */
	public static final int abc_switch_thumb_material = 2131230810;//	<item>@drawable/abc_switch_thumb_material</item>

	public static final int abc_switch_track_mtrl_alpha = 2131230811;//	<item>@drawable/abc_switch_track_mtrl_alpha</item>

	public static final int abc_tab_indicator_material = 2131230812;//	<item>@drawable/abc_tab_indicator_material</item>

	public static final int abc_tab_indicator_mtrl_alpha = 2131230813;//	<item>@drawable/abc_tab_indicator_mtrl_alpha</item>

	public static final int abc_text_cursor_material = 2131230814;//	<item>@drawable/abc_text_cursor_material</item>

	public static final int abc_textfield_activated_mtrl_alpha = 2131230818;//	<item>@drawable/abc_textfield_activated_mtrl_alpha</item>

	public static final int abc_textfield_default_mtrl_alpha = 2131230819;//	<item>@drawable/abc_textfield_default_mtrl_alpha</item>

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230820;//	<item>@drawable/abc_textfield_search_activated_mtrl_alpha</item>

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230821;//	<item>@drawable/abc_textfield_search_default_mtrl_alpha</item>

	public static final int abc_textfield_search_material = 2131230822;//	<item>@drawable/abc_textfield_search_material</item>

	public static final int abc_vector_test = 2131230823;//	<item>@drawable/abc_vector_test</item>

	/**
	 * The two password animation identifiers are adjacent, 2131230833 and 2131230834.
	 */
	public static final int avd_hide_password = 2131230833;//	<item>@drawable/avd_hide_password</item>

	public static final int avd_show_password = 2131230834;//	<item>@drawable/avd_show_password</item>

	/**
	 * The eight btn_ checkbox and radio identifiers that follow run without a gap from 2131230847
	 * to 2131230854.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230847;//	<item>@drawable/btn_checkbox_checked_mtrl</item>

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;//	<item>@drawable/btn_checkbox_checked_to_unchecked_mtrl_animation</item>

	public static final int btn_checkbox_unchecked_mtrl = 2131230849;//	<item>@drawable/btn_checkbox_unchecked_mtrl</item>

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;//	<item>@drawable/btn_checkbox_unchecked_to_checked_mtrl_animation</item>

	public static final int btn_radio_off_mtrl = 2131230851;//	<item>@drawable/btn_radio_off_mtrl</item>

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230852;//	<item>@drawable/btn_radio_off_to_on_mtrl_animation</item>

	public static final int btn_radio_on_mtrl = 2131230853;//	<item>@drawable/btn_radio_on_mtrl</item>

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230854;//	<item>@drawable/btn_radio_on_to_off_mtrl_animation</item>

	public static final int design_fab_background = 2131231009;//	<item>@drawable/design_fab_background</item>

	public static final int design_ic_visibility = 2131231010;//	<item>@drawable/design_ic_visibility</item>

	public static final int design_ic_visibility_off = 2131231011;//	<item>@drawable/design_ic_visibility_off</item>

	public static final int design_snackbar_background = 2131231013;//	<item>@drawable/design_snackbar_background</item>

	/**
	 * These two ic_ identifiers are far apart, 2131231133 and 2131231229, with no field here
	 * holding a value between them.
	 */
	public static final int ic_clock_black_24dp = 2131231133;//	<item>@drawable/ic_clock_black_24dp</item>

	public static final int ic_keyboard_black_24dp = 2131231229;//	<item>@drawable/ic_keyboard_black_24dp</item>

	/**
	 * The four ic_mtrl_ identifiers run without a gap from 2131231386 to 2131231389.
	 */
	public static final int ic_mtrl_checked_circle = 2131231386;//	<item>@drawable/ic_mtrl_checked_circle</item>

	public static final int ic_mtrl_chip_checked_black = 2131231387;//	<item>@drawable/ic_mtrl_chip_checked_black</item>

	public static final int ic_mtrl_chip_checked_circle = 2131231388;//	<item>@drawable/ic_mtrl_chip_checked_circle</item>

	public static final int ic_mtrl_chip_close_circle = 2131231389;//	<item>@drawable/ic_mtrl_chip_close_circle</item>

	public static final int material_ic_clear_black_24dp = 2131231567;//	<item>@drawable/material_ic_clear_black_24dp</item>

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231569;//	<item>@drawable/material_ic_keyboard_arrow_left_black_24dp</item>

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231570;//	<item>@drawable/material_ic_keyboard_arrow_next_black_24dp</item>

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231571;//	<item>@drawable/material_ic_keyboard_arrow_previous_black_24dp</item>

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231572;//	<item>@drawable/material_ic_keyboard_arrow_right_black_24dp</item>

	public static final int material_ic_menu_arrow_down_black_24dp = 2131231573;//	<item>@drawable/material_ic_menu_arrow_down_black_24dp</item>

	public static final int material_ic_menu_arrow_up_black_24dp = 2131231574;//	<item>@drawable/material_ic_menu_arrow_up_black_24dp</item>

	/**
	 * The seven inline mtrl_ values below leave 2131231618, 2131231621 and 2131231623 open, and
	 * the static block fills those three. Together they form ten consecutive values from
	 * 2131231617 to 2131231626.
	 */
	public static final int mtrl_dialog_background = 2131231617;//	<item>@drawable/mtrl_dialog_background</item>

	public static final int mtrl_ic_arrow_drop_down = 2131231619;//	<item>@drawable/mtrl_ic_arrow_drop_down</item>

	public static final int mtrl_ic_arrow_drop_up = 2131231620;//	<item>@drawable/mtrl_ic_arrow_drop_up</item>

	public static final int mtrl_ic_error = 2131231622;//	<item>@drawable/mtrl_ic_error</item>

	public static final int mtrl_popupmenu_background = 2131231624;//	<item>@drawable/mtrl_popupmenu_background</item>

	public static final int mtrl_popupmenu_background_dark = 2131231625;//	<item>@drawable/mtrl_popupmenu_background_dark</item>

	public static final int mtrl_tabs_default_indicator = 2131231626;//	<item>@drawable/mtrl_tabs_default_indicator</item>

	/**
	 * The twelve notification_ and notify_ identifiers that follow run without a gap from
	 * 2131231632 to 2131231643.
	 */
	public static final int notification_action_background = 2131231632;//	<item>@drawable/notification_action_background</item>

	public static final int notification_bg = 2131231633;//	<item>@drawable/notification_bg</item>

	public static final int notification_bg_low = 2131231634;//	<item>@drawable/notification_bg_low</item>

	public static final int notification_bg_low_normal = 2131231635;//	<item>@drawable/notification_bg_low_normal</item>

	public static final int notification_bg_low_pressed = 2131231636;//	<item>@drawable/notification_bg_low_pressed</item>

	public static final int notification_bg_normal = 2131231637;//	<item>@drawable/notification_bg_normal</item>

	public static final int notification_bg_normal_pressed = 2131231638;//	<item>@drawable/notification_bg_normal_pressed</item>

	public static final int notification_icon_background = 2131231639;//	<item>@drawable/notification_icon_background</item>

	public static final int notification_template_icon_bg = 2131231640;//	<item>@drawable/notification_template_icon_bg</item>

	public static final int notification_template_icon_low_bg = 2131231641;//	<item>@drawable/notification_template_icon_low_bg</item>

	public static final int notification_tile_bg = 2131231642;//	<item>@drawable/notification_tile_bg</item>

	public static final int notify_panel_notification_icon_bg = 2131231643;//	<item>@drawable/notify_panel_notification_icon_bg</item>

	/**
	 * Set inline to 2131231770, like all the fields after it, so it is inlined into readers the
	 * same way.
	 */
	public static final int test_custom_background = 2131231770;//	<item>@drawable/test_custom_background</item>

	/**
	 * The two tooltip frame identifiers are adjacent, 2131231776 and 2131231777, and are the
	 * highest values in the class.
	 */
	public static final int tooltip_frame_dark = 2131231776;//	<item>@drawable/tooltip_frame_dark</item>

	public static final int tooltip_frame_light = 2131231777;//	<item>@drawable/tooltip_frame_light</item>

	// Assigned at class initialization, so these are not compile-time constants
	static {
		// The JVM runs this block once, on the first read of one of the seven blank finals.
		// Reading an inline constant does not run it, because javac has already copied that number
		// into the reader. Each assignment must appear exactly once: removing one leaves its field
		// unassigned, and adding a second is a compile error. Order does not matter here, since no
		// assignment reads another field.
		design_password_eye = 2131231012;
		material_ic_calendar_black_24dp = 2131231566;
		material_ic_edit_black_24dp = 2131231568;
		mtrl_dropdown_arrow = 2131231618;
		mtrl_ic_cancel = 2131231621;
		mtrl_navigation_bar_item_background = 2131231623;
		// The last of the seven assignments. A new blank final declared above needs its own line
		// in this block, or the class will not compile.
		navigation_empty_icon = 2131231629;
	}
}
