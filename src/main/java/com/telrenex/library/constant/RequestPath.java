/*
 * Builds the full address of each server endpoint the app calls, as baseUrl plus a version prefix
 * plus a path. baseUrl comes from the system property shop.baseUrl when it is set, and otherwise
 * from a built-in default. It is read once, when the class initialises, and every public constant
 * is computed at that moment and cannot change afterwards, so setting the property later has no
 * effect. Declaration order matters: Java runs static initialisers from top to bottom, so a
 * constant placed above baseUrl would read null and begin with the text null. Some paths exist
 * under more than one version, for example order/list under v2 and v5, and the field name decides
 * which one a caller gets.
 */
package com.telrenex.library.constant;

/**
 * Unique 固定请求地址
 */

public class RequestPath {
    /**
     * 接口根地址
     */
    private static String baseUrl = System.getProperty("shop.baseUrl", "https://shop-api.example/api/");

    /**
     * Each prefix ends with a slash and each path starts without one, so the pieces join directly:
     * mUpdateUrl becomes the base, then v1/, then app/upgrade. A property value for shop.baseUrl
     * must end with a slash too, or the base and the prefix run together. These prefixes are
     * compile-time constants, so their position relative to baseUrl does not affect
     * initialisation. v1 serves the account calls (login, code and WeChat login, logout, password
     * change and reset, SMS code and verify), image uploads, feedback and upgrade, plus older
     * business, address and payment-order calls.
     */
    private static final String v1 = "v1/";
    /**
     * v2 serves sign-in, the home index, goods detail, comments and searches, categories,
     * applications, the order list, detail and removal, coupons, cart, refunds, sharing, and the
     * older WeChat and Alipay order payments.
     */
    private static final String v2 = "v2/";
    /**
     * v3 serves the social calls: user info and its edits, follows and fans, dynamics and stories
     * with their comments, praise and sharing, and the message lists.
     */
    private static final String v3 = "v3/";
    /**
     * v4 serves bed-order coupons, creation, listing and payment, dynamic reporting and shielding,
     * user blocking, and the business index in mechanismHomeDataUrl.
     */
    private static final String v4 = "v4/";
    /**
     * v5 serves order management (list, apply-cancel, direct cancel, comment, servicing refund),
     * the business index, and the cart list and add.
     */
    private static final String v5 = "v5/";
    /**
     * v6 serves the mall and goods, VIP renewal and its payments, the pension list, user info and
     * addresses, order detail and pay pages, and the newer order creation and payment calls.
     */
    private static final String v6 = "v6/";
    /**
     * v7 serves invitation codes and profit, the mall index and seckill goods, the business list,
     * order express information and order red packets.
     */
    private static final String v7 = "v7/";
    /**
     * 获取更新接口
     */
    public static final String mUpdateUrl = baseUrl + v1 + "app/upgrade";

    /**
     * 意见反馈
     */
    public static final String feedback = baseUrl + v1 + "app/feedback";
    /**
     * 修改密码
     * <p>
     * 发起端：移动端
     * API地址：/v1/password/change
     */
    public static final String change = baseUrl + v1 + "password/change";

    /**
     * 获取手机号码验证码
     * <p>
     * 发起端：移动端
     * API地址：/v1/sms/code
     */
    public static final String getPhoneSmsCodeUrl = baseUrl + v1 + "sms/code";

    /**
     * 用户登出
     * 发起端：移动端
     * API地址：/v1/logout
     */
    public static final String logout = baseUrl + v1 + "logout";

    /**
     * 刷新个人信息
     * 发起端：移动端
     * API地址：/v1/user
     */
    public static final String user = baseUrl + v1 + "user";

    /**
     * 找回密码
     * 发起端：移动端
     * API地址：/v1/password/reset
     */
    public static final String forgetPwdUrl = baseUrl + v1 + "password/reset";

    /**
     * 验证手机号和验证码
     */
    public static final String verify = baseUrl + v1 + "sms/code/verify";

    /**
     * 4.修改信息
     **/
    public static final String edit = baseUrl + v1 + "user/edit";

    /*.验证码登录 */
    public static final String code_login = baseUrl + v1 + "code/login";

    /*.微信登录 */
    public static final String wxlogin = baseUrl + v1 + "wx/login";

