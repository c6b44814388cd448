/*
 * Fixed codes and key strings shared across the app: login method numbers, Alipay channel numbers,
 * storage key names and editor menu identifiers.
 */
package com.priratra.globallibs.constant;

public final class AppConstants {
    /**
     * Login methods are numbered 1 to 4, one number per method. Code that stores or compares these
     * numbers depends on the values staying the same.
     */
    public static final int LOING_WECHAT = 1;
    public static final int LOING_PHONE = 2;
    public static final int LOING_GOOGLE = 3;
    public static final int LOING_EMAIL = 4;

    //支付宝渠道标识
    public static final int ALIPAY_GAMA = 2;
    //支付宝渠道标识
    public static final int ALIPAY_ZHANGBEI_V2 = 3;


    //=====================KV键值.也指的是Pref中的key=======================
    public static final String KV_CREDENTIAL_TOKEN = "mmkv_credential_token";
    /**
     * The values are the stored key names, so renaming a value makes data already saved under the
     * old name unreachable. The prefix is not uniform: the token and UID keys start with mmkv_,
     * while KV_USER_CHANNEL is plain user_channel.
     */
    public static final String KV_CREDENTIAL_UID = "mmkv_credential_uid";
    public static final String KV_USER_CHANNEL = "user_channel";
    public static final String KV_FIRST_IN = "mmkv_first_in";
    public static final String OSS_TMP_FILES = "temp_files";
    public static final String OSS_STORAGE = "user_storage";
    public static final String MEMBER_KEY = "member_info";
    public static final  String KV_FIRST_OPEN = "first_open";
    public static final String KV_USER_SELECTED_LANGUAGE = "user_selected_language";
    public static final String KV_USER_NATION = "user_nation";

    //==================Office打开的菜单===========================

    public static final String EDITOR_MENU_HELP = "help";
    /**
     * Each menu constant is a distinct string. The _DIRECT variants are separate identifiers from
     * shareasimg and shareaspdf.
     */
    public static final String EDITOR_MENU_SAVE = "save";
    public static final String EDITOR_MENU_SHARE = "share";
    public static final String EDITOR_MENU_ENABLE_EDIT = "enable_edit";
    public static final String EDITOR_MENU_ENABLE_VIEW = "enable_view";
    public static final String EDITOR_MENU_PASTE = "paste";
    public static final String EDITOR_MENU_PLAY = "play";
    public static final String EDITOR_MENU_SAVEAS = "saveas";
    public static final String EDITOR_MENU_SHAREASIMG = "shareasimg";
    public static final String EDITOR_MENU_SHAREASIMG_DIRECT = "shareasimg_direct";
    public static final String EDITOR_MENU_SHAREASPDF = "shareaspdf";
    public static final String EDITOR_MENU_SHAREASPDF_DIRECT = "shareaspdf_direct";
    public static final String EDITOR_MENU_PRINT = "print";

}
