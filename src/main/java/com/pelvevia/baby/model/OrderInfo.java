/*
 * Holds one order: id, total amount, a serial number, a status, a creation time and the list of
 * products in it.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单（stauts 沿用接口拼写）。
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The total is text and is not computed from prodList, so it can disagree with the sum of
	 * price times quantity over the products.
	 */
	private String amount;
	private String edSN;
	private String stauts;
	private String createTime;
	private List<ProductInfo> prodList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getEdSN() { return edSN; }
	public void setEdSN(String edSN) { this.edSN = edSN; }
	public String getStauts() { return stauts; }
	public void setStauts(String stauts) { this.stauts = stauts; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public List<ProductInfo> getProdList() { return prodList; }
	public void setProdList(List<ProductInfo> prodList) { this.prodList = prodList; }
}
