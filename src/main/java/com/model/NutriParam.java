/*
 * Request holder with identity strings, productID, ncid and neid as strings, and int type and
 * page.
 */
package com.model;

public class NutriParam {
    public String signature;
    public String version;
    public String userID;
    public String udid;
    public String platformID;
    public String productID;
    public String ncid;
    public String neid;
    public int type;
    public int page;
}
