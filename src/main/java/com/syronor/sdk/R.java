package com.syronor.sdk;

public final class R {
    private R() {}

    public static final class array {
        public static int sc_tunnel_mode_entry_values = 2130903045;

        private array() {}
    }

    public static final class bool {
        public static int disable_chat = 2131034119;
        public static int isTablet = 2131034128;
        public static int sc_allow_ringing_while_early_media = 2131034131;
        public static int sc_disable_chat_message_notification = 2131034132;
        public static int sc_display_contact_organization = 2131034133;
        public static int sc_enable_call_notification = 2131034134;
        public static int sc_enable_missed_call_notification = 2131034135;
        public static int sc_enable_push_id = 2131034136;
        public static int sc_forbid_self_call = 2131034137;
        public static int sc_force_use_of_linphone_friends = 2131034138;
        public static int sc_kill_service_with_task_manager = 2131034139;
        public static int sc_use_linphone_tag = 2131034140;

        private bool() {}
    }

    public static final class color {
        public static int sc_colorA = 2131099803;
        public static int sc_colorB = 2131099804;
        public static int sc_colorC = 2131099805;
        public static int sc_colorD = 2131099806;
        public static int sc_colorE = 2131099807;
        public static int sc_colorF = 2131099808;
        public static int sc_colorG = 2131099809;
        public static int sc_colorH = 2131099810;
        public static int sc_colorI = 2131099811;
        public static int sc_colorJ = 2131099812;
        public static int sc_colorK = 2131099813;
        public static int sc_colorL = 2131099814;
        public static int sc_notification_color_led = 2131099815;
        public static int sc_transparent = 2131099816;

        private color() {}
    }

    public static final class drawable {
        public static int linphone_logo = 2131231256;
        public static int linphone_notification_icon = 2131231257;
        public static int sc_avatar = 2131231384;
        public static int sc_call_status_incoming = 2131231385;
        public static int sc_call_status_missed = 2131231386;
        public static int sc_call_status_outgoing = 2131231387;
        public static int sc_chat = 2131231388;
        public static int sc_sip_sdk_logo = 2131231389;
        public static int sc_status_level = 2131231390;
        public static int sc_topbar_avatar = 2131231391;
        public static int sc_topbar_call_notification = 2131231392;
        public static int sc_topbar_chat_notification = 2131231393;
        public static int sc_topbar_videocall_notification = 2131231394;

        private drawable() {}
    }

    public static final class integer {
        public static int sc_notification_ms_off = 2131361797;
        public static int sc_notification_ms_on = 2131361798;

        private integer() {}
    }

