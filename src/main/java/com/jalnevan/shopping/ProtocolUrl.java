/*
 * Names every server call by its path under ROOT_URL, grouped by the server prefix j_sys, j_user,
 * j_executive, j_order or j_shops. The protocol classes send to ROOT_URL plus "/" plus one of
 * these paths. Screens tell replies apart by testing the reply url with endsWith against a
 * constant, as UpdateUserInfoActivity does with USER_UPDATA. For that test to pick out one reply,
 * no path may end with another whole path.
 */
package com.jalnevan.shopping;

/**
 * Paths on the shop's server. Each protocol posts to ROOT_URL + "/" + path and routes the reply by
 * the path's suffix.
 */
public class ProtocolUrl {

	/** The server's base URL: one setting, the system property "shop.root.url", pointing at this machine. */
	public static final String ROOT_URL = System.getProperty("shop.root.url", "http://127.0.0.1:8686");

	// 系统
	public static final String SYS_ADRESS = "j_sys/getArea";
	/**
	 * This path ends like SHOPS_BANNER, but the prefixes differ, so a url ending in
	 * "j_sys/getBanner" never passes endsWith(SHOPS_BANNER).
	 */
	public static final String SYS_BANNER = "j_sys/getBanner";
	public static final String SYS_TAG = "j_sys/getTag";
	public static final String SYS_ATTIENTION = "j_sys/attention";
	public static final String SYS_YJFX = "j_sys/getYjfx";
	public static final String SYS_COM = "j_sys/getCom";
	public static final String SYS_COMSCORE = "j_sys/comScore";
	public static final String SYS_DISCUSS = "j_sys/discuss";
	public static final String SYS_MORECIRTICISM = "j_sys/moreCriticism";
	public static final String SYS_MYFITMENT = "j_sys/getMyFitment";

	// 用户
	public static final String APP_LOGIN_USER = "j_user/login";
	public static final String APP_USER_REGISTER = "j_user/register";
	public static final String APP_USER_REGISTERCODE = "j_user/registerCode";
	public static final String APP_USER_VERCODE = "j_user/verCode";
	public static final String APP_USER_UPDATAPWD = "j_user/updatePwd";
	public static final String APP_USER_PROTOCOL = "j_user/protocol";
	public static final String APP_USER_SERVICEPHONE = "j_user/servicePhone";
	public static final String APP_USER_TICKLING = "j_user/tickling";
	public static final String APP_USER_CHECKUSER = "j_user/checkUser";
	public static final String APP_USER_USERAPPLY = "j_user/userApply";
	public static final String APP_USER_ORDER = "j_user/order";
	public static final String APP_USER_ADDFLOW = "j_user/addFlow";
	/**
	 * A url ending in "j_user/companyHouseFlow" does not end with "j_user/companyHouse", so the
	 * suffix test keeps these two apart, and likewise MYHOUSEFLOW and MYHOUSEFLOWLIST.
	 */
	public static final String APP_USER_COMPANYHOUSE = "j_user/companyHouse";
	public static final String APP_USER_COMPANYHOUSEFLOW = "j_user/companyHouseFlow";
	public static final String APP_USER_MYHOUSEFLOW = "j_user/myHouseFlow";
	public static final String APP_USER_MYHOUSEFLOWLIST = "j_user/myHouseFlowList";
	/**
	 * This path lives under j_executive rather than j_user, although it sits among the user paths.
	 */
	public static final String APP_EXECUTIVE_MYHOUSEFLOW = "j_executive/getMyHouseFlow";
	/**
	 * UserProtocol.updataUser sends this from UpdateUserInfoActivity, which checks each reply with
	 * url.endsWith(USER_UPDATA) before it stores the new name.
	 */
	public static final String USER_UPDATA = "j_user/updateUser";
	public static final String USER_ADDRESS_LIST = "j_user/getAddressList";
	public static final String USER_ADDRESS_ADD = "j_user/addAddress";
	public static final String USER_ADDRESS_UPDATE_DEF = "j_user/updateAddressDef";
	public static final String USER_COUPON = "j_user/getUserCoupon";
	/**
	 * The four shopping-cart paths share the ShopCar ending, but each full path differs before it,
	 * so suffix checks still tell them apart.
	 */
	public static final String USER_ADD_SHOPCAR = "j_user/addShopCar";
	public static final String USER_GET_SHOPCAR = "j_user/getShopCar";
	public static final String USER_CHANGENUM_SHOPCAR = "j_user/changeNumShopCar";
	public static final String USER_DELETE_SHOPCAR = "j_user/deleteShopCar";
	public static final String USER_MESSAGE = "j_user/getMessage";

	// 订单
	public static final String PAY_ORDER = "j_order/payOrder";
	public static final String CANCEL_ORDER = "j_order/cancelOrder";
	public static final String DELETE_ORDER = "j_order/deleteOrder";
	public static final String RECIVE_ORDER = "j_order/reciveOrder";
	public static final String EVALUATE_ORDER = "j_order/evaluateOrder";
	public static final String REFUND_ORDER = "j_order/refundOrder";
	/**
	 * The constant's path ends in refundReasonList, so a reply is matched by that text, not by the
	 * constant's name.
	 */
	public static final String REFUND_ORDER_LIST = "j_order/refundReasonList";

	// 商城
	public static final String SHOWHOME_HAPPYSHOW = "j_shops/happyShow";
	public static final String SHOPS_BANNER = "j_shops/getBanner";
	public static final String SHOPS_HOMEBASEMODEL = "j_shops/homeBaseModel";
	public static final String SHOPS_BASE_GOODLIST = "j_shops/getBaseGoodList";
	public static final String SHOPS_BASE_GOODDETAILS = "j_shops/getBaseGoodDetails";
	public static final String SHOPS_BASE_INFO = "j_shops/getBaseInfo";
	public static final String SHOPS_BASE_MORE = "j_shops/getBaseMore";
	public static final String SHOPS_CLASS_LIST = "j_shops/getClassList";
	public static final String SHOPS_CLASS_LISTDATA = "j_shops/getClassListData";
	public static final String SHOPS_GOODS = "j_shops/getGoods";
	public static final String SHOPS_GOODSINFO = "j_shops/getGoodsInfo";
	public static final String SHOPS_GOODS_BASE = "j_shops/getGoodsBase";
	public static final String SHOPS_GOODS_DES = "j_shops/getGoodsDes";
	public static final String SHOPS_GOODS_EVALUATE = "j_shops/getGoodsEvaluate";
	public static final String SHOPS_RECOMMEND = "j_shops/getRecommend";
	public static final String SHOP_BASEINFO = "j_shops/getShopBaseInfo";
	public static final String SHOP_LIST = "j_shops/getShopList";
}
