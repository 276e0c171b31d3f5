/*
 * Holds one carousel slide: the display fields title, desc and imgurl, the click target gotourl,
 * and four share fields plus the isshare switch. All are plain strings with pass-through
 * accessors.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 轮播图一项：点击打开 gotourl，isshare 为 "1" 时带分享信息。
 */
public class BannerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String desc;
	private String gotourl;
	private String imgurl;
	/**
	 * The share fields are separate from title, desc and imgurl, so a shared banner can carry
	 * different text and image than the slide itself shows.
	 */
	private String sharetitle;
	private String shareimg;
	private String sharecontent;
	/**
	 * Nothing here ties isshare to the share fields; they may be filled or null whatever isshare
	 * holds.
	 */
	private String isshare;
	private String shareurl;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getGotourl() { return gotourl; }
	public void setGotourl(String gotourl) { this.gotourl = gotourl; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getSharetitle() { return sharetitle; }
	public void setSharetitle(String sharetitle) { this.sharetitle = sharetitle; }
	public String getShareimg() { return shareimg; }
	public void setShareimg(String shareimg) { this.shareimg = shareimg; }
	public String getSharecontent() { return sharecontent; }
	public void setSharecontent(String sharecontent) { this.sharecontent = sharecontent; }
	public String getIsshare() { return isshare; }
	public void setIsshare(String isshare) { this.isshare = isshare; }
	public String getShareurl() { return shareurl; }
	public void setShareurl(String shareurl) { this.shareurl = shareurl; }
}
