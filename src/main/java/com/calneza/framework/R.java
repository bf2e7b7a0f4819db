package com.calneza.framework;

public final class R {

    public static final class anim {
        public static final int roll = 2130968576;
        public static final int roll_down = 2130968577;
        public static final int roll_up = 2130968578;
    }

    public static final class color {
        public static final int dialog_button_ok = 2131165187;
        public static final int dialog_list_item_selected = 2131165188;
        public static final int fw_black = 2131165186;
        public static final int fw_blue = 2131165185;
        public static final int fw_white = 2131165184;
    }

    public static final class drawable {
        public static final int fw_dialog_bg = 2130837634;
        public static final int fw_dialog_left_btn_bg = 2130837635;
        public static final int fw_dialog_list_item_selector = 2130837636;
        public static final int fw_dialog_right_btn_bg = 2130837637;
        public static final int ic_launcher = 2130837644;
        public static final int loading_01 = 2130837724;
        public static final int loading_02 = 2130837725;
        public static final int loading_03 = 2130837726;
        public static final int loading_04 = 2130837727;
        public static final int loading_05 = 2130837728;
        public static final int loading_06 = 2130837729;
        public static final int loading_07 = 2130837730;
        public static final int loading_08 = 2130837731;
        public static final int loading_09 = 2130837732;
        public static final int loading_10 = 2130837733;
        public static final int loading_11 = 2130837734;
        public static final int loading_12 = 2130837735;
        public static final int progress_loading = 2130837798;
        public static final int pulltorefresh_arrow = 2130837799;
        public static final int pulltorefresh_arrow_up = 2130837800;
        public static final int indicators_now = 2130837719;
        public static final int indicators_default = 2130837718;
    }

    public static final class id {
        public static final int content = 2131296529;
        public static final int items = 2131296531;
        public static final int message = 2131296530;
        public static final int negativeButton = 2131296534;
        public static final int positiveButton = 2131296533;
        public static final int title = 2131296528;
        public static final int progressBar = 2131296488;
        public static final int item = 2131296504;
        public static final int ll_bottomNavPoint = 2131296601;
        public static final int banner_gallery = 2131296600;
        public static final int ll_focus_indicator_container = 2131296602;
        public static final int pic = 2131296603;
        public static final int pull_to_refresh_header = 2131296567;
        public static final int pull_to_load_image = 2131296569;
        public static final int pull_to_load_progress = 2131296568;
        public static final int pull_to_load_text = 2131296570;
        public static final int pull_to_refresh_progress = 2131296571;
        public static final int pull_to_refresh_image = 2131296572;
        public static final int pull_to_refresh_text = 2131296573;
        public static final int pull_to_refresh_updated_at = 2131296574;
    }

    public static final class layout {
        public static final int dialog_loading_progress = 2130903084;
        public static final int pulltorefresh_footer = 2130903122;
        public static final int pulltorefresh_header = 2130903123;
        public static final int item_fw_dialog = 2130903100;
        public static final int layout_fw_dialog = 2130903109;
        public static final int view_gallery_item = 2130903142;
        public static final int view_gallery_aotu = 2130903141;
    }

    public static final class string {
        public static final int error_soap_connect_fail = 2131230729;
        public static final int error_soap_connect_time_out = 2131230726;
        public static final int error_soap_format_json = 2131230728;
        public static final int error_soap_get_json = 2131230727;
        public static final int error_soap_no_found = 2131230730;
        public static final int pull_to_refresh_footer_pull_label = 2131230724;
        public static final int pull_to_refresh_footer_refreshing_label = 2131230725;
        public static final int pull_to_refresh_footer_release_label = 2131230723;
        public static final int pull_to_refresh_pull_label = 2131230720;
        public static final int pull_to_refresh_refreshing_label = 2131230722;
        public static final int pull_to_refresh_release_label = 2131230721;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099653;
        public static final int AppTheme = 2131099654;
        public static final int Splash_Theme = 2131099652;
        public static final int FWDialog = 2131099648;
        public static final int loading_progress = 2131099649;
        public static final int loadingdialog = 2131099650;
        public static final int progressdialog = 2131099651;
    }
}
