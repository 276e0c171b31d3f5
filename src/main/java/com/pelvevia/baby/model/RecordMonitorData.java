/*
 * Holds one record type in a health summary: a count, an icon, a type id and a name. The count is
 * text, so "0", an empty string and null are different states to check.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 健康档案中一种记录及其条数。
 */
public class RecordMonitorData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String count;
	private String ico;
	private String typeid;
	private String typename;

	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getIco() { return ico; }
	public void setIco(String ico) { this.ico = ico; }
	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
	public String getTypename() { return typename; }
	public void setTypename(String typename) { this.typename = typename; }
}
