/*
 * Groups one questionnaire section: a section title and its list of WenjuanSublist question
 * entries, both set and returned as they are.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

public class WenjuanOptionalList implements Serializable{

	private static final long serialVersionUID = 1L;

	private String section;// 名称
	private List<WenjuanSublist> subList;// 子列表

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<WenjuanSublist> getSubList() {
		return subList;
	}

	public void setSubList(List<WenjuanSublist> subList) {
		this.subList = subList;
	}

}
