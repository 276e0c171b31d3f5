/*
 * Holds one home-feed record entry as five text fields with plain accessors and no checks, so each
 * field stays null until its setter runs.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页：记录数据。
 */
public class HomeDataType1 implements Serializable {

	/**
	 * The serialization id is fixed at 1, so stored instances still load after fields are added or
	 * removed; changing this number makes previously saved data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String messagetype;
	private String dataico;
	private String datatypename;
	private String datatypevalue;
	private String datatypeunit;

	public String getMessagetype() { return messagetype; }
	public void setMessagetype(String messagetype) { this.messagetype = messagetype; }
	public String getDataico() { return dataico; }
	public void setDataico(String dataico) { this.dataico = dataico; }
	public String getDatatypename() { return datatypename; }
	public void setDatatypename(String datatypename) { this.datatypename = datatypename; }
	public String getDatatypevalue() { return datatypevalue; }
	public void setDatatypevalue(String datatypevalue) { this.datatypevalue = datatypevalue; }
	public String getDatatypeunit() { return datatypeunit; }
	public void setDatatypeunit(String datatypeunit) { this.datatypeunit = datatypeunit; }
}
