package com.veldevia.dbx.android;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

public final class R {

    public static final class layout {
        public static int action_header 									= 0x7f0d001c;
        public static int activity_airport_zone 							= 0x7f0d001d;
        public static int activity_auto_login 							= 0x7f0d001e;
        public static int activity_boost_promotions_forecast 				= 0x7f0d001f;
        public static int activity_cancellation_reasons 					= 0x7f0d0020;
        public static int activity_cbp                                    = 0x7f0d0021;
        public static int activity_contact_us 							= 0x7f0d0022;
        public static int activity_drawer_base 							= 0x7f0d0023;
        public static int activity_driver_actions 						= 0x7f0d0024;
        public static int activity_driver_profile 						= 0x7f0d0025;
        public static int activity_earnings_details_summary 				= 0x7f0d0026;
        public static int activity_earnings_weekly_summary 				= 0x7f0d0027;
        public static int activity_environment_selection 					= 0x7f0d0028;
        public static int activity_extra_fee_list 						= 0x7f0d0029;
        public static int activity_feature_flags 							= 0x7f0d002a;
        public static int activity_feedback 								= 0x7f0d002b;
        public static int activity_feedback_details 						= 0x7f0d002c;
        public static int activity_future_booking 						= 0x7f0d002d;
        public static int activity_future_booking_order_details 			= 0x7f0d002e;
        public static int activity_help_center 							= 0x7f0d002f;
        public static int activity_legal_categories 						= 0x7f0d0030;
        public static int activity_legal_contract_details 				= 0x7f0d0031;
        public static int activity_legal_page 							= 0x7f0d0032;
        public static int activity_login 									= 0x7f0d0033;
        public static int activity_main 									= 0x7f0d0034;
        public static int activity_multi_pickup 							= 0x7f0d0035;
        public static int activity_new_login 								= 0x7f0d0036;
        public static int activity_news_feed 								= 0x7f0d0037;
        public static int activity_night_mode_settings                    = 0x7f0d0038;
        public static int activity_offer_settings 						= 0x7f0d0039;
        public static int activity_order_break_down 						= 0x7f0d003a;
        public static int activity_passenger_invite 						= 0x7f0d003b;
        public static int activity_pay_with_gett 							= 0x7f0d003c;
        public static int activity_payment_fee_list 						= 0x7f0d003d;
        public static int activity_payment_selection 						= 0x7f0d003e;
        public static int activity_payment_trip 							= 0x7f0d003f;
        public static int activity_payment_with_keypad 					= 0x7f0d0040;
        public static int activity_permissions 							= 0x7f0d0041;
        public static int activity_plan_ride_google_places 				= 0x7f0d0042;
        public static int activity_promotions 							= 0x7f0d0043;
        public static int activity_proof_of_delivery 						= 0x7f0d0044;
        public static int activity_rate_rider 							= 0x7f0d0045;
        public static int activity_settings 								= 0x7f0d0046;
        public static int activity_sign_up 								= 0x7f0d0047;
        public static int activity_statistics_container 					= 0x7f0d0048;
        public static int activity_statistics_list 						= 0x7f0d0049;
        public static int activity_volume_control 						= 0x7f0d004a;
        public static int activity_walk_through 							= 0x7f0d004b;
        public static int activity_web_view 								= 0x7f0d004c;
        public static int boost_forecast_button_layout 					= 0x7f0d0050;
        public static int boost_forecast_item_container 					= 0x7f0d0051;
        public static int boost_forecast_item_header_text 				= 0x7f0d0052;
        public static int boost_promotion_forecast_marker_layout 			= 0x7f0d0053;
        public static int boost_promotion_marker_layout 					= 0x7f0d0054;
        public static int busy_label_layout                               = 0x7f0d0057;
        public static int cancellation_reason_cell 						= 0x7f0d0058;
        public static int card_item_active_promo 							= 0x7f0d0059;
        public static int card_item_header 								= 0x7f0d005a;
        public static int card_item_rewarded_promo                        = 0x7f0d005b;
        public static int card_item_reworded_list                         = 0x7f0d005c;
        public static int card_item_show_past_promotion 					= 0x7f0d005d;
        public static int cbp_breakdown_item_layout                       = 0x7f0d005e;
        public static int cbp_breakdown_layout                            = 0x7f0d005f;
        public static int cbp_breakdown_list_item_layout                  = 0x7f0d0060;
        public static int cbp_info_layout                                 = 0x7f0d0061;
        public static int cbp_missing_eligibility_layout                  = 0x7f0d0062;
        public static int cbp_reward_achieved_button_layout               = 0x7f0d0063;
        public static int cbp_reward_missed_button_layout                 = 0x7f0d0064;
        public static int cbp_reward_progress_curr_vs_target_layout       = 0x7f0d0065;
        public static int cbp_reward_progress_layout                      = 0x7f0d0066;
        public static int cbp_shimmer_layout                              = 0x7f0d0067;
        public static int cbp_status_layout                               = 0x7f0d0068;
        public static int chooser_dialog 									= 0x7f0d0069;
        public static int content_auto_accept_settings 					= 0x7f0d0088;
        public static int content_night_mode_settings                     = 0x7f0d0089;
        public static int custom_toast_clean 								= 0x7f0d008b;
        public static int custom_toast_negative 							= 0x7f0d008c;
        public static int custom_toast_positive 							= 0x7f0d008d;
        public static int date_picker_dialog_fragment 					= 0x7f0d008e;
        public static int dbx_dialog 										= 0x7f0d008f;
        public static int dbx_dialog_buttons 								= 0x7f0d0090;
        public static int dbx_progress_bar_layout                         = 0x7f0d0091;
        public static int delivery_item_custom_view 						= 0x7f0d0092;
        public static int delivery_toolbar_layout                         = 0x7f0d0093;
        public static int dialog_full_screen_alert 						= 0x7f0d00a3;
        public static int dialog_loyalty_bonus_one_message                = 0x7f0d00a4;
        public static int dialog_loyalty_bonus_two_messages               = 0x7f0d00a5;
        public static int dialog_priority_offer_overlay                   = 0x7f0d00a6;
        public static int dialog_proof_of_delivery 						= 0x7f0d00a7;
        public static int drawable_button 								= 0x7f0d00a8;
        public static int driver_profile_driver_info 						= 0x7f0d00a9;
        public static int duration_trip_item 								= 0x7f0d00aa;
        public static int earnings_pager_layout 							= 0x7f0d00ab;
        public static int earnings_title 									= 0x7f0d00ac;
        public static int earnings_top_loading_layout 					= 0x7f0d00ad;
        public static int empty_layout 									= 0x7f0d00ae;
        public static int extra_fee_total_layout 							= 0x7f0d00b9;
        public static int fee_list_extras_button 							= 0x7f0d00ba;
        public static int fee_list_total_sum 								= 0x7f0d00bb;
        public static int fill_animtion_button_layout 					= 0x7f0d00bc;
        public static int fragment_auto_accept_settings 					= 0x7f0d00bd;
        public static int fragment_bar_stat 								= 0x7f0d00be;
        public static int fragment_boost_promotions_forecast 				= 0x7f0d00bf;
        public static int fragment_boost_promotions_zones_map 			= 0x7f0d00c0;
        public static int fragment_busy 									= 0x7f0d00c1;
        public static int fragment_busy_container 						= 0x7f0d00c2;
        public static int fragment_busy_daily_earnings 					= 0x7f0d00c3;
        public static int fragment_busy_driver_promotion 					= 0x7f0d00c4;
        public static int fragment_busy_passenger_promotion 				= 0x7f0d00c5;
        public static int fragment_cancel_break_bottom_dialog             = 0x7f0d00c6;
        public static int fragment_cbp_new_promotions                     = 0x7f0d00c7;
        public static int fragment_cbp_past_promotions                    = 0x7f0d00c8;
        public static int fragment_cbp_promotion_details                  = 0x7f0d00c9;
        public static int fragment_contact_us 							= 0x7f0d00ca;
        public static int fragment_contact_us_il 							= 0x7f0d00cb;
        public static int fragment_delivery_controls 						= 0x7f0d00cc;
        public static int fragment_dialog_calendar_from_to 				= 0x7f0d00cd;
        public static int fragment_driver_loyalty_bar                     = 0x7f0d00ce;
        public static int fragment_earnings_group_details 				= 0x7f0d00cf;
        public static int fragment_feedback 								= 0x7f0d00d0;
        public static int fragment_future_booking_area_filter 			= 0x7f0d00d1;
        public static int fragment_future_booking_order_details 			= 0x7f0d00d2;
        public static int fragment_google_autocomplete 					= 0x7f0d00d3;
        public static int fragment_help_center_list 						= 0x7f0d00d4;
        public static int fragment_help_center_question 					= 0x7f0d00d5;
        public static int fragment_history_order_breakdown 				= 0x7f0d00d6;
        public static int fragment_how_to 								= 0x7f0d00d7;
        public static int fragment_multi_pickup 							= 0x7f0d00d8;
        public static int fragment_night_mode_settings                    = 0x7f0d00d9;
        public static int fragment_offer_tabs_details 					= 0x7f0d00da;
        public static int fragment_offer_tabs_layout 						= 0x7f0d00db;
        public static int fragment_panel_icons 							= 0x7f0d00dc;
        public static int fragment_passenger_bottom_dialog 				= 0x7f0d00dd;
        public static int fragment_pie_stat 								= 0x7f0d00de;
        public static int fragment_rate_rider 							= 0x7f0d00df;
        public static int fragment_recalculate 							= 0x7f0d00e0;
        public static int fragment_referrals_earnings 					= 0x7f0d00e1;
        public static int fragment_ride_controls 							= 0x7f0d00e2;
        public static int fragment_ride_preferences 						= 0x7f0d00e3;
        public static int fragment_stats 									= 0x7f0d00e4;
        public static int fragment_stats_sliding_tabs_colors 				= 0x7f0d00e5;
        public static int fragment_take_a_break_bottom_dialog             = 0x7f0d00e6;
        public static int fragment_walkthrough 							= 0x7f0d00e7;
        public static int fragment_weeks_range 							= 0x7f0d00e8;
        public static int free_busy_layout 								= 0x7f0d00e9;
        public static int future_booking_details_accept_cancel_btn_layout = 0x7f0d00ea;
        public static int future_booking_details_custom_action_bar 		= 0x7f0d00eb;
        public static int future_booking_details_layout                   = 0x7f0d00ec;
        public static int futurre_order_title_view 						= 0x7f0d00ed;
        public static int hc_back_layout 									= 0x7f0d00ee;
        public static int hc_header_category 								= 0x7f0d00ef;
        public static int hc_header_with_back 							= 0x7f0d00f0;
        public static int hc_item 										= 0x7f0d00f1;
        public static int help_button_layout 								= 0x7f0d00f2;
        public static int help_center_empty_view 							= 0x7f0d00f3;
        public static int horizontal_divider                              = 0x7f0d00f4;
        public static int ht_view_separator 								= 0x7f0d00f5;
        public static int intent_choose_item 								= 0x7f0d00f8;
        public static int internal_route_player_collapsed_layout 			= 0x7f0d011b;
        public static int internal_route_player_expanded_layout 			= 0x7f0d011c;
        public static int item_auto_accept_distance_setting 				= 0x7f0d011d;
        public static int item_available_fee_chbx 						= 0x7f0d011e;
        public static int item_available_fee_et 							= 0x7f0d011f;
        public static int item_available_fee_spin 						= 0x7f0d0120;
        public static int item_drawer 									= 0x7f0d0121;
        public static int item_drawer_acceptance_rate 					= 0x7f0d0122;
        public static int item_drawer_driver 								= 0x7f0d0123;
        public static int item_drawer_separator 							= 0x7f0d0124;
        public static int item_earnings_breakdown_footer 					= 0x7f0d0125;
        public static int item_earnings_breakdown_title_wrapper 			= 0x7f0d0126;
        public static int item_earnings_breakdown_wrapper 				= 0x7f0d0127;
        public static int item_earnings_day_total 						= 0x7f0d0128;
        public static int item_earnings_day_total_wrapper 				= 0x7f0d0129;
        public static int item_earnings_empty_group 						= 0x7f0d012a;
        public static int item_earnings_gray_divider 						= 0x7f0d012b;
        public static int item_earnings_group_title 						= 0x7f0d012c;
        public static int item_earnings_group_title_wrapper 				= 0x7f0d012d;
        public static int item_earnings_group_total 						= 0x7f0d012e;
        public static int item_earnings_group_total_wrapper 				= 0x7f0d012f;
        public static int item_earnings_learn_more 						= 0x7f0d0130;
        public static int item_earnings_payout_balance 					= 0x7f0d0131;
        public static int item_earnings_payout_balance_white_divider_bottom = 0x7f0d0132;
        public static int item_earnings_payout_balance_white_divider_top 	= 0x7f0d0133;
        public static int item_earnings_transaction                       = 0x7f0d0134;
        public static int item_earnings_white_divider                     = 0x7f0d0135;
        public static int item_env_selection 								= 0x7f0d0136;
        public static int item_fee                                        = 0x7f0d0137;
        public static int item_feedback                                   = 0x7f0d0138;
        public static int item_feedback_header                            = 0x7f0d0139;
        public static int item_future_booking_area                        = 0x7f0d013a;
        public static int item_future_booking_list                        = 0x7f0d013b;
        public static int item_google_autocomplete                        = 0x7f0d013c;
        public static int item_header_future_booking_list 				= 0x7f0d013d;
        public static int item_header_history                             = 0x7f0d013e;
        public static int item_history_breakdown_common 					= 0x7f0d013f;
        public static int item_history_breakdown_common_two_lines 		= 0x7f0d0140;
        public static int item_history_breakdown_footer 					= 0x7f0d0141;
        public static int item_history_breakdown_subtitle 				= 0x7f0d0142;
        public static int item_history_breakdown_title 					= 0x7f0d0143;
        public static int item_history_breakdown_total_row 				= 0x7f0d0144;
        public static int item_history_new                                = 0x7f0d0145;
        public static int item_loading_row 								= 0x7f0d0146;
        public static int item_multi_pickup_header 						= 0x7f0d0147;
        public static int item_multi_pickup_locate 						= 0x7f0d0148;
        public static int item_multi_pickup_picked_up 					= 0x7f0d0149;
        public static int item_multi_pickup_waiting                       = 0x7f0d014a;
        public static int item_offer_destination                          = 0x7f0d014b;
        public static int item_offer_general                              = 0x7f0d014c;
        public static int item_offer_stops                                = 0x7f0d014d;
        public static int item_offer_trip_time                            = 0x7f0d014e;
        public static int item_profile_additional_info 					= 0x7f0d014f;
        public static int item_profile_vehicle                            = 0x7f0d0150;
        public static int item_promotions 								= 0x7f0d0151;
        public static int item_promotions_condition 						= 0x7f0d0152;
        public static int item_promotions_past                            = 0x7f0d0153;
        public static int item_promotions_section_title                   = 0x7f0d0154;
        public static int item_promotions_sep                             = 0x7f0d0155;
        public static int item_promotions_sep_no_bottom                   = 0x7f0d0156;
        public static int item_queue_info                                 = 0x7f0d0157;
        public static int item_queue_waiting_time                         = 0x7f0d0158;
        public static int item_radio_button 								= 0x7f0d0159;
        public static int item_spinner_extra_fee                          = 0x7f0d015a;
        public static int item_sta_header                                 = 0x7f0d015b;
        public static int item_sta_info 									= 0x7f0d015c;
        public static int item_statistics                                 = 0x7f0d015d;
        public static int item_statistics_acceptance_rating 				= 0x7f0d015e;
        public static int item_statistics_feedback 						= 0x7f0d015f;
        public static int item_statistics_tab                             = 0x7f0d0160;
        public static int item_statistics_title                           = 0x7f0d0161;
        public static int item_trip                                       = 0x7f0d0162;
        public static int item_wr_title                                   = 0x7f0d0163;
        public static int item_wr_week                                    = 0x7f0d0164;
        public static int item_wr_week_selected                           = 0x7f0d0165;
        public static int layout_btn_mode_controller 						= 0x7f0d0166;
        public static int layout_driver_promotions_stats 					= 0x7f0d0167;
        public static int layout_frame_with_no_connection                 = 0x7f0d0168;
        public static int layout_history_breakdown_drive_summary 			= 0x7f0d0169;
        public static int layout_history_rate_rider 						= 0x7f0d016a;
        public static int layout_mode_controller_action_item 				= 0x7f0d016b;
        public static int layout_mode_controller_actions_container 		= 0x7f0d016c;
        public static int layout_no_connection 							= 0x7f0d016d;
        public static int layout_promotion_progress_counter 				= 0x7f0d016e;
        public static int layout_recyclerview_totals_header 				= 0x7f0d016f;
        public static int layout_ride_action_view                         = 0x7f0d0170;
        public static int layout_scrollable_bottom_actions_sheet_fragment = 0x7f0d0171;
        public static int left_control_in_ride_add_dest_button            = 0x7f0d0172;
        public static int left_control_in_ride_add_destination_spinner    = 0x7f0d0173;
        public static int left_control_in_ride_navigate 					= 0x7f0d0174;
        public static int left_control_in_ride_navigate_for_delivery 		= 0x7f0d0175;
        public static int legal_contract_item_contract 					= 0x7f0d0176;
        public static int legal_contract_item_contract_info 				= 0x7f0d0177;
        public static int legal_contract_item_data 						= 0x7f0d0178;
        public static int legal_contract_item_section 					= 0x7f0d0179;
        public static int list_divider                                    = 0x7f0d017a;
        public static int list_item_boost_forecast 						= 0x7f0d017b;
        public static int loading_button 									= 0x7f0d017c;
        public static int loading_list_row                                = 0x7f0d017d;
        public static int location_item_shimmer 							= 0x7f0d017e;
        public static int main_bottom_sheet_drawer                        = 0x7f0d0184;
        public static int map_marker_stop_points                          = 0x7f0d0185;
        public static int map_visible_layout                              = 0x7f0d0186;
        public static int multi_pickup_collect_cell 						= 0x7f0d01b6;
        public static int multi_pickup_collect_item_cell 					= 0x7f0d01b7;
        public static int navigation_item                                 = 0x7f0d01b8;
        public static int offer_activity 									= 0x7f0d01c8;
        public static int on_break                                        = 0x7f0d01c9;
        public static int order_details_blank_separator 					= 0x7f0d01ca;
        public static int order_details_destination_item 					= 0x7f0d01cb;
        public static int order_details_destination_item_multi_ride 		= 0x7f0d01cc;
        public static int order_details_extra_item 						= 0x7f0d01cd;
        public static int order_details_fragment                          = 0x7f0d01ce;
        public static int order_details_legal 							= 0x7f0d01cf;
        public static int order_details_multi_passenger_parcel_action_item = 0x7f0d01d0;
        public static int order_details_multi_passenger_stop_action 		= 0x7f0d01d1;
        public static int order_details_multi_passenger_stop_action_item 	= 0x7f0d01d2;
        public static int order_details_multi_passenger_stop_actions_container = 0x7f0d01d3;
        public static int order_details_note 								= 0x7f0d01d4;
        public static int order_details_pickup_item 						= 0x7f0d01d5;
        public static int order_details_pickup_item_multi_ride 			= 0x7f0d01d6;
        public static int order_details_route_stop_point 					= 0x7f0d01d7;
        public static int order_details_route_stop_point_multi_ride		= 0x7f0d01d8;
        public static int order_details_seperator							= 0x7f0d01d9;
        public static int order_details_user_info							= 0x7f0d01da;
        public static int panel_detail_layout								= 0x7f0d01db;
        public static int payment_fee_recycler_item						= 0x7f0d01dc;
        public static int payment_selection_secondary_price				= 0x7f0d01dd;
        public static int payment_type									= 0x7f0d01de;
        public static int plan_ride_google_places_cell					= 0x7f0d01df;
        public static int plan_ride_google_places_edit_text				= 0x7f0d01e0;
        public static int promotion_card_item								= 0x7f0d01e1;
        public static int promotions_loading								= 0x7f0d01e2;
        public static int promotions_loading_card							= 0x7f0d01e3;
        public static int promotions_loading_item							= 0x7f0d01e4;
        public static int proof_of_delivery_content						= 0x7f0d01e5;
        public static int rating_view										= 0x7f0d01e6;
        public static int ride_map_layout 								= 0x7f0d01e7;
        public static int right_control_in_ride_add_stop					= 0x7f0d01e8;
        public static int right_control_in_ride_cancel_stop 				= 0x7f0d01e9;
        public static int right_control_in_ride_no_show 					= 0x7f0d01ea;
        public static int right_control_in_ride_no_show_cancel_timer 		= 0x7f0d01eb;
        public static int right_control_in_ride_no_show_cancel_waiting 	= 0x7f0d01ec;
        public static int right_control_in_ride_no_show_waiting 			= 0x7f0d01ed;
        public static int separate_digits_digit_layout 					= 0x7f0d01f1;
        public static int shadow_layout 									= 0x7f0d01f2;
        public static int statistics_no_data_layout 						= 0x7f0d01f3;
        public static int testable_map_layout 							= 0x7f0d01f5;
        public static int time_counter_layout							 	= 0x7f0d01f6;
        public static int tool_tip_view 									= 0x7f0d01f7;
        public static int toolbar											= 0x7f0d01f8;
        public static int toolbar_layout									= 0x7f0d01f9;
        public static int trip_action_item								= 0x7f0d01fa;
        public static int trip_details_fragment							= 0x7f0d01fb;
        public static int vertical_divider								= 0x7f0d01fc;
        public static int view_auto_accept_settings_filter_item 			= 0x7f0d01fd;
        public static int view_boost_forecast_empty 						= 0x7f0d01fe;
        public static int view_boost_promotions_live_indicator 			= 0x7f0d01ff;
        public static int view_feature_mode_indicators 					= 0x7f0d0200;
        public static int view_header_info 								= 0x7f0d0201;
        public static int view_incrementer 								= 0x7f0d0202;
        public static int view_multistop_actions 							= 0x7f0d0203;
        public static int view_promotion_widget 							= 0x7f0d0204;
        public static int view_referrals_earnings_empty 					= 0x7f0d0205;
        public static int view_sliding_bar_container 						= 0x7f0d0206;
        public static int view_station_item 								= 0x7f0d0207;
        public static int widget_item_promotion 							= 0x7f0d0209;
    }

