package com.model;

/**
 * addUserReminder posts every field here under the same name.
 */
public class UserRemind {
	
	public String signature;           //签名
    public String version;       //版本编号
    public String userID;        //用户Id
    public String udid;          //设备Id
    public String platformID;    //平台标识(0 ios,1 android)
    public String content;      //提醒内容
    public String createTime;   //提醒时间
}