    /**
     * 登录接口
     */
    public static final String loginUrl = baseUrl + v1 + "login";

    /**
     * 签到
     */
    public static final String sign = baseUrl + v2 + "users/sign";

    /**
     * 图片上传
     */
    public static final String loadPicUrl = baseUrl + v1 + "image/upload";

    /**
     * 多张图片上传
     */
    public static final String uploadMany = baseUrl + v1 + "image/uploadMany";

    /**
     * 首页
     */
    public static final String home_index_v2 = baseUrl + v2 + "home/index";

    /**
     * 搜索 商家列表
     */
    public static final String business_search = baseUrl + v1 + "business/search";

    /**
     * 商家详情
     */
    public static final String mechanismHomeDataUrl = baseUrl + v4 + "business/index";

    /**
     * 商品详情
     */
    public static final String business_goods_intro = baseUrl + v2 + "business/goods/intro";

    /**
     * 商品 评论接口
     */
    public static final String getShopComments = baseUrl + v2 + "business/goods/comments";

    /**
     * 搜索 商品列表
     */
    public static final String business_goods_search = baseUrl + v1 + "business/goods/search";
    /**
     * 搜索 商品列表
     */
    public static final String business_goodsSearch = baseUrl + v2 + "business/goodsSearch";

    /**
     * 搜索 商家
     */
    public static final String business_businessSearch = baseUrl + v2 + "business/businessSearch";
    /**
     * 关注 取消关注
     */
    public static final String follow_v1 = baseUrl + v1 + "business/follow";
    /**
     * 关注 商家列表
     */
    public static final String business_follow_list = baseUrl + v1 + "business/follow/list";
    /**
     * 配置列表
     */
    public static final String business_notBindingIndex = baseUrl + v2 + "business/notBindingIndex";
    /**
     * 获取标签下商品列表
     */
    public static final String business_categoryGoods = baseUrl + v2 + "business/categoryGoods";
    /**
     * 获取一级分类下商品列表
     */
    public static final String business_categoryFirstGoods = baseUrl + v2 + "business/categoryFirstGoods";
    /**
     * 获取标签下商品列表
     */
    public static final String business_categorySixGoods = baseUrl + v2 + "business/categorySixGoods";
    /**
     * 绑定商家列表
     */
    public static final String elder_bind_list = baseUrl + v1 + "elder/bind/list";

    /**
     * 绑定商家/取消绑定商家
     */
    public static final String elder_bind_show = baseUrl + v1 + "elder/bind/show";

    /**
     * 申请
     */
    public static final String users_apply = baseUrl + v2 + "users/apply";
    /**
     * 重新申请
     * */
    public static final String users_happly = baseUrl + v2 + "users/happly";

    /**
     * 列表
     */
    public static final String payment_order_list = baseUrl + v2 + "order/list";

    /**
     * 详情
     */
    public static final String payment_order_show = baseUrl + v2 + "order/show";
    /**
     * 确认
     */
    public static final String payment_order_confirm = baseUrl + v1 + "payment/order/confirm";
    /**
     * 可使用优惠券列表
     */
    public static final String order_List = baseUrl + v2 + "coupon/orderList";
    /**
     * 地址管理
     */
    public static final String address_list = baseUrl + v2 + "address/list";
    /**
     * 地址管理
     */
    public static final String address_list_v6 = baseUrl + v6 + "user/address/all/list";
    /**
     * 地址添加
     */
    public static final String address_add = baseUrl + v1 + "address/add";
    /**
     * 地址修改
     */
    public static final String address_edit = baseUrl + v1 + "address/edit";
    /**
     * 取消
     */
    public static final String payment_order_cancel = baseUrl + v1 + "payment/order/cancel";
    /**
     * 支付
     */
    public static final String payment_order_pay = baseUrl + v1 + "payment/order/pay";

    /**
     * 删除收货地址
     */
    public static final String address_remove = baseUrl + v1 + "address/remove";

    /**
     * 删除订单
     */
    public static final String order_remove = baseUrl + v2 + "order/remove";

    /**
     * 评价
     */
    public static final String order_comment = baseUrl + v2 + "order/comment";

    /**
     * 微信支付
     */
    public static final String wPay = baseUrl + v2 + "order/wPay";

    /**
     * 支付宝支付
     */
    public static final String aliPay = baseUrl + v2 + "order/aPay";

