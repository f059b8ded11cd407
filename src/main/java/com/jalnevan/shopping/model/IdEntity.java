package com.jalnevan.shopping.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Base of the entities that carry the server's id.
 */
public class IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
