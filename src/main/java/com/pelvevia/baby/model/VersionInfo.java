/*
 * Holds the app version record from the startup reply: a version string, a description, a download
 * address and a force-update flag, all kept as strings with plain getters and setters.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 版本信息，由 AbJsonUtil.fromJson 从 startup 的 version 对象解析：v 版本号，desc 说明（"-" 表示换行），downurl 下载地址，forcedown "1" 强制更新。
 */
public class VersionInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay compatible as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String v;
	private String desc;
	private String downurl;
	private String forcedown;

	public String getV() { return v; }
	public void setV(String v) { this.v = v; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getDownurl() { return downurl; }
	public void setDownurl(String downurl) { this.downurl = downurl; }
	public String getForcedown() { return forcedown; }
	public void setForcedown(String forcedown) { this.forcedown = forcedown; }
}
