/*
 * Wraps a single image path string, visiPath, which Gson reads from JSON and the accessors set or
 * return unchanged.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

public class ImageEntity
{
	@Expose
	private String visiPath;

	public String getVisiPath()
	{
		return visiPath;
	}

	public void setVisiPath(String visiPath)
	{
		this.visiPath = visiPath;
	}
	
}
