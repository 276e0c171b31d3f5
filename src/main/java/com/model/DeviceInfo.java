/*
 * One device entry held in DeviceList.items, mixing the request identity strings with device
 * fields. Every value, insertTime included, is a string, so parse it before comparing.
 */
package com.model;

public class DeviceInfo {
	public String signature;
    public String version;
    public String userID;
    public String udid;
    public String platformID;
    public String deviceUserNo;   //设备使用者编号
    public String userNO;         //使用者编号（deviceType 为 "1" 时发送）
    public String deviceName;     //设备名称
    public String deviceType;     //设备类型
    public String insertTime;
	public String deviceSN;       //设备序列号
	public String flag;           // 0当前设备，1历史设备
 }
