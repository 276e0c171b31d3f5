/*
 * Request holder with identity strings plus userType and deviceType, all as strings.
 */
package com.model;

public class UserWeightParam {
    public String signature;
    public String version;
    public String userID;
    public String udid;
    public String platformID;
    public String userType;
    public String deviceType;
}
