/*
 * AddDataService.saveSettingInfo uses it both ways: its input supplies the posted fields, and a
 * new instance returns only msg and ref.
 */
package com.model;

public class SettingInfo {
    public String version;
    public String userID;
    public String signature;
    public String isEmail;
    public String email;   //邮箱
    public String isSMS;
    public String mobilePhone;   //电话号码
    public String appMessage;
    public String msg;
    public String ref;
}
