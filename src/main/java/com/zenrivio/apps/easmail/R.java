package com.zenrivio.apps.easmail;

public final class R {

public static final class string {

		public static final int Add_Group =0x7f0b01f9;

		public static final int Add_address =0x7f0b01f5;

		public static final int Add_address_work =0x7f0b01f6;

		public static final int Add_contact_event =0x7f0b01ec;

		public static final int Add_contact_group =0x7f0b01ed;

		public static final int Add_email =0x7f0b01f3;

		public static final int Add_email_personal =0x7f0b01f4;

		public static final int Add_event =0x7f0b01f7;

		public static final int Add_event_type =0x7f0b01f8;

		public static final int Add_new_contact =0x7f0b01e6;

		public static final int Add_phone_home =0x7f0b01f2;

		public static final int Add_phone_mobile =0x7f0b01f1;

		public static final int Add_phone_number =0x7f0b01ee;

		public static final int Add_work_email =0x7f0b01f0;

		public static final int Add_phone_work =0x7f0b01ef;

		public static final int Cancel =0x7f0b01ff;

		public static final int Compose_mail =0x7f0b072f;

		public static final int Discard_Action_on_addContact =0x7f0b01fb;

		public static final int Edit_contact =0x7f0b0200;


		public static final int Forward =0x7f0b05d2;

		public static final int New_event_from =0x7f0b01e4;

		public static final int New_event_location =0x7f0b01e3;

		public static final int New_event_title =0x7f0b01e2;

		public static final int New_event_to =0x7f0b01e5;

		public static final int OK =0x7f0b01fd;

		public static final int Reply =0x7f0b05d0;

		public static final int Reply_All =0x7f0b05d1;

		public static final int Save_Action_on_addContact =0x7f0b01fa;

		public static final int Search_All =0x7f0b05e1;

		public static final int Search_Attachment =0x7f0b05e5;

		public static final int Search_Body =0x7f0b05e4;

		public static final int Search_CC =0x7f0b05e8;

		public static final int Search_From =0x7f0b05e2;

		public static final int Search_Subject =0x7f0b05e6;

		public static final int Search_Title =0x7f0b05e0;

		public static final int Search_To =0x7f0b05e3;

		public static final int Select_Options =0x7f0b05cf;

		public static final int abbrev_bytes =0x7f0b029f;

		public static final int abbrev_gigabytes =0x7f0b029c;

		public static final int abbrev_kilobytes =0x7f0b029e;

		public static final int abbrev_megabytes =0x7f0b029d;

		public static final int about =0x7f0b00ae;

		public static final int about_action =0x7f0b028d;

		public static final int about_application =0x7f0b0642;

		public static final int acc_options_calendar =0x7f0b0531;

		public static final int acc_options_contacts =0x7f0b0532;


		public static final int acc_options_mail =0x7f0b0530;

		public static final int acc_options_sync_events_label =0x7f0b0534;

		public static final int account_clear_dlg_instructions_fmt =0x7f0b0467;

		public static final int account_delete_dlg_instructions_fmt =0x7f0b0463;

		public static final int acc_options_mail_days_label =0x7f0b0533;

		public static final int account_invalid_email_toast =0x7f0b06a0;

		public static final int account_not_configured =0x7f0b06f5;

		public static final int account_recreate_dlg_instructions_fmt =0x7f0b0465;

		public static final int account_settings_Account_name =0x7f0b03be;

		public static final int account_settings_composition =0x7f0b03b4;

		public static final int account_settings_composition_V1_1 =0x7f0b071c;

		public static final int account_settings_description_label_V1_1 =0x7f0b071a;

		public static final int account_settings_general_title =0x7f0b03bd;

		public static final int account_settings_sync =0x7f0b071b;

		public static final int account_settings_title =0x7f0b0711;

		public static final int acc_setup_progress_bar_label =0x7f0b05b2;

		public static final int account_settings_action =0x7f0b026f;

		public static final int account_settings_always_bcc_label =0x7f0b0433;

		public static final int account_settings_autodownload_message_size_label =0x7f0b03d1;

		public static final int account_settings_color_label =0x7f0b03cc;

		public static final int account_settings_color_summary =0x7f0b03cd;

		public static final int account_settings_composition_label=0x7f0b042b;

		public static final int account_settings_composition_summary =0x7f0b042c;

		public static final int account_settings_composition_title =0x7f0b042a;

		public static final int account_settings_crypto =0x7f0b03c4;

		public static final int account_settings_crypto_app =0x7f0b03c5;

		public static final int account_settings_crypto_auto_signature =0x7f0b03c8;

		public static final int account_settings_default =0x7f0b039d;

		public static final int account_settings_default_label =0x7f0b039e;

		public static final int account_settings_default_summary =0x7f0b039f;

		public static final int account_settings_display_prefs_title =0x7f0b03bf;

		public static final int account_settings_dialog_title =0x7f0b05fe;

		public static final int account_settings_enable_move_buttons_label =0x7f0b03ad;

		public static final int account_settings_enable_move_buttons_summary =0x7f0b03ae;

		public static final int account_settings_folders =0x7f0b03c0;

		public static final int account_settings_identities_label =0x7f0b042d;

		public static final int account_settings_identities_summary =0x7f0b042e;

		public static final int account_settings_folder_display_mode_label =0x7f0b03ec;

		public static final int account_settings_folder_push_mode_label =0x7f0b03f7;

		public static final int account_settings_folder_sync_mode_label =0x7f0b03f1;

		public static final int account_settings_hide_buttons_label =0x7f0b03a9;

		public static final int account_settings_hide_move_buttons_label =0x7f0b03af;

		public static final int account_settings_hide_buttons_keyboard_avail=0x7f0b03ab;

		public static final int account_settings_hide_buttons_never=0x7f0b03aa;

		public static final int account_settings_incoming_label=0x7f0b0415;

		public static final int account_settings_incoming_summary=0x7f0b0416;

		public static final int account_settings_folder_target_mode_label=0x7f0b03fd;

		public static final int account_settings_led_color_label=0x7f0b03ce;

		public static final int account_settings_led_color_summary=0x7f0b03cf;

		public static final int account_settings_led_summary=0x7f0b05dc;

		public static final int account_settings_message_age_label=0x7f0b03df;

		public static final int account_settings_message_format_html=0x7f0b03b9;

		public static final int account_settings_message_format_label=0x7f0b03b7;

		public static final int account_settings_message_format_text=0x7f0b03b8;

		public static final int account_settings_message_lists=0x7f0b03c1;

		public static final int account_settings_message_view=0x7f0b03c2;

		public static final int account_settings_name_label=0x7f0b041b;

		public static final int account_settings_notify_self_summary=0x7f0b05db;

		public static final int account_settings_notify_summary=0x7f0b05da;

		public static final int account_settings_notify_sync_summary=0x7f0b03a3;

		public static final int account_settings_push_advanced_title=0x7f0b039b;

		public static final int account_settings_notify_label=0x7f0b03a1;


		public static final int account_settings_notify_self_label=0x7f0b03a4;

		public static final int account_settings_receiving_email_title=0x7f0b0710;

		public static final int account_settings_reply_after_quote_summary=0x7f0b03b6;

		public static final int account_settings_reply_after_quote_label=0x7f0b03b5;


		public static final int account_settings_ring_summary=0x7f0b041d;

		public static final int account_settings_ringtone=0x7f0b0428;

		public static final int account_settings_sending_email_summary=0x7f0b0706;

		public static final int account_settings_show_pictures_label=0x7f0b03b0;

		public static final int account_settings_signature__location_after_quoted_text=0x7f0b0478;

		public static final int account_settings_signature__location_before_quoted_text=0x7f0b0477;

		public static final int account_settings_signature_label=0x7f0b0444;


		public static final int account_settings_signature__location_label=0x7f0b0476;

		public static final int account_settings_signature_use_label=0x7f0b0443;

		public static final int account_settings_sync_settings_summary=0x7f0b070e;

		public static final int account_settings_storage_summary=0x7f0b0707;


		public static final int account_settings_sync_remote_deletetions_summary=0x7f0b0403;

		public static final int account_settings_vibrate_enable=0x7f0b041e;

		public static final int account_settings_vibrate_times=0x7f0b0427;

		public static final int account_settings_vibrate_pattern_label=0x7f0b0420;

		public static final int account_settings_vibrate_pattern_default=0x7f0b0421;

		public static final int account_settings_vibrate_summary=0x7f0b041f;

		public static final int account_settings_vibrate_pattern_5=0x7f0b0426;

		public static final int account_settings_vibrate_pattern_3=0x7f0b0424;

		public static final int account_settings_led_label=0x7f0b0429;

		public static final int account_setup_check_settings_check_incoming_msg = 0x7f0b05c7;

		public static final int account_setup_incoming_auth_type_label = 0x7f0b033a;

		public static final int account_setup_check_settings_finishing_msg=0x7f0b0327;


		public static final int access_error_string =0x7f0b06b2;


		public static final int SEARCH_HINT_ALL =0x7f0b05eb;

		public static final int SEARCH_HINT_ATTACHMENT_NAME =0x7f0b05e9;

		public static final int SEARCH_HINT_BODY =0x7f0b05ec;

		public static final int SEARCH_HINT_CC =0x7f0b05ef;

		public static final int SEARCH_HINT_FROM =0x7f0b05ed;

		public static final int SEARCH_HINT_SUBJECT =0x7f0b05ea;

		public static final int SEARCH_HINT_TO =0x7f0b05ee;

		public static final int Search_Pattern_Search =0x7f0b05e7;

		public static final int Unable_sending_mails =0x7f0b0723;

		public static final int Unable_To_Open_Outbox_Attachment = 0x7f0b064c;

		public static final int AM_string=0x7f0b06a8;

		public static final int PM_string=0x7f0b06a9;

		public static final int account_setup_failed_dlg_certificate_message_fmt=0x7f0b0398;

		public static final int account_setup_failed_dlg_server_message_fmt=0x7f0b0399;

		public static final int account_setup_failed_dlg_edit_details_action=0x7f0b039a;


		public static final int account_clear_dlg_title = 0x7f0b0466;

		public static final int account_delete_dlg_title = 0x7f0b0462;

		public static final int account_recreate_dlg_title = 0x7f0b0464;

		public static final int about_title_fmt = 0x7f0b023e;

		public static final int account_settings_SyncSettings_label = 0x7f0b0418;

		public static final int account_options_mail_month_1 = 0x7f0b053e;

		public static final int account_settings_outgoing_label = 0x7f0b0417;

		public static final int account_options_mail_day_1 = 0x7f0b053a;

		public static final int account_options_mail_week_1 = 0x7f0b053c;

		public static final int account_options_mail_day_3 = 0x7f0b053b;

		public static final int account_settings_incoming_server_summary = 0x7f0b070f;

		public static final int account_setup_check_settings_authenticate = 0x7f0b0325;

		public static final int account_settings_message_age_2 = 0x7f0b03e3;

		public static final int account_settings_message_age_1 = 0x7f0b03e2;

		public static final int account_setup_basics_default_label = 0x7f0b0320;

		public static final int acc_options_sync_frequency_label = 0x7f0b05c9;

		public static final int account_options_events_3_month = 0x7f0b0541;

		public static final int account_settings_message_age_6_months = 0x7f0b03ea;

		public static final int account_setup_failed_dlg_invalid_certificate_reject_changed = 0x7f0b05af;

		public static final int account_setup_failed_dlg_invalid_certificate_accept_changed = 0x7f0b05ae;

		public static final int account_setup_account_type_activesync_action = 0x7f0b0519;

		public static final int account_options_mail_week_2 = 0x7f0b053d;

		public static final int account_setup_check_settings_fetch = 0x7f0b0326;

		public static final int account_setup_expunge_policy_label = 0x7f0b034f;

		public static final int account_options_events_2_week = 0x7f0b053f;

		public static final int account_options_mail_day_no_limit = 0x7f0b0539;

		public static final int account_setup_failed_dlg_invalid_certificate_view_detail = 0x7f0b05b0;

		public static final int account_setup_account_type_webdav_action = 0x7f0b0331;

		public static final int account_setup_failed_dlg_invalid_certificate_view_ok = 0x7f0b05b1;

		public static final int account_options_events_all = 0x7f0b0543;

		public static final int account_options_events_1_month = 0x7f0b0540;

		public static final int acc_options_sync_contents_label = 0x7f0b05ca;

		public static final int account_options_events_6_month = 0x7f0b0542;

		public static final int account_settings_autodownload_message_size_1 = 0x7f0b03d2;

		public static final int account_settings_autodownload_message_size_1024 = 0x7f0b03dc;

		public static final int account_settings_autodownload_message_size_128 = 0x7f0b03d9;

		public static final int account_settings_autodownload_message_size_16 = 0x7f0b03d6;

		public static final int account_settings_autodownload_message_size_2 = 0x7f0b03d3;

		public static final int account_settings_autodownload_message_size_2048 = 0x7f0b03dd;

		public static final int account_settings_autodownload_message_size_256 = 0x7f0b03da;

		public static final int account_settings_autodownload_message_size_32 = 0x7f0b03d7;

		public static final int account_settings_autodownload_message_size_4 = 0x7f0b03d4;

		public static final int account_settings_autodownload_message_size_512 = 0x7f0b03db;

		public static final int account_settings_autodownload_message_size_64 = 0x7f0b03d8;

		public static final int account_settings_autodownload_message_size_8 = 0x7f0b03d5;

		public static final int account_settings_autodownload_message_size_any = 0x7f0b03de;

		public static final int account_settings_crypto_app_none = 0x7f0b03c6;

		public static final int account_settings_crypto_app_not_available = 0x7f0b03c7;

		public static final int account_settings_crypto_auto_signature_summary = 0x7f0b03c9;

		public static final int account_settings_description_label = 0x7f0b041a;

		public static final int account_settings_email_label = 0x7f0b03a2;

		public static final int account_settings_folder_display_mode_all = 0x7f0b03ed;

		public static final int account_settings_folder_display_mode_first_and_second_class = 0x7f0b03ef;

		public static final int account_settings_folder_display_mode_first_class = 0x7f0b03ee;

		public static final int account_settings_folder_display_mode_not_second_class = 0x7f0b03f0;

		public static final int account_settings_folder_push_mode_all = 0x7f0b03f8;

		public static final int account_settings_folder_push_mode_first_and_second_class = 0x7f0b03fa;

		public static final int account_settings_folder_push_mode_first_class = 0x7f0b03f9;

		public static final int account_settings_folder_push_mode_none = 0x7f0b03fc;

		public static final int account_settings_folder_push_mode_not_second_class = 0x7f0b03fb;

		public static final int account_settings_folder_sync_mode_all = 0x7f0b03f2;

		public static final int account_settings_folder_sync_mode_first_and_second_class = 0x7f0b03f4;

		public static final int account_settings_folder_sync_mode_first_class = 0x7f0b03f3;

		public static final int account_settings_folder_sync_mode_none = 0x7f0b03f6;

		public static final int account_settings_folder_sync_mode_not_second_class = 0x7f0b03f5;

		public static final int account_settings_folder_target_mode_all = 0x7f0b03fe;

		public static final int account_settings_folder_target_mode_first_and_second_class = 0x7f0b0400;

		public static final int account_settings_folder_target_mode_first_class = 0x7f0b03ff;

		public static final int account_settings_folder_target_mode_not_second_class = 0x7f0b0401;

		public static final int account_settings_hide_buttons_always = 0x7f0b03ac;

		public static final int account_settings_mail_check_frequency_label = 0x7f0b03ca;

		public static final int account_settings_mail_display_count_label = 0x7f0b03d0;

		public static final int account_settings_message_age_0 = 0x7f0b03e1;

		public static final int account_settings_message_age_14 = 0x7f0b03e5;

		public static final int account_settings_message_age_1_month = 0x7f0b03e7;

		public static final int account_settings_message_age_1_year = 0x7f0b03eb;

		public static final int account_settings_message_age_21 = 0x7f0b03e6;

		public static final int account_settings_message_age_2_months = 0x7f0b03e8;

		public static final int account_settings_message_age_3_months = 0x7f0b03e9;

		public static final int account_settings_message_age_7 = 0x7f0b03e4;

		public static final int account_settings_message_age_any = 0x7f0b03e0;

		public static final int account_settings_notification_opens_unread_label = 0x7f0b03a5;

		public static final int account_settings_notification_opens_unread_summary = 0x7f0b03a6;

		public static final int account_settings_notification_summary = 0x7f0b070d;

		public static final int account_settings_notification_unread_count_label = 0x7f0b03a7;

		public static final int account_settings_notification_unread_count_summary = 0x7f0b03a8;

		public static final int account_settings_notify_sync_label = 0x7f0b03a0;

		public static final int account_settings_outgoing_summary = 0x7f0b0419;

		public static final int account_settings_quote_prefix_label = 0x7f0b03c3;

		public static final int account_settings_quote_style_header = 0x7f0b03bc;

		public static final int account_settings_quote_style_label = 0x7f0b03ba;

		public static final int account_settings_quote_style_prefix = 0x7f0b03bb;

		public static final int account_settings_searchable_all = 0x7f0b04cd;

		public static final int account_settings_searchable_displayable = 0x7f0b04ce;

		public static final int account_settings_searchable_label = 0x7f0b04cc;

		public static final int account_settings_searchable_none = 0x7f0b04cf;

		public static final int account_settings_show_pictures_always = 0x7f0b03b3;

		public static final int account_settings_show_pictures_never = 0x7f0b03b1;

		public static final int account_settings_show_pictures_only_from_contacts = 0x7f0b03b2;

		public static final int account_settings_storage_title = 0x7f0b03cb;

		public static final int account_settings_sync_remote_deletetions_label = 0x7f0b0402;

		public static final int account_settings_title_fmt = 0x7f0b039c;

		public static final int account_settings_vibrate_pattern_1 = 0x7f0b0422;

		public static final int account_settings_vibrate_pattern_2 = 0x7f0b0423;

		public static final int account_settings_vibrate_pattern_4 = 0x7f0b0425;

		public static final int account_setup_account_type_imap_action = 0x7f0b0330;

		public static final int account_setup_account_type_instructions = 0x7f0b032e;

		public static final int account_setup_account_type_pop_action = 0x7f0b032f;

		public static final int account_setup_account_type_title = 0x7f0b032d;

		public static final int account_setup_auto_expand_folder = 0x7f0b035a;

		public static final int account_setup_bad_uri = 0x7f0b036c;

		public static final int account_setup_basics_email_error_duplicate_fmt = 0x7f0b031e;

		public static final int account_setup_basics_email_error_invalid_fmt = 0x7f0b031d;

		public static final int account_setup_basics_email_hint = 0x7f0b031c;

		public static final int account_setup_basics_instructions = 0x7f0b031b;

		public static final int account_setup_basics_manual_setup_action = 0x7f0b0321;

		public static final int account_setup_basics_password_hint = 0x7f0b031f;

		public static final int account_setup_basics_title = 0x7f0b031a;

		public static final int account_setup_check_settings_canceling_msg = 0x7f0b0328;

		public static final int account_setup_check_settings_check_outgoing_msg = 0x7f0b0324;

		public static final int account_setup_check_settings_retr_info_msg = 0x7f0b0323;

		public static final int account_setup_check_settings_title = 0x7f0b0322;

		public static final int account_setup_expunge_policy_manual = 0x7f0b0351;

		public static final int account_setup_expunge_policy_on_poll = 0x7f0b0350;

		public static final int account_setup_failed_dlg_auth_message_fmt = 0x7f0b0397;

		public static final int account_setup_failed_dlg_invalid_certificate_accept = 0x7f0b046c;

		public static final int account_setup_failed_dlg_invalid_certificate_reject = 0x7f0b046d;

		public static final int account_setup_failed_dlg_invalid_certificate_title = 0x7f0b046a;

		public static final int account_setup_failed_dlg_invalid_certificate_title_changed = 0x7f0b046b;

		public static final int account_setup_failed_dlg_title = 0x7f0b0396;

		public static final int account_setup_finished_toast = 0x7f0b032c;

        public static final int date_format_iso8601=2131428501;

    public static final int date_format_label=2131428497;

    public static final int date_format_medium=2131428499;

    public static final int date_format_short=2131428498;

    public static final int debug_enable_debug_logging_summary=2131428036;

    public static final int debug_enable_debug_logging_title=2131428035;

    public static final int debug_enable_sensitive_logging_summary=2131428038;

    public static final int debug_enable_sensitive_logging_title=2131428037;

    public static final int debug_logging_enabled=2131428625;

    public static final int debug_preferences=2131428477;

    public static final int debug_version_fmt=2131428034;

    public static final int default_identity_description=2131428422;

    public static final int default_signature=2131428421;

    public static final int delete=2131427537;

    public static final int deleteEvent=2131428695;

    public static final int delete_action=2131427929;

    public static final int delete_all=2131427500;

    public static final int delete_confirm_internal_cache=2131427609;

    public static final int delete_contact_label=2131428737;

    public static final int delete_data=2131427603;

    public static final int delete_data_sub=2131427604;

    public static final int delete_hyperlink=2131427652;

    public static final int delete_messages_label=2131427901;

    public static final int delete_table=2131427593;

    public static final int delete_template=2131427607;

    public static final int delete_template_sub=2131427608;

    public static final int delete_thumbnail=2131427605;

    public static final int delete_thumbnail_sub=2131427606;

    public static final int deselect_action=2131427926;

    public static final int device_sync_contacts=2131429235;

    public static final int device_sync_offline_mess=2131429237;

    public static final int diagnostics_settings_summary=2131429288;

    public static final int diagnostics_settings_title=2131429287;

    public static final int dialog_attachment_progress_title=2131428624;

    public static final int dialog_confirm_delete_cancel_button=2131428619;

    public static final int dialog_confirm_delete_confirm_button=2131428618;

    public static final int dialog_confirm_delete_message=2131428617;

    public static final int dialog_confirm_delete_title=2131428616;

    public static final int dialog_confirm_offline_add_event_cancel_button=2131428987;

    public static final int dialog_confirm_offline_add_event_confirm_button=2131428986;

    public static final int dialog_confirm_offline_add_event_message=2131428985;

    public static final int dialog_confirm_offline_add_event_title=2131428984;

    public static final int dialog_confirm_offline_alert_message=2131428993;

    public static final int dialog_confirm_offline_alert_ok_button=2131428994;

    public static final int dialog_confirm_offline_alert_title=2131428992;

    public static final int dialog_confirm_offline_edit_alert_message=2131429010;

    public static final int dialog_confirm_offline_edit_alert_title=2131429009;

    public static final int dialog_confirm_offline_save_draft_cancel_button=2131428991;

    public static final int dialog_confirm_offline_save_draft_confirm_button=2131428990;

    public static final int dialog_confirm_offline_save_draft_message=2131428989;

    public static final int dialog_confirm_offline_save_draft_title=2131428988;

    public static final int dialog_confirm_selected_delete_message=2131428939;

    public static final int dialog_confirm_spam_cancel_button=2131428623;

    public static final int dialog_confirm_spam_confirm_button=2131428622;

    public static final int dialog_confirm_spam_message=2131428621;

    public static final int dialog_confirm_spam_title=2131428620;

    public static final int dialog_contact_offline_alert_message=2131429026;

    public static final int dictionary=2131427509;

    public static final int discard_action=2131427936;

    public static final int display_preferences=2131428475;

    public static final int display_preferences_summary=2131429149;

    public static final int done_action=2131427934;

    public static final int download_URL=2131427809;

    public static final int download_action=2131429011;

    public static final int download_remainder_notes=2131428973;

    public static final int downloading_remainder_notes=2131428974;

    public static final int drafteventDeletedMsg=2131428935;

    public static final int drafts=2131429318;

    public static final int drafts_folder_label=2131428180;

    public static final int dstrike=2131427549;

    public static final int edit=2131427511;

    public static final int edit_button=2131428868;

    public static final int edit_button_callout_title=2131428860;

    public static final int edit_contact_label=2131428736;

    public static final int edit_identity_description_hint=2131428410;

    public static final int edit_identity_description_label=2131428409;

    public static final int edit_identity_email_hint=2131428414;

    public static final int edit_identity_email_label=2131428413;

    public static final int edit_identity_name_hint=2131428412;

    public static final int edit_identity_name_label=2131428411;

    public static final int edit_identity_reply_to_hint=2131428416;

    public static final int edit_identity_reply_to_label=2131428415;

    public static final int edit_identity_signature_hint=2131428418;

    public static final int edit_identity_signature_label=2131428417;

    public static final int edit_identity_title=2131428401;

    public static final int effect=2131427570;

    public static final int email_not_found_mess=2131428907;

    public static final int email_notification_header_title=2131429241;

    public static final int email_title=2131428872;

    public static final int email_truncated_message=2131429038;

    public static final int emm_agent_not_installed=2131429107;

    public static final int emm_attachment_dialog_desc=2131429030;

    public static final int emm_attachment_dialog_desc_policy_enfd=2131429031;

    public static final int emm_attachment_dialog_title=2131429029;

    public static final int emm_copy_paste_policy=2131428871;

    public static final int emm_not_installed_msg=2131429035;

    public static final int emm_not_installed_on_Device_msg=2131429039;

    public static final int empty=2131429079;

    public static final int empty_trash_action=2131427978;

    public static final int enable_application_log_level=2131428931;

    public static final int enc_type_128_bit=2131428641;

    public static final int enc_type_256_bit=2131428642;

    public static final int encrypted_document=2131427557;

    public static final int encryption_menu=2131428780;

    public static final int end_of_folder=2131428032;

    public static final int error_activity_not_found=2131428601;

    public static final int error_apg_version_not_supported=2131428602;

    public static final int error_contact_address_not_found=2131428066;

    public static final int error_unable_to_connect=2131428628;

    public static final int eventAlarm=2131428700;

    public static final int eventAllDay=2131428699;

    public static final int eventCreatedMsg=2131428850;

    public static final int eventDeletedMsg=2131428851;

    public static final int eventDetail=2131428718;

    public static final int eventDetailsLabel=2131428717;

    public static final int eventEndDate=2131428702;

    public static final int eventEndTime=2131428705;

    public static final int eventEnds=2131428704;

    public static final int eventFromLabel=2131428724;

    public static final int eventGuestsLabel=2131428875;

    public static final int eventInvitees=2131428712;

    public static final int eventInviteesDefault=2131428734;

    public static final int eventLocation=2131428698;

    public static final int eventMyStatus=2131428720;

    public static final int eventMyStatusLabel=2131428719;

    public static final int eventNote=2131428709;

    public static final int eventNotes=2131428905;

    public static final int eventNotesLabel=2131428876;

    public static final int eventRepeat=2131428708;

    public static final int eventRepeatLabel=2131428706;

    public static final int eventSavedMsg=2131428932;

    public static final int eventStartDate=2131428701;

    public static final int eventStartTime=2131428703;

    public static final int eventSubject=2131428697;

    public static final int eventTimeZoneLabel=2131428707;

    public static final int eventUpdatedMsg=2131428981;

    public static final int event_delete_confirmation=2131428963;

    public static final int event_delete_title=2131428964;

    public static final int event_load_progress_bar_label=2131428805;

    public static final int event_response_accepted=2131429218;

    public static final int event_response_declined=2131429220;

    public static final int event_response_tentative=2131429219;

    public static final int exchange_password=2131428971;

    public static final int exchange_password_hint=2131429018;

    public static final int exchange_password_incorrect=2131428972;

    public static final int existing_contact=2131429166;

    public static final int exit=2131427560;

    public static final int expunge_action=2131427979;

    public static final int external_users=2131429183;

    public static final int fetching_contact=2131429008;

    public static final int fetching_data_progress=2131429274;

    public static final int file=2131427488;

    public static final int file_name=2131427630;

    public static final int file_type=2131427631;

    public static final int fileprop_appname=2131427422;

    public static final int fileprop_appversion=2131427431;

    public static final int fileprop_author=2131427411;

    public static final int fileprop_basic=2131427405;

