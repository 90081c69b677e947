package com.tallazo.jtx;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent = 0x7f010000;

    public static final int colorPrimary = 0x7f010001;

    public static final int colorPrimaryDark = 0x7f010002;

    public static final int qhColorBgBlack = 0x7f010003;

    public static final int qhColorBgSolidBlack = 0x7f010004;

    public static final int qhColorBlack = 0x7f010005;

    public static final int qhColorDarkBlue = 0x7f010006;

    public static final int qhColorGreen = 0x7f010007;

    public static final int qhColorOrange = 0x7f010008;

    public static final int qhColorRed = 0x7f010009;

    public static final int qhColorTextBlack = 0x7f01000a;

    public static final int qhColorViewLine = 0x7f01000b;

    public static final int qhColorWhite = 0x7f01000c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int alipay = 0x7f020000;

    public static final int btn_blue_r4 = 0x7f020001;

    public static final int btn_green_r2 = 0x7f020002;

    public static final int btn_green_v2_r2 = 0x7f020003;

    public static final int btn_orange_r2 = 0x7f020004;

    public static final int btn_orange_r4 = 0x7f020005;

    public static final int btn_red_r2 = 0x7f020006;

    public static final int btn_soild_bg_blue_r24 = 0x7f020007;

    public static final int btn_white_r2 = 0x7f020008;

    public static final int ic_android_black_24dp = 0x7f020009;

    public static final int ic_arrow_back_black_24dp = 0x7f02000a;

    public static final int ic_clear_black_24dp = 0x7f02000b;

    public static final int ic_expand_more_black_24dp = 0x7f02000c;

    public static final int ic_keyboard_arrow_left_black_36dp = 0x7f02000d;

    public static final int ic_person_outline_black_24dp = 0x7f02000e;

    public static final int qh_logo_large = 0x7f02000f;

    public static final int shape_dialog_bg = 0x7f020010;

    public static final int wechat = 0x7f020011;
  }

  public static final class id {
    private id() {}

    public static final int FloatingWebView = 0x7f030000;

    public static final int btnLoginLoading = 0x7f030001;

    public static final int btnLoginRegister = 0x7f030002;

    public static final int btnLoginTel = 0x7f030003;

    public static final int btnLostPwdChange = 0x7f030004;

    public static final int btnQuickLoginLoading = 0x7f030005;

    public static final int clRoot = 0x7f030006;

    public static final int etInputCheckRegisterPassword = 0x7f030007;

    public static final int etInputCheckUpdataPassword = 0x7f030008;

    public static final int etInputRegisterAccountNumber = 0x7f030009;

    public static final int etInputRegisterPassword = 0x7f03000a;

    public static final int etInputUpdataAccountNumber = 0x7f03000b;

    public static final int etInputUpdataPassword = 0x7f03000c;

    public static final int etInputVerifyCode = 0x7f03000d;

    public static final int etInputVerifyName = 0x7f03000e;

    public static final int etIputXhUser = 0x7f03000f;

    public static final int etLoginInputAccountNumber = 0x7f030010;

    public static final int etLoginInputPassword = 0x7f030011;

    public static final int etLostPwdNewPwd = 0x7f030012;

    public static final int etLostPwdSmsCode = 0x7f030013;

    public static final int etLostPwdTel = 0x7f030014;

    public static final int ivLoginBack = 0x7f030015;

    public static final int ivLostPwdBack = 0x7f030016;

    public static final int ivRegisterBack = 0x7f030017;

    public static final int ivSdkFlaotingBack = 0x7f030018;

    public static final int ivSdkFlaotingIcon = 0x7f030019;

    public static final int ivUpdataBack = 0x7f03001a;

    public static final int ivVerifyBack = 0x7f03001b;

    public static final int ivXhListLogo = 0x7f03001c;

    public static final int llUserName = 0x7f03001d;

    public static final int llXhItemRoot = 0x7f03001e;

    public static final int llXhLayout = 0x7f03001f;

    public static final int pb_load = 0x7f030020;

    public static final int tvLoginLostPwd = 0x7f030021;

    public static final int tvLoginTitle = 0x7f030022;

    public static final int tvLostPwdGetSmsCode = 0x7f030023;

    public static final int tvLostPwdTitle = 0x7f030024;

    public static final int tvQuickChangePassword = 0x7f030025;

    public static final int tvQuickLogin = 0x7f030026;

    public static final int tvQuickOtherLogin = 0x7f030027;

    public static final int tvQuickUserName = 0x7f030028;

    public static final int tvRegister = 0x7f030029;

    public static final int tvRegisterGetSmS = 0x7f03002a;

    public static final int tvRegisterTitle = 0x7f03002b;

    public static final int tvTelAdd = 0x7f03002c;

    public static final int tvUpdataRegister = 0x7f03002d;

    public static final int tvVerify = 0x7f03002e;

    public static final int tvXhListName = 0x7f03002f;

    public static final int tvXhLogin = 0x7f030030;

    public static final int unitySurfaceView = 0x7f030031;

    public static final int webView = 0x7f030032;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_sdk_floating_webview = 0x7f040000;

    public static final int activity_sdk_login = 0x7f040001;

    public static final int activity_sdk_lost_pwd = 0x7f040002;

    public static final int activity_sdk_pay = 0x7f040003;

    public static final int activity_sdk_register = 0x7f040004;

    public static final int activity_sdk_updata_pwd = 0x7f040005;

    public static final int activity_sdk_user_verify = 0x7f040006;

    public static final int activity_sdkquick_login = 0x7f040007;

    public static final int loading_progress = 0x7f040008;

    public static final int sdk_adapter_list = 0x7f040009;

    public static final int sdk_floating_view = 0x7f04000a;

    public static final int sdk_xhlist_horizontal_item = 0x7f04000b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int app_icon = 0x7f050000;

    public static final int app_icon_round = 0x7f050001;

    public static final int password = 0x7f050002;

    public static final int qh_logo = 0x7f050003;

    public static final int qh_message = 0x7f050004;

    public static final int qh_user = 0x7f050005;

    public static final int qh_xh_add = 0x7f050006;

    public static final int qh_xh_name = 0x7f050007;

    public static final int user_name = 0x7f050008;
  }

  public static final class string {
    private string() {}

    public static final int LOG_TAG = 0x7f060000;

    public static final int app_name = 0x7f060001;

    public static final int game_view_content_description = 0x7f060002;

    public static final int input_image_code = 0x7f060003;

    public static final int qh_account_load = 0x7f060004;

    public static final int qh_input_account_number = 0x7f060005;

    public static final int qh_input_account_password = 0x7f060006;

    public static final int qh_input_tel_number = 0x7f060007;

    public static final int qh_loading = 0x7f060008;

    public static final int qh_login_cache = 0x7f060009;

    public static final int qh_login_cancel = 0x7f06000a;

    public static final int qh_password_inconsistency = 0x7f06000b;

    public static final int qh_register = 0x7f06000c;

    public static final int qh_register_user = 0x7f06000d;

    public static final int qh_setting_account_number = 0x7f06000e;

    public static final int qh_setting_account_password = 0x7f06000f;

    public static final int qh_setting_check_account_password = 0x7f060010;

    public static final int qh_tel_load = 0x7f060011;

    public static final int qh_tel_login = 0x7f060012;
  }

  public static final class style {
    private style() {}

    public static final int BaseUnityTheme = 0x7f070000;

    public static final int QhBaseEditText = 0x7f070001;

    public static final int Theme_ActivityDialogStyle = 0x7f070002;

    public static final int UnityThemeSelector = 0x7f070003;

    public static final int UnityThemeSelector_Translucent = 0x7f070004;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f080000;

    public static final int provider_paths = 0x7f080001;
  }
}
