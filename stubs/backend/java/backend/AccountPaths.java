/*
 * Stand-in for the backend paths of the account jobs (auto-login and the startup sync that follows a login): part of
 * BackendStandIn, not the real service. It holds the region's settings, the feature flags, the media texts and the
 * charging engine in memory and answers the startup calls of a logged-in driver from them and from the request.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AccountPaths implements BackendStandIn.Part {
    /** The region's system settings, as the app's SystemSettings reads them (its Gson names fields in snake case). */
    private final JsonObject settings = new JsonObject();
    /** Feature hub flags by name (none set: each feature at the app's default). */
    private final JsonObject flags = new JsonObject();
    /** The media service's texts by label. */
    private final Map<String, String> labels = new LinkedHashMap<>();

    /** Turns a feature hub flag on or off for the drivers this backend serves (as the feature hub's console would). */
    public void setFlag(String name, boolean on) {
        JsonObject flag = new JsonObject();
        flag.addProperty("value", on);
        flags.add(name, flag);
    }

    /** Turns a switch of the region's system settings (their features section) on or off, as the back office would. */
    public void setFeature(String name, boolean on) {
        if (!settings.has("features")) {
            settings.add("features", new JsonObject());
        }
        settings.getAsJsonObject("features").addProperty(name, on);
    }

    /** Sets the text of a media label (as the media service's console would). */
    public void setLabel(String label, String text) {
        labels.put(label, text);
    }

    /** The first day of the region's weeks: Sunday in Israel (region 3), Monday elsewhere. */
    public int firstDayOfWeek() {
        return settings.get("region_id").getAsInt() == 3 ? Calendar.SUNDAY : Calendar.MONDAY;
    }

    AccountPaths() {
        settings.addProperty("region_id", 3);
        settings.addProperty("currency_symbol", "\u20aa");
        settings.addProperty("date_format", "dd/MM/yyyy"); // the region's patterns (SimpleDateFormat), as the history shows dates and times
        settings.addProperty("time_format", "HH:mm");
        settings.addProperty("max_payment_amount", 1500); // the largest fare a driver may type
        settings.addProperty("driver_info_polling_interval_in_seconds", 30);
        settings.addProperty("log_num_of_files", 3);
        settings.addProperty("log_max_file_size_mb", 1);
        JsonObject heatmap = new JsonObject(); // the live surge heat map, refreshed every 30 s
        heatmap.addProperty("heatmap_enabled", true);
        heatmap.addProperty("heatmap_refresh_interval_seconds", 30);
        settings.add("heatmap", heatmap);
        // How often the rides service asks for the active order and trip and the notices, and the heart-beat's period
        // (seconds); the breaks a shuttle driver may take (RidePaths answers the orders and trips).
        JsonObject intervals = new JsonObject();
        intervals.addProperty("orders_polling_interval", 10);
        intervals.addProperty("notices_polling_interval", 30);
        settings.add("intervals", intervals);
        settings.add("trip", new Gson().fromJson("{\"trip_poller_interval_seconds\": 3, \"break_enabled\": true,"
                + " \"break_duration_secs\": [900, 1800]}", JsonObject.class));
        JsonObject locationService = new JsonObject();
        locationService.addProperty("env", "prod");
        locationService.addProperty("interval_sec", 10);
        settings.add("location_service", locationService);
        // Navigation: in-app with Google Maps, no Google route, no zoom by speed or outside apps; Google's ETAs shown as
        // they come up to 90 minutes, a longer one as 90.
        settings.add("navigation", new Gson().fromJson("{\"in_app_navigation_mode\": \"0\", \"google_route_type\": \"None\","
                + " \"zoom_by_speed\": [], \"navigation_external_apps\": [], \"google_eta_max_value_in_minutes\": 90,"
                + " \"google_eta_value_to_display_if_bigger_than_max\": 90}", JsonObject.class));
        // The drawer's destinations the region has: earnings, job history and the help center (system settings), future
        // bookings, the airport queue with its waiting time and promotions (feature hub).
        JsonObject features = new JsonObject();
        features.addProperty("is_driver_earnings_enabled", true);
        features.addProperty("is_history_enabled", true);
        features.addProperty("is_help_center_enabled", true);
        // The limits (metres to the pickup) a driver may pick for auto-accept, where the region offers it.
        features.add("auto_accept_distances", new Gson().toJsonTree(new int[]{500, 1000, 3000, 5000}));
        settings.add("features", features);
        setFlag("is_future_orders_enabled", true);
        setFlag("is_airport_zone_enabled", true);
        setFlag("is_iaa_waiting_time_enabled", true);
        setFlag("is_promotion_enabled", true);
        labels.put("RideWasCancelled", "The ride was cancelled");
        for (String[] text : TEXTS) {
            labels.put(text[0], text[1]);
        }
    }

    @Override
    public boolean handlePublic(BackendStandIn.Request request) throws IOException {
        if (request.is("POST", "dbx/settings")) {
            // The login screen's settings: the legal links in the language the app asks for.
            String locale = request.json().get("locale").getAsString();
            JsonObject response = new JsonObject();
            response.addProperty("terms_link", "https://legal.example/" + locale + "/terms");
            response.addProperty("privacy_link", "https://legal.example/" + locale + "/privacy");
            request.reply(200, response);
            return true;
        }
        return false;
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", "api/dbx/system_settings")) {
            // The region's settings with the driver's own push channels (ServicePaths serves them).
            JsonObject mine = settings.deepCopy();
            mine.addProperty("private_channel", ServicePaths.channel(request.driver, "orders"));
            mine.addProperty("private_channel_pending", ServicePaths.channel(request.driver, "pending"));
            mine.addProperty("private_channel_upcoming", ServicePaths.channel(request.driver, "upcoming"));
            JsonObject streetHail = new JsonObject();
            streetHail.addProperty("private_channel_street_hail", ServicePaths.channel(request.driver, "street_hail"));
            mine.add("street_hail", streetHail);
            mine.add("future_booking", request.part(DrawerPaths.class).futureBookingSettings());
            request.reply(200, result(mine));
        } else if (request.is("GET", "api/dbx/drivers/common_settings")) {
            // The settings every driver shares, for the version and platform the app sends.
            Map<String, String> query = request.queryParams();
            JsonObject common = new JsonObject();
            common.addProperty("app_version", query.get("app_version"));
            common.addProperty("platform", query.get("platform"));
            JsonObject response = result(common);
            response.addProperty("google_directions_key", "directions-key-" + settings.get("region_id").getAsInt());
            JsonObject pubNub = new JsonObject();
            pubNub.addProperty("subscriber_key", ServicePaths.SUBSCRIBE_KEY);
            response.add("pub_nub_settings", pubNub);
            request.reply(200, response);
        } else if (request.is("GET", "api/dbx/assets")) {
            request.reply(200, result(new JsonObject())); // the region's assets: no restrictions
        } else if (request.is("POST", "driver_facade/v1/features")) {
            JsonObject response = new JsonObject();
            response.add("flags", flags);
            request.reply(200, response);
        } else if (request.is("GET", "media_service/api/v1/labels")) {
            // The texts held for the labels asked for, in the language asked for (one language held); "driver" asks
            // for the driver app's whole set, which is every label held here.
            JsonObject texts = new JsonObject();
            String asked = request.queryParams().getOrDefault("labels", "");
            for (String label : asked.split(",")) {
                if (label.trim().equals("driver")) {
                    labels.forEach(texts::addProperty);
                } else if (labels.containsKey(label.trim())) {
                    texts.addProperty(label.trim(), labels.get(label.trim()));
                }
            }
            JsonObject response = new JsonObject();
            response.add("labels", texts);
            request.reply(200, response);
        } else if (request.is("GET", "api/dbx/drivers/self/active_order")) {
            // A driver who just logged in has no ride running (the upcoming one is MainScreenPaths' offers).
            request.reply(200, result(JsonNull.INSTANCE));
        } else if (request.is("GET", "api/dbx/charging/calculator")) {
            // The price calculator script of the version asked for.
            String version = request.queryParams().getOrDefault("version", "");
            request.replyText(200, "var ChargingEngine = { version: \"" + version + "\" };\n");
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject result(com.google.gson.JsonElement value) {
        JsonObject response = new JsonObject();
        response.add("result", value);
        return response;
    }

    /**
     * The driver app's texts as the media service holds them: one for each label the app reads (the MediaTexts names
     * and the keys its screens ask by, the help center tree's among them). A %s is filled by the app.
     */
    private static final String[][] TEXTS = {
        {"HelpCenterToolTip", "Answers to your questions are in the help center"},
        {"DriverPriorityIconToolTipMessage", "You have priority for the next offers"},
        {"DriverAirportPriorityIconToolTipMessage", "You have priority in the airport queue"},
        {"AreYouSure", "Are you sure you want to cancel the ride?"},
        {"CBPOpenPromotionsScreen", "Open promotions"},
        {"CancelRide", "Cancel ride"},
        {"CancellationReasonsTitle", "Why are you cancelling?"},
        {"CancellationReasonsLastCellText", "None of these: keep the ride"},
        {"CancelRideButton", "Cancel"},
        {"CancelRideNetworkError", "The ride could not be cancelled. Check your connection and try again."},
        {"ConnectWithCodeHeader", "Connect a rider"},
        {"ConnectWithCodeLoading", "Connecting the rider"},
        {"ConnectWithCodeSubtitle", "Type the code the rider's app shows"},
        {"ConnectWithCodeTitle", "Rider's code"},
        {"DeliveryProofOfDeliveryErrorInputInvalid", "Wrong code"},
        {"DeliveryProofOfDeliveryHelpButtonText", "Help"},
        {"DeliveryProofOfDeliveryInputTextHint", "Code"},
        {"DeliveryProofOfDeliveryInputTextSubtitle", "Ask the recipient for the code we sent them"},
        {"DeliveryProofOfDeliveryInputTextTitle", "Enter the delivery code"},
        {"DeliveryProofOfDeliveryTitle", "Proof of delivery"},
        {"DriverStatusCanNotSwitchToBusyDialogMessage", "You can't go busy right now."},
        {"DriverStatusCanNotSwitchToBusyDialogTitle", "Can't go busy"},
        {"DriverStatusCanNotSwitchToFreeDialogMessage", "You can't go free right now."},
        {"DriverStatusCanNotSwitchToFreeDialogTitle", "Can't go free"},
        {"DriverStatusInRideCanNotSwitchToBusyDialogMessage", "Finish the ride before you go busy."},
        {"DriverStatusInRideCanNotSwitchToBusyDialogTitle", "You are in a ride"},
        {"DriverStatusInRideCanNotSwitchToFreeDialogMessage", "Finish the ride before you go free."},
        {"DriverStatusInRideCanNotSwitchToFreeDialogTitle", "You are in a ride"},
        {"HelpCenterCategorySubtitle", "Pick a topic"},
        {"HelpCenterCategoryTitle", "How can we help?"},
        {"HelpCenterError", "Something went wrong. Try again later."},
        {"HelpCenterFeedbackNegative", "No"},
        {"HelpCenterFeedbackPositive", "Yes"},
        {"HelpCenterFeedbackTitle", "Was this helpful?"},
        {"HelpCenterHelpTopics", "Help topics"},
        {"GpsDisruptionLabel", "The GPS signal is weak"},
        {"HelpCenterLoading", "Loading"},
        {"HelpCenterTitle", "Help center"},
        {"HighAccuracyGpsHeaderPopupBody", "Turn on high accuracy location so that riders find you."},
        {"HighAccuracyGpsHeaderPopupButton", "Settings"},
        {"HighAccuracyGpsPopupHeader", "High accuracy location"},
        {"KeepRide", "Keep ride"},
        {"LegalMeterText", "The fare is set by the meter"},
        {"LoginCodeWasResentToast", "A new code was sent"},
        {"LoginConfirmationCodeSentTo", "We sent a code to "},
        {"LoginConfirmationPopupLeftButton", "Edit"},
        {"LoginConfirmationPopupRightButton", "Confirm"},
        {"LoginConfirmationPopupTitle", "Is this your number?"},
        {"LoginEnterCodeField", "Enter the code"},
        {"LoginEnterYourPhoneNumber", "Enter your phone number"},
        {"LoginIncorrectCodePopupButton", "Try again"},
        {"LoginIncorrectCodePopuptitle", "Incorrect code"},
        {"LoginLoginButton", "Log in"},
        {"LoginNextButton", "Next"},
        {"LoginNoCode", "No code? Send again in %s"},
        {"LoginResendCodeButton", "Send the code again"},
        {"LoginResendCodeByPhoneButton", "Call me with the code"},
        {"LoginResendCodeByPhonePopupLeftButton", "Cancel"},
        {"LoginResendCodeByPhonePopupRightButton", "Call me"},
        {"LoginResendCodeByPhonePopuptitle", "We will call you with the code"},
        {"LoginResendCodeBySmsButton", "Send the code by SMS"},
        {"LoginScreenName", "Log in"},
        {"LoginWaitingForACallToast", "You will get a call soon"},
        {"MultipleRideAddStopSuccessMessage", "Stop added"},
        {"NotYetArrivedMessage", "You are not yet within %s m of the pickup"},
        {"OfferAccepted", "Offer accepted"},
        {"OfferIgnore", "Offer ignored"},
        {"OfferIgnoreToBusy", "Offer ignored: you are now busy"},
        {"OfferUserCancel", "The rider cancelled the order"},
        {"OfferWithdrawn", "The offer was withdrawn"},
        {"PackagesToPickupInStopPointMessage", "Packages to pick up here: %s"},
        {"PassengerIsLate", "The rider is late"},
        {"PassengersToPickupInStopPointMessage", "Riders to pick up here: %s"},
        {"PaymentChangedNotificationDialogMessage", "The rider changed the payment method"},
        {"PaymentChangedNotificationDialogTitle", "Payment changed"},
        {"PostArrivedCancellationNote", "You can cancel in %s and earn %s"},
        {"PostArrivedCancellationNoteNoFee", "You can cancel in %s"},
        {"PostArrivedCancellationNoteNotAvailable", "Cancelling is not available"},
        {"PostArrivedCancellationNowAvailableNote", "You can cancel now and earn %s"},
        {"PostArrivedCancellationNowAvailableNoteNoFee", "You can cancel now"},
        {"PostArrivedFreeWaitingTimeStatusName", "Free waiting"},
        {"PostArrivedInformationalPopupBody", "If the rider doesn't come, you can cancel in %s"},
        {"PostArrivedInformationalPopupBodyNotAvailable", "Wait for the rider"},
        {"PostArrivedInformationalPopupLearnMoreButton", "Learn more"},
        {"PostArrivedInformationalPopupOkButton", "OK"},
        {"PostArrivedInformationalPopupTitle", "Waiting for the rider"},
        {"PostArrivedJobCancelledPopupBody", "Your %s ride was cancelled. You earn %s."},
        {"PostArrivedJobCancelledPopupBodyNoFee", "Your %s ride was cancelled."},
        {"PostArrivedJobCancelledPopupTitle", "Ride cancelled"},
        {"PostArrivedPaidWaitingTimeStatusName", "Paid waiting"},
        {"PostArrivedPassengerIsArriving", "The rider is coming"},
        {"PostArrivedPassengerNotified", "The rider knows you are here"},
        {"PostArrivedReminderSent", "A reminder was sent"},
        {"RateARideNoMatchAgainText", "You won't be matched with this rider again"},
        {"ReminderWasSent", "A reminder was sent to the rider"},
        {"SafeguardingPolicy", "Safeguarding policy"},
        {"StopReceivingJobBusy2FreePlanRidePopup", "Stop getting jobs on your way?"},
        {"StopReceivingJobBusy2FreePlanRidePopupContinueBtn", "Continue"},
        {"StopReceivingJobBusy2FreePlanRidePopupStopBtn", "Stop"},
        {"StopReceivingJobBusy2FreePopup", "Stop getting jobs?"},
        {"StopReceivingJobBusy2FreePopupNo", "No"},
        {"StopReceivingJobBusy2FreePopupYes", "Yes"},
        {"AirportZoneMenuTitle", "Airport queue"},
        {"ContactUsMenuItemName", "Contact us"},
        {"NewsFeedTitle", "News feed"},
        {"CBPMenuTabName", "Promotions"},
        {"ConnectWithCodeMenuTitle", "Connect a rider"},
        {"BrandCarMenuTabName", "Brand your car"},
        {"ReferAPassengerMenuItemName", "Refer a passenger"},
        {"ReferADriverMenuItemName", "Refer a driver"},
        {"DriverPortalMenuItemName", "Driver portal"},
        {"DeleteAccountTitle", "Delete account"},
        {"invitePassengerTitle", "Refer a passenger"},
        {"invitePassengerActionDescription", "Type the passenger's phone number"},
        {"invitePassengerButton", "Send the invite"},
        {"invitePassengerConsent", "The passenger agreed to get an invite from you"},
        {"HelpCenterEarningsTitle", "Questions about your earnings?"},
        {"HelpCenterEarningsBtn", "Learn more"},
        {"EarningsScreenTitle", "Earnings"},
        {"EarningsNoEarnings", "No earnings this week"},
        {"HelpCenterStatsTitle", "Questions about your stats?"},
        {"HelpCenterStatsBtn", "Learn more"},
        {"StatsAcceptanceTitle", "Acceptance rate"},
        {"StatsAcceptanceMessage", "The share of offers you accepted"},
        {"StatsAcceptanceCloseBtn", "Close"},
        {"HelpCenterAcceptanceLearnMore", "Learn more"},
        {"FutureBookingSortByDate", "By pickup time"},
        {"FutureBookingSortByCreation", "Newest first"},
        {"FutureBookingSortByDistance", "Nearest first"},
        {"StaMainMsg", "Earn %s for each passenger who joins by your invite"},
        {"StaPwgMainMsg", "Earn %s for each rider you connect"},
        {"StaButton", "Invite a passenger"},
        {"StaPwgButton", "Connect a rider"},
        {"StaPendingInvites", "Pending invites"},
        {"StaPwgPendingInvites", "Pending connections"},
        {"StaReferralEarnings", "Referral earnings"},
        {"StaPwgReferralEarnings", "Connection earnings"},
        {"Hot_future_order.locked_message.title", "Booking locked"},
        {"Hot_future_order.locked_message.body", "This booking is held for another driver for now."},
        {"Hot_future_order.locked_message.more_button", "More"},
        {"Hot_future_order.locked_message.close_button", "Close"},
        {"future_orders.dbx.excessing_api_requests.popup", "Too many requests. Wait a moment and try again."},
        {"future_orders.dbx.no_access_permanent_block", "You can no longer take future bookings."},
        {"driver.autoaccept.ride_type_filter.title", "Rides to accept"},
        {"driver.autoaccept.ride_type_filter.hint", "Pick the rides that are accepted for you"},
        {"driver.autoaccept.ride_type_filter.all", "All rides"},
        {"driver.autoaccept.ride_type_filter.private", "Private rides only"},
        {"driver.autoaccept.ride_type_filter.business", "Business rides only"},
        {"driver.free_mode.gps_disruption.approx_location_cta", "Approximate location"},
        {"driver.free_mode.gps_disruption.edit_location_cta", "Edit location"},
        {"driver.free_mode.gps_disruption.edit_location.address_saved_toast", "Address saved"},
        {"driver.in_ride.gps_disruption.approx_location_cta", "Approximate location"},
        {"driver.future_order.suggested_orders.urgent", "Urgent booking"},
        {"driver.future_order.urgent_fo_popup.body_text", "A booking near you needs a driver soon."},
        {"driver.future_order.urgent_fo_popup.positive_button", "Take it"},
        {"driver.future_order.urgent_fo_popup.negative_button", "Not now"},
        {"driver.in_ride.add_stop_point.no_internet_connection_popup.body", "No connection: the stop was not added."},
        {"driver.in_ride.add_stop_point.no_internet_connection_popup.ok", "OK"},
        {"driver.in_ride.changes_in_sp_order.popup", "The rider changed the order of the stops."},
        {"driver.in_ride.changes_in_sp_order.push", "The rider changed the order of the stops."},
        {"driver.in_ride.driver_marked_all_passengers_no_show_dialog", "All riders were marked as no-show."},
        {"driver.in_ride.driver_marked_passenger_pickup_b2c_stop_no_show_dialog", "The rider was marked as no-show."},
        {"driver.in_ride.end_ride_clicked.not_passed_stop_points", "You haven't passed all the stops yet."},
        {"driver.in_ride.ride_details.link_to_legal", "Legal details"},
        {"driver.in_ride.ride_details.legal_info.link_to_contract", "The contract"},
        {"driver.in_ride.ride_details.legal_info.signed_at_text", "Signed by the rider at %s and by the driver at %s"},
        {"driver.in_ride.ride_details.legal_info.order_details_section", "Order"},
        {"driver.in_ride.ride_details.legal_info.order_id_field", "Order number"},
        {"driver.in_ride.ride_details.legal_info.price_field", "Price"},
        {"driver.in_ride.ride_details.legal_info.price_field.no_price_text", "By the meter"},
        {"driver.in_ride.ride_details.legal_info.pickup_time_field", "Pickup time"},
        {"driver.in_ride.ride_details.legal_info.destination_address_field", "Destination"},
        {"driver.in_ride.ride_details.legal_info.class_field", "Class"},
        {"driver.in_ride.ride_details.legal_info.fleet_details_section", "Fleet"},
        {"driver.in_ride.ride_details.legal_info.fleet_name_field", "Fleet name"},
        {"driver.in_ride.ride_details.legal_info.fleet_tin_field", "Fleet tax number"},
        {"driver.in_ride.ride_details.legal_info.vehicle_details_section", "Vehicle"},
        {"driver.in_ride.ride_details.legal_info.vehicle_model_field", "Model"},
        {"driver.in_ride.ride_details.legal_info.vehicle_number_field", "Plate number"},
        {"driver.in_ride.ride_details.legal_info.driver_details_section", "Driver"},
        {"driver.in_ride.ride_details.legal_info.driver_name_field", "Name"},
        {"driver.in_ride.ride_details.legal_info.driver_phone_field", "Phone"},
        {"driver.in_ride.ride_details.legal_info.passenger_details_section", "Passenger"},
        {"driver.in_ride.ride_details.legal_info.passenger_name_field", "Name"},
        {"driver.in_ride.ride_details.legal_info.phone_number_name", "Phone"},
        {"driver.legal.policy_tab_name", "Privacy policy"},
        {"driver.legal.legal_tab_name", "Legal"},
        {"driver.legal.terms_tab_name", "Terms of use"},
        {"driver.legal.login_screen_note", "By logging in you agree to the %s and the %s"},
        {"driver.legal.policy_link_name", "privacy policy"},
        {"driver.legal.terms_link_name", "terms of use"},
        {"driver.main_screen.server_error_bar.title", "No connection to the server"},
        {"driver.main_screen.stop_points.main_cta", "Arrived at the stop"},
        {"driver.main_screen.stop_points.mark_previous_cta", "Mark the previous stops"},
        {"driver.menu.service_unavailable.pop_up_title", "Not available"},
        {"driver.menu.service_unavailable.pop_up_body", "This service is not available for you right now."},
        {"driver.menu.service_unavailable.pop_up_button", "OK"},
        {"driver.meter_charge_screen.pwg_max_cap.title", "The fare can't be over %s"},
        {"driver.meter_charge_screen.pwg_max_cap.subtitle", "Check the fare you typed"},
        {"driver.mode_controller.priority_name", "Priority"},
        {"driver.mode_controller.super_priority_name", "Super priority"},
        {"driver.mode_controller.priority_on", "On"},
        {"driver.mode_controller.priority_off", "Off"},
        {"driver.mode_controller.priority_on_expiration_more_than_in_hour", "On for %s"},
        {"driver.mode_controller.priority_on_expiration_less_than_in_hour", "On for less than an hour"},
        {"driver.next_stop_bar.pick_up", "Pickup"},
        {"driver.next_stop_bar.next_stop", "Next stop"},
        {"driver.next_stop_bar.destination", "Destination"},
        {"driver.offer_screen.cash_label", "Cash"},
        {"driver.offer_screen.distance_to_pickup", "to pickup"},
        {"driver.offer_screen.future_order_text", "Booked for"},
        {"driver.offer_screen.stop_points.no_deviation", "No detour"},
        {"driver.offer_status_screen.cant_accept_malicious_app_found.title", "Offer not accepted"},
        {"driver.offer_status_screen.cant_accept_malicious_app_found.body", "An app on this phone is not allowed while driving. Remove it to accept offers."},
        {"driver.offer_status_screen.cant_accept_malicious_app_found.button", "OK"},
        {"driver.offer_status_screen.cant_accept_no_network_title", "No connection"},
        {"driver.offer_status_screen.cant_accept_no_network_popup", "The offer can't be accepted without a connection."},
        {"driver.offer_status_screen.offer_slow_network", "The offer expired: the connection is slow"},
        {"driver.on_the_way_to_passenger.not_moving_to_pickup.notification_popup", "You don't seem to be driving to the pickup."},
        {"driver.on_the_way_to_passenger.not_moving_to_pickup.unassignment_popup", "You were taken off the ride: you didn't drive to the pickup."},
        {"driver.promotions.boosts.min_fare_name", "Minimum fare"},
        {"driver.promotions.boosts.min_fare.schedule_empty_state", "No boosts planned yet"},
        {"driver.promotions.cbp.main_screen.missing_eligibility", "You are not eligible for this quest yet"},
        {"driver.promotions.cbp.past_promos_screen.no_past_promos", "No past quests"},
        {"driver.promotions.cbp.past_promos_screen.promo_acheived_button", "Achieved"},
        {"driver.promotions.cbp.past_promos_screen.promo_missed_button", "Missed"},
        {"driver.promotions.cbp.promo_details_screen.class_eligibility_title", "Eligible classes"},
        {"driver.promotions.cbp.promo_details_screen.condition_desc", "Valid"},
        {"driver.promotions.cbp.promo_details_screen.condition_section_title", "Conditions"},
        {"driver.promotions.cbp.promo_details_screen.eligibility_section_title", "Eligibility"},
        {"driver.promotions.cbp.promo_details_screen.expand_reward_details", "Show details"},
        {"driver.promotions.cbp.promo_details_screen.reward_details_title", "Reward"},
        {"driver.promotions.cbp.promo_tab.active_promos_section_title", "Active quests"},
        {"driver.promotions.cbp.promo_tab.no_active_promos", "No active quests"},
        {"driver.promotions.cbp.promo_tab.past_promos_title", "Past quests"},
        {"driver.promotions.cbp.promo_tab.rewards_section_title", "Rewards"},
        {"driver.promotions.cbp.push_message.promo_acheived", "You achieved a quest!"},
        {"driver.pushes_disabled.popup.title", "Notifications are off"},
        {"driver.pushes_disabled.popup.body", "Turn on notifications so you don't miss offers."},
        {"driver.pushes_disabled.popup.close_button", "Close"},
        {"driver.pwg.connect.title", "%s wants to ride with you"},
        {"driver.pwg.connect.body.new_user", "You earn %s: %s is new"},
        {"driver.pwg.connect.body.existing_user", "Connect to start the ride in the rider's app"},
        {"driver.ride_details.passenger_note.title", "Note from the rider"},
        {"driver.settings.app_volume.title", "App volume"},
        {"driver.settings.app_volume.custom_volume.toggle_title", "Use my own volume"},
        {"driver.settings.start_mode.title", "Start my shift as"},
        {"driver.settings.start_mode.mode_free", "Free"},
        {"driver.settings.start_mode.mode_busy", "Busy"},
        {"driver.help_center.rides", "Rides"},
        {"driver.help_center.rides.payments", "Payments"},
        {"driver.help_center.rides.payments.cash", "How is cash paid?"},
        {"driver.help_center.rides.payments.cash.body", "The rider pays you the fare the app shows at the end of the ride."},
        {"driver.help_center.rides.payments.card", "How is a card paid?"},
        {"driver.help_center.rides.payments.card.body", "The rider's card is charged the fare when you end the ride."},
        {"driver.help_center.rides.cancellations", "Cancellations"},
        {"driver.help_center.rides.cancellations.cancel", "How do I cancel a ride?"},
        {"driver.help_center.rides.cancellations.cancel.body", "Tap Cancel on the ride screen and pick a reason."},
        {"driver.help_center.account", "Account"},
        {"driver.help_center.account.documents", "Documents"},
        {"driver.help_center.account.documents.licence", "How do I renew my licence?"},
        {"driver.help_center.account.documents.licence.body", "Upload the new licence in the driver portal."},
    };
}