    public static final int fileprop_bytecount=2131427434;

    public static final int fileprop_category=2131427427;

    public static final int fileprop_charcount=2131427421;

    public static final int fileprop_charwithspacecount=2131427429;

    public static final int fileprop_codepage=2131427432;

    public static final int fileprop_comments=2131427413;

    public static final int fileprop_company=2131427443;

    public static final int fileprop_createdtm=2131427417;

    public static final int fileprop_creator=2131427423;

    public static final int fileprop_description=2131427424;

    public static final int fileprop_extended=2131427406;

    public static final int fileprop_filename=2131427407;

    public static final int fileprop_filesize=2131427408;

    public static final int fileprop_title=2131427409;

    public static final int fileprop_filetype=2131427448;

    public static final int fileprop_hiddencount=2131427439;

    public static final int fileprop_keywords=2131427412;

    public static final int fileprop_language=2131427428;

    public static final int fileprop_lastmodified=2131427418;

    public static final int fileprop_lastmodifiedby=2131427425;

    public static final int fileprop_lastprinted=2131427416;

    public static final int fileprop_lastsavedtm=2131427445;

    public static final int fileprop_linecount=2131427435;

    public static final int fileprop_location=2131427449;

    public static final int fileprop_manager=2131427442;

    public static final int fileprop_mmclipcount=2131427440;

    public static final int fileprop_noinfo=2131427404;

    public static final int fileprop_notecouont=2131427438;

    public static final int fileprop_pagecount=2131427419;

    public static final int fileprop_parcount=2131427436;

    public static final int fileprop_presformat=2131427433;

    public static final int fileprop_revnumber=2131427415;

    public static final int fileprop_scale=2131427441;

    public static final int fileprop_security=2131427444;

    public static final int fileprop_sharedoc=2131427430;

    public static final int fileprop_slidecount=2131427437;

    public static final int fileprop_subject=2131427410;

    public static final int fileprop_template=2131427414;

    public static final int fileprop_value_attachment=2131427450;

    public static final int fileprop_value_not_shared=2131427447;

    public static final int fileprop_value_shared=2131427446;

    public static final int fileprop_version=2131427426;

    public static final int fileprop_wordcount=2131427420;

    public static final int fileproperties=2131427403;

    public static final int fill_color=2131427577;

    public static final int filter=2131429070;

    public static final int filter_button=2131429076;

    public static final int filter_contact_string=2131429077;

    public static final int filter_header=2131429071;

    public static final int filter_imp=2131429073;

    public static final int filter_progress=2131429078;

    public static final int filter_unread=2131429072;

    public static final int filter_with_att=2131429074;

    public static final int filter_without_att=2131429075;

    public static final int find=2131427503;

    public static final int find_entire_cell_only=2131427599;

    public static final int find_whole_word_only=2131427598;

    public static final int finder_view_find=2131427600;

    public static final int finder_view_replace=2131427601;

    public static final int flag_action=2131427964;

    public static final int flagged_modifier=2131428547;

    public static final int folder_context_menu_title=2131427984;

    public static final int folder_list_display_mode_all=2131428466;

    public static final int folder_list_display_mode_first_and_second_class=2131428468;

    public static final int folder_list_display_mode_first_class=2131428467;

    public static final int folder_list_display_mode_label=2131428465;

    public static final int folder_list_display_mode_not_second_class=2131428469;

    public static final int folder_list_help_key=2131428464;

    public static final int folder_list_title=2131427905;

    public static final int folder_progress=2131427916;

    public static final int folder_push_active_symbol=2131428089;

    public static final int folder_settings_action=2131427952;

    public static final int folder_settings_folder_display_mode_first_class=2131428361;

    public static final int folder_settings_folder_display_mode_label=2131428359;

    public static final int folder_settings_folder_display_mode_normal=2131428360;

    public static final int folder_settings_folder_display_mode_second_class=2131428362;

    public static final int folder_settings_folder_push_mode_first_class=2131428370;

    public static final int folder_settings_folder_push_mode_inherited=2131428372;

    public static final int folder_settings_folder_push_mode_label=2131428368;

    public static final int folder_settings_folder_push_mode_normal=2131428369;

    public static final int folder_settings_folder_push_mode_second_class=2131428371;

    public static final int folder_settings_folder_sync_mode_first_class=2131428365;

    public static final int folder_settings_folder_sync_mode_inherited=2131428367;

    public static final int folder_settings_folder_sync_mode_label=2131428363;

    public static final int folder_settings_folder_sync_mode_normal=2131428364;

    public static final int folder_settings_folder_sync_mode_second_class=2131428366;

    public static final int folder_settings_in_top_group_label=2131428357;

    public static final int folder_settings_in_top_group_summary=2131428358;

    public static final int folder_settings_include_in_integrated_inbox_label=2131428554;

    public static final int folder_settings_include_in_integrated_inbox_summary=2131428555;

    public static final int folder_settings_title=2131428356;

    public static final int folders_action=2131427972;

    public static final int font=2131427528;

    public static final int font_introduce_dialog_check_message=2131427467;

    public static final int font_introduce_dialog_message=2131427466;

    public static final int font_size_account_description=2131428566;

    public static final int font_size_account_list=2131428564;

    public static final int font_size_account_name=2131428565;

    public static final int font_size_folder_list=2131428567;

    public static final int font_size_folder_name=2131428568;

    public static final int font_size_folder_status=2131428569;

    public static final int font_size_large=2131428589;

    public static final int font_size_larger=2131428590;

    public static final int font_size_medium=2131428588;

    public static final int font_size_message_list=2131428570;

    public static final int font_size_message_list_date=2131428573;

    public static final int font_size_message_list_preview=2131428574;

    public static final int font_size_message_list_sender=2131428572;

    public static final int font_size_message_list_subject=2131428571;

    public static final int font_size_message_view=2131428575;

    public static final int font_size_message_view_additional_headers=2131428579;

    public static final int font_size_message_view_cc=2131428578;

    public static final int font_size_message_view_content=2131428583;

    public static final int font_size_message_view_date=2131428582;

    public static final int font_size_message_view_sender=2131428576;

    public static final int font_size_message_view_subject=2131428580;

    public static final int font_size_message_view_time=2131428581;

    public static final int font_size_message_view_to=2131428577;

    public static final int font_size_settings_description=2131428563;

    public static final int font_size_settings_title=2131428562;

    public static final int font_size_small=2131428587;

    public static final int font_size_smaller=2131428586;

    public static final int font_size_tiniest=2131428584;

    public static final int font_size_tiny=2131428585;

    public static final int font_size_webview_large=2131428594;

    public static final int font_size_webview_larger=2131428595;

    public static final int font_size_webview_normal=2131428593;

    public static final int font_size_webview_small=2131428592;

    public static final int font_size_webview_smaller=2131428591;

    public static final int forget_passcode=2131429013;

    public static final int forget_passcode_v1_1=2131429139;

    public static final int forgot_passcode_confirmation=2131429016;

    public static final int forgot_passcode_title=2131429014;

    public static final int forward_action=2131427932;

    public static final int forward_capital=2131429052;

    public static final int forward_small=2131429051;

    public static final int from_camera=2131427673;

    public static final int from_camera_image=2131427523;

    public static final int from_camera_video=2131427524;

    public static final int from_gallery=2131427674;

    public static final int from_gallery_image=2131427525;

    public static final int from_gallery_video=2131427526;

    public static final int from_same_sender=2131428090;

    public static final int from_scribble_pad=2131427527;

    public static final int fullscreen=2131427506;

    public static final int gal_progress_bar=2131428983;

    public static final int general_no_date=2131427986;

    public static final int general_no_sender=2131427987;

    public static final int general_no_subject=2131427985;

    public static final int general_settings_about_summary=2131429200;

    public static final int general_settings_dialog_title=2131428861;

    public static final int general_settings_display_summary=2131429195;

    public static final int general_settings_logging_summary=2131429197;

    public static final int general_settings_passcode_summary=2131429196;

    public static final int general_settings_send_log_summary=2131429199;

    public static final int general_settings_title=2131429138;

    public static final int general_settings_view_log_summary=2131429198;

    public static final int general_settings_view_log_title=2131429012;

    public static final int generic_feedback_notification=2131429231;

    public static final int gestures_summary=2131428529;

    public static final int gestures_title=2131428528;

    public static final int global_adress_book=2131429088;

    public static final int global_preferences=2131428476;

    public static final int global_settings_action=2131427953;

    public static final int global_settings_checkbox_label=2131428095;

    public static final int global_settings_checkbox_summary=2131428096;

    public static final int global_settings_confirm_action_delete=2131428113;

    public static final int global_settings_confirm_action_mark_all_as_read=2131428115;

    public static final int global_settings_confirm_action_spam=2131428114;

    public static final int global_settings_confirm_actions_summary=2131428112;

    public static final int global_settings_confirm_actions_title=2131428111;

    public static final int global_settings_flag_label=2131428093;

    public static final int global_settings_flag_summary=2131428094;

    public static final int global_settings_messageview_fixedwidth_label=2131428107;

    public static final int global_settings_messageview_fixedwidth_summary=2131428108;

    public static final int global_settings_messageview_return_to_list_label=2131428109;

    public static final int global_settings_messageview_return_to_list_summary=2131428110;

    public static final int global_settings_preview_lines_label=2131428099;

    public static final int global_settings_privacy_mode_summary=2131428117;

    public static final int global_settings_privacy_mode_title=2131428116;

    public static final int global_settings_registered_name_color_changed=2131428106;

    public static final int global_settings_registered_name_color_default=2131428105;

    public static final int global_settings_registered_name_color_label=2131428104;

    public static final int global_settings_show_contact_name_label=2131428102;

    public static final int global_settings_show_contact_name_summary=2131428103;

    public static final int global_settings_show_correspondent_names_label=2131428100;

    public static final int global_settings_show_correspondent_names_summary=2131428101;

    public static final int global_settings_touchable_label=2131428097;

    public static final int global_settings_touchable_summary=2131428098;

    public static final int health_update_title=2131429260;

    public static final int hello_world=2131429312;

    public static final int hide_full_header_action=2131427968;

    public static final int hide_special_accounts_summary=2131428545;

    public static final int hide_special_accounts_title=2131428544;

    public static final int hint_event_location=2131428976;

    public static final int hint_event_title=2131428975;

    public static final int horizontal_page_scrolling=2131427497;

    public static final int http_request_failed=2131429047;

    public static final int hyperlink=2131427651;

    public static final int hyperlink_email=2131427670;

    public static final int hyperlink_email_prefix=2131427654;

    public static final int hyperlink_text=2131427667;

    public static final int hyperlink_type=2131427668;

    public static final int hyperlink_web=2131427669;

    public static final int hyperlink_web_prefix=2131427653;

    public static final int i_am_out_of_office_rightnow=2131429180;

    public static final int identity_has_no_email=2131428429;

    public static final int idle_refresh_period_12min=2131428229;

    public static final int idle_refresh_period_1min=2131428225;

    public static final int idle_refresh_period_24min=2131428230;

    public static final int idle_refresh_period_2min=2131428226;

    public static final int idle_refresh_period_36min=2131428231;

    public static final int idle_refresh_period_3min=2131428227;

    public static final int idle_refresh_period_48min=2131428232;

    public static final int idle_refresh_period_60min=2131428233;

    public static final int idle_refresh_period_6min=2131428228;

    public static final int idle_refresh_period_label=2131428224;

    public static final int image_could_not_be_decoded=2131429327;

    public static final int image_not_found=2131429326;

    public static final int image_not_selected_mess=2131428906;

    public static final int image_style=2131427582;

    public static final int image_to_large_mess=2131428910;

    public static final int images_not_supported_error=2131429254;

    public static final int inbox_button_text=2131428870;

    public static final int inducement_to_purchase_hwp=2131427688;

    public static final int inducement_to_purchase_print=2131427687;

    public static final int inducement_to_purchase_tfm=2131427686;

    public static final int input_method=2131427550;

    public static final int insert=2131427536;

    public static final int insert_paragraph_break=2131427538;

    public static final int insert_shape=2131427520;

    public static final int insert_table=2131427586;

    public static final int insert_table_column=2131427588;

    public static final int insert_table_ok=2131427589;

    public static final int insert_table_row=2131427587;

    public static final int install_emm_agent=2131429108;

    public static final int insufficient_SD_card_space=2131429233;

    public static final int insufficient_apg_permissions=2131428609;

    public static final int insufficient_space_error_string=2131429046;

    public static final int integrated_inbox_detail=2131428552;

    public static final int integrated_inbox_title=2131428551;

    public static final int interaction_preferences=2131428480;

    public static final int internal_server_error_string=2131429043;

    public static final int internal_users=2131429182;

    public static final int intial_prompt=2131427856;

    public static final int invalidAttendeeMsg=2131428759;

    public static final int invalidEndDateMsg=2131428857;

        public static final int invalidEndTimeMsg = 0x7f0b05f0;

        public static final int invalidStartDateMsg = 0x7f0b0598;

        public static final int invalid_attachment_error = 0x7f0b069d;

        public static final int invalid_mess = 0x7f0b062d;

        public static final int invitations = 0x7f0b07c4;

        public static final int invities = 0x7f0b06dc;

        public static final int italic = 0x7f0b00ca;

        public static final int key_id = 0x7f0b0500;

        public static final int keyboard = 0x7f0b00d3;

        public static final int labAlarm = 0x7f0b052d;

        public static final int labAllDay = 0x7f0b052e;

        public static final int labRepeat = 0x7f0b052f;

        public static final int labSelectItemToday = 0x7f0b0538;

        public static final int labStartDate = 0x7f0b052a;

        public static final int labStartTime = 0x7f0b052b;

        public static final int labSubject = 0x7f0b052c;

        public static final int labWeek = 0x7f0b0537;

        public static final int label = 0x7f0b07dc;

        public static final int label10HourBefore = 0x7f0b0657;

        public static final int label10MinuteBefore = 0x7f0b059c;

        public static final int label11HourBefore = 0x7f0b0658;

        public static final int label15MinuteBefore = 0x7f0b059d;

        public static final int label18HoursBefore = 0x7f0b065a;

        public static final int label1DayBefore = 0x7f0b065b;

        public static final int label1HourBefore = 0x7f0b064e;

        public static final int label1WeekBefore = 0x7f0b065f;

        public static final int label20MinuteBefore = 0x7f0b059e;

        public static final int label2DaysBefore = 0x7f0b065c;

        public static final int label2HourBefore = 0x7f0b064f;

        public static final int label2WeeksBefore = 0x7f0b0660;

        public static final int label30MinuteBefore = 0x7f0b064d;

        public static final int label3DaysBefore = 0x7f0b065d;

        public static final int label3HourBefore = 0x7f0b0650;

        public static final int label4DaysBefore = 0x7f0b065e;

        public static final int label4HourBefore = 0x7f0b0651;

        public static final int label5HourBefore = 0x7f0b0652;

        public static final int label5MinuteBefore = 0x7f0b059b;

        public static final int label6HourBefore = 0x7f0b0653;

        public static final int label7HourBefore = 0x7f0b0654;

        public static final int label8HourBefore = 0x7f0b0655;

        public static final int label9HourBefore = 0x7f0b0656;

        public static final int labelAdd = 0x7f0b056c;

        public static final int labelAlert = 0x7f0b059a;

        public static final int labelAlertMsg = 0x7f0b05f6;

        public static final int labelAlertMsg_New = 0x7f0b05f7;

        public static final int labelBiWeekly = 0x7f0b05f1;

        public static final int labelClear = 0x7f0b05df;

        public static final int labelDaily = 0x7f0b05a5;

        public static final int labelEndOn = 0x7f0b05a9;

        public static final int labelEventRepeat = 0x7f0b05f4;

        public static final int labelHalfDayBefore = 0x7f0b0659;

        public static final int labelInvitations = 0x7f0b05cb;

        public static final int labelMonthly = 0x7f0b05a7;

        public static final int labelNone = 0x7f0b056b;

        public static final int labelSet = 0x7f0b05aa;

        public static final int labelSnooze = 0x7f0b05dd;

        public static final int labelWeekly = 0x7f0b05a6;

        public static final int labelYearly = 0x7f0b05a8;

        public static final int label_accord = 0x7f0b009a;

        public static final int label_calendar = 0x7f0b022e;

        public static final int label_copyright = 0x7f0b004a;

        public static final int label_event_notifications = 0x7f0b0719;

        public static final int label_month_apr = 0x7f0b0612;

        public static final int label_month_aug = 0x7f0b0616;

        public static final int label_month_dec = 0x7f0b061a;

        public static final int label_month_feb = 0x7f0b0610;

        public static final int label_month_jan = 0x7f0b060f;

        public static final int label_month_jul = 0x7f0b0615;

        public static final int label_month_jun = 0x7f0b0614;

        public static final int label_month_mar = 0x7f0b0611;

        public static final int label_month_may = 0x7f0b0613;

        public static final int label_month_nov = 0x7f0b0619;

        public static final int label_month_oct = 0x7f0b0618;

        public static final int label_month_sep = 0x7f0b0617;

        public static final int label_optional = 0x7f0b05ab;

        public static final int label_print_range = 0x7f0b00f4;

        public static final int label_print_range_all = 0x7f0b00f5;

        public static final int label_print_range_current = 0x7f0b00f6;

        public static final int label_print_range_from = 0x7f0b00f7;

        public static final int label_print_range_to = 0x7f0b00f8;

        public static final int label_product = 0x7f0b0042;

        public static final int label_selected_date = 0x7f0b060a;

        public static final int label_today_date = 0x7f0b0609;

        public static final int label_week_fri = 0x7f0b0620;

        public static final int label_week_friday = 0x7f0b0627;

        public static final int label_week_mon = 0x7f0b061c;

        public static final int label_week_monday = 0x7f0b0623;

        public static final int label_week_sat = 0x7f0b0621;

        public static final int label_week_saturday = 0x7f0b0628;

        public static final int label_week_sun = 0x7f0b061b;

        public static final int label_week_sunday = 0x7f0b0622;

        public static final int label_week_thu = 0x7f0b061f;

        public static final int label_week_thursday = 0x7f0b0626;

        public static final int label_week_tue = 0x7f0b061d;

        public static final int label_week_tuesday = 0x7f0b0624;

        public static final int label_week_wed = 0x7f0b061e;

        public static final int label_week_wednesday = 0x7f0b0625;

        public static final int lang_selected = 0x7f0b022b;

        public static final int later = 0x7f0b0091;

        public static final int lbl_add_contact_save_discard_dialog_title = 0x7f0b01fc;

        public static final int lbl_address = 0x7f0b06c3;

        public static final int lbl_app_logo = 0x7f0b0648;

        public static final int lbl_at = 0x7f0b0701;

        public static final int lbl_cal_drafts = 0x7f0b0646;

        public static final int lbl_cal_views = 0x7f0b0668;

        public static final int lbl_contacts_found = 0x7f0b06bd;

        public static final int lbl_create = 0x7f0b0700;

        public static final int lbl_directory = 0x7f0b06be;

        public static final int lbl_edit_event = 0x7f0b0672;

        public static final int lbl_edit_event_details = 0x7f0b06ec;

        public static final int lbl_edit_recur_event_dialog_text = 0x7f0b0703;

        public static final int lbl_edit_recur_event_dialog_title = 0x7f0b0702;

        public static final int lbl_email = 0x7f0b06c2;

        public static final int lbl_event = 0x7f0b0704;

        public static final int lbl_event_exit = 0x7f0b069c;

        public static final int lbl_event_keep = 0x7f0b069b;

        public static final int lbl_event_notes_hint = 0x7f0b0566;

        public static final int lbl_event_reminder = 0x7f0b06eb;

        public static final int lbl_event_response_dialog_title = 0x7f0b06fb;

        public static final int lbl_events_fetching = 0x7f0b0661;

        public static final int lbl_events_synching_title = 0x7f0b063c;

        public static final int lbl_folder_sync = 0x7f0b072a;

        public static final int lbl_folders = 0x7f0b0729;

        public static final int lbl_home = 0x7f0b06c6;

        public static final int lbl_invitees_hint = 0x7f0b056a;

        public static final int lbl_mark_important = 0x7f0b0744;

        public static final int lbl_mark_not_important = 0x7f0b0745;

        public static final int lbl_max_matched_contacts = 0x7f0b06ca;

        public static final int lbl_mobile = 0x7f0b06c5;

        public static final int lbl_month_view = 0x7f0b066a;

        public static final int lbl_month_view_more = 0x7f0b0669;

        public static final int lbl_move_to_folder = 0x7f0b0746;

        public static final int lbl_name = 0x7f0b0558;

        public static final int lbl_new_event = 0x7f0b0671;

        public static final int lbl_new_event_dialog_title = 0x7f0b06ff;

        public static final int lbl_no_cal_draft = 0x7f0b0645;

        public static final int lbl_no_events = 0x7f0b0649;

        public static final int lbl_no_result_found = 0x7f0b06ea;

        public static final int lbl_notes = 0x7f0b0569;

        public static final int lbl_personal = 0x7f0b06c7;

        public static final int lbl_phone = 0x7f0b06c1;

        public static final int lbl_recurrence = 0x7f0b0689;

        public static final int lbl_resp_accept_recur_event_dialog_text = 0x7f0b0752;

        public static final int lbl_resp_decline_recur_event_dialog_text = 0x7f0b0754;

        public static final int lbl_resp_event = 0x7f0b0755;

        public static final int lbl_resp_recur_event_dialog_title = 0x7f0b0751;

        public static final int lbl_resp_series = 0x7f0b0756;

        public static final int lbl_resp_tentative_recur_event_dialog_text = 0x7f0b0753;

        public static final int lbl_search_calendar = 0x7f0b068a;

        public static final int lbl_send_edit_response = 0x7f0b06fc;

        public static final int lbl_send_no_response = 0x7f0b06fe;

        public static final int lbl_send_without_comments_response = 0x7f0b06fd;

        public static final int lbl_series = 0x7f0b0705;

        public static final int lbl_set_repeat = 0x7f0b0688;

        public static final int lbl_until = 0x7f0b0687;

        public static final int lbl_work = 0x7f0b06c4;

        public static final int leader_pin_error = 0x7f0b07ec;

        public static final int lebelRepeatType = 0x7f0b05a4;

        public static final int limited_mode = 0x7f0b0101;

        public static final int line_color = 0x7f0b00fa;

        public static final int line_dash = 0x7f0b00fc;

        public static final int line_end = 0x7f0b00fd;

        public static final int line_width = 0x7f0b00fb;

        public static final int link_about = 0x7f0b0043;

        public static final int link_ack = 0x7f0b0048;

        public static final int link_help = 0x7f0b0044;

        public static final int link_privacy = 0x7f0b0047;

        public static final int link_separator = 0x7f0b0049;

        public static final int link_support = 0x7f0b0045;

        public static final int link_terms = 0x7f0b0046;

        public static final int list_folders_action = 0x7f0b0265;

        public static final int list_view = 0x7f0b06de;

        public static final int list_view_label = 0x7f0b07ba;

        public static final int load_more_messages_fmt = 0x7f0b029b;

        public static final int local_address_book = 0x7f0b06df;

        public static final int local_storage_provider_external_label = 0x7f0b034b;

        public static final int local_storage_provider_internal_label = 0x7f0b034c;

        public static final int local_storage_provider_label = 0x7f0b034e;

        public static final int local_storage_provider_samsunggalaxy_label = 0x7f0b034d;

        public static final int lock_app = 0x7f0b0268;

        public static final int logDialog_title = 0x7f0b069f;

        public static final int log_optional_id_separator_check = 0x7f0b0772;

        public static final int lotus_event_duartion_alert_string = 0x7f0b06b8;

        public static final int mailbox_name_outbox = 0x7f0b02b1;

        public static final int manage_back_summary = 0x7f0b04b9;

        public static final int manage_back_title = 0x7f0b04b8;

        public static final int manage_identities_context_menu_title = 0x7f0b0430;

        public static final int manage_identities_edit_action = 0x7f0b0434;

        public static final int manage_identities_move_down_action = 0x7f0b0436;

        public static final int manage_identities_move_top_action = 0x7f0b0437;

        public static final int manage_identities_move_up_action = 0x7f0b0435;

        public static final int manage_identities_remove_action = 0x7f0b0438;

        public static final int manage_identities_title = 0x7f0b042f;

        public static final int manage_office_settings = 0x7f0b0737;

        public static final int mark_all_as_read = 0x7f0b06e3;

        public static final int mark_all_as_read_action = 0x7f0b0267;

        public static final int mark_all_as_read_dlg_instructions_fmt = 0x7f0b027b;

        public static final int mark_all_as_read_dlg_title = 0x7f0b027a;

        public static final int mark_all_as_unread = 0x7f0b06e4;

        public static final int mark_as_read_action = 0x7f0b0277;

        public static final int mark_as_unread_action = 0x7f0b0282;

        public static final int market_amazon = 0x7f0b015e;

        public static final int market_android = 0x7f0b015d;

        public static final int master_sync_off = 0x7f0b0774;

        public static final int match_case = 0x7f0b010d;

        public static final int measure_accounts_summary = 0x7f0b04bd;

        public static final int measure_accounts_title = 0x7f0b04bc;

        public static final int meeting_place = 0x7f0b07df;

        public static final int meeting_type_required = 0x7f0b07e6;

        public static final int memory_full_error_dialog = 0x7f0b077d;

        public static final int memory_full_lock_dialog = 0x7f0b077c;

        public static final int memory_low_dialog = 0x7f0b077e;

        public static final int message_additional_headers_not_downloaded = 0x7f0b02f6;

        public static final int message_additional_headers_retrieval_failed = 0x7f0b02f8;

        public static final int message_compose_add_attachment_button = 0x7f0b06e1;

        public static final int message_compose_add_attachment_label = 0x7f0b06e2;

        public static final int message_compose_attachments_skipped_toast = 0x7f0b02e3;

        public static final int message_compose_bcc_hint = 0x7f0b02d6;

        public static final int message_compose_buggy_gallery = 0x7f0b04f4;

        public static final int message_compose_cc_hint = 0x7f0b02d5;

        public static final int message_compose_content_hint = 0x7f0b02d8;

        public static final int message_compose_error_no_recipients = 0x7f0b02e1;

        public static final int message_compose_quote_header_cc = 0x7f0b02de;

        public static final int message_compose_quote_header_from = 0x7f0b02dc;

        public static final int message_compose_quote_header_send_date = 0x7f0b02db;

        public static final int message_compose_quote_header_separator = 0x7f0b02d9;

        public static final int message_compose_quote_header_subject = 0x7f0b02da;

        public static final int message_compose_quote_header_to = 0x7f0b02dd;

        public static final int message_compose_quoted_text_label = 0x7f0b02e0;

        public static final int message_compose_reply_header_fmt = 0x7f0b02df;

        public static final int message_compose_subject_hint = 0x7f0b02d7;

        public static final int message_compose_to_hint = 0x7f0b02d4;

        public static final int message_compose_use_workaround = 0x7f0b04f5;

        public static final int message_discarded_toast = 0x7f0b02fb;

        public static final int message_header_mua = 0x7f0b02c7;

        public static final int message_help_key = 0x7f0b046e;

        public static final int message_hide_label = 0x7f0b02e7;

        public static final int message_list_delete_action = 0x7f0b02cf;

        public static final int message_list_flag_action = 0x7f0b02d2;

        public static final int message_list_help_key = 0x7f0b046f;

        public static final int message_list_load_more_messages_action = 0x7f0b02c9;

        public static final int message_list_mark_read_action = 0x7f0b02d0;

        public static final int message_list_mark_unread_action = 0x7f0b02d1;

        public static final int message_list_title = 0x7f0b0243;

        public static final int message_list_title_fmt = 0x7f0b02c8;

        public static final int message_list_unflag_action = 0x7f0b02d3;

        public static final int message_no_additional_headers_available = 0x7f0b02f7;

        public static final int message_saved_toast = 0x7f0b02fc;

