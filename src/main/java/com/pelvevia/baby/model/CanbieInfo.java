/*
 * Holds one meal slot as four strings with plain accessors.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 餐别（血糖测量时段）：typeid、name、starttime/endtime 整点。
 */
public class CanbieInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeid;
	private String name;
	/**
	 * starttime and endtime stay text, so comparing hours needs parsing first, and nothing here
	 * checks that start comes before end.
	 */
	private String starttime;
	private String endtime;

	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStarttime() { return starttime; }
	public void setStarttime(String starttime) { this.starttime = starttime; }
	public String getEndtime() { return endtime; }
	public void setEndtime(String endtime) { this.endtime = endtime; }
}
