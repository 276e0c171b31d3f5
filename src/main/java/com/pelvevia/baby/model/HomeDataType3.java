/*
 * Holds one home-feed package entry with a name, a description, an icon and a list of tag strings.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页：套餐。
 */
public class HomeDataType3 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pkgname;
	private String pkgdesc;
	private String pkgico;
	/**
	 * The setter keeps the caller's list, not a copy, so edits on either side are shared;
	 * serializing this object needs a serializable list instance such as ArrayList.
	 */
	private List<String> biaoqianList;

	public String getPkgname() { return pkgname; }
	public void setPkgname(String pkgname) { this.pkgname = pkgname; }
	public String getPkgdesc() { return pkgdesc; }
	public void setPkgdesc(String pkgdesc) { this.pkgdesc = pkgdesc; }
	public String getPkgico() { return pkgico; }
	public void setPkgico(String pkgico) { this.pkgico = pkgico; }
	public List<String> getBiaoqianList() { return biaoqianList; }
	public void setBiaoqianList(List<String> biaoqianList) { this.biaoqianList = biaoqianList; }
}