        public static final int message_show_label = 0x7f0b06cc;

        public static final int message_to_fmt = 0x7f0b02ce;

        public static final int message_to_label = 0x7f0b02e5;

        public static final int message_view_archive_action = 0x7f0b02ec;

        public static final int message_view_attachment_download_action = 0x7f0b02e9;

        public static final int message_view_attachment_view_action = 0x7f0b02e8;

        public static final int message_view_cc_label = 0x7f0b02e6;

        public static final int message_view_download_remainder = 0x7f0b02f5;

        public static final int message_view_fetching_attachment_toast = 0x7f0b02f3;

        public static final int message_view_from_format = 0x7f0b02e4;

        public static final int message_view_from_label = 0x7f0b068b;

        public static final int message_view_move_action = 0x7f0b02ed;

        public static final int message_view_next_action = 0x7f0b02eb;

        public static final int message_view_no_viewer = 0x7f0b02f4;

        public static final int message_view_prev_action = 0x7f0b02ea;

        public static final int message_view_show_pictures_action = 0x7f0b02f2;

        public static final int message_view_show_pictures_instructions = 0x7f0b02f1;

        public static final int message_view_spam_action = 0x7f0b02ee;

        public static final int message_view_status_attachment_not_saved = 0x7f0b02f0;

        public static final int message_view_status_attachment_saved = 0x7f0b02ef;

        public static final int message_view_subject_details = 0x7f0b06cb;

        public static final int message_view_subject_label = 0x7f0b068c;

        public static final int message_view_view_attachment_button = 0x7f0b06cd;

        public static final int message_web_view_error = 0x7f0b0461;

        public static final int messagelist_preferences = 0x7f0b0482;

        public static final int messagelist_sent_cc_me_sigil = 0x7f0b0513;

        public static final int messagelist_sent_to_me_sigil = 0x7f0b0512;

        public static final int messages_avilable = 0x7f0b07b3;

        public static final int messages_counter = 0x7f0b07d3;

        public static final int messages_selected = 0x7f0b07b2;

        public static final int messageview_preferences = 0x7f0b0483;

        public static final int misc_preferences_attachment_description = 0x7f0b04f8;

        public static final int misc_preferences_attachment_title = 0x7f0b04f7;

        public static final int miscellaneous_preferences = 0x7f0b04f6;

        public static final int monitor_mode_12hour_notification = 0x7f0b0798;

        public static final int monitor_mode_disabled_notification = 0x7f0b0797;

        public static final int more = 0x7f0b00e4;

        public static final int more_invitees = 0x7f0b0676;

        public static final int move_action = 0x7f0b025d;

        public static final int move_copy_cannot_copy_unsynced_message = 0x7f0b0395;

        public static final int move_network_down = 0x7f0b075b;

        public static final int move_progress_notification = 0x7f0b0758;

        public static final int move_to_action = 0x7f0b0283;

        public static final int msg_application_error = 0x7f0b0161;

        public static final int msg_ask_to_save = 0x7f0b0129;

        public static final int msg_calculating = 0x7f0b007c;

        public static final int msg_canceled_to_open = 0x7f0b013a;

        public static final int msg_cannot_cancel_save = 0x7f0b0135;

        public static final int msg_cannot_insert_over_size = 0x7f0b012c;

        public static final int msg_cannot_open_encrypted_document = 0x7f0b0133;

        public static final int msg_changed_recur_pattern_alert = 0x7f0b0708;

        public static final int msg_checking_license = 0x7f0b015f;

        public static final int msg_compose_BCC_label = 0x7f0b06e9;

        public static final int msg_compose_CC_label = 0x7f0b06e8;

        public static final int msg_compose_cc_bcc_label = 0x7f0b0742;

        public static final int msg_compose_priority_label = 0x7f0b0747;

        public static final int msg_compose_see_more_option = 0x7f0b0743;

        public static final int msg_compose_to_label = 0x7f0b06e7;

        public static final int msg_connection_refused = 0x7f0b0080;

        public static final int msg_create_backup_copy = 0x7f0b012a;

        public static final int msg_daily_recur_event_range = 0x7f0b070a;

        public static final int msg_delete_completed = 0x7f0b011b;

        public static final int msg_delete_failed = 0x7f0b011c;

        public static final int msg_encryped_file = 0x7f0b0138;

        public static final int msg_enter_password = 0x7f0b0126;

        public static final int msg_event_add_cancel = 0x7f0b0633;

        public static final int msg_event_edit_cancel = 0x7f0b0673;

        public static final int msg_event_edit_success = 0x7f0b070c;

        public static final int msg_event_reminder = 0x7f0b0634;

        public static final int msg_event_update_sync_failed = 0x7f0b0632;

        public static final int msg_event_update_sync_progress = 0x7f0b0631;

        public static final int msg_failed = 0x7f0b011e;

        public static final int msg_failed_to_open = 0x7f0b0122;

        public static final int msg_failed_to_save = 0x7f0b0123;

        public static final int msg_file_not_found = 0x7f0b007f;

        public static final int msg_folder_sync = 0x7f0b072b;

        public static final int msg_folder_sync_progress = 0x7f0b075a;

        public static final int msg_height = 0x7f0b0128;

        public static final int msg_insert_sdcard = 0x7f0b012d;

        public static final int msg_invalid_format = 0x7f0b0137;

        public static final int msg_invalid_recur_event_edit = 0x7f0b0709;

        public static final int msg_invalid_version = 0x7f0b0139;

        public static final int msg_left_to_right = 0x7f0b014c;

        public static final int msg_loading = 0x7f0b011f;

        public static final int msg_loading_asis = 0x7f0b007d;

        public static final int msg_lost_password = 0x7f0b0134;

        public static final int msg_matches = 0x7f0b0125;

        public static final int msg_min_chars_domino_search = 0x7f0b06e5;

        public static final int msg_min_chars_exchange_search = 0x7f0b06e6;

        public static final int msg_no_edit_recur_event = 0x7f0b0674;

        public static final int msg_no_matches = 0x7f0b0124;

        public static final int msg_no_network_connection = 0x7f0b0165;

        public static final int msg_not_enough_memory = 0x7f0b012b;

        public static final int msg_not_enough_sdcard_space = 0x7f0b0136;

        public static final int msg_other_recur_event_range = 0x7f0b070b;

        public static final int msg_print_fail = 0x7f0b0131;

        public static final int msg_printing = 0x7f0b0130;

        public static final int msg_processing = 0x7f0b007e;

        public static final int msg_reenter_password = 0x7f0b0152;

        public static final int msg_right_to_left = 0x7f0b014b;

        public static final int msg_saved_to = 0x7f0b011d;

        public static final int msg_saving = 0x7f0b0120;

        public static final int msg_saving_general = 0x7f0b0121;

        public static final int msg_search_field_empty = 0x7f0b06bf;

        public static final int msg_send_logs = 0x7f0b0765;

        public static final int msg_show_slideshow = 0x7f0b014f;

        public static final int msg_stop_slideshow = 0x7f0b0150;

        public static final int msg_unlicensed = 0x7f0b0163;

        public static final int msg_upgrade_progress = 0x7f0b0776;

        public static final int msg_uploader_cancelled = 0x7f0b013f;

        public static final int msg_uploader_connection_fail = 0x7f0b0142;

        public static final int msg_uploader_failed = 0x7f0b013d;

        public static final int msg_uploader_finish = 0x7f0b0141;

        public static final int msg_uploader_prepared = 0x7f0b013c;

        public static final int msg_uploader_size_exceeded = 0x7f0b013e;

        public static final int msg_uploader_title = 0x7f0b013b;

        public static final int msg_uploader_uploading = 0x7f0b0140;

        public static final int msg_wait_for_event_action = 0x7f0b0766;

        public static final int msg_warn_first_page = 0x7f0b014d;

        public static final int msg_warn_last_page = 0x7f0b014e;

        public static final int msg_width = 0x7f0b0127;

        public static final int my_day_label = 0x7f0b07bb;

        public static final int navigation_list_fragment = 0x7f0b07c8;

        public static final int network_preferences = 0x7f0b047f;

        public static final int new_contact = 0x7f0b072d;

        public static final int new_event_status_label = 0x7f0b06f2;

        public static final int new_file_hint = 0x7f0b007b;

        public static final int new_identity_action = 0x7f0b0432;

        public static final int new_mail_in_inbox = 0x7f0b0638;

        public static final int new_passcode_field_hint = 0x7f0b020e;

        public static final int newmeeting = 0x7f0b07c1;

        public static final int next_action = 0x7f0b024f;

        public static final int no = 0x7f0b00e0;

        public static final int noInvitationMsg = 0x7f0b0599;

        public static final int noReminderMsg = 0x7f0b0630;

        public static final int no_Mails_To_Move = 0x7f0b05cd;

        public static final int no_Mails_To_Reply = 0x7f0b05cc;

        public static final int no_contact_list = 0x7f0b0770;

        public static final int no_events = 0x7f0b0717;

        public static final int no_external_storage = 0x7f0b064a;

        public static final int no_identities = 0x7f0b044b;

        public static final int no_log_generated_msg = 0x7f0b076d;

        public static final int no_logs_title = 0x7f0b076c;

        public static final int no_mails = 0x7f0b0718;

        public static final int no_message_seletected_toast = 0x7f0b0490;

        public static final int no_removable_identity = 0x7f0b044c;

        public static final int no_result_found_directory_contacts = 0x7f0b071f;

        public static final int no_results_in_memory_notification = 0x7f0b0799;

        public static final int no_selected = 0x7f0b010c;

        public static final int none = 0x7f0b00f1;

        public static final int normalscreen = 0x7f0b00b3;

        public static final int notificationMessage = 0x7f0b0741;

        public static final int notificationMessageCurr = 0x7f0b0761;

        public static final int notification_bg_calendar_sync_ticker = 0x7f0b063e;

        public static final int notification_bg_calendar_sync_title = 0x7f0b063f;

        public static final int notification_bg_contact_sync_ticker = 0x7f0b0640;

        public static final int notification_bg_contact_sync_title = 0x7f0b0641;

        public static final int notification_bg_send_ticker = 0x7f0b02ac;

        public static final int notification_bg_send_title = 0x7f0b02ad;

        public static final int notification_bg_sync_ticker = 0x7f0b02aa;

        public static final int notification_bg_sync_title = 0x7f0b02ab;

        public static final int notification_bg_title_separator = 0x7f0b02ae;

        public static final int notification_new_multi_account_fmt = 0x7f0b02a8;

        public static final int notification_new_one_account_fmt = 0x7f0b02a6;

        public static final int notification_new_one_account_unknown_unread_count_fmt = 0x7f0b02a7;

        public static final int notification_new_scrolling = 0x7f0b02a5;

        public static final int notification_new_title = 0x7f0b02a4;

        public static final int notification_unsent_title = 0x7f0b02a9;

        public static final int notifications_title = 0x7f0b041c;

        public static final int number = 0x7f0b07dd;

        public static final int object = 0x7f0b00c1;

        public static final int object_properties = 0x7f0b0100;

        public static final int ok = 0x7f0b00e1;

        public static final int tfwrite=0x7f0b009c;

        public static final int tfshow=0x7f0b009e;

        public static final int tfpdf=0x7f0b009f;

        public static final int tfp_no_bookmarks=0x7f0b018a;

        public static final int tfp_save_complete=0x7f0b0189;

        public static final int tfp_unknown_name=0x7f0b0185;

        public static final int tfp_password_instructions=0x7f0b0183;

        public static final int tfp_password_hint=0x7f0b0182;

        public static final int tfp_page_label=0x7f0b017f;

        public static final int tfp_msg_err_loading_file=0x7f0b017c;

        public static final int tfp_msg_err_loading_page=0x7f0b0176;

        public static final int tfp_msg_no_read_mode=0x7f0b0175;

        public static final int to_all_users=0x7f0b073d;

        public static final int to=0x7f0b0556;

        public static final int tfp_page_from_label=0x7f0b01a2;

        public static final int tfp_page_to_label=0x7f0b01a3;

        public static final int title_application_error=0x7f0b0160;

        public static final int title_no_network_connection=0x7f0b0164;

        public static final int title_unlicensed=0x7f0b0162;

        public static final int title_purchase=0x7f0b015c;

        public static final int txt_file_size=0x7f0b008d;

        public static final int tts_install_message=0x7f0b016b;

        public static final int tts_install_title=0x7f0b016a;

        public static final int tts_title=0x7f0b0169;

        public static final int too_large_attachment_error=0x7f0b06a3;

        public static final int touch_conference_call=0x7f0b0725;

        public static final int tfp_security_print=0x7f0b019e;

        public static final int tfp_preparing_page=0x7f0b01a5;

        public static final int tfp_wait_page_load=0x7f0b019c;

        public static final int update=0x7f0b00ad;

        public static final int trash_folder_label=0x7f0b0356;

        public static final int tfp_prop_title=0x7f0b0192;

        public static final int tfp_prop_subject=0x7f0b0194;

        public static final int tfp_prop_keywords=0x7f0b0195;

        public static final int tfp_prop_modified=0x7f0b0196;

        public static final int tfp_prop_author=0x7f0b0193;

        public static final int today=0x7f0b07c2;

        public static final int timestamp=0x7f0b07ef;

        public static final int widget=0x7f0b07c3;

        public static final int weekly_biWeekly_monthly_yearly_event_duartion_alert_string=0x7f0b0778;

        public static final int weak_wifi_message=0x7f0b0767;

        public static final int view_last_results_label=0x7f0b0793;

        public static final int zoom_out=0x7f0b00a7;

        public static final int vertical_page_scrolling=0x7f0b00aa;

        public static final int volume_navigation_summary=0x7f0b04b5;

        public static final int zoom_in=0x7f0b00a6;

        public static final int volume_navigation_title=0x7f0b04b4;

        public static final int volume_navigation_message=0x7f0b04b6;

        public static final int view=0x7f0b00b8;

        public static final int view_hide_details_action=0x7f0b0285;

        public static final int yes=0x7f0b00df;

        public static final int zoom=0x7f0b00a5;

        public static final int unread=0x7f0b0716;

        public static final int until=0x7f0b059f;

        public static final int unread_modifier=0x7f0b04c4;

        public static final int txt_file_format=0x7f0b008f;

        public static final int txt_last_modify_date=0x7f0b008e;

        public static final int txt_none_select_item=0x7f0b008c;

        public static final int unzip_folder=0x7f0b01dc;

        public static final int unknown_crypto_signature_user_id=0x7f0b04ff;

        public static final int url_keystore_cert_password=0x7f0b01de;

        public static final int undo=0x7f0b00d5;

        public static final int unflag_action=0x7f0b027d;

        public static final int unread_count_substring=0x7f0b07b1;

        public static final int updater_check=0x7f0b0084;

        public static final int updater_confirm_update=0x7f0b0087;

        public static final int updater_download_completed=0x7f0b0089;

        public static final int updater_download_started=0x7f0b0088;

        public static final int updater_update_failed=0x7f0b0085;

        public static final int updater_uptodate=0x7f0b0086;

        public static final int volume_navigation_list=0x7f0b04b7;

        public static final int webview_too_Large_data=0x7f0b063d;

        public static final int write_bookmark=0x7f0b01ca;

        public static final int write_bookmark_add=0x7f0b01cb;

        public static final int write_bookmark_delete=0x7f0b01cc;

        public static final int write_bookmark_goto=0x7f0b01cd;

        public static final int write_dictionary_chinese=0x7f0b01c2;

        public static final int write_dictionary_english=0x7f0b01bc;

        public static final int write_dictionary_french=0x7f0b01c0;

        public static final int write_dictionary_japanese=0x7f0b01be;

        public static final int write_dictionary_korean=0x7f0b01bd;

        public static final int write_dictionary_portuguese=0x7f0b01c1;

        public static final int write_dictionary_select_language=0x7f0b01bb;

        public static final int write_dictionary_spanish=0x7f0b01bf;

        public static final int write_display_mode=0x7f0b01c3;

        public static final int write_fit_to_screen_width=0x7f0b01c4;

        public static final int write_goto_view_mode=0x7f0b01ba;

        public static final int write_msg_bookmark=0x7f0b01d5;

        public static final int write_msg_dictionary_invalid_response=0x7f0b01d7;

        public static final int write_msg_dictionary_no_results=0x7f0b01d6;

        public static final int write_msg_hyperlink=0x7f0b01d4;

        public static final int write_msg_reflow_view=0x7f0b01d3;

        public static final int write_msg_select_txt_extention=0x7f0b01d8;

        public static final int write_msg_show_all_marks=0x7f0b01cf;

        public static final int write_msg_show_picture_placeholders=0x7f0b01d1;

        public static final int write_msg_show_scrolling_icons=0x7f0b01d2;

        public static final int write_msg_show_smart_zoom=0x7f0b01d0;

        public static final int write_msg_zoom=0x7f0b01d9;

        public static final int write_preferences=0x7f0b01ce;

        public static final int write_reflow_view=0x7f0b01c9;

        public static final int write_show_all_marks=0x7f0b01c5;

        public static final int write_show_picture_placeholders=0x7f0b01c7;

        public static final int write_show_scrolling_icons=0x7f0b01c8;

        public static final int write_show_smart_zoom=0x7f0b01c6;

        public static final int zip_file_name=0x7f0b01da;
    }


public static final class style {



		public static final int AlertDialogCustom=0x7f0c001e;


		public static final int CalcTheme=0x7f0c0000;

		public static final int CustomSpinnerRadioTheme=0x7f0c001d;

		public static final int Dialog=0x7f0c001f;

		public static final int DialogPPefs=0x7f0c0020;

		public static final int DialogTheme_custom=0x7f0c002e;

		public static final int EditedRadio=0x7f0c0015;

		public static final int EditedRadioPrefs=0x7f0c0016;

		public static final int MoveToTheme=0x7f0c001a;

		public static final int MovetoDialog=0x7f0c0024;


		public static final int PreferencesTheme=0x7f0c0019;

		public static final int ShowTheme=0x7f0c0003;

		public static final int StandardSpinner=0x7f0c0013;

		public static final int TFCommonTheme=0x7f0c0002;

		public static final int TFDefaultTheme=0x7f0c000c;

		public static final int TFDefaultTheme_Dialog=0x7f0c000d;

		public static final int TFDefaultTheme_Dialog_NoTitleBar=0x7f0c0010;

		public static final int TFDefaultTheme_NoActionBar=0x7f0c000e;

		public static final int TextAppearanceStyle=0x7f0c0017;

		public static final int TextAppearanceStylePrefs=0x7f0c0018;

		public static final int TextAppearance_Small_Link=0x7f0c0004;

		public static final int WindowTitleBackground=0x7f0c001b;


		public static final int cancel_btn_style=0x7f0c0032;

		public static final int edit_txt_style=0x7f0c0031;

		public static final int folderListDialog=0x7f0c0022;


		public static final int searchtxt_below_style=0x7f0c0033;


		public static final int about_label_copyright_style=0x7f0c0008;

		public static final int about_label_style=0x7f0c0007;

		public static final int about_link_style=0x7f0c0009;

		public static final int about_lint_bullet_style=0x7f0c000a;

		public static final int AppBaseTheme=0x7f0c0039;

		public static final int ActionBarHomeItem=0x7f0c0037;

		public static final int ActionBarItem=0x7f0c0035;

		public static final int ActionSearchBarItem=0x7f0c0036;

		public static final int ActionBar=0x7f0c0034;

		public static final int ActionBarProgressBar=0x7f0c0038;


		public static final int calc_Theme_NoBackground=0x7f0c0001;


		 public static final int WV_event_box=0x7f0c0028;

		 public static final int WV_header_day_box=0x7f0c0026;

		 public static final int WV_header_multi_day_box=0x7f0c0027;


		 public static final int WV_side_box=0x7f0c0029;

		 public static final int WV_side_box_half=0x7f0c002a;

		 public static final int WV_header_corner_box=0x7f0c002b;



		 public static final int Theme_Translucent_NoTitleBar_Center=0x7f0c000f;


		 public static final int Theme_Transparent=0x7f0c002d;

		 public static final int Theme_K9Dialog=0x7f0c0011;

		 public static final int AppTheme=0x7f0c0012;

		 public static final int TfpTextAppearance_Small_Link=0x7f0c000b;



		 public static final int TextAppearance_Small_Link_Bold_Secondary=0x7f0c0006;

		 public static final int TextAppearance_Small_Link_Bold=0x7f0c0005;


		 public static final int ComposeDialog=0x7f0c0021;


		 public static final int ContactsDialog=0x7f0c0023;

		 public static final int Theme=0x7f0c002c;


		 public static final int MenuItemTextAppearanceStyle=0x7f0c0014;

		 public static final int TitleBarTheme=0x7f0c001c;


		 public static final int searchCategoryDialog=0x7f0c0025;


		 public static final int search_btn_style=0x7f0c0030;

		 public static final int background_color=0x7f0c002f;
    }
public static final class xml {



		public static final int contact_sync_adapter=0x7f050002;

		public static final int account_settings_preferences=0x7f050001;

		public static final int account_authenticator=0x7f050000;

		public static final int contacts=0x7f050003;

		public static final int font_preferences=0x7f050005;

		public static final int folder_settings_preferences=0x7f050004;

		public static final int global_preferences=0x7f050006;

		public static final int progress=0x7f050007;

		public static final int searchable=0x7f05000a;


		public static final int show_preferences=0x7f05000c;

		public static final int show_hd_preferences=0x7f05000b;

		public static final int sc_appwidget_provider=0x7f050009;

		public static final int providers=0x7f050008;
    }
public static final class styleable {


	public static final int DrawableFlowView_android_orientation=0;

			public static final int[] DrawableFlowView={android.R.attr.orientation,0x7f010000};

			public static final int DrawableFlowView_spacing=1;

			public static final int[] Options={0x7f010005,0x7f010006,0x7f010007,0x7f010008 };

			public static final int ShowSlidingDrawer_animationDuration=0;

			public static final int ShowSlidingDrawer_closedHandle=3;

			public static final int ShowSlidingDrawer_openedHandle=2;

			public static final int ShowSlidingDrawer_position=1;


			public static final int Options_subTitleText=1;

			public static final int Options_subtitleTextMore=3;


			public static final int[] ShowSlidingDrawer={0x7f010001,0x7f010002,0x7f010003,0x7f010004};

			public static final int Options_titleText=0;


			public static final int Options_titleTextMore=2;
    }
    public static final class layout {

        public static final int accessible_email_content=0x7f030000;

        public static final int account_name_dialog=0x7f030001;

        public static final int account_name_settings=0x7f030002;

        public static final int account_setup_account_type=0x7f030003;

        public static final int account_setup_basics=0x7f030004;

        public static final int account_setup_check_settings=0x7f030005;

        public static final int account_setup_composition=0x7f030006;

        public static final int account_setup_contact_preferences=0x7f030007;

        public static final int account_setup_incoming=0x7f030008;

        public static final int account_setup_incoming_fragment=0x7f030009;

        public static final int account_setup_names=0x7f03000a;

        public static final int account_setup_notoification_pref=0x7f03000b;

        public static final int account_setup_options=0x7f03000c;

        public static final int account_setup_options_fragment=0x7f03000d;

        public static final int account_setup_outgoing=0x7f03000e;

        public static final int accounts=0x7f03000f;

        public static final int accounts_item=0x7f030010;

        public static final int actionbar_icon_item=0x7f030011;

        public static final int actionbar_main=0x7f030012;

        public static final int actionbar_menu_item=0x7f030013;

        public static final int actionbar_seperator=0x7f030014;

        public static final int actionbar_text_item=0x7f030015;

        public static final int activation=0x7f030016;

        public static final int activity_mmsperformance_monitor=0x7f030017;

        public static final int add_contacts=0x7f030018;

        public static final int addnew_contact_container=0x7f030019;

        public static final int agenda_view_layout=0x7f03001a;

        public static final int alarmdialog=0x7f03001b;

        public static final int app_contact=0x7f03001c;

        public static final int appointment=0x7f03001d;

        public static final int appointmentrepeat=0x7f03001e;

        public static final int base_xml=0x7f03001f;

        public static final int bottomactionbar_main=0x7f030020;

        public static final int bottomactionbar_sort=0x7f030021;

        public static final int bottombar=0x7f030022;

        public static final int bottomcomponent=0x7f030023;

        public static final int buttonshape=0x7f030024;

        public static final int cal_details_menu=0x7f030025;

        public static final int cal_event_agenda=0x7f030026;

        public static final int cal_options=0x7f030027;

        public static final int calc_bottom_panel=0x7f030028;

        public static final int calc_enc_preview=0x7f030029;

        public static final int calc_print_range=0x7f03002a;

        public static final int calc_viewer_layout=0x7f03002b;

        public static final int calendar_agenda_list_view=0x7f03002c;

        public static final int calendar_event=0x7f03002d;

        public static final int calendar_event_details=0x7f03002e;

        public static final int calendar_list=0x7f03002f;

        public static final int calendar_month_list_view=0x7f030030;

        public static final int calendar_more_options=0x7f030031;

        public static final int calendar_row=0x7f030032;

        public static final int calendar_scroller=0x7f030033;

        public static final int calendarcontainer=0x7f030034;

        public static final int calendarcontainer_tablet=0x7f030035;

        public static final int calender=0x7f030036;

        public static final int callalertdialog=0x7f030037;

        public static final int change_display_settings=0x7f030038;

        public static final int change_passcode_settings=0x7f030039;

        public static final int checkbox=0x7f03003a;

        public static final int choose_account=0x7f03003b;

        public static final int choose_account_item=0x7f03003c;

        public static final int choose_identity_item=0x7f03003d;

        public static final int colorpicker_chooser=0x7f03003e;

        public static final int colorpicker_dialog=0x7f03003f;

        public static final int conference_call_view=0x7f030040;

        public static final int confirmationdialog=0x7f030041;

        public static final int contact_add_tab=0x7f030042;

        public static final int contact_container=0x7f030043;

        public static final int contact_details=0x7f030044;

        public static final int contact_details_menu=0x7f030045;

        public static final int contact_edit_tab=0x7f030046;

        public static final int contact_list=0x7f030047;

        public static final int contact_listitem=0x7f030048;

        public static final int contact_menu_list=0x7f030049;

        public static final int contacts_eas=0x7f03004a;

        public static final int contacts_header=0x7f03004b;

        public static final int contacts_list=0x7f03004c;

        public static final int containerlayout=0x7f03004d;

        public static final int create_cal_event=0x7f03004e;

        public static final int custom_action_bar=0x7f03004f;

        public static final int custom_action_bar_item=0x7f030050;

        public static final int custom_action_bar_search_item=0x7f030051;

        public static final int custom_bottom_action_bar=0x7f030052;

        public static final int custom_bottom_action_bar_item=0x7f030053;

        public static final int custom_frame_layout_item=0x7f030054;

        public static final int custom_num_dialog=0x7f030055;

        public static final int custom_search_bar=0x7f030056;

        public static final int custom_search_layout=0x7f030057;

        public static final int custom_title_bar=0x7f030058;

        public static final int customize_arrayadapter=0x7f030059;

        public static final int date_image=0x7f03005a;

        public static final int date_widget=0x7f03005b;

        public static final int day=0x7f03005c;

        public static final int day_view_assets=0x7f03005d;

        public static final int day_view_fragment=0x7f03005e;

        public static final int dayitem=0x7f03005f;

        public static final int dialer_view=0x7f030060;

        public static final int display_setting_childlistitem=0x7f030061;

        public static final int display_setting_sub_child_items=0x7f030062;

        public static final int display_today_date_compund_layout=0x7f030063;

        public static final int dlg_input=0x7f030064;

        public static final int eas_fragment_eventedit=0x7f030065;

        public static final int eas_fragment_panel=0x7f030066;

        public static final int eas_fragment_panel_dual_panel=0x7f030067;

        public static final int eas_login=0x7f030068;

        public static final int edit_contact_container=0x7f030069;

        public static final int edit_identity=0x7f03006a;

