package pl.ixdebex.library;

public final class R {
    public static final class attr {
        public static final int pstsDividerColor = 2130771970;
        public static final int pstsDividerPadding = 2130771973;
        public static final int pstsIndicatorColor = 2130771968;
        public static final int pstsIndicatorHeight = 2130771971;
        public static final int pstsScrollOffset = 2130771975;
        public static final int pstsShouldExpand = 2130771977;
        public static final int pstsTabBackground = 2130771976;
        public static final int pstsTabPaddingLeftRight = 2130771974;
        public static final int pstsTextAllCaps = 2130771978;
        public static final int pstsUnderlineColor = 2130771969;
        public static final int pstsUnderlineHeight = 2130771972;
    }
    public static final class color {
        public static final int background_tab_pressed = 2131099648;
        public static final int card_background = 2131099651;
        public static final int card_shadow = 2131099652;
        public static final int lite_blue = 2131099653;
        public static final int tab_back = 2131099649;
        public static final int tab_text = 2131099650;
        public static final int window_background = 2131099654;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int barcode_screen_header = 2131165194;
        public static final int barcode_screen_info = 2131165195;
        public static final int header = 2131165186;
        public static final int info = 2131165189;
        public static final int inter = 2131165188;
        public static final int margin_button_down = 2131165192;
        public static final int new_header = 2131165190;
        public static final int new_sub_ack = 2131165191;
        public static final int splash_screen_header = 2131165193;
        public static final int sub_ak = 2131165187;
    }
    public static final class drawable {
        public static final int background_tab = 2130837510;
        public static final int button = 2130837519;
        public static final int ic_share_white_16dp = 2130837559;
        public static final int ic_share_white_36dp = 2130837560;
        public static final int material_card = 2130837564;
        public static final int material_card_nos = 2130837565;
        public static final int material_card_nos_pressed = 2130837566;
        public static final int material_dialog_window = 2130837567;
    }
    public static final class id {
        public static final int button_ok_view = 2131361895;
        public static final int cameraPreview = 2131361896;
        public static final int contentView = 2131361888;
        public static final int database_i_agree = 2131361894;
        public static final int mail_address = 2131361893;
        public static final int mail_label = 2131361892;
        public static final int material_background = 2131361887;
        public static final int message = 2131361891;
        public static final int message_content_view = 2131361890;
        public static final int title = 2131361889;
    }
    public static final class layout {
        public static final int layout_materialdialog = 2130903052;
        public static final int main = 2130903053;
    }
    public static final class string {
        public static final int EULA = 2131230805;
        public static final int about_check_update = 2131230801;
        public static final int about_find_more = 2131230797;
        public static final int about_pharmindex = 2131230802;
        public static final int about_send = 2131230800;
        public static final int about_version = 2131230795;
        public static final int about_write_text = 2131230798;
        public static final int about_write_thanks = 2131230799;
        public static final int about_write_us = 2131230796;
        public static final int app_baby_number = 2131230722;
        public static final int app_drink_number = 2131230720;
        public static final int app_drive_number = 2131230721;
        public static final int app_ladymama_number = 2131230723;
        public static final int ba_header_default_baby = 2131230747;
        public static final int ba_header_default_drink = 2131230737;
        public static final int ba_header_default_drive = 2131230743;
        public static final int ba_header_error = 2131230778;
        public static final int ba_info_default = 2131230776;
        public static final int ba_info_error = 2131230777;
        public static final int ba_inter_default = 2131230774;
        public static final int ba_inter_error = 2131230775;
        public static final int ba_sub_default = 2131230772;
        public static final int ba_sub_erorr = 2131230773;
        public static final int back_pressed = 2131230727;
        public static final int cat_info = 2131230731;
        public static final int cat_scan = 2131230729;
        public static final int cat_search = 2131230730;
        public static final int database_alert_info = 2131230736;
        public static final int database_alert_name = 2131230735;
        public static final int database_alert_rememver = 2131230734;
        public static final int di_alcohol_influence = 2131230738;
        public static final int di_alcohol_more_info = 2131230740;
        public static final int di_alcohol_observations = 2131230739;
        public static final int di_button_back = 2131230792;
        public static final int di_header_default = 2131230784;
        public static final int di_header_error = 2131230785;
        public static final int di_influence_error = 2131230783;
        public static final int di_info_default = 2131230790;
        public static final int di_info_error = 2131230791;
        public static final int di_inter_default = 2131230788;
        public static final int di_inter_error = 2131230789;
        public static final int di_share_text_sub = 2131230793;
        public static final int di_share_text_using = 2131230794;
        public static final int di_sub_default = 2131230786;
        public static final int di_sub_erorr = 2131230787;
        public static final int do_drink = 2131230742;
        public static final int do_drive = 2131230746;
        public static final int do_not_drink = 2131230741;
        public static final int do_not_drive = 2131230744;
        public static final int do_not_know = 2131230745;
        public static final int ds_hint = 2131230780;
        public static final int eula_accept = 2131230803;
        public static final int eula_reject = 2131230804;
        public static final int init_header = 2131230725;
        public static final int init_sub = 2131230726;
        public static final int lac_1 = 2131230748;
        public static final int lac_10 = 2131230757;
        public static final int lac_11 = 2131230758;
        public static final int lac_2 = 2131230749;
        public static final int lac_3 = 2131230750;
        public static final int lac_4 = 2131230751;
        public static final int lac_5 = 2131230752;
        public static final int lac_6 = 2131230753;
        public static final int lac_7 = 2131230754;
        public static final int lac_8 = 2131230755;
        public static final int lac_9 = 2131230756;
        public static final int mail_address_input = 2131230733;
        public static final int mail_label = 2131230732;
        public static final int no_front_camera = 2131230779;
        public static final int onBackPress = 2131230770;
        public static final int preg_1 = 2131230759;
        public static final int preg_10 = 2131230768;
        public static final int preg_11 = 2131230769;
        public static final int preg_2 = 2131230760;
        public static final int preg_3 = 2131230761;
        public static final int preg_4 = 2131230762;
        public static final int preg_5 = 2131230763;
        public static final int preg_6 = 2131230764;
        public static final int preg_7 = 2131230765;
        public static final int preg_8 = 2131230766;
        public static final int preg_9 = 2131230767;
        public static final int progress_loader_info = 2131230728;
        public static final int settings = 2131230771;
        public static final int tab_hint = 2131230782;
        public static final int voice_hint = 2131230781;
        public static final int welcome = 2131230724;
    }
    public static final class styleable {
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
    }
}
