// Part of the replacement backend server: the SystemSetting answer that points the app at it.
package com.prinomex.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@code System_setting} answers the app's whole SystemSetting table: a URL on this server for
 * every endpoint key the app names, and the configuration keys with values that let the jobs run.
 * A test may change a configuration value through {@link #config(Store)}; a system property of a
 * key's name given at the start (e.g. {@code -DMainpage_type=}) replaces its value.
 */
public final class SettingsApi implements BackendServer.Api {

    /** Every endpoint key the app's code names. */
    static final String[] ENDPOINTS = (""
            + "Delete_address Delete_alarm Delete_device_user Delete_push_log Delete_shopping_order "
            + "Get_achieve_desc Get_address_list Get_af_detail Get_af_orders Get_alarm Get_album_comment "
            + "Get_all_listen Get_all_locations Get_all_new_messages Get_allgame_score Get_article_detail "
            + "Get_attention_amount Get_ban_list Get_banable_user Get_banned_list Get_banned_user Get_banner_list "
            + "Get_banner_of_list Get_bind_phone Get_block_list Get_body_condition Get_bought_album Get_bought_background "
            + "Get_bought_tracks Get_bounty_withdraw_log Get_boutique_album Get_boutique_class "
            + "Get_campaign_filter_options Get_campaign_goods Get_campaign_summarization Get_channel_list "
            + "Get_chat_list Get_chat_messages Get_chat_of_detail Get_chat_online_user Get_chat_setting "
            + "Get_comment_favours Get_comment_reply Get_comment_reply_detail Get_coupon_detail Get_coupons "
            + "Get_create_category Get_create_check Get_daily_job Get_ddz_high_score Get_device_user Get_divisions "
            + "Get_doctor_detail Get_doctor_problems Get_doctors Get_evaluate_goods Get_evaluation "
            + "Get_extra_chat_list Get_fans_list Get_favour_news Get_filter_options Get_fitness_level "
            + "Get_fitness_piechart Get_fitness_report Get_flower_records Get_follow_group Get_follow_list "
            + "Get_free_amount Get_friends_list Get_function_guide Get_game_list Get_gift_list Get_goods_detail "
            + "Get_goods_filter Get_goods_hot_search Get_goods_search Get_group_bounty_banner Get_group_bounty_log "
            + "Get_group_chat_admin Get_group_chat_topics Get_group_detail Get_group_life_log Get_group_list "
            + "Get_group_list_after Get_group_member_rank Get_group_name_check Get_group_of_list "
            + "Get_group_of_pre_list Get_group_search Get_guard_list Get_history_listen Get_hot_album "
            + "Get_hot_boutique Get_hot_comment Get_hot_search Get_item_shop Get_location_bydate Get_log_in "
            + "Get_mainpage_share Get_make_new_friends Get_manage_group Get_mgc Get_more_group_messages "
            + "Get_music_lyric Get_music_recomm Get_my_group_bounty_log Get_my_info Get_my_problems Get_new_beat "
            + "Get_new_beat_detail Get_news_attention_list Get_news_comment Get_news_list Get_news_notification "
            + "Get_news_statistic Get_of_article_reply Get_of_attention_list_new Get_of_bounty_list "
            + "Get_of_bounty_rank Get_of_comment Get_of_delete_list Get_of_deleted_list Get_of_highlight_list "
            + "Get_of_list Get_of_my_list Get_of_pre_list Get_of_radio_recomm Get_of_reward_log Get_of_setting "
            + "Get_of_share_log Get_of_top_list Get_of_trash Get_ol_setting Get_old_attention Get_order_af_goods "
            + "Get_order_detail Get_order_list Get_order_payinfo Get_other_bounty_log Get_other_newsChannel "
            + "Get_phone_recharge_log Get_popularity_desc Get_popularity_rank Get_potential_topics "
            + "Get_problem_detail Get_ps_orders Get_push_log_by_user Get_quit_notify Get_radio_check Get_radio_city "
            + "Get_radio_favour Get_radio_recomm Get_ranking_list Get_recent_comment Get_recent_comment_favours "
            + "Get_recent_group_messages Get_recharge_result Get_recharge_tips Get_recomm_new_friends "
            + "Get_recomm_rank Get_recommendation Get_red_welcome_detail Get_reward_list Get_search_user "
            + "Get_selected_goods Get_share_of_list Get_shop_ad Get_shop_mainpage Get_shop_mainpage2 "
            + "Get_single_radio_recomm Get_single_setting Get_start_anonymous Get_start_chat Get_state_tips "
            + "Get_system_setting Get_target_setting Get_uncomfortable_keywords Get_user_achievement Get_user_cards "
            + "Get_user_exp_detail Get_user_hot_comment Get_user_notice Get_user_selection_article "
            + "Get_user_setting_pass Get_user_tags Get_video_gift_list Get_video_initial Get_video_usersig "
            + "Get_voice_need_reversal Get_wallet Get_wallet_balance Get_welcome_pics Get_wxpay_result "
            + "Get_xin_recharge_log Post_accept_video_chat Post_achieve_desc Post_add_cart_goods Post_address "
            + "Post_af_comment Post_af_order Post_alarm Post_album_buy Post_album_comment Post_album_share "
            + "Post_alipay_log Post_ask_more Post_asr Post_auto_waste_flower Post_ban_group_chat Post_bind_phone Post_block_user "
            + "Post_bounty_withdraw Post_buy_background Post_cancel_order Post_chat_message Post_chat_notified "
            + "Post_chat_setting Post_chat_topic Post_claim Post_comment_complain Post_coupon_exchange "
            + "Post_create_group Post_create_temp Post_dc_award Post_del_message Post_device_user "
            + "Post_doctor_assess Post_doctor_question Post_doctor_view Post_evaluation Post_extra_award "
            + "Post_fan_user Post_final_block Post_goods_paid Post_goods_receive Post_grant_video_gift "
            + "Post_group_admin Post_group_ban Post_group_chat_admin Post_group_chat_message "
            + "Post_group_chat_withdraw Post_group_delete Post_group_share Post_group_top Post_group_transfer "
            + "Post_homepage_video Post_imei Post_invite_video Post_item_purchase Post_join_group Post_my_title "
            + "Post_news_comment Post_news_complain Post_of_article Post_of_attention Post_of_comment "
            + "Post_of_complain Post_of_favour Post_of_prinomex_album Post_of_prinomex_article "
            + "Post_of_prinomex_voice Post_of_read Post_of_reward Post_of_setting Post_of_share Post_of_state "
            + "Post_of_third_url Post_of_view Post_ol_setting Post_opinion Post_order_creation Post_order_prepare "
            + "Post_photo_check Post_points_recharge Post_ps_order Post_quit_notify Post_radio_favour "
            + "Post_radio_log Post_radio_search Post_real_del Post_real_user Post_recomm_bounty "
            + "Post_recomm_recharge Post_recommendation Post_recover_of Post_reply_position Post_request_position "
            + "Post_resign Post_role_change Post_single_setting Post_sound_share Post_start_track "
            + "Post_start_video_chat Post_tags_action Post_url_detail Post_user_delete Post_user_log "
            + "Post_user_name_log Post_user_news_action Post_user_sign Post_user_validate Post_video_switch "
            + "Post_video_wait Post_welcome_red Post_welred_receive Post_withdraw_message Put_activate_temp "
            + "Put_album_comment Put_album_comment_favour Put_all_news_read Put_body_condition Put_cancel_attention "
            + "Put_channel_attention Put_channel_favour Put_clear_attention Put_comment_d Put_comment_favour "
            + "Put_game_score Put_group_of_highlight Put_group_of_invalid Put_huawei_token Put_news_comment "
            + "Put_news_setting Put_of_article Put_of_comment Put_of_comment_favour Put_of_invalid Put_password "
            + "Put_push_id Put_relation Put_reset_push_id Put_shopping_cart Put_target_setting Put_user_setting "
            + "Put_wechat_favour "
            // Keys named by the rewritten ContactManager and WelcomeNewUserManager.
            + "Get_user_by_phone Get_find_xy Post_sms_recommend Post_contacts Get_welcome_users "
            // Keys named by the rewritten VideoGiftAndUseTimeManager.
            + "Post_end_video_chat Post_grant_heart "
            // Keys named by the rewritten FitnessRecordManager and LocationUtil.
            + "Post_fitness_record Post_location "
            // Keys named by the rewritten FlowerManager.
            + "Get_received_flowers Get_sent_flowers Get_received_cards Post_grant_flower Post_grant_card "
            + "Get_splash_rich_tips Get_splash_tips Get_upload_sign Post_ad_error Post_ad_status Post_app_list Post_init_ads "
).trim().split(" ");

    /** Configuration kept per server; tests may change it. */
    public static final class Config {
        public final Map<String, String> values = new LinkedHashMap<>();

        Config() {
            values.put("ECode", "s7");
            values.put("Mainpage_type", "S");
            values.put("White_domain", "127.0.0.1,localhost");
            values.put("Start_page_conf", "");
            values.put("Open_ad", "");
            values.put("Open_ad_type", "");
            values.put("Open_ad_id", "");
            values.put("Version_code", "110");
            values.put("Upgrade", "N");
            values.put("Upgrade_alert", "");
            values.put("MGC_Version", "1");
            values.put("GAMES_PLUGIN_VERSION", "1");
            values.put("DISAPPEAR_GAME", "");
            values.put("DISAPPEAR_DOCTOR", "");
            values.put("Recomm_remind", "推荐好友前请先完善您的个人资料");
            values.put("Comment_with_name", "");
            values.put("WXPay_APPID", "wx0000000000000000");
            values.put("Share_title", "心友圈");
            values.put("Share_word", "每天来这里，和老朋友说说心里话");
            values.put("Share_tecent", BackendServer.pages + "share.htm");
            values.put("Share_old", "您的家人邀请您使用心友圈，请点下面的地址下载安装：");
            values.put("OLD_APK", BackendServer.pages + "download.htm");
            values.replaceAll(System::getProperty);
        }
    }

    public static Config config(Store store) {
        return store.domain(Config.class, Config::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("System_setting", call -> settings(call.server));
    }

    static Map<String, String> settings(BackendServer server) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : ENDPOINTS) {
            map.put(key, server.url(key));
        }
        map.put("Get_system_setting", server.url("System_setting"));
        String pages = server.base() + "/pages/";
        map.put("User_privacy", pages + "user_privacy.htm");
        map.put("App_terms", pages + "app_terms.htm");
        map.put("Questions_child", pages + "questions_child.htm");
        map.put("Start_page", pages + "start_page.htm");
        map.putAll(config(server.store()).values);
        return map;
    }
}
