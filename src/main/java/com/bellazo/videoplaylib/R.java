package com.bellazo.videoplaylib;

public final class R {
    public static final class anim {
        public static final int anim_enter_from_bottom = 2130968583;
        public static final int anim_exit_from_bottom = 2130968584;
        public static final int biz_news_detailpage_loading_large_anim = 2130968585;
    }
    public static final class color {
        public static final int biz_audio_progress_bg = 2131099648;
        public static final int biz_audio_progress_first = 2131099649;
        public static final int biz_audio_progress_second = 2131099650;
        public static final int black_a10_color = 2131099655;
        public static final int default_bg = 2131099651;
        public static final int divider_color = 2131099654;
        public static final int normal_color = 2131099653;
        public static final int select_color = 2131099652;
        public static final int switcher_item_text_selector = 2131099751;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int media_controller_bottom_margin = 2131165190;
        public static final int media_controller_button_height = 2131165192;
        public static final int media_controller_button_width = 2131165193;
        public static final int media_controller_seekbar_height = 2131165188;
        public static final int media_controller_seekbar_width = 2131165187;
        public static final int media_controller_text_size = 2131165186;
        public static final int media_controller_top_margin = 2131165189;
        public static final int media_controller_view_height = 2131165191;
    }
    public static final class drawable {
        public static final int bg_black_a10_selector = 2130837609;
        public static final int biz_audio_sublist_item_img_icon = 2130837612;
        public static final int biz_news_detailpage_loading_large_icon = 2130837613;
        public static final int biz_news_list_ad_video_close_btn = 2130837614;
        public static final int biz_video_bar_bg = 2130837615;
        public static final int biz_video_danmaku_switcher_bg = 2130837616;
        public static final int biz_video_danmaku_write = 2130837617;
        public static final int biz_video_expand = 2130837618;
        public static final int biz_video_list_play_icon_big = 2130837619;
        public static final int biz_video_pause = 2130837620;
        public static final int biz_video_play = 2130837621;
        public static final int biz_video_progress_thumb = 2130837622;
        public static final int biz_video_progressbar = 2130837623;
        public static final int biz_video_shrink = 2130837624;
        public static final int dlna_tv_btn_bg_selector = 2130837691;
        public static final int ic_action_bulb = 2130837753;
        public static final int ic_action_music_2 = 2130837754;
        public static final int ic_launcher = 2130837755;
        public static final int icon_tv = 2130837765;
        public static final int icon_tv_big = 2130837766;
        public static final int icon_tv_small = 2130837767;
        public static final int icon_tv_small_gray = 2130837768;
        public static final int icon_tv_small_white = 2130837769;
        public static final int shipin_shang = 2130838126;
        public static final int shipin_xia = 2130838127;
        public static final int video_format_switcher_bg = 2130838270;
    }
    public static final class id {
        public static final int action_settings = 2131363402;
        public static final int controller = 2131363284;
        public static final int expand = 2131362799;
        public static final int media_controller_progress = 2131362797;
        public static final int pause = 2131362796;
        public static final int play_video_title = 2131362795;
        public static final int progressbar = 2131363285;
        public static final int shrink = 2131362800;
        public static final int switcher_item_container = 2131363315;
        public static final int switcher_select = 2131363316;
        public static final int time = 2131362798;
        public static final int video_close_view = 2131363286;
        public static final int video_format_switcher = 2131362802;
        public static final int video_inner_container = 2131363282;
        public static final int video_share_tv_view = 2131363287;
        public static final int video_src_switcher = 2131362801;
        public static final int video_view = 2131363283;
    }
    public static final class layout {
        public static final int biz_video_media_controller = 2130903217;
        public static final int super_vodeo_player_layout = 2130903370;
        public static final int video_easy_switcher_layout = 2130903384;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class string {
        public static final int action_settings = 2131230722;
        public static final int app_name = 2131230720;
        public static final int hello_world = 2131230721;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296260;
        public static final int player_controller_divider = 2131296257;
        public static final int player_controller_text = 2131296258;
        public static final int switcher_item_text_style = 2131296259;
        public static final int video_progressbar_style = 2131296256;
    }
}