    public static final class menu {
        public static int cbp_menu                    = 0x7f0f0000;
        public static int delivery_offer_details_menu = 0x7f0f0001;
        public static int forecast_boost_menu 		= 0x7f0f0002;
        public static int live_person_menu 			= 0x7f0f0003;
        public static int login 						= 0x7f0f0004;
        public static int menu_future_booking 		= 0x7f0f0005;
        public static int menu_history 				= 0x7f0f0006;
        public static int menu_proof_of_delivery 		= 0x7f0f0007;
        public static int menu_referral 				= 0x7f0f0008;
        public static int offer_details_menu 			= 0x7f0f0009;
    }

    public static final class mipmap {
        public static int ic_launcher 				= 0x7f100000;
        public static int ic_launcher_adaptive 		= 0x7f100001;
    }

    public static final class plurals {
        public static int driver_priority_expiration_time = 0x7f110000;
        public static int feedbacks_count 				= 0x7f110003;
        public static int hb_number_of_stops              = 0x7f110004;
        public static int hours_lowCase                   = 0x7f110005;
        public static int minute                          = 0x7f110006;
        public static int minute_lowCase 					= 0x7f110007;
        public static int passengers_count                = 0x7f110009;
        public static int plan_ride_unavailable_subtitle  = 0x7f11000a;
        public static int stops_count                     = 0x7f11000b;
        public static int suitcases_count                 = 0x7f11000c;
        public static int updates_count 					= 0x7f11000d;
    }