    /**
     * 护工绑定
     */
    public static final String users_bindNotify = baseUrl + v2 + "users/bindNotify";

    /**
     * 护工端提醒
     */
    public static final String order_remind = baseUrl + v2 + "order/remind";

    /**
     * 消息中心
     */
    public static final String message_messageList = baseUrl + v3 + "message/messageList";

    /**
     * 绑定护士/选中购物车护士数量
     */
    public static final String users_bindServerCount  = baseUrl + v2 +"users/bindServerCount";

    /**
     * 加入购物车/
     */
    public static final String cart_add  = baseUrl + v2 +"cart/add";

    /**
     * 删除购物车/
     */
    public static final String cart_delete  = baseUrl + v2 +"cart/delete";
    /**
     * h5购物车提交 /
     * */
    public static final String cart_pay_page  = baseUrl + v2 +"order/cart_pay_page";
    /**
     * h5 商品提交/
     * */
    public static final String pay_page  = baseUrl + v2 +"order/pay_page";
    /**
     * 创建订单/
     * */
    public static final String create_order  = baseUrl + v2 +"order/app_create_order";
    /**
     * 购物车列表
     * */
    public static final String cart_list  = baseUrl + v2 +"cart/list";
    /**
     * 购物车数量
     * */
    public static final String cart_changeNum  = baseUrl + v2 +"cart/changenum";

    /**
     * 退货列表
     * */
    public static final String refund_list  = baseUrl + v2 +"refund/list";

    /**
     * 退货详情
     * */
    public static final String refund_show  = baseUrl + v2 +"refund/show";

    /**
     * 添加退货列表
     * */
    public static final String apply_list  = baseUrl + v2 +"refund/apply_list";

    /**
     * 添加退货
     * */
    public static final String refund_create  = baseUrl + v2 +"refund/create";

    /**
     * 退货页面
     * */
    public static final String refund_page  = baseUrl + v2 +"refund/page";

    /**
     *取消退货
     * */
    public static final String refund_cancel  = baseUrl + v2 +"refund/cancle";

    /**
     * 购物车活动价格
     * */
    public static final String goodsCoupons  = baseUrl + v2 +"business/activityCoupons";
    /**
     * 获取优惠券
     * */
    public static final String coupon_list  = baseUrl + v2 +"coupon/list";
    /**
     * 添加优惠券
     * */
    public static final String coupon_add  = baseUrl + v2 +"coupon/add";
    /**
     * 添加红包
     * */
    public static final String coupon_addRedPacket  = baseUrl + v2 +"coupon/addRedPacket";
    /**
     * 分享 商家
     * */
    public static final String business_share  = baseUrl + v2 +"business/share";
    /**
     * 分享 商品详情
     * */
    public static final String business_goodsShare  = baseUrl + v2 +"business/goodsShare";


    /*个人信息*/
    public static final String user_info = baseUrl + v3 + "user/info";
    /**
     * Holds the same string as user, since both join v1 with the path user, while user_info just
     * above uses v3 with user/info.
     */
    public static final String user_info_v1 = baseUrl + v1 + "user";
    /**
     * 編輯個人信息
     */
    public static final String user_info_edit = baseUrl + v3 + "user/info/edit";

    /**
     * 编辑个人信息  v6
     */
    public static final String user_info_v6 = baseUrl + v6 + "user/info";




    /*首页*/
    public static final String home_index = baseUrl + v3 + "home/index";
    /*首页 - 精彩*/
    public static final String home_dynamic = baseUrl + v3 + "home/dynamic";
    /*首页 - 关注*/
    public static final String home_follow = baseUrl + v3 + "home/follow";
    /*首页关注 - 推荐关注*/
    public static final String home_follow_recommend = baseUrl + v3 + "home/follow/recommend";
    /*首页关注动态*/
    public static final String home_follow_dynamic = baseUrl + v3 + "home/follow/dynamic";
    /*关注*/
    public static final String follow = baseUrl + v3 + "follow";

    /*用户粉丝列表*/
    public static final String user_fans_list = baseUrl + v3 + "user/fans/list";

    /*用户关注列表*/
    public static final String user_follow_list = baseUrl + v3 + "user/follow/list";
    /*用户动态列表*/
    public static final String user_dynamic_list = baseUrl + v3 + "user/dynamic/list";

