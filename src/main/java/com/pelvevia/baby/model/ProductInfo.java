/*
 * Holds one product line in an order: name, image address, unit price and quantity. Price and
 * quantity are text and must be parsed before use in totals; for example, price "12.5" and
 * quantity "2" give 25.0.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 订单中的商品。
 */
public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String imgUrl;
	private String price;
	private String quantity;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
}
