/*
 * Request holder that pairs the usual identity strings with an invitation code.
 */
package com.model;

public class InviteInfo {

	public String signature;
    public String version;
    public String userID;
    public String udid;
    public String platformID;
    public String invitationCode;
}
