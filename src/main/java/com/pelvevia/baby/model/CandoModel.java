/*
 * Holds one entry for the can-I-do list: an int id plus the text fields cate, title, title_long,
 * desc, judge and imgurl, all behind pass-through accessors.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 能不能做：一件事。
 */
public class CandoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An unset id reads as 0.
	 */
	private int id;
	private String cate;
	private String title;
	/**
	 * title and title_long are independent; neither is derived from the other or shortened to fit
	 * it.
	 */
	private String title_long;
	private String desc;
	/**
	 * judge is stored as given, and no set of allowed values is enforced.
	 */
	private String judge;
	private String imgurl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCate() { return cate; }
	public void setCate(String cate) { this.cate = cate; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle_long() { return title_long; }
	public void setTitle_long(String title_long) { this.title_long = title_long; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getJudge() { return judge; }
	public void setJudge(String judge) { this.judge = judge; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
