/*
 * Holds one home-feed music entry: a display name, a message id and a music address, all as text
 * that is not validated.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页：音乐。
 */
public class HomeDataType2 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String musicname;
	private String messageid;
	/**
	 * The address is stored as given; nothing here checks that it is well formed.
	 */
	private String musicurl;

	public String getMusicname() { return musicname; }
	public void setMusicname(String musicname) { this.musicname = musicname; }
	public String getMessageid() { return messageid; }
	public void setMessageid(String messageid) { this.messageid = messageid; }
	public String getMusicurl() { return musicurl; }
	public void setMusicurl(String musicurl) { this.musicurl = musicurl; }
}
