package com.veldevia.dbx.android;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Generated resource identifier constants.
 */
public final class R {

    public static final class string {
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
}
