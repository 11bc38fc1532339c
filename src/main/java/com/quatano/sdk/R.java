package com.quatano.sdk;

public final class R {
    private R() {}

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;

        private array() {}
    }

    public static final class drawable {
        public static final int ic_arrow_right = 2131231576;
        public static final int ic_coin2 = 2131231585;
        public static final int ic_dollar_star = 2131231586;
        public static final int ic_star_new = 2131231600;
        public static final int privacy_banner = 2131231949;

        private drawable() {}
    }

    public static final class plurals {
        public static final int offers_rewards = 2131820548;

        private plurals() {}
    }

    public static final class string {
        public static final int active_offers_active_title = 2131951698;
        public static final int active_offers_back = 2131951699;
        public static final int active_offers_completed_title = 2131951700;
        public static final int active_offers_expiring_title = 2131951701;
        public static final int active_offers_title = 2131951702;
        public static final int dashboard_more_offers = 2131951834;
        public static final int dashboard_my_games = 2131951835;
        public static final int dashboard_play_button = 2131951836;
        public static final int dashboard_suggested_offers = 2131951837;
        public static final int dashboard_top_ranking = 2131951838;
        public static final int help_faqs = 2131952175;
        public static final int help_points_issue = 2131952176;
        public static final int help_title = 2131952177;
        public static final int language = 2131952197;
        public static final int offer_details_active_tasks = 2131952431;
        public static final int offer_details_android_steps_step1 = 2131952432;
        public static final int offer_details_android_steps_step2 = 2131952433;
        public static final int offer_details_android_steps_step3 = 2131952434;
        public static final int offer_details_available_tasks = 2131952435;
        public static final int offer_details_cap_reached = 2131952436;
        public static final int offer_details_complete_within = 2131952437;
        public static final int offer_details_completed_tasks = 2131952438;
        public static final int offer_details_download_intro = 2131952439;
        public static final int offer_details_download_note = 2131952440;
        public static final int offer_details_event_status_complete_to_continue = 2131952441;
        public static final int offer_details_event_status_complete_within = 2131952442;
        public static final int offer_details_event_status_completed = 2131952443;
        public static final int offer_details_event_status_not_available = 2131952444;
        public static final int offer_details_event_status_pending = 2131952445;
        public static final int offer_details_event_status_rejected = 2131952446;
        public static final int offer_details_event_status_rejected_time = 2131952447;
        public static final int offer_details_ios_steps_step1 = 2131952448;
        public static final int offer_details_ios_steps_step2 = 2131952449;
        public static final int offer_details_ios_steps_step3 = 2131952450;
        public static final int offer_details_oops = 2131952451;
        public static final int offer_details_play_now = 2131952452;
        public static final int offer_details_purchase_daily_purchase = 2131952453;
        public static final int offer_details_purchase_daily_reward = 2131952454;
        public static final int offer_details_purchase_earned = 2131952455;
        public static final int offer_details_purchase_micro_charge = 2131952456;
        public static final int offer_details_purchase_total = 2131952457;
        public static final int offer_details_retry = 2131952458;
        public static final int offer_details_retry_download_message = 2131952459;
        public static final int offer_details_rewards_one = 2131952460;
        public static final int offer_details_rewards_other = 2131952461;
        public static final int offer_details_title = 2131952462;
        public static final int offers_active_offers_cta = 2131952463;
        public static final int offers_empty_message = 2131952464;
        public static final int offers_ending_in = 2131952465;
        public static final int offers_offers_cta = 2131952466;
        public static final int offers_playtime = 2131952467;
        public static final int offers_title = 2131952468;
        public static final int privacy_policy_accept = 2131952490;
        public static final int privacy_policy_agreement_prefix = 2131952491;
        public static final int privacy_policy_and = 2131952492;
        public static final int privacy_policy_consent_info = 2131952493;
        public static final int privacy_policy_privacy_text = 2131952494;
        public static final int privacy_policy_reject = 2131952495;
        public static final int privacy_policy_subtitle = 2131952496;
        public static final int privacy_policy_terms_text = 2131952497;
        public static final int privacy_policy_title = 2131952498;
        public static final int privacy_terms_privacy_policy = 2131952499;
        public static final int privacy_terms_terms_of_service = 2131952500;
        public static final int privacy_terms_title = 2131952501;
        public static final int ticket_submitted_back = 2131952552;
        public static final int ticket_submitted_footnote = 2131952553;
        public static final int ticket_submitted_header = 2131952554;
        public static final int ticket_submitted_subheader = 2131952555;
        public static final int ticket_submitted_title = 2131952556;
        public static final int tickets_browse = 2131952557;
        public static final int tickets_game_player_id = 2131952558;
        public static final int tickets_game_player_validation = 2131952559;
        public static final int tickets_header = 2131952560;
        public static final int tickets_help_subtitle = 2131952561;
        public static final int tickets_help_title = 2131952562;
        public static final int tickets_helper_text = 2131952563;
        public static final int tickets_instructions = 2131952564;
        public static final int tickets_order_id = 2131952565;
        public static final int tickets_order_validation = 2131952566;
        public static final int tickets_prev = 2131952567;
        public static final int tickets_screenshot = 2131952568;
        public static final int tickets_screenshot_validation = 2131952569;
        public static final int tickets_subheader = 2131952570;
        public static final int tickets_submit = 2131952571;
        public static final int tickets_submitting = 2131952572;
        public static final int tickets_title = 2131952573;
        public static final int tickets_understand = 2131952574;
        public static final int title_activity_quatano_webview = 2131952576;
        public static final int usage_permissions_description = 2131952707;
        public static final int usage_permissions_permit_title = 2131952708;
        public static final int usage_permissions_title = 2131952709;
        public static final int user_profile_age_title = 2131952710;
        public static final int user_profile_continue_cta = 2131952711;
        public static final int user_profile_female = 2131952712;
        public static final int user_profile_gender_title = 2131952713;
        public static final int user_profile_male = 2131952714;
        public static final int user_profile_title = 2131952715;

        private string() {}
    }

    public static final class style {
        public static final int Theme_QuatanoSdk = 2132017953;

        private style() {}
    }
}
