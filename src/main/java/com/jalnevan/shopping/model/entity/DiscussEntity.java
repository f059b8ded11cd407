/*
 * One comment in a list, read from JSON. Only the like state, isLove and loveCount, has setters,
 * so a like can be shown at once by changing the entity instead of reloading the list.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 评论
 */
public class DiscussEntity {

	@Expose
	private String evaId;
	@Expose
	private String userName;
	@Expose
	private String icon;
	@Expose
	private String content;
	@Expose
	private String createTime;
	/**
	 * Stored as text, so a local like needs parsing: "4" becomes 5 and is stored back as "5".
	 * Non-numeric text fails to parse.
	 */
	@Expose
	private String loveCount;
	/**
	 * An int, so a missing field reads as 0, which does not match the liked code.
	 */
	@Expose
	private int isLove; // 1 已赞
	/**
	 * Read back as a String here, while DiscussInfoEntity sends its evaLeve as an int.
	 */
	@Expose
	private String evaLeve;

	public String getEvaId() {
		return evaId;
	}

	public String getUserName() {
		return userName;
	}

	public String getIcon() {
		return icon;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(String loveCount) {
		this.loveCount = loveCount;
	}

	public int getIsLove() {
		return isLove;
	}

	public void setIsLove(int isLove) {
		this.isLove = isLove;
	}

	public String getEvaLeve() {
		return evaLeve;
	}

}
