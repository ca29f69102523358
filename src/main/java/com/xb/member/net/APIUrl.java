/*
 * Holds the HTTP addresses the app uses, as string constants. Most are BASE_URL followed by a path
 * under /Member/V1.0/ that names a controller and an action. GET_ENUM_DESCRIPTION uses /Sys
 * instead, and INVITE and the four protocol pages point at a separate admin host. INVITE ends with
 * "invite_id=", so the caller appends the id. Each value is a constant expression built only from
 * literals, so Java inlines it into the classes that read it, and a change here reaches only the
 * classes compiled against the new value.
 */
package com.xb.member.net;

/**
 * 存储接口常量
 */
public class APIUrl {


    /**
     * Shared prefix without a trailing slash. Every path below starts with "/", so joining them
     * yields a single separator.
     */
    public static final String BASE_URL = "https://api.rideshare.example";

    //获取地址
    public static final String GET_SERVER_URL = BASE_URL + "/Member/V1.0/FileServer/GetServerUrl";
    //获取上传key
    public static final String GET_UPLOAD_KEY = BASE_URL + "/Member/V1.0/FileServer/GetUploadKey";
    //用户登录
    public static final String SMS_CODE_LOGIN = BASE_URL + "/Member/V1.0/MemberAccount/SmsCodeLogin";
    /**
     * These addresses all sit under the CyclingOrder controller, while the lock commands
     * themselves use the VehCmd controller further down.
     */
    public static final String REPORT_OPINION = BASE_URL + "/Member/V1.0/CyclingOrder/AddOpinion";
    public static final String OPEN_LOCK_SUCCESS = BASE_URL + "/Member/V1.0/CyclingOrder/OpenLockSuccess";
    /**
     * ActivityConfig, ChargeConfig and CyclingCard are fetched with GetList and carry no paging
     * action, unlike GetPage endpoints such as CYCLING_ORDER and RECHARGE_RECORD.
     */
    public static final String ACTIVITY_LIST = BASE_URL + "/Member/V1.0/ActivityConfig/GetList";
    public static final String CHARGE_CONFIG = BASE_URL + "/Member/V1.0/ChargeConfig/GetList";
    public static final String CYCLING_CARD_LIST = BASE_URL + "/Member/V1.0/CyclingCard/GetList";
    //邀请
    public static final String INVITE = "https://admin.rideshare.example/invitation/Login.html?invite_id=";
    /**
     * Same CyclingOrder controller as OPEN_LOCK_SUCCESS, with the CloseLockSuccess action.
     */
    public static final String CLOSE_LOCK_SUCCESS = BASE_URL + "/Member/V1.0/CyclingOrder/CloseLockSuccess";
    //认证认证
    public static final String MEMBER_CERT = BASE_URL + "/Member/V1.0/MemberCert/Check";
    //用户登出
    public static final String ACCOUNT_LOGOUT = BASE_URL + "/Member/V1.0/MemberAccount/Logout";
    //用户账号
    public static final String GET_ACCOUNT_INFO = BASE_URL + "/Member/V1.0/MemberAccount/Get";
    /**
     * ServiceArea/GetConfig. The ServiceArea controller also backs GET_SERVICE_AREA,
     * SERVICE_AREA_PRICE and SERVICE_AREA_INFO further down.
     */
    public static final String SERVICE_AREA_CONFIG = BASE_URL + "/Member/V1.0/ServiceArea/GetConfig";

    /**
     * CyclingOrder/GetCostList, a separate action from CYCLING_ORDER_DISCOUNT and
     * CYCLING_ORDER_PAY on the same controller.
     */
    public static final String CYCLING_ORDER_COST = BASE_URL + "/Member/V1.0/CyclingOrder/GetCostList";