    public static final class raw {
        public static int about_to_arrive 						= 0x7f120000;
        public static int arrive_distance_reached 				= 0x7f120001;
        public static int celebrate 								= 0x7f120002;
        public static int collect 								= 0x7f120003;
        public static int default_map_style_json 					= 0x7f120004;
        public static int doorbell 								= 0x7f120005;
        public static int draw_over_apps                          = 0x7f120006;
        public static int goal_reached 							= 0x7f120009;
        public static int gt_got_the_job 							= 0x7f12000a;
        public static int gt_payment_accepted 					= 0x7f12000b;
        public static int gt_payment_accepted_plus_tip 			= 0x7f12000c;
        public static int incoming_offer_notification_loop4x		= 0x7f12000d;
        public static int live_incoming_order_animation			= 0x7f120013;
        public static int logo_gett_animation						= 0x7f120014;
        public static int mask_animation							= 0x7f120017;
        public static int night_mode_style_json					= 0x7f120018;
        public static int not_auto_pay_payment 					= 0x7f120019;
        public static int order_cancelled 						= 0x7f12001a;
        public static int plus_one_ride 							= 0x7f12001b;
        public static int priority_gift 							= 0x7f12001c;
        public static int priority_offer 							= 0x7f12001d;
        public static int push_notification_animation				= 0x7f12001e;
        public static int recalculate_trip 						= 0x7f12001f;
        public static int reroute                                 = 0x7f120020;
        public static int ride_offer 								= 0x7f120021;
        public static int ride_offer_accept_by_default 			= 0x7f120022;
        public static int ride_offer_accept_by_default_escalate 	= 0x7f120023;
        public static int ride_offer_accepted_sound_variant_1 	= 0x7f120024;
        public static int ride_offer_bg_sound_variant_1 			= 0x7f120025;
        public static int ride_offer_reminder 					= 0x7f120026;
        public static int ride_offer_sound_variant_1 				= 0x7f120027;
        public static int ride_offer_warning_sound_variant_1 		= 0x7f120028;
        public static int scrub_notification 						= 0x7f120029;
        public static int stop_sound_alert                        = 0x7f12002a;
        public static int warning_sound 							= 0x7f12002b;
        public static int win 									= 0x7f12002c;
    }