        public static final int edit_recur_event_dialog=0x7f03006b;

        public static final int edittext_modified_states=0x7f03006c;

        public static final int enter_text=0x7f03006d;

        public static final int error_activity=0x7f03006e;

        public static final int event_detail_container=0x7f03006f;

        public static final int event_notification_item=0x7f030070;

        public static final int eventlist=0x7f030071;

        public static final int eventstatus_listview=0x7f030072;

        public static final int fileprop_item=0x7f030073;

        public static final int folder_list=0x7f030074;

        public static final int folder_list_item=0x7f030075;

        public static final int folder_sync_container=0x7f030076;

        public static final int folder_sync_list_item=0x7f030077;

        public static final int folder_sync_settings=0x7f030078;

        public static final int font_group_item=0x7f030079;

        public static final int frame=0x7f03007a;

        public static final int general_setting_option=0x7f03007b;

        public static final int greengradient=0x7f03007c;

        public static final int handset_month_view=0x7f03007d;

        public static final int hyperlink_dialog=0x7f03007e;

        public static final int image_bg=0x7f03007f;

        public static final int inbox=0x7f030080;

        public static final int indicator=0x7f030081;

        public static final int invitations_list=0x7f030082;

        public static final int inviteitem=0x7f030083;

        public static final int launcher_shortcuts=0x7f030084;

        public static final int list_contacts=0x7f030085;

        public static final int listevent=0x7f030086;

        public static final int listview_eventstatus_item_row=0x7f030087;

        public static final int listview_item_row=0x7f030088;

        public static final int listview_item_row_top=0x7f030089;

        public static final int listview_priority_item_row=0x7f03008a;

        public static final int log_event_check=0x7f03008b;

        public static final int mainlist=0x7f03008c;

        public static final int menubar=0x7f03008d;

        public static final int message=0x7f03008e;

        public static final int message_compose=0x7f03008f;

        public static final int message_compose_attachment=0x7f030090;

        public static final int message_compose_bottom_buttons=0x7f030091;

        public static final int message_compose_container=0x7f030092;

        public static final int message_compose_email_listitem=0x7f030093;

        public static final int message_list=0x7f030094;

        public static final int message_list_batch_buttons=0x7f030095;

        public static final int message_list_batch_menu_list=0x7f030096;

        public static final int message_list_batch_menu_listitem=0x7f030097;

        public static final int message_list_header=0x7f030098;

        public static final int message_list_item=0x7f030099;

        public static final int message_list_item_footer=0x7f03009a;

        public static final int message_list_item_touchable=0x7f03009b;

        public static final int message_list_search_container=0x7f03009c;

        public static final int message_reply_layout=0x7f03009d;

        public static final int message_tablet_action_bar=0x7f03009e;

        public static final int message_view=0x7f03009f;

        public static final int message_view_attachment=0x7f0300a0;

        public static final int message_view_bottom_buttons=0x7f0300a1;

        public static final int message_view_crypto_layout=0x7f0300a2;

        public static final int message_view_move_buttons=0x7f0300a3;

        public static final int message_view_scrolling_buttons=0x7f0300a4;

        public static final int monthview=0x7f0300a5;

        public static final int nav_list=0x7f0300a6;

        public static final int nav_list_row_item=0x7f0300a7;

        public static final int nested_calendar_dayview=0x7f0300a8;

        public static final int nested_calendar_monthview=0x7f0300a9;

        public static final int nested_calendar_weekview=0x7f0300aa;

        public static final int new_event_dialog=0x7f0300ab;

        public static final int notification_toast_view=0x7f0300ac;

        public static final int notifydialog=0x7f0300ad;

        public static final int notifydialogcustom=0x7f0300ae;

        public static final int one_line_progress=0x7f0300af;

        public static final int out_of_memory_activity=0x7f0300b0;

        public static final int out_of_office_setting=0x7f0300b1;

        public static final int passcode_set_reset=0x7f0300b2;

        public static final int passworddialog=0x7f0300b3;

        public static final int performance_monitor_results=0x7f0300b4;

        public static final int phone_contact=0x7f0300b5;

        public static final int post_dial_string_item=0x7f0300b6;

        public static final int pressed_contact_bt=0x7f0300b7;

        public static final int print_range_show=0x7f0300b8;

        public static final int priority_listview=0x7f0300b9;

        public static final int recipient_dropdown_item=0x7f0300ba;

        public static final int rectangle=0x7f0300bb;

        public static final int resp_recur_event_dialog=0x7f0300bc;

        public static final int response_dialog=0x7f0300bd;

        public static final int results_summary=0x7f0300be;

        public static final int save_as_dialog=0x7f0300bf;

        public static final int sc_appwidget_layout=0x7f0300c0;

        public static final int search_calendar=0x7f0300c1;

        public static final int search_calendar_layout=0x7f0300c2;

        public static final int search_calendar_layout_2=0x7f0300c3;

        public static final int search_layout_calendar_land=0x7f0300c4;

        public static final int search_list=0x7f0300c5;

        public static final int searchlistitem=0x7f0300c6;

        public static final int searchresults=0x7f0300c7;

        public static final int send_log_layout=0x7f0300c8;

        public static final int settings_list=0x7f0300c9;

        public static final int settings_list_item=0x7f0300ca;

        public static final int settings_preview_lines=0x7f0300cb;

        public static final int settings_tablet_action_bar=0x7f0300cc;

        public static final int show_layout_flow=0x7f0300cd;

        public static final int show_layout_frontboard_content=0x7f0300ce;

        public static final int show_layout_main=0x7f0300cf;

        public static final int show_layout_note_viewer=0x7f0300d0;

        public static final int show_layout_progress_board=0x7f0300d1;

        public static final int show_layout_slideshow=0x7f0300d2;

        public static final int show_layout_slideshow_controls=0x7f0300d3;

        public static final int show_layout_slideshow_controls_content=0x7f0300d4;

        public static final int show_layout_slideshow_notepad_controls=0x7f0300d5;

        public static final int show_layout_slideshow_notepad_toolbar_content=0x7f0300d6;

        public static final int show_layout_slideshow_screen=0x7f0300d7;

        public static final int show_print_range=0x7f0300d8;

        public static final int slider_first_child=0x7f0300d9;

        public static final int slider_second_child_message=0x7f0300da;

        public static final int smartphone_week_view=0x7f0300db;

        public static final int stat_updater_notification=0x7f0300dc;

        public static final int storage_option=0x7f0300dd;

        public static final int subfolder_list_item=0x7f0300de;

        public static final int subfolder_sync_list_item=0x7f0300df;

        public static final int tablayout=0x7f0300e0;

        public static final int table_border=0x7f0300e1;

        public static final int tablet_account_setup_basics=0x7f0300e2;

        public static final int tablet_account_setup_incoming=0x7f0300e3;

        public static final int tablet_agenda_view=0x7f0300e4;

        public static final int tablet_calendar_event=0x7f0300e5;

        public static final int tablet_contact_add_tab=0x7f0300e6;

        public static final int tablet_contact_listitem=0x7f0300e7;

        public static final int tablet_contact_view=0x7f0300e8;

        public static final int tablet_contacts_header=0x7f0300e9;

        public static final int tablet_day_view=0x7f0300ea;

        public static final int tablet_eas_login=0x7f0300eb;

        public static final int tablet_folder_list=0x7f0300ec;

        public static final int tablet_folder_list_item=0x7f0300ed;

        public static final int tablet_message=0x7f0300ee;

        public static final int tablet_message_compose=0x7f0300ef;

        public static final int tablet_message_list=0x7f0300f0;

        public static final int tablet_message_list_batch_buttons=0x7f0300f1;

        public static final int tablet_message_list_item=0x7f0300f2;

        public static final int tablet_message_list_item_footer=0x7f0300f3;

        public static final int tablet_message_list_item_touchable=0x7f0300f4;

        public static final int tablet_message_view=0x7f0300f5;

        public static final int tablet_message_view_bottom_buttons=0x7f0300f6;

        public static final int tablet_message_view_move_buttons=0x7f0300f7;

        public static final int tablet_message_view_scrolling_buttons=0x7f0300f8;

        public static final int tablet_month_view=0x7f0300f9;

        public static final int tablet_passcode_set_reset=0x7f0300fa;

        public static final int tablet_week_view=0x7f0300fb;

        public static final int tabs_bg=0x7f0300fc;

        public static final int text_summary=0x7f0300fd;

        public static final int tfp_about=0x7f0300fe;

        public static final int tfp_bookmark_row=0x7f0300ff;

        public static final int tfp_bookmarks=0x7f030100;

        public static final int tfp_go_to_page=0x7f030101;

        public static final int tfp_page_range=0x7f030102;

        public static final int tfp_password=0x7f030103;

        public static final int tfp_properties=0x7f030104;

        public static final int tfp_render=0x7f030105;

        public static final int tfp_toolbar=0x7f030106;

        public static final int think_free=0x7f030107;

        public static final int three_pane_contactcontainer=0x7f030108;

        public static final int three_pane_settings_container=0x7f030109;

        public static final int threepane_message_container=0x7f03010a;

        public static final int topbar=0x7f03010b;

        public static final int topcomponent=0x7f03010c;

        public static final int topcomponentprefs=0x7f03010d;

        public static final int topcomponentprefsforaccountsettings=0x7f03010e;

        public static final int topcomponentprefsforgeneralsettings=0x7f03010f;

        public static final int tts=0x7f030110;

        public static final int two_line_progress=0x7f030111;

        public static final int two_pane_event_list_container=0x7f030112;

        public static final int twopane_invitation_container=0x7f030113;

        public static final int view_drafts_calendar=0x7f030114;

        public static final int view_invites=0x7f030115;

        public static final int view_logs_screen=0x7f030116;

        public static final int week=0x7f030117;

        public static final int week_view_assets=0x7f030118;

        public static final int weekdayheadershape=0x7f030119;

        public static final int weekview=0x7f03011a;

        public static final int whiterectangleshape=0x7f03011b;

        public static final int wizard_cancel=0x7f03011c;

        public static final int wizard_next=0x7f03011d;

        public static final int wizard_next_reset=0x7f03011e;

        public static final int wizard_settings_bottom=0x7f03011f;

        public static final int write_control_fullscreen=0x7f030120;

        public static final int write_control_goto=0x7f030121;

        public static final int write_control_zoom=0x7f030122;

        public static final int write_finder_view=0x7f030123;

        public static final int write_fullscreen_controls=0x7f030124;

        public static final int write_hd_goto_controls=0x7f030125;

        public static final int write_password_dialog=0x7f030126;

        public static final int write_viewer=0x7f030127;
    }

	public static final class raw {

        public static final int emm_public=0x7f060003;

        public static final int emm_cacerts=0x7f060002;

        public static final int basic_fs=0x7f060000;

        public static final int basic_vs=0x7f060001;

        public static final int rolling_fs=0x7f060006;

        public static final int wipeout_fs=0x7f06000e;

        public static final int twist_fs=0x7f06000a;

        public static final int panel_fs=0x7f060004;

        public static final int wave_fs=0x7f06000c;

        public static final int rolling_vs=0x7f060007;

        public static final int wipeout_vs=0x7f06000f;

        public static final int transition_fs=0x7f060008;

        public static final int transition_vs=0x7f060009;

        public static final int twist_vs=0x7f06000b;

        public static final int wave_vs=0x7f06000d;

        public static final int panel_vs=0x7f060005;
    }

	public static final class menu {

        public static final int message_compose_option=0x7f0f000c;

        public static final int message_list_option=0x7f0f000e;

        public static final int message_view_option=0x7f0f000f;

        public static final int show_menu_options=0x7f0f0010;

        public static final int tablet_folder_list_option=0x7f0f0011;

        public static final int accounts_context=0x7f0f0000;

        public static final int accounts_option=0x7f0f0001;

        public static final int folder_context=0x7f0f0007;

        public static final int message_list_context=0x7f0f000d;

        public static final int folder_select_option=0x7f0f0009;

        public static final int manage_identities_context=0x7f0f000a;

        public static final int calc_viewer_menu=0x7f0f0002;

        public static final int calendar_listmenu=0x7f0f0003;

        public static final int calendar_view_option=0x7f0f0004;

        public static final int contact_view_option=0x7f0f0005;

        public static final int event_details_menu=0x7f0f0006;

        public static final int folder_list_option=0x7f0f0008;

        public static final int manage_identities_option=0x7f0f000b;
    }

        public static final class id {

                public static final int inviteesButtonLayout=0x7f0d0201;

                public static final int inviteesFieldLayout=0x7f0d0205;

                public static final int itemtitle=0x7f0d031d;

                public static final int ivViewPhoto=0x7f0d058f;

                public static final int labRepeatEveryValue=0x7f0d018d;

                public static final int label=0x7f0d0235;

                public static final int labelRepeat=0x7f0d01f8;

                public static final int labelTimeZone=0x7f0d01fc;

                public static final int label_err_msg=0x7f0d037d;

                public static final int label_input_msg=0x7f0d0365;

                public static final int label_oom_err_msg=0x7f0d049d;

                public static final int lastfirstLabel=0x7f0d00c2;

                public static final int layBottomControls=0x7f0d033b;

                public static final int layContent=0x7f0d033a;

                public static final int layContentRoot=0x7f0d0339;

                public static final int layMain=0x7f0d0334;

                public static final int layParent=0x7f0d0333;

                public static final int layTime=0x7f0d01f0;

                public static final int layTopControls=0x7f0d0335;

                public static final int layout1=0x7f0d04d0;

                public static final int layoutEditResponse=0x7f0d04e5;

                public static final int layoutNoResponse=0x7f0d04e9;

                public static final int layoutPhone=0x7f0d02c4;

                public static final int layoutRepeatTypeBiWeekly=0x7f0d0185;

                public static final int layoutRepeatTypeDaily=0x7f0d0181;

                public static final int layoutRepeatTypeMonthly=0x7f0d0187;

                public static final int layoutRepeatTypeNone=0x7f0d017f;

                public static final int layoutRepeatTypeWeekly=0x7f0d0183;

                public static final int layoutRepeatTypeYearly=0x7f0d0189;

                public static final int layoutSendResponse=0x7f0d04e7;

                public static final int layout_decrypt=0x7f0d0475;

                public static final int layout_encrypt=0x7f0d040a;

                public static final int layout_folder_expand_collapse_state=0x7f0d038f;

                public static final int layout_search_result_header=0x7f0d03b6;

                public static final int lbl_contact_result_count=0x7f0d03b7;

                public static final int lbl_email_sync_id=0x7f0d03c2;

                public static final int lbl_folder_sync_id=0x7f0d0396;

                public static final int lbl_search_directory_contacts=0x7f0d03b8;

                public static final int left=0x7f0d0018;

                public static final int leftArrow=0x7f0d0252;

                public static final int leftLayout=0x7f0d0502;

                public static final int leftMailCount=0x7f0d0505;

                public static final int leftMcafeeImage=0x7f0d0503;

                public static final int left_navigation_layout=0x7f0d031a;

                public static final int line_separator=0x7f0d035f;

                public static final int linear=0x7f0d030a;

                public static final int linearLayout01=0x7f0d03b2;

                public static final int linearLayout1=0x7f0d0221;

                public static final int linearLayout12=0x7f0d0251;

                public static final int linearLayout2=0x7f0d03b4;

                public static final int linearLayout3=0x7f0d0521;

                public static final int linear_search=0x7f0d030b;

                public static final int lineareLayout1=0x7f0d0242;

                public static final int listAlarmReminderContent=0x7f0d016e;

                public static final int listLayout=0x7f0d03b5;

                public static final int listSeparator=0x7f0d035a;

                public static final int listView1=0x7f0d0113;

                public static final int listView2=0x7f0d0196;

                public static final int list_folders=0x7f0d0666;

                public static final int list_group_indicator=0x7f0d035d;

                public static final int list_image=0x7f0d0331;

                public static final int list_navi_slider=0x7f0d0167;

                public static final int listbackground=0x7f0d0112;

                public static final int listbackground1=0x7f0d0195;

                public static final int llayAlarmReminderContent=0x7f0d016d;

                public static final int llayAppointment=0x7f0d0174;

                public static final int llayAppointmentRepeat=0x7f0d017d;

                public static final int llayAppointmentRepeatButtons=0x7f0d0192;

                public static final int llayAppointmentRepeatEndOnDateLabel=0x7f0d018f;

                public static final int llayAppointmentRepeatEvery=0x7f0d018b;

                public static final int llayout=0x7f0d011c;

                public static final int location=0x7f0d01eb;

                public static final int locationDetails=0x7f0d0354;

                public static final int locationLabel=0x7f0d0355;

                public static final int locationValue=0x7f0d0356;

                public static final int locationbtmimage=0x7f0d01ed;

                public static final int lockImage=0x7f0d0507;

                public static final int lock_app=0x7f0d0656;

                public static final int log_data_view=0x7f0d0622;

                public static final int log_description_field=0x7f0d053f;

                public static final int log_ok_button=0x7f0d0623;

                public static final int log_subject_field=0x7f0d053d;

                public static final int log_subject_field_separator=0x7f0d053e;

                public static final int logevent=0x7f0d03c6;

                public static final int login_container=0x7f0d036a;

                public static final int lower_signature=0x7f0d041f;

                public static final int mail=0x7f0d0654;

                public static final int mailHeaderLayout=0x7f0d04f7;

                public static final int mailHeaderSeperator=0x7f0d04fd;

                public static final int mailImage=0x7f0d0506;

                public static final int mailLayout=0x7f0d04fe;

                public static final int mailLockImage=0x7f0d04ff;

                public static final int mailLogo=0x7f0d04fb;

                public static final int mailMcafeeLogo=0x7f0d04f8;

                public static final int mail_content_container=0x7f0d043f;

                public static final int mail_locked=0x7f0d04f6;

                public static final int mailcontainer_layout=0x7f0d043e;

                public static final int main_text=0x7f0d0445;

                public static final int manual_setup=0x7f0d00aa;

                public static final int mark_all_as_read=0x7f0d0662;

                public static final int mark_as_read=0x7f0d067b;

                public static final int mark_as_unread=0x7f0d0697;

                public static final int mcafee_layout=0x7f0d031b;

                public static final int mcafee_logo=0x7f0d0608;

                public static final int meetingDetails=0x7f0d0351;

                public static final int memory=0x7f0d013d;

                public static final int menuIcon=0x7f0d0114;

                public static final int menuText=0x7f0d0115;

                public static final int menu_item=0x7f0d048a;

                public static final int menu_navigation=0x7f0d0117;

                public static final int menu_navigation_container=0x7f0d0466;

                public static final int menu_navigation_separator=0x7f0d0116;

                public static final int message=0x7f0d00ab;

                public static final int messageComposeItem=0x7f0d0454;

                public static final int messagePosInfo=0x7f0d01ad;

                public static final int message_content=0x7f0d03f7;

                public static final int message_content_hintText=0x7f0d041d;

                public static final int message_details=0x7f0d0285;

                public static final int message_list=0x7f0d03b9;

                public static final int message_list_contacts=0x7f0d02f3;

                public static final int message_list_progress=0x7f0d0444;

                public static final int message_reply_layout=0x7f0d0219;

                public static final int message_view=0x7f0d03c9;

                public static final int messagelistbatchmenulist=0x7f0d02f9;

                public static final int messagelistlayout=0x7f0d05da;

                public static final int middleitem1=0x7f0d037f;

                public static final int middleitem2=0x7f0d0381;

                public static final int mobilephbtmimage=0x7f0d029f;

                public static final int mode=0x7f0d0526;

                public static final int monthButton=0x7f0d01cd;

                public static final int monthViewCalendarLL=0x7f0d01c4;

                public static final int monthViewLL=0x7f0d01c3;

                public static final int monthViewListLL=0x7f0d01c5;

                public static final int month_agenda_pane=0x7f0d023c;

                public static final int month_header=0x7f0d0337;

                public static final int monthvViewAndEventList=0x7f0d023d;

                public static final int more=0x7f0d01aa;

                public static final int more1=0x7f0d04d2;

                public static final int moreOptionSymbol=0x7f0d0465;

                public static final int move=0x7f0d047c;

                public static final int moveItem=0x7f0d045d;

                public static final int move_buttons=0x7f0d047a;

                public static final int move_scrolling=0x7f0d0480;

                public static final int msg_container=0x7f0d03b1;

                public static final int msg_folder_sync_id=0x7f0d0397;

                public static final int my_status=0x7f0d0528;

                public static final int my_status_label=0x7f0d0529;

                public static final int mylist=0x7f0d03c7;

                public static final int name=0x7f0d0278;

                public static final int name_contacts=0x7f0d02fb;

                public static final int nav_list=0x7f0d0488;

                public static final int nested_day_root_container=0x7f0d048c;

                public static final int nested_day_view=0x7f0d048d;

                public static final int nested_month_root_container=0x7f0d048e;

                public static final int nested_month_view=0x7f0d048f;

                public static final int nested_week_root_container=0x7f0d0490;

                public static final int nested_week_view=0x7f0d0491;

                public static final int newEvent=0x7f0d065e;

                public static final int new_contact=0x7f0d0288;

                public static final int new_identity=0x7f0d0670;

                public static final int new_message_count=0x7f0d0110;

                public static final int newitem=0x7f0d054e;

                public static final int next=0x7f0d00a8;

                public static final int nextEvent=0x7f0d01e4;

                public static final int nextItem=0x7f0d0464;

                public static final int nextPrevioueLayout=0x7f0d0415;

                public static final int nextYear=0x7f0d0261;

                public static final int next_scrolling=0x7f0d0485;

                public static final int nextpreviousseparator=0x7f0d05dd;

                public static final int nextprevseparator=0x7f0d05dc;

                public static final int notebtmimage=0x7f0d020b;

                public static final int notepad_action_delete=0x7f0d0056;

                public static final int notepad_action_delete_all=0x7f0d0057;

                public static final int notepad_action_done=0x7f0d0059;

                public static final int notepad_action_exit=0x7f0d0058;

                public static final int notepad_action_fill_color=0x7f0d005a;

                public static final int notepad_action_highlighter=0x7f0d0054;

                public static final int notepad_action_line_color=0x7f0d0055;

                public static final int notepad_action_pen=0x7f0d0052;

                public static final int notepad_action_signpen=0x7f0d0053;

                public static final int notepad_action_switch_input_mode=0x7f0d0051;

                public static final int notepad_color=0x7f0d055f;

                public static final int notepad_eraser=0x7f0d0560;

                public static final int notepad_eraser_all=0x7f0d0561;

                public static final int notepad_exit=0x7f0d0562;

                public static final int notepad_highlighter=0x7f0d055e;

                public static final int notepad_pen=0x7f0d055c;

                public static final int notepad_signpen=0x7f0d055d;

                public static final int notes=0x7f0d0224;

                public static final int notesLabel=0x7f0d0530;

                public static final int notesValue=0x7f0d0532;

                public static final int notification_text=0x7f0d04a1;

                public static final int notifyToastContainer=0x7f0d0493;

                public static final int notify_cancel_button=0x7f0d0499;

                public static final int notify_done_button=0x7f0d0498;

                public static final int notify_ok_button=0x7f0d0496;

                public static final int notify_ringtone=0x7f0d00f3;

                public static final int notify_separator=0x7f0d0286;

                public static final int off_btn=0x7f0d04a7;

                public static final int ok_action_button=0x7f0d0540;

                public static final int ok_button=0x7f0d056c;

                public static final int ok_button_layout=0x7f0d0495;

                public static final int open=0x7f0d0635;

                public static final int open_folder=0x7f0d0661;

                public static final int option_externalstorage=0x7f0d056b;

                public static final int option_phone=0x7f0d056a;

                public static final int optional_id_field=0x7f0d053b;

                public static final int optional_id_field_separator=0x7f0d053c;

                public static final int organizerDetails=0x7f0d03d7;

                public static final int organizerLabel=0x7f0d03d6;

                public static final int organizerSeparator=0x7f0d03db;

                public static final int outOfOffice=0x7f0d04a2;

                public static final int outOfOffice_parent=0x7f0d04a0;

                public static final int panel=0x7f0d0367;

                public static final int panel1=0x7f0d0169;

                public static final int panel2=0x7f0d02ba;

                public static final int panel3=0x7f0d0563;

                public static final int panel_container=0x7f0d023a;

                public static final int parent=0x7f0d0269;

                public static final int parentId=0x7f0d028c;

                public static final int parentLayout=0x7f0d04c8;

                public static final int passcode_layout=0x7f0d026f;

                public static final int passcode_separator=0x7f0d036e;

                public static final int passcodelayout=0x7f0d04bb;

                public static final int passwordEditText=0x7f0d04cd;

                public static final int password_label=0x7f0d04cb;

                public static final int password_separator=0x7f0d00ca;

                public static final int password_title=0x7f0d04ca;

                public static final int people=0x7f0d03dd;

                public static final int personalemailbtmimage=0x7f0d02ae;

                public static final int phoneCallButton=0x7f0d0267;

                public static final int phoneCancelButton=0x7f0d0268;

                public static final int phoneDetails=0x7f0d0123;

                public static final int phoneDetails1=0x7f0d0126;

                public static final int phoneDetails2=0x7f0d0129;

                public static final int phoneHeader=0x7f0d02c0;

                public static final int pickEndDate=0x7f0d01f5;

                public static final int pickEndTime=0x7f0d01f6;

                public static final int pickStartDate=0x7f0d01f1;

                public static final int pickStartTime=0x7f0d01f2;

                public static final int policy_layout=0x7f0d026d;

                public static final int pop=0x7f0d00a0;

                public static final int port_separator=0x7f0d00d2;

                public static final int post_string_list=0x7f0d035b;

                public static final int prevYear=0x7f0d0253;

                public static final int preview=0x7f0d0446;

                public static final int preview_checkbox=0x7f0d0549;

                public static final int preview_lines=0x7f0d054c;

                public static final int preview_lines_indicator=0x7f0d03a0;

                public static final int preview_lines_sumaary=0x7f0d054d;

                public static final int previous=0x7f0d0473;

                public static final int previousEvent=0x7f0d01e3;

                public static final int previousItem=0x7f0d0463;

                public static final int previous_scrolling=0x7f0d0483;

                public static final int priority=0x7f0d041b;

                public static final int priorityListView1=0x7f0d04e0;

                public static final int priorityTitle=0x7f0d03c1;

                public static final int priority_clickable_separator=0x7f0d041c;

                public static final int priority_label=0x7f0d041a;

                public static final int priority_subContainer=0x7f0d0419;

                public static final int priority_wrapper=0x7f0d0418;

                public static final int prioritylistbackground=0x7f0d04df;

                public static final int profile_name=0x7f0d0489;

                public static final int progress=0x7f0d00ac;

                public static final int progress_bar=0x7f0d0450;

                public static final int progress_icon=0x7f0d0554;

                public static final int progress_text=0x7f0d0555;

                public static final int progressbar=0x7f0d049b;

                public static final int progressbar1=0x7f0d061a;

                public static final int progressbar2=0x7f0d061c;

                public static final int progresstext=0x7f0d049c;

                public static final int progresstext1=0x7f0d061b;

                public static final int progresstext2=0x7f0d061d;

                public static final int pulldown=0x7f0d0290;

                public static final int quoted_html=0x7f0d0422;

                public static final int quoted_text=0x7f0d0421;

                public static final int quoted_text_bar=0x7f0d0420;

                public static final int quoted_text_buttons=0x7f0d0423;

                public static final int quoted_text_delete=0x7f0d0425;

                public static final int quoted_text_edit=0x7f0d0424;

                public static final int radioGroup1=0x7f0d017e;

                public static final int ramReading=0x7f0d0128;

                public static final int rdEditResponse=0x7f0d04e6;

                public static final int rdNoResponse=0x7f0d04ea;

                public static final int rdSendResponse=0x7f0d04e8;

                public static final int readMailItem=0x7f0d045a;

                public static final int reccurrenceDetails=0x7f0d03d9;

