/*
 * Flat Gson model of one design record, joining images, descriptive attributes, counters, the
 * current user's like and collect marks, state codes, contact details, nested plan content, flow
 * nodes and team members. Most fields have no @SerializedName, so their JSON keys are the field
 * names; the three that have one use that same name. Every accessor only copies a field in or out,
 * with no conversion, so string-typed numbers and flags reach callers exactly as sent. Missing
 * keys leave object fields null and primitive fields at zero.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignerProduction extends IdEntity {

	@Expose
	private String objId;

	@Expose
	private String designImg; // 设计图片

	@Expose
	private String signImg; // 签到照片

	@Expose
	private String successImg;

	@Expose
	private String marchImg;

	@Expose
	private String downloadImg;// 下载图片
	@Expose
	private String title; // 标题
	@Expose
	private String model; // 模型
	@Expose
	private String worksType; // 作品类型
	@Expose
	private String styleType;// 风格
	@Expose
	private String worksArea; // 面积
	@Expose
	private String houseType; // 户型

	@Expose
	private String spaceType; // 空间
	@Expose
	private String partType; // 局部

	@Expose
	private String mainColor; // 主体颜色

	/**
	 * Kept as the server's text; no date parsing or time zone handling happens here.
	 */
	@Expose
	private String createTime;// 发表时间

	/**
	 * Counts are strings, not numbers, so "12" must be parsed before any arithmetic, and a missing
	 * count is null rather than 0.
	 */
	@Expose
	private String browseCount; // 浏览数
	@Expose
	private String discussCount; // 评论数

	@Expose
	private String loveCount; // 喜欢数

	@Expose
	private String collectCount;

	/**
	 * These flags are strings too, so whatever values the server uses must be compared as text,
	 * not as booleans.
	 */
	@Expose
	private String isLove; // 当前用户是否喜欢
	@Expose
	private String isCollect; // 当前用户是否收藏
	@Expose
	private String userIcon;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * As a primitive int, designType reads 0 when its key is absent, indistinguishable from an
	 * explicit 0; fixState and evalState behave the same way.
	 */
	@Expose
	private int designType; // 需求类型

	@Expose
	private String houseId;

	@Expose
	private String useNote;

	@Expose
	private int fixState;

	@Expose
	private String userName;

	@Expose
	private String address;

	@Expose
	private String intoTypeStr;

	/**
	 * A nested object decoded whole from "lastContent"; it is null when the key is missing.
	 */
	@Expose
	@SerializedName("lastContent")
	private DecortedPlanContent lastContent;

	/**
	 * flowList and teamList are null, not empty, when their keys are absent, so check them before
	 * iterating.
	 */
	@Expose
	@SerializedName("flowList")
	private List<UserDecortedFlowEntity> flowList;// 【节点流程】

	@Expose
	@SerializedName("teamList")
	private List<TeamEntity> teamList;// 【团队成员】

	@Expose
	private String signNote;
	@Expose
	private String userPhone;

	@Expose
	private String useType;
	@Expose
	private String houseName;
	/**
	 * Kept as text, so a price such as "199.00" keeps its formatting and must be parsed before any
	 * calculation.
	 */
	@Expose
	private String servicePrice;
	@Expose
	private String shareImg;
	@Expose
	private String note;

	/**
	 * A primitive double, so a missing freeRatio reads 0.0.
	 */
	@Expose
	private double freeRatio; // 装修星级

	/**
	 * The ...Str fields sit beside styleType, houseType and useType, but nothing here derives one
	 * from the other; each is filled only from its own JSON key, so the pair can disagree.
	 */
	@Expose
	private String styleTypeStr; // 风格 字符串

	@Expose
	private String houseTypeStr; // 设计户型字符串

	@Expose
	private String useTypeStr; // 使用人数字符串

	@Expose
	private int evalState; // 评价状态

	public String getUseNote() {
		return useNote;
	}

	public String getUseTypeStr() {
		return useTypeStr;
	}

	public void setUseTypeStr(String useTypeStr) {
		this.useTypeStr = useTypeStr;
	}

	public String getHouseTypeStr() {
		return houseTypeStr;
	}

	public void setHouseTypeStr(String houseTypeStr) {
		this.houseTypeStr = houseTypeStr;
	}

	public String getStyleTypeStr() {
		return styleTypeStr;
	}

	public void setStyleTypeStr(String styleTypeStr) {
		this.styleTypeStr = styleTypeStr;
	}

	public double getFreeRatio() {
		return freeRatio;
	}

	public void setFreeRatio(double freeRatio) {
		this.freeRatio = freeRatio;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getIntoTypeStr() {
		return intoTypeStr;
	}

	public void setIntoTypeStr(String intoTypeStr) {
		this.intoTypeStr = intoTypeStr;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getSignImg() {
		return signImg;
	}

	public void setSignImg(String signImg) {
		this.signImg = signImg;
	}

	public String getDesignImg() {
		return designImg;
	}

	public void setDesignImg(String designImg) {
		this.designImg = designImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getWorksType() {
		return worksType;
	}

	public void setWorksType(String worksType) {
		this.worksType = worksType;
	}

	public String getStyleType() {
		return styleType;
	}

	public void setStyleType(String styleType) {
		this.styleType = styleType;
	}

	public String getWorksArea() {
		return worksArea;
	}

	public void setWorksArea(String worksArea) {
		this.worksArea = worksArea;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getSpaceType() {
		return spaceType;
	}

	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getMainColor() {
		return mainColor;
	}

	public void setMainColor(String mainColor) {
		this.mainColor = mainColor;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getDiscussCount() {
		return discussCount;
	}

	public void setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(String loveCount) {
		this.loveCount = loveCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getIsLove() {
		return isLove;
	}

	public void setIsLove(String isLove) {
		this.isLove = isLove;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public int getDesignType() {
		return designType;
	}

	public void setDesignType(int designType) {
		this.designType = designType;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public int getFixState() {
		return fixState;
	}

	public void setFixState(int fixState) {
		this.fixState = fixState;
	}

	public List<UserDecortedFlowEntity> getFlowList() {
		return flowList;
	}

	public void setFlowList(List<UserDecortedFlowEntity> flowList) {
		this.flowList = flowList;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public DecortedPlanContent getLastContent() {
		return lastContent;
	}

	public void setLastContent(DecortedPlanContent lastContent) {
		this.lastContent = lastContent;
	}

	/**
	 * A second accessor pair on the signImg field under a different spelling; a value set through
	 * setSingImg or setSignImg is returned by both getters.
	 */
	public String getSingImg() {
		return signImg;
	}

	public void setSingImg(String singImg) {
		this.signImg = singImg;
	}

	public String getSuccessImg() {
		return successImg;
	}

	public void setSuccessImg(String successImg) {
		this.successImg = successImg;
	}

	public String getMarchImg() {
		return marchImg;
	}

	public void setMarchImg(String marchImg) {
		this.marchImg = marchImg;
	}

	public List<TeamEntity> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<TeamEntity> teamList) {
		this.teamList = teamList;
	}

	public int getEvalState() {
		return evalState;
	}

	public void setEvalState(int evalState) {
		this.evalState = evalState;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getDownloadImg() {
		return downloadImg;
	}

	public void setDownloadImg(String downloadImg) {
		this.downloadImg = downloadImg;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSignNote() {
		return signNote;
	}

	public void setSignNote(String signNote) {
		this.signNote = signNote;
	}

	/**
	 * Pairs with getUseNote further up; both work on the same useNote field.
	 */
	public void setUseNote(String useNote) {
		this.useNote = useNote;
	}

}
