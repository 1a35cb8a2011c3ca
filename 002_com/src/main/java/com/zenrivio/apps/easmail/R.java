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
}