    /*用户自己的滴答列表*/
    public static final String user_story_list = baseUrl + v3 + "user/story/list";
    /*动态删除*/
    public static final String dynamic_delete = baseUrl + v3 + "dynamic/delete";

    /*立即结课*/
    public static final String story_end = baseUrl + v3 + "story/end";
    /*删除滴答*/
    public static final String story_delete = baseUrl + v3 + "story/delete";

    /*消息*/
    public static final String message_page = baseUrl + v3 + "message/page";
    /*消息 - 粉丝*/
    public static final String message_funsList = baseUrl + v3 + "message/fansList";
    /*消息 - 赞*/
    public static final String message_praiseList = baseUrl + v3 + "message/praiseList";
    /*消息 - 评论*/
    public static final String message_commentList = baseUrl + v3 + "message/commentList";
    // 评论
    public static final String dynamic_addComment = baseUrl + v3 + "dynamic/addComment";
    // 评论列表
    public static final String dynamic_pageComment = baseUrl + v3 + "dynamic/pageComment";
    // 允许/禁止 评论
    public static final String dynamic_openComment = baseUrl + v3 + "dynamic/openComment";
    // 点赞
    public static final String praise = baseUrl + v3 + "praise";
    // 分享
    public static final String dynamic_shareDynamic = baseUrl + v3 + "dynamic/shareDynamic";
    // 详情
    public static final String details = baseUrl + v3 + "dynamic/details";
    // 滴答  详情
    public static final String story_details = baseUrl + v3 + "story/details";
    // 动态发布接口
    public static final String dynamic_create = baseUrl + v3 + "dynamic/create";
    // 滴答发布接口
    public static final String story_create = baseUrl + v3 + "story/create";
    // 动态访问权限
    public static final String dynamic_addressAndAuth = baseUrl + v3 + "dynamic/addressAndAuth";
    // 动态更新允许谁看
    public static final String dynamic_refresAuth = baseUrl + v3 + "dynamic/refresAuth";
    // 分享注册
    public static final String user_shareRegister = baseUrl + v3 + "user/shareRegister";

    /**
     * 获取日票优惠券列表
     */
    public static final String orderCoupons = baseUrl + v4 + "bed/order/coupons";

    /**
     * 用户日票订单列表
     */
    public static final String orderList = baseUrl + v4 + "user/bed/order/list";

    /**
     * 创建日票
     */
    public static final String orderCreate = baseUrl + v4 + "bed/order/app/create";
    /**
     * 微信支付
     */
    public static final String wechatPay = baseUrl + v4 + "bed/order/app/wechat/pay";

    /**
     * 支付宝支付
     */
    public static final String alipayPay= baseUrl + v4 + "bed/order/app/ali/pay";
    /**
     * 举报原因
     */
    public static final String dynamic_report_reason = baseUrl + v4 + "dynamic/report/reason";
    /**
     * 举报
     */
    public static final String dynamic_report = baseUrl + v4 + "dynamic/report";
    /**
     * 屏蔽
     */
    public static final String dynamic_shield = baseUrl + v4 + "dynamic/shield";
    /**
     * 屏蔽
     */
    public static final String user_block = baseUrl + v4 + "user/block";
    /**
     * 解除屏蔽
     */
    public static final String user_unblock = baseUrl + v4 + "user/unblock";
    /**
     * 黑名单列表
     */
    public static final String user_block_list = baseUrl + v4 + "user/block/list";


    /**
     * 首页
     */
    public static final String home_index_v5 = baseUrl + v2 + "home/index";
    /**
     * 订单管理（列表）
     */
    public static final String order_list = baseUrl + v5 + "order/list";
    /**
     * 申请取消订单
     */
    public static final String order_apply_cancel = baseUrl + v5 + "order/apply/cancel";
    /**
     * 直接取消订单
     */
    public static final String order_direct_cancel = baseUrl + v5 + "order/direct/cancel";
    /**
     * 评论
     */
    public static final String order_comment_create = baseUrl + v5 + "order/comment/create";
    /**
     * 订单管理（详情）
     */
    public static final String order_detail = baseUrl + v6 + "order/detail";
    /**
     * 商家详情
     */
    public static final String business_index = baseUrl + v5 + "business/index";
    /**
     * 购物车列表
     */
    public static final String cart_list_v5 = baseUrl + v5 + "cart/list";

