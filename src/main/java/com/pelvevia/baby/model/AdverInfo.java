/*
 * Holds one launch advertisement as four strings, with accessors that store and return values
 * unchanged.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 启动广告：dur 秒数（字符串）、url 点击地址、img 图片、title 标题。
 */
public class AdverInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No parsing happens here, so an empty or non-numeric dur reaches callers as is.
	 */
	private String dur;
	private String url;
	private String img;
	private String title;

	public String getDur() { return dur; }
	public void setDur(String dur) { this.dur = dur; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
