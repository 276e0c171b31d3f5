/*
 * Plain holder for an access-token reply, with every field kept as a string, expiry included.
 */
package com.model;

public class AccessInfo {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
}