    public static final class string {
        public static int app_name = 2131755058;
        public static int sc_account_already_exist = 2131755841;
        public static int sc_addressbook_label = 2131755842;
        public static int sc_assistant_error_bad_credentials = 2131755843;
        public static int sc_assistant_openh264_downloading = 2131755844;
        public static int sc_assistant_openh264_error = 2131755845;
        public static int sc_assistant_phone_number_unavailable = 2131755846;
        public static int sc_call = 2131755847;
        public static int sc_content_description_incoming_file = 2131755848;
        public static int sc_content_title_notification = 2131755849;
        public static int sc_content_title_notification_service = 2131755850;
        public static int sc_country_code_invalid = 2131755851;
        public static int sc_debug_title = 2131755852;
        public static int sc_default_domain = 2131755853;
        public static int sc_error = 2131755854;
        public static int sc_error_network_unreachable = 2131755855;
        public static int sc_image_transfert_error = 2131755856;
        public static int sc_incall_notif_active = 2131755857;
        public static int sc_incall_notif_paused = 2131755858;
        public static int sc_incall_notif_video = 2131755859;
        public static int sc_invalid_display_name = 2131755860;
        public static int sc_invalid_domain = 2131755861;
        public static int sc_invalid_email = 2131755862;
        public static int sc_invalid_route = 2131755863;
        public static int sc_invalid_username = 2131755864;
        public static int sc_later = 2131755865;
        public static int sc_link = 2131755866;
        public static int sc_link_account_popup = 2131755867;
        public static int sc_maybe_later = 2131755868;
        public static int sc_message_cant_be_decrypted = 2131755869;
        public static int sc_message_cant_be_decrypted_notif = 2131755870;
        public static int sc_message_not_encrypted = 2131755871;
        public static int sc_missed_calls_notif_body = 2131755872;
        public static int sc_missed_calls_notif_title = 2131755873;
        public static int sc_no = 2131755874;
        public static int sc_notification_channel_id = 2131755875;
        public static int sc_notification_register_failure = 2131755876;
        public static int sc_notification_registered = 2131755877;
        public static int sc_notification_service_channel_id = 2131755878;
        public static int sc_notification_started = 2131755879;
        public static int sc_ok = 2131755880;
        public static int sc_password_too_long = 2131755881;
        public static int sc_password_too_short = 2131755882;
        public static int sc_phone_number_invalid = 2131755883;
        public static int sc_phone_number_not_exist = 2131755884;
        public static int sc_phone_number_too_long = 2131755885;
        public static int sc_phone_number_too_short = 2131755886;
        public static int sc_pref_auth_userid_key = 2131755887;
        public static int sc_pref_autostart_key = 2131755888;
        public static int sc_pref_background_mode_key = 2131755889;
        public static int sc_pref_debug_key = 2131755890;
        public static int sc_pref_default_account_key = 2131755891;
        public static int sc_pref_domain_key = 2131755892;
        public static int sc_pref_enable_outbound_proxy_key = 2131755893;
        public static int sc_pref_expire_key = 2131755894;
        public static int sc_pref_extra_accounts = 2131755895;
        public static int sc_pref_image_sharing_server_key = 2131755896;
        public static int sc_pref_passwd_key = 2131755897;
        public static int sc_pref_prefix_key = 2131755898;
        public static int sc_pref_proxy_key = 2131755899;
        public static int sc_pref_push_notification_key = 2131755900;
        public static int sc_pref_remote_provisioning_key = 2131755901;
        public static int sc_pref_transport_tcp = 2131755902;
        public static int sc_pref_transport_tcp_key = 2131755903;
        public static int sc_pref_transport_tls = 2131755904;
        public static int sc_pref_transport_tls_key = 2131755905;
        public static int sc_pref_transport_udp = 2131755906;
        public static int sc_pref_transport_udp_key = 2131755907;
        public static int sc_pref_transport_use_random_ports_key = 2131755908;
        public static int sc_pref_username_key = 2131755909;
        public static int sc_pref_video_use_front_camera_key = 2131755910;
        public static int sc_pref_wifi_only_key = 2131755911;
        public static int sc_push_reg_id_key = 2131755912;
        public static int sc_push_sender_id = 2131755913;
        public static int sc_push_type = 2131755914;
        public static int sc_request_failed = 2131755915;
        public static int sc_rls_uri = 2131755916;
        public static int sc_service_name = 2131755917;
        public static int sc_sync_account_name = 2131755918;
        public static int sc_sync_account_type = 2131755919;
        public static int sc_sync_mimetype = 2131755920;
        public static int sc_today_date_format = 2131755921;
        public static int sc_transport_unsupported = 2131755922;
        public static int sc_tunnel_mode_entry_value_3G_only = 2131755923;
        public static int sc_tunnel_mode_entry_value_always = 2131755924;
        public static int sc_tunnel_mode_entry_value_auto = 2131755925;
        public static int sc_tunnel_mode_entry_value_disabled = 2131755926;
        public static int sc_unknown_incoming_call_name = 2131755927;
        public static int sc_unread_messages = 2131755928;
        public static int sc_username_invalid_size = 2131755929;
        public static int sc_username_too_long = 2131755930;
        public static int sc_username_too_short = 2131755931;
        public static int sc_wizard_failed = 2131755932;
        public static int sc_yes = 2131755933;

        private string() {}
    }
}
