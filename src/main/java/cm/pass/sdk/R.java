package cm.pass.sdk;

public final class R {

	public static final class anim {
		public static final int umcsdk_anim_loading = 0x7f01002d;

		private anim() {
		}
	}

	public static final class dimen {
		public static final int umcsdk_btn_height = 0x7f070225;
		public static final int umcsdk_capaids_margin = 0x7f070226;
		public static final int umcsdk_dimen_eight = 0x7f070227;
		public static final int umcsdk_dimen_fifteen = 0x7f070228;
		public static final int umcsdk_dimen_ten = 0x7f070229;
		public static final int umcsdk_dimen_twenty = 0x7f07022a;
		public static final int umcsdk_font_eighteen = 0x7f07022b;
		public static final int umcsdk_font_eleven = 0x7f07022c;
		public static final int umcsdk_font_fourteen = 0x7f07022d;
		public static final int umcsdk_font_seventeen = 0x7f07022e;
		public static final int umcsdk_font_sixteen = 0x7f07022f;
		public static final int umcsdk_font_ten = 0x7f070230;
		public static final int umcsdk_font_thirteen = 0x7f070231;
		public static final int umcsdk_font_twenteen = 0x7f070232;
		public static final int umcsdk_loginbtn_left = 0x7f070233;
		public static final int umcsdk_loginbtn_margin = 0x7f070234;
		/** 布局体最小宽度 */
		public static final int umcsdk_min_width = 0x7f070235;
		public static final int umcsdk_mobilelogo_margin = 0x7f070236;
		public static final int umcsdk_padding_account = 0x7f070237;
		public static final int umcsdk_padding_container = 0x7f070238;
		public static final int umcsdk_server_checkbox_size = 0x7f070239;
		public static final int umcsdk_server_clause_margin = 0x7f07023a;
		public static final int umcsdk_smscode_login_margin = 0x7f07023b;
		public static final int umcsdk_smscode_margin = 0x7f07023c;
		/** 标题栏高度 */
		public static final int umcsdk_title_height = 0x7f07023d;
		public static final int umcsdk_version_margin = 0x7f07023e;

		private dimen() {
		}
	}

	public static final class drawable {
		/** 多选框选中状态 */
		public static final int umcsdk_check_image = 0x7f08050e;
		public static final int umcsdk_exception_bg = 0x7f08050f;
		public static final int umcsdk_exception_icon = 0x7f080510;
		public static final int umcsdk_get_smscode_btn_bg = 0x7f080511;
		public static final int umcsdk_load_complete_w = 0x7f080512;
		public static final int umcsdk_load_dot_white = 0x7f080513;
		/** 登录按钮背景 */
		public static final int umcsdk_login_btn_bg = 0x7f080514;
		public static final int umcsdk_login_btn_normal = 0x7f080515;
		/** 登录按钮按下状态 */
		public static final int umcsdk_login_btn_press = 0x7f080516;
		/** 登录按钮不可点击状态 */
		public static final int umcsdk_login_btn_unable = 0x7f080517;
		public static final int umcsdk_mobile_logo = 0x7f080518;
		public static final int umcsdk_return_bg = 0x7f080519;
		/** 输入框背景 */
		public static final int umcsdk_shape_input = 0x7f08051a;
		public static final int umcsdk_sms_normal = 0x7f08051b;
		public static final int umcsdk_sms_press = 0x7f08051c;
		public static final int umcsdk_sms_unable = 0x7f08051d;
		/** 吐司背景 */
		public static final int umcsdk_toast_bg = 0x7f08051e;
		/** 多选框未选中状态 */
		public static final int umcsdk_uncheck_image = 0x7f08051f;

		private drawable() {
		}
	}

	private R() {
	}

	public static final class string {
		public static final int umcsdk_account_login = 0x7f100367;
		public static final int umcsdk_account_name = 0x7f100368;
		public static final int umcsdk_auto_login = 0x7f100369;
		public static final int umcsdk_auto_login_ing = 0x7f10036a;
		public static final int umcsdk_capability = 0x7f10036b;
		public static final int umcsdk_capaids_text = 0x7f10036c;
		public static final int umcsdk_cmcc_wap = 0x7f10036e;
		public static final int umcsdk_cmcc_wifi = 0x7f10036f;
		public static final int umcsdk_get = 0x7f100370;
		public static final int umcsdk_get_sms_code = 0x7f100371;
		public static final int umcsdk_getphonenumber_timeout = 0x7f100372;
		public static final int umcsdk_getsmscode_failure = 0x7f100373;
		public static final int umcsdk_hint_passwd = 0x7f100374;
		public static final int umcsdk_hint_username = 0x7f100375;
		public static final int umcsdk_local_mobile = 0x7f100376;
		public static final int umcsdk_login = 0x7f100377;
		public static final int umcsdk_login_account_info_expire = 0x7f100378;
		public static final int umcsdk_login_failure = 0x7f100379;
		public static final int umcsdk_login_ing = 0x7f10037a;
		public static final int umcsdk_login_limit = 0x7f10037b;
		public static final int umcsdk_login_other_number = 0x7f10037c;
		public static final int umcsdk_login_owner_number = 0x7f10037d;
		public static final int umcsdk_login_success = 0x7f10037e;
		public static final int umcsdk_network_error = 0x7f10037f;
		public static final int umcsdk_oauth_version_name = 0x7f100380;
		public static final int umcsdk_openapi_error = 0x7f100381;
		public static final int umcsdk_other_wap = 0x7f100382;
		public static final int umcsdk_other_wifi = 0x7f100383;
		public static final int umcsdk_permission = 0x7f100384;
		public static final int umcsdk_permission_no = 0x7f100385;
		public static final int umcsdk_permission_ok = 0x7f100386;
		public static final int umcsdk_permission_tips = 0x7f100387;
		public static final int umcsdk_phonenumber_failure = 0x7f100388;
		public static final int umcsdk_pref_about = 0x7f100389;
		public static final int umcsdk_pref_item1 = 0x7f10038a;
		public static final int umcsdk_pref_item2 = 0x7f10038b;
		public static final int umcsdk_pref_value1 = 0x7f10038c;
		public static final int umcsdk_pref_value2 = 0x7f10038d;
		public static final int umcsdk_sms_login = 0x7f10038e;
		public static final int umcsdk_smscode_error = 0x7f10038f;
		public static final int umcsdk_smscode_wait_time = 0x7f100390;
		public static final int umcsdk_smslogin_failure = 0x7f100391;
		public static final int umcsdk_sure = 0x7f100392;
		public static final int umcsdk_switch_account = 0x7f100393;
		public static final int umcsdk_verify_identity = 0x7f100394;
		public static final int umcsdk_version_name = 0x7f100395;

		private string() {
		}
	}

}
