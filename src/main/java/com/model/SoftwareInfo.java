package com.model;

/**
 * softwareType and platformID are numeric codes kept as strings.
 */
public class SoftwareInfo {
	public String signature;     //签名
    public String version;   	 //版本编号
    public String udid;			 //设备Id
    public String softwareType;   //软件类型(1,Mobile 软件下载,2,BabyDoc移动医生下载,3,BabyDoc医院端软件下载,4,BabyDoc诊所端下载)
    public String userID;
    public String platformID;    //平台标识(0 ios,1 android)
}
