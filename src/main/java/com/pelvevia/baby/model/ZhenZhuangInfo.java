/*
 * Symptom tag record: an id, a display name, image addresses for the selected and unselected
 * looks, the id of its tab and a selection flag, all strings with getters and setters.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 症状标签（select "1" 为选中）。
 */
public class ZhenZhuangInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String imgSelected;
	private String imgNotSeleted;
	private String tabId;
	/**
	 * The selection is a string flag, not a boolean, so toggling it means writing a different
	 * string through setSelect.
	 */
	private String select;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImgSelected() { return imgSelected; }
	public void setImgSelected(String imgSelected) { this.imgSelected = imgSelected; }
	public String getImgNotSeleted() { return imgNotSeleted; }
	public void setImgNotSeleted(String imgNotSeleted) { this.imgNotSeleted = imgNotSeleted; }
	public String getTabId() { return tabId; }
	public void setTabId(String tabId) { this.tabId = tabId; }
	public String getSelect() { return select; }
	public void setSelect(String select) { this.select = select; }
}