                public static final int reccurrenceLabel=0x7f0d03d8;

                public static final int recreate=0x7f0d063c;

                public static final int recur_event_dialog_title=0x7f0d04e3;

                public static final int recur_icon=0x7f0d0346;

                public static final int recurrence=0x7f0d021f;

                public static final int recurrenceRow=0x7f0d021e;

                public static final int refresh=0x7f0d065c;

                public static final int refreshItem=0x7f0d0459;

                public static final int refresh_action=0x7f0d043a;

                public static final int refresh_layout=0x7f0d0438;

                public static final int relLayoutMonth=0x7f0d024e;

                public static final int relLayoutMonth2=0x7f0d024f;

                public static final int relativeLayout=0x7f0d034c;

                public static final int relativeLayout1=0x7f0d01c9;

                public static final int remove=0x7f0d066f;

                public static final int repeat_vibration=0x7f0d00f0;

                public static final int reply=0x7f0d046f;

                public static final int reply_all=0x7f0d0470;

                public static final int reply_all_icon=0x7f0d044c;

                public static final int reply_icon=0x7f0d044b;

                public static final int reply_icon_layout=0x7f0d043d;

                public static final int reply_scrolling=0x7f0d0486;

                public static final int reply_to=0x7f0d0371;

                public static final int reply_widget_layout=0x7f0d03da;

                public static final int resTable=0x7f0d04ed;

                public static final int reset=0x7f0d062e;

                public static final int response_dialog_title=0x7f0d04e4;

                public static final int right=0x7f0d0019;

                public static final int right_pane_header=0x7f0d009a;

                public static final int ringtone=0x7f0d00ed;

                public static final int rlayAgenda=0x7f0d01b2;

                public static final int rlayAgendaView=0x7f0d01ba;

                public static final int rootLayout=0x7f0d03b0;

                public static final int row1=0x7f0d03a8;

                public static final int rowCPUTotalReading=0x7f0d04d3;

                public static final int rowSubTitle=0x7f0d03a9;

                public static final int rowTextView1=0x7f0d03a5;

                public static final int rowTextView2=0x7f0d03a6;

                public static final int same_sender=0x7f0d067f;

                public static final int save=0x7f0d00c4;

                public static final int saveButton=0x7f0d0098;

                public static final int saveCancelButton_layout=0x7f0d0211;

                public static final int saveItem=0x7f0d0460;

                public static final int save_button_layout=0x7f0d00bb;

                public static final int save_drafts_button=0x7f0d0318;

                public static final int screen=0x7f0d032d;

                public static final int scrollView=0x7f0d0621;

                public static final int scroll_frame=0x7f0d0324;

                public static final int scroller=0x7f0d0236;

                public static final int scrolling_buttons=0x7f0d0482;

                public static final int scrolling_move_buttons=0x7f0d047e;

                public static final int scrollview1=0x7f0d04ec;

                public static final int search=0x7f0d0640;

                public static final int searchBar_land_container=0x7f0d0610;

                public static final int searchBar_port_container=0x7f0d030e;

                public static final int searchButton=0x7f0d01b4;

                public static final int searchEditText=0x7f0d024c;

                public static final int searchItem=0x7f0d045c;

                public static final int searchLinearLayout=0x7f0d024b;

                public static final int searchListView=0x7f0d0522;

                public static final int searchMail=0x7f0d0322;

                public static final int searchTaskdesc=0x7f0d051f;

                public static final int search_container=0x7f0d0321;

                public static final int search_container1=0x7f0d0455;

                public static final int search_container_placeholder=0x7f0d042c;

                public static final int search_list=0x7f0d01c8;

                public static final int search_separator=0x7f0d0323;

                public static final int searchtext_below=0x7f0d01b7;

                public static final int secondCalendarLayout=0x7f0d0512;

                public static final int secondCalendarLocation=0x7f0d0515;

                public static final int secondCalendarMark=0x7f0d050a;

                public static final int secondCalendarSeperator=0x7f0d0516;

                public static final int secondCalendarSubject=0x7f0d0513;

                public static final int secondCalendarTime=0x7f0d0514;

                public static final int select=0x7f0d0678;

                public static final int select_all=0x7f0d068f;

                public static final int select_text=0x7f0d0699;

                public static final int selected_checkbox=0x7f0d0442;

                public static final int send=0x7f0d0671;

                public static final int sendMailItem=0x7f0d045f;

                public static final int send_again=0x7f0d067a;

                public static final int send_alternate=0x7f0d067e;

                public static final int send_button=0x7f0d0317;

                public static final int send_issue_layout=0x7f0d0533;

                public static final int send_logs_header=0x7f0d0534;

                public static final int send_logs_title=0x7f0d0535;

                public static final int send_messages=0x7f0d0663;

                public static final int sendbutton=0x7f0d05c6;

                public static final int separator=0x7f0d0376;

                public static final int separatorLayout=0x7f0d05ca;

                public static final int separatorListView=0x7f0d02f4;

                public static final int separator_container=0x7f0d03e1;

                public static final int separator_container_cc=0x7f0d03f2;

                public static final int separator_container_msgBody=0x7f0d03ea;

                public static final int separator_container_to=0x7f0d03ee;

                public static final int separator_details=0x7f0d052e;

                public static final int separator_layout=0x7f0d0283;

                public static final int separator_notes=0x7f0d0531;

                public static final int separatorcc=0x7f0d05df;

                public static final int serverEmails=0x7f0d0330;

                public static final int server_separator=0x7f0d00cf;

                public static final int setEventStatus=0x7f0d020d;

                public static final int set_sort=0x7f0d0690;

                public static final int set_sort_attach=0x7f0d0696;

                public static final int set_sort_date=0x7f0d0691;

                public static final int set_sort_flag=0x7f0d0694;

                public static final int set_sort_sender=0x7f0d0693;

                public static final int set_sort_subject=0x7f0d0692;

                public static final int set_sort_unread=0x7f0d0695;

                public static final int settings=0x7f0d0657;

                public static final int settingsButton=0x7f0d0120;

                public static final int settings_name=0x7f0d03c4;

                public static final int settings_option=0x7f0d039e;

                public static final int settings_option_subtitle=0x7f0d039f;

                public static final int settings_subtitle=0x7f0d03c5;

                public static final int settingslist=0x7f0d0541;

                public static final int show_action_about=0x7f0d001a;

                public static final int show_action_activation=0x7f0d001b;

                public static final int show_action_format_slide_background=0x7f0d002c;

                public static final int show_action_open=0x7f0d001c;

                public static final int show_action_page_scrolling=0x7f0d001e;

                public static final int show_action_preferences=0x7f0d001d;

                public static final int show_action_print=0x7f0d002d;

                public static final int show_action_properties=0x7f0d001f;

                public static final int show_action_save_to=0x7f0d0020;

                public static final int show_action_send=0x7f0d0021;

                public static final int show_action_slideshow=0x7f0d0027;

                public static final int show_action_slideshow_exit=0x7f0d002a;

                public static final int show_action_slideshow_menu=0x7f0d002f;

                public static final int show_action_slideshow_next=0x7f0d0029;

                public static final int show_action_slideshow_note=0x7f0d002b;

                public static final int show_action_slideshow_pen=0x7f0d002e;

                public static final int show_action_slideshow_prev=0x7f0d0028;

                public static final int show_action_text_to_speech=0x7f0d0022;

                public static final int show_action_view_note=0x7f0d0023;

                public static final int show_action_view_slide_list=0x7f0d0024;

                public static final int show_action_zoom_in=0x7f0d0025;

                public static final int show_action_zoom_out=0x7f0d0026;

                public static final int show_drawable_native_slide_view=0x7f0d003b;

                public static final int show_drawable_slide_oldview=0x7f0d0551;

                public static final int show_drawable_slide_view=0x7f0d0550;

                public static final int show_drawer=0x7f0d003d;

                public static final int show_drawerContent=0x7f0d003f;

                public static final int show_drawerHandle=0x7f0d003e;

                public static final int show_externalobject_view=0x7f0d0043;

                public static final int show_full_header=0x7f0d0698;

                public static final int show_hyperlink_view=0x7f0d0042;

                public static final int show_menu_about=0x7f0d06a0;

                public static final int show_menu_file=0x7f0d069a;

                public static final int show_menu_file_properties=0x7f0d069d;

                public static final int show_menu_file_save_to=0x7f0d069b;

                public static final int show_menu_file_send=0x7f0d069c;

                public static final int show_menu_note=0x7f0d069e;

                public static final int show_menu_preferences=0x7f0d069f;

                public static final int show_note_content=0x7f0d0552;

                public static final int show_note_ok=0x7f0d0553;

                public static final int show_pictures=0x7f0d03f5;

                public static final int show_pictures_section=0x7f0d03f4;

                public static final int show_slideshow_menu_button=0x7f0d003c;

                public static final int show_transition_view=0x7f0d0044;

                public static final int show_ui_ad_container=0x7f0d054f;

                public static final int show_ui_flow=0x7f0d0037;

                public static final int show_ui_flow_scroller=0x7f0d0038;

                public static final int show_ui_frame_background=0x7f0d005c;

                public static final int show_ui_front_board=0x7f0d0034;

                public static final int show_ui_front_board_content=0x7f0d0036;

                public static final int show_ui_front_board_content_stub=0x7f0d0047;

                public static final int show_ui_front_board_title=0x7f0d0035;

                public static final int show_ui_main=0x7f0d0030;

                public static final int show_ui_print_range_all=0x7f0d004c;

                public static final int show_ui_print_range_current=0x7f0d004d;

                public static final int show_ui_print_range_from_text=0x7f0d004f;

                public static final int show_ui_print_range_from_to=0x7f0d004e;

                public static final int show_ui_print_range_group=0x7f0d004b;

                public static final int show_ui_print_range_to_text=0x7f0d0050;

        public static final int show_ui_screen=2131558449;

        public static final int show_ui_screen_background=2131558491;

        public static final int show_ui_screen_scroller=2131558450;

        public static final int show_ui_slideshow=2131558469;

        public static final int show_ui_slideshow_controls=2131558458;

        public static final int show_ui_slideshow_controls_stub=2131558472;

        public static final int show_ui_slideshow_notepad_controls=2131558473;

        public static final int show_ui_slideshow_notepad_controls_stub=2131558474;

        public static final int show_ui_slideshow_screen=2131558464;

        public static final int show_ui_slideshow_screen_stub=2131558465;

        public static final int show_ui_slideshow_stub=2131558470;

        public static final int show_ui_slidesview=2131558457;

        public static final int show_ui_zoom_controls=2131558451;

        public static final int showhide=2131559397;

        public static final int side=2131559240;

        public static final int signature=2131559284;

        public static final int signature_layout=2131559283;

        public static final int signature_use=2131559282;

        public static final int slideshow_exit=2131559771;

        public static final int slideshow_next=2131559767;

        public static final int slideshow_note=2131559768;

        public static final int slideshow_pen=2131559769;

        public static final int slideshow_pen_line=2131559770;

        public static final int slideshow_prev=2131559766;

        public static final int sliding_pane_layout=2131558758;

        public static final int sliding_pane_layout_base=2131558804;

        public static final int solidrectangle=2131559717;

        public static final int sortByFirstName=2131558593;

        public static final int sortByLastName=2131558595;

        public static final int sortDisplayLabel=2131558591;

        public static final int spam=2131559549;

        public static final int spam_scrolling=2131559553;

        public static final int spinner1=2131558731;

        public static final int startCalDetails=2131559379;

        public static final int startCalLabel=2131559377;

        public static final int startDate=2131558939;

        public static final int stat_icon=2131559781;

        public static final int stat_progressbar=2131559784;

        public static final int stat_rate=2131559782;

        public static final int stat_title=2131559783;

        public static final int statusListView1=2131559299;

        public static final int statusTitle=2131559357;

        public static final int status_clickable_separator=2131558928;

        public static final int status_clickable_separator_FN=2131559058;

        public static final int status_clickable_separator_LN=2131559062;

        public static final int status_clickable_separator_MN=2131559060;

        public static final int status_clickable_separator_comp=2131559065;

        public static final int status_separator=2131558944;

        public static final int statuslistbackground=2131559298;

        public static final int storageOption=2131559785;

        public static final int storage_item_layout=2131559324;

        public static final int storage_text_item_layout=2131559325;

        public static final int subLayout=2131559495;

        public static final int sub_child_item=2131559264;

        public static final int sub_child_name=2131559265;

        public static final int sub_child_name_value=2131559266;

        public static final int sub_components_container=2131559506;

        public static final int subfolder_list_item_layout=2131559789;

        public static final int subject=2131558888;

        public static final int subjectCalDetails=2131559376;

        public static final int subjectCalLabel=2131559375;

        public static final int subject_clickable_separator=2131559442;

        public static final int subject_container=2131559392;

        public static final int subject_content_container=2131559489;

        public static final int subject_label=2131559441;

        public static final int subject_subContainer=2131559440;

        public static final int subject_wrapper=2131559439;

        public static final int subscribed_folders_only=2131558619;

        public static final int syncFolderItem=2131559510;

        public static final int syncItem=2131559511;

        public static final int sync_label=2131558649;

        public static final int synch_progress=2131558992;

        public static final int tableLayout1=2131558701;

        public static final int tableLayout12=2131559799;

        public static final int tableLayout3=2131559800;

        public static final int tableLayout4=2131558924;

        public static final int tableLayout5=2131558926;

        public static final int tableRow0=2131558689;

        public static final int tableRow01=2131559798;

        public static final int tableRow1=2131558685;

        public static final int tableRow2=2131558702;

        public static final int tableRow3=2131558706;

        public static final int tableRow4=2131558708;

        public static final int tableRow5=2131558712;

        public static final int tableRow6=2131558714;

        public static final int tableRow7=2131558718;

        public static final int tableRow8=2131558720;

        public static final int tableRow9=2131558725;

        public static final int tabletaccountincoming=2131559792;

        public static final int tabletaccountlayout=2131559791;

        public static final int tableteas_login=2131559873;

        public static final int tabletpasscodelayout=2131559905;

        public static final int tabparent=2131559790;

        public static final int tabsLayout=2131559907;

        public static final int tabsText=2131559908;

        public static final int tapToConfigure=2131559669;

        public static final int tapToUnlock=2131559680;

        public static final int tapimage=2131559507;

        public static final int taskSubject=2131559243;

        public static final int tblAlert=2131558953;

        public static final int tblEtAddConLastName=2131559806;

        public static final int tblEtAddConMiddleName=2131559805;

        public static final int tblEtAddConPerEmail=2131559813;

        public static final int tblEtEditConName=2131559804;

        public static final int tblHomePhone=2131559811;

        public static final int tblIvAddContact=2131559803;

        public static final int tblMobilePhone=2131559810;

        public static final int tblOrganisationAddress=2131559817;

        public static final int tblPostalAddress=2131559815;

        public static final int tblViewFullName=2131559824;

        public static final int tblViewHomePhone=2131559831;

        public static final int tblViewLastName=2131559826;

        public static final int tblViewMiddleName=2131559825;

        public static final int tblViewMobilePhone=2131559839;

        public static final int tblViewOrganisation=2131559827;

        public static final int tblViewPerEmail=2131559844;

        public static final int tblViewPostalAddress=2131559852;

        public static final int tblViewWorkEmail=2131559847;

        public static final int tblViewWorkPhone=2131559835;

        public static final int tblWorkPhone=2131559807;

        public static final int tbltWorkEmail=2131559809;

        public static final int test_container=2131559531;

        public static final int text=2131558964;

        public static final int text1=2131559649;

        public static final int text2=2131559650;

        public static final int textInDetailView=2131559099;

        public static final int textLine=2131558959;

        public static final int textLine2=2131558960;

        public static final int textTotalValue=2131559636;

        public static final int textTotalValueLable=2131559637;

        public static final int textView0=2131558690;

        public static final int textView1=2131558687;

        public static final int textView10=2131559639;

        public static final int textView11=2131558729;

        public static final int textView2=2131558704;

        public static final int textView3=2131558707;

        public static final int textView30=2131558723;

        public static final int textView31=2131558726;

        public static final int textView5=2131558710;

        public static final int textView6=2131558713;

        public static final int textView7=2131558716;

        public static final int textView8=2131558719;

        public static final int textView9=2131558722;

        public static final int textViewContainer=2131559145;

        public static final int textViewNAME=2131559054;

        public static final int textview_holder=2131559491;

        public static final int tfp_about_link_about=2131559914;

        public static final int tfp_about_link_acknowledgement=2131559919;

        public static final int tfp_about_link_help=2131559915;

        public static final int tfp_about_link_privacy=2131559918;

        public static final int tfp_about_link_support=2131559916;

        public static final int tfp_about_link_terms=2131559917;

        public static final int tfp_all_pages_btn=2131559926;

        public static final int tfp_current_page_btn=2131559927;

        public static final int tfp_findbar=2131559941;

        public static final int tfp_icon=2131559922;

        public static final int tfp_label_accord=2131559921;

        public static final int tfp_label_copyright=2131559920;

        public static final int tfp_label_product=2131559910;

        public static final int tfp_label_serial=2131559912;

        public static final int tfp_label_version=2131559911;

        public static final int tfp_links=2131559913;

        public static final int tfp_main_content=2131559909;

        public static final int tfp_name=2131559923;

        public static final int tfp_page_edit=2131559925;

        public static final int tfp_page_from_btn=2131559928;

        public static final int tfp_page_from_edit=2131559929;

        public static final int tfp_page_label=2131559924;

        public static final int tfp_page_to_edit=2131559931;

        public static final int tfp_page_to_text=2131559930;

        public static final int tfp_password_edit=2131559933;

        public static final int tfp_password_label=2131559932;

        public static final int tfp_prop_author=2131559936;

        public static final int tfp_prop_keywords=2131559938;

        public static final int tfp_prop_modified=2131559939;

        public static final int tfp_prop_subject=2131559937;

        public static final int tfp_prop_table=2131559934;

        public static final int tfp_prop_title=2131559935;

        public static final int tfp_render_view=2131559940;

        public static final int tfp_toolbar=2131559942;

        public static final int tfp_zoom_controls=2131559943;

        public static final int thirdCalendarLayout=2131559703;

        public static final int thirdCalendarLocation=2131559706;

        public static final int thirdCalendarMark=2131559691;

        public static final int thirdCalendarSubject=2131559704;

        public static final int thirdCalendarTime=2131559705;

        public static final int three_button_layout=2131559047;

        public static final int threeitems=2131558818;

        public static final int threeitemsfirst=2131558819;

        public static final int threeitemssecond=2131558820;

        public static final int threeitemsthird=2131558821;

        public static final int time=2131559396;

        public static final int timeRange=2131559245;

        public static final int timeZoneRow=2131558907;

        public static final int titleImage=2131559628;

        public static final int titleLayout=2131559625;

        public static final int title_separator=2131558633;

        public static final int titlebtmimage=2131558889;

        public static final int to=2131559405;

        public static final int toCalSeparator=2131559378;

        public static final int to_cal_container=2131559372;

        public static final int to_calendar=2131559374;

        public static final int to_container=2131559403;

        public static final int to_label=2131559404;

        public static final int to_label_calendar=2131559373;

        public static final int to_subContainer=2131559420;

        public static final int to_wrapper=2131559419;

        public static final int toastText=2131559572;

        public static final int todayDate=2131558885;

        public static final int top=2131558422;

        public static final int topBar=2131558588;

        public static final int topComponent=2131559951;

        public static final int topLayout=2131559302;

        public static final int topPrefsContainer=2131559954;

        public static final int topRelLayout=2131558933;

        public static final int top_container=2131559388;

        public static final int top_layout=2131559418;

        public static final int top_view=2131559529;

        public static final int topbar=2131559148;

        public static final int topbarfull=2131559502;

        public static final int topcomponent=2131559503;

        public static final int topright_container=2131559394;

        public static final int transparentCalendarLayout=2131559707;

        public static final int transparentImage=2131559708;

        public static final int tts_play=2131559960;

        public static final int tts_progress=2131559959;

        public static final int tts_stop=2131559961;

        public static final int tv=2131558807;

        public static final int tv_license_url=2131559949;

        public static final int tv_thinkfree_doc=2131559947;

        public static final int tv_thinkfree_mobile_link=2131559946;

        public static final int tv_thinkfree_url=2131559948;

        public static final int tv_version=2131559945;

        public static final int tvmanageyoursetting=2131559588;

        public static final int tvstartdatetime=2131559595;

        public static final int two_button_layout=2131559575;

        public static final int txtMessage=2131559287;

        public static final int txtNext=2131559894;

        public static final int txtPrevious=2131559893;

        public static final int txtSelectedDate=2131558854;

        public static final int txtTitle=2131559359;

        public static final int txtTitleBar=2131559856;

        public static final int txtWarningMessage=2131558840;

        public static final int txtWarningMessage_resetview=2131559612;

        public static final int txt_account_sync_events=2131558656;

        public static final int txt_account_sync_mail_days=2131558654;

        public static final int txt_no_result_found=2131559354;

        public static final int ui_print_range_all=2131559642;

        public static final int ui_print_range_current=2131559643;

        public static final int ui_print_range_from_text=2131559645;

        public static final int ui_print_range_from_to=2131559644;

        public static final int ui_print_range_group=2131559641;

        public static final int ui_print_range_to_text=2131559646;

        public static final int unchecked=2131559594;

        public static final int undoItem=2131559518;

        public static final int unreadCount=2131559676;

        public static final int unreadTitle=2131559674;

        public static final int unread_count=2131559563;

        public static final int untilSeparator=2131558801;

        public static final int up=2131560045;

        public static final int upper_signature=2131559454;

        public static final int userId=2131559436;

        public static final int userIdRest=2131559437;

        public static final int user_name_label=2131558599;

        public static final int username_separator=2131558601;

        public static final int usertypes=2131559608;

        public static final int vertical_separator=2131559111;

        public static final int vertical_separator_top=2131559147;

        public static final int vibrate=2131558638;

        public static final int vibrate_patterns=2131558639;

        public static final int view=2131559532;

        public static final int view1=2131558950;

        public static final int viewPreferencesLabel=2131558590;

        public static final int view_log_title=2131559968;

        public static final int warning_msg_enclosure=2131559183;

        public static final int webViewLAyout=2131559883;

        public static final int webdav=2131558562;

        public static final int webdav_advanced_header=2131558620;

        public static final int webdav_auth_path=2131558626;

        public static final int webdav_auth_path_section=2131558625;

        public static final int webdav_mailbox_alias_section=2131558621;

        public static final int webdav_mailbox_path=2131558622;

        public static final int webdav_owa_path_section=2131558623;

        public static final int webdav_path_prefix=2131558624;

        public static final int week1=2131559973;

        public static final int week2=2131559974;

        public static final int week3=2131559975;

        public static final int week4=2131559976;

        public static final int week5=2131559977;

        public static final int week6=2131559978;

        public static final int week7=2131559979;

        public static final int week8=2131559980;

        public static final int weekButton=2131558860;

        public static final int weekDayLinearLayout=2131559981;

        public static final int week_view_corner=2131558844;

        public static final int week_view_corner2=2131559780;

        public static final int week_view_days=2131558847;

        public static final int week_view_entire=2131558843;

        public static final int week_view_header=2131558845;

        public static final int week_view_sidebar=2131558846;

        public static final int widget_frame=2131559955;

        public static final int widget_layout=2131559665;

        public static final int workemailbtmimage=2131559082;

        public static final int workphbtmimage=2131559077;

        public static final int write_action_actionbar_go_view=2131558514;

        public static final int write_action_display_mode=2131558525;

        public static final int write_action_find=2131558509;

        public static final int write_action_find_definition=2131558527;

        public static final int write_action_find_next=2131558511;

        public static final int write_action_find_previous=2131558510;

        public static final int write_action_fullscreen=2131558523;

        public static final int write_action_goto_begin=2131558500;

        public static final int write_action_goto_end=2131558501;

        public static final int write_action_goto_next=2131558503;

        public static final int write_action_goto_previous=2131558502;

        public static final int write_action_open=2131558499;

        public static final int write_action_optionmenu_go_view=2131558515;

        public static final int write_action_save=2131558495;

        public static final int write_action_save_as=2131558497;

        public static final int write_action_save_as_pdf=2131558498;

        public static final int write_action_save_in_options_menu=2131558496;

        public static final int write_action_save_to=2131558522;

        public static final int write_action_send=2131558518;

        public static final int write_action_show_about_activity=2131558516;

        public static final int write_action_show_find_dialog=2131558512;

        public static final int write_action_show_preferences_activity=2131558519;

        public static final int write_action_show_print_dialog=2131558526;

        public static final int write_action_show_properties_activity=2131558517;

        public static final int write_action_show_replace_dialog=2131558513;

        public static final int write_action_show_save_to_activity=2131558521;

        public static final int write_action_show_zoom_dialog=2131558508;

        public static final int write_action_texttospeech=2131558524;

        public static final int write_action_update_preferences=2131558520;

        public static final int write_action_zoom=2131558504;

        public static final int write_action_zoom_fit_to_display=2131558507;

        public static final int write_action_zoom_in=2131558505;

        public static final int write_action_zoom_out=2131558506;

        public static final int write_attach=2131558540;

        public static final int write_control_container=2131558529;

        public static final int write_control_container_forImage=2131558530;

        public static final int write_control_find=2131558534;

        public static final int write_control_find_stub=2131558533;

        public static final int write_control_fullscreen=2131558538;

        public static final int write_control_fullscreen_btn=2131559983;

        public static final int write_control_fullscreen_stub=2131558537;

        public static final int write_control_goto=2131558536;

        public static final int write_control_goto_begin=2131559984;

        public static final int write_control_goto_end=2131559987;

        public static final int write_control_goto_next=2131559986;

        public static final int write_control_goto_previous=2131559985;

        public static final int write_control_goto_stub=2131558535;

        public static final int write_control_rootview=2131558528;

        public static final int write_control_thumbnail=2131558539;

        public static final int write_control_zoom=2131558532;

        public static final int write_control_zoom_stub=2131558531;

        public static final int write_menu_file=2131558493;

        public static final int write_menu_find=2131558494;

        public static final int write_password_dialog_password=2131559988;

        public static final int write_text_to_speech_start_button=2131558541;

        public static final int write_text_to_speech_stop_button=2131558542;
    }
    public static final class drawable {

        public static final int about_bi=2130837504;

        public static final int about_btn=2130837505;

        public static final int about_btn_accept=2130837506;

        public static final int about_btn_cancel=2130837507;

        public static final int about_btn_normal=2130837508;

        public static final int about_btn_pressed=2130837509;

        public static final int about_link_background=2130837510;

        public static final int accepted_state=2130837511;

        public static final int account_settings_button_selector=2130837512;

        public static final int action_search=2130837513;

        public static final int action_search_grey=2130837514;

        public static final int action_search_new=2130837515;

        public static final int actionbar=2130837516;

        public static final int actionbar_background=2130837517;

        public static final int actionbar_separator=2130837518;

        public static final int actionbarselector=2130837519;

        public static final int actionbutton=2130837520;

        public static final int actionbutton_focused=2130837521;

        public static final int actionbutton_normal=2130837522;

        public static final int actionbutton_pressed=2130837523;

        public static final int actionimagebutton=2130837524;

        public static final int actions_icon=2130837525;

        public static final int add_contact=2130837526;

        public static final int add_contact_callout=2130837527;

        public static final int add_contact_icon=2130837528;

        public static final int add_contact_icon_blue=2130837529;

        public static final int add_new_contact_disabled_hdpi=2130837530;

        public static final int add_new_event_disabled_hdpi=2130837531;

        public static final int add_new_mail_disabled_hdpi=2130837532;

        public static final int add_photo_2=2130837533;

        public static final int add_photo_3l=2130837534;

        public static final int alerts_states_icon=2130837535;

        public static final int arrow_bottom_scroll=2130837536;

        public static final int arrow_bottom_scroll_horizontal=2130837537;

