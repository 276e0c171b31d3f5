package com.model;

/**
 * All fields are strings, including date and the numeric type code.
 */
public class ServerData {
	
	public String id;   //孩子提醒id
	public String date;  //提醒时间
	public String content; //提醒内容
	public String res;
	public String type;  //提醒类型：1 体重；2 宫高；3 腹围
	public String icoUrl;
}
