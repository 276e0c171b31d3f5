/*
 * Holds one activity message: display text and an image, a link, a share block and a read flag,
 * all as plain text with no defaults, so each field is null until set.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 活动消息一条。
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String createtime;
	private String imgurl;
	private String linkurl;
	/**
	 * The share flag is kept as text, not a boolean; whoever fills it decides the yes and no
	 * values, and nothing here normalises them.
	 */
	private String isshare;
	private String shareurl;
	private String shareimg;
	private String sharetitle;
	private String sharecontent;
	/**
	 * The read flag is also text, and null is distinct from any explicit read or unread value, so
	 * comparisons must tolerate null.
	 */
	private String isread;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreatetime() { return createtime; }
	public void setCreatetime(String createtime) { this.createtime = createtime; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getLinkurl() { return linkurl; }
	public void setLinkurl(String linkurl) { this.linkurl = linkurl; }
	public String getIsshare() { return isshare; }
	public void setIsshare(String isshare) { this.isshare = isshare; }
	public String getShareurl() { return shareurl; }
	public void setShareurl(String shareurl) { this.shareurl = shareurl; }
	public String getShareimg() { return shareimg; }
	public void setShareimg(String shareimg) { this.shareimg = shareimg; }
	public String getSharetitle() { return sharetitle; }
	public void setSharetitle(String sharetitle) { this.sharetitle = sharetitle; }
	public String getSharecontent() { return sharecontent; }
	public void setSharecontent(String sharecontent) { this.sharecontent = sharecontent; }
	public String getIsread() { return isread; }
	public void setIsread(String isread) { this.isread = isread; }
}
