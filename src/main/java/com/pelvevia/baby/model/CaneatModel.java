/*
 * Holds one food entry for the can-I-eat list: an int id and the text fields cate, title,
 * othertitle, content and imgurl, all behind pass-through accessors.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 能不能吃：一种食物。
 */
public class CaneatModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An unset id reads as 0, the same as in CandoModel.
	 */
	private int id;
	private String cate;
	private String title;
	/**
	 * othertitle is held apart from title and is never combined with it here.
	 */
	private String othertitle;
	private String content;
	private String imgurl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCate() { return cate; }
	public void setCate(String cate) { this.cate = cate; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getOthertitle() { return othertitle; }
	public void setOthertitle(String othertitle) { this.othertitle = othertitle; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
