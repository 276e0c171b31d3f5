/*
 * Holds one menu entry as an int icon reference, an int id and a text label.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 发现页菜单项：图标资源、编号、文字。
 */
public class DiscoverMenu implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * ico and id read as 0 when never set, which cannot be told apart from a real 0.
	 */
	private int ico;
	private int id;
	private String text;

	public int getIco() { return ico; }
	public void setIco(int ico) { this.ico = ico; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