        public static final int arrow_bottom_scroll_new=2130837538;

        public static final int arrow_left=2130837539;

        public static final int arrow_left_mail=2130837540;

        public static final int arrow_right=2130837541;

        public static final int arrow_right_mail=2130837542;

        public static final int arrow_top_scroll=2130837543;

        public static final int arrow_top_scroll_new=2130837544;

        public static final int attach_icon=2130837545;

        public static final int attached_image_placeholder=2130837546;

        public static final int attachment_clickable_separator=2130837547;

        public static final int attachment_clicked=2130837548;

        public static final int attachment_separator_disable=2130837549;

        public static final int attachment_unclicked=2130837550;

        public static final int av_add_to_queue=2130837551;

        public static final int back=2130837552;

        public static final int background_calendar=2130837553;

        public static final int background_color=2130838562;

        public static final int background_gradient_ite_six=2130837554;

        public static final int background_search_container=2130837555;

        public static final int bg=2130837556;

        public static final int bg_captionbar=2130837557;

        public static final int bg_home=2130837558;

        public static final int bg_home_gradation=2130837559;

        public static final int bg_home_pattern=2130837560;

        public static final int bg_new=2130837561;

        public static final int bg_popup_captionbar=2130837562;

        public static final int bgrtab=2130837563;

        public static final int border=2130837564;

        public static final int border_layout_setttings=2130837565;

        public static final int bottom_button_bg=2130837566;

        public static final int bottom_button_h_bg=2130837567;

        public static final int bottom_popup=2130837568;

        public static final int box_pop_01_bkg=2130837569;

        public static final int btn_align=2130837570;

        public static final int btn_align_center=2130837571;

        public static final int btn_align_center_normal=2130837572;

        public static final int btn_align_center_selected=2130837573;

        public static final int btn_align_justify=2130837574;

        public static final int btn_align_justify_normal=2130837575;

        public static final int btn_align_justify_selected=2130837576;

        public static final int btn_align_left=2130837577;

        public static final int btn_align_left_normal=2130837578;

        public static final int btn_align_left_selected=2130837579;

        public static final int btn_align_right=2130837580;

        public static final int btn_align_right_normal=2130837581;

        public static final int btn_align_right_selected=2130837582;

        public static final int btn_attach=2130837583;

        public static final int btn_background=2130837584;

        public static final int btn_background_notify_dialog=0x7f020051;

        public static final int btn_black_bg=0x7f020052;

        public static final int btn_caption_back_checked=0x7f020053;

        public static final int btn_caption_back_normal=0x7f020054;

        public static final int btn_check_off=0x7f020055;

        public static final int btn_check_off_disable=0x7f020056;

        public static final int btn_check_off_disable_focused=0x7f020057;

        public static final int btn_check_off_pressed=0x7f020058;

        public static final int btn_check_off_selected=0x7f020059;

        public static final int btn_check_on=0x7f02005a;

        public static final int btn_check_on_disable=0x7f02005b;

        public static final int btn_check_on_disable_focused=0x7f02005c;

        public static final int btn_check_on_pressed=0x7f02005d;

        public static final int btn_check_on_selected=0x7f02005e;

        public static final int btn_check_small_off=0x7f02005f;

        public static final int btn_check_small_on=0x7f020060;

        public static final int btn_clipboard=0x7f020061;

        public static final int btn_clipboard_normal=0x7f020062;

        public static final int btn_copy=0x7f020063;

        public static final int btn_cut=0x7f020064;

        public static final int btn_decrease=0x7f020065;

        public static final int btn_decrease_indent=0x7f020066;

        public static final int btn_delete=0x7f020067;

        public static final int btn_depth_arrow_checked=0x7f020068;

        public static final int btn_depth_arrow_normal=0x7f020069;

        public static final int btn_depth_arrow_selected=0x7f02006a;

        public static final int btn_dialog=0x7f02006b;

        public static final int btn_dialog_disable=0x7f02006c;

        public static final int btn_dialog_normal=0x7f02006d;

        public static final int btn_dialog_pressed=0x7f02006e;

        public static final int btn_dialog_selected=0x7f02006f;

        public static final int btn_dropdown_disabled=0x7f020070;

        public static final int btn_dropdown_disabled_focused=0x7f020071;

        public static final int btn_dropdown_normal=0x7f020072;

        public static final int btn_dropdown_pressed=0x7f020073;

        public static final int btn_dropdown_selected=0x7f020074;

        public static final int btn_edit=0x7f020075;

        public static final int btn_edit_disable=0x7f020076;

        public static final int btn_edit_normal=0x7f020077;

        public static final int btn_edit_pressed=0x7f020078;

        public static final int btn_edit_selected=0x7f020079;

        public static final int btn_email_off=0x7f02007a;

        public static final int btn_email_on=0x7f02007b;

        public static final int btn_find=0x7f02007c;

        public static final int btn_font_allcaps=0x7f02007d;

        public static final int btn_font_allcaps_normal=0x7f02007e;

        public static final int btn_font_allcaps_selected=0x7f02007f;

        public static final int btn_font_bold=0x7f020080;

        public static final int btn_font_bold_checked=0x7f020081;

        public static final int btn_font_bold_normal=0x7f020082;

        public static final int btn_font_bold_selected=0x7f020083;

        public static final int btn_font_color=0x7f020084;

        public static final int btn_font_droplist=0x7f020085;

        public static final int btn_font_emboss=0x7f020086;

        public static final int btn_font_emboss_normal=0x7f020087;

        public static final int btn_font_emboss_selected=0x7f020088;

        public static final int btn_font_engrave=0x7f020089;

        public static final int btn_font_engrave_normal=0x7f02008a;

        public static final int btn_font_engrave_selected=0x7f02008b;

        public static final int btn_font_italic=0x7f02008c;

        public static final int btn_font_italic_normal=0x7f02008d;

        public static final int btn_font_italic_selected=0x7f02008e;

        public static final int btn_font_normal=0x7f02008f;

        public static final int btn_font_outline=0x7f020090;

        public static final int btn_font_outline_normal=0x7f020091;

        public static final int btn_font_outline_selected=0x7f020092;

        public static final int btn_font_shadow=0x7f020093;

        public static final int btn_font_shadow_normal=0x7f020094;

        public static final int btn_font_shadow_selected=0x7f020095;

        public static final int btn_font_size=0x7f020096;

        public static final int btn_font_size_decrease_normal=0x7f020097;

        public static final int btn_font_size_decrease_selected=0x7f020098;

        public static final int btn_font_size_increase_normal=0x7f020099;

        public static final int btn_font_size_increase_selected=0x7f02009a;

        public static final int btn_font_size_value_normal=0x7f02009b;

        public static final int btn_font_size_value_selected=0x7f02009c;

        public static final int btn_font_smallcaps=0x7f02009d;

        public static final int btn_font_smallcaps_normal=0x7f02009e;

        public static final int btn_font_smallcaps_selected=0x7f02009f;

        public static final int btn_font_strikethrough=0x7f0200a0;

        public static final int btn_font_strikethrough_normal=0x7f0200a1;

        public static final int btn_font_strikethrough_selected=0x7f0200a2;

        public static final int btn_font_style=0x7f0200a3;

        public static final int btn_font_subscript=0x7f0200a4;

        public static final int btn_font_subscript_normal=0x7f0200a5;

        public static final int btn_font_subscript_selected=0x7f0200a6;

        public static final int btn_font_superscript=0x7f0200a7;

        public static final int btn_font_superscript_normal=0x7f0200a8;

        public static final int btn_font_superscript_selected=0x7f0200a9;

        public static final int btn_font_underline=0x7f0200aa;

        public static final int btn_font_underline_normal=0x7f0200ab;

        public static final int btn_font_underline_selected=0x7f0200ac;

        public static final int btn_format_shape_fill_color=0x7f0200ad;

        public static final int btn_format_shape_line_color=0x7f0200ae;

        public static final int btn_format_shape_line_dash=0x7f0200af;

        public static final int btn_format_shape_line_end=0x7f0200b0;

        public static final int btn_format_shape_line_width=0x7f0200b1;

        public static final int btn_from_camera_image=0x7f0200b2;

        public static final int btn_from_camera_video=0x7f0200b3;

        public static final int btn_from_gallery=0x7f0200b4;

        public static final int btn_from_gallery_image=0x7f0200b5;

        public static final int btn_from_gallery_video=0x7f0200b6;

        public static final int btn_fullscreen=0x7f0200b7;

        public static final int btn_fullscreen_exit=0x7f0200b8;

        public static final int btn_fullscreen_exit_inactive=0x7f0200b9;

        public static final int btn_hover=0x7f0200ba;

        public static final int btn_image_property_normal=0x7f0200bb;

        public static final int btn_increase=0x7f0200bc;

        public static final int btn_increase_indent=0x7f0200bd;

        public static final int btn_insert_autoshape=0x7f0200be;

        public static final int btn_insert_shape_normal=0x7f0200bf;

        public static final int btn_insert_table=0x7f0200c0;

        public static final int btn_insert_table_properties=0x7f0200c1;

        public static final int btn_invite_left=0x7f0200c2;

        public static final int btn_invite_right=0x7f0200c3;

        public static final int btn_keyboard=0x7f0200c4;

        public static final int btn_keyboard_normal=0x7f0200c5;

        public static final int btn_keyboard_selected=0x7f0200c6;

        public static final int btn_left_more=0x7f0200c7;

        public static final int btn_list_bullets=0x7f0200c8;

        public static final int btn_menu_hide_checked=0x7f0200c9;

        public static final int btn_menu_hide_unchecked=0x7f0200ca;

        public static final int btn_menu_show_checked=0x7f0200cb;

        public static final int btn_menu_show_unchecked=0x7f0200cc;

        public static final int btn_more=0x7f0200cd;

        public static final int btn_normal=0x7f0200ce;

        public static final int btn_normal_oval=0x7f0200cf;

        public static final int btn_object_normal=0x7f0200d0;

        public static final int btn_paste=0x7f0200d1;

        public static final int btn_phone_off=0x7f0200d2;

        public static final int btn_phone_on=0x7f0200d3;

        public static final int btn_radio_off=0x7f0200d4;

        public static final int btn_radio_off_new=0x7f0200d5;

        public static final int btn_radio_off_pressed=0x7f0200d6;

        public static final int btn_radio_off_selected=0x7f0200d7;

        public static final int btn_radio_on=0x7f0200d8;

        public static final int btn_radio_on_new=0x7f0200d9;

        public static final int btn_radio_on_pressed=0x7f0200da;

        public static final int btn_radio_on_selected=0x7f0200db;

        public static final int btn_redo=0x7f0200dc;

        public static final int btn_redo_normal=0x7f0200dd;

        public static final int btn_right_more=0x7f0200de;

        public static final int btn_save=0x7f0200df;

        public static final int btn_save_normal=0x7f0200e0;

        public static final int btn_select_all=0x7f0200e1;

        public static final int btn_select_all_normal=0x7f0200e2;

        public static final int btn_select_all_selected=0x7f0200e3;

        public static final int btn_select_clipboard_normal=0x7f0200e4;

        public static final int btn_select_clipboard_selected=0x7f0200e5;

        public static final int btn_select_line=0x7f0200e6;

        public static final int btn_select_line_normal=0x7f0200e7;

        public static final int btn_select_line_selected=0x7f0200e8;

        public static final int btn_select_normal=0x7f0200e9;

        public static final int btn_select_paragraph=0x7f0200ea;

        public static final int btn_select_paragraph_normal=0x7f0200eb;

        public static final int btn_select_paragraph_selected=0x7f0200ec;

        public static final int btn_select_selected=0x7f0200ed;

        public static final int btn_select_word=0x7f0200ee;

        public static final int btn_select_word_normal=0x7f0200ef;

        public static final int btn_select_word_selected=0x7f0200f0;

        public static final int btn_selector_cancel=0x7f0200f1;

        public static final int btn_selector_cancel_tablet=0x7f0200f2;

        public static final int btn_selector_filter=0x7f0200f3;

        public static final int btn_selector_filter_tablet=0x7f0200f4;

        public static final int btn_selector_search=0x7f0200f5;

        public static final int btn_selector_search_tablet=0x7f0200f6;

        public static final int btn_shape_property=0x7f0200f7;

        public static final int btn_shape_property_normal=0x7f0200f8;

        public static final int btn_sms_off=0x7f0200f9;

        public static final int btn_sms_on=0x7f0200fa;

        public static final int btn_specialcolor=0x7f0200fb;

        public static final int btn_star_big_buttonless_off=0x7f0200fc;

        public static final int btn_star_big_buttonless_on=0x7f0200fd;

        public static final int btn_table_add_cell=0x7f0200fe;

        public static final int btn_table_add_col_left=0x7f0200ff;

        public static final int btn_table_add_col_left_normal=0x7f020100;

        public static final int btn_table_add_col_left_selected=0x7f020101;

        public static final int btn_table_add_col_right=0x7f020102;

        public static final int btn_table_add_col_right_normal=0x7f020103;

        public static final int btn_table_add_col_right_selected=0x7f020104;

        public static final int btn_table_add_row_below=0x7f020105;

        public static final int btn_table_add_row_below_normal=0x7f020106;

        public static final int btn_table_add_row_below_selected=0x7f020107;

        public static final int btn_table_add_row_up=0x7f020108;

        public static final int btn_table_add_row_up_normal=0x7f020109;

        public static final int btn_table_add_row_up_selected=0x7f02010a;

        public static final int btn_table_delete_cell=0x7f02010b;

        public static final int btn_table_delete_col=0x7f02010c;

        public static final int btn_table_delete_col_normal=0x7f02010d;

        public static final int btn_table_delete_col_selected=0x7f02010e;

        public static final int btn_table_delete_row=0x7f02010f;

        public static final int btn_table_delete_row_normal=0x7f020110;

        public static final int btn_table_delete_row_selected=0x7f020111;

        public static final int btn_table_input_normal=0x7f020112;

        public static final int btn_table_input_normal_calc=0x7f020113;

        public static final int btn_table_input_normal_show=0x7f020114;

        public static final int btn_table_input_selected=0x7f020115;

        public static final int btn_table_input_selected_calc=0x7f020116;

        public static final int btn_table_input_selected_show=0x7f020117;

        public static final int btn_tablet=0x7f020118;

        public static final int btn_undo=0x7f020119;

        public static final int btn_undo_normal=0x7f02011a;

        public static final int btn_vertical_align=0x7f02011b;

        public static final int btn_vertical_align_bottom=0x7f02011c;

        public static final int btn_vertical_align_center=0x7f02011d;

        public static final int btn_vertical_align_top=0x7f02011e;

        public static final int btn_zoom_in=0x7f02011f;

        public static final int btn_zoom_out=0x7f020120;

        public static final int btndown=0x7f020121;

        public static final int btnup=0x7f020122;

        public static final int button=0x7f020123;

        public static final int button_bg1=0x7f020124;

        public static final int button_disabled=0x7f020125;

        public static final int cal_buttons_highlight_gradient=0x7f020126;

        public static final int calc_actionbar_bg=0x7f020127;

        public static final int calc_menu_file=0x7f020128;

        public static final int calc_menu_goto=0x7f020129;

        public static final int calc_menu_worksheets=0x7f02012a;

        public static final int calc_tab_bg=0x7f02012b;

        public static final int calc_tab_disable=0x7f02012c;

        public static final int calc_tab_emphasized=0x7f02012d;

        public static final int calc_tab_hidden=0x7f02012e;

        public static final int calc_tab_line=0x7f02012f;

        public static final int calc_tab_selected=0x7f020130;

        public static final int calc_tab_unselected=0x7f020131;

        public static final int calendar=0x7f020132;

        public static final int calendarback=0x7f020133;

        public static final int call=0x7f020134;

        public static final int call_state=0x7f020135;

        public static final int callout_bg=0x7f020136;

        public static final int center=0x7f020137;

        public static final int center_highlight=0x7f020138;

        public static final int center_highlight1=0x7f020139;

        public static final int center_highlight2=0x7f02013a;

        public static final int center_highlight_click=0x7f02013b;

        public static final int center_left=0x7f02013c;

        public static final int center_right=0x7f02013d;

        public static final int centerstrip=0x7f02013e;

        public static final int centerstrip_1x39=0x7f02013f;

        public static final int centerstrip_1x41=0x7f020140;

        public static final int chat=0x7f020141;

        public static final int checkbox=0x7f020142;

        public static final int checkbox_active=0x7f020143;

        public static final int checkbox_inactive=0x7f020144;

        public static final int checkbox_small=0x7f020145;

        public static final int checkbox_style=0x7f020146;

        public static final int checkboxselector=0x7f020147;

        public static final int checkmarkdelete=0x7f020148;

        public static final int checkmarkok=0x7f020149;

        public static final int chkbox=0x7f02014a;

        public static final int chkbox_c=0x7f02014b;

        public static final int collapse=0x7f02014c;

        public static final int collapse_disabled=0x7f02014d;

        public static final int collections_collection=0x7f02014e;

        public static final int collections_collection_grey=0x7f02014f;

        public static final int collections_go_to_today=0x7f020150;

        public static final int collections_sort_by_size=0x7f020151;

        public static final int collections_view_as_grid=0x7f020152;

        public static final int color_calendar=0x7f020153;

        public static final int color_contact=0x7f020154;

        public static final int color_inbox=0x7f020155;

        public static final int color_settings=0x7f020156;

        public static final int colorpicker_arrow=0x7f020157;

        public static final int colorpicker_hue=0x7f020158;

        public static final int colorpicker_menjadi=0x7f020159;

        public static final int colorpicker_spyglass=0x7f02015a;

        public static final int compose_discard_selector=0x7f02015b;

        public static final int compose_email_button_background=0x7f02015c;

        public static final int compose_email_button_base=0x7f02015d;

        public static final int compose_mail_selector=0x7f02015e;

        public static final int compose_savedraft_selector=0x7f02015f;

        public static final int compose_send_selector=0x7f020160;

        public static final int composemailiconnew=0x7f020161;

        public static final int contact=0x7f020162;

        public static final int contact_bg=0x7f020163;

        public static final int contact_button_active_land=0x7f020164;

        public static final int contact_button_inactive_land=0x7f020165;

        public static final int contact_detail_separator=0x7f020166;

        public static final int contact_list_bg=0x7f020167;

        public static final int contact_listview_bg=0x7f020168;

        public static final int contact_separator=0x7f020169;

        public static final int contact_separator_xlarge=0x7f02016a;

        public static final int contact_smiley=0x7f02016b;

        public static final int contact_smiley_with_bg=0x7f02016c;

        public static final int contactlist_smiley=0x7f02016d;

        public static final int contacts=0x7f02016e;

        public static final int contacts_letter_br=0x7f02016f;

        public static final int contacts_thumbview=0x7f020170;

        public static final int content_copy=0x7f020171;

        public static final int content_discard=0x7f020172;

        public static final int content_edit=0x7f020173;

        public static final int content_edit_new=0x7f020174;

        public static final int content_event_new=0x7f020175;

        public static final int content_import_export=0x7f020176;

        public static final int content_import_export_disable=0x7f020177;

        public static final int content_import_export_grey=0x7f020178;

        public static final int content_new_event=0x7f020179;

        public static final int content_new_event_blue=0x7f02017a;

        public static final int content_new_event_grey=0x7f02017b;

        public static final int content_new_event_new=0x7f02017c;

        public static final int content_read=0x7f02017d;

        public static final int content_read_new=0x7f02017e;

        public static final int content_remove=0x7f02017f;

        public static final int content_remove_new=0x7f020180;

        public static final int content_select_all=0x7f020181;

        public static final int contentdiscard=0x7f020182;

        public static final int contentnewemail=0x7f020183;

        public static final int contentread=0x7f020184;

        public static final int context_left=0x7f020185;

        public static final int context_right=0x7f020186;

        public static final int corner=0x7f020187;

        public static final int custom_dialog_background=0x7f020188;

        public static final int custom_dialog_bg=0x7f020189;

        public static final int day_detailed_disabled=0x7f02018a;

        public static final int day_view_selected=0x7f02018b;

        public static final int day_view_unselected=0x7f02018c;

        public static final int daylist_bg=0x7f02018d;

        public static final int decline_button=0x7f02018e;

        public static final int delete_icon=0x7f02018f;

        public static final int deletemailiconnew=0x7f020190;

        public static final int detailed_view_selected=0x7f020191;

        public static final int detailed_view_unselected=0x7f020192;

        public static final int device_access_secure=0x7f020193;

        public static final int dialog_bkground_custom=0x7f020194;

        public static final int disabled_separator_carrot=0x7f020195;

        public static final int divider_horizontal_email=0x7f020196;

        public static final int divider_line=0x7f020197;

        public static final int done_cancel_active=0x7f020198;

        public static final int done_cancel_inactive=0x7f020199;

        public static final int donecancelinactive=0x7f02019a;

        public static final int down=0x7f02019b;

        public static final int download=0x7f02019c;

        public static final int drop_down=0x7f02019d;

        public static final int edit_contact_unclicked=0x7f02019e;

        public static final int edit_icon_new=0x7f02019f;

        public static final int editbutton_callout=0x7f0201a0;

        public static final int edittext_modified_states=0x7f0201a1;

        public static final int edittext_selector=0x7f0201a2;

        public static final int edittext_selector_passcode=0x7f0201a3;

        public static final int edittextcompose=0x7f0201a4;

        public static final int email=0x7f0201a5;

        public static final int email_highlighter=0x7f0201a6;

        public static final int email_highlighter_greaterthansign_icon=0x7f0201a7;

        public static final int email_icon=0x7f0201a8;

        public static final int email_quoted_bar=0x7f0201a9;

        public static final int email_refresh_button=0x7f0201aa;

        public static final int email_searchbar_input_bg=0x7f0201ab;

        public static final int email_state=0x7f0201ac;

        public static final int email_unhighlighter=0x7f0201ad;

        public static final int email_unhighlighter_tablet=0x7f0201ae;

        public static final int email_vertical_separator=0x7f0201af;

        public static final int email_write_button=0x7f0201b0;

        public static final int emailseparator=0x7f0201b1;

        public static final int encryptionicon=0x7f0201b2;

        public static final int envelope=0x7f0201b3;

        public static final int event=0x7f0201b4;

        public static final int event1active=0x7f0201b5;

        public static final int event_highlight=0x7f0201b6;

        public static final int expand=0x7f0201b7;

        public static final int expand_disabled=0x7f0201b8;

        public static final int field_highlighter=0x7f0201b9;

        public static final int field_highlighter_prefs=0x7f0201ba;

        public static final int field_text_highlighter=0x7f0201bb;

        public static final int field_text_highlighter_maillist=0x7f0201bc;

        public static final int filter=0x7f0201bd;

        public static final int filter_icon_new=0x7f0201be;

        public static final int filter_off=0x7f0201bf;

        public static final int finderview_bg=0x7f0201c0;

        public static final int finderview_btn_delete=0x7f0201c1;

        public static final int finderview_btn_hover=0x7f0201c2;

        public static final int finderview_btn_next=0x7f0201c3;

        public static final int finderview_btn_option=0x7f0201c4;

        public static final int finderview_btn_prev=0x7f0201c5;

        public static final int finderview_btn_replace=0x7f0201c6;

        public static final int finderview_content_bg=0x7f0201c7;

        public static final int finderview_edit_text_bg=0x7f0201c8;

        public static final int finderview_edit_text_bg_focus=0x7f0201c9;

        public static final int finderview_edit_text_bg_normal=0x7f0201ca;

        public static final int finderview_icon_find=0x7f0201cb;

        public static final int finderview_icon_replace=0x7f0201cc;

        public static final int folder=0x7f0201cd;

        public static final int folder_list_selector=0x7f0201ce;

        public static final int greengradient=0x7f0201cf;

        public static final int header_bg=0x7f0201d0;

        public static final int header_text=0x7f0201d1;

        public static final int highlight_arrow_left_mail=0x7f0201d2;

        public static final int highlight_arrow_right_mail=0x7f0201d3;

        public static final int highlight_disabled=0x7f0201d4;

        public static final int highlight_gradient=0x7f0201d5;

        public static final int highlight_pressed=0x7f0201d6;

        public static final int highlight_selected=0x7f0201d7;

        public static final int horizontolline=0x7f0201d8;

        public static final int hs_palette=0x7f0201d9;

        public static final int hyperlink_link=0x7f0201da;

        public static final int hyperlink_text=0x7f0201db;

        public static final int hyperlink_text_disable=0x7f0201dc;

        public static final int ic_actionbar_calc=0x7f0201dd;

        public static final int ic_actionbar_hwp=0x7f0201de;

        public static final int ic_actionbar_pdf=0x7f0201df;

        public static final int ic_actionbar_show=0x7f0201e0;

        public static final int ic_actionbar_tf=0x7f0201e1;

        public static final int ic_actionbar_write=0x7f0201e2;

        public static final int ic_app_calc=0x7f0201e3;

        public static final int ic_app_pdf=0x7f0201e4;

        public static final int ic_app_show=0x7f0201e5;

        public static final int ic_app_write=0x7f0201e6;

        public static final int ic_attachement_withbackground=0x7f0201e7;

        public static final int ic_attachement_withbackground_focus=0x7f0201e8;

        public static final int ic_battery=0x7f0201e9;

        public static final int ic_btn_keyboard=0x7f0201ea;

        public static final int ic_btn_keyboard_disable=0x7f0201eb;

        public static final int ic_btn_keyboard_normal=0x7f0201ec;

        public static final int ic_btn_keyboard_selected=0x7f0201ed;

        public static final int ic_button_close_clear_cancel=0x7f0201ee;

        public static final int ic_button_contacts=0x7f0201ef;

        public static final int ic_button_delete=0x7f0201f0;

        public static final int ic_button_flag=0x7f0201f1;

        public static final int ic_button_mark_read=0x7f0201f2;

        public static final int ic_button_mark_unread=0x7f0201f3;

        public static final int ic_button_move=0x7f0201f4;

        public static final int ic_button_unflag=0x7f0201f5;

        public static final int ic_bytes=0x7f0201f6;

        public static final int ic_calendar_agenda=0x7f0201f7;

        public static final int ic_calendar_agenda_clicked=0x7f0201f8;

        public static final int ic_calendar_clock=0x7f0201f9;

        public static final int ic_calendar_clock_white=0x7f0201fa;

        public static final int ic_calendar_day=0x7f0201fb;

        public static final int ic_calendar_day_clicked=0x7f0201fc;

        public static final int ic_calendar_gridview=0x7f0201fd;

        public static final int ic_calendar_gridview_clicked=0x7f0201fe;

        public static final int ic_calendar_month=0x7f0201ff;

        public static final int ic_calendar_month_clicked=0x7f020200;

        public static final int ic_calendar_refresh=0x7f020201;

        public static final int ic_calendar_refresh_white=0x7f020202;

        public static final int ic_calendar_today=0x7f020203;

        public static final int ic_calendar_today_clicked=0x7f020204;

        public static final int ic_calendar_week=0x7f020205;

        public static final int ic_calendar_week_clicked=0x7f020206;

        public static final int ic_collapse_items=0x7f020207;

        public static final int ic_cpu=0x7f020208;

        public static final int ic_cycles=0x7f020209;

        public static final int ic_delete=0x7f02020a;

        public static final int ic_email_answered_attachment_small=0x7f02020b;

        public static final int ic_email_answered_small=0x7f02020c;

        public static final int ic_email_answered_small_unread=0x7f02020d;

        public static final int ic_email_attachment=0x7f02020e;

        public static final int ic_email_attachment_small=0x7f02020f;

        public static final int ic_email_attachment_small_unread=0x7f020210;

        public static final int ic_email_thread_open_bottom_default=0x7f020211;

        public static final int ic_expand_items=0x7f020212;

        public static final int ic_graph=0x7f020213;

        public static final int ic_health=0x7f020214;

        public static final int ic_memory=0x7f020215;

        public static final int ic_menu_account_list=0x7f020216;

        public static final int ic_menu_add=0x7f020217;

