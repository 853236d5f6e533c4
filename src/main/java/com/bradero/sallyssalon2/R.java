package com.bradero.sallyssalon2;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903042;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903043;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903044;
    }

    public static final class color {
        private color() {
        }

        public static int delicious_brand_primary = 2131099740;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_icon = 2131231039;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_background = 2131689473;
        public static int ic_launcher_foreground = 2131689474;
        public static int ic_launcher_round = 2131689475;
        public static int icon = 2131689476;
    }

    public static final class string {
        private string() {
        }

        public static int achievement_d13_achievement1 = 2131886108;
        public static int achievement_d13_achievement10 = 2131886109;
        public static int achievement_d13_achievement11 = 2131886110;
        public static int achievement_d13_achievement12 = 2131886111;
        public static int achievement_d13_achievement13 = 2131886112;
        public static int achievement_d13_achievement14 = 2131886113;
        public static int achievement_d13_achievement2 = 2131886114;
        public static int achievement_d13_achievement3 = 2131886115;
        public static int achievement_d13_achievement4 = 2131886116;
        public static int achievement_d13_achievement5 = 2131886117;
        public static int achievement_d13_achievement6 = 2131886118;
        public static int achievement_d13_achievement7 = 2131886119;
        public static int achievement_d13_achievement8 = 2131886120;
        public static int achievement_d13_achievement9 = 2131886121;
        public static int app_base = 2131886179;
        public static int app_id = 2131886180;
        public static int app_name = 2131886182;
        public static int appsflyer_id = 2131886195;
        public static int base_url = 2131886196;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886207;
        public static int default_web_client_id = 2131886227;
        public static int error_message_bad_url = 2131886231;
        public static int error_message_file_not_found = 2131886232;
        public static int error_message_general = 2131886233;
        public static int facebook_app_id = 2131886236;
        public static int firebase_database_url = 2131886241;
        public static int gcm_defaultSenderId = 2131886246;
        public static int google_api_key = 2131886253;
        public static int google_app_id = 2131886254;
        public static int google_crash_reporting_api_key = 2131886255;
        public static int google_storage_bucket = 2131886256;
        public static int language_code = 2131886269;
        public static int package_name = 2131886286;
        public static int progress_dialog_message_prefix_connecting = 2131886292;
        public static int progress_dialog_message_prefix_downloading = 2131886293;
        public static int progress_dialog_title_connecting = 2131886294;
        public static int progress_dialog_title_downloading = 2131886295;
        public static int project_id = 2131886296;
        public static int store_id = 2131886307;
        public static int text_are_you_sure = 2131886308;
        public static int text_cancel = 2131886309;
        public static int text_canceled = 2131886310;
        public static int text_error = 2131886311;
        public static int text_no = 2131886312;
        public static int text_no_connection = 2131886313;
        public static int text_no_wifi = 2131886314;
        public static int text_not_enough_space = 2131886315;
        public static int text_not_mounted = 2131886316;
        public static int text_quit = 2131886317;
        public static int text_retry = 2131886318;
        public static int text_yes = 2131886319;
        public static int user_message_download_canceled = 2131886321;
        public static int user_message_download_complete = 2131886322;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132082694;
    }
}
