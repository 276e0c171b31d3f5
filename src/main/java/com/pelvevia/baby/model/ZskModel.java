/*
 * Knowledge-base article summary: an id, a title, a description and an image address, all strings
 * with plain getters and setters, and Serializable together with its fields.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 知识库文章。
 */
public class ZskModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String desc;
	private String imgurl;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