    /**
     * 购物车添加
     */
    public static final String cart_add_v5 = baseUrl + v5 + "cart/add";

    /**
     * 购物车 提交
     */
    public static final String order_pay_cart_page = baseUrl + v6 + "order/pay/cart/page";

    /**
     * 单一商品  提交
     */
    public static final String order_pay_page = baseUrl + v6 + "order/pay/page";

    /**
     * 退货
     */
    public static final String order_servicing_refund = baseUrl + v5 + "order/servicing/refund";

    /**
     * vip
     */
    public static final String vip_pay_list = baseUrl + v6 + "vip/renew/choice";
    /**
     * vip  生成订单
     */
    public static final String vip_pay_create_order = baseUrl + v6 + "vip/renew/app/create/order";
    /**
     * vip  微信支付
     */
    public static final String VIP_PAY_WE_CHAT = baseUrl + v6 + "vip/renew/order/app/wechat/pay";
    /**
     * vip  支付宝支付
     */
    public static final String VIP_PAY_ALI_PAY = baseUrl + v6 + "vip/renew/order/app/ali/pay";
    /**
     * vip  审批状态
     */
    public static final String PENSION_LIST = baseUrl + v6 + "user/pension/list";


    //--------------------商城模块--------------------------添加
    /**
     * 商城首页
     */
    public static final String mall_index_v6 = baseUrl + v6 + "mall/index";

    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL_V6 = baseUrl + v6 + "goods/detail";

    /**
     * 商品关注
     */
    public static final String GOODS_FOLLOW_V6 = baseUrl + v6 + "goods/follow";

    /**
     * 商品们
     */
    public static final String GOODS_LIST = baseUrl + v6 + "supplier/goods/list";

    /**
     * 商品关注
     */
    public static final String GOODS_FOLLOW_LIST_V6 = baseUrl + v6 + "user/follow/goods/list";

    /**
     * 添加收获地址
     */
    public static final String MY_ADDRESS_ADD = baseUrl + v1 + "user/receiving/address/create";
    /**
     * 添加收获地址
     */
    public static final String MY_ADDRESS_ADD_v6 = baseUrl + v6 + "user/receiving/address/create";

    /**
     * 修改收获地址
     */
    public static final String MY_ADDRESS_EDIT = baseUrl + v1 + "user/receiving/address/edit";
    /**
     * 地址管理
     */
    public static final String ADDRESS_LIST_V6 = baseUrl + v6 + "user/address/all/list";

    //--------------------商城模块--------------------------结束

    //--------------------新支付模块-----------------------添加
    /**
     * 商品 提交
     */
    public static final String pay_page_v6 = baseUrl + v6 + "order/pay/page";

    /**
     * 提交订单
     */
    public static final String create_order_v6 = baseUrl + v6 + "app/create/order";
    /**
     * 调起微信支付
     */
    public static final String wPay_v6 = baseUrl + v6 + "order/app/wechat/pay";

    /**
     * 支付宝支付
     */
    public static final String aliPay_v6 = baseUrl + v6 + "order/app/ali/pay";
    /**
     * 支付成功信息
     */
    public static final String paySuccessful_info_v6 = baseUrl + v6 + "order/pay/successful/info";
    //--------------------新支付模块--------------------------结束


    //--------------------V7接口模块--------------------------添加
    /**
     * 邀请码接口
     */
    public static final String invite_code_v7 = baseUrl + v7 + "user/invitationCode/page";
    /**
     * 邀请接口
     */
    public static final String invite_v7 = baseUrl + v7 + "user/invitation/first/profit";

    /**
     * 商城首页
     */
    public static final String mall_home_v7 = baseUrl + v7 + "mall/index";
    /**
     * 商城goods
     */
    public static final String mall_goods_list = baseUrl + v7 + "mall/seckill/goods/list";
    /**
     * 商家列表
     */
    public static final String business_list_v7 = baseUrl + v7 + "business/list";
    /**
     * 订单详情物流信息
     */
    public static final String order_express_info = baseUrl + v7 + "order/express/info";
    /**
     * 领取订单红包
     */
    public static final String get_red_packet_detail = baseUrl + v7 + "order/red_packet/detail";
}
