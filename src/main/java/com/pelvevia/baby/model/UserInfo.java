/*
 * Holds the current user's profile: account fields and contact, status, body measures, baby
 * details and dates. Every field is a string that starts empty when the object is built with new.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 当前用户资料（存于 pref "userInfo"）。字符串默认 ""，调用方直接 .length()/.equals()。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The empty-string defaults hold only for objects made with new. Java deserialization fills
	 * fields from the stream without running these initializers, so a setter called with null, or
	 * a stored form that lacks a field, can leave null here.
	 */
	private String userID = "";
	private String userName = "";
	private String userSex = "";
	private String userIco = "";
	private String userBirthday = "";
	private String userPhone = "";
	private String userNickname = "";
	private String userAddress = "";
	private String status = "";
	private String unionid = "";
	/**
	 * The measures are text, so arithmetic needs parsing. The empty default makes
	 * Double.parseDouble throw NumberFormatException, so check for empty first; for example,
	 * "60.5" parses to 60.5.
	 */
	private String height = "";
	private String weight = "";
	/**
	 * The field name is a lower-case letter followed by an upper-case one, so the accessors are
	 * getcWeight and setcWeight.
	 */
	private String cWeight = "";
	private String babyWeight = "";
	private String babyHeight = "";
	private String babyIcon = "";
	private String babyNickname = "";
	private String babySex = "";
	/**
	 * Dates are plain text with no format enforced here, so parsing code must match whatever
	 * format the setter was given.
	 */
	private String babyDate = "";
	private String expectedDate = "";
	private String gravideBirthday = "";

	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserSex() { return userSex; }
	public void setUserSex(String userSex) { this.userSex = userSex; }
	public String getUserIco() { return userIco; }
	public void setUserIco(String userIco) { this.userIco = userIco; }
	public String getUserBirthday() { return userBirthday; }
	public void setUserBirthday(String userBirthday) { this.userBirthday = userBirthday; }
	public String getUserPhone() { return userPhone; }
	public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
	public String getUserNickname() { return userNickname; }
	public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
	public String getUserAddress() { return userAddress; }
	public void setUserAddress(String userAddress) { this.userAddress = userAddress; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getUnionid() { return unionid; }
	public void setUnionid(String unionid) { this.unionid = unionid; }
	public String getHeight() { return height; }
	public void setHeight(String height) { this.height = height; }
	public String getWeight() { return weight; }
	public void setWeight(String weight) { this.weight = weight; }
	public String getcWeight() { return cWeight; }
	public void setcWeight(String cWeight) { this.cWeight = cWeight; }
	public String getBabyWeight() { return babyWeight; }
	public void setBabyWeight(String babyWeight) { this.babyWeight = babyWeight; }
	public String getBabyHeight() { return babyHeight; }
	public void setBabyHeight(String babyHeight) { this.babyHeight = babyHeight; }
	public String getBabyIcon() { return babyIcon; }
	public void setBabyIcon(String babyIcon) { this.babyIcon = babyIcon; }
	public String getBabyNickname() { return babyNickname; }
	public void setBabyNickname(String babyNickname) { this.babyNickname = babyNickname; }
	public String getBabySex() { return babySex; }
	public void setBabySex(String babySex) { this.babySex = babySex; }
	public String getBabyDate() { return babyDate; }
	public void setBabyDate(String babyDate) { this.babyDate = babyDate; }
	public String getExpectedDate() { return expectedDate; }
	public void setExpectedDate(String expectedDate) { this.expectedDate = expectedDate; }
	public String getGravideBirthday() { return gravideBirthday; }
	public void setGravideBirthday(String gravideBirthday) { this.gravideBirthday = gravideBirthday; }
}
