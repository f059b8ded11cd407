/*
 * Gson model of a flow overview: the flow steps under "folwList", design details under
 * "designInfo" and team members under "team".
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlowListEntity extends IdEntity {
	/**
	 * The annotation fixes the key as "folwList", so the JSON must use that spelling; each missing
	 * list stays null.
	 */
	@Expose
	@SerializedName("folwList")
	private List<FlowEntity> folwList;

	@Expose
	@SerializedName("designInfo")
	private List<DesignInfoDetailsEntity> designInfo;

	public List<FlowEntity> getFolwList() {
		return folwList;
	}

	public void setFolwList(List<FlowEntity> folwList) {
		this.folwList = folwList;
	}

	public List<DesignInfoDetailsEntity> getDesignInfo() {
		return designInfo;
	}

	public void setDesignInfo(List<DesignInfoDetailsEntity> designInfo) {
		this.designInfo = designInfo;
	}

	@Expose
	@SerializedName("team")
	private List<TeamEntity> team;

	public List<TeamEntity> getTeam() {
		return team;
	}

	public void setTeam(List<TeamEntity> team) {
		this.team = team;
	}

}
