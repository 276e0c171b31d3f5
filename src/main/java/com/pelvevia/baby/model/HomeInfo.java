/*
 * Holds one home-feed item: a type tag, an untyped payload and a date string, none of them checked
 * against the others.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页信息流一条：objType 为类型号（数字字符串），obj 为对应的 HomeDataType1..5 或 ModelMyRecipe，messagedate 为 yyyy-MM-dd。
 */
public class HomeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String objType;
	/**
	 * The payload is declared as Object, so serializing a HomeInfo throws NotSerializableException
	 * if the payload does not implement Serializable.
	 */
	private Object obj;
	private String messagedate;

	public String getObjType() { return objType; }
	public void setObjType(String objType) { this.objType = objType; }
	public Object getObj() { return obj; }
	public void setObj(Object obj) { this.obj = obj; }
	public String getMessagedate() { return messagedate; }
	public void setMessagedate(String messagedate) { this.messagedate = messagedate; }
}
