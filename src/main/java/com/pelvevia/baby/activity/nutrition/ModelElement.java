/*
 * Serializable holder for one nutrient's id and name. Both are plain strings with bean-style
 * getters and setters and no checks.
 */
package com.pelvevia.baby.activity.nutrition;

import java.io.Serializable;

/**
 * 营养素。
 */
public class ModelElement implements Serializable {

	private static final long serialVersionUID = 1L;
	private String neid;
	private String name;

	public String getNeid() { return neid; }
	public void setNeid(String neid) { this.neid = neid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
