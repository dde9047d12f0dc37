/*
 * Holds app-wide values: final string tags and int codes, plus non-final public static fields,
 * from CHECK_FORM_ABOUT down, that any class can read and overwrite as shared in-memory state. A
 * final field set to a literal string or primitive is a compile-time constant and is copied into
 * the code that uses it. IM_USABLE and the two ENVIROMENT_DIR paths are not compile-time
 * constants, so reading them initialises the class and runs SystemUtil.getSdcardPath() once. The
 * save path, for example, is that SD card path followed by /sellerApp, the file separator and
 * saveImage/.
 */
package com.telrenex.library.constant;

import com.telrenex.library.tool.SystemUtil;

import java.io.File;

public class Constants {
    /**
     * Business_ID, USER_INFO_CODE and CAMEA_OK all equal 102, so a check by value alone cannot
     * tell them apart.
     */
    public static final int Business_ID = 102;
    public static final String MODE = "mode";
    public static final String JG_USERNAME = "jg_username";
    public static final String JG_PASSWOED = "jg_password";
    public static final String TIME = "time";
    public static final String NAME = "name";
    public static final String OWNER = "owner";
    public static final String TEL = "tel";
    /**
     * 简介提示信息
     */
    public static final String INFORMATION_HINT_SMALL = "hint_small";
    /**
     * 确认信息
     */
    public static final String INFORMATION_TAG = "tag";
    /**
     * 标题
     */
    public static final String INFORMATION_TITLE = "title";
    public static final String INFORMATION_NOW = "now";
    /**
     * 提示信息 大
     */
    public static final String INFORMATION_HINT_BIG = "hint_big";
    /**
     * 金额 单位
     */
    public static final String INFORMATION_UNIT = "unit";
    public static final String USER_INFO = "user_info";
    public static final String ID = "id";
    public static final String TOKEN = "token";
    public static final String COUNT = "count";
    /**
     * 护工数量
     */
    public static final String NURSE_NUM = "nurse_num";
    /**
     * 押金
     */
    public static final String BED_FEE = "bed_fee";

    public static final int USER_INFO_CODE = 102;
    public static final int CAMEA_OK = 102;
    /**
     * Pic_OK and the three Premission codes take the values 104 to 107, and each differs from the
     * others.
     */
    public static final int Pic_OK = 104;
    public static final int Premission_CAMERE_OK = 105;
    public static final int Premission_RECORD_AUDIO_OK = 106;
    public static final int Premission_READ_PHONE_STATE_OK = 107;


//    存放手机号
    public static final String PHONE = "phone";
    /**
     * This is a boxed Boolean, not a compile-time constant: reading it initialises Constants, and
     * using it as a condition unboxes it.
     */
    public static final Boolean IM_USABLE = true;
    /**
     * Holds a different string from IS_FIRST below, so the two values never match each other.
     */
    public static final String IS_FIRST_NEW = "onlyFirstLoadNew";

    //搜索关键字 之间的分割符",",
    public static final String SEARCH_SPLIT_KEYWORD = ",";

    /**
     * 路径
     */
    public static final String PATH_APP = "/sellerApp";

    // 获取APP名称
    public static final String APP_NAME = "XIAO_XIAO_SELLER";

    //商家关键字
    public static final String BUSINESS_KEYWORD = "business_keyword";
    //商品关键字
    public static final String GOODS_KEYWORD = "goods_keyword";

    //极光短信验证码存储KEY
    public static final String SMS_CODE = "sms_code";

    //Message界面 聊天 消息标签类型
    public static final String LABEL_TYPE = "label_type";
    //Message界面 点赞 消息标签类型
    public static final String LABEL_PRODUCT = "product";
    //Message界面 评论 消息标签类型
    public static final String LABEL_KIND = "kind";

    /**
     * 环境目录相关-----保存
     */
    public static final String ENVIROMENT_DIR_SAVE = SystemUtil.getSdcardPath() + PATH_APP + File.separator + "saveImage/";

    /**
     * 环境目录相关-----缓存
     */
    public static final String ENVIROMENT_DIR_CACHE = SystemUtil.getSdcardPath() + PATH_APP + File.separator + "fileCache/";

    /**
     * log日志输出的标志
     */
    public static final boolean DEBUG = true;

    /**
     * 是否第一次加载
     */
    public static final String IS_FIRST = "onlyFirstLoad";

    public static boolean CHECK_FORM_ABOUT = false;
    public static boolean CAN_IMAGE = false;

    /**
     * Starts as null, as do CREATE_TYPE, VIDEO_TYPE, TITLE and VIDEO_ID; joining it into a string
     * before it is assigned gives the text null.
     */
    public static String IMG_URL;

    //跳转到发布 前启精彩界面的标识符
    public static String CREATE_TYPE;
    //跳转到发布 前滴答界面的标识符
    public static String STORY_CREATE = "story/create";
    public static String VIDEO_TYPE;

    public static String TITLE;
    /**
     * VIDEO_LENGTH and VIDEO_WIDTH default to 0.0f until some class assigns them.
     */
    public static float VIDEO_LENGTH;
    public static float VIDEO_WIDTH;
    public static String VIDEO_ID;
    public static int SUM_COUNT = 0;
    public static String DYNAMIC_CREATE = "dynamic/create";
    public static String VIDEO_VIDEO = "1";
    public static String VIDEO_PHOTO = "2";
    public static int STORY_ID = -1;
    public static int VISIT = 0;
    public static boolean IS_FIRST_LOGIN = false;
    /**
     * 是只支付  如果为true  则显示支付成功
     * false  则显示购买成功；
     */
    public static boolean IS_PAYMENT = false;
    //跳转到支付界面的  订单id；
    public static int PAY_ORIDER_ID = -1;
    /**
     * This is a separate mutable field from the final Business_ID; writing to one never changes
     * the other.
     */
    public static int BUSSNISS_ID = -1;

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String CHANGE = "change";
    public static final String RETRIEVE = "retrieve";
    /**
     * Unlike the final keys just above it, FEEDBACK_HINT is mutable, so any class can replace its
     * value at run time.
     */
    public static String FEEDBACK_HINT = "feedback";
}
