/*
 * Reply holder with ret and msg, plus user profile strings such as the nickname and icon URL.
 */
package com.model;

public class CheckInfo {

	public String ret;
	public String msg;
	public String openID;
	public String nickName;
	public String userSex;
	public String icoUrl;
}
