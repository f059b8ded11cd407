/*
 * Gson model of one flow step: its order number, id and title, grouped materials, state, start and
 * end times, an evaluation's content, level and time, and a check flag. Fields without
 * @SerializedName take their JSON key from the field name. Declaring some fields below the
 * accessors changes nothing for Gson, which reads fields regardless of their position.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlowEntity extends IdEntity {
	@Expose
	private int flowCount;// 流程序号
	@Expose
	private String flowId;
	/**
	 * The key is the field name as spelled, "folwTitle", so correcting the spelling would stop the
	 * title from being read.
	 */
	@Expose
	private String folwTitle;
	@Expose
	@SerializedName("groupMaterial")
	private List<FlowGroupMaterialEntity> groupMaterial;

	public int getFlowCount() {
		return flowCount;
	}

	public void setFlowCount(int flowCount) {
		this.flowCount = flowCount;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public List<FlowGroupMaterialEntity> getGroupMaterial() {
		return groupMaterial;
	}

	public void setGroupMaterial(List<FlowGroupMaterialEntity> groupMaterial) {
		this.groupMaterial = groupMaterial;
	}

	public String getFolwTitle() {
		return folwTitle;
	}

	public void setFolwTitle(String folwTitle) {
		this.folwTitle = folwTitle;
	}

	public int getFlowState() {
		return flowState;
	}

	public void setFlowState(int flowState) {
		this.flowState = flowState;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public void setEvaContent(String evaContent) {
		this.evaContent = evaContent;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getEvaLeve() {
		return evaLeve;
	}

	public void setEvaLeve(int evaLeve) {
		this.evaLeve = evaLeve;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public void setEvaTime(String evaTime) {
		this.evaTime = evaTime;
	}

	/**
	 * flowState, evaLeve and flowCount are primitive ints, so a step missing any of them reads 0.
	 */
	@Expose
	private int flowState; // 环节状态

	@Expose
	private String endTime;
	@Expose
	private String evaContent;
	@Expose
	private String startTime;
	@Expose
	private int evaLeve;
	@Expose
	private String evaTime;

	/**
	 * Gson reads the key "isCheck" into this field, defaulting to false; the accessors follow the
	 * boolean bean form isCheck() and setCheck().
	 */
	@Expose
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
