/*
 * Groups symptom entries under one category name. The list is typed as ArrayList, so callers must
 * pass that concrete class, and the setter keeps the instance it is given.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 症状分类。
 */
public class ModelCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String categoryName;
	private ArrayList<ZhenZhuangInfo> list;

	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
	public ArrayList<ZhenZhuangInfo> getList() { return list; }
	public void setList(ArrayList<ZhenZhuangInfo> list) { this.list = list; }
}
