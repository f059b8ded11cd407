/*
 * Holds one user order as a plain data object for Gson: order and payment numbers, buyer and shop
 * ids, several prices, a set of Integer status markers, and nested goods and address objects.
 * Every field declared here except flag carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation reads and writes all of them but flag. Each getter and
 * setter only reads or replaces its own field. Nothing in the class computes totals or checks that
 * the status markers agree with one another.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Identity comes from IdEntity. orderNo and payNo are separate string keys stored here and are
 * never derived from it.
 */
public class UserOrderInfoEntity extends IdEntity {
	@Expose
	private String orderNo;// 订单编号
	@Expose
	private String payNo;// 支付流水号
	@Expose
	private String userId;// 用户id
	@Expose
	private String shopsId;// 店铺id
	@Expose
	private String logAddressId;// 物流id
	/**
	 * Prices are boxed Double, so a key missing from the JSON leaves them null rather than 0.0;
	 * check for null before doing arithmetic.
	 */
	@Expose
	private Double goodsPrice;// 商品总价
	@Expose
	private Double expressPrice;// 物流费
	@Expose
	private Integer payType;//支付类型1 网银 2快钱 3支付宝 4微信 5余额
	/**
	 * The status markers are Integer, not boolean, so each can be null when absent or hold any
	 * number the server sends; the class does not limit them to 0 and 1.
	 */
	@Expose
	private Integer isDelete;// 是否逻辑删除
	@Expose
	private Integer isPay;// 是否支付
	@Expose
	private Integer isCancel;// 是否取消
	@Expose
	private Integer isRecive;// 是否收货
	@Expose
	private Integer reciveType;// 0 用户收货 1 用户到店自取
	@Expose
	private Integer isEvaluate;// 是否评价
	@Expose
	private Integer isRefund;// 是否退货
	@Expose
	private Integer isSend;// 商家是否已发货
	@Expose
	private Integer adminIsAgree;//是否通过
	@Expose
	private String buyer;
	@Expose
	private String createTime;//创建时间
	/**
	 * This field is a String even though its name reads like a yes/no marker, and its value is
	 * stored exactly as received.
	 */
	@Expose
	private String isHaveCoupon;//订单状况
    @Expose
	private Double privilegePrice;

	public Double getPrivilegePrice() {
		return privilegePrice;
	}

	public void setPrivilegePrice(Double privilegePrice) {
		this.privilegePrice = privilegePrice;
	}

	public String getIsHaveCoupon() {
		return isHaveCoupon;
	}

	public void setIsHaveCoupon(String isHaveCoupon) {
		this.isHaveCoupon = isHaveCoupon;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Expose
	private Integer shopIsAgree;// 店铺是否同意

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShopsId() {
		return shopsId;
	}

	public void setShopsId(String shopsId) {
		this.shopsId = shopsId;
	}

	public String getLogAddressId() {
		return logAddressId;
	}

	public void setLogAddressId(String logAddressId) {
		this.logAddressId = logAddressId;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public Double getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(Double expressPrice) {
		this.expressPrice = expressPrice;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public Integer getIsPay() {
		return isPay;
	}

	public void setIsPay(Integer isPay) {
		this.isPay = isPay;
	}

	public Integer getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(Integer isCancel) {
		this.isCancel = isCancel;
	}

	public Integer getIsRecive() {
		return isRecive;
	}

	public void setIsRecive(Integer isRecive) {
		this.isRecive = isRecive;
	}

	public Integer getReciveType() {
		return reciveType;
	}

	public void setReciveType(Integer reciveType) {
		this.reciveType = reciveType;
	}

	public Integer getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(Integer isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public Integer getIsRefund() {
		return isRefund;
	}

	public void setIsRefund(Integer isRefund) {
		this.isRefund = isRefund;
	}

	public Integer getIsSend() {
		return isSend;
	}

	public void setIsSend(Integer isSend) {
		this.isSend = isSend;
	}

    /**
     * These summary fields sit beside the raw markers but are set on their own; nothing here
     * derives orderState or allCount from isPay, isCancel or goodsList.
     */
    @Expose
	private String statrStr;
    @Expose
	private Integer allCount;
	@Expose
	private Integer orderState;
	/**
	 * Holds the order's line items as nested objects. getGoodsList returns the stored list itself,
	 * so changes a caller makes to it show up in this entity; it is null until set or parsed.
	 */
	@Expose
	private List<OrderGoodsEntity> goodsList;
    /**
     * This total is kept apart from goodsPrice, expressPrice and privilegePrice, and no method
     * here adds them into it, so whoever fills the object sets its value.
     */
    @Expose
	private Double totlaPrice;
	@Expose
	private String shopName;//店铺名称
    
	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public Integer getShopIsAgree() {
		return shopIsAgree;
	}

	public void setShopIsAgree(Integer shopIsAgree) {
		this.shopIsAgree = shopIsAgree;
	}

	public Integer getAdminIsAgree() {
		return adminIsAgree;
	}

	public void setAdminIsAgree(Integer adminIsAgree) {
		this.adminIsAgree = adminIsAgree;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	public Double getTotlaPrice() {
		return totlaPrice;
	}

	public void setTotlaPrice(Double totlaPrice) {
		this.totlaPrice = totlaPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStatrStr() {
		return statrStr;
	}

	public void setStatrStr(String statrStr) {
		this.statrStr = statrStr;
	}

	public Integer getAllCount() {
		return allCount;
	}

	public void setAllCount(Integer allCount) {
		this.allCount = allCount;
	}

	public List<OrderGoodsEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodsEntity> goodsList) {
		this.goodsList = goodsList;
	}

	@Expose
	private UserAddressEntity userAddress;

	public UserAddressEntity getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(UserAddressEntity userAddress) {
		this.userAddress = userAddress;
	}
	/**
	 * Stored as a String, unlike the Double price fields, so it keeps the text exactly as received
	 * and must be parsed before any arithmetic.
	 */
	@Expose
	private String realPayMoney;

	public String getRealPayMoney() {
		return realPayMoney;
	}

	public void setRealPayMoney(String realPayMoney) {
		this.realPayMoney = realPayMoney;
	}

}
