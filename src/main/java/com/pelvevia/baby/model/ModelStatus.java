/*
 * Holds one status choice: an id, a name, a selection flag and its symptom categories. The
 * categories form a tree of ModelCategory objects, each holding ZhenZhuangInfo lists, and the
 * setters share all of them by reference.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 症状分组所属的状态（selected "0"/"1"）。
 */
public class ModelStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String selected;
	private ArrayList<ModelCategory> categories;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSelected() { return selected; }
	public void setSelected(String selected) { this.selected = selected; }
	public ArrayList<ModelCategory> getCategories() { return categories; }
	public void setCategories(ArrayList<ModelCategory> categories) { this.categories = categories; }
}
