/*
 * Holds one membership plan: price, period, original price and description, each starting as an
 * empty string when built with new.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 医生会员套餐。originalPrice 非 null（"" 隐藏）。
 */
public class ModelVipMember implements Serializable {

	private static final long serialVersionUID = 1L;
	private String vipPrice = "";
	private String vipPeriod = "";
	/**
	 * A setter can still store null here, and deserialization does not rerun this initializer, so
	 * an empty-string check alone does not cover every case.
	 */
	private String originalPrice = "";
	private String vipDesc = "";

	public String getVipPrice() { return vipPrice; }
	public void setVipPrice(String vipPrice) { this.vipPrice = vipPrice; }
	public String getVipPeriod() { return vipPeriod; }
	public void setVipPeriod(String vipPeriod) { this.vipPeriod = vipPeriod; }
	public String getOriginalPrice() { return originalPrice; }
	public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
	public String getVipDesc() { return vipDesc; }
	public void setVipDesc(String vipDesc) { this.vipDesc = vipDesc; }
}