    public static final class string {
        public static int MyStats 								= 0x7f130000;
        public static int RideStop_ConfirmMessage_Of_End 			= 0x7f130001;
        public static int RideStop_ConfirmMessage_Of_Start 		= 0x7f130002;
        public static int about_to_arrive 						= 0x7f13001e;
        public static int accept_and_continue_il 					= 0x7f13001f;
        public static int accept_and_continue_ru 					= 0x7f130020;
        public static int accept_and_continue_uk 					= 0x7f130021;
        public static int accept_button 							= 0x7f130022;
        public static int acceptance_message 						= 0x7f130023;
        public static int acceptance_title 						= 0x7f130024;
        public static int action_airport_zone 					= 0x7f130025;
        public static int action_contact_us 						= 0x7f130026;
        public static int action_deposit_balance 					= 0x7f130027;
        public static int action_earnings 						= 0x7f130028;
        public static int action_empty                            = 0x7f130029;
        public static int action_history 							= 0x7f13002a;
        public static int action_my_profile 						= 0x7f13002b;
        public static int action_promotions 						= 0x7f13002c;
        public static int action_refer 							= 0x7f13002d;
        public static int action_refer_passenger 					= 0x7f13002e;
        public static int action_settings                         = 0x7f13002f;
        public static int action_sign_out 						= 0x7f130030;
        public static int action_stats 							= 0x7f130031;
        public static int add_destination                         = 0x7f130032;
        public static int add_destination_button_title 			= 0x7f130033;
        public static int add_destination_tour_bubble 			= 0x7f130034;
        public static int add_stop_confirmation 					= 0x7f130035;
        public static int add_stop_success_message 				= 0x7f130036;
        public static int add_stop_text 							= 0x7f130037;
        public static int add_stop_tooltip 						= 0x7f130038;
        public static int address_added_successful 				= 0x7f130039;
        public static int android_maps_v2_API_KEY 				= 0x7f13003a;
        public static int android_safety_net_API_KEY 				= 0x7f13003b;
        public static int app_name                                = 0x7f13003d;
        public static int app_shutdown                            = 0x7f13003e;
        public static int are_you_sure 							= 0x7f130040;
        public static int are_you_sure_cancel_break_dialog_message= 0x7f130041;
        public static int are_you_sure_cancel_break_dialog_title 	= 0x7f130042;
        public static int month_fab_short = 0x7f1305bb;
        public static int month_fab_short_title = 0x7f1305bc;
        public static int month_jan_short = 0x7f1305bd;
        public static int month_jan_short_title = 0x7f1305be;
        public static int month_jul_short = 0x7f1305bf;
        public static int month_jul_short_title = 0x7f1305c0;
        public static int month_jun_short = 0x7f1305c1;
        public static int month_jun_short_title = 0x7f1305c2;
        public static int month_mar_short = 0x7f1305c3;
        public static int month_mar_short_title = 0x7f1305c4;
        public static int month_may_short = 0x7f1305c5;
        public static int month_may_short_title = 0x7f1305c6;
        public static int month_nov_short = 0x7f1305c8;
        public static int month_nov_short_title = 0x7f1305c9;
        public static int month_oct_short = 0x7f1305ca;
        public static int month_oct_short_title = 0x7f1305cb;
        public static int month_sep_short = 0x7f1305cc;
        public static int month_sep_short_title = 0x7f1305cd;
        public static int multi_pickup_button_ready_drive_text = 0x7f13060c;
        public static int multi_pickup_button_wait_for_passengers_text = 0x7f13060d;
        public static int multi_pickup_locate_passengers_text = 0x7f13060e;
        public static int multi_pickup_picked_up_header_text = 0x7f13060f;
        public static int multi_pickup_screen_title = 0x7f130610;
        public static int multi_pickup_scrub_popup_body = 0x7f130611;
        public static int multi_pickup_scrub_popup_ok_button = 0x7f130612;
        public static int multi_pickup_scrub_popup_title = 0x7f130613;
        public static int multi_pickup_stops_bar_tool_tip_message = 0x7f130614;
        public static int multi_pickup_waiting_header_text = 0x7f130615;
        public static int my_acceptance_rate = 0x7f130616;
        public static int my_activitaty_over_time = 0x7f130617;
        public static int my_jobs = 0x7f130618;
        public static int my_jobs_daily_graph = 0x7f130619;
        public static int my_jobs_monthly_graph = 0x7f13061a;
        public static int my_rank_over_time = 0x7f13061b;
        public static int navigate = 0x7f13061c;
        public static int navigate_dialog_chooser_title = 0x7f13061d;
        public static int navigate_with_stop_points = 0x7f13061e;
        public static int navigation_headline = 0x7f13061f;
        public static int navigation_setting = 0x7f130621;
        public static int network_error = 0x7f130622;
        public static int new_agent_version_is_available = 0x7f130623;
        public static int new_gms_version_is_available = 0x7f130624;
        public static int new_version_download_failed = 0x7f130625;
        public static int new_version_is_available = 0x7f130626;
        public static int news_feed_empty_text = 0x7f130627;
        public static int news_feed_title = 0x7f130628;
        public static int next_order_cancelled_by_company = 0x7f130629;
        public static int next_order_cancelled_by_customer_care = 0x7f13062a;
        public static int night_mode = 0x7f13062b;
        public static int night_mode_auto = 0x7f13062c;
        public static int night_mode_explanation = 0x7f13062d;
        public static int night_mode_off = 0x7f13062e;
        public static int night_mode_on = 0x7f13062f;
        public static int no_browser_error = 0x7f130630;
        public static int no_daily_transactions_label = 0x7f130631;
        public static int no_data_general_title = 0x7f130632;
        public static int no_data_my_orders = 0x7f130633;
        public static int no_earnings_in_the_selected_week = 0x7f130634;
        public static int no_location_on_click = 0x7f130635;
        public static int no_navigation_app = 0x7f130636;
        public static int no_network_message = 0x7f130637;
        public static int no_promotions_transactions_label = 0x7f130638;
        public static int no_referrals_transactions_label = 0x7f130639;
        public static int no_results_were_found = 0x7f13063a;
        public static int no_trips_to_show = 0x7f13063b;
        public static int no_trips_transactions_label = 0x7f13063c;
        public static int non_response_for_offer = 0x7f13063d;
        public static int note_from_passenger = 0x7f13063f;
        public static int notification_almost_there = 0x7f130640;
        public static int notification_assign_to_other_driver = 0x7f130641;
        public static int notification_auto_transition_to_busy = 0x7f130642;
        public static int notification_cancelled = 0x7f130643;
        public static int notification_cbp_celebration = 0x7f130644;
        public static int notification_confirmed = 0x7f130645;
        public static int notification_deposit_confirmed = 0x7f130646;
        public static int notification_drive_to_depot = 0x7f130647;
        public static int notification_drive_to_drop_off = 0x7f130648;
        public static int notification_drive_to_flip_point = 0x7f130649;
        public static int notification_drive_to_pickup = 0x7f13064a;
        public static int notification_driver_message = 0x7f13064b;
        public static int notification_foreground = 0x7f13064c;
        public static int notification_future_booking_update = 0x7f13064d;
        public static int notification_im_late = 0x7f13064e;
        public static int notification_incoming_trip = 0x7f13064f;
        public static int notification_log_out = 0x7f130650;
        public static int notification_passenger_coming = 0x7f130651;
        public static int notification_passenger_on_the_way = 0x7f130652;
        public static int notification_payment = 0x7f130653;
        public static int notification_switch_to_free = 0x7f130654;
        public static int notification_upcoming_order = 0x7f130655;
        public static int notification_upcoming_order_confirmed = 0x7f130656;
        public static int notification_urgent_future_order = 0x7f130657;
        public static int notification_waiting_driving = 0x7f130658;
        public static int notifications_auto_sign_out_message = 0x7f130659;
        public static int notifications_incoming_order_title = 0x7f13065a;
        public static int notifications_message_title = 0x7f13065b;
        public static int notifications_order_payment_status_changed_message = 0x7f13065c;
        public static int notifications_order_status_changed_message = 0x7f13065d;
        public static int notifications_order_status_changed_title = 0x7f13065e;
        public static int now = 0x7f13065f;
        public static int off = 0x7f130660;
        public static int offer_def_btn_text = 0x7f130661;
        public static int offer_expired = 0x7f130662;
        public static int on = 0x7f130663;
        public static int on_a_break = 0x7f130664;
        public static int onboard_button = 0x7f130665;
        public static int operation_failed = 0x7f130666;
        public static int order_accepted = 0x7f130667;
        public static int order_accepted_adr = 0x7f130668;
        public static int order_arrived_in_offline = 0x7f130669;
        public static int order_arrived_in_offline_special_russian = 0x7f13066a;
        public static int order_assign_to_another_driver = 0x7f13066b;
        public static int order_completed_by_customer_care = 0x7f13066c;
        public static int order_details_action_tooltip = 0x7f13066d;
        public static int order_id = 0x7f13066e;
        public static int overview_break_subtitle = 0x7f13066f;
        public static int packages = 0x7f130670;
        public static int passenger = 0x7f130671;
        public static int passenger_cancel_order = 0x7f130672;
        public static int passenger_is_late = 0x7f130673;
        public static int passenger_response_taxi_arrival = 0x7f130674;
        public static int passengers = 0x7f130675;
        public static int payment_autopay_transaction = 0x7f13067b;
        public static int payment_autopay_transaction_with_tip = 0x7f13067c;
        public static int payment_cap_price_error = 0x7f13067d;
        public static int payment_change_message = 0x7f13067e;
        public static int payment_change_title = 0x7f13067f;
        public static int payment_charge = 0x7f130680;
        public static int payment_charge_successfully = 0x7f130681;
        public static int payment_coupon_with_credit_and_cash = 0x7f130682;
        public static int payment_coupon_with_credit_and_cash_short = 0x7f130683;
        public static int payment_error_invalid_price = 0x7f130684;
        public static int payment_error_price_is_empty = 0x7f130685;
        public static int payment_meter_fare = 0x7f130686;
        public static int payment_passenger_accepts_the_fare = 0x7f130687;
        public static int payment_passenger_accepts_the_fare_with_tip = 0x7f130688;
        public static int payment_passenger_reject = 0x7f130689;
        public static int payment_please_choose_payment_blow = 0x7f13068a;
        public static int payment_selection_charge_customer_title = 0x7f13068b;
        public static int payment_selection_secondary_total_title = 0x7f13068c;
        public static int payment_selection_total_title = 0x7f13068d;
        public static int payment_title = 0x7f13068e;
        public static int payment_title_caped = 0x7f13068f;
        public static int payment_transaction_canceling = 0x7f130690;
        public static int payment_transaction_cancelled = 0x7f130691;
        public static int payment_transaction_processing = 0x7f130692;
        public static int payment_type_account = 0x7f130693;
        public static int payment_type_autopay = 0x7f130694;
        public static int payment_type_cancel_failed = 0x7f130695;
        public static int payment_type_cash = 0x7f130696;
        public static int payment_type_credit_card = 0x7f130697;
        public static int payment_type_manual = 0x7f130698;
        public static int payment_type_requiers_approval = 0x7f130699;
        public static int payment_wait_for_passenger_accepts_the_fare = 0x7f13069a;
        public static int payment_wait_for_passenger_accepts_the_fare_button = 0x7f13069b;
        public static int payment_wait_for_passenger_accepts_the_fare_title = 0x7f13069c;
        public static int paymet_type_credit_card_offline_message = 0x7f13069d;
        public static int period_this_month = 0x7f13069e;
        public static int period_this_week = 0x7f13069f;
        public static int period_today = 0x7f1306a0;
        public static int permission_proceed_message = 0x7f1306a1;
        public static int permissions_screen_draw_over_apps_button_text = 0x7f1306a2;
        public static int permissions_screen_draw_over_apps_description = 0x7f1306a3;
        public static int permissions_screen_draw_over_apps_title = 0x7f1306a4;
        public static int permissions_screen_location_permissions_description = 0x7f1306a5;
        public static int permissions_screen_location_permissions_title = 0x7f1306a6;
        public static int permissions_screen_notification_permissions_app_settings_description = 0x7f1306a7;
        public static int permissions_screen_notification_permissions_app_settings_description_extra = 0x7f1306a8;
        public static int permissions_screen_notification_permissions_description = 0x7f1306a9;
        public static int permissions_screen_notification_permissions_title = 0x7f1306aa;
        public static int permissions_screen_permissions_app_settings_button_text = 0x7f1306ab;
        public static int permissions_screen_permissions_app_settings_description = 0x7f1306ac;
        public static int permissions_screen_permissions_app_settings_description_extra = 0x7f1306ad;
        public static int permissions_screen_permissions_app_settings_skip_button_text = 0x7f1306ae;
        public static int permissions_screen_permissions_button_text = 0x7f1306af;
        public static int pickup_text = 0x7f1306b0;
        public static int ping_button_tooltip = 0x7f1306b1;
        public static int pis_enter_number = 0x7f1306b2;
        public static int pis_page_title = 0x7f1306b3;
        public static int pis_phone_number_hint = 0x7f1306b4;
        public static int pis_send_title = 0x7f1306b5;
        public static int pis_sent_button = 0x7f1306b6;
        public static int plan_ride_exit_plan_ride_negative_action = 0x7f1306b7;
        public static int plan_ride_exit_plan_ride_positive_action = 0x7f1306b8;
        public static int plan_ride_exit_plan_ride_subtitle = 0x7f1306b9;
        public static int plan_ride_exit_plan_ride_title = 0x7f1306ba;
        public static int plan_ride_quick_action_unavailable = 0x7f1306bb;
        public static int plan_ride_ride_cancel_action = 0x7f1306bc;
        public static int plan_ride_ride_confirm_action = 0x7f1306bd;
        public static int plan_ride_ride_towards_title = 0x7f1306be;
        public static int plan_ride_search_placeholder = 0x7f1306bf;
        public static int plan_ride_set_destination_point = 0x7f1306c0;
        public static int plan_ride_title = 0x7f1306c1;
        public static int plan_ride_turn_off_negative_action = 0x7f1306c2;
        public static int plan_ride_turn_off_positive_action = 0x7f1306c3;
        public static int plan_ride_turn_off_title = 0x7f1306c4;
        public static int plan_ride_unavailable = 0x7f1306c5;
        public static int plan_ride_unsupported_area_ok = 0x7f1306c6;
        public static int plan_ride_unsupported_area_subtitle = 0x7f1306c7;
        public static int plan_ride_unsupported_area_title = 0x7f1306c8;
        public static int platform_name_android = 0x7f1306c9;
        public static int platform_name_dbx = 0x7f1306ca;
        public static int play_services_missing_message = 0x7f1306cb;
        public static int play_services_missing_title = 0x7f1306cc;
        public static int play_services_update_message = 0x7f1306cd;
        public static int play_services_update_title = 0x7f1306ce;
        public static int plus = 0x7f1306cf;
        public static int policy_key_il = 0x7f1306d0;
        public static int policy_key_ru = 0x7f1306d1;
        public static int policy_key_uk = 0x7f1306d2;
        public static int post_arrived_cancel_job_button = 0x7f1306d3;
        public static int post_arrived_cancel_job_not_yet_available = 0x7f1306d4;
        public static int post_arrived_cancellation_not_yet_available_popup_body = 0x7f1306d5;
        public static int post_arrived_cancellation_not_yet_available_popup_button = 0x7f1306d6;
        public static int post_arrived_cancellation_not_yet_available_popup_title = 0x7f1306d7;
        public static int post_arrived_cancellation_note = 0x7f1306d8;
        public static int post_arrived_cancellation_note_no_fee = 0x7f1306d9;
        public static int post_arrived_cancellation_note_not_available = 0x7f1306da;
        public static int post_arrived_cancellation_now_available_note = 0x7f1306db;
        public static int post_arrived_cancellation_now_available_note_no_fee = 0x7f1306dc;
        public static int post_arrived_cancellation_now_available_push_notification = 0x7f1306dd;
        public static int post_arrived_confirmation_popup_body = 0x7f1306de;
        public static int post_arrived_confirmation_popup_cancel_button = 0x7f1306df;
        public static int post_arrived_confirmation_popup_resume_button = 0x7f1306e0;
        public static int post_arrived_confirmation_popup_title = 0x7f1306e1;
        public static int post_arrived_free_waiting_time_status_name = 0x7f1306e2;
        public static int post_arrived_help_center_dialog_body = 0x7f1306e3;
        public static int post_arrived_help_center_dialog_title = 0x7f1306e4;
        public static int post_arrived_informational_popup_body = 0x7f1306e5;
        public static int post_arrived_informational_popup_body_no_paid_waiting_time = 0x7f1306e6;
        public static int post_arrived_informational_popup_body_not_available = 0x7f1306e7;
        public static int post_arrived_informational_popup_learn_more_button = 0x7f1306e8;
        public static int post_arrived_informational_popup_ok_button = 0x7f1306e9;
        public static int post_arrived_informational_popup_title = 0x7f1306ea;
        public static int post_arrived_job_cancelled_popup_body = 0x7f1306eb;
        public static int post_arrived_job_cancelled_popup_body_no_fee = 0x7f1306ec;
        public static int post_arrived_job_cancelled_popup_button = 0x7f1306ed;
        public static int post_arrived_job_cancelled_popup_title = 0x7f1306ee;
        public static int post_arrived_paid_waiting_time_status_name = 0x7f1306ef;
        public static int post_arrived_passenger_is_arriving = 0x7f1306f0;
        public static int post_arrived_passenger_notified = 0x7f1306f1;
        public static int post_arrived_reminder_sent = 0x7f1306f2;
        public static int price = 0x7f1306f3;
        public static int privacy_policy_il = 0x7f1306f4;
        public static int privacy_policy_ru = 0x7f1306f5;
        public static int privacy_policy_uk = 0x7f1306f6;
        public static int project_id = 0x7f1306f7;
        public static int promised_arrival = 0x7f1306f8;
        public static int promised_arrival_time = 0x7f1306f9;
        public static int promotions_active = 0x7f1306fa;
        public static int promotions_backslash = 0x7f1306fb;
        public static int promotions_current = 0x7f1306fc;
        public static int promotions_empty_state = 0x7f1306fd;
        public static int promotions_inactive_ended = 0x7f1306fe;
        public static int promotions_inactive_upcoming = 0x7f1306ff;
        public static int promotions_incentive_status = 0x7f130700;
        public static int promotions_incentive_status_ended = 0x7f130701;
        public static int promotions_past = 0x7f130702;
        public static int promotions_title = 0x7f130703;
        public static int promotions_upcoming = 0x7f130704;
        public static int proof_of_delivery_details = 0x7f130705;
        public static int proof_of_delivery_label = 0x7f130706;
        public static int psa_dialog_end_ride_subsidized_text = 0x7f130707;
        public static int pwg_string = 0x7f130708;
        public static int pwma_add_button = 0x7f130709;
        public static int pwma_add_tolls_button = 0x7f13070a;
        public static int pwma_cancel_fix_price_button = 0x7f13070b;
        public static int pwma_cancel_fix_price_popup_text = 0x7f13070c;
        public static int pwma_extra_fees_label = 0x7f13070d;
        public static int pwma_payment_add_fees = 0x7f13070e;
        public static int pwma_payment_subtitle = 0x7f13070f;
        public static int pwma_payment_total = 0x7f130710;
        public static int pws_stops_label = 0x7f130711;
        public static int pws_tolls_label = 0x7f130712;
        public static int rank = 0x7f130715;
        public static int rar_history_no_rated = 0x7f130716;
        public static int rar_history_ratings_x_days_limitation = 0x7f130717;
        public static int rar_history_title = 0x7f130718;
        public static int rar_how_was_you_ride = 0x7f130719;
        public static int rar_low_rating_comment = 0x7f13071a;
        public static int rar_rate = 0x7f13071b;
        public static int rar_rate_score_1 = 0x7f13071c;
        public static int rar_rate_score_2 = 0x7f13071d;
        public static int rar_rate_score_3 = 0x7f13071e;
        public static int rar_rate_score_4 = 0x7f13071f;
        public static int rar_rate_score_5 = 0x7f130720;
        public static int rar_ratings_are_anonymous = 0x7f130721;
        public static int rar_skip = 0x7f130722;
        public static int rar_thanks_for_feedback = 0x7f130723;
        public static int rar_title = 0x7f130724;
        public static int rar_tooltip = 0x7f130725;
        public static int rating_message = 0x7f130726;
        public static int rating_title = 0x7f130727;
        public static int recalculating_cancellation = 0x7f130728;
        public static int recalculating_route = 0x7f130729;
        public static int redesign_accessibility_search_back = 0x7f13072a;
        public static int redesign_future_copy_order_id = 0x7f13072b;
        public static int regular_price_change_message = 0x7f13072c;
        public static int regular_price_no_destination_message = 0x7f13072d;
        public static int reject_button = 0x7f13072e;
        public static int relay_people_url = 0x7f13072f;
        public static int relay_service_url = 0x7f130730;
        public static int release_signature = 0x7f130731;
        public static int reminder_was_sent = 0x7f130732;
        public static int repackaged_apk_dialog_body = 0x7f130733;
        public static int repackaged_apk_dialog_button = 0x7f130734;
        public static int repackaged_apk_dialog_header = 0x7f130735;
        public static int request_a_break = 0x7f130736;
        public static int resume_button = 0x7f130737;
        public static int resume_ride_button = 0x7f130738;
        public static int resume_stop_tooltip = 0x7f130739;
        public static int retry_action = 0x7f13073a;
        public static int reward_quest_weekly_consecutive_days = 0x7f13073b;
        public static int ride = 0x7f13073c;
        public static int ride_class_multiplier = 0x7f13073d;
        public static int ride_ended_button = 0x7f13073e;
        public static int ride_is_cancelled = 0x7f13073f;
        public static int ride_type = 0x7f130740;
        public static int ride_type_company = 0x7f130741;
        public static int ride_type_private = 0x7f130742;
        public static int ride_was_cancelled = 0x7f130743;
        public static int rides_this_month = 0x7f130744;
        public static int rollout_service_internal_settings_title = 0x7f130745;
        public static int rooted_device_dialog_body = 0x7f130746;
        public static int rooted_device_dialog_body_no_browser = 0x7f130747;
        public static int rooted_device_dialog_button = 0x7f130748;
        public static int rooted_device_dialog_header = 0x7f130749;
        public static int rotate_map_setting = 0x7f13074a;
        public static int route_setting = 0x7f13074b;
        public static int russian_fullname_currency = 0x7f13074c;
        public static int safeguarding_policy_uk = 0x7f13074d;
        public static int sans_serif_light = 0x7f13074e;
        public static int sans_serif_medium = 0x7f13074f;
        public static int sans_serif_regular = 0x7f130750;
        public static int saving = 0x7f130751;
        public static int sending = 0x7f130757;
        public static int service_fee_message = 0x7f130758;
        public static int service_notification_switch_off = 0x7f130759;
        public static int service_notification_tap_to_open = 0x7f13075a;
        public static int setting_brigthness = 0x7f13075b;
        public static int setting_language = 0x7f13075c;
        public static int setting_volume = 0x7f13075d;
        public static int settings_custom_volume = 0x7f13075e;
        public static int settings_job_offers = 0x7f13075f;
        public static int settings_sound_control_title = 0x7f130760;
        public static int settings_theme_dark = 0x7f130761;
        public static int settings_theme_device = 0x7f130762;
        public static int settings_theme_light = 0x7f130763;
        public static int settings_theme_title = 0x7f130764;
        public static int share_app_button = 0x7f130765;
        public static int share_ride_button = 0x7f130766;
        public static int sign_out_message = 0x7f130769;
        public static int sign_up_log_in = 0x7f13076a;
        public static int sign_up_register = 0x7f13076b;
        public static int sta_activation = 0x7f13076d;
        public static int sta_driver_pro_title = 0x7f13076e;
        public static int sta_first_ride = 0x7f13076f;
        public static int sta_invitation_sent = 0x7f130770;
        public static int sta_invite_passengers = 0x7f130771;
        public static int sta_my_referrals = 0x7f130772;
        public static int sta_no_ref_subtitle_active = 0x7f130773;
        public static int sta_no_ref_subtitle_not_active = 0x7f130774;
        public static int sta_no_referrals = 0x7f130775;
        public static int sta_ref_joined = 0x7f130776;
        public static int sta_ref_pending = 0x7f130777;
        public static int sta_ref_pending_invites = 0x7f130778;
        public static int sta_referral_earnings = 0x7f130779;
        public static int start_driving_trip = 0x7f13077a;
        public static int stats_chart_my_rank = 0x7f13077e;
        public static int stats_no_data = 0x7f13077f;
        public static int stats_title = 0x7f130780;
        public static int stop_button = 0x7f130782;
        public static int stop_dialog_already_added_stop_in_radius = 0x7f130783;
        public static int stop_dialog_not_in_planned_radius = 0x7f130784;
        public static int stop_dialog_reach_max_stops = 0x7f130785;
        public static int stop_receiving_jobs = 0x7f130786;
        public static int stop_waiting_time_title = 0x7f130787;
        public static int stops_deviation = 0x7f130788;
        public static int street_hail_connecting = 0x7f130789;
        public static int street_hail_general_error = 0x7f13078a;
        public static int street_hail_invite_negative_button = 0x7f13078b;
        public static int street_hail_invite_positive_button = 0x7f13078c;
        public static int supply_pool_badge_assigned = 0x7f13078d;
        public static int supply_pool_badge_claimed = 0x7f13078e;
        public static int supply_pool_badge_conflict = 0x7f13078f;
        public static int supply_pool_badge_standby = 0x7f130790;
        public static int supply_pool_cancel_job_alert_failed_title = 0x7f130791;
        public static int supply_pool_cancel_job_alert_message = 0x7f130792;
        public static int supply_pool_cancel_job_alert_title = 0x7f130793;
        public static int supply_pool_cancel_job_toast_success = 0x7f130794;
        public static int supply_pool_claim_button_text = 0x7f130795;
        public static int supply_pool_claim_job_alert_failed_all_booked_title = 0x7f130796;
        public static int supply_pool_claim_job_alert_failed_title = 0x7f130797;
        public static int supply_pool_claim_job_alert_message = 0x7f130798;
        public static int supply_pool_claim_job_alert_standby_message = 0x7f130799;
        public static int supply_pool_claim_job_alert_standby_title = 0x7f13079a;
        public static int supply_pool_claim_job_alert_title = 0x7f13079b;
        public static int supply_pool_claim_job_toast_success = 0x7f13079c;
        public static int supply_pool_go_to_future_jobs_button_text = 0x7f13079d;
        public static int supply_pool_job_details_title = 0x7f13079e;
        public static int supply_pool_menu_my_schedule = 0x7f13079f;
        public static int supply_pool_menu_supply_pool = 0x7f1307a0;
        public static int supply_pool_minimum_fare_text = 0x7f1307a1;
        public static int supply_pool_no_jobs_message = 0x7f1307a2;
        public static int supply_pool_no_minimum_fare_text = 0x7f1307a3;
        public static int supply_pool_nothing_scheduled_message = 0x7f1307a4;
        public static int supply_pool_one_time_assignment_info = 0x7f1307a5;
        public static @StringRes
        int supply_pool_zoning_info = 2131953574;
        public static @StringRes
        int supply_pool_zoning_title_comment = 2131953575;
        public static @StringRes
        int switch_to_busy_tooltip = 2131953577;
        public static @StringRes
        int switch_to_free_tooltip = 2131953578;
        public static @StringRes
        int take_a_break = 2131953580;
        public static @StringRes
        int tap_to_install = 2131953581;
        public static @StringRes
        int taxi_icon = 2131953582;
        public static @StringRes
        int terms_and_conditions_il = 2131953584;
        public static @StringRes
        int terms_and_conditions_ru = 2131953585;
        public static @StringRes
        int terms_and_conditions_uk = 2131953586;
        public static @StringRes
        int terms_key_il = 2131953587;
        public static @StringRes
        int terms_key_ru = 2131953588;
        public static @StringRes
        int terms_key_uk = 2131953589;
        public static @StringRes
        int thank_you_for_invite = 2131953590;
        public static @StringRes
        int the_passenger = 2131953591;
        public static @StringRes
        int this_is_future_ride = 2131953592;
        public static @StringRes
        int this_is_future_ride_with_distance = 2131953593;
        public static @StringRes
        int three_d = 2131953594;
        public static @StringRes
        int timeout_cancel = 2131953595;
        public static @StringRes
        int timeout_please_try_again = 2131953596;
        public static @StringRes
        int timeout_something_went_wrong = 2131953597;
        public static @StringRes
        int title_activity_contact_us = 2131953598;
        public static @StringRes
        int title_activity_environment_selection = 2131953599;
        public static @StringRes
        int title_activity_extra_fee_list = 2131953600;
        public static @StringRes
        int title_activity_feature_flags = 2131953601;
        public static @StringRes
        int title_activity_history = 2131953602;
        public static @StringRes
        int title_activity_invite = 2131953603;
        public static @StringRes
        int title_activity_main = 2131953604;
        public static @StringRes
        int title_activity_payment_keypad = 2131953605;
        public static @StringRes
        int title_activity_payment_selection = 2131953606;
        public static @StringRes
        int title_activity_payment_with_meter = 2131953607;
        public static @StringRes
        int title_activity_payment_with_stops = 2131953608;
        public static @StringRes
        int tka_tolls_title = 2131953609;
        public static @StringRes
        int to = 2131953610;
        public static @StringRes
        int today = 2131953611;
        public static @StringRes
        int tomorrow = 2131953612;
        public static @StringRes
        int trip_ended = 2131953615;
        public static @StringRes
        int trip_is_over = 2131953616;
        public static @StringRes
        int trip_notification_title = 2131953617;
        public static @StringRes
        int trip_pause = 2131953618;
        public static @StringRes
        int trip_status_title = 2131953619;
        public static @StringRes
        int trip_summary_hour_qualifier = 2131953620;
        public static @StringRes
        int trip_summary_minut_qualifier = 2131953621;
        public static @StringRes
        int trip_update_title = 2131953622;
        public static @StringRes
        int two_d = 2131953623;
        public static @StringRes
        int united_kingdom_country_mame = 2131953624;
        public static @StringRes
        int unknown_error = 2131953625;
        public static @StringRes
        int upcoming_job = 2131953626;
        public static @StringRes
        int update_button = 2131953627;
        public static @StringRes
        int update_driver_details = 2131953628;
        public static @StringRes
        int updating_version = 2131953629;
        public static @StringRes
        int url_malformed_download_failed = 2131953630;
        public static @StringRes
        int validate_charge_amount_message = 2131953631;
        public static @StringRes
        int validate_charge_amount_negative_button = 2131953632;
        public static @StringRes
        int validate_charge_amount_positive_button = 2131953633;
        public static @StringRes
        int wait = 2131953634;
        public static @StringRes
        int wait_at_depot = 2131953635;
        public static @StringRes
        int wait_for_cancel = 2131953636;
        public static @StringRes
        int wait_for_instructions = 2131953637;
        public static @StringRes
        int wait_here = 2131953638;
        public static @StringRes
        int wait_here_status = 2131953639;
        public static @StringRes
        int waiting_for_passenger = 2131953640;
        public static @StringRes
        int waiting_time_stop_tooltip = 2131953641;
        public static @StringRes
        int walktrough_button_skip = 2131953642;
        public static @StringRes
        int walktrough_title_new_text = 2131953643;
        public static @StringRes
        int xposed_installed_dialog_body = 2131953644;
        public static @StringRes
        int xposed_installed_dialog_header = 2131953645;
        public static @StringRes
        int your_next_job_start = 2131953646;
    }

