package com.model;

/**
 * num is an int and defaults to zero when not set.
 */
public class FetalInfo {
    public String signature;		//签名
    public String version;			//版本编号
    public String udid;				//设备号
    public String userID;			//用户编号
    public String msg;				//message
    public int num;				//最近四天的次数
    public String ret;				//ret
    public String platformID;		//平台id
}