    //查询优惠券数量
    public static final String GET_COUPON_COUNT = BASE_URL + "/Member/V1.0/MemberCoupon/GetNowCount";
    /**
     * MemberSuggestion/Add, a different controller and action from REPORT_OPINION's
     * CyclingOrder/AddOpinion.
     */
    public static final String SUBMIT_ADVISE = BASE_URL + "/Member/V1.0/MemberSuggestion/Add";
    //最后一条订单
    public static final String GET_LAST_ID = BASE_URL + "/Member/V1.0/CyclingOrder/GetLastId";
    //修改手机号码
    public static final String MODIFY_PHONE = BASE_URL + "/Member/V1.0/MemberAccount/UpdateMobile";
    //骑行卡购买
    public static final String CYCLING_CARD_ORDER_BUY = BASE_URL + "/Member/V1.0/CyclingCardOrder/Buy";

    //骑行卡记录
    public static final String CYCLING_CARD_ORDER = BASE_URL + "/Member/V1.0/CyclingCardOrder/GetPage";
    //免单卡购买
    public static final String EXEMPT_CARD_ORDER_BUY = BASE_URL + "/Member/V1.0/ExemptCardOrder/Buy";
    //免单卡记录
    public static final String EXEMPT_CARD_ORDER = BASE_URL + "/Member/V1.0/ExemptCardOrder/GetPage";
    //免单卡列表
    public static final String EXEMPT_CARD_LIST = BASE_URL + "/Member/V1.0/ExemptCard/GetList";
    /**
     * Pay action on CyclingOrder. Card and deposit purchases use their own Buy actions on
     * CyclingCardOrder, ExemptCardOrder and DepositOrder.
     */
    public static final String CYCLING_ORDER_PAY = BASE_URL + "/Member/V1.0/CyclingOrder/Pay";
    //充值记录
    public static final String RECHARGE_RECORD = BASE_URL + "/Member/V1.0/ChargeOrder/GetPage";
    /**
     * Paged list of cycling orders (GetPage), while GET_CYCLING_ORDER and GET_LAST_ID use the Get
     * and GetLastId actions.
     */
    public static final String CYCLING_ORDER = BASE_URL + "/Member/V1.0/CyclingOrder/GetPage";
    //可消费的优惠券
    public static final String CYCLING_ORDER_DISCOUNT = BASE_URL + "/Member/V1.0/CyclingOrder/GetDiscountList";
    //获取短信验证码
    public static final String GET_SMS_CODE = BASE_URL + "/Member/V1.0/SmsCode/GetCode";
    /**
     * CyclingOrder/Scan on the order controller, separate from the VehCmd lock commands.
     */
    public static final String CYCLING_ORDER_SCAN = BASE_URL + "/Member/V1.0/CyclingOrder/Scan";
    //归还
    public static final String CYCLING_ORDER_RETURN = BASE_URL + "/Member/V1.0/CyclingOrder/Return";
    //优惠券列表
    public static final String COUPON_LIST = BASE_URL + "/Member/V1.0/MemberCoupon/GetPage";
    //开锁
    public static final String OPEN_LOCK = BASE_URL + "/Member/V1.0/VehCmd/OpenLock";
    //开锁头盔
    public static final String OPEN_HELMET = BASE_URL + "/Member/V1.0/VehCmd/OpenHelmetLock";
    /**
     * The only path under /Sys rather than /Member/V1.0.
     */
    public static final String GET_ENUM_DESCRIPTION = BASE_URL + "/Sys/Enum/GetDescription";
    //首页活动
    public static final String GET_HOME_AD = BASE_URL + "/Member/V1.0/AdHomeConfig/Get";
    //开启微信支付分
    public static final String OPEN_WX_SCORE = BASE_URL + "/Member/V1.0/WxPayScore/Open";
    //关闭微信支付分
    public static final String CLOSE_WX_SCORE= BASE_URL + "/Member/V1.0/WxPayScore/Close";
    //充值押金
    public static final String DEPOSIT_ORDER_BUY = BASE_URL + "/Member/V1.0/DepositOrder/Buy";
    //退押金
    public static final String DEPOSIT_ORDER_REFUND = BASE_URL + "/Member/V1.0/DepositOrder/Refund";
    //押金记录
    public static final String DESIPOT_RECORD= BASE_URL + "/Member/V1.0/DepositOrder/GetPage";
    /**
     * Vehicle/GetNowGps. CAR_INFO below holds the identical string, so both names reach the same
     * endpoint.
     */
    public static final String GET_NOW_GPS = BASE_URL + "/Member/V1.0/Vehicle/GetNowGps";
    /**
     * ForbidStopArea/GetRadius follows the same GetRadius action name as NEARLY_STATION and
     * NEARLY_BIKE.
     */
    public static final String FORBID_AREA = BASE_URL + "/Member/V1.0/ForbidStopArea/GetRadius";
    //服务区域
    public static final String GET_SERVICE_AREA = BASE_URL + "/Member/V1.0/ServiceArea/GetOpen";
    /**
     * Same value as GET_NOW_GPS.
     */
    public static final String CAR_INFO = BASE_URL + "/Member/V1.0/Vehicle/GetNowGps";
    //行驶轨迹回放
    public static final String CAR_TRACE_LINE = BASE_URL + "/Member/V1.0/VehGps/GetPage";
    //服务区域价格
    public static final String SERVICE_AREA_PRICE = BASE_URL + "/Member/V1.0/ServiceArea/GetPrice";
    //当前区域
    public static final String SERVICE_AREA_INFO = BASE_URL + "/Member/V1.0/ServiceArea/Get";
    //附近站点
    public static final String NEARLY_STATION = BASE_URL + "/Member/V1.0/StopVehStation/GetRadius";
    //附近车辆
    public static final String NEARLY_BIKE = BASE_URL + "/Member/V1.0/Vehicle/GetRadius";
    //获取邀请码
    public static final String INVITE_INFO = BASE_URL + "/Member/V1.0/MemberAccount/GetInviteInfo";
    //获取远程控制
    public static final String GET_VEH_CMD = BASE_URL + "/Member/V1.0/VehCmd/Get";
    //获取最新版本当前
    public static final String GET_UPDATE_INFO = BASE_URL + "/Member/V1.0/App/GetUpdateInfo";
    //上报故障
    public static final String REPORT_MALFUNCTION = BASE_URL + "/Member/V1.0/MalfunctionInfo/Add";
    //临时开锁
    public static final String TEMP_OPEN_LOCK = BASE_URL + "/Member/V1.0/VehCmd/TempOpenLock";
    //临时关锁
    public static final String TEMP_CLOSE_LOCK = BASE_URL + "/Member/V1.0/VehCmd/TempCloseLock";
    //关锁
    public static final String CLOSE_LOCK = BASE_URL + "/Member/V1.0/VehCmd/CloseLock";
    /**
     * Vehicle/GetMileage, on the same Vehicle controller as GET_VEHECU and NEARLY_BIKE.
     */
    public static final String GET_MILEAGE = BASE_URL + "/Member/V1.0/Vehicle/GetMileage";
    //单车信息
    public static final String GET_VEHECU = BASE_URL + "/Member/V1.0/Vehicle/GetVehEcu";
    //当前骑行订单
    public static final String GET_CYCLING_ORDER = BASE_URL + "/Member/V1.0/CyclingOrder/Get";
    public static final String MEMBER_WALLE_GET = BASE_URL + "/Member/V1.0/MemberWalle/Get";
    //获取邀请奖励金额
    public static final String GET_INVITE_PROFIT = BASE_URL + "/Member/V1.0/CouponConfig/GetInviteNewUserAmount";


    //用户协议
    public static final String SERVICE_PROTOCOL = "https://admin.rideshare.example/h5/protocol.html";
    //隐私协议
    public static final String SECRET_PROTOCOL = "https://admin.rideshare.example/h5/privacyAgreement.html";
    /**
     * Static pages on the admin host rather than under BASE_URL, so these are full fixed addresses
     * that a change to BASE_URL does not affect.
     */
    public static final String PAY_PROTOCOL = "https://admin.rideshare.example/h5/paymentAgreement.html";
    public static final String USER_PROTOCOL = "https://admin.rideshare.example/h5/userProtocol.html";
}
