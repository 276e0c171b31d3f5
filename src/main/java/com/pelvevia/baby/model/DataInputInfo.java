/*
 * Holds one data entry as eighteen strings: a createTime plus three prefixed groups of fields,
 * each behind a getter and setter that store values unchanged. Nothing links the groups, so one
 * instance can carry values from any mix of them. Every field left unset stays null.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 一次数据录入。前缀 pp 备孕、p 孕中、gb 生完。
 */
public class DataInputInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * createTime is text in whatever format the writer used, and it is not parsed or ordered here.
	 */
	private String createTime;
	/**
	 * Measurements such as weight and temperature are strings, so units and decimal format are not
	 * enforced, and any numeric use needs parsing.
	 */
	private String ppWeigth;
	private String ppTemperature;
	/**
	 * ppLastMDate is also text, and no date checks are made against createTime.
	 */
	private String ppLastMDate;
	private String ppMPeriod;
	private String ppCircle;
	private String pWeight;
	/**
	 * pBGlucose and pMealsType are stored side by side but are not checked against each other.
	 */
	private String pBGlucose;
	private String pMealsType;
	private String pFetal;
	private String pbpd;
	private String phc;
	private String pac;
	private String pfl;
	/**
	 * gbMothWeight is set separately from the baby fields, so a record may hold it without them.
	 */
	private String gbMothWeight;
	private String gbBabyWeight;
	private String gbBabyHeight;
	private String gbBabyHeadCir;

	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getPpWeigth() { return ppWeigth; }
	public void setPpWeigth(String ppWeigth) { this.ppWeigth = ppWeigth; }
	public String getPpTemperature() { return ppTemperature; }
	public void setPpTemperature(String ppTemperature) { this.ppTemperature = ppTemperature; }
	public String getPpLastMDate() { return ppLastMDate; }
	public void setPpLastMDate(String ppLastMDate) { this.ppLastMDate = ppLastMDate; }
	public String getPpMPeriod() { return ppMPeriod; }
	public void setPpMPeriod(String ppMPeriod) { this.ppMPeriod = ppMPeriod; }
	public String getPpCircle() { return ppCircle; }
	public void setPpCircle(String ppCircle) { this.ppCircle = ppCircle; }
	public String getpWeight() { return pWeight; }
	public void setpWeight(String pWeight) { this.pWeight = pWeight; }
	public String getpBGlucose() { return pBGlucose; }
	public void setpBGlucose(String pBGlucose) { this.pBGlucose = pBGlucose; }
	public String getpMealsType() { return pMealsType; }
	public void setpMealsType(String pMealsType) { this.pMealsType = pMealsType; }
	public String getpFetal() { return pFetal; }
	public void setpFetal(String pFetal) { this.pFetal = pFetal; }
	public String getPbpd() { return pbpd; }
	public void setPbpd(String pbpd) { this.pbpd = pbpd; }
	public String getPhc() { return phc; }
	public void setPhc(String phc) { this.phc = phc; }
	public String getPac() { return pac; }
	public void setPac(String pac) { this.pac = pac; }
	public String getPfl() { return pfl; }
	public void setPfl(String pfl) { this.pfl = pfl; }
	public String getGbMothWeight() { return gbMothWeight; }
	public void setGbMothWeight(String gbMothWeight) { this.gbMothWeight = gbMothWeight; }
	public String getGbBabyWeight() { return gbBabyWeight; }
	public void setGbBabyWeight(String gbBabyWeight) { this.gbBabyWeight = gbBabyWeight; }
	public String getGbBabyHeight() { return gbBabyHeight; }
	public void setGbBabyHeight(String gbBabyHeight) { this.gbBabyHeight = gbBabyHeight; }
	public String getGbBabyHeadCir() { return gbBabyHeadCir; }
	public void setGbBabyHeadCir(String gbBabyHeadCir) { this.gbBabyHeadCir = gbBabyHeadCir; }
}
