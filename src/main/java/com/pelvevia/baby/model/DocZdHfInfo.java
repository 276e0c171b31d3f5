/*
 * Holds one doctor reply as five strings with pass-through accessors.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 医生指导回复。
 */
public class DocZdHfInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String messageid;
	private String content;
	/**
	 * createTime is text and is not parsed or ordered here.
	 */
	private String createTime;
	private String doctor;
	/**
	 * isread is stored as text; nothing here changes it, so marking a reply read means the caller
	 * sets whatever string it chooses.
	 */
	private String isread;

	public String getMessageid() { return messageid; }
	public void setMessageid(String messageid) { this.messageid = messageid; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getDoctor() { return doctor; }
	public void setDoctor(String doctor) { this.doctor = doctor; }
	public String getIsread() { return isread; }
	public void setIsread(String isread) { this.isread = isread; }
}