    public static final class style {
        public static @StyleRes
        int AcceptanceRatingTitleStyle = 2132017152;
        public static @StyleRes
        int AcceptanceRatingValueStyle = 2132017153;
        public static @StyleRes
        int AppActionBarTitleTextStyle = 2132017165;
        public static @StyleRes
        int AppActionBarTitleTextStyle_BlueBar = 2132017166;
        public static @StyleRes
        int AppTheme = 2132017167;
        public static @StyleRes
        int AppThemeDayNight = 2132017171;
        public static @StyleRes
        int AppThemeDayNight_OT = 2132017172;
        public static @StyleRes
        int AppTheme_BlueActionBar = 2132017168;
        public static @StyleRes
        int AppTheme_Launcher = 2132017169;
        public static @StyleRes
        int AppTheme_OT = 2132017170;
        public static @StyleRes
        int AwtWalkthroughBottomSectionContainer = 2132017173;
        public static @StyleRes
        int AwtWalkthroughBottomSectionSeparator = 2132017174;
        public static @StyleRes
        int AwtWalkthroughBtnNext = 2132017175;
        public static @StyleRes
        int AwtWalkthroughBtnOk = 2132017176;
        public static @StyleRes
        int AwtWalkthroughBtnSkip = 2132017177;
        public static @StyleRes
        int AwtWalkthroughIndicatorContainer = 2132017178;
        public static @StyleRes
        int AwtWalkthroughNewTitle = 2132017179;
        public static @StyleRes
        int AwtWalkthroughTitleContainer = 2132017180;
        public static @StyleRes
        int AwtWalkthroughTourTitleName = 2132017181;
        public static @StyleRes
        int AwtWalkthroughViewPager = 2132017182;
        public static @StyleRes
        int Braze_ContentCardsDisplay_Empty = 2132017518;
        public static @StyleRes
        int ButtonBar = 2132017642;
        public static @StyleRes
        int ButtonBarButton = 2132017643;
        public static @StyleRes
        int CBPBreakdownTitleStyle = 2132017644;
        public static @StyleRes
        int CBPRewardDetailsShowDetailsStyle = 2132017645;
        public static @StyleRes
        int CBPRewardProgressTextStyle = 2132017646;
        public static @StyleRes
        int CBPRewardProgressTitleStyle = 2132017647;
        public static @StyleRes
        int CBPRewardStatusButtonStyle = 2132017648;
        public static @StyleRes
        int CBPTextBreakdownStyle = 2132017649;
        public static @StyleRes
        int CBPTextContentStyle = 2132017650;
        public static @StyleRes
        int CBPTextTitleStyle = 2132017651;
        public static @StyleRes
        int CustomDrawableButtonTextStyle = 2132017659;
        public static @StyleRes
        int CustomDrawableButtonTextStyle_Gray = 2132017660;
        public static @StyleRes
        int DBXProgressBarContainerStyle = 2132017661;
        public static @StyleRes
        int DBXProgressBarStyle = 2132017662;
        public static @StyleRes
        int DeliveryTheme = 2132017663;
        public static @StyleRes
        int DeliveryTheme_BottomSheet_Dialog = 2132017664;
        public static @StyleRes
        int DeliveryTheme_Dialog = 2132017665;
        public static @StyleRes
        int DeliveryTheme_Dialog_Alert = 2132017666;
        public static @StyleRes
        int DeliveryTheme_Dialog_RegularButtons = 2132017667;
        public static @StyleRes
        int DialogAnimationModal = 2132017669;
        public static @StyleRes
        int DialogAnimation_Window = 2132017668;
        public static @StyleRes
        int DialogInfoButtonBaseStyle = 2132017670;
        public static @StyleRes
        int DialogInfoButtonBaseStyle_Positive = 2132017671;
        public static @StyleRes
        int DialogInfoButtonBaseStyle_Positive_Red = 2132017672;
        public static @StyleRes
        int DialogInfoMessageBaseStyle = 2132017673;
        public static @StyleRes
        int DialogInfoTracker = 2132017674;
        public static @StyleRes
        int DrawerArrowStyle = 2132017676;
        public static @StyleRes
        int DrawerBadge = 2132017677;
        public static @StyleRes
        int DrawerTextAcceptanceRate = 2132017678;
        public static @StyleRes
        int DrawerTextPrimary = 2132017679;
        public static @StyleRes
        int DrawerTextRating = 2132017680;
        public static @StyleRes
        int DriverEarningsDivider = 2132017681;
        public static @StyleRes
        int DriverEarningsRangesTextStyle = 2132017682;
        public static @StyleRes
        int DriverRatingValueStyle = 2132017683;
        public static @StyleRes
        int EarningItemLayoutStyle = 2132017684;
        public static @StyleRes
        int EarningPageSubtitle = 2132017685;
        public static @StyleRes
        int EarningsDayAmountTextAppearance = 2132017686;
        public static @StyleRes
        int EarningsDayBarStyle = 2132017687;
        public static @StyleRes
        int EarningsDayDividerStyle = 2132017688;
        public static @StyleRes
        int EarningsDayLoadingStyle = 2132017689;
        public static @StyleRes
        int EarningsDayNameTextView = 2132017690;
        public static @StyleRes
        int EarningsGroupTotalAmount = 2132017691;
        public static @StyleRes
        int EarningsGroupTotalNum = 2132017692;
        public static @StyleRes
        int EarningsGroupTotalTitle = 2132017693;
        public static @StyleRes
        int EarningsPageAmount = 2132017694;
        public static @StyleRes
        int EarningsPageAmount_DetailsScreen = 2132017695;
        public static @StyleRes
        int EarningsPageTitle = 2132017696;
        public static @StyleRes
        int EarningsTopLayout = 2132017697;
        public static @StyleRes
        int EarningsTransactionLayout = 2132017698;
        public static @StyleRes
        int FeedbackButtonHelpCenter = 2132017733;
        public static @StyleRes
        int FeedbackCountStyle = 2132017734;
        public static @StyleRes
        int FeedbackDetailsStyle = 2132017735;
        public static @StyleRes
        int FeedbackTitleStyle = 2132017736;
        public static @StyleRes
        int FullScreenDialog = 2132017739;
        public static @StyleRes
        int FullscreenTheme = 2132017740;
        public static @StyleRes
        int HelpButton = 2132017741;
        public static @StyleRes
        int HelpCenterBackBack = 2132017742;
        public static @StyleRes
        int HelpCenterBackLayout = 2132017743;
        public static @StyleRes
        int HelpCenterBackTitle = 2132017744;
        public static @StyleRes
        int HistoryBreakdownCommonStyle = 2132017745;
        public static @StyleRes
        int HistoryBreakdownCommonStyleLayout = 2132017749;
        public static @StyleRes
        int HistoryBreakdownCommonStyle_Description = 2132017746;
        public static @StyleRes
        int HistoryBreakdownCommonStyle_Title = 2132017747;
        public static @StyleRes
        int HistoryBreakdownCommonStyle_Value = 2132017748;
        public static @StyleRes
        int HistoryBreakdownCommonTwoLinesStyleLayout = 2132017750;
        public static @StyleRes
        int HistoryBreakdownDividerStyle = 2132017751;
        public static @StyleRes
        int HistoryBreakdownHeaderStyle = 2132017752;
        public static @StyleRes
        int HistoryBreakdownHeaderStyle_Cost = 2132017753;
        public static @StyleRes
        int HistoryBreakdownHeaderStyle_Title = 2132017754;
        public static @StyleRes
        int HistoryBreakdownMainTitleExpandedTextAppearance = 2132017755;
        public static @StyleRes
        int HistoryBreakdownToolbarTheme = 2132017756;
        public static @StyleRes
        int HistoryBreakdownTotalRowsStyle = 2132017757;
        public static @StyleRes
        int HistoryBreakdownTotalRowsStyle_Layout = 2132017758;
        public static @StyleRes
        int HistoryBreakdownTotalRowsStyle_Title = 2132017759;
        public static @StyleRes
        int HistoryBreakdownTotalRowsStyle_Value = 2132017760;
        public static @StyleRes
        int HistoryTotalHeaderStyle = 2132017761;
        public static @StyleRes
        int HistoryTotalHeaderStyle_Cost = 2132017762;
        public static @StyleRes
        int HistoryTotalHeaderStyle_Subtitle = 2132017763;
        public static @StyleRes
        int HistoryTotalHeaderStyle_Title = 2132017764;
        public static @StyleRes
        int HowToDialog = 2132017765;
        public static @StyleRes
        int HowToItemFrameLayoutStyle = 2132017766;
        public static @StyleRes
        int HowToItemLayoutStyle = 2132017767;
        public static @StyleRes
        int HowToNumberStyle = 2132017768;
        public static @StyleRes
        int HowToTextStyle = 2132017769;
        public static @StyleRes
        int InfoDialog = 2132017770;
        public static @StyleRes
        int InfoDialogTitleBaseStyle = 2132017773;
        public static @StyleRes
        int InfoDialog_Alert = 2132017771;
        public static @StyleRes
        int InfoDialog_RegularButtons = 2132017772;
        public static @StyleRes
        int ListStyle = 2132017792;
        public static @StyleRes
        int MultiPickupBtnStatRideDeliveryTextStyle = 2132017813;
        public static @StyleRes
        int MultiPickupBtnStatRideTripTextStyle = 2132017814;
        public static @StyleRes
        int MultiPickupTimerTextDeliveryTextStyle = 2132017815;
        public static @StyleRes
        int MultiPickupTimerTextTripTextStyle = 2132017816;
        public static @StyleRes
        int NightModeSettingsRecyclerViewStyle = 2132017817;
        public static @StyleRes
        int NightModeSettingsTextViewStyle = 2132017818;
        public static @StyleRes
        int ODBaseView = 2132017819;
        public static @StyleRes
        int ODBusinessIcon = 2132017820;
        public static @StyleRes
        int ODEditDestinationText = 2132017821;
        public static @StyleRes
        int ODIcon = 2132017822;
        public static @StyleRes
        int ODNoteSeeMoreText = 2132017823;
        public static @StyleRes
        int ODNoteText = 2132017824;
        public static @StyleRes
        int ODPaymentTitle = 2132017825;
        public static @StyleRes
        int ODStopNum = 2132017826;
        public static @StyleRes
        int ODUserCompany = 2132017827;
        public static @StyleRes
        int ODUserImage = 2132017828;
        public static @StyleRes
        int ODUserName = 2132017829;
        public static @StyleRes
        int OfferButtonTextStyle = 2132017830;
        public static @StyleRes
        int OrderDetailsButtonSmallCall = 2132017831;
        public static @StyleRes
        int OrderDetailsExpandIcon = 2132017832;
        public static @StyleRes
        int OrderDetailsExtraTextStyle = 2132017833;
        public static @StyleRes
        int OrderDetailsExtraTextStyle_Linkify = 2132017834;
        public static @StyleRes
        int OrderDetailsItemLayoutStyle = 2132017835;
        public static @StyleRes
        int OrderDetailsItemLayoutStyle_Margined = 2132017836;
        public static @StyleRes
        int OrderDetailsMultiRideActionName = 2132017837;
        public static @StyleRes
        int OrderDetailsMultiRiderName = 2132017838;
        public static @StyleRes
        int OrderDetailsRouteDivider = 2132017839;
        public static @StyleRes
        int OrderDetailsRouteDividerMultiRide = 2132017840;
        public static @StyleRes
        int OrderDetailsRouteIcon = 2132017841;
        public static @StyleRes
        int OrderDetailsRouteIconMultiRide = 2132017842;
        public static @StyleRes
        int OrderDetailsRoutePrimary = 2132017843;
        public static @StyleRes
        int OrderDetailsRoutePrimaryMultiRide = 2132017844;
        public static @StyleRes
        int OrderDetailsUserLayout = 2132017845;
        public static @StyleRes
        int PromotionCardAmountStyle = 2132017860;
        public static @StyleRes
        int PromotionCardConditionStyle = 2132017861;
        public static @StyleRes
        int PromotionCardImageStyle = 2132017862;
        public static @StyleRes
        int PromotionCardIncentiveStyle = 2132017863;
        public static @StyleRes
        int PromotionCardStatusStyle = 2132017864;
        public static @StyleRes
        int PromotionCardSubtitleStyle = 2132017865;
        public static @StyleRes
        int PromotionCardTimeStyle = 2132017866;
        public static @StyleRes
        int PromotionCardTopViewStyle = 2132017867;
        public static @StyleRes
        int PromotionConditionBackslash = 2132017868;
        public static @StyleRes
        int PromotionConditionImgCheck = 2132017869;
        public static @StyleRes
        int PromotionConditionNameStyle = 2132017870;
        public static @StyleRes
        int PromotionConditionStatusBack = 2132017871;
        public static @StyleRes
        int PromotionConditionStatusStyle = 2132017872;
        public static @StyleRes
        int PromotionConditionTargetStyle = 2132017873;
        public static @StyleRes
        int PromotionsCVStyleCondition = 2132017874;
        public static @StyleRes
        int PromotionsCVStyleCondition_Inactive = 2132017875;
        public static @StyleRes
        int PromotionsCVStyleCondition_Inactive_Past = 2132017876;
        public static @StyleRes
        int PromotionsCVStyleCondition_Inactive_Upcoming = 2132017877;
        public static @StyleRes
        int PromotionsCVStyleIncentive = 2132017878;
        public static @StyleRes
        int PromotionsCVStyleIncentive_Completed = 2132017879;
        public static @StyleRes
        int PromotionsCVStyleIncentive_Inactive = 2132017880;
        public static @StyleRes
        int PromotionsCVStyleIncentive_Pending = 2132017881;
        public static @StyleRes
        int ProofOfDeliveryDialog = 2132017882;
        public static @StyleRes
        int ProofOfDeliveryTheme = 2132017883;
        public static @StyleRes
        int RoundedButtonBlue = 2132017884;
        public static @StyleRes
        int RoundedButtonGray = 2132017885;
        public static @StyleRes
        int StatisticListItem = 2132017965;
        public static @StyleRes
        int TextAppearance = 2132017966;
        public static @StyleRes
        int TextAppearance_Delivery = 2132018025;
        public static @StyleRes
        int TextAppearance_Delivery_Widget = 2132018026;
        public static @StyleRes
        int TextAppearance_Delivery_Widget_Button_Colored = 2132018027;
        public static @StyleRes
        int TextAppearance_Delivery_Widget_Button_Negative = 2132018028;
        public static @StyleRes
        int TextAppearance_Delivery_Widget_Button_Outlined = 2132018029;
        public static @StyleRes
        int View = 2132018321;
        public static @StyleRes
        int View_Delivery = 2132018322;
        public static @StyleRes
        int View_Delivery_Separator = 2132018323;
        public static @StyleRes
        int WeeksRangesDialog = 2132018324;
        public static @StyleRes
        int Widget = 2132018325;
        public static @StyleRes
        int Widget_Delivery = 2132018401;
        public static @StyleRes
        int Widget_Delivery_BottomSheet_Modal = 2132018402;
        public static @StyleRes
        int Widget_Delivery_Button = 2132018403;
        public static @StyleRes
        int Widget_Delivery_Button_Colored = 2132018404;
        public static @StyleRes
        int Widget_Delivery_Button_Dialog_Base = 2132018405;
        public static @StyleRes
        int Widget_Delivery_Button_Dialog_Base_Bold = 2132018406;
        public static @StyleRes
        int Widget_Delivery_Button_Dialog_Base_Bold_Alert = 2132018407;
        public static @StyleRes
        int Widget_Delivery_Button_Negative = 2132018408;
        public static @StyleRes
        int Widget_Delivery_Button_Neutral = 2132018409;
        public static @StyleRes
        int Widget_Delivery_Button_Outlined = 2132018410;
        public static @StyleRes
        int Widget_Delivery_Button_Outlined_Negative = 2132018411;
        public static @StyleRes
        int Widget_Delivery_Button_Outlined_Neutral = 2132018412;
        public static @StyleRes
        int Widget_Delivery_Button_Positive = 2132018413;
        public static @StyleRes
        int Widget_Delivery_Button_Positive_DropOff = 2132018414;
        public static @StyleRes
        int Widget_Delivery_Button_Positive_Pickup = 2132018415;
        public static @StyleRes
        int Widget_Delivery_Button_Positive_Return = 2132018416;
        public static @StyleRes
        int Widget_Delivery_Button_Round_Neutral = 2132018417;
        public static @StyleRes
        int Widget_Delivery_Dialog = 2132018418;
        public static @StyleRes
        int Widget_Delivery_Dialog_MessageAppearance = 2132018419;
        public static @StyleRes
        int Widget_Delivery_Dialog_TitleAppearance = 2132018420;
        public static @StyleRes
        int Widget_Delivery_LoadingButton = 2132018421;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Charge = 2132018422;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Negative = 2132018423;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Neutral = 2132018424;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Outlined = 2132018425;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Outlined_Negative = 2132018426;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Outlined_Neutral = 2132018427;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Positive = 2132018428;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Positive_DropOff = 2132018429;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Positive_Pickup = 2132018430;
        public static @StyleRes
        int Widget_Delivery_LoadingButton_Positive_Return = 2132018431;
        public static @StyleRes
        int Widget_Delivery_TextInputField = 2132018432;
        public static @StyleRes
        int add_destination_button = 2132018735;
        public static @StyleRes
        int add_destination_spinner_image = 2132018736;
        public static @StyleRes
        int add_destination_spinner_text = 2132018737;
        public static @StyleRes
        int aps_secondary_total_title = 2132018741;
        public static @StyleRes
        int apwm_item_fee = 2132018742;
        public static @StyleRes
        int awtWalkthroughNextOkContainer = 2132018743;
        public static @StyleRes
        int body_primary = 2132018745;
        public static @StyleRes
        int breakdown_transaction_icons_layout_style = 2132018746;
        public static @StyleRes
        int btn_ride_flow = 2132018747;
        public static @StyleRes
        int busyPassengerPromotionProgressBar = 2132018748;
        public static @StyleRes
        int button_primary = 2132018749;
        public static @StyleRes
        int button_secondary = 2132018750;
        public static @StyleRes
        int cancel = 2132018751;
        public static @StyleRes
        int cancel_stop_button = 2132018752;
        public static @StyleRes
        int caption_primary = 2132018755;
        public static @StyleRes
        int caption_secondary = 2132018756;
        public static @StyleRes
        int dfp_driver_profile_sections_divider = 2132018757;
        public static @StyleRes
        int driver_profile_image_layout = 2132018758;
        public static @StyleRes
        int earnings_icons_layout_style = 2132018759;
        public static @StyleRes
        int elevation16 = 2132018760;
        public static @StyleRes
        int elevation24 = 2132018761;
        public static @StyleRes
        int fod_actions_image = 2132018762;
        public static @StyleRes
        int fod_names_layout = 2132018763;
        public static @StyleRes
        int fod_passenger_company = 2132018764;
        public static @StyleRes
        int fod_passenger_details = 2132018765;
        public static @StyleRes
        int fod_passenger_image = 2132018766;
        public static @StyleRes
        int fod_passenger_name = 2132018767;
        public static @StyleRes
        int fod_view_separator = 2132018768;
        public static @StyleRes
        int future_booking_filter_destination = 2132018769;
        public static @StyleRes
        int future_booking_filter_dialog = 2132018770;
        public static @StyleRes
        int future_booking_filter_my_orders = 2132018771;
        public static @StyleRes
        int future_booking_filter_number_of_areas = 2132018772;
        public static @StyleRes
        int future_booking_filter_pickup = 2132018773;
        public static @StyleRes
        int gravity_by_language = 2132018774;
        public static @StyleRes
        int heading_primary = 2132018777;
        public static @StyleRes
        int heading_secondary = 2132018778;
        public static @StyleRes
        int headline_primary = 2132018781;
        public static @StyleRes
        int headline_secondary = 2132018782;
        public static @StyleRes
        int history_item_bottom_divider = 2132018783;
        public static @StyleRes
        int history_item_cancelled = 2132018784;
        public static @StyleRes
        int history_item_icon = 2132018785;
        public static @StyleRes
        int history_item_payment_type = 2132018786;
        public static @StyleRes
        int history_item_pickup = 2132018787;
        public static @StyleRes
        int history_item_price = 2132018788;
        public static @StyleRes
        int history_item_row = 2132018789;
        public static @StyleRes
        int history_item_time = 2132018790;
        public static @StyleRes
        int history_item_with_header = 2132018791;
        public static @StyleRes
        int iaf_fee_checkbox = 2132018792;
        public static @StyleRes
        int iaf_fee_checkbox_layout = 2132018793;
        public static @StyleRes
        int iaf_fee_edittext = 2132018794;
        public static @StyleRes
        int iaf_fee_spinner = 2132018795;
        public static @StyleRes
        int iaf_fee_text = 2132018796;
        public static @StyleRes
        int if_fee_text = 2132018797;
        public static @StyleRes
        int if_fee_value = 2132018798;
        public static @StyleRes
        int incoming_order_counter = 2132018799;
        public static @StyleRes
        int incoming_order_counter_title = 2132018800;
        public static @StyleRes
        int incoming_order_keypad_item_time_text = 2132018801;
        public static @StyleRes
        int incoming_order_keypad_item_unit_text = 2132018802;
        public static @StyleRes
        int item_future_booking_container = 2132018808;
        public static @StyleRes
        int item_future_booking_destination = 2132018809;
        public static @StyleRes
        int item_future_booking_distance = 2132018810;
        public static @StyleRes
        int item_future_booking_layout = 2132018811;
        public static @StyleRes
        int item_future_booking_pickup = 2132018812;
        public static @StyleRes
        int item_future_booking_reserved = 2132018813;
        public static @StyleRes
        int item_future_booking_separator = 2132018814;
        public static @StyleRes
        int item_future_booking_time = 2132018815;
        public static @StyleRes
        int item_future_booking_trip_line_hours = 2132018816;
        public static @StyleRes
        int item_future_fixed_price = 2132018817;
        public static @StyleRes
        int item_google_autocomplete_icon = 2132018818;
        public static @StyleRes
        int item_google_autocomplete_text_container = 2132018819;
        public static @StyleRes
        int iv_dfp_rating_star_style = 2132018820;
        public static @StyleRes
        int iv_driver_profile_image = 2132018821;
        public static @StyleRes
        int legal_contract_item_layout_style = 2132018822;
        public static @StyleRes
        int legal_contract_subtitle_text_style = 2132018823;
        public static @StyleRes
        int legal_contract_title_text_style = 2132018824;
        public static @StyleRes
        int ll_driver_profile_details = 2132018825;
        public static @StyleRes
        int ll_driver_profile_sections = 2132018826;
        public static @StyleRes
        int loading_button_progress_bar = 2132018827;
        public static @StyleRes
        int navigate_button = 2132018829;
        public static @StyleRes
        int navigation_primary = 2132018830;
        public static @StyleRes
        int passenger_type = 2132018833;
        public static @StyleRes
        int pdl_separator = 2132018834;
        public static @StyleRes
        int ride_btn_style = 2132018835;
        public static @StyleRes
        int ride_control_align_marker = 2132018836;
        public static @StyleRes
        int ride_control_background_style = 2132018837;
        public static @StyleRes
        int rl_fdp_my_rating_layout_style = 2132018838;
        public static @StyleRes
        int shadow_view = 2132018839;
        public static @StyleRes
        int style_divider = 2132018840;
        public static @StyleRes
        int style_order_details_buttons_layout = 2132018841;
        public static @StyleRes
        int subhead_primary = 2132018844;
        public static @StyleRes
        int subhead_secondary = 2132018845;
        public static @StyleRes
        int title_primary = 2132018850;
        public static @StyleRes
        int title_secondary = 2132018851;
        public static @StyleRes
        int tv_dfp_upper_titles_style = 2132018852;
        public static @StyleRes
        int tv_dfp_upper_value_style = 2132018853;
        public static @StyleRes
        int tv_dpf_subtitles = 2132018854;
        public static @StyleRes
        int tv_driver_profile_info = 2132018855;
        public static @StyleRes
        int tv_driver_profile_item = 2132018856;
        public static @StyleRes
        int tv_driver_profile_name = 2132018857;
        public static @StyleRes
        int tv_driver_profile_titles = 2132018858;
        public static @StyleRes
        int walkthrough_sub_title = 2132018859;
        public static @StyleRes
        int walkthrough_title = 2132018860;
    }