        public static final int ic_menu_attachment=0x7f020218;

        public static final int ic_menu_batch=0x7f020219;

        public static final int ic_menu_calendar=0x7f02021a;

        public static final int ic_menu_cc=0x7f02021b;

        public static final int ic_menu_clear=0x7f02021c;

        public static final int ic_menu_close_clear_cancel=0x7f02021d;

        public static final int ic_menu_compact=0x7f02021e;

        public static final int ic_menu_compose=0x7f02021f;

        public static final int ic_menu_contacts=0x7f020220;

        public static final int ic_menu_delete=0x7f020221;

        public static final int ic_menu_device=0x7f020222;

        public static final int ic_menu_edit=0x7f020223;

        public static final int ic_menu_email=0x7f020224;

        public static final int ic_menu_forward_mail=0x7f020225;

        public static final int ic_menu_full_screen=0x7f020226;

        public static final int ic_menu_identity=0x7f020227;

        public static final int ic_menu_inbox=0x7f020228;

        public static final int ic_menu_invitations=0x7f020229;

        public static final int ic_menu_local=0x7f02022a;

        public static final int ic_menu_mark=0x7f02022b;

        public static final int ic_menu_move=0x7f02022c;

        public static final int ic_menu_navigate=0x7f02022d;

        public static final int ic_menu_normal_screen=0x7f02022e;

        public static final int ic_menu_preferences=0x7f02022f;

        public static final int ic_menu_refresh=0x7f020230;

        public static final int ic_menu_reply=0x7f020231;

        public static final int ic_menu_reply_all=0x7f020232;

        public static final int ic_menu_reverse_sort=0x7f020233;

        public static final int ic_menu_save_draft=0x7f020234;

        public static final int ic_menu_search=0x7f020235;

        public static final int ic_menu_select_all=0x7f020236;

        public static final int ic_menu_send=0x7f020237;

        public static final int ic_menu_server=0x7f020238;

        public static final int ic_menu_set_sort=0x7f020239;

        public static final int ic_more=0x7f02023a;

        public static final int ic_popup_reminder=0x7f02023b;

        public static final int ic_popup_reminder_unread=0x7f02023c;

        public static final int ic_settings=0x7f02023d;

        public static final int ic_show_folders=0x7f02023e;

        public static final int ic_tick_mark=0x7f02023f;

        public static final int icon=0x7f020240;

        public static final int icon_50=0x7f020241;

        public static final int icon_agenda_selector=0x7f020242;

        public static final int icon_call=0x7f020243;

        public static final int icon_chat=0x7f020244;

        public static final int icon_clock=0x7f020245;

        public static final int icon_day_selector=0x7f020246;

        public static final int icon_email=0x7f020247;

        public static final int icon_filter=0x7f020248;

        public static final int icon_launcher=0x7f020249;

        public static final int icon_refresh=0x7f02024a;

        public static final int iconitemundone=0x7f02024b;

        public static final int img_alert_event=0x7f02024c;

        public static final int img_recur_event=0x7f02024d;

        public static final int import_local_contacts_bg=0x7f02024e;

        public static final int inbox_button=0x7f02024f;

        public static final int indicator1=0x7f020250;

        public static final int indicator2=0x7f020251;

        public static final int input_h=0x7f020252;

        public static final int insert_table_by_show=0x7f020253;

        public static final int insert_table_by_write=0x7f020254;

        public static final int invitees_bgr=0x7f020255;

        public static final int item_line_dash_dash=0x7f020256;

        public static final int item_line_dash_dash_dot=0x7f020257;

        public static final int item_line_dash_long_dash=0x7f020258;

        public static final int item_line_dash_long_dash_dot=0x7f020259;

        public static final int item_line_dash_long_dash_dot_dot=0x7f02025a;

        public static final int item_line_dash_round_dot=0x7f02025b;

        public static final int item_line_dash_solid=0x7f02025c;

        public static final int item_line_dash_square_dot=0x7f02025d;

        public static final int item_line_end_01=0x7f02025e;

        public static final int item_line_end_02=0x7f02025f;

        public static final int item_line_end_03=0x7f020260;

        public static final int item_line_end_04=0x7f020261;

        public static final int item_line_end_05=0x7f020262;

        public static final int item_line_end_06=0x7f020263;

        public static final int item_line_end_07=0x7f020264;

        public static final int item_line_end_08=0x7f020265;

        public static final int item_line_end_09=0x7f020266;

        public static final int item_line_end_10=0x7f020267;

        public static final int item_line_end_11=0x7f020268;

        public static final int l_switch_off=0x7f020269;

        public static final int l_switch_on=0x7f02026a;

        public static final int layer_bg_home=0x7f02026b;

        public static final int layr=0x7f02026c;

        public static final int left_arrow_cal=0x7f02026d;

        public static final int left_arrow_cal_clicked=0x7f02026e;

        public static final int left_arrow_selector=0x7f02026f;

        public static final int left_highlight=0x7f020270;

        public static final int left_menu=0x7f020271;

        public static final int left_menu_vertical=0x7f020272;

        public static final int left_more=0x7f020273;

        public static final int left_more_hdpi=0x7f020274;

        public static final int left_oval=0x7f020275;

        public static final int lefttabstrip=0x7f020276;

        public static final int line_127x4=0x7f020277;

        public static final int list_expand_background=0x7f020278;

        public static final int list_nav_selector=0x7f020279;

        public static final int list_selector=0x7f02027a;

        public static final int list_selector_background=0x7f02027b;

        public static final int list_selector_background_disabled=0x7f02027c;

        public static final int list_selector_background_focus=0x7f02027d;

        public static final int list_selector_background_folderlist=0x7f02027e;

        public static final int list_selector_background_longpress=0x7f02027f;

        public static final int list_selector_background_prefs=0x7f020280;

        public static final int list_selector_background_pressed=0x7f020281;

        public static final int list_selector_background_transition=0x7f020282;

        public static final int list_selector_background_unread=0x7f020283;

        public static final int list_selector_bg=0x7f020284;

        public static final int list_view_highlighter=0x7f020285;

        public static final int list_view_text_highlighter=0x7f020286;

        public static final int listbkgrnd=0x7f020287;

        public static final int listitem_background_center=0x7f020288;

        public static final int listitem_background_center_checked=0x7f020289;

        public static final int listitem_background_center_normal=0x7f02028a;

        public static final int listitem_background_left=0x7f02028b;

        public static final int listitem_background_left_checked=0x7f02028c;

        public static final int listitem_background_left_normal=0x7f02028d;

        public static final int listitem_background_right=0x7f02028e;

        public static final int listitem_background_right_checked=0x7f02028f;

        public static final int listitem_background_right_normal=0x7f020290;

        public static final int listitem_font_size_decrease=0x7f020291;

        public static final int listitem_font_size_decrease_checked=0x7f020292;

        public static final int listitem_font_size_decrease_normal=0x7f020293;

        public static final int listitem_font_size_increase=0x7f020294;

        public static final int listitem_font_size_increase_checked=0x7f020295;

        public static final int listitem_font_size_increase_normal=0x7f020296;

        public static final int listitem_font_size_value=0x7f020297;

        public static final int listitem_font_size_value_checked=0x7f020298;

        public static final int listitem_font_size_value_normal=0x7f020299;

        public static final int listitem_size_background_left=0x7f02029a;

        public static final int listitem_size_background_left_normal=0x7f02029b;

        public static final int listitem_size_background_left_selected=0x7f02029c;

        public static final int listitem_size_background_right=0x7f02029d;

        public static final int listitem_size_background_right_normal=0x7f02029e;

        public static final int listitem_size_background_right_selected=0x7f02029f;

        public static final int listpopupbackfground=0x7f0202a0;

        public static final int listpopupbackground=0x7f0202a1;

        public static final int listseparator=0x7f0202a2;

        public static final int lock_app=0x7f0202a3;

        public static final int log_button_selector=0x7f0202a4;

        public static final int logo_mcafee=0x7f0202a5;

        public static final int lower_button_bg=0x7f0202a6;

        public static final int m_switch_off=0x7f0202a7;

        public static final int m_switch_on=0x7f0202a8;

        public static final int mailboxbkgrnd=0x7f0202a9;

        public static final int mailboxbutton_callout=0x7f0202aa;

        public static final int mailsettingsiconnew=0x7f0202ab;

        public static final int mcafee_logo=0x7f0202ac;

        public static final int mcafee_logo_gray=0x7f0202ad;

        public static final int mcafeegraylogo=0x7f0202ae;

        public static final int mcafeeredlogo=0x7f0202af;

        public static final int mcafeeshield_watermark=0x7f0202b0;

        public static final int menu_about=0x7f0202b1;

        public static final int menu_accept_button=0x7f0202b2;

        public static final int menu_accept_button_clicked=0x7f0202b3;

        public static final int menu_decline_button=0x7f0202b4;

        public static final int menu_decline_button_clicked=0x7f0202b5;

        public static final int menu_edit=0x7f0202b6;

        public static final int menu_file=0x7f0202b7;

        public static final int menu_find=0x7f0202b8;

        public static final int menu_fullscreen=0x7f0202b9;

        public static final int menu_item_selector=0x7f0202ba;

        public static final int menu_normalscreen=0x7f0202bb;

        public static final int menu_preferences=0x7f0202bc;

        public static final int menu_print=0x7f0202bd;

        public static final int menu_selector=0x7f0202be;

        public static final int menu_tentative_button=0x7f0202bf;

        public static final int menu_tentative_button_clicked=0x7f0202c0;

        public static final int menu_texttospeech=0x7f0202c1;

        public static final int menu_view=0x7f0202c2;

        public static final int menu_zoom=0x7f0202c3;

        public static final int menuiconabout=0x7f0202c4;

        public static final int menuiconappt=0x7f0202c5;

        public static final int menuiconprefs=0x7f0202c6;

        public static final int mess_state=0x7f0202c7;

        public static final int message_forward_icon=0x7f0202c8;

        public static final int message_list_item_footer_background=0x7f0202c9;

        public static final int message_reply_all_icon=0x7f0202ca;

        public static final int message_reply_icon=0x7f0202cb;

        public static final int modified_content_discard=0x7f0202cc;

        public static final int modified_content_import_export=0x7f0202cd;

        public static final int modified_content_read=0x7f0202ce;

        public static final int modified_navigation_collapse=0x7f0202cf;

        public static final int modified_navigation_expand=0x7f0202d0;

        public static final int month_background=0x7f0202d1;

        public static final int month_bg=0x7f0202d2;

        public static final int month_date_colored=0x7f0202d3;

        public static final int month_view_selected=0x7f0202d4;

        public static final int month_view_unselected=0x7f0202d5;

        public static final int more=0x7f0202d6;

        public static final int more_selected=0x7f0202d7;

        public static final int more_selection=0x7f0202d8;

        public static final int more_unselected=0x7f0202d9;

        public static final int move_to_icon=0x7f0202da;

        public static final int msg=0x7f0202db;

        public static final int msg_view_attachment_icon=0x7f0202dc;

        public static final int multi_icon_discard=0x7f0202dd;

        public static final int multi_icon_stack=0x7f0202de;

        public static final int multi_icon_undo=0x7f0202df;

        public static final int multi_icon_unread=0x7f0202e0;

        public static final int navigation_accept=0x7f0202e1;

        public static final int navigation_accept_new=0x7f0202e2;

        public static final int navigation_cancel=0x7f0202e3;

        public static final int navigation_collapse=0x7f0202e4;

        public static final int navigation_expand=0x7f0202e5;

        public static final int navigation_questionmark=0x7f0202e6;

        public static final int navigation_refresh=0x7f0202e7;

        public static final int navigation_refresh_disabled=0x7f0202e8;

        public static final int navigation_refresh_disabled_grey=0x7f0202e9;

        public static final int new_msg_icon=0x7f0202ea;

        public static final int newoutline=0x7f0202eb;

        public static final int newoutline_contacts=0x7f0202ec;

        public static final int next_date_selector=0x7f0202ed;

        public static final int nexticonnew=0x7f0202ee;

        public static final int nextpreviousfooter=0x7f0202ef;

        public static final int nextpreviousseparator=0x7f0202f0;

        public static final int notes_bgr=0x7f0202f1;

        public static final int overlay_error=0x7f0202f2;

        public static final int overlay_ok=0x7f0202f3;

        public static final int overscroll_glow=0x7f0202f4;

        public static final int panel_separator=0x7f0202f5;

        public static final int passcode_btn_clicked=0x7f0202f6;

        public static final int passcode_btn_gradient=0x7f0202f7;

        public static final int passcode_btn_selector=0x7f0202f8;

        public static final int passcode_button_selector=0x7f0202f9;

        public static final int photo_large_thumbnail=0x7f0202fa;

        public static final int photo_small_thumbnail=0x7f0202fb;

        public static final int pic_bg_view=0x7f0202fc;

        public static final int pic_demo=0x7f0202fd;

        public static final int pic_icon=0x7f0202fe;

        public static final int popup_background=0x7f0202ff;

        public static final int prev_date_selector=0x7f020300;

        public static final int previousiconnew=0x7f020301;

        public static final int previousnextfooter=0x7f020302;

        public static final int radio_button_style=0x7f020303;

        public static final int radio_button_style_new=0x7f020304;

        public static final int red_exclam=0x7f020305;

        public static final int refresh_mail_selector=0x7f020306;

        public static final int reload=0x7f020307;

        public static final int repeat_bgr=0x7f020308;

        public static final int reply_icon=0x7f020309;

        public static final int replymailiconnew=0x7f02030a;

        public static final int right_arrow_cal=0x7f02030b;

        public static final int right_arrow_cal_clicked=0x7f02030c;

        public static final int right_arrow_selector=0x7f02030d;

        public static final int right_highlight=0x7f02030e;

        public static final int right_more=0x7f02030f;

        public static final int right_more_hdpi=0x7f020310;

        public static final int right_oval=0x7f020311;

        public static final int ryttabstrip=0x7f020312;

        public static final int s_switch_off=0x7f020313;

        public static final int s_switch_on=0x7f020314;

        public static final int save_mail=0x7f020315;

        public static final int save_mail_disabled=0x7f020316;

        public static final int search=0x7f020317;

        public static final int search_box_new=0x7f020318;

        public static final int search_icon=0x7f020319;

        public static final int search_icon_new=0x7f02031a;

        public static final int search_off=0x7f02031b;

        public static final int searchfield=0x7f02031c;

        public static final int searchsymbol=0x7f02031d;

        public static final int seekbar_progress_color=0x7f02031e;

        public static final int selected_field_highlighter=0x7f02031f;

        public static final int selected_table_border=0x7f020320;

        public static final int selection_double_line=0x7f020321;

        public static final int selection_single_line=0x7f020322;

        public static final int selection_triple_line=0x7f020323;

        public static final int send=0x7f020324;

        public static final int send_to=0x7f020325;

        public static final int sendmail=0x7f020326;

        public static final int separator=0x7f020327;

        public static final int separator_contacts=0x7f020328;

        public static final int separator_white=0x7f020329;

        public static final int seperator_calendar=0x7f02032a;

        public static final int settings=0x7f02032b;

        public static final int settings_icon=0x7f02032c;

        public static final int settings_icon_background=0x7f02032d;

        public static final int settings_icon_disabled=0x7f02032e;

        public static final int settings_icon_grey=0x7f02032f;

        public static final int shape_style_01_01=0x7f020330;

        public static final int shape_style_01_02=0x7f020331;

        public static final int shape_style_01_03=0x7f020332;

        public static final int shape_style_01_04=0x7f020333;

        public static final int shape_style_01_05=0x7f020334;

        public static final int shape_style_01_06=0x7f020335;

        public static final int shape_style_02_01=0x7f020336;

        public static final int shape_style_02_02=0x7f020337;

        public static final int shape_style_02_03=0x7f020338;

        public static final int shape_style_02_04=0x7f020339;

        public static final int shape_style_02_05=0x7f02033a;

        public static final int shape_style_02_06=0x7f02033b;

        public static final int shape_style_03_01=0x7f02033c;

        public static final int shape_style_03_02=0x7f02033d;

        public static final int shape_style_03_03=0x7f02033e;

        public static final int shape_style_03_04=0x7f02033f;

        public static final int shape_style_03_05=0x7f020340;

        public static final int shape_style_03_06=0x7f020341;

        public static final int shape_style_04_01=0x7f020342;

        public static final int shape_style_04_02=0x7f020343;

        public static final int shape_style_04_03=0x7f020344;

        public static final int shape_style_04_04=0x7f020345;

        public static final int shape_style_04_05=0x7f020346;

        public static final int shape_style_04_06=0x7f020347;

        public static final int shape_style_05_01=0x7f020348;

        public static final int shape_style_05_02=0x7f020349;

        public static final int shape_style_05_03=0x7f02034a;

        public static final int shape_style_05_04=0x7f02034b;

        public static final int shape_style_05_05=0x7f02034c;

        public static final int shape_style_05_06=0x7f02034d;

        public static final int shape_style_06_01=0x7f02034e;

        public static final int shape_style_06_02=0x7f02034f;

        public static final int shape_style_06_03=0x7f020350;

        public static final int shape_style_06_04=0x7f020351;

        public static final int shape_style_06_05=0x7f020352;

        public static final int shape_style_06_06=0x7f020353;

        public static final int show_icon_downarrow=0x7f020354;

        public static final int show_icon_leftarrow=0x7f020355;

        public static final int show_icon_menu_horizontal_page_scrolling=0x7f020356;

        public static final int show_icon_menu_note=0x7f020357;

        public static final int show_icon_menu_vertical_page_scrolling=0x7f020358;

        public static final int show_icon_notepad_eraser=0x7f020359;

        public static final int show_icon_notepad_eraser_all=0x7f02035a;

        public static final int show_icon_notepad_exit=0x7f02035b;

        public static final int show_icon_notepad_highlighter=0x7f02035c;

        public static final int show_icon_notepad_pen=0x7f02035d;

        public static final int show_icon_notepad_pen_color=0x7f02035e;

        public static final int show_icon_notepad_signpen=0x7f02035f;

        public static final int show_icon_notepreview_down=0x7f020360;

        public static final int show_icon_notepreview_up=0x7f020361;

        public static final int show_icon_rightarrow=0x7f020362;

        public static final int show_icon_slideshow_exit=0x7f020363;

        public static final int show_icon_slideshow_menu_button=0x7f020364;

        public static final int show_icon_slideshow_menu_button_selected=0x7f020365;

        public static final int show_icon_slideshow_next=0x7f020366;

        public static final int show_icon_slideshow_normal=0x7f020367;

        public static final int show_icon_slideshow_note=0x7f020368;

        public static final int show_icon_slideshow_pen=0x7f020369;

        public static final int show_icon_slideshow_playmovie=0x7f02036a;

        public static final int show_icon_slideshow_prev=0x7f02036b;

        public static final int show_icon_slideshow_toolbar_bg=0x7f02036c;

        public static final int show_icon_slideshow_toolbar_line=0x7f02036d;

        public static final int show_icon_slideshow_toolbar_selected=0x7f02036e;

        public static final int show_icon_slidespreview_guideline_horizontal=0x7f02036f;

        public static final int show_icon_slidespreview_guideline_vertical=0x7f020370;

        public static final int show_icon_uparrow=0x7f020371;

        public static final int show_indicator_animation=0x7f020372;

        public static final int show_indicator_hyperlink=0x7f020373;

        public static final int show_selector_slideshow_menu_button=0x7f020374;

        public static final int show_slidespreview_reorderview_border=0x7f020375;

        public static final int signed_large=0x7f020376;

        public static final int single_line_2_dp_height_3x64=0x7f020377;

        public static final int social_add_person=0x7f020378;

        public static final int solidrectangle=0x7f020379;

        public static final int sort_off=0x7f02037a;

        public static final int specialcolor_normal=0x7f02037b;

        public static final int specialcolor_selected=0x7f02037c;

        public static final int spinner_background=0x7f02037d;

        public static final int spinner_button=0x7f02037e;

        public static final int spinner_button_disabled=0x7f02037f;

        public static final int spinner_selector=0x7f020380;

        public static final int spopup_actionbar_bg=0x7f020381;

        public static final int spopup_actionbar_bg_calc=0x7f020382;

        public static final int spopup_actionbar_bg_show=0x7f020383;

        public static final int spopup_actionbar_hover=0x7f020384;

        public static final int spopup_actionbar_hover_calc=0x7f020385;

        public static final int spopup_actionbar_hover_show=0x7f020386;

        public static final int spopup_bg=0x7f020387;

        public static final int spopup_bg_calc=0x7f020388;

        public static final int spopup_bg_show=0x7f020389;

        public static final int spopup_btn_slider=0x7f02038a;

        public static final int spopup_btn_specialcolor=0x7f02038b;

        public static final int spopup_btn_specialcolor_calc=0x7f02038c;

        public static final int spopup_btn_specialcolor_show=0x7f02038d;

        public static final int spopup_button_hover=0x7f02038e;

        public static final int spopup_button_hover_calc=0x7f02038f;

        public static final int spopup_button_hover_show=0x7f020390;

        public static final int spopup_button_normal=0x7f020391;

        public static final int spopup_button_normal_calc=0x7f020392;

        public static final int spopup_button_normal_show=0x7f020393;

        public static final int spopup_button_selected=0x7f020394;

        public static final int spopup_button_selected_calc=0x7f020395;

        public static final int spopup_button_selected_show=0x7f020396;

        public static final int spopup_fold_button=0x7f020397;

        public static final int spopup_fold_button_calc=0x7f020398;

        public static final int spopup_fold_button_hover=0x7f020399;

        public static final int spopup_fold_button_hover_calc=0x7f02039a;

        public static final int spopup_fold_button_hover_show=0x7f02039b;

        public static final int spopup_fold_button_show=0x7f02039c;

        public static final int spopup_ic_brightness0=0x7f02039d;

        public static final int spopup_ic_brightness100=0x7f02039e;

        public static final int spopup_ic_opacity0=0x7f02039f;

        public static final int spopup_ic_opacity100=0x7f0203a0;

        public static final int spopup_ic_recentcolor=0x7f0203a1;

        public static final int spopup_landscape_shadow=0x7f0203a2;

        public static final int spopup_portrait_shadow=0x7f0203a3;

        public static final int spopup_tab_bg=0x7f0203a4;

        public static final int spopup_tab_bg_calc=0x7f0203a5;

        public static final int spopup_tab_bg_hover=0x7f0203a6;

        public static final int spopup_tab_bg_hover_calc=0x7f0203a7;

        public static final int spopup_tab_bg_hover_show=0x7f0203a8;

        public static final int spopup_tab_bg_show=0x7f0203a9;

        public static final int spopup_tab_btn_bg=0x7f0203aa;

        public static final int spopup_unfold_button=0x7f0203ab;

        public static final int spopup_unfold_button_calc=0x7f0203ac;

        public static final int spopup_unfold_button_hover=0x7f0203ad;

        public static final int spopup_unfold_button_hover_calc=0x7f0203ae;

        public static final int spopup_unfold_button_hover_show=0x7f0203af;

        public static final int spopup_unfold_button_show=0x7f0203b0;

        public static final int star=0x7f0203b1;

        public static final int starts_bgr=0x7f0203b2;

        public static final int stat_notify_email_generic=0x7f0203b3;

        public static final int stat_notify_email_yellow=0x7f0203b4;

        public static final int stripped_blue=0x7f0203b5;

        public static final int switch_off=0x7f0203b6;

        public static final int switch_on=0x7f0203b7;

        public static final int tab_bg_selector=0x7f0203b8;

        public static final int tab_text_selector=0x7f0203b9;

        public static final int table_border=0x7f0203ba;

        public static final int tablet_list_selector_background=0x7f0203bb;

        public static final int tag_bg=0x7f0203bc;

        public static final int tag_bg_2=0x7f0203bd;

        public static final int tag_bg_2_h_03=0x7f0203be;

        public static final int task_bg=0x7f0203bf;

        public static final int task_bg_colored=0x7f0203c0;

        public static final int task_detail_bg=0x7f0203c1;

        public static final int tentative_button=0x7f0203c2;

        public static final int tentative_state=0x7f0203c3;

        public static final int text_area=0x7f0203c4;

        public static final int text_area_h=0x7f0203c5;

        public static final int text_box=0x7f0203c6;

        public static final int text_select_handle_calc=0x7f0203c7;

        public static final int text_select_handle_pdf=0x7f0203c8;

        public static final int text_select_handle_show=0x7f0203c9;

        public static final int text_select_handle_write=0x7f0203ca;

        public static final int tfp_btn_find_next=0x7f0203cb;

        public static final int tfp_btn_find_prev=0x7f0203cc;

        public static final int tfp_ic_app=0x7f0203cd;

        public static final int tfp_ic_list_collapse=0x7f0203ce;

        public static final int tfp_ic_list_expand=0x7f0203cf;

        public static final int tfp_ic_menu_bookmarks=0x7f0203d0;

        public static final int tfp_ic_menu_brightness=0x7f0203d1;

        public static final int tfp_ic_menu_display_mode=0x7f0203d2;

        public static final int tfp_ic_menu_file=0x7f0203d3;

        public static final int tfp_ic_menu_find=0x7f0203d4;

        public static final int tfp_ic_menu_go_to_page=0x7f0203d5;

        public static final int tfp_ic_menu_page_view=0x7f0203d6;

        public static final int tfp_ic_menu_print=0x7f0203d7;

        public static final int tfp_ic_menu_reading_view=0x7f0203d8;

        public static final int tfp_ic_menu_zoom=0x7f0203d9;

        public static final int time_background=0x7f0203da;

        public static final int title_icon=0x7f0203db;

        public static final int title_loc_bgr=0x7f0203dc;

        public static final int titlebg=0x7f0203dd;

        public static final int titlegradient=0x7f0203de;

        public static final int today_icon=0x7f0203df;

        public static final int today_view_selected=0x7f0203e0;

        public static final int today_view_unselected=0x7f0203e1;

        public static final int touch_call=0x7f0203e2;

        public static final int touchcolorbuttonshape=0x7f0203e3;

        public static final int tracker_handler_resize=0x7f0203e4;

        public static final int tracker_handler_rotation=0x7f0203e5;

        public static final int transparent_background=0x7f0203e6;

        public static final int tts=0x7f0203e7;

        public static final int tts_play=0x7f0203e8;

        public static final int tts_stop=0x7f0203e9;

        public static final int unhighlight_gradient=0x7f0203ea;

        public static final int up=0x7f0203eb;

        public static final int vertical_calendar_separator=0x7f0203ec;

        public static final int vertical_separator=0x7f0203ed;

        public static final int week_background=0x7f0203ee;

        public static final int week_header_background=0x7f0203ef;

        public static final int week_view_selected=0x7f0203f0;

        public static final int week_view_unselected=0x7f0203f1;

        public static final int whitebar=0x7f0203f2;

        public static final int wht_checkbox_active=0x7f0203f3;

        public static final int wht_checkbox_empty=0x7f0203f4;

        public static final int write_about=0x7f0203f5;

        /**
         * Write View specific drawables.
        */
        public static final int write_background_color=0x7f020423;

        public static final int write_background_landscape=0x7f0203f6;

        public static final int write_background_portrait=0x7f0203f7;

        public static final int write_btn_begin_dimmed=0x7f0203f8;

        public static final int write_btn_begin_normal=0x7f0203f9;

        public static final int write_btn_begin_selected=0x7f0203fa;

        public static final int write_btn_bookmark=0x7f0203fb;

        public static final int write_btn_end_dimmed=0x7f0203fc;

        public static final int write_btn_end_normal=0x7f0203fd;

        public static final int write_btn_end_selected=0x7f0203fe;

        public static final int write_btn_next_dimmed=0x7f0203ff;

        public static final int write_btn_next_normal=0x7f020400;

        public static final int write_btn_next_selected=0x7f020401;

        public static final int write_btn_prev_dimmed=0x7f020402;

        public static final int write_btn_prev_normal=0x7f020403;

