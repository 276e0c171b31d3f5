/*
 * Request fields for AddDataService._addData, which posts each one as a same-named parameter to
 * baby/setinfo.
 */
package com.model;

public class BabyWeightInfo {
    public String signature;
    public String version;
    public String createTime;
    public String platformID;
    public String udid;
    public String userID;
    public String bpd;
    public String zej;
    public String hc;
    public String ac;
    public String fl;
}