    public static final class styleable {

        /** Attributes that can be used with a ButtonBarContainerTheme. */
        public static int[] ButtonBarContainerTheme = {
            2130969570, 2130969571
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#metaButtonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.veldevia.dbx.android:metaButtonBarButtonStyle
        */
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#metaButtonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.veldevia.dbx.android:metaButtonBarStyle
        */
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        /** Attributes that can be used with a DeliveryItemView. */
        public static int[] DeliveryItemView = {
            2130969443, 2130969444
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_delivery_image}
          attribute's value can be found in the {@link #DeliveryItemView} array.


          @attr name com.veldevia.dbx.android:lb_delivery_image
        */
        public static int DeliveryItemView_lb_delivery_image = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_delivery_item_background}
          attribute's value can be found in the {@link #DeliveryItemView} array.


          @attr name com.veldevia.dbx.android:lb_delivery_item_background
        */
        public static int DeliveryItemView_lb_delivery_item_background = 1;
        /** Attributes that can be used with a DeliveryLoadingButton. */
        public static int[] DeliveryLoadingButton = {
            2130968666, 2130969107, 2130969947, 2130969949, 2130969950,
            2130969994, 2130970019
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#backgroundDrawable}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:backgroundDrawable
        */
        public static int DeliveryLoadingButton_backgroundDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#enabled}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:enabled
        */
        public static int DeliveryLoadingButton_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#text}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:text
        */
        public static int DeliveryLoadingButton_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textAllCaps}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textAllCaps
        */
        public static int DeliveryLoadingButton_textAllCaps = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textAppearance}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textAppearance
        */
        public static int DeliveryLoadingButton_textAppearance = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textColor}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textColor
        */
        public static int DeliveryLoadingButton_textColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textSize}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textSize
        */
        public static int DeliveryLoadingButton_textSize = 6;
        /** Attributes that can be used with a DividerView. */
        public static int[] DividerView = {
            2130968901, 2130969025, 2130969026, 2130969027, 2130969067,
            2130969655
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#color}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:color
        */
        public static int DividerView_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashGap}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashGap
        */
        public static int DividerView_dashGap = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashLength}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashLength
        */
        public static int DividerView_dashLength = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashThickness}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashThickness
        */
        public static int DividerView_dashThickness = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#disabledColor}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:disabledColor
        */
        public static int DividerView_disabledColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#orientation}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:orientation
        */
        public static int DividerView_orientation = 5;
        /** Attributes that can be used with a DrawableButton. */
        public static int[] DrawableButton = {
            2130969034, 2130969035, 2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969041, 2130969042
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_btn_background}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_btn_background
        */
        public static int DrawableButton_db_btn_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_enabled}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_enabled
        */
        public static int DrawableButton_db_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_end_drawable}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_end_drawable
        */
        public static int DrawableButton_db_end_drawable = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_start_drawable}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_start_drawable
        */
        public static int DrawableButton_db_start_drawable = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text
        */
        public static int DrawableButton_db_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_appearance}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_appearance
        */
        public static int DrawableButton_db_text_appearance = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_color_selector}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_color_selector
        */
        public static int DrawableButton_db_text_color_selector = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_size}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_size
        */
        public static int DrawableButton_db_text_size = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_style}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_style
        */
        public static int DrawableButton_db_text_style = 8;
        /** Attributes that can be used with a DrawableWithTimerView. */
        public static int[] DrawableWithTimerView = {
            2130969291, 2130969292, 2130969294, 2130969853, 2130970049,
            2130970050, 2130970051
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_border_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_border_color
        */
        public static int DrawableWithTimerView_image_border_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_border_size}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_border_size
        */
        public static int DrawableWithTimerView_image_border_size = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_source}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_source
        */
        public static int DrawableWithTimerView_image_source = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#splash_anim_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:splash_anim_color
        */
        public static int DrawableWithTimerView_splash_anim_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_arc_filled_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_arc_filled_color
        */
        public static int DrawableWithTimerView_timer_arc_filled_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_arc_size}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_arc_size
        */
        public static int DrawableWithTimerView_timer_arc_size = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_border_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_border_color
        */
        public static int DrawableWithTimerView_timer_border_color = 6;
        /** Attributes that can be used with a DriverLoyaltyBar. */
        public static int[] DriverLoyaltyBar = {
            2130969501
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#loyaltyBarDivider}
          attribute's value can be found in the {@link #DriverLoyaltyBar} array.


          @attr name com.veldevia.dbx.android:loyaltyBarDivider
        */
        public static int DriverLoyaltyBar_loyaltyBarDivider = 0;
        /** Attributes that can be used with a LoadingButton. */
        public static int[] LoadingButton = {
            2130969442, 2130969445, 2130969446, 2130969447, 2130969448,
            2130969449, 2130969450, 2130969451
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_btn_background}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_btn_background
        */
        public static int LoadingButton_lb_btn_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_enabled}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_enabled
        */
        public static int LoadingButton_lb_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_process_background}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_process_background
        */
        public static int LoadingButton_lb_process_background = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_progress_color}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_progress_color
        */
        public static int LoadingButton_lb_progress_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text
        */
        public static int LoadingButton_lb_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_color_selector}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_color_selector
        */
        public static int LoadingButton_lb_text_color_selector = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_size}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_size
        */
        public static int LoadingButton_lb_text_size = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_style}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_style
        */
        public static int LoadingButton_lb_text_style = 7;
        /** Attributes that can be used with a PromotionsCard. */
        public static int[] PromotionsCard = {
            2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
            2130969708, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_bar_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_bar_color
        */
        public static int PromotionsCard_pr_card_bar_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_icon_src}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_icon_src
        */
        public static int PromotionsCard_pr_card_icon_src = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_incentive_status_string}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_incentive_status_string
        */
        public static int PromotionsCard_pr_card_incentive_status_string = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_incentive_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_incentive_text_color
        */
        public static int PromotionsCard_pr_card_incentive_text_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_period_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_period_text_color
        */
        public static int PromotionsCard_pr_card_period_text_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_status_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_status_text_color
        */
        public static int PromotionsCard_pr_card_status_text_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_subtitle_string}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_subtitle_string
        */
        public static int PromotionsCard_pr_card_subtitle_string = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_top_bg_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_top_bg_color
        */
        public static int PromotionsCard_pr_card_top_bg_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_condition_layout}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_condition_layout
        */
        public static int PromotionsCard_prc_show_condition_layout = 8;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_icon}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_icon
        */
        public static int PromotionsCard_prc_show_icon = 9;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_incentive_layout}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_incentive_layout
        */
        public static int PromotionsCard_prc_show_incentive_layout = 10;
        /** Attributes that can be used with a SeparateDigitsEditText. */
        public static int[] SeparateDigitsEditText = {
            2130969066
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#digits_count}
          attribute's value can be found in the {@link #SeparateDigitsEditText} array.


          @attr name com.veldevia.dbx.android:digits_count
        */
        public static int SeparateDigitsEditText_digits_count = 0;
        /** Attributes that can be used with a SplashAnimView. */
        public static int[] SplashAnimView = {
            2130969294, 2130969853
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#splash_anim_color}
          attribute's value can be found in the {@link #SplashAnimView} array.


          @attr name com.veldevia.dbx.android:splash_anim_color
        */
        public static int SplashAnimView_splash_anim_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_source}
          attribute's value can be found in the {@link #SplashAnimView} array.


          @attr name com.veldevia.dbx.android:image_source
        */
        public static int SplashAnimView_image_source = 0;
        /** Attributes that can be used with a TextInputField. */
        public static int[] TextInputField = {
            2130969240, 2130969241, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969358, 2130969359, 2130969885, 2130969887,
            2130969888
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#helperText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:helperText
        */
        public static int TextInputField_helperText = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#helperTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:helperTextColor
        */
        public static int TextInputField_helperTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputHint}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputHint
        */
        public static int TextInputField_inputHint = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputHintColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputHintColor
        */
        public static int TextInputField_inputHintColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputText
        */
        public static int TextInputField_inputText = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputTextColor
        */
        public static int TextInputField_inputTextColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#labelText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:labelText
        */
        public static int TextInputField_labelText = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#labelTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:labelTextColor
        */
        public static int TextInputField_labelTextColor = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeActiveColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeActiveColor
        */
        public static int TextInputField_strokeActiveColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeErrorColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeErrorColor
        */
        public static int TextInputField_strokeErrorColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeInActiveColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeInActiveColor
        */
        public static int TextInputField_strokeInActiveColor = 10;
    }
    public static final class xml {
        public static int file_paths=0x7f160001;
        public static int network_security_config=0x7f160005;
    }
}