        public static final int write_btn_prev_selected=0x7f020404;

        public static final int write_btn_tts_stop=0x7f020405;

        public static final int write_btn_tts_stop_normal=0x7f020406;

        public static final int write_btn_tts_stop_selected=0x7f020407;

        public static final int write_display_mode=0x7f020408;

        public static final int write_edit=0x7f020409;

        public static final int write_file=0x7f02040a;

        public static final int write_find=0x7f02040b;

        public static final int write_hd_btn_begin=0x7f02040c;

        public static final int write_hd_btn_end=0x7f02040d;

        public static final int write_hd_btn_next=0x7f02040e;

        public static final int write_hd_btn_prev=0x7f02040f;

        public static final int write_menu_display_mode=0x7f020410;

        public static final int write_preferences=0x7f020411;

        public static final int write_view=0x7f020412;

        public static final int write_zoom=0x7f020413;

        public static final int xhd_content_calendar_off=0x7f020414;

        public static final int xhd_content_calendar_on=0x7f020415;

        public static final int xhd_content_discard=0x7f020416;

        public static final int xhd_content_email_off=0x7f020417;

        public static final int xhd_content_email_on=0x7f020418;

        public static final int xhd_content_event=0x7f020419;

        public static final int xhd_content_undo=0x7f02041a;

        public static final int xhd_content_unread=0x7f02041b;

        public static final int xhd_device_access_secure=0x7f02041c;

        public static final int xhd_nav_down=0x7f02041d;

        public static final int xhd_nav_down_black=0x7f02041e;

        public static final int xhd_nav_refresh=0x7f02041f;

        public static final int xhd_nav_up=0x7f020420;

        public static final int xhd_nav_up_black=0x7f020421;
    }

    public static final class dimen {

        public static final int bottom_bar_item_height=0x7f0800d4;

        public static final int actionbar_height=0x7f080020;

        public static final int actionbar_icon_size=0x7f08000c;

        public static final int actionbar_item_height=0x7f08000e;

        public static final int actionbar_item_icon_height=0x7f080054;

        public static final int actionbar_item_icon_width=0x7f080053;

        public static final int actionbar_item_width=0x7f08000d;

        public static final int actionbar_landscape_item_right_margin=0x7f080005;

        public static final int actionbar_left_edge_margin=0x7f080002;

        public static final int actionbar_portrait_item_right_margin=0x7f080004;

        public static final int actionbar_right_edge_margin=0x7f080003;

        public static final int actionbar_title_image_left_margin=0x7f080000;

        public static final int actionbar_title_image_right_margin=0x7f080001;

        public static final int actionbar_toggle_button_width=0x7f08000f;

        public static final int scribble_pad_custom_icon_bottom_padding=0x7f08000a;

        public static final int scribble_pad_custom_icon_horizontal_padding=0x7f08000b;

        public static final int scribble_pad_custom_icon_top_padding=0x7f080009;

        public static final int scribble_pad_item_right_margin=0x7f080008;

        public static final int scribble_pad_left_edge_margin=0x7f080006;

        public static final int scribble_pad_right_edge_margin=0x7f080007;

        public static final int scribblepad_colorview_height=0x7f080010;

        public static final int bottom_bar_item_width_tablet=0x7f0800d7;

        public static final int bottom_bar_item_width_landscape=0x7f0800d6;

        public static final int bottom_bar_item_width=0x7f0800d5;

        public static final int button_height=0x7f0800d0;

        public static final int button_minWidth=0x7f080021;

        public static final int calc_hpadding_first=0x7f08001d;

        public static final int calc_hpadding_other=0x7f080019;

        public static final int calc_hpadding_select=0x7f080018;

        public static final int calc_rpadding_other=0x7f08001b;

        public static final int calc_rpadding_select=0x7f08001a;

        public static final int calc_tab_first_hpadding=0x7f08001e;

        public static final int calc_tab_fixedNewButtonWidth=0x7f080012;

        public static final int calc_tab_fixedWidth=0x7f080013;

        public static final int calc_tab_font_height=0x7f080016;

        public static final int calc_tab_font_select_height=0x7f080017;

        public static final int calc_tab_height=0x7f080015;

        public static final int calc_tab_minWidth=0x7f080011;

        public static final int calc_tab_overlap_width=0x7f080014;

        public static final int calc_vpadding=0x7f08001c;

        public static final int closeBtnWidth=0x7f0800cd;

        public static final int color_chooser_button_height=0x7f08005a;

        public static final int color_chooser_button_width=0x7f080059;

        public static final int color_chooser_item_gap=0x7f08003c;

        public static final int color_chooser_item_size=0x7f08003b;

        public static final int color_view_bottom_padding=0x7f080049;

        public static final int color_view_height=0x7f080046;

        public static final int color_view_height_in_popup=0x7f080052;

        public static final int color_view_side_padding=0x7f080047;

        public static final int color_view_side_padding_on_actionbar=0x7f08004a;

        public static final int color_view_top_bottom_padding_on_actionbar=0x7f08004b;

        public static final int color_view_top_padding=0x7f080048;

        public static final int color_view_width=0x7f080045;

        public static final int color_view_width_in_popup=0x7f080051;

        public static final int colorchooser_button_font_size=0x7f080094;

        public static final int colorchooser_button_gap=0x7f080093;

        public static final int colorchooser_button_height=0x7f080092;

        public static final int colorchooser_button_padding=0x7f08009d;

        public static final int colorchooser_button_width=0x7f080091;

        public static final int colorchooser_color_container_gap=0x7f080095;

        public static final int colorchooser_color_item_border=0x7f08009b;

        public static final int colorchooser_color_item_height=0x7f08009f;

        public static final int colorchooser_color_item_width=0x7f08009e;

        public static final int colorchooser_color_palette_height=0x7f0800a3;

        public static final int colorchooser_color_palette_width=0x7f0800a2;

        public static final int colorchooser_color_preview_height=0x7f0800a5;

        public static final int colorchooser_color_preview_outline_corner=0x7f0800a6;

        public static final int colorchooser_color_preview_width=0x7f0800a4;

        public static final int colorchooser_control_height_gap=0x7f080090;

        public static final int colorchooser_recent_color_border_width=0x7f08009c;

        public static final int colorchooser_recent_color_icon_size=0x7f0800b5;

        public static final int colorchooser_recent_color_item_gap=0x7f080096;

        public static final int colorchooser_recent_color_item_gap_horizontal=0x7f080098;

        public static final int colorchooser_recent_color_item_gap_vertical=0x7f080097;

        public static final int colorchooser_recent_color_item_height=0x7f0800a1;

        public static final int colorchooser_recent_color_item_width=0x7f0800a0;

        public static final int colorchooser_seekbar_icon_size=0x7f0800b6;

        public static final int colorchooser_seekbar_width=0x7f0800a7;

        public static final int colorchooser_slidebar_item_gap=0x7f08009a;

        public static final int colorchooser_toolbar_gap_horizontal=0x7f080099;

        public static final int colorpicker_onedp=0x7f0800d2;

        public static final int contextmenu_arrow_half_width_pixel=0x7f080031;

        public static final int contextmenu_arrow_hegiht_pixel=0x7f080032;

        public static final int contextmenu_arrow_size=0x7f08002d;

        public static final int contextmenu_height=0x7f08002a;

        public static final int contextmenu_horizontal_padding=0x7f08002b;

        public static final int contextmenu_vertical_padding=0x7f08002c;

        public static final int contextmenubutton_minimum_width=0x7f080033;

        public static final int context_left_right_button_height=0x7f08002f;

        public static final int context_left_right_button_width=0x7f080030;

        public static final int depth_arrow_size=0x7f080037;

        public static final int dictionary_width=0x7f08004c;

        public static final int dictionary_height=0x7f08004d;

        public static final int item_horizontal_padding=0x7f08004e;

        public static final int item_vertical_padding=0x7f08002e;

        public static final int item_icon_width=0x7f08004f;

        public static final int item_icon_height=0x7f080050;

        public static final int kpopup_max_width=0x7f080034;

        public static final int kpopup_max_height=0x7f080035;

        public static final int selected_color_item_width=0x7f080036;

        public static final int popupwindow_arrowsize=0x7f08001f;

        public static final int palette_height=0x7f08003e;

        public static final int palette_width=0x7f08003d;

        public static final int previewer_arc=0x7f08003f;

        public static final int previewer_center_padding=0x7f08005d;

        public static final int previewer_height=0x7f08005c;

        public static final int previewer_padding_bottom=0x7f080043;

        public static final int previewer_padding_left=0x7f080040;

        public static final int previewer_padding_right=0x7f080041;

        public static final int previewer_padding_top=0x7f080042;

        public static final int previewer_width=0x7f08005b;

        public static final int thumbPaddingFactor=0x7f080044;

        public static final int caption_arrow_size=0x7f08003a;

        public static final int captionbar_height=0x7f080039;

        public static final int captionbar_width=0x7f080038;

        public static final int item_image_icon_width=0x7f080055;

        public static final int item_image_icon_height=0x7f080056;

        public static final int item_image_group_icon_width=0x7f080057;

        public static final int item_image_group_icon_height=0x7f080058;

        public static final int item_spinner_icon_width=0x7f08005f;

        public static final int item_spinner_icon_height=0x7f080060;

        public static final int item_format_toolbar_icon_width=0x7f080061;

        public static final int item_format_toolbar_icon_height=0x7f080062;

        public static final int item_format_toolbar_spinner_icon_width=0x7f080063;

        public static final int item_format_toolbar_spinner_icon_height=0x7f080064;

        public static final int keyboard_button_width=0x7f080066;

        public static final int keyboard_button_height=0x7f080067;

        public static final int item_height=0x7f080065;

        public static final int item_auto_shape_size=0x7f08005e;

        public static final int seekbar_thumb_size=0x7f080068;

        public static final int tts_button_height=0x7f08006a;

        public static final int tts_button_width=0x7f080069;

        public static final int spopup_indicator_padding=0x7f08006d;

        public static final int spopup_item_padding=0x7f08006b;

        public static final int spopup_actionbar_side_padding=0x7f08006c;

        public static final int spopup_outline_width=0x7f08006e;

        public static final int spopup_outline_corner=0x7f08006f;

        public static final int spopup_seperate_padding=0x7f080070;

        public static final int spopup_content_view_item_padding=0x7f080071;

        public static final int spopup_content_view_left_padding=0x7f080072;

        public static final int spopup_content_view_top_padding=0x7f080073;

        public static final int spopup_content_view_right_padding=0x7f080074;

        public static final int spopup_content_view_bottom_padding=0x7f080075;

        public static final int spopup_tab_name_seperate_width=0x7f080076;

        public static final int spopup_tab_name_side_padding=0x7f080078;

        public static final int spopup_tab_name_item_container_side_padding=0x7f080077;

        public static final int spopup_tab_name_container_minimum_height=0x7f080079;

        public static final int spopup_unselected_tab_name_text_size=0x7f08007b;

        public static final int spopup_selected_tab_name_text_size=0x7f08007a;

        public static final int spopup_tab_view_top_padding=0x7f08007c;

        public static final int spopup_tab_view_top_padding_notab=0x7f08007d;

        public static final int spopup_tab_view_button_padding=0x7f08007e;

        public static final int spopup_icon_view_padding=0x7f08007f;

        public static final int spopup_color_item_side_padding=0x7f080083;

        public static final int spopup_color_item_top_bottom_padding=0x7f080082;

        public static final int spopup_color_view_arc=0x7f080084;

        public static final int spopup_color_view_stroke=0x7f080085;

        public static final int spopup_color_view_padding=0x7f080086;

        public static final int spopup_drop_popup_width=0x7f080087;

        public static final int spopup_drop_popup_height=0x7f080088;

        public static final int spopup_drop_popup_arrow_width_half=0x7f08008a;

        public static final int spopup_drop_popup_arrow_height=0x7f08008b;

        public static final int spopup_drop_list_item_width=0x7f08008d;

        public static final int spopup_fixed_text_drop_list_item_width=0x7f08008e;

        public static final int spopup_fixed_image_drop_list_item_width=0x7f08008f;

        public static final int spopup_drop_popup_border_width=0x7f080089;

        public static final int spopup_drop_popup_background_arc=0x7f08008c;

        public static final int spopup_color_item_width=0x7f080080;

        public static final int spopup_color_item_height=0x7f080081;

        public static final int spopup_image_view_image_width=0x7f0800a8;

        public static final int spopup_image_view_image_height=0x7f0800a9;

        public static final int spopup_outline_view_icon_width=0x7f0800aa;

        public static final int spopup_outline_view_icon_height=0x7f0800ab;

        public static final int spopup_actionbar_icon_width=0x7f0800ac;

        public static final int spopup_actionbar_icon_height=0x7f0800ad;

        public static final int spopup_actionbar_fold_button_width=0x7f0800ae;

        public static final int spopup_actionbar_fold_button_height=0x7f0800af;

        public static final int spopup_actionbar_height=0x7f0800b0;

        public static final int spopup_tab_name_container_height=0x7f0800b1;

        public static final int spopup_tab_button_minimum_width=0x7f0800b2;

        public static final int spopup_tab_button_height=0x7f0800b3;

        public static final int spopup_tab_name_top_padding=0x7f0800b4;

        public static final int show_edit_text_root_view_padding=0x7f0800b8;

        public static final int show_edit_text_zoom_control_padding=0x7f0800b7;

        public static final int show_edit_text_visibility_adjustment=0x7f0800b9;

        public static final int show_edit_text_inline_padding=0x7f0800ba;

        public static final int labOptionsDefaultWidth=0x7f0800bb;

        public static final int marginBottom=0x7f0800bc;

        public static final int marginBottomBig=0x7f0800bd;

        public static final int marginBottomSmall=0x7f0800be;

        public static final int fontSizeLabel=0x7f0800bf;

        public static final int fontSizeSublabel=0x7f0800c0;

        public static final int marginDialog=0x7f0800c1;

        public static final int margin_about_default=0x7f080024;

        public static final int margin_bottom_about_label_copyright=0x7f080027;

        public static final int margin_bottom_about_label_copyright_land=0x7f080029;

        public static final int margin_top_about_bi=0x7f080022;

        public static final int margin_top_about_bi_land=0x7f080023;

        public static final int margin_top_about_label_copyright=0x7f080026;

        public static final int margin_top_about_label_copyright_land=0x7f080028;

        public static final int margin_top_about_link=0x7f080025;

        public static final int paddingLeftLabel=0x7f0800c2;

        public static final int paddingSmallButton=0x7f0800c3;

        public static final int paddingButtonTime=0x7f0800c4;

        public static final int labDefaultWidth=0x7f0800c5;

        public static final int labDefaultWidth1=0x7f0800c6;

        public static final int repTypeBtnWidth=0x7f0800cb;

        public static final int repTypeSpacer=0x7f0800cc;

        public static final int labDefaultWidth2=0x7f0800c7;

        public static final int labDefaultWidth3=0x7f0800c8;

        public static final int horSpace=0x7f0800ca;

        public static final int labDefaultWidth4=0x7f0800c9;

        public static final int top_bar_height=0x7f0800d3;

        public static final int list_height=0x7f0800d1;

        public static final int two_button_width=0x7f0800ce;

        public static final int three_button_width=0x7f0800cf;
    }
    public static final class color {

    	public final static int about_accord_text_color = 0x7f0a000f;

    	public final static int about_link_background_color = 0x7f0a000e;

    	public final static int about_link_text_color = 0x7f0a000d;

    	public final static int account_setup_basics_background = 0x7f0a003e;

    	public final static int account_setup_incoming_background = 0x7f0a003f;

    	public final static int account_setup_options_background = 0x7f0a003d;

    	public final static int actionbar_label_color = 0x7f0a0007;

    	public final static int bg = 0x7f0a0041;

    	public final static int black = 0x7f0a0043;

    	public final static int cal_Text_color = 0x7f0a004b;

    	public final static int cal_grid_view_lines = 0x7f0a005a;

    	public final static int cal_view_header = 0x7f0a0059;

    	public final static int calc_bg_dark_transparent = 0x7f0a0006;

    	public final static int calc_separator = 0x7f0a0005;

    	public final static int calc_spinner_item_color = 0x7f0a0000;

    	public final static int calc_tab_title_hidden = 0x7f0a0003;

    	public final static int calc_tab_title_newTab = 0x7f0a0004;

    	public final static int calc_tab_title_selected = 0x7f0a0001;

    	public final static int calc_tab_title_unselected = 0x7f0a0002;

    	public final static int calendar_event_background = 0x7f0a004a;

    	public final static int chip_color = 0x7f0a005c;

    	public final static int chip_red_color = 0x7f0a005d;

    	public final static int colorNotifyAppt = 0x7f0a0044;

    	public final static int colorNotifyApptTitle = 0x7f0a0046;

    	public final static int colorNotifyTask = 0x7f0a0045;

    	public final static int colorNotifyTaskTitle = 0x7f0a0047;

    	public final static int color_green_edit_text = 0x7f0a005b;

    	public final static int color_status_bar = 0x7f0a0058;

    	public final static int dark_blue = 0x7f0a0053;

    	public final static int dark_blue_V1_2 = 0x7f0a0069;

    	public final static int dark_gray = 0x7f0a004d;

    	public final static int dark_gray_color = 0x7f0a005e;

    	public final static int dark_gray_new_invite = 0x7f0a0057;

    	public final static int dark_green = 0x7f0a0049;

    	public final static int dark_grey_color_V1_1 = 0x7f0a0062;

    	public final static int dark_grey_color_V1_settings = 0x7f0a0063;

    	public final static int dark_grey_color_diagnostics = 0x7f0a006b;

    	public final static int dark_red = 0x7f0a004f;

    	public final static int disabled_gray = 0x7f0a0068;

    	public final static int folder_gray = 0x7f0a0067;

    	public final static int gray_no_action = 0x7f0a0056;

    	public final static int green_accepted = 0x7f0a0050;

    	public final static int lightGray = 0x7f0a004c;

    	public final static int light_blue = 0x7f0a0054;

    	public final static int light_blue_V1_2 = 0x7f0a006a;

    	public final static int light_blue_color = 0x7f0a0060;

    	public final static int light_gray_color = 0x7f0a005f;

    	public final static int light_green = 0x7f0a0048;

    	public final static int light_grey_color_V1_1 = 0x7f0a0061;

    	public final static int light_red = 0x7f0a004e;

    	public final static int message_list_item_background = 0x7f0a003c;

    	public final static int message_list_item_footer_background = 0x7f0a0040;

    	public final static int nav_blue = 0x7f0a006d;

    	public final static int notification_text_color = 0x7f0a000a;

    	public final static int pathtext = 0x7f0a000b;

    	public final static int pathtext_shadow = 0x7f0a000c;

    	public final static int popupwindow_background_color = 0x7f0a0009;

    	public final static int popupwindow_border_color = 0x7f0a0008;

    	public final static int purple_all_day = 0x7f0a0055;

    	public final static int purple_out_of_office = 0x7f0a0052;

    	public final static int red_color_V1_1 = 0x7f0a0065;

    	public final static int s_drop_popup_arrow = 0x7f0a001b;

    	public final static int s_drop_popup_arrow_calc = 0x7f0a0029;

    	public final static int s_drop_popup_arrow_show = 0x7f0a0037;

    	public final static int s_drop_popup_background = 0x7f0a001a;

    	public final static int s_drop_popup_background_calc = 0x7f0a0028;

    	public final static int s_drop_popup_background_show = 0x7f0a0036;

    	public final static int s_drop_popup_border = 0x7f0a001c;

    	public final static int s_drop_popup_border_calc = 0x7f0a002a;

    	public final static int s_drop_popup_border_show = 0x7f0a0038;

    	public final static int s_item_selected_end = 0x7f0a001f;

    	public final static int s_item_selected_end_calc = 0x7f0a002d;

    	public final static int s_item_selected_end_show = 0x7f0a003b;

    	public final static int s_item_selected_start = 0x7f0a001e;

    	public final static int s_item_selected_start_calc = 0x7f0a002c;

    	public final static int s_item_selected_start_show = 0x7f0a003a;

    	public final static int s_outline_disable = 0x7f0a0016;

    	public final static int s_outline_disable_calc = 0x7f0a0024;

    	public final static int s_outline_disable_show = 0x7f0a0032;

    	public final static int s_outline_enable = 0x7f0a0015;

    	public final static int s_outline_enable_calc = 0x7f0a0023;

    	public final static int s_outline_enable_show = 0x7f0a0031;

    	public final static int s_outline_seperate = 0x7f0a0017;

    	public final static int s_outline_seperate_calc = 0x7f0a0025;

    	public final static int s_outline_seperate_show = 0x7f0a0033;

    	public final static int s_seperate = 0x7f0a001d;

    	public final static int s_seperate_calc = 0x7f0a002b;

    	public final static int s_seperate_show = 0x7f0a0039;

    	public final static int s_tab_background_gradient_end = 0x7f0a0014;

    	public final static int s_tab_background_gradient_start = 0x7f0a0013;

    	public final static int s_tab_name_selected = 0x7f0a0011;

    	public final static int s_tab_name_selected_calc = 0x7f0a0021;

    	public final static int s_tab_name_selected_show = 0x7f0a002f;

    	public final static int s_tab_name_seperate = 0x7f0a0010;

    	public final static int s_tab_name_seperate_calc = 0x7f0a0020;

    	public final static int s_tab_name_seperate_show = 0x7f0a002e;

    	public final static int s_tab_name_unselected = 0x7f0a0012;

    	public final static int s_tab_name_unselected_calc = 0x7f0a0022;

    	public final static int s_tab_name_unselected_show = 0x7f0a0030;

    	public final static int s_text_disable = 0x7f0a0019;

    	public final static int s_text_disable_calc = 0x7f0a0027;

    	public final static int s_text_disable_show = 0x7f0a0035;

    	public final static int s_text_enable = 0x7f0a0018;

    	public final static int s_text_enable_calc = 0x7f0a0026;

    	public final static int s_text_enable_show = 0x7f0a0034;

    	public final static int sub_title_color = 0x7f0a006e;

    	public final static int tap_color_V3_0 = 0x7f0a006c;

    	public final static int transparent = 0x7f0a0066;

    	public final static int unread_background_color = 0x7f0a0064;

    	public final static int white = 0x7f0a0042;

    	public final static int yellow_tentative = 0x7f0a0051;
    }
    public static final class bool {

        public static final int isTablet = 0x7f0e0000;
    }
    public static final class attr {

        public static final int animationDuration = 0x7f010001;

        public static final int closedHandle = 0x7f010004;

        public static final int openedHandle = 0x7f010003;

        public static final int position = 0x7f010002;

        public static final int spacing = 0x7f010000;

        public static final int subTitleText = 0x7f010006;

        public static final int subtitleTextMore = 0x7f010008;

        public static final int titleText = 0x7f010005;

        public static final int titleTextMore = 0x7f010007;
    }
    public static final class array {

        public static final int Sampling_Interval=0x7f090044;

        public static final int account_settings_autodownload_message_size_entries=0x7f090008;

        public static final int account_settings_autodownload_message_size_values=0x7f090009;

        public static final int account_settings_check_frequency_entries=0x7f090002;

        public static final int account_settings_check_frequency_values=0x7f090003;

        public static final int account_settings_crypto_app_entries=0x7f090036;

        public static final int account_settings_crypto_app_values=0x7f090037;

        public static final int account_settings_display_count_entries=0x7f090004;

        public static final int account_settings_display_count_values=0x7f090005;

        public static final int account_settings_folder_display_mode_entries=0x7f09000a;

        public static final int account_settings_folder_display_mode_values=0x7f09000b;

        public static final int account_settings_folder_push_mode_entries=0x7f090016;

        public static final int account_settings_folder_push_mode_values=0x7f090017;

        public static final int account_settings_folder_sync_mode_entries=0x7f090014;

        public static final int account_settings_folder_sync_mode_values=0x7f090015;

        public static final int account_settings_folder_target_mode_entries=0x7f09001a;

        public static final int account_settings_folder_target_mode_values=0x7f09001b;

        public static final int account_settings_hide_buttons_entries=0x7f09000c;

        public static final int account_settings_hide_buttons_values=0x7f09000d;

        public static final int account_settings_hide_move_buttons_entries=0x7f09000e;

        public static final int account_settings_hide_move_buttons_values=0x7f09000f;

        public static final int account_settings_message_age_entries=0x7f090006;

        public static final int account_settings_message_age_values=0x7f090007;

        public static final int account_settings_message_format_entries=0x7f09003c;

        public static final int account_settings_message_format_values=0x7f09003d;

        public static final int account_settings_push_limit_entries=0x7f090018;

        public static final int account_settings_push_limit_values=0x7f090019;

        public static final int account_settings_quote_style_entries=0x7f09003a;

        public static final int account_settings_quote_style_values=0x7f09003b;

        public static final int account_settings_searchable_entries=0x7f090012;

        public static final int account_settings_searchable_values=0x7f090013;

        public static final int account_settings_show_pictures_entries=0x7f090010;

        public static final int account_settings_show_pictures_values=0x7f090011;

        public static final int account_settings_vibrate_pattern_entries=0x7f090033;

        public static final int account_settings_vibrate_pattern_values=0x7f090034;

        public static final int account_settings_vibrate_times_label=0x7f090035;

        public static final int account_setup_delete_policy_entries=0x7f090022;

        public static final int account_setup_delete_policy_values=0x7f090023;

        public static final int account_setup_expunge_policy_values=0x7f090024;

        public static final int agendaViewType=0x7f090040;

        public static final int alert=0x7f09003f;

        public static final int background_ops_entries=0x7f09002a;

        public static final int background_ops_values=0x7f09002b;

        public static final int calc_zoom_values=0x7f090000;

        public static final int date_formats=0x7f09002c;

        public static final int event_delete_options=0x7f090042;

        public static final int firstDayOfWeek=0x7f090041;

        public static final int folder_settings_folder_display_mode_entries=0x7f09001c;

        public static final int folder_settings_folder_display_mode_values=0x7f09001d;

        public static final int folder_settings_folder_push_mode_entries=0x7f090020;

        public static final int folder_settings_folder_push_mode_values=0x7f090021;

        public static final int folder_settings_folder_sync_mode_entries=0x7f09001e;

        public static final int folder_settings_folder_sync_mode_values=0x7f09001f;

        public static final int font_entries=0x7f09002d;

        public static final int font_entries_webview=0x7f09002f;

        public static final int font_values=0x7f09002e;

        public static final int font_values_webview=0x7f090030;

        public static final int idle_refresh_period_entries=0x7f090031;

        public static final int idle_refresh_period_values=0x7f090032;

        public static final int monitor_settings=0x7f090043;

        public static final int repeatType=0x7f09003e;

        public static final int settings_language_entries=0x7f090025;

        public static final int settings_language_values=0x7f090026;

        public static final int settings_preview_lines_entries=0x7f090039;

        public static final int settings_preview_lines_values=0x7f090038;

        public static final int settings_theme_entries=0x7f090028;

        public static final int settings_theme_values=0x7f090029;

        public static final int supported_languages=0x7f090027;

        public static final int write_display_modes=0x7f090001;
    }
    public static final class anim {

        public static final int footer_appear = 0x7f040000;

        public static final int footer_disappear = 0x7f040001;

        public static final int rotation = 0x7f040002;

        public static final int rotation_back = 0x7f040003;

        public static final int show_slide_in_bottom = 0x7f040004;

        public static final int show_slide_in_left = 0x7f040005;

        public static final int show_slide_in_right = 0x7f040006;

        public static final int show_slide_in_top = 0x7f040007;

        public static final int show_slide_out_bottom = 0x7f040008;

        public static final int show_slide_out_left = 0x7f040009;

        public static final int show_slide_out_right = 0x7f04000a;

        public static final int show_slide_out_top = 0x7f04000b;

        public static final int slidelefttoright = 0x7f04000c;

        public static final int sliderighttoleft = 0x7f04000d;
    }
}
